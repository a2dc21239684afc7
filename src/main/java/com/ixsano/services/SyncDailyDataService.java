/*
 * IntentService that, when online, syncs the question bank and then notifications through
 * SyncApiCommon, in that order. When offline, it posts a no-internet notification instead. Any
 * exception ends the run silently.
 */
package com.ixsano.services;

import android.app.IntentService;
import android.content.Intent;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.sync.common.SyncApiCommon;

public class SyncDailyDataService extends IntentService
{
    public SyncDailyDataService() {
        super("SyncDailyData");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {

            if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
            {
                // Sync Question
                SyncApiCommon syncApiCommon = new SyncApiCommon(IxsaNoApp.getCustomAppContext());

                // Both syncs share one try block, so a failure here skips the notification sync.
                syncApiCommon.SyncQuestionBank();

                String lastUsedDateTime = "";

                // Insert as read when there are no notifications yet
                boolean insertRead = false;
                long notificationCount = new NotificationsCommon(IxsaNoApp.getCustomAppContext()).getNotificationCount();
                if (notificationCount <= 0) {
                    insertRead = true;
                }

                // An empty last-used date-time, 0 and empty strings are always passed, so
                // insertRead is the only argument that changes between runs.
                syncApiCommon.SyncNotifications(lastUsedDateTime, 0, insertRead,"", "", "","","","",false);

            }
            else
            {
                new NotificationsCommon(IxsaNoApp.getCustomAppContext()).createNoInternetNotification();
            }
        } catch (Exception e) {

        }
    }
}
