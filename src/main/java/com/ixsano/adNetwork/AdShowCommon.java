/*
 * Decides whether ads may appear and drives AdMob and DFP interstitials. isAdShow combines the
 * remote-config master switch, the ad-free check and a new-user grace period; isDFPAdShow replaces
 * the grace period with the DFP-enabled flag. Interstitials are created by loadInterstitialAd or
 * loadDFPInterstitialAd, then shown by the matching show method once the minimum gap since the
 * last interstitial has passed, after which the show time is recorded. Both kinds share one
 * last-shown timestamp in default SharedPreferences, so showing either one delays the other. The
 * banner and native entry points add no ad views.
 */
package com.ixsano.adNetwork;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.cleaner.RemoteConfigCommon;

import access.AccessCheck;

public class AdShowCommon {

    /**
     * 60 × 1000 = 60,000 ms, the divisor that turns elapsed milliseconds into whole minutes.
     */
    public static long ONE_MIN_MILLISECONDS = (60 * 1000);
    private final static String TEST_AD_UNIT_ID_BANNER = "ca-app-pub-3940256099942544/6300978111";
    /**
     * These static values are read from remote config once, when the class is first loaded, so
     * later config changes do not reach them while the class stays loaded.
     */
    public static double NO_OF_MIN = new RemoteConfigCommon().getInterstitialAdShowDiff();
    public static double NO_OF_MIN_DIFF_FB = new RemoteConfigCommon().getInterstitialAdShowDiffFb();
    public static int SESSION_AD_START_TIME = new RemoteConfigCommon().getSessionAdStartTime();

