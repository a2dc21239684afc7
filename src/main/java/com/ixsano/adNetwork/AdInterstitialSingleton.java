/*
 * Keeps one shared holder for an interstitial ad and sends loading and showing to one of two ad
 * types, chosen by a remote-config flag. Callers get the holder through getInstance, call
 * getmInterstitialAd to load, and later call showInterstitialAd to display. Each ad type is cached
 * in its own field, so repeated loads reuse the same ad object.
 */
package com.ixsano.adNetwork;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ixsano.modules.cleaner.RemoteConfigCommon;

public class AdInterstitialSingleton {

    private static AdInterstitialSingleton instance = null;
    private InterstitialAd mInterstitialAd;
    private PublisherInterstitialAd mInterstitialAdDFP;

    /**
     * Reads the flag again on every call: true loads the AdMob ad and false loads the DFP ad.
     * showInterstitialAd also reads the flag, so it reaches the ad loaded here only while the flag
     * keeps the same value.
     */
    public void getmInterstitialAd(Context context) {

        boolean isAdmobShow = new RemoteConfigCommon().getGoogleAdsEnableStatus();

        if(isAdmobShow) {
            getmInterstitialAdAdmob(context);
        } else {
            getmInterstitialAdDFP(context);
        }
    }

    public void showInterstitialAd(Context context) {

        boolean isAdmobShow = new RemoteConfigCommon().getGoogleAdsEnableStatus();

        if(isAdmobShow) {
            showInterstitialAdmob(context);
        } else {
            showInterstitialAdDFP(context);
        }
    }

    private AdInterstitialSingleton() {
    }

    public static AdInterstitialSingleton getInstance() {

        if(instance == null) {
            instance = new AdInterstitialSingleton();
        }
        return instance;
    }

    /**
     * Clears only the static reference, so the next getInstance builds a new holder whose cached
     * ads start as null and must be loaded again.
     */
    public void destroyInstance() {

        if(instance != null) {
            instance = null;
        }
    }

    public InterstitialAd getmInterstitialAdAdmob(Context context) {

        // Loads only on the first call and returns the cached ad on later calls without reloading
        // it.
        if(mInterstitialAd == null){
            mInterstitialAd = AdShowCommon.loadInterstitialAd(context);
        }
        return mInterstitialAd;
    }

    public void showInterstitialAdmob(Context context) {

        AdShowCommon.showInterstitialAd(mInterstitialAd, context);
    }

    public PublisherInterstitialAd getmInterstitialAdDFP(Context context) {

        if(mInterstitialAdDFP == null){
            mInterstitialAdDFP = AdShowCommon.loadDFPInterstitialAd(context);
        }
        return mInterstitialAdDFP;
    }

    public void showInterstitialAdDFP(Context context) {

        AdShowCommon.showDFPInterstitialAd(mInterstitialAdDFP, context);
    }
}
