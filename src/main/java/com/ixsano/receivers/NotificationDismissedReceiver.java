/*
 * Handles broadcasts raised from the app's notifications: a dismissed notification group, and the
 * 'resumeLater' and 'continueTest' action buttons of a paused mock test notification. Dismissal
 * clears the in-memory entries for the group in NotificationsCommon and, for answer notifications,
 * the matching default SharedPreferences key; the action buttons cancel notification 78 and log an
 * analytics event, and 'continueTest' also reopens MockTestPlayerActivity. The checks are
 * independent ifs inside one try with an empty catch, so an exception in any step silently skips
 * all later steps.
 */
package com.ixsano.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.presenter.NotificationsCommon;

/**
 * Receiver to receive cleared or dismissed notification position
 * <pre>
 *
 *     Listened actions
 *
 *     <ol>
 *         <li>{@link NotificationConstants#ANSWER_NOTIFICATION}</li>
 *         <li>{@link NotificationConstants#ASK_NOTIFICATION}</li>
 *     </ol>
 * </pre>
 */
public class NotificationDismissedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // A missing group extra reads as 0 and is looked up like any other group.
            int notificationGroupType = intent.getIntExtra("notification_setting_group", 0);
            intent.getIntExtra("notification_size", 1);

            //Remove all notification from group from hashmap
            if (NotificationsCommon.notificationMap != null && NotificationsCommon.notificationMap.get(notificationGroupType) != null)
                NotificationsCommon.notificationMap.get(notificationGroupType).clear();

            //NotificationKey = SubType_QuestionId_NotificationLanguage
            if (notificationGroupType == NotificationConstants.ANSWER_NOTIFICATION)
            {
                // Example: subtype 2, question 15, language 1 gives the key '2_15_1'; absent
                // extras default to 0, giving '0_0_0'.
                String notificationKey = intent.getIntExtra("subtype", 0)
                        + "_" + intent.getIntExtra("QuestionId", 0)
                        + "_" + intent.getIntExtra("NotificationLanguage", 0);

                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());

                SharedPreferences.Editor editor = preference.edit();
                // apply() writes the removal asynchronously, so the receiver does not wait on
                // disk.
                editor.remove(notificationKey);
                editor.apply();
            }

            //remove id from list of select answer
            if (notificationGroupType == NotificationConstants.ASK_NOTIFICATION)
            {
                int selectAnswerId;

                String questionId = intent.getStringExtra("QuestionId");

                // Here QuestionId is read as a String, unlike the int read above; a missing or
                // non-numeric value throws, and the outer catch then skips the remaining steps.
                selectAnswerId = Integer.parseInt(questionId);

                if (NotificationsCommon.askAnswerMap != null && NotificationsCommon.askAnswerMap.get(selectAnswerId) != null)
                    NotificationsCommon.askAnswerMap.remove(selectAnswerId);
            }

            // 77 is the same group value this receiver puts on the player intent in the
            // continue-test branch.
            if(notificationGroupType == 77) {
                String mockTestName = intent.getStringExtra("paused_mock_test_name");
                // Analytics failures are swallowed so they cannot stop the action checks below.
                try {
                    AnalyticsManager.sendAnalyticsEvent(context, "Run Test Notifcation",
                            "Notification Dismissed", mockTestName);
                } catch (Exception e) { }
            }

            //dismiss the notification when resume later action of notification is clicked
            if(intent.getAction() != null && intent.getAction().equals("resumeLater")) {
                String mockTestName = intent.getStringExtra("paused_mock_test_name");

                try {
                    NotificationManager notificationManager = (NotificationManager)
                            IxsaNoApp.getCustomAppContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // Both action branches cancel notification id 78; here the cancel comes before
                    // the analytics call, so an analytics error cannot keep it on screen.
                    notificationManager.cancel(78);

                    AnalyticsManager.sendAnalyticsEvent(context, "Run Test Notifcation",
                            "Action Button Clicked",
                            IxsaNoApp.getCustomAppContext().getString(R.string.resume_later) + " | " + mockTestName);
                } catch (Exception e) { }
            }

            //Start mock test activity
            if(intent.getAction() != null && intent.getAction().equals("continueTest")) {

                int testTypeId, mockTestId, productId, questionLanguageId;
                boolean isFromNotificationDownload;
                String mockTestName = "";

                testTypeId = intent.getIntExtra(IntentConstants.TEST_TYPE_ID, 0);
                questionLanguageId = intent.getIntExtra("mock_test_run_type", 0);
                mockTestId = intent.getIntExtra(IntentConstants.MODEL_TEST_ID, 0);
                productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, 0);
                isFromNotificationDownload = intent.getBooleanExtra(IntentConstants.OpenFromNotificationDownload, false);
                mockTestName = intent.getStringExtra("paused_mock_test_name");

                // The player is started with the test, product, language-run and download extras
                // copied from the broadcast, plus fixed values: FINISHED 2, group 77, size 1 and
                // is_from_continue_test true.
                Intent activity_intent = new Intent(context, MockTestPlayerActivity.class);
                activity_intent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
                activity_intent.putExtra("mock_test_run_type", questionLanguageId);
                activity_intent.putExtra(IntentConstants.MODEL_TEST_ID, mockTestId);
                activity_intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                activity_intent.putExtra(IntentConstants.OpenFromNotificationDownload, isFromNotificationDownload);
                activity_intent.putExtra("paused_mock_test_name", mockTestName);
                activity_intent.putExtra(IntentConstants.FINISHED, 2);
                activity_intent.putExtra("notification_setting_group", 77);
                activity_intent.putExtra("notification_size", 1);
                activity_intent.putExtra("is_from_continue_test", true);
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context; CLEAR_TOP brings an existing player in the task forward, closing
                // activities above it.
                activity_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(activity_intent);

                NotificationManager notificationManager =
                        (NotificationManager) IxsaNoApp.getCustomAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

                AnalyticsManager.sendAnalyticsEvent(context, "Run Test Notifcation",
                        "Action Button Clicked",
                        IxsaNoApp.getCustomAppContext().getString(R.string.continue_test) + " | " + mockTestName);
                // In this branch the cancel follows the analytics call, so an exception from it
                // leaves notification 78 showing.
                notificationManager.cancel(78);
            }

        } catch (Exception e) {}
    }
}
