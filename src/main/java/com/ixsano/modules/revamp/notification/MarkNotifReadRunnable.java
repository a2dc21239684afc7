/*
 * Marks the tapped notification as read. It reads the row at the listener's adapter and position
 * and sets that row's is_read flag to 1. It then stores a one-element id list in
 * NotificationsSingleton and passes the same id to NotificationsCommon.setReadStatusForArticle
 * with the adapter's context.
 */
package com.ixsano.modules.revamp.notification;

import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;

import java.util.ArrayList;

public class MarkNotifReadRunnable implements Runnable {
    public final NotifItemClickListener listener;

    public MarkNotifReadRunnable(NotifItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ArrayList<Integer> notificationIdList = new ArrayList<Integer>();
        notificationIdList.add(this.listener.adapter.rowItems.get(this.listener.position).getNotification_id());
        this.listener.adapter.rowItems.get(this.listener.position).setIs_read(1);
        // The adapter's bind step compares only element 0 of this list with each row's id, so this
        // single-id list makes that row's title render grey.
        NotificationsSingleton.getInstance().setReadNotificationList(notificationIdList);
        NotificationsCommon.setReadStatusForArticle(this.listener.adapter.activity, this.listener.adapter.rowItems.get(this.listener.position).getNotification_id());
    }
}
