/*
 * Reply holder for a batch of notifications, with response fields and a count of notifications
 * left.
 */
package com.ixsano.sync;

import com.ixsano.model.data.notifications.GcmNotification;

import java.util.List;

public class SyncArticles
{
    public String errorCode;

    public String responseMessage;

    public String responseCode;

    public List<GcmNotification> notificationInfo;

    public int notifications_left;
}
