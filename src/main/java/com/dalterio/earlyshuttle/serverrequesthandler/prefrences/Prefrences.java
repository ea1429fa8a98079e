/*
 * Stores five user strings under fixed keys in one private preferences file and reads them back
 * one key at a time. The single instance keeps no fields besides itself. Every method takes a
 * Context and goes to the same file, so any Context of the app sees the same values.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user, kept in its own SharedPreferences file.
 */
public class Prefrences {

    private static Prefrences prefrences;

    public static Prefrences getInstance() {
        if (prefrences == null)
            prefrences = new Prefrences();
        return prefrences;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("user_detail", Context.MODE_PRIVATE);
    }

    /**
     * commit writes before returning; a null argument removes that key, so storing a null user id
     * leaves getDeviceStatus false.
     */
    public void storeUserData(Context context, String user_id, String name, String phone, String token, String email) {
        getPrefs(context).edit()
                .putString("USER_ID", user_id)
                .putString("NAME", name)
                .putString("PHONE", phone)
                .putString("TOKEN", token)
                .putString("EMAIL", email)
                .commit();
    }

    public String getUSER_ID(Context context) {
        return getPrefs(context).getString("USER_ID", null);
    }

    public String getNAME(Context context) {
        return getPrefs(context).getString("NAME", null);
    }

    public String getPHONE(Context context) {
        return getPrefs(context).getString("PHONE", null);
    }

    public String getEmail(Context context) {
        return getPrefs(context).getString("EMAIL", null);
    }

    public String getToken(Context context) {
        return getPrefs(context).getString("TOKEN", null);
    }

    /**
     * True when a user is stored on this device.
     */
    public boolean getDeviceStatus(Context context) {
        return getUSER_ID(context) != null;
    }

    public void clearUserDetail(Context context) {
        // Removes every key in the file, so each getter returns null and getDeviceStatus returns
        // false until storeUserData runs again.
        getPrefs(context).edit().clear().commit();
    }
}
