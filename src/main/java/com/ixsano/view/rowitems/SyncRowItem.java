/*
 * Holds the sync record of one category exactly as passed to the constructor: the last attempt
 * time, a status code, a description and the last successful time. Only the last successful sync
 * date-time has a getter; the other values stay private.
 */
package com.ixsano.view.rowitems;

public class SyncRowItem
{
    private int syncCategory;
    private String lastSyncDateTime;
    private int syncStatus;
    private String syncDescription;
    private String lastSuccessfullSyncDateTime;

    public SyncRowItem(int syncCategory,
                       String lastSyncDateTime,
                       int syncStatus,
                       String syncDescription,
                       String lastSuccessfullSyncDateTime)
    {
        this.syncCategory = syncCategory;
        this.lastSyncDateTime = lastSyncDateTime;
        this.syncStatus = syncStatus;
        this.syncDescription = syncDescription;
        this.lastSuccessfullSyncDateTime = lastSuccessfullSyncDateTime;
    }

    public String getLastSuccessfullSyncDateTime()
    {
        return this.lastSuccessfullSyncDateTime;
    }
}
