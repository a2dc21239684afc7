/*
 * Broadcast receiver that shows the live test series start notification for the product in the int
 * product_id extra, on a new thread. With no such extra, the default -1 skips the notification.
 * Only exceptions thrown while creating or starting the thread reach DebugHandler.
 */
package com.ixsano.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.DebugHandler;

public class LiveTestSeriesStartAlarmService extends BroadcastReceiver {
    public static final String PRODUCT_ID = "product_id";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            final Intent intent1 = intent;

            Runnable runnable = null;

            runnable = new Runnable() {
                @Override
                public void run() {
                    int productId = intent1.getIntExtra( PRODUCT_ID, -1);
                    if (productId != -1)
                        AITSCommon.showLiveTestSeriesStartNotification(context, productId);
                }
            };

            Thread thread = new Thread(runnable);
            thread.start();

        } catch (Exception e) {
                DebugHandler.ReportException(context, e);
        }
    }
}
