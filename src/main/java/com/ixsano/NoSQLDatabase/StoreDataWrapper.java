/*
 * Caches physical-store JSON in one SharedPreferences file: category home lists, product maps,
 * product filters and recently viewed products. Save methods take raw JSON, and the matching
 * getters parse it with Gson into lists or LinkedHashMaps, which keep the JSON's entry order. Home
 * data and product data use the caller's key as given and so share one key space, while filters
 * and recently viewed items get fixed prefixes. Every getter returns null both for a missing key
 * and for JSON that fails to parse.
 */
package com.ixsano.NoSQLDatabase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.physicalstore.FilterItems;
import com.ixsano.sync.mocktests.ProductData;

import java.util.LinkedHashMap;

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
     * Writes under the caller's key exactly as given; saving with the same key through
     * saveCategoryHomepageProductData overwrites this entry.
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

    /** the products stored under the key by saveCategoryHomepageProductData, or null if none */
    public LinkedHashMap<String, ProductData> getCategoryHomepageProductData(String key) {
        try {
            // A null default lets a missing key be detected without parsing.
            String json = mPreferences.getString(key, null);
            if (json == null) {
                return null;
            }
            return new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, ProductData>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The product_filter_ prefix keeps filters apart from the product data stored under the same
     * caller key.
     */
    public void saveCategoryHomepageProductFilter(String key, String jsonResponse) {
        try {
            mEditor.putString("product_filter_" + key, jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    /** the product filters stored for the key, or null if none */
    public LinkedHashMap<String, FilterItems> getCategoryHomepageProductFilter(String key) {
        try {
            String json = mPreferences.getString("product_filter_" + key, null);
            if (json == null) {
                return null;
            }
            return new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, FilterItems>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: type 3 is stored under recently_viewed_products_3.
     */
    public void saveRecentlyViewedProductData(int type, String jsonResponse) {
        try {
            mEditor.putString("recently_viewed_products_" + type, jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    /** the recently viewed products of the type, or null if none were stored */
    public LinkedHashMap<String, ProductData> getRecentlyViewedProductdata(int type) {
        // Reuses the product-data parser, so this JSON must have the same map shape as category
        // product data.
        return getCategoryHomepageProductData("recently_viewed_products_" + type);
    }

    /** the home list stored under the key by saveCategoryHomepageData, or null if none */
    public java.util.List<com.ixsano.model.data.physicalstore.CommonStoreHomeItem> getCategoryHomepageData(String key) {
        try {
            String json = mPreferences.getString(key, null);
            if (json == null) {
                return null;
            }
            // The TypeToken keeps the generic element type, so Gson builds CommonStoreHomeItem
            // objects rather than generic maps.
            return new Gson().fromJson(json, new TypeToken<java.util.List<com.ixsano.model.data.physicalstore.CommonStoreHomeItem>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
