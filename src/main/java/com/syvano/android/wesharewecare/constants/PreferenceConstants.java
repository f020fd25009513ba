/*
 * Holds string constants: the name of a preference store, and the key strings for the user's name,
 * id, username, password, email, phone, a member count and a token.
 */
package com.syvano.android.wesharewecare.constants;

public class PreferenceConstants {

    public static final String PREF_NAME = "pref_mysharemycare";


    public static final String KEY_FULL_NAME = "full_name";

    public static final String KEY_EMPLOYEE_ID = "employee_id";

    public static final String KEY_USERNAME = "username";

    public static final String KEY_PASSWORD = "password";

    public static final String KEY_MEMBER_COUNT = "member_count";

    public static final String KEY_EMAIL = "email";

    public static final String KEY_PHONE = "phone";

    public static final String KEY_TOKEN = "token";

}
