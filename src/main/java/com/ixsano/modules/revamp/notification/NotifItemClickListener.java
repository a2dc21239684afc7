/*
 * Handles a tap on one notification row. If the adapter's list holds a row at the stored position
 * with an id above 0, it opens the detail screen through sendToRunActivity, marks the row read on
 * a new thread via MarkNotifReadRunnable, and logs an analytics event. Otherwise it shows a short
 * error toast.
 */
package com.ixsano.modules.revamp.notification;

import android.view.View;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;

public class NotifItemClickListener implements View.OnClickListener {
    public final NonCAFragmentAdapterForNews adapter;
    public final int position;

    public NotifItemClickListener(NonCAFragmentAdapterForNews adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // A position outside the list makes get throw, and the catch ignores that exception,
            // so in this case no toast appears.
            if (adapter.rowItems != null && adapter.rowItems.get(position) != null && adapter.rowItems.get(position).getNotification_id() > 0) {
                this.adapter.sendToRunActivity(this.position);

                Thread markReadThread = new Thread(new MarkNotifReadRunnable(this));
                markReadThread.start();

                AnalyticsManager.sendAnalyticsEvent(adapter.activity, "Daily Content", AnalyticsConstants.NOTIFICATION_Detail, adapter.notificationKey);
            } else {
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }
}
