/*
 * Holds a member taken from form input or a login attempt. Only the phone number and password have
 * getters; id, name, email and role are write-only here. toString builds request JSON from four of
 * the fields, so id and role are never included in it.
 */
package com.syvano.android.wesharewecare.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    private long id;
    private String name;
    private String email;
    private String phoneNumber;
    private String password;
    private String role;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The JSON body that ServiceController posts: name, email, phone_no and password, the keys the
     * service answers with. Fields that are null are left out.
     */
    @Override
    public String toString() {
        try {
            // JSONObject.put with a null value removes the key, which is how null fields get left
            // out. For example, a login User with only an email and a password yields just those
            // two keys.
            return new JSONObject().put("name", name).put("email", email)
                    .put("phone_no", phoneNumber).put("password", password).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
