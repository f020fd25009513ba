/*
 * Stores login session values in a private SharedPreferences file: token, user name, a password
 * hash and a member count. Getters return "" or 0 when a key is absent. Each setter writes through
 * its own editor with apply(), which commits in the background, so reads from the same instance
 * see the value at once but the disk write may still be pending. The password setter never stores
 * its input: getPassword returns the "salt:hash" string written by hashPassword, or "".
 */
package com.syvano.android.wesharewecare.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.syvano.android.wesharewecare.constants.PreferenceConstants;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AppPrefs {

    private SharedPreferences sharedPreferences = null;

    public AppPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(PreferenceConstants.PREF_NAME, Context.MODE_PRIVATE);
    }

    // Token
    public String getToken() {
        return sharedPreferences.getString(PreferenceConstants.KEY_TOKEN, "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PreferenceConstants.KEY_TOKEN, token);
        editor.apply();
    }

    // Username
    public String getUserName() {
        return sharedPreferences.getString(PreferenceConstants.KEY_USERNAME, "");
    }

    public void setUserName(String userName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PreferenceConstants.KEY_USERNAME, userName);
        editor.apply();
    }

    // Password: only a salted hash ("salt:hash", Base64) is stored, never the password itself
    public String getPassword() {
        return sharedPreferences.getString(PreferenceConstants.KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Null or empty input stores "" instead of a hash, which lets clearAllSharedPrefs blank
        // the entry and keeps hashPassword from ever receiving null.
        editor.putString(PreferenceConstants.KEY_PASSWORD, TextUtils.isEmpty(password) ? "" : hashPassword(password));
        editor.apply();
    }

    /**
     * A fresh 16-byte salt is drawn on every call, so hashing the same password twice gives
     * different strings; checking a password means splitting the stored value at ':' and
     * re-deriving with that salt, 10000 iterations and 256-bit length.
     */
    private static String hashPassword(String password) {
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps line breaks out of the value, so the ':' split stays clean; 16 salt
            // bytes encode to 24 characters and 32 hash bytes to 44, giving a 69-character string.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            // A failed derivation stores "", the same value as a cleared password.
            return "";
        }
    }

    // Member Count
    public int getMemberCount() {
        return sharedPreferences.getInt(PreferenceConstants.KEY_MEMBER_COUNT, 0);
    }

    public void setMemberCount(int memberCount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PreferenceConstants.KEY_MEMBER_COUNT, memberCount);
        editor.apply();
    }

    // Delete Shared Prefs
    public void clearAllSharedPrefs(){
        // The member count is not reset here, so it survives a logout.
        setToken("");
        setPassword("");
        setUserName("");
    }
}
