/*
 * Wraps the app's default shared preferences, fetched on each call through the application
 * context, for one boolean flag and two string sets of skipped test cards. Skipped entries are
 * stored as underscore-joined keys and this code only ever adds to them.
 */
package com.ixsano.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixsano.application.IxsaNoApp;

import java.util.HashSet;
import java.util.Set;

/**
 * Small flags and lists kept in the default shared preferences: whether a new mock test was
 * attempted, and the test cards the user chose to skip.
 */
public class PreferenceHelper {

    private static final String IS_NEW_MOCK_TEST_ATTEMPT = "is_new_mock_test_attempt";
    private static final String SKIPPED_NEXT_ACTIVITY_DATA = "skipped_next_activity_data";
    private static final String SKIPPED_TRENDING_CARD_DATA = "skipped_trending_card_data";

    /**
     * Uses the context held by IxsaNoApp, so callers never pass a Context.
     */
    private static SharedPreferences getPreferences() {
        Context context = IxsaNoApp.getCustomAppContext();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveIsNewMockTestAttempt(boolean isNewAttempt) {
        getPreferences().edit().putBoolean(IS_NEW_MOCK_TEST_ATTEMPT, isNewAttempt).apply();
    }

    public static boolean getIsNewMockTestAttempt() {
        // False when the flag was never saved.
        return getPreferences().getBoolean(IS_NEW_MOCK_TEST_ATTEMPT, false);
    }

    /** remembers a skipped next-activity test as "testId_testTypeId_productId" */
    public static void saveSkippedTestData(int testId, int testTypeId, int productId) {
        // Example: test 12, type 3, product 7 is stored as 12_3_7; saving it twice leaves one
        // entry because the store is a set.
        addToSet(SKIPPED_NEXT_ACTIVITY_DATA, testId + "_" + testTypeId + "_" + productId);
    }

    /** remembers a skipped trending test as "testId_languageId_productId" */
    public static void saveSkippedTrendingTestData(String testId, String languageId, String productId) {
        addToSet(SKIPPED_TRENDING_CARD_DATA, testId + "_" + languageId + "_" + productId);
    }

    public static Set<String> getSkippedNextActivityData() {
        // Returns a copy, since the set from getStringSet must not be modified by callers.
        return new HashSet<>(getPreferences().getStringSet(SKIPPED_NEXT_ACTIVITY_DATA, new HashSet<String>()));
    }

    public static Set<String> getSkippedTrendingCardData() {
        return new HashSet<>(getPreferences().getStringSet(SKIPPED_TRENDING_CARD_DATA, new HashSet<String>()));
    }

    private static void addToSet(String key, String value) {
        // The stored set is copied before adding because editing the instance returned by
        // getStringSet in place may not be saved.
        Set<String> values = new HashSet<>(getPreferences().getStringSet(key, new HashSet<String>()));
        values.add(value);
        getPreferences().edit().putStringSet(key, values).apply();
    }
}
