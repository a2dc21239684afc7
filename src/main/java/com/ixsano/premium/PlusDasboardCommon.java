/*
 * Static helpers that keep data in the app's default SharedPreferences as Gson JSON: one pair
 * saves and loads a CounselingCustomerInfo under a key ending in the current customer ID, and the
 * other pair saves and loads the nested CAPdfData map under one fixed key. A load finds a saved
 * value only if it builds the same key, so the customer ID must be the same at save and load time.
 * Every method swallows exceptions: a failed save does nothing, and a failed load falls back to
 * null or an empty map.
 */
package com.ixsano.premium;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.AccountCommon;

import app.tasks.TypeCaster;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PlusDasboardCommon {
    public static void saveCounsellingInfo(CounselingCustomerInfo counselingCustomerInfo) {
        try {
            Gson gson = new Gson();
            String customerInfoJson = gson.toJson(counselingCustomerInfo);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // apply() queues the disk write without waiting, but the in-memory preferences update
            // at once, so a load straight after sees the new value.
            editor.putString("counseling_info" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), customerInfoJson).apply();
        } catch (Exception ignored) {

        }
    }

    public static CounselingCustomerInfo getCounsellingInfoFromSharedPreference() {
        CounselingCustomerInfo counsellingInfo = null;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            // The empty-string default makes a missing key read as empty, which leaves the result
            // null below.
            String counselingInfoJson = sharedPreferences.getString("counseling_info" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), "");
            if (counselingInfoJson != null && !counselingInfoJson.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                // Gson builds the object from the stored JSON; malformed JSON throws, the
                // exception is swallowed, and the method returns null.
                Object obj = (CounselingCustomerInfo) (TypeCaster.typeOf(CounselingCustomerInfo.class)).cast(gson.fromJson(counselingInfoJson, CounselingCustomerInfo.class));
                counsellingInfo = (CounselingCustomerInfo)obj;
            }
        } catch (Exception ignored) {

        }
        return counsellingInfo;
    }

    public static void savePdfUrlJsonInSharedPreference(Map<String, Map<String, CAPdfData>> caPdfDailyData) {
        try {
            Gson gson = new Gson();
            String pdfUrlJson = gson.toJson(caPdfDailyData);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // One key shared by all customers, unlike the per-customer counseling entry.
            editor.putString("current_affair_plus_pdf_url", pdfUrlJson).apply();
        } catch (Exception ignored) {

        }
    }

    public static Map<String, Map<String, CAPdfData>> getPdfUrlJsonFromSharedPreference() {
        // Starts as an empty map, so a missing key or a failed parse returns an empty map rather
        // than null.
        Map<String, Map<String, CAPdfData>> caPdfJsonData = new HashMap<>();
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            String caPdfUrl = sharedPreferences.getString("current_affair_plus_pdf_url", "");
            if (caPdfUrl != null && !caPdfUrl.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                // The TypeToken keeps the full nested generic type, which erasure would otherwise
                // lose, so Gson builds CAPdfData values instead of generic maps.
                Type typeToken = new TypeToken<Map<String, Map<String, CAPdfData>>>() {}.getType();
                caPdfJsonData = gson.fromJson(caPdfUrl, typeToken);
            }
        } catch (Exception ignored) {

        }
        return caPdfJsonData;
    }
}
