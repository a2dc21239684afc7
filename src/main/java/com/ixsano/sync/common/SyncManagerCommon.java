package com.ixsano.sync.common;

import android.content.Context;

import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;

public class SyncManagerCommon {

    public Context context;

    public SyncManagerCommon() {

    }

    public SyncManagerCommon(Context context) {
        this.context = context;
    }

    /**
     * The function is used to set the sync manager
     */
    public void setSyncManager() {
        /*
         Every sync job that has no entry in the sync manager table
         gets a default "not initiated" entry
        */
        try {
            // Any exception stops the rest and is logged, so ids after a failure stay unseeded
            // and the dates stay unset.
            SyncManagementDatabase smDb = DatabaseCommon.GetSyncManagementDatabase(context);
            // Ids 1 to 12 inclusive get status 2 only when they have no entry, so calling this
            // again changes nothing already set.
            for (int i = 1; i <= 12; i++) {
                if (!smDb.IsSyncServiceSet(i)) {
                    // setting default and no sync started for that table
                    smDb.UpdateSyncManagerStatus(i, 2, "sync for this category not intitated yet");
                }
            }

            // Setting the default of the sync dates
            if (smDb.getSyncDate(context, 1) == null) {
                smDb.setSyncDate(1);
            }

            // Date keys 1 and 0 are each written only when no date is stored for them yet.
            if (smDb.getSyncDate(context, 0) == null) {
                smDb.setSyncDate(0);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    public void UpdateSyncLog(String message) {
    }
}
