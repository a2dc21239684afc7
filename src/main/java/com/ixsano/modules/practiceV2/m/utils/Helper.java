/*
 * Keeps an expiry timestamp for practice metadata JSON in the default SharedPreferences, under a
 * key ending in the language medium type. The setters store the current time plus a given
 * duration. isJsonUpdateRequired reports false only while the stored time is in the future and no
 * more than 30 days ahead.
 */
package com.ixsano.modules.practiceV2.m.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;

import java.util.Date;

public class Helper {

    /**
     * Returns 0 when nothing has been stored yet, and that time is already past, so an update is
     * reported as required.
     */
    public long getExpiryTimeOfMetaDataJson() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());

        // Read last expiryTime
        return prefs.getLong("practice_v2_metadata_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), 0);
    }

    // if true, then update required
    public boolean isJsonUpdateRequired() {
        // Starts as true, so any exception while reading also means an update is required.
        boolean result = true;
        try {
            long expiryTime = getExpiryTimeOfMetaDataJson();
            // still valid and no more than 30 days ahead
            if((new Date().getTime()) < expiryTime && ((expiryTime - (new Date().getTime())) <= (30L * 24 * 3600 * 1000)))
                result = false;
        } catch (Exception e) {
        }
        return result;
    }

    public void setExpiryTimeOfMetaDataJson(long expiryTimeInMilliseconds) {
        try {
            long maxExpiryTimeInMilliseconds =  (30L * 24 * 3600 * 1000);
            // The duration is capped at 30 days, so a 45-day value is stored as now plus 30 days
            // and still passes the 30-day bound in isJsonUpdateRequired.
            expiryTimeInMilliseconds = (expiryTimeInMilliseconds > maxExpiryTimeInMilliseconds) ? maxExpiryTimeInMilliseconds : expiryTimeInMilliseconds;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());

            prefs.edit().putLong("practice_v2_metadata_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), new Date().getTime() + expiryTimeInMilliseconds).apply();
        } catch (Exception ignore) {
        }
    }

    /**
     * Takes the language explicitly and does not cap the duration. With 40 days,
     * isJsonUpdateRequired returns true until 30 or fewer days remain.
     */
    public void setExpiryTimeOfMetaDataJson(long expiryTimeInMilliseconds, int languageType) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());

            prefs.edit().putLong("practice_v2_metadata_" + languageType, new Date().getTime() + expiryTimeInMilliseconds).apply();
        } catch (Exception ignore) {
        }
    }
}
