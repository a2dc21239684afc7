/*
 * IntentService that, when the device is online, makes sure a sync account exists and requests a
 * sync for the com.ixsano.presenter.OTContentProvider authority. When offline it does nothing, and
 * any exception is ignored.
 */
package com.ixsano.services;

import android.accounts.Account;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.sync.common.SyncAdapterCommon;
import com.ixsano.utils.DateTimeHelper;

public class SyncAdapterCallService extends IntentService {
    public SyncAdapterCallService() {
        super("SyncAdapterCallService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
            {
                DateTimeHelper.getDateTimeFromMilliSeconds(System.currentTimeMillis());

                Account account = SyncAdapterCommon.CreateSyncAccount(IxsaNoApp.getCustomAppContext());

                Bundle settingsBundle = new Bundle();
                // The manual and expedited flags ask the sync manager to run this sync ahead of
                // queued syncs, regardless of sync settings and backoff.
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(account, "com.ixsano.presenter.OTContentProvider", settingsBundle);
            }
        } catch (Exception e) {

        }
    }
}
