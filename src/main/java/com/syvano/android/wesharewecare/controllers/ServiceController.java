/*
 * Sends the app's login, registration, fund, event and member-count requests through ServiceCall
 * and turns the JSON replies into a User, a MyShareAccount, an Event list or a count. Each public
 * method builds a call with a JSON content type, executes it and stores the HTTP status in a
 * shared field. On a status of 200 or 201 it hands the body to a private parser. The parsers go
 * through getDataJsonObject, which checks a second statusCode inside the body and returns its data
 * object. Failed requests yield null, or -1 for the count, with error bodies passed to
 * AppServiceErrorHelper and exceptions only printed. Login and registration also write the token,
 * password and username through AppPrefs.
 */
package com.syvano.android.wesharewecare.controllers;

import android.content.Context;

import com.syvano.android.wesharewecare.constants.AppConstants;
import com.syvano.android.wesharewecare.constants.UrlConstants;
import com.syvano.android.wesharewecare.helper.AppPrefs;
import com.syvano.android.wesharewecare.helper.AppServiceErrorHelper;
import com.syvano.android.wesharewecare.libs.ServiceCall;
import com.syvano.android.wesharewecare.libs.enums.RequestMethod;
import com.syvano.android.wesharewecare.models.Event;
import com.syvano.android.wesharewecare.models.MyShareAccount;
import com.syvano.android.wesharewecare.models.User;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceController {

    /**
     * Holds the HTTP status of the latest request made by this instance; each public method
     * overwrites it right after execute.
     */
    private int responseCode;

    private int getResponseCode() {
        return responseCode;
    }

    private void setResponseCode(final int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Posts the user's toString output as the JSON body. Only a 200 or 201 reply is parsed, and
     * onUserLogin stores the password passed in here, not one from the reply. Returns null on any
     * other status or on an I/O failure.
     */
    public User authenticateUser(Context context, User user) {
        ServiceCall serviceCall = new ServiceCall(UrlConstants.LOGIN_URL);
        serviceCall.setRequestMethod(RequestMethod.POST);
        serviceCall.setParams(user.toString());
        serviceCall.addHeader("Content-Type", "application/json");
        try {
            String response = serviceCall.execute();
            setResponseCode(serviceCall.getResponseCode());
            if (getResponseCode() == 200 || getResponseCode() == 201) {
                return onUserLogin(context, response, user.getPassword());
            } else {
                AppServiceErrorHelper.setErrorResponseJson(response);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a User from the four arguments and posts it the same way as a login. A successful
     * reply goes through the same login parser, so registering also stores the credentials.
     */
    public User registerUser(Context context, final String name,
                             final String password, final String email, final String phoneNumber) {
        User user = new User();
        user.setPassword(password);
        user.setEmail(email);
        user.setName(name);
        user.setPhoneNumber(phoneNumber);
        ServiceCall serviceCall = new ServiceCall(UrlConstants.REGISTER);
        serviceCall.setRequestMethod(RequestMethod.POST);

        serviceCall.setParams(user.toString());
        serviceCall.addHeader("Content-Type", "application/json");
        try {
            String response = serviceCall.execute();
            setResponseCode(serviceCall.getResponseCode());
            if (getResponseCode() == 200 || getResponseCode() == 201) {
                return onUserLogin(context, response, user.getPassword());
            } else {
                AppServiceErrorHelper.setErrorResponseJson(response);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an account holding the data object's amount field. Returns null unless both the HTTP
     * status and the body's statusCode are 200 or 201.
     */
    public MyShareAccount getCurrentBalance(final String token) {
        ServiceCall serviceCall = new ServiceCall(UrlConstants.FUND_BALANCE);
        serviceCall.setRequestMethod(RequestMethod.GET);
        serviceCall.addHeader("Content-Type", "application/json");
        try {
            String response = serviceCall.execute();
            setResponseCode(serviceCall.getResponseCode());
            if (getResponseCode() == 200 || getResponseCode() == 201) {
                return onGettingFundBalance(response);
            } else {
                AppServiceErrorHelper.setErrorResponseJson(response);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public MyShareAccount createFund(final String amount) {
        ServiceCall serviceCall = new ServiceCall(UrlConstants.CREATE_FUND);
        serviceCall.setRequestMethod(RequestMethod.POST);
        // JSONObject.quote wraps and escapes the amount, so an amount of 50 is sent as {"amount":
        // "50"}, and a quote inside the input cannot break the body.
        serviceCall.setParams("{\"amount\": " + JSONObject.quote(amount) + "}");
        serviceCall.addHeader("Content-Type", "application/json");
        try {
            String response = serviceCall.execute();
            setResponseCode(serviceCall.getResponseCode());
            if (getResponseCode() == 200 || getResponseCode() == 201) {
                // The reply is read with the balance parser, so the returned account holds the
                // amount field of the response.
                return onGettingFundBalance(response);
            } else {
                AppServiceErrorHelper.setErrorResponseJson(response);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the parsed event list, or null on failure. The JSONException is caught here because
     * onGettingEvents throws it instead of handling it.
     */
    public ArrayList<Event> getUpcomingEvents(final String token, final String phoneNumber, final String password) {
        ServiceCall serviceCall = new ServiceCall(UrlConstants.UPCOMING_EVENTS);
        serviceCall.setRequestMethod(RequestMethod.GET);
        serviceCall.addHeader("Content-Type", "application/json");
        try {
            String response = serviceCall.execute();
            setResponseCode(serviceCall.getResponseCode());
            if (getResponseCode() == 200 || getResponseCode() == 201) {
                return onGettingEvents(response);
            } else {
                AppServiceErrorHelper.setErrorResponseJson(response);
                return null;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Follows the same flow as the upcoming-events request, against the recent-events endpoint.
     */
    public ArrayList<Event> getRecentEvents(final String token, final String phoneNumber, final String password) {
        // setRequestMethod returns the call, which lets it be chained onto the constructor here.
        ServiceCall serviceCall = new ServiceCall(UrlConstants.RECENT_EVENTS).setRequestMethod(RequestMethod.GET);
        serviceCall.addHeader("Content-Type", "application/json");
        try {
            String response = serviceCall.execute();
            setResponseCode(serviceCall.getResponseCode());
            if (getResponseCode() == 200 || getResponseCode() == 201) {
                return onGettingEvents(response);
            } else {
                AppServiceErrorHelper.setErrorResponseJson(response);
                return null;
            }
        } catch (IOException |
                JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the totalAppUsers value. Returns -1 when the request, the HTTP status or the body
     * check fails, so callers must treat -1 as no count rather than as a real total.
     */
    public int getMemberCountBeforeLogin() {
        ServiceCall serviceCall = new ServiceCall(UrlConstants.MEMBER_COUNT);
        serviceCall.setRequestMethod(RequestMethod.GET);
        serviceCall.addHeader("Content-Type", "application/json");
        try {
            String response = serviceCall.execute();
            setResponseCode(serviceCall.getResponseCode());
            if (getResponseCode() == 200 || getResponseCode() == 201) {
                return onGettingMemberCount(response);
            } else {
                AppServiceErrorHelper.setErrorResponseJson(response);
                return -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns null both when the body's statusCode rejects the reply and when data has no amount
     * field.
     */
    private MyShareAccount onGettingFundBalance(final String response) {
        try {
            JSONObject dataJsonObject = getDataJsonObject(response);
            if (dataJsonObject != null) {
                MyShareAccount myShareAccount = new MyShareAccount();
                myShareAccount.setAccountBalance(dataJsonObject.getString("amount"));
                return myShareAccount;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private User onUserLogin(Context context, final String response, final String password) {
        JSONObject dataJsonObject;
        User user = null;
        AppPrefs appPrefs = new AppPrefs(context);

        try {
            dataJsonObject = getDataJsonObject(response);
            if (dataJsonObject != null) {
                // The token is set to "-" before any user field is read, so it is written even if
                // parsing fails afterwards.
                appPrefs.setToken("-");
                user = new User();
                // A missing or JSON-null id becomes 0 instead of throwing.
                user.setId(dataJsonObject.isNull("id") ? 0 : dataJsonObject.getLong("id"));
                // If this getString or a later one throws, the partly filled user is still
                // returned, and the password and username are not stored.
                user.setEmail(dataJsonObject.getString("email"));
                user.setPhoneNumber(dataJsonObject.getString("phone_no"));
                user.setName(dataJsonObject.getString("name"));
                user.setRole(dataJsonObject.getString("role"));
                appPrefs.setPassword(password);
                // The phone number, not the email, is saved as the username.
                appPrefs.setUserName(user.getPhoneNumber());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Returns null when the body's statusCode is not 200 or 201, and an empty list when events is
     * empty. A missing field in any event throws and discards the whole list.
     */
    private ArrayList<Event> onGettingEvents(final String response) throws JSONException {
        JSONObject dataJsonObject = getDataJsonObject(response);
        ArrayList<Event> eventList = null;
        if (dataJsonObject != null) {
            JSONArray events = dataJsonObject.getJSONArray("events");
            int count = events.length();
            // One formatter serves the whole loop with the day-month-year pattern, so a date
            // string must follow that order to parse.
            SimpleDateFormat formatter = new SimpleDateFormat(AppConstants.EventConstants.EVENT_DATE_FORMAT, Locale.getDefault());
            eventList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                JSONObject eventObject = events.getJSONObject(i);
                Event event = new Event();
                event.setDesc(eventObject.getString("description"));
                event.setId(eventObject.getInt("id"));
                event.setTitle(eventObject.getString("title"));
                event.setImageUrl(eventObject.getString("image"));
                String date = eventObject.getString("date");
                // A date that fails to parse is printed, and the event is still added without
                // setPostDate being called.
                try {
                    Date convertedDate = formatter.parse(date);
                    event.setPostDate(convertedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                eventList.add(event);
            }
        }
        return eventList;
    }

    private int onGettingMemberCount(final String response) {
        try {
            JSONObject dataJsonObject = getDataJsonObject(response);
            if (dataJsonObject != null) {
                return dataJsonObject.getInt("totalAppUsers");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Parses the whole body and accepts it only when its own statusCode is 200 or 201. For
     * example, an HTTP 200 reply carrying statusCode 400 gives null and is reported to
     * AppServiceErrorHelper. A missing statusCode or data key, or a body that is not JSON, throws
     * JSONException to the caller.
     */
    private JSONObject getDataJsonObject(final String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int statusCode = jsonObject.getInt("statusCode");
        if (statusCode == 200 || statusCode == 201) {
            return jsonObject.getJSONObject("data");
        } else {
            AppServiceErrorHelper.setErrorResponseJson(response);
            return null;
        }
    }
}
