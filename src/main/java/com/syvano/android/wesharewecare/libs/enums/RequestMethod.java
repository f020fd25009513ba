/*
 * Lists the HTTP verbs ServiceCall supports; each constant's name() is passed unchanged to
 * HttpURLConnection.setRequestMethod.
 */
package com.syvano.android.wesharewecare.libs.enums;

public enum RequestMethod {
    GET, POST
}
