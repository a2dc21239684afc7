/*
 * Keeps a single boolean flag under "is_session_expired" in the app's default shared preferences,
 * so one part of the app can set it and another can check it later.
 */
package com.ixsano.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixsano.application.IxsaNoApp;

public class SessionExpiredUtils {

    public static void setSessionExpired(boolean value) {
        try {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp
                    .getCustomAppContext());
            // commit() writes synchronously; any exception is ignored.
            mPrefs.edit().putBoolean("is_session_expired", value).commit();
        } catch (Exception e) { }
    }

    public static boolean isSessionExpired() {
        try {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp
                    .getCustomAppContext());
            return mPrefs.getBoolean("is_session_expired", false);
        } catch (Exception e) { }
        // Reached only if reading failed; an unset key also yields false.
        return false;
    }
}
