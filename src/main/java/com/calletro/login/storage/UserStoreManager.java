/*
 * Keeps remembered login details in two stores: username and country code in a private
 * SharedPreferences file, and the password in SecurePreferences. Both are reached through the
 * application context from CustomApplication. Every accessor is static and opens the stores again
 * on each call. saveUser, the three getters and deleteRememberMeUserData use the same file name
 * and keys, so a change to one name must be made in all of them.
 */
package com.calletro.login.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calletro.app.CustomApplication;
import com.securepreferences.SecurePreferences;

public final class UserStoreManager {
    /**
     * Holds no data; the class keeps its state only in the preference stores.
     */
    private static UserStoreManager instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static UserStoreManager getStoreManager() {
        if (instance == null) {
            instance = new UserStoreManager();
        }
        return instance;
    }

    public static void saveUser(String username, String password, String countryCode) {
        Context applicationContext = CustomApplication.getAppContext();

        // Preserve username and country code in a normal place
        SharedPreferences.Editor editor = applicationContext
                .getSharedPreferences("ThumbtribeSharedPreferences", Context.MODE_PRIVATE).edit();
        editor.putString("usernameKey", username);
        editor.putString("countryCodeKey", countryCode);
        // apply queues the write to disk and returns without waiting for it.
        editor.apply();

        // Store password in encrypted place
        SecurePreferences securePreferences = new SecurePreferences(applicationContext);
        SharedPreferences.Editor secureEditor = securePreferences.edit();
        secureEditor.putString("pwd", password);
        secureEditor.apply();
    }

    public static String getUsername() {
        // Returns null when no username has been saved or after deleteRememberMeUserData.
        return CustomApplication.getAppContext().getSharedPreferences("ThumbtribeSharedPreferences", Context.MODE_PRIVATE)
                .getString("usernameKey", null);
    }

    public static String getPassword() {
        // Returns null when no password is stored under "pwd".
        return new SecurePreferences(CustomApplication.getAppContext())
                .getString("pwd", null);
    }

    public static String getCountryCode() {
        return CustomApplication.getAppContext().getSharedPreferences("ThumbtribeSharedPreferences", Context.MODE_PRIVATE)
                .getString("countryCodeKey", null);
    }

    /**
     * Removes only these three keys; other entries in either store are left as they are.
     */
    public static void deleteRememberMeUserData() {
        Context applicationContext = CustomApplication.getAppContext();

        // Delete username and country code from a normal place
        SharedPreferences.Editor editor = applicationContext
                .getSharedPreferences("ThumbtribeSharedPreferences", Context.MODE_PRIVATE).edit();
        editor.remove("usernameKey");
        editor.remove("countryCodeKey");
        editor.apply();

        // Delete password from encrypted place
        SecurePreferences securePreferences = new SecurePreferences(applicationContext);
        SharedPreferences.Editor secureEditor = securePreferences.edit();
        secureEditor.remove("pwd");
        secureEditor.apply();
    }

}
