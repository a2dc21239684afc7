package com.ixsano.model.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * Recently viewed product ids, stored as a JSON list in default shared preferences under
 * "recently_viewed_pd_products". The oldest id is first, capped at 20.
 */
public class RecentlyViewedPdProductItem {

    /**
     * Returns null when nothing is stored, since Gson yields null for null input. If parsing
     * throws, the empty list created first is returned.
     */
    public static LinkedList<Integer> getRecentlyViewedPdProductList() {

        // Use #shared preference to store, remove and get recently viewed product list
        Gson gson = null;
        LinkedList<Integer> recentlyViewedList = new LinkedList<>();
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            gson = new Gson();
            recentlyViewedList = gson.fromJson(pref.getString("recently_viewed_pd_products", null), new TypeToken<LinkedList<Integer>>() {
            }.getType());
        } catch (Exception e) {
        }

        return recentlyViewedList;
    }

    public static void setInRecentlyViewedPdProductList(int productID) {

        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            SharedPreferences.Editor editor = pref.edit();
            Gson gson = new Gson();
            LinkedList<Integer> recentlyViewedList = new LinkedList<>();

            recentlyViewedList = getRecentlyViewedPdProductList();

            // A null or empty stored list is replaced by a fresh list holding only this id.
            if (recentlyViewedList != null && recentlyViewedList.size() > 0) {
                // Add it, if count < 20
                // Else, remove first and add next
                recentlyViewedList.remove(Integer.valueOf(productID));
                if (recentlyViewedList.size() == 20)
                    recentlyViewedList.removeFirst();

                // A repeat view is taken out first, so it moves to the end, and the oldest
                // entry is dropped only when the list is still full at 20.
                recentlyViewedList.add(productID);

            } else {
                recentlyViewedList = new LinkedList<>();
                recentlyViewedList.add(productID);
            }

            editor.putString("recently_viewed_pd_products", gson.toJson(recentlyViewedList));
            // apply writes to disk in the background, but a following read from the same
            // preferences already sees the new list.
            editor.apply();

        } catch (Exception e) {
        }

    }

    /**
     * Removes the stored list, so the next get returns null.
     */
    public static void clearRecentlyViewedPdProductList() {

        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            pref.edit().remove("recently_viewed_pd_products").apply();
        }
        catch (Exception e){}

    }
}
