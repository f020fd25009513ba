package com.syvano.android.wesharewecare.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    private SharedPreferences sharedPreferences = null;

    public AppPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences("pref_mysharemycare", Context.MODE_PRIVATE);
    }

    // Token
    public String getToken() {
        return sharedPreferences.getString("token", "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    // Username
    public String getUserName() {
        return sharedPreferences.getString("username", "");
    }

    public void setUserName(String userName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", userName);
        editor.apply();
    }

    // Password
    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    public void setPassword(String password) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("password", password);
        editor.apply();
    }

    // Member Count
    public int getMemberCount() {
        return sharedPreferences.getInt("member_count", 0);
    }

    public void setMemberCount(int memberCount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("member_count", memberCount);
        editor.apply();
    }

    // Delete Shared Prefs
    public void clearAllSharedPrefs(){
        setToken("");
        setPassword("");
        setUserName("");
    }
}
