/*
 * Caches two kinds of home-screen data as JSON strings in a private SharedPreferences file:
 * dynamic card lists and the home tab list. Callers fetch the JSON elsewhere and hand it to the
 * save methods, and the getters parse it back with Gson. Dynamic cards are keyed by language,
 * customer id, exam id, group id, a remote-config card version and UpgradeCardVersion, so a read
 * only finds an entry written with the same language and account. The tab list has one key and
 * falls back to a built-in five-tab set whenever the stored data has no tabs for the current
 * language.
 */
package com.ixsano.NoSQLDatabase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.HomePageTabs;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;

import java.util.LinkedHashMap;

public class MyTyariDataWrapper {
    public static final String DATABASE_NAME = "my_tyari_data_db";

    /**
     * Created lazily by getInstance on first use and shared by every caller afterwards.
     */
    private static MyTyariDataWrapper sInstance;

    //ALL KEYS HERE
    private static final String HomeDynamicCards = "dynamic_cards";
    private static final String HomeTabListKey = "home_tab_list";

    private SharedPreferences mPreferences;
    /**
     * One editor is reused for every write; each write ends in apply(), which saves to disk
     * asynchronously.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Last part of every dynamic card key; raising it makes all earlier cached card lists
     * unreachable, because reads then build a different key.
     */
    public static final int UpgradeCardVersion = 2;

    private MyTyariDataWrapper() {
        mPreferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public static MyTyariDataWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new MyTyariDataWrapper();
        }
        return sInstance;
    }

    /**
     * Takes the language medium from LanguageManager at call time, whereas saveDynamicCards and
     * removeDynamicCards take it as an argument. Example: language 1, customer id 42, exam 10,
     * group 3 and remote card version 5 give the key dynamic_cards_1_42_10_3_5_2.
     */
    public synchronized DynamicCardsList getDynamicCards(int examId, int groupID) {
        DynamicCardsList dynamicCardsList = null;
        try {
            String jsonData = mPreferences.getString(HomeDynamicCards + "_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + "_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + examId + "_" + groupID + "_" + new RemoteConfigCommon().getUpdateCardVersion() + "_" + UpgradeCardVersion, "");
            // A missing entry yields the empty default, so null is returned without parsing; parse
            // errors are swallowed by the catch and also give null.
            if (jsonData != null && !jsonData.equalsIgnoreCase("")) {
                // Uses the Gson built by DynamicCardsUtils rather than a plain Gson, so
                // DynamicCardsList is parsed with that helper's configuration.
                Gson gson = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).getCustomGsonForDynamicCards();
                dynamicCardsList = gson.fromJson(jsonData, DynamicCardsList.class);
            }
        } catch (Exception e) {
        }
        return dynamicCardsList;
    }

    /**
     * Function to get the home tab List to be shown to the user
     */
    public HomePageTabs getHomeTabList() {
        HomePageTabs tabsList = null;
        LinkedHashMap<String, LinkedHashMap<String, String>> tabs = new LinkedHashMap<>();
        try {
            Gson gson = new Gson();
            String responseData = mPreferences.getString(HomeTabListKey, "");
            // When nothing is stored the empty default makes Gson return null, which the check
            // below catches.
            tabsList = gson.fromJson(responseData, HomePageTabs.class);

            // Falls back when nothing usable is stored: no object, no tab map, an empty map, or a
            // missing or empty entry for the current language key.
            if(tabsList == null || tabsList.getTabs() == null || tabsList.getTabs().size() == 0 || tabsList.getTabs().get(String.valueOf(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()))) == null || tabsList.getTabs().get(String.valueOf(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()))).size() == 0) {
                tabsList = new HomePageTabs();
                // LinkedHashMap keeps insertion order, so the tabs come out in the order they are
                // put here.
                LinkedHashMap<String, String> tabsUnit = new LinkedHashMap<>();
                tabsUnit.put(String.valueOf(7), IxsaNoApp.getCustomAppContext().getString(R.string.home));
                tabsUnit.put(String.valueOf(5), IxsaNoApp.getCustomAppContext().getString(R.string.practice));
                tabsUnit.put(String.valueOf(6), IxsaNoApp.getCustomAppContext().getString(R.string.test));
                tabsUnit.put(String.valueOf(67), IxsaNoApp.getCustomAppContext().getString(R.string.course));
                tabsUnit.put(String.valueOf(3), IxsaNoApp.getCustomAppContext().getString(R.string.discuss));
                tabs.put(String.valueOf(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())),tabsUnit);
                tabsList.setTabs(tabs);
                // The default tab is the one keyed 7, the first of the fallback tabs.
                tabsList.setDefaultIdx(7);
            }
        } catch (Exception e) {
            // Any exception while reading or parsing builds the same fallback set as above, so a
            // normal return is never null.
            tabsList = new HomePageTabs();
            LinkedHashMap<String, String> tabsUnit = new LinkedHashMap<>();
            tabsUnit.put(String.valueOf(7), IxsaNoApp.getCustomAppContext().getString(R.string.home));
            tabsUnit.put(String.valueOf(5), IxsaNoApp.getCustomAppContext().getString(R.string.practice));
            tabsUnit.put(String.valueOf(6), IxsaNoApp.getCustomAppContext().getString(R.string.test));
            tabsUnit.put(String.valueOf(67), IxsaNoApp.getCustomAppContext().getString(R.string.course));
            tabsUnit.put(String.valueOf(3), IxsaNoApp.getCustomAppContext().getString(R.string.discuss));
            tabs.put(String.valueOf(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())),tabsUnit);
            tabsList.setTabs(tabs);
            tabsList.setDefaultIdx(7);
        }
        return tabsList;
    }

    /**
     * Only removes the entry saved with the same language; entries saved under an older remote
     * card version or UpgradeCardVersion are left in place.
     */
    public synchronized void removeDynamicCards(int examId, int groupID, int language) {
        try {
            mEditor.remove(HomeDynamicCards + "_" + language + "_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + examId + "_" + groupID + "_" + new RemoteConfigCommon().getUpdateCardVersion() + "_" + UpgradeCardVersion).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the raw JSON without checking it; it is parsed only when getDynamicCards reads it.
     */
    public synchronized void saveDynamicCards(String jsonResponse, int examId, int groupID, int language) {
        try {
            mEditor.putString(HomeDynamicCards + "_" + language + "_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + examId + "_" + groupID + "_" + new RemoteConfigCommon().getUpdateCardVersion() + "_" + UpgradeCardVersion, jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Stores raw JSON that getHomeTabList later parses as HomePageTabs; if that JSON fails to
     * parse, the fallback tabs are shown.
     */
    public void saveHomeTabsList(String tabs) {
        try {
            mEditor.putString(HomeTabListKey, tabs).apply();
        } catch (Exception e) {
        }
    }
}
