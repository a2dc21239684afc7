package com.ixsano.services;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.sync.common.SyncAdapterCommon;

/**
 * Runs when the one-time alarm set after the home screen opens fires, and asks the sync adapter
 * for one immediate sync when online. Errors are swallowed.
 */
public class SyncAdapterOneTimeAlarmService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugHandler.Log("Sync adapter one time alarm recieved");

        try {
            if (NetworkCommon.IsConnected(context)) {
                Account account = SyncAdapterCommon.CreateSyncAccount(context);

                Bundle settingsBundle = new Bundle();
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(account, "com.ixsano.presenter.OTContentProvider", settingsBundle);
            }
        } catch (Exception ex) {

        }
    }
}
