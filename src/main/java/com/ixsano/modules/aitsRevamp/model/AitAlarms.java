/*
 * Starts a download for the given tsId through AITSCommon using the app-wide context. Any
 * exception is passed to DebugHandler instead of being thrown to the caller.
 */
package com.ixsano.modules.aitsRevamp.model;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.DebugHandler;

public class AitAlarms {

    public static void setAlarmForAutoDownload(int tsId){
        try{
            AITSCommon.startLiveTestSeriesDownload(IxsaNoApp.getCustomAppContext(), tsId);
        }catch(Exception ex){
            DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
        }
    }

}
