package com.ixsano.NoSQLDatabase;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsano.application.IxsaNoApp;

/**
 * Store-page JSON cache. Callers supply the whole key.
 */
public class StoreDataWrapper {
    public static final String DATABASE_NAME = "store_data_db";
    public static final String CATEGORY_HOMEPAGE = "category_home_page";
    public static final String CATEGORY_HOMEPAGE_PRODUCT_DATA = "category_home_page_product_data";

    private static StoreDataWrapper sInstance;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private StoreDataWrapper() {
        mPreferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public static StoreDataWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new StoreDataWrapper();
        }
        return sInstance;
    }

    /**
     * Both save methods write into the same file with no prefix, so keys used by one overwrite the
     * other's when equal.
     */
    public void saveCategoryHomepageData(String key, String jsonResponse) {
        try {
            mEditor.putString(key, jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    public void saveCategoryHomepageProductData(String key, String jsonResponse) {
        try {
            mEditor.putString(key, jsonResponse).apply();
        } catch (Exception e) {
        }
    }
}