    /**
     * Applies three gates in order: the banner flag, then isAdShow, then the choice between DFP
     * and AdMob. DFP wins whenever it is enabled, even if AdMob is also enabled.
     */
    public void showBannerAd(LinearLayout containerLayout, Context context, String adMobAd,
                             String dfpAdId) {

        try {

            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();

            if (remoteConfigCommon.getBannerAdsEnableStatus()) {

                if (isAdShow()) {

                    if (containerLayout != null && containerLayout.getChildCount() > 0) {

                        // Old views are removed only once the gates have passed; if they fail, the
                        // container keeps whatever it already holds.
                        containerLayout.removeAllViews();
                    }

                    if (remoteConfigCommon.getDFPEnabledStatus()) {

                        //DFP first
                        showDFPAd(containerLayout, context, dfpAdId, true);
                    } else if (remoteConfigCommon.getGoogleAdsEnableStatus()) {

                        //Admob second
                        showAdmobAd(containerLayout, context, adMobAd);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void showDFPAdHome(LinearLayout mAdView, Context context, String DFPAD_UNIT_ID) {


    }

    /**
     * Native ads are not rendered by this app build: the slot is hidden so no empty space shows.
     */
    public void showNativeAd(View nativeAdView, Context context, String placementId) {
        if (nativeAdView != null) {
            nativeAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the container; a null container is tolerated.
     */
    public void showDFPNativeAd(LinearLayout adContainer, Context context) {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void showNativeExpressAds(LinearLayout adContainer, Context context, String adMobAdUnitId, String dfpAdUnitId, String placementId) {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public static void showDFPAd(LinearLayout mAdView, Context context, String DFPAD_UNIT_ID) {

        showDFPAd(mAdView, context, DFPAD_UNIT_ID, true);

    }

    /**
     * Evaluates isDFPAdShow and drops the result; the layout is left as it is.
     */
    public static void showDFPAd(LinearLayout mAdView, Context context, String DFPAD_UNIT_ID, boolean isTestMode) {

        isDFPAdShow();

    }

    private static void showAdmobAd(LinearLayout mAdView, Context context, String AD_UNIT_ID) {

        isAdShow();

    }

    /**
     * Checks run in order: the remote master switch, then the ad-free check, then the new-user
     * grace period. Any failing check returns false.
     */
    public static boolean isAdShow() {

        if ((new RemoteConfigCommon()).isShowAdOnApp()) {

            if (AccessCheck.isAdFree()) {
                return false;
            }

            return isNewUserEligibleToViewAd();
        }

        return false;
    }

    public static boolean isDFPAdShow() {

        // Same first two checks as isAdShow, but the DFP-enabled flag replaces the new-user grace
        // period.
        if ((new RemoteConfigCommon()).isShowAdOnApp()) {

            if (AccessCheck.isAdFree()) {
                return false;
            }

            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
            if (!remoteConfigCommon.getDFPEnabledStatus()) {
                return false;
            }

            return true;

        }

        return false;


    }

    /**
     * Eligible once whole days since first login reach the remote-config threshold. Example: a
     * login 3.5 days ago gives 3 days after integer division, which is eligible against a
     * threshold of 3 but not 4. Any exception yields false.
     */
    public static boolean isNewUserEligibleToViewAd() {

        boolean isNewUserEligibleToViewAd = false;

        try {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            // With no stored login time the default is now, so the difference is 0 days and only a
            // threshold of 0 or less allows ads.
            long firstTimeLoginDateTimestamp = preferences.getLong("first_time_login_timestamp", System.currentTimeMillis());

            long todayTimeStamp = System.currentTimeMillis();

            long diffTimestamps = todayTimeStamp - firstTimeLoginDateTimestamp;
            // 24 × 60 × 60 × 1000 = 86,400,000 ms per day, which fits in an int before the long
            // division.
            long diffDays = diffTimestamps / (24 * 60 * 60 * 1000);

            int nMinMinutesToVisitToSeeAd = (new RemoteConfigCommon()).getXDaysToNotShowAdForNewUser();

            if (diffDays >= nMinMinutesToVisitToSeeAd) {
                isNewUserEligibleToViewAd = true;
            }

        } catch (Exception e) {

        }

        return isNewUserEligibleToViewAd;

    }

    /**
     * True once the whole minutes since the last interstitial reach NO_OF_MIN_DIFF_FB. Example:
     * with 2.5, a show 150 s ago gives 2 minutes and is refused; at 180 s it gives 3 and is
     * allowed. An exception keeps the default of true.
     */
    public static boolean getInterstitialAdStatus() {

        boolean isEligible = true;

        try {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            // A missing timestamp defaults to 0, making the gap huge, so the first interstitial is
            // always allowed by this check.
            long interstitialRequestTimeInMS = preferences.getLong("interstitial_ad_time_last", 0);

            long nCurrentTime = System.currentTimeMillis();
            long diffMS = nCurrentTime - interstitialRequestTimeInMS;
            long diffMinutes = diffMS / ONE_MIN_MILLISECONDS;
            if (diffMinutes < NO_OF_MIN_DIFF_FB) {
                isEligible = false;
            } else {
                isEligible = true;
            }
        } catch (Exception ex) {

        }

        return  isEligible;
    }

    /**
     * Shared by the AdMob and DFP show paths, so either one restarts the same cooldown.
     */
    private static void updateInterstitialStatus() {
        /**
         * Stores the current time as the last interstitial display time
         */
        try {

            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();

            long inter_ad_time_last = defaultSharedPreferences.getLong("interstitial_ad_time_last",System.currentTimeMillis());
            inter_ad_time_last = System.currentTimeMillis();
            editor.putLong("interstitial_ad_time_last",inter_ad_time_last);
            editor.commit();

        } catch (Exception e) {

        }
    }

    public static void removeAndDestroyAdViews(LinearLayout mAdView) {

    }

    /**
     * An AdMob interstitial for the app's unit, already loading when ads may be shown; null if it
     * cannot be made.
     */
    public static InterstitialAd loadInterstitialAd(Context context) {
        try {
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdUnitIdConstants.INTERSTITIAL_AD_UNIT_ID);
            // When ads are off the ad object is still returned but never loaded, so
            // showInterstitialAd later finds it not loaded and shows nothing.
            if (isAdShow()) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            return interstitialAd;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows a loaded interstitial when ads may be shown and enough time passed since the last one,
     * and records the time it was shown.
     */
    public static void showInterstitialAd(InterstitialAd interstitialAd, Context context) {
        try {
            // The checks short-circuit from left to right, so the preference-based cooldown is
            // read only for a loaded ad that passes isAdShow. The time is recorded only after
            // show, so the cooldown starts from the actual display.
            if (interstitialAd != null && interstitialAd.isLoaded() && isAdShow() && getInterstitialAdStatus()) {
                interstitialAd.show();
                updateInterstitialStatus();
            }
        } catch (Exception e) {

        }
    }

    /** the DFP interstitial for the app's unit, already loading when DFP ads may be shown */
    public static PublisherInterstitialAd loadDFPInterstitialAd(Context context) {
        try {
            PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(context);
            interstitialAd.setAdUnitId(AdUnitIdConstants.INTERSTITIAL_AD_UNIT_ID_APP_EXIT_DFP);
            // Gated on isDFPAdShow rather than isAdShow, so the new-user grace period does not
            // stop this load.
            if (isDFPAdShow()) {
                interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
            }
            return interstitialAd;
        } catch (Exception e) {
            return null;
        }
    }

    public static void showDFPInterstitialAd(PublisherInterstitialAd interstitialAd, Context context) {
        try {
            // Same gating and cooldown as showInterstitialAd, but checked with isDFPAdShow.
            if (interstitialAd != null && interstitialAd.isLoaded() && isDFPAdShow() && getInterstitialAdStatus()) {
                interstitialAd.show();
                updateInterstitialStatus();
            }
        } catch (Exception e) {

        }
    }

}
