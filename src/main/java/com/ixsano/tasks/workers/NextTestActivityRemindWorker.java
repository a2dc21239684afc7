/*
 * A WorkManager worker that posts one reminder notification opening NewTestListActivity for a
 * product, then logs an analytics event. The product id and both message texts come from the work
 * input data, read once in the constructor and used by doWork.
 */
package com.ixsano.tasks.workers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.utils.Utils;

public class NextTestActivityRemindWorker extends Worker {

    public int productId;

    public Context context;

    public String messageShort;
    public String messageLong;

    public NextTestActivityRemindWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params)
    {
        super(context, params);
        this.context = context;
        // Becomes -1 when the input has no product id. The two messages are null when absent.
        this.productId = getInputData().getInt(IntentConstants.PRODUCT_ID, -1);
        this.messageShort = getInputData().getString(IntentConstants.MESSAGE_SHORT);
        this.messageLong = getInputData().getString(IntentConstants.MESSAGE_LONG);
    }

    @NonNull
    @Override
    public Result doWork() {

        NotificationManager notify_manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent notificationIntent = new Intent(context, NewTestListActivity.class);
        notificationIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
        stackBuilder.addNextIntent(notificationIntent);
        // On Android 8.0 and later the notification appears only if a channel with id ChannelOne
        // exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ChannelOne");
        // The PendingIntent request code and the notification id are both fixed at 70, so a new
        // reminder replaces the previous one. FLAG_UPDATE_CURRENT makes the existing PendingIntent
        // carry the new product id extra.
        builder.setContentIntent(stackBuilder.getPendingIntent(70, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        builder.setContentTitle(messageShort);
        builder.setAutoCancel(true);
        builder.setColor(Color.parseColor("#3DA0E9"));
        builder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
        builder.setContentText(messageLong);

        notify_manager.notify(70, builder.build());

        // Analytics errors are swallowed and the result is always success, so WorkManager never
        // retries this work.
        try {
            AnalyticsManager.sendAnalyticsEvent(this.context,
                    AnalyticsConstants.MOCK_TEST,
                    AnalyticsConstants.NEXT_ACTIVITY,
                    "" + productId);
        } catch (Exception e) {
        }
        return Result.success();
    }
}
