/*
 * Lazily created singleton over the application's default SharedPreferences, holding the login
 * flag, an SOS switch, a JSON-encoded contact list and free-form string pairs. getInstance builds
 * the instance and its preferences on first call, and every later call returns that same instance.
 * Each setter writes through one shared editor and commits at once.
 */
package com.dalterio.earlyshuttle.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalterio.earlyshuttle.model.ContactModelSafey;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LocalDataBase {

    private static LocalDataBase localDataBase;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    private LocalDataBase() {

    }


    /**
     * Preferences are bound to ApniShuttleApp's application object on the first call, so that
     * object must exist before then.
     */
    public static LocalDataBase getInstance() {
        if (localDataBase == null) {
            localDataBase = new LocalDataBase();
            localDataBase.initLocalDataPrefernce();
        }


        return localDataBase;
    }

    private void initLocalDataPrefernce() {

        prefs = PreferenceManager.getDefaultSharedPreferences(ApniShuttleApp.getApplication());

        // One editor is taken here and reused by every setter; commit writes synchronously before
        // the setter returns.
        editor = PreferenceManager.getDefaultSharedPreferences(ApniShuttleApp.getApplication()).edit();


    }

    public void clearLocalData() {
        // Removes every key in this file, including the login flag and the contact list.
        prefs.edit().clear().commit();
    }

    public void setUserLoggedOn(boolean isLoggedOn) {

        // The getter reads this exact key, apostrophe included, so both must change together.
        editor.putBoolean("isUserLogin'", isLoggedOn);
        editor.commit();
    }

    public void saveContactData(ArrayList<ContactModelSafey> contactModelSafeyArrayList) {

        Gson gson = new Gson();
        String string = gson.toJson(contactModelSafeyArrayList);
        editor.putString("contactList", string);
        editor.commit();
    }

    public ArrayList<ContactModelSafey> getContactList() {
        ArrayList<ContactModelSafey> contactModelSafeyArrayList = new ArrayList<>();
        Gson gson = new Gson();
        String string = prefs.getString("contactList", null);
        Type type = new TypeToken<ArrayList<ContactModelSafey>>() {
        }.getType();
        // Gson returns null when nothing was stored, and that case yields an empty list.
        contactModelSafeyArrayList = gson.fromJson(string, type);
        if (contactModelSafeyArrayList == null)
            return new ArrayList<>();
        return contactModelSafeyArrayList;
    }


    public void setSOSServiceEnable(boolean isEnable) {

        editor.putBoolean("sosEnable", isEnable);
        editor.commit();
    }

    public boolean isUserLoggedOn() {

        return prefs.getBoolean("isUserLogin'", false);
    }

    public void saveDataToPref(String key, String value) {

        editor.putString(key, value);
        editor.commit();
    }

    public String getDataFromPref(String key) {
        // Returns null when the key was never saved or after clearLocalData.
        return prefs.getString(key, null);

    }


}
