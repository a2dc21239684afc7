package com.ixsano.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the app's chosen language and applies it to contexts, so screens show their strings in
 * that language whatever the device language is.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /** the default language when none was chosen */
    private static final String DEFAULT_LANGUAGE = "en";

    /**
     * Called from attachBaseContext: the context with the stored language applied.
     */
    public static Context onAttach(Context context) {
        String language = getPersistedLanguage(context, DEFAULT_LANGUAGE);
        return setLocale(context, language);
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String language = getPersistedLanguage(context, defaultLanguage);
        return setLocale(context, language);
    }

    public static String getLanguage(Context context) {
        return getPersistedLanguage(context, DEFAULT_LANGUAGE);
    }

    /**
     * Stores the language and applies it; the returned context carries it.
     */
    public static Context setLocale(Context context, String language) {
        persist(context, language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return updateResourcesLegacy(context, language);
    }

    private static String getPersistedLanguage(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(SELECTED_LANGUAGE, language).apply();
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Called from attachBaseContext with the app's language id: the stored language, or the one
     * of the id (2 Hindi, 3 Marathi, otherwise English) when none is stored.
     */
    public static Context onAttach(Context context, int languageId) {
        String defaultLanguage = languageId == 2 ? "hi" : (languageId == 3 ? "mr" : DEFAULT_LANGUAGE);
        return onAttach(context, defaultLanguage);
    }
}
