/*
 * Builds each service endpoint by appending a path to one base URL. The base URL is read once from
 * a system property when the class loads, with a default if the property is absent.
 */
package com.syvano.android.wesharewecare.constants;

public class UrlConstants {
    // The system property wesharewecare.baseUrl points the app at another service, such as the
    // stand-in in stubs/.
    private static final String BASE_URL = System.getProperty("wesharewecare.baseUrl", "http://service.example/api/");

    /**
     * Every URL below is computed during class initialization, so setting the property after this
     * class is first used has no effect.
     */
    public static final String LOGIN_URL = BASE_URL + "user/login";

    public static final String REGISTER = BASE_URL + "user/register";

    public static final String UPCOMING_EVENTS = BASE_URL + "event/upcoming";

    public static final String RECENT_EVENTS = BASE_URL + "event/recent";

    public static final String CREATE_EVENT = BASE_URL + "event/create";

    public static final String MEMBER_COUNT = BASE_URL + "user/appusers";

    public static final String FUND_BALANCE = BASE_URL + "fund/balance";

    public static final String CREATE_FUND = BASE_URL + "fund/create";
}
