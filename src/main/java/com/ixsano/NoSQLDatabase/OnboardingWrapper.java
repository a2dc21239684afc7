/*
 * Caches one onboarding JSON response under a single key in its own SharedPreferences file and
 * parses it back into OnboardingDefaultList with Gson. needOnboardingDataSyncing reads the same
 * entry to decide whether a fresh download is still needed.
 */
package com.ixsano.NoSQLDatabase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.onboarding.OnboardingDefaultList;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OnboardingWrapper {
    public static final String DATABASE_NAME = "onboarding_data_db";
    public static final String PREF_KEY = "onboarding_key";

    private static OnboardingWrapper sInstance;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private OnboardingWrapper() {
        mPreferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public static OnboardingWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new OnboardingWrapper();
        }
        return sInstance;
    }

    public OnboardingDefaultList getOnboardingData() {
        OnboardingDefaultList defaultList = null;
        try {
            String jsonData = mPreferences.getString(PREF_KEY, "");
            // Returns null when nothing is stored, since Gson gives null for the empty default,
            // and also when parsing throws.
            Type type = new TypeToken<OnboardingDefaultList>() {}.getType();
            Gson gson = new Gson();
            defaultList = gson.fromJson(jsonData, type);
        } catch (Exception e) {
        }
        return defaultList;
    }

    public boolean needOnboardingDataSyncing() {
        OnboardingDefaultList defaultList = null;
        try {
            String jsonData = mPreferences.getString(PREF_KEY, "");
            Type type = new TypeToken<OnboardingDefaultList>() {}.getType();
            Gson gson = new Gson();
            defaultList = gson.fromJson(jsonData, type);
        } catch (Exception e) {
        }
        // True when nothing parses or the parsed default list is null or empty, so missing or
        // broken data always asks for a sync.
        return (defaultList == null || defaultList.getDefaultList() == null || defaultList.getDefaultList().size() == 0);
    }

    public void saveOnboardingData(String jsonResponse) {
        try {
            // Overwrites the previous response; the JSON is not checked until it is read.
            mEditor.putString(PREF_KEY, jsonResponse).apply();
        } catch (Exception e) {
        }
    }
}
