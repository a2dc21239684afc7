/*
 * Handles a mock-test push notification. On a worker thread it refreshes the user profile for the
 * notification's model test and language through SendToNewApi, but only when the device is online.
 * It then posts to the main looper to build and show a notification that opens
 * BenchmarkingActivity with the test's ids, name and product id. The notification is shown whether
 * or not the refresh ran. Exceptions before the post are swallowed, and exceptions while building
 * the notification are logged.
 */
package com.ixsano.tasks.threads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.utils.Utils;

public class MockTestProfileFreshSyncThread extends Thread {
    private GcmNotification gcmNotification;

    public MockTestProfileFreshSyncThread(GcmNotification notification) {
        gcmNotification = notification;
    }

    @Override
    public void run() {
        super.run();

        try{


            if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
            {
                SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                sendToNewApi.getUserProfile(gcmNotification.model_test_id, gcmNotification.notification_language_id);
            }

            // The notification step is queued on the main thread only after getUserProfile has
            // returned on this thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    createNotificationChannel(gcmNotification);
                }
            });




        }catch (Exception ex)
        {

        }

    }

    /**
     * Despite its name, this builds and shows the notification. It creates a channel only on API
     * 26 and later; on older versions it just fetches the NotificationManager for the notify call.
     */
    private void createNotificationChannel(GcmNotification gcmNotification) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library

        try{
            NotificationManager mNotificationManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = gcmNotification.notification_title;
                String description = gcmNotification.notification_description;
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // The channel id joins a fixed prefix with model_test_id. For example,
                // model_test_id 12 gives see_solution_12, so each model test gets its own channel.
                // The builder below uses the same id, which on API 26+ is needed for the
                // notification to appear.
                NotificationChannel channel = new NotificationChannel("see_solution_" + gcmNotification.model_test_id, name, importance);
                channel.setDescription(description);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                mNotificationManager = IxsaNoApp.getCustomAppContext().getSystemService(NotificationManager.class);
                mNotificationManager.createNotificationChannel(channel);
            }
            else
            {
                // Channels do not exist below API 26, so only the manager is needed here.
                mNotificationManager = (NotificationManager) IxsaNoApp.getCustomAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

            }
            // Create an explicit intent for an Activity in your app
            Intent notificationIntent = new Intent(IxsaNoApp.getCustomAppContext(), BenchmarkingActivity.class);
            notificationIntent.putExtra(IntentConstants.MODEL_TEST_ID, gcmNotification.model_test_id);
            notificationIntent.putExtra(IntentConstants.TEST_TYPE_ID, gcmNotification.test_type_id);
            notificationIntent.putExtra("mock_test_name", gcmNotification.product_name);
            notificationIntent.putExtra(IntentConstants.PRODUCT_ID, gcmNotification.product_id);
            notificationIntent.putExtra("is_from_fcm", true);


            TaskStackBuilder stackBuilder = TaskStackBuilder.create(IxsaNoApp.getCustomAppContext());
            // addParentStack puts the activity's declared parent activities beneath it, so
            // pressing Back from BenchmarkingActivity leads into the app rather than out of it.
            stackBuilder.addParentStack(BenchmarkingActivity.class);

            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(notificationIntent);
            // Request code 68 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so the latest test's ids replace earlier ones. API 31 and later require an
            // explicit mutability flag such as FLAG_IMMUTABLE.
            PendingIntent contentPendingIntent =
                    stackBuilder.getPendingIntent(68, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            // Html.fromHtml turns any HTML tags in the description into styled text, and
            // auto-cancel removes the notification once it is tapped.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(IxsaNoApp.getCustomAppContext(), "see_solution_" + gcmNotification.model_test_id)
                            .setContentIntent(contentPendingIntent)
                            .setContentTitle(gcmNotification.notification_title)
                            .setColor(Color.parseColor("#3DA0E9"))
                            .setAutoCancel(true)
                            .setSmallIcon(Utils.getNotificationIconForAndroidVersion())
                            .setContentText(Html.fromHtml(gcmNotification.notification_description));

            // Because the id is always 68, a newer notification from this thread replaces the
            // shown one instead of adding another.
            mNotificationManager.notify(68, mBuilder.build());

        }catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }
}
