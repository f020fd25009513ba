/*
 * Keeps the last service error in static fields shared across the whole process.
 * setErrorResponseJson parses a response body, and getErrorMessage and getErrorStatusCode then
 * read from that parsed object. A body that is not valid JSON clears the stored object, so the
 * getters fall back to their defaults rather than reporting an older error.
 */
package com.syvano.android.wesharewecare.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class AppServiceErrorHelper {

    private static JSONObject jsonObjectError;
    private static String errorString;

    public static JSONObject getJsonObjectError() {
        return jsonObjectError;
    }

    private static void setJsonObjectError(JSONObject jsonObjectError) {
        AppServiceErrorHelper.jsonObjectError = jsonObjectError;
    }

    public static String getErrorString() {
        // Null is swapped for "" on first read, so callers never receive null.
        if (errorString == null) {
            errorString = "";
        }
        return errorString;
    }

    public static void setErrorString(String errorString) {
        AppServiceErrorHelper.errorString = errorString;
    }

    public static void setErrorResponseJson(String errorResponse) {
        try {
            JSONObject jsonObject = new JSONObject(errorResponse);
            setJsonObjectError(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            setJsonObjectError(null);
        }
    }

    public static String getErrorMessage() {
        // Returned when nothing has been parsed or the parsed object has no "message" string.
        String message = "Something went wrong. Please try again";
        if (getJsonObjectError() != null) {
            try {
                message = getJsonObjectError().getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    public static int getErrorStatusCode() {
        // Returned when nothing has been parsed or "statusCode" is missing or not an integer.
        int errorCode = 400;
        if (getJsonObjectError() != null) {
            try {
                errorCode = getJsonObjectError().getInt("statusCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return errorCode;
    }
}
