/*
 * Keeps per-key ad series settings in the app's default SharedPreferences and refreshes them from
 * the ad configuration API once the stored expiry has passed. fetchLatestAdConfig first calls
 * isReadyToSync, which parses the stored expiry through stringToDate. It then fetches an
 * AdConfigModel and writes its series type, limit, start index, expiry, ad sets, property and
 * common difference under key-plus-suffix entries. getAdsArrayFromString turns an ad-set string
 * into one Character per letter, and the DEFAULT_ constants hold default series values for
 * callers.
 */
package com.ixsano.adNetwork;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import observer.ChapterQuestionCountObserver;

import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.AdConfigModel;
import com.ixsano.utils.DateTimeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AdSyncCommon {
    public static final int AP = 1, GP = 2;
    /**
     * Passed to getAdsArrayFromString, this gives [a, b], the letters of _A followed by _B.
     */
    public static final String DEFAULT_AD_LIST = "ab";
    public static final Character _A = 'a', _B = 'b', _C = 'c';
    public static final String _SERIES_TYPE = "_series_type";
    public static final String _SERIES_LIMIT = "_series_limit";
    public static final String _SERIES_START_INDEX = "_series_start_index";
    public static final String _SERIES_EXPIRY_TIME = "_series_expiry_time";
    public static final String _SERIES_AD_SETS = "_series_ad_sets";
    public static final String _SERIES_AD_PROPERTY = "_series_ad_property";
    public static final String _SERIES_AD_COMMON_DIFF = "_series_ad_common_diff";
    public static final int DEFAULT_SERIES_LIMIT = 10;
    public static final int DEFAULT_START_INDEX = 4;
    public static final int DEFAULT_COMMON_DIFF = 5;
    public static final int DEFAULT_SERIES_TYPE = AP;
    /**
     * Each sync call reassigns both fields, so they reflect the most recent call and hold no
     * lasting state of their own.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    
    public static ArrayList<Character> getAdsArrayFromString(String adSets) {
        ArrayList<Character> characterArrayList = new ArrayList<>();
        
        // A null or empty string yields an empty list rather than null, so callers can iterate
        // without a check; every char, duplicates included, becomes one element, e.g. "aba" gives
        // [a, b, a].
        if (adSets != null && !adSets.isEmpty()) {
            for (char c : adSets.toCharArray()) {
                characterArrayList.add(c);
            }
        }
        
        return characterArrayList;
    }
    
    private boolean isReadyToSync(String key){
        Date currentDate = new Date();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
        // The expiry is read under ChapterQuestionCountObserver.prefixedKey(key,
        // _SERIES_EXPIRY_TIME), and the current date-time string is used when no entry exists.
        String expiry = sharedPreferences.getString(
                ChapterQuestionCountObserver.prefixedKey(key, _SERIES_EXPIRY_TIME), DateTimeHelper.getCurrentDateTime());
        Date expiryDate = stringToDate(expiry);
        // Ready once the expiry is at or before now; if stringToDate returned null, compareTo
        // throws and fetchLatestAdConfig's catch absorbs it, so no sync happens.
        return expiryDate.compareTo(currentDate) <= 0;
    }
    
    private Date stringToDate(String date){
        Date dateFromString = null;
        try {
            // A formatter is built per call because SimpleDateFormat instances are not
            // thread-safe; text in any other pattern raises ParseException, and the method then
            // returns null.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            dateFromString = simpleDateFormat.parse(date);
        } catch (ParseException ignore){
            
        }
        return dateFromString;
    }
    
    public void fetchLatestAdConfig(final String key){
        try {
            if(!isReadyToSync(key))
                return;
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            editor = sharedPreferences.edit();
            SendToNewApi newApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
            AdConfigModel adConfigModel = newApi.getAdConfiguration(key);
            // A null model leaves every stored value untouched, so the old expiry stays in place.
            if(adConfigModel != null){
                editor.putInt(key + _SERIES_TYPE, adConfigModel.getSeriesType());
                editor.putInt(key + _SERIES_LIMIT, adConfigModel.getLimit());
                editor.putInt(key + _SERIES_START_INDEX, adConfigModel.getStartIndex());
                editor.putString(key + _SERIES_EXPIRY_TIME, adConfigModel.getExpiry());
                editor.putString(key + _SERIES_AD_SETS, adConfigModel.getAdsShortType());
                editor.putString(key + _SERIES_AD_PROPERTY, adConfigModel.getAdsProperty());
                editor.putInt(key + _SERIES_AD_COMMON_DIFF, adConfigModel.getCommonDifference());
                // commit() writes synchronously, so all seven values are saved together before the
                // method returns.
                editor.commit();
            }
        } catch (Exception ignore){
        }
    }
    
}
