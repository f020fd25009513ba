/*
 * Sends one HTTP request with HttpURLConnection and returns the response body decoded as UTF-8. A
 * caller sets the method, an optional body and headers, calls execute, and may then read
 * getResponseCode. setRequestMethod returns this object, so it chains after the constructor.
 * execute disconnects the connection on every way out, including a thrown IOException.
 */
package com.syvano.android.wesharewecare.libs;

import com.syvano.android.wesharewecare.libs.enums.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One blocking HTTP call. execute() returns the response body; on a refusal (status 400 and up)
 * it returns the error body, so the caller reads the service's message from it.
 */
public class ServiceCall {

    private final String url;
    private RequestMethod requestMethod = RequestMethod.GET;
    private String params;
    /**
     * A LinkedHashMap keeps headers in the order they were added. Adding the same name twice keeps
     * only the later value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Stays 0 until execute gets a status; afterwards it holds the status of the latest call only.
     */
    private int responseCode;

    public ServiceCall(String url) {
        this.url = url;
    }

    public ServiceCall setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(requestMethod.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // A body is written only for POST, so params set on a GET are ignored. setDoOutput
            // must come before getOutputStream.
            if (params != null && requestMethod == RequestMethod.POST) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            responseCode = connection.getResponseCode();
            // For an error status getInputStream would throw, so codes of 400 and up read the
            // error stream. A 404, for example, returns the error page's body.
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                // An empty string covers a response with no readable stream. Callers can't tell
                // this apart from an empty body.
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until -1. Writing only the count actually read keeps a
            // short last chunk from carrying stale buffer bytes.
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
