/*
 * Holds the day-month-year pattern that ServiceController uses to parse event dates.
 */
package com.syvano.android.wesharewecare.constants;

public class AppConstants {

    public final class EventConstants {
        public static final String EVENT_DATE_FORMAT = "dd-MM-yyyy";
    }

}
