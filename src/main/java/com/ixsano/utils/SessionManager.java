package com.ixsano.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counters kept for the current app session days, in their own shared preferences file.
 */
public class SessionManager {

    private static final String PREFERENCES_NAME = "session_manager";

    /** the stored count for the key, 0 if none */
    public static int getPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    public static void setPreferences(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).apply();
    }
}
