/*
 * Reads the Google ads flag from remote config in both methods but acts on neither result.
 * showInterstitialAd reports that no interstitial was shown, and destroyInstance has an empty
 * body.
 */
package com.ixsano.adNetwork;

import android.content.Context;

import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.presenter.DebugHandler;

/**
 * All the functions over here are just placeholder declarations.
 */

public class AdInterstitialContainer {

    public AdInterstitialContainer() {}

    public void getmInterstitialAd(Context context) {

        try {
            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();

            boolean bGoogle = remoteConfigCommon.getGoogleAdsEnableStatus();

        } catch (Exception e) {

        }
    }

    public boolean showInterstitialAd(Context context) {

        try {
            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();

            boolean bGoogle = remoteConfigCommon.getGoogleAdsEnableStatus();

        } catch (Exception e) {
            // Only this method reports failures; getmInterstitialAd drops them silently.
            DebugHandler.ReportException(context,e);
        }

        // The result is false whether or not the config read succeeded.
        return false;
    }

    public void destroyInstance() {

    }

}
