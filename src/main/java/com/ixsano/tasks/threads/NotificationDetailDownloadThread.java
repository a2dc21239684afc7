/*
 * Makes sure one notification's description is available locally. If the stored NotificationInfo
 * already has a non-empty description it stops; otherwise, when online, it asks SendToNewApi to
 * sync that description from the CDN. All exceptions are swallowed.
 */
package com.ixsano.tasks.threads;

import android.content.Context;

import com.ixsano.api.SendToNewApi;
import com.ixsano.modules.notification.data.NotificationInfo;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;

public class NotificationDetailDownloadThread extends Thread {

    public Context sContext;
    public int notification_id;

    public NotificationDetailDownloadThread(Context context, int notificationId)
    {
        this.sContext = context;
        this.notification_id = notificationId;
    }

    @Override

    public void run() {
        super.run();


        try{
            NotificationInfo notificationInfo = NotificationsCommon.getNotificationDetail(sContext, notification_id);
            // A missing record, a null description and an empty description all fall through to
            // the download.
            if(notificationInfo != null) {
                if(notificationInfo.getDescription() != null && notificationInfo.getDescription().length() > 0)
                return;
            }

            // When offline, nothing is fetched and a later run has to try again.
            if(NetworkCommon.IsConnected(sContext)) {
                SendToNewApi sendToNewApi = new SendToNewApi(sContext);
                sendToNewApi.SyncNotificationDescriptionFromCDN(notification_id);
            }




        }catch (Exception ex)
        {

        }

    }
}
