/*
 * Posts a reminder notification that opens the promotional page on each periodic run, up to a
 * remote-configured limit, and keeps its progress in a stored visit count. doWork cancels its own
 * work when AccessCheck.hasAccess() is true. Otherwise it increments the count, notifies, and at
 * the limit marks the count finished and cancels. generateNotification builds the tap action with
 * a back stack and posts the notification.
 */
package com.ixsano.modules.revamp.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.utils.Utils;

import java.util.UUID;

import access.AccessCheck;

public class SuperChargeNotificationWorker extends Worker {

    /**
     * The simple class name serves both as the tag and as the unique work name that
     * SuperChargeModalActivity enqueues under.
     */
    public static final String Tag = SuperChargeNotificationWorker.class.getSimpleName();

    public SuperChargeNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        final Context context = getApplicationContext();

        // Returns before reading or writing the visit count, so the count stays where it was.
        if(AccessCheck.hasAccess())
        {
            UUID workerId = getId();
            // Cancelling by this worker's own id stops the later periodic runs of this request.
            WorkManager.getInstance().cancelWorkById(workerId);
            return Result.success();
        }

        // A stored count of -2 marks the notifications as finished; it is checked before the count
        // is written, so a later run (the page schedules the work anew) keeps them finished.
        int count = AccountCommon.getSuperChargeVisitCount(context);
        if(count == -2)
            return Result.success();

        count = count + 1;
        AccountCommon.setSuperChargeVisitCount(context, count);

        // The count is never set (-1) before the first run, which comes at once and posts nothing
        if(count == 0)
            return Result.success();

        generateNotification(context);

        // Example: with a limit of 3, runs 1, 2 and 3 notify, and run 3 stores -2 and cancels the
        // work. A limit of 1 or less stops after the first notification.
        if(count >= new RemoteConfigCommon().getSuperchargeNotificationCount())
        {
            AccountCommon.setSuperChargeVisitCount(context, -2);
            UUID workerId = getId();
            WorkManager.getInstance().cancelWorkById(workerId);
        }

        return Result.success();
    }

    private void generateNotification(final Context context)
    {
        try
        {
            // One fixed id, so each new reminder replaces the one before it instead of stacking.
            final int NOTIFICATION_ID = 80;

            //  Notification
            NotificationCompat.Builder mBuilder = new NotificationCompat
                    .Builder(context, "ChannelOne");

            Intent clickAction = new Intent(context, SuperChargeModalActivity.class);
            clickAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the parent activities declared for SuperChargeModalActivity, so back from the
            // opened page goes to them.
            stackBuilder.addParentStack(SuperChargeModalActivity.class);
            stackBuilder.addNextIntent(clickAction);
            // FLAG_UPDATE_CURRENT reuses request code 80 and refreshes the existing pending
            // intent; FLAG_IMMUTABLE stops other apps from changing the intent.
            PendingIntent clickPendingIntent = stackBuilder.getPendingIntent(80, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setContentIntent(clickPendingIntent);

            // Auto-cancel removes the notification when tapped, and the big text style shows the
            // full body when the notification is expanded.
            mBuilder.setColor(Color.parseColor("#3DA0E9")).setSmallIcon(Utils.getNotificationIconForAndroidVersion()).setAutoCancel(true)
                    .setContentTitle(context.getString(R.string.supercharge_notification_title)).setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(context.getString(R.string.supercharge_notification_body)))
                    .setPriority(Notification.PRIORITY_MAX)
            ;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A notification is posted only when the system returns a notification manager.
            if (notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }
        }
        catch(Exception ex)
        {

        }
    }
}
