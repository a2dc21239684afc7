/*
 * Broadcast receiver that fetches live test series results for the product named in the product_id
 * extra. The download runs on a new thread so onReceive returns at once. It passes the language
 * medium type read from the app-wide context, not from the receiver's context.
 */
package com.ixsano.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;

public class LiveTestSeriesResultDownloadService extends BroadcastReceiver {
    /**
     * This is the extra key the sender must use. The value is read with getIntExtra, so a value
     * stored under another type reads as the default -1 and is skipped.
     */
    public static final String PRODUCT_ID = "product_id";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            final Intent intentInternal = intent;

            Runnable runnable;

            // Runs off the main thread and skips when product_id is missing (-1) or the device is
            // offline. Failures inside the thread are reported as well; the outer catch only
            // covers starting the thread.
            runnable = new Runnable() {
                @Override
                public void run() {
                    int productId = intentInternal.getIntExtra(PRODUCT_ID, -1);
                    if (productId != -1) {
                        try {
                            if (NetworkCommon.IsConnected(context)) {
                                AITSCommon.downloadLiveTestResult(context, productId, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                            }
                        } catch (Exception ex) {
                            DebugHandler.ReportException(context, ex);

                        }
                    }

                }
            };

            Thread thread = new Thread(runnable);
            thread.start();

        } catch (Exception e) {
            DebugHandler.ReportException(context, e);
        }
    }
}
