/*
 * A sync adapter whose sync pass runs the app's background sync and then records the sync time,
 * both through one BackgroundSyncCommon created with the adapter.
 */
package com.ixsano.api.syncadapter;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Build;
import android.os.Bundle;

import com.ixsano.sync.BackgroundSyncCommon;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public BackgroundSyncCommon backgroundSyncCommon;
    public Context context;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.context = context;
        this.backgroundSyncCommon = new BackgroundSyncCommon();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        try {
            // setSyncTime runs only if startBackgroundSyncing returns without throwing.
            this.backgroundSyncCommon.startBackgroundSyncing();
            this.backgroundSyncCommon.setSyncTime();
        }catch(Exception e){
            // Any exception, not only an I/O error, is counted as an I/O exception, which the sync
            // framework treats as a soft error.
            syncResult.stats.numIoExceptions++;
        }
    }
}
