/*
 * On receiving a broadcast, creates the sync account through SyncAdapterCommon. It then turns on
 * both automatic and periodic syncing for the com.ixsano.presenter.OTContentProvider authority.
 * Any exception in these steps is caught and ignored.
 */
package com.ixsano.services;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixsano.presenter.DebugHandler;
import com.ixsano.sync.common.SyncAdapterCommon;

public class SyncApiAlarmService extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        DebugHandler.Log("Sync Api alarm recieved");

        try{

            DebugHandler.Log("Setting up sync service");

            Account mAccount = SyncAdapterCommon.CreateSyncAccount(context);

            DebugHandler.Log("Account is created");

            ContentResolver mResolver = context.getContentResolver();

            /*
             * Turn on periodic syncing
             */
            long syncInterval = 60 * 60 * 12L; // 12 hours, in seconds

            ContentResolver.setSyncAutomatically(
                    mAccount,
                    "com.ixsano.presenter.OTContentProvider",
                    true);

            // The interval is in seconds: 60 * 60 * 12 = 43200, which is twelve hours. The empty
            // Bundle means the periodic sync carries no extras.
            ContentResolver.addPeriodicSync(
                    mAccount,
                    "com.ixsano.presenter.OTContentProvider",
                    new Bundle(),
                    syncInterval);




        }catch (Exception ex){

        }



    }
}
