/*
 * Caches recommended article and product JSON strings in one SharedPreferences file. Articles are
 * keyed by exam id alone, while products are keyed by a caller string plus the current language
 * medium. A product entry written in one language is therefore not seen after the language
 * changes.
 */
package com.ixsano.NoSQLDatabase;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;

public class RecommendedItemsWrapper {
    public static final String DATABASE_NAME = "recommended_item_db";
    public static final String RECOMMENDED_ARTICLE = "recommended_article";
    public static final String RECOMMENDED_PRODUCT = "recommended_product";

    private static RecommendedItemsWrapper sInstance;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private RecommendedItemsWrapper() {
        mPreferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public static RecommendedItemsWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new RecommendedItemsWrapper();
        }
        return sInstance;
    }

    /**
     * Returns the empty string when nothing is stored and null only if reading throws, so callers
     * must handle both.
     */
    public String getRecommendedArticle(int examID) {
        try {
            String key = Integer.toString(examID);
            return mPreferences.getString(key, "");
        } catch (Exception e) {
        }

        return null;
    }

    public String getRecommendedProduct(String products, Context context) {
        try {
            // Example: products "12" with language medium 2 gives the key 12_2; the underscore
            // keeps it apart from the digit-only article keys.
            String key = products + "_" + LanguageManager.getLanguageMediumType(context);
            return mPreferences.getString(key, "");
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * The key is the decimal form of the int, which matches the key getRecommendedArticle builds
     * for the same exam id.
     */
    public void saveRecommendedArticle(String jsonResponse, int example) {
        try {
            String key = Integer.toString(example);
            mEditor.putString(key, jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    public void saveRecommendedProduct(String examId, String jsonResponse, Context context) {
        try {
            // Same key scheme as getRecommendedProduct, so the language medium must not change
            // between the save and the read.
            String key = examId + "_" + LanguageManager.getLanguageMediumType(context);
            mEditor.putString(key, jsonResponse).apply();
        } catch (Exception e) {
        }
    }
}
