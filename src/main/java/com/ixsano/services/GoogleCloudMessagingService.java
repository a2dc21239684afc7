/*
 * Receives push messages delivered to the app and turns each one into stored data and, for many
 * kinds, a system notification. onHandleIntent runs once per delivered intent. Extras carrying a
 * deep link or external URL go straight to a generic notification. Everything else is parsed from
 * the JSON under IntentConstants.MESSAGE into a GcmNotification and dispatched on
 * notification_type. Most branches first persist the message through helpers such as
 * NotificationsCommon, LocalCustomerDatabase or AnnouncementsWrapper, then call a create method
 * that pairs a TaskStackBuilder PendingIntent with a NotificationCompat notification. Exam,
 * article and announcement titles collect in static lists on NotificationsCommon that outlive one
 * message, so later messages of a kind fold into one summary, filtered by showNotificationToUser
 * against the user's exam choice.
 */
package com.ixsano.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.AnnouncementsModel;
import com.ixsano.NoSQLDatabase.AnnouncementsWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.launch.activities.HostActivity;
import com.ixsano.launch.activities.LaunchActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.askanswer.AskedQuestionReply;
import com.ixsano.model.data.askanswer.SyncAnswersResonseData;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aits.AITSTimeSlotTimerActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.aits.ResultAITSTimer;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.currentaffairs.CurrentAffairActivity;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;
import com.ixsano.modules.notification.HomePageNotificationDetailActivity;
import com.ixsano.modules.notification.NotificationListActivity;
import com.ixsano.modules.physicalstore.PdProductInfoActivity;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.receivers.GoogleCloudMessageBroadcastReceiver;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.mocktests.OrderHistory;
import com.ixsano.sync.mocktests.TestReadySyncData;
import com.ixsano.tasks.threads.NotificationDetailDownloadThread;
import com.ixsano.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

import androidx.core.app.TaskStackBuilder;
import com.google.gson.Gson;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import com.google.gson.reflect.TypeToken;

/**
 * All messages are received here
 */

public class GoogleCloudMessagingService extends IntentService {

    /**
     * Raw JSON of the message being handled. It is set near the start of the JSON path in
     * onHandleIntent and parsed again there into OrderHistory, TestReadySyncData or
     * SyncAnswersResonseData for branches that need fields GcmNotification does not hold. Each new
     * message overwrites it, so it only means something during the current onHandleIntent call.
     */
    String notificationJson;

    /**
     * Group keys passed to NotificationCompat.Builder.setGroup. The article, exam and announcement
     * builders also mark their post as group summary when an unread count above zero is given. The
     * answer builder only sets the group.
     */
    public static final String ARTICLES_NOTIFICATION_GROUP = "Articles_notification_group";

    public static final String EXAM_NOTIFICATION_GROUP = "Exam_notification_group";

    public static final String ANNOUNCEMENT_NOTIFICATION_GROUP = "Announcement_notification_group";

    public static final String ANSWER_NOTIFICATION_GROUP = "Answer_notification_group";


    /**
     * The name handed to the IntentService superclass labels its worker thread; onHandleIntent
     * runs on that thread, one intent at a time.
     */
    public GoogleCloudMessagingService() {
        super("GoogleCloudMessagingService");
        DebugHandler.Log("service started");

    }

    /**
     * synchronized adds a lock on this instance on top of IntentService's one-at-a-time delivery.
     * Early returns inside the main try below still run its finally, so the wakeful intent is
     * completed on each of them. The deep link path sits outside that try and completes the intent
     * itself.
     */
    @Override
    protected synchronized void onHandleIntent(Intent intent) {

        // Deep link and external url messages get their own notification
        try {
            // The three link extras take precedence over any JSON message in the same intent: if
            // one is present, the JSON is never parsed. createLocalyticsNotification then picks
            // among them in its own order.
            if (intent.hasExtra("deeplink") || intent.hasExtra("externalurlbrowser") || intent.hasExtra("externalurl")) {
                createLocalyticsNotification(intent);
                // Needed here because this early return skips the finally block of the main try
                // further down.
                GoogleCloudMessageBroadcastReceiver.completeWakefulIntent(intent);
                return;
            }
        } catch (Exception e) {
            // A failure in the link check is logged. Unless the logging itself throws, control
            // then falls through to the JSON path as if no link extras were present.
            try
            {
                DebugHandler.LogException(e);
            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);
                return;
            }

        }

        try {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // Only MESSAGE_TYPE_MESSAGE is acted on by the check further down. Other types are
            // still parsed and logged but change nothing.
            String messageType = gcm.getMessageType(intent);

            // If the intent carries no extras bundle this throws; the outer catch logs it and the
            // finally still completes the intent.
            notificationJson = intent.getExtras().getString(IntentConstants.MESSAGE);

            DebugHandler.Log("notificationjsonn:" + notificationJson);

            Gson jsonMapper = new Gson();

            // Gson returns null for a null or empty string, so a message without the MESSAGE extra
            // leaves gcmNotification null and the whole dispatch is skipped. Malformed JSON throws
            // instead and is logged by the outer catch.
            GcmNotification gcmNotification = jsonMapper.fromJson(notificationJson, GcmNotification.class);

            DebugHandler.Log("GCMNOTIFICATION:" + gcmNotification);

            if (gcmNotification != null) {
                DebugHandler.Log("GCMNOTIFICATION:" + gcmNotification.toString());

                // Dispatch only happens for a non-empty extras bundle whose type is an ordinary
                // data message.
                if (!extras.isEmpty() && !GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType) && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                    // Profile updates are handled before any HTML decoding or language check, so
                    // they apply whatever language the message targets.
                    if (gcmNotification.notification_type == NotificationConstants.UPDATE_CUSTOMER_PROFILE) {

                        // Acts only for a logged-in user whose stored customer id equals the
                        // message's customer_id. Messages for another account are dropped without
                        // any log entry or notification.
                        if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext()) &&
                                AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) == gcmNotification.customer_id) {
                            // The profile sync runs on its own thread and is not joined.
                            // onHandleIntent therefore returns and completes the wakeful intent
                            // while the network work may still be running.
                            ConfigureProfile cProfile = new ConfigureProfile();
                            cProfile.start();
                        }

                        return;
                    } else {
                        DebugHandler.Log("In GCM notification localytics:");

                        DebugHandler.Log("In GCM notification localytics:gcm Notification:" + gcmNotification.notification_type);


                        // Title, summary and description are decoded once here. Every branch
                        // below, including those that only store the message, sees the decoded
                        // text rather than the raw entities.
                        gcmNotification.notification_title = UICommon.decodeHtmlText(gcmNotification.notification_title);
                        gcmNotification.notification_summary = UICommon.decodeHtmlText(gcmNotification.notification_summary);
                        gcmNotification.notification_description = UICommon.decodeHtmlText(gcmNotification.notification_description);

                        // Stays 0 in every branch except the individual one, where it is replaced
                        // by the id returned from storage.
                        int notifId = 0;

                        // If Message is Individual
                        if (gcmNotification.notification_type == NotificationConstants.INDIVIDUAL_NOTIFICATION) {
                            NotificationsCommon notificationsCommon = new NotificationsCommon(GoogleCloudMessagingService.this);
                            // The id returned by insertIndividualNotification, not the server's
                            // notification_id, becomes the system notification id and the
                            // notification_id extra for the detail screen. Each stored row
                            // therefore gets its own notification.
                            notifId = notificationsCommon.insertIndividualNotification(gcmNotification);

                            DebugHandler.Log("notif::" + notifId);

                            // The message is stored before this check, so a message that is not
                            // posted still appears in the app's own lists.
                            if (
                                    NotificationsCommon.getLastNotifiedDifference(gcmNotification.notification_type, gcmNotification.notification_language_id)
                                    ) {

                                createIndividualNotification(gcmNotification, notifId);
                            }

                            return;

                            //If it is a delete message
                        } else if (gcmNotification.notification_type == NotificationConstants.EBOOK_DELETE_NOTIFICATION) {
                            // Removes local ebook data for ebook_id; no notification is posted and
                            // the language is not checked.
                            EBookCommon.DeleteEbookInfo(GoogleCloudMessagingService.this, gcmNotification.ebook_id);
                            return;
                        } else if (gcmNotification.notification_type == NotificationConstants.EBOOK_ORDER_ID) {
                            LocalCustomerDatabase mLocalCustomerDatabase = new LocalCustomerDatabase(GoogleCloudMessagingService.this);

                            // The same JSON is read again as OrderHistory to get order fields
                            // GcmNotification lacks. The order is saved before any notification is
                            // attempted, so it is kept even if building the notification fails.
                            OrderHistory orderHistory = jsonMapper.fromJson(notificationJson, OrderHistory.class);
                            mLocalCustomerDatabase.InsertOtOrder(orderHistory);

                            // The product id comes from the parsed order, while the shown name
                            // comes from the GcmNotification. createNotificationForEbookOrder
                            // posts nothing unless it finds an exam category above zero for that
                            // product.
                            createNotificationForEbookOrder(gcmNotification, orderHistory.product_id, gcmNotification.product_name);

                            return;
                        } else if (gcmNotification.notification_type == NotificationConstants.OFFER_NOTIFICATION) {
                            // Stores offer_info through RewardPointsCommon; no notification is
                            // posted.
                            RewardPointsCommon.InsertOfferInfo(GoogleCloudMessagingService.this, gcmNotification.offer_info);
                            return;
                        } else if (gcmNotification.notification_type==NotificationConstants.QUESTION_BANK_ORDER_NOTIFICATION) {

                            // Unlike the profile branch, this check compares only the customer id
                            // and does not ask whether a user is logged in.
                            if(gcmNotification.customer_id != AccountCommon.GetCustomerId(GoogleCloudMessagingService.this))
                                return;

                            LocalCustomerDatabase mLocalCustomerDatabase = new LocalCustomerDatabase(GoogleCloudMessagingService.this);
                            OrderHistory orderHistory = jsonMapper.fromJson(notificationJson, OrderHistory.class);
                            mLocalCustomerDatabase.InsertOtOrder(orderHistory);
                            // Orders with a price of 0 or less are still saved above but raise no
                            // notification.
                            if (orderHistory.price > 0) {
                                createNotificationForQuestionBankOrder(gcmNotification, orderHistory.product_id, gcmNotification.product_name);
                            }

                            return;
                        } else if (gcmNotification.notification_type == NotificationConstants.LIVE_TEST_SERIES_RESULT_SYNC) {

                            DebugHandler.Log("result sync notification");
                            // Maps the message's product_id to a live test series id. The result
                            // sync is scheduled only when the user is registered for that series;
                            // otherwise the message has no effect.
                            int aitsId = AITSCommon.getLiveTestSeriesIdByProductId(GoogleCloudMessagingService.this, gcmNotification.product_id);

                            if (AITSCommon.isRegistred(GoogleCloudMessagingService.this, aitsId)) {
                                AITSCommon.setResultSyncService(GoogleCloudMessagingService.this, aitsId);
                            }

                            return;
                        } else if (gcmNotification.notification_type == NotificationConstants.WALLET_ADD_NOTIFICATION) {

                            // The wallet balance is stored and the notification posted only for
                            // the matching customer. The already decoded description becomes the
                            // notification body.
                            if(AccountCommon.GetCustomerId(GoogleCloudMessagingService.this) == gcmNotification.customer_id) {

                                RewardPointsCommon.InsertRewardPoints(GoogleCloudMessagingService.this, gcmNotification.wallet_balance);

                                createNotificationForWallet(gcmNotification, gcmNotification.notification_description);

                            }

                            return;
                        } else if (gcmNotification.notification_type == NotificationConstants.ORDER_NOTIFICATION) {
                            DebugHandler.Log("order notification");
                            LocalCustomerDatabase mLocalCustomerDatabase = new LocalCustomerDatabase(GoogleCloudMessagingService.this);

                            OrderHistory orderHistory = jsonMapper.fromJson(notificationJson, OrderHistory.class);
                            mLocalCustomerDatabase.InsertOtOrder(orderHistory);

                            // The test type found for the ordered product becomes both the
                            // PendingIntent request code and the notification id in
                            // createNotificationForOrder. A second order for the same test type
                            // therefore replaces the earlier notification.
                            int testTypeId = MockTestCommon.GetTestTypeIdFromProductId(GoogleCloudMessagingService.this, orderHistory.product_id);

                            // Unlike the branches above, the order notification is language-gated,
                            // although the order itself has already been saved.
                            if (gcmNotification.notification_language_id == LanguageManager.getLanguageMediumType(GoogleCloudMessagingService.this)) {
                                createNotificationForOrder(gcmNotification, testTypeId, gcmNotification.product_name);
                            }

                            return;
                        } else if (gcmNotification.notification_language_id > 0 && gcmNotification.notification_language_id == LanguageManager.getLanguageMediumType(GoogleCloudMessagingService.this)) {
                            // The title and body of this notification come from string resources,
                            // so only the message's type and id reach the user. Nothing is stored
                            // for this type.
                            if (gcmNotification.notification_type == NotificationConstants.CA_SYNC_NOTIFICATION) {
                                DebugHandler.Log("Current affair sync message came");
                                createNotificationForCASync(gcmNotification);
                                return;
                            } else if (gcmNotification.notification_type == 11) {
                                DebugHandler.Log("new mock test is ready.");

                                if (gcmNotification.notification_language_id == LanguageManager.getLanguageMediumType(GoogleCloudMessagingService.this)) {
                                    TestReadySyncData testReadySyncData = jsonMapper.fromJson(notificationJson, TestReadySyncData.class);

                                    if (testReadySyncData != null) {
                                        createNotificationForMockTestReadySync(gcmNotification, testReadySyncData);
                                    } else {
                                        DebugHandler.Log("unable to parse test ready notification");
                                    }
                                }
                                return;
                            } else if (gcmNotification.notification_type == 51) {
                                DebugHandler.Log("new live test is ready.");

                                if (gcmNotification.notification_language_id == LanguageManager.getLanguageMediumType(GoogleCloudMessagingService.this)) {
                                    TestReadySyncData testReadySyncData = jsonMapper.fromJson(notificationJson, TestReadySyncData.class);

                                    if (testReadySyncData != null) {
                                        DebugHandler.Log("new live test is not null");
                                        createNotificationForLiveTestReadySync(gcmNotification, testReadySyncData);
                                    } else {
                                        DebugHandler.Log("unable to parse test ready notification");
                                    }
                                }
                                return;
                            } else if (gcmNotification.notification_type == NotificationConstants.UPDATE_NOTIFICATION) {
                                DebugHandler.Log("new_update for app is ready.");
                                NotificationsCommon notificationsCommon = new NotificationsCommon(GoogleCloudMessagingService.this);
                                notificationsCommon.InsertNotification(gcmNotification, true, false);
                                createUpdateNotification(gcmNotification);

                                return;
                            } else if (gcmNotification.notification_type == NotificationConstants.JOB_NOTIFICATION || gcmNotification.notification_type == NotificationConstants.EXAM_NOTIFICATION) {

                                // Job and exam messages share one stored group (2) and one system
                                // notification id (1005), so both feed the same summary.
                                NotificationsCommon notificationsCommon = new NotificationsCommon(GoogleCloudMessagingService.this);
                                notificationsCommon.InsertNotification(gcmNotification, true, false);
                                // The unread count is read after this message is stored, so it can
                                // already include it.
                                Integer notificationCount = notificationsCommon.getLastSevenDaysUnreadNotificationsCount(2);

                                DebugHandler.Log("Its a message");
                                // showNotificationToUser reads only static helpers and the context
                                // from IxsaNoApp. Calling it on a fresh instance therefore gives
                                // the same answer as calling it on this one.
                                if (new GoogleCloudMessagingService().showNotificationToUser(gcmNotification)) {
                                    // Image messages are posted on their own and never enter the
                                    // shared title list, so they never count toward the summary.
                                    if (gcmNotification.is_image != 1) {

                                        // Titles are inserted at the front, keeping the newest
                                        // first. A title already in the list is neither moved nor
                                        // added again, so the list holds no duplicates. Example:
                                        // list [B, A] and new title C gives [C, B, A]; a repeat of
                                        // A leaves it unchanged.
                                        if(!NotificationsCommon.ExamAlertNotificationList.contains(gcmNotification.notification_title))
                                            NotificationsCommon.ExamAlertNotificationList.add(0, gcmNotification.notification_title);
                                    }

                                    // Posting is further gated per type and language by
                                    // getLastNotifiedDifference. Storage and the title list have
                                    // already been updated either way.
                                    if(NotificationsCommon.getLastNotifiedDifference(gcmNotification.notification_type,gcmNotification.notification_language_id)) {

                                        createExamAlertNotification(gcmNotification, NotificationsCommon.ExamAlertNotificationList, notificationCount);
                                    }
                                }

                                return;

                            } else if (gcmNotification.notification_type == NotificationConstants.ANNOUNCEMENT_NOTIFICATION ||
                                    gcmNotification.notification_type == NotificationConstants.TEST_SERIES_NOTIFICATION
                                    || gcmNotification.notification_type == NotificationConstants.NEW_EBOOK_NOTIFICATION
                                    || gcmNotification.notification_type == NotificationConstants.HOME_DELIVERY_NOTIFICATION
                                    || gcmNotification.notification_type == NotificationConstants.QUESTION_BANK_NOTIFICATION
                                    || gcmNotification.notification_type == NotificationConstants.PRICE_CHANGE_NOTIFICATION
                                    || gcmNotification.notification_type == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {

                                // Becomes true for every type in this group except price changes,
                                // which update a price but raise no notification.
                                boolean isAnnouncementNotification = false;

                                NotificationsCommon notificationsCommon = new NotificationsCommon(GoogleCloudMessagingService.this);
                                notificationsCommon.InsertNotification(gcmNotification, true, false);
                                // Group 3 covers the announcement-like types. As with exams, the
                                // count is read after storing this message.
                                Integer notificationCount = notificationsCommon.getLastSevenDaysUnreadNotificationsCount(3);


                                DebugHandler.Log("Received announcement !!");

                                if (gcmNotification.notification_type == NotificationConstants.PRICE_CHANGE_NOTIFICATION) {

                                    // Applies the new price to the stored product before the flag
                                    // check below, so the price changes even when no notification
                                    // is posted.
                                    ProductCommon.changePrice(GoogleCloudMessagingService.this, gcmNotification.price,gcmNotification.product_id);

                                } else {
                                    isAnnouncementNotification = true;
                                }

                                // Both the exam filter and a non-price type are required. When
                                // either fails, the message has still been stored.
                                if (new GoogleCloudMessagingService().showNotificationToUser(gcmNotification) && isAnnouncementNotification)
                                {

                                    DebugHandler.Log("Notification ON for announcement");

                                    if (gcmNotification.is_image != 1) {
                                        DebugHandler.Log("Non Image announcement received");

                                        // Unlike the exam and article lists, announcement titles
                                        // are appended at the end, so the newest is last;
                                        // createAnnouncementNotification reads the list from the
                                        // end for that reason. Example: [A, B] plus C gives [A, B,
                                        // C].
                                        if (!NotificationsCommon.AnnouncementNotificationList.contains(gcmNotification.notification_title)) {
                                            // A failure to add is logged and the method goes on,
                                            // so the notification may then be built from the
                                            // unchanged list.
                                            try {

                                                NotificationsCommon.AnnouncementNotificationList.add(gcmNotification.notification_title);
                                            } catch (Exception e) {
                                                DebugHandler.LogException(e);
                                            }
                                            DebugHandler.Log("Annnouncement to be shown first time");

                                        } else {
                                            DebugHandler.Log("Announcement already shown as notification");
                                        }
                                    }
                                    // As with exams, getLastNotifiedDifference decides only
                                    // whether the system notification is posted.
                                    if(
                                            NotificationsCommon.getLastNotifiedDifference(gcmNotification.notification_type,gcmNotification.notification_language_id)
                                            ){

                                        createAnnouncementNotification(gcmNotification, NotificationsCommon.AnnouncementNotificationList, notificationCount);
                                    }

                                } else {
                                    DebugHandler.Log("Notification not be shown for selected exams");
                                }
                                return;
                            } else if (gcmNotification.notification_type == NotificationConstants.ARTICLE_NOTIFICATION) {

                                NotificationsCommon notificationsCommon = new NotificationsCommon(GoogleCloudMessagingService.this);

                                // Unlike the exam and announcement branches, this count is read
                                // before the new article is stored.
                                Integer notificationCount = notificationsCommon.getLastSevenDaysUnreadNotificationsCount(1);
                                boolean showArticleNotification = false;

                                // A message whose notification_id and notification_modified pair
                                // is already stored is skipped entirely. A resent article
                                // therefore neither updates the list nor posts again. Each call
                                // here builds a fresh NotificationsCommon helper.
                                if (!new NotificationsCommon(GoogleCloudMessagingService.this).IsDuplicateNotification(gcmNotification.notification_id,gcmNotification.notification_modified))
                                {
                                    new NotificationsCommon(GoogleCloudMessagingService.this).InsertNotification(gcmNotification, true, false);
                                    // Only articles that pass the exam filter enter the title
                                    // list, and they go to the front, newest first. Unlike exams,
                                    // image articles are added too.
                                    if(new GoogleCloudMessagingService().showNotificationToUser(gcmNotification)) {
                                        showArticleNotification = true;
                                        if (!NotificationsCommon.ArticleNotificationList.contains(gcmNotification.notification_title))
                                            NotificationsCommon.ArticleNotificationList.add(0, gcmNotification.notification_title);
                                    }
                                }
                                else{
                                    DebugHandler.Log("Notification is already exist");
                                }



                                // Both the earlier checks and the gate must pass. A duplicate
                                // leaves showArticleNotification false, so nothing is posted.
                                if(showArticleNotification &&
                                        NotificationsCommon.getLastNotifiedDifference(gcmNotification.notification_type,gcmNotification.notification_language_id)
                                        ) {

                                    createArticleNotification(gcmNotification, NotificationsCommon.ArticleNotificationList, notificationCount);
                                }


                                return;

                            }

                            else if (gcmNotification.notification_type == NotificationConstants.COMMUNITY_QUESTION_DELETE) {

                                // Question and answer deletions act on local data only. Since they
                                // sit inside the language check above, they apply only to messages
                                // in the current medium.
                                AskAnswerCommon.DeleteQuestion(gcmNotification.question_id, GoogleCloudMessagingService.this);

                                return;

                            }

                            else if (gcmNotification.notification_type == NotificationConstants.COMMUNITY_ANSWER_DELETE) {

                                AskAnswerCommon.DeleteAnswer(gcmNotification.answer_id, GoogleCloudMessagingService.this);

                                return;
                            }
                            else if(gcmNotification.notification_type ==  NotificationConstants.ANSWER_NOTIFICATION){
                                DebugHandler.Log("answer notification");
                                // The same JSON is read again as SyncAnswersResonseData to reach
                                // answers_info.
                                SyncAnswersResonseData syncAnswersResonseData = jsonMapper.fromJson(notificationJson, SyncAnswersResonseData.class);


                                // Answers are inserted for the current medium whether or not a
                                // user is logged in; only the notification needs a login.
                                AskAnswerCommon.InsertAnswers(GoogleCloudMessagingService.this, syncAnswersResonseData, LanguageManager.getLanguageMediumType(GoogleCloudMessagingService.this));

                                if (AccountCommon.IsLoggedIn(GoogleCloudMessagingService.this)) {
                                    AskedQuestionReply askedQuestionReply = null;
                                    try {
                                        if (syncAnswersResonseData.answers_info != null) {
                                            // The loop keeps the reply of the last key visited, so
                                            // when answers_info holds several replies only that
                                            // one is shown.
                                            for (String hash : syncAnswersResonseData.answers_info.keySet()) {
                                                askedQuestionReply = syncAnswersResonseData.answers_info.get(hash);
                                            }

                                            // Called even when answers_info is empty. The reply is
                                            // then null, which throws inside
                                            // createNotificationForAnswers and is logged there.
                                            createNotificationForAnswers(gcmNotification, askedQuestionReply);
                                        }
                                    } catch (Exception e) {
                                        DebugHandler.LogException(e);
                                    }
                                }

                                return;

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from parsing, storage or building a notification ends handling here.
            // Data stored before the failure stays stored.
            DebugHandler.LogException(e);
        } finally {
            // Runs after every return in the try above, so the wakeful hand-off with the receiver
            // is completed whichever branch ran.
            GoogleCloudMessageBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * This function is used to create notification for mock test ready
     *
     * @param gcmNotification
     * @param testReadySyncData
     */
    private void createNotificationForMockTestReadySync(GcmNotification gcmNotification, TestReadySyncData testReadySyncData) {

        DebugHandler.Log("Creating Mock test ready notification");

        DebugHandler.Log("App Launch detect-mock test ready to sync found for localytics");

        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        Intent intent;
        intent = new Intent(this, MockTestLaunchListActivity.class);
        // test_type_id and model_test_id come from TestReadySyncData, not from GcmNotification.
        intent.putExtra(IntentConstants.TEST_TYPE_ID, testReadySyncData.test_type_id);
        intent.putExtra(IntentConstants.MODEL_TEST_ID, testReadySyncData.model_test_id);
        // need_refresh is set to 1 here and in the intents built by the live test, current affair
        // and store paths below.
        intent.putExtra("need_refresh", 1);

        // These three source extras are attached to most notification targets in this class. They
        // carry the notification source constant, the message type and the server notification id.
        intent.putExtra("source_id",IntentConstants.SourceNotification);
        intent.putExtra("source_notif_type",gcmNotification.notification_type);
        intent.putExtra("notificationId",gcmNotification.notification_id);

        // Builds the back stack from the parent chain declared for MockTestLaunchListActivity, so
        // Back from the opened screen follows that chain.
        stackBuilder.addParentStack(MockTestLaunchListActivity.class);

        stackBuilder.addNextIntent(intent);
        // model_test_id is both the request code and, further down, the notification id. A repeat
        // message for the same model test replaces the earlier notification, with
        // FLAG_UPDATE_CURRENT refreshing the PendingIntent extras. Different tests each keep their
        // own notification.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                testReadySyncData.model_test_id,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentTitle(gcmNotification.notification_title);
        mBuilder.setColor(Color.parseColor("#3DA0E9"));
        mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
        // The description must be non-null: toString on null throws, and onHandleIntent then logs
        // it without any notification posted.
        mBuilder.setStyle(
                new NotificationCompat.BigTextStyle()
                        .bigText(Html.fromHtml(gcmNotification.notification_description.toString()))
        );

        mNotifyManager.notify(testReadySyncData.model_test_id, mBuilder.build());
        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Mock-Test-Ready");
    }

    /**
     * This function is used to create notification for live test ready
     *
     * @param gcmNotification
     * @param testReadySyncData
     */
    private void createNotificationForLiveTestReadySync(GcmNotification gcmNotification, TestReadySyncData testReadySyncData) {
        // Builds the same notification as createNotificationForMockTestReadySync, with the same
        // target activity, extras, request code and id scheme.
        DebugHandler.Log("Creating Live test ready notification");
        DebugHandler.Log("App Launch detect-live test ready sync found for localytics");

        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        Intent intent;
        intent = new Intent(this, MockTestLaunchListActivity.class);
        intent.putExtra(IntentConstants.TEST_TYPE_ID, testReadySyncData.test_type_id);
        intent.putExtra(IntentConstants.MODEL_TEST_ID, testReadySyncData.model_test_id);
        intent.putExtra("need_refresh", 1);

        intent.putExtra("source_id",IntentConstants.SourceNotification);
        intent.putExtra("source_notif_type",gcmNotification.notification_type);
        intent.putExtra("notificationId",gcmNotification.notification_id);

        stackBuilder.addParentStack(MockTestLaunchListActivity.class);

        stackBuilder.addNextIntent(intent);
        // Shares the model_test_id request code and notification id scheme with the mock test
        // builder. A live test and a mock test with the same model_test_id therefore replace each
        // other's notification.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                testReadySyncData.model_test_id,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentTitle(gcmNotification.notification_title);
        mBuilder.setColor(Color.parseColor("#3DA0E9"));
        mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
        mBuilder.setStyle(
                new NotificationCompat.BigTextStyle()
                        .bigText(Html.fromHtml(gcmNotification.notification_description.toString()))
        );

        mNotifyManager.notify(testReadySyncData.model_test_id, mBuilder.build());
        // This label is the only difference from the mock test builder.
        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Live-Test-Ready");
    }

    /**
     * This function is used to create notification for CA sync message
     *
     * @param gcmNotification
     */
    private void createNotificationForCASync(GcmNotification gcmNotification) {
        DebugHandler.Log("App Launch detect-ca sync found for localytics");
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        Intent intent;
        intent = new Intent(this, CurrentAffairActivity.class);
        // The QC id comes from LanguageManager for the current medium rather than from the
        // message.
        intent.putExtra(IntentConstants.QC_ID, LanguageManager.getCurrentAffairsQCID(this));
        intent.putExtra("need_refresh", 1);

        intent.putExtra("source_id",IntentConstants.SourceNotification);
        intent.putExtra("source_notif_type",gcmNotification.notification_type);
        intent.putExtra("notificationId",gcmNotification.notification_id);

        stackBuilder.addParentStack(CurrentAffairActivity.class);

        stackBuilder.addNextIntent(intent);
        // The fixed request code and notification id 20 keep a single notification for these
        // messages; each new one replaces the last.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                20,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentIntent(resultPendingIntent);
        // Title and body come from string resources, not from the message text.
        mBuilder.setContentTitle(getString(R.string.daily_questions_title));
        mBuilder.setColor(Color.parseColor("#3DA0E9"));
        mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
        mBuilder.setContentText(Html.fromHtml(getString(R.string.daily_questions_description)));

        mNotifyManager.notify(20, mBuilder.build());
        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Current-Affair-Ready");

    }

    /**
     * This function is used to create notification for app update available
     *
     * @param gcmNotification
     */
    private void createUpdateNotification(GcmNotification gcmNotification) {
        DebugHandler.Log("App Launch1 detect-update notification found for localytics");
        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

        DebugHandler.Log(appPackageName);

        DebugHandler.Log("Creating notification");

        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        Intent intent;
        try {
            // The market: scheme opens the store app directly. A null from resolveActivity means
            // no installed app handles it, and the explicit throw routes that case into the
            // fallback below.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            if (intent.resolveActivity(getPackageManager()) == null)
                throw new android.content.ActivityNotFoundException();
        } catch (android.content.ActivityNotFoundException anfe) {
            DebugHandler.Log("market not found");
            // Falls back to the web page of the same listing, which a browser can open.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
        }

        // No parent stack is added, so the task stack holds only the store intent.
        stackBuilder.addNextIntent(intent);
        // notification_id is both request code and notification id, so each update message gets
        // its own notification.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                gcmNotification.notification_id,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this);




        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentTitle(gcmNotification.notification_title);
        mBuilder.setColor(Color.parseColor("#3DA0E9"));
        mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());

        // The image link is pulled from the description HTML, so the description must be non-null
        // here.
        String imageURL = NotificationsCommon.getNotificationImageHref(gcmNotification.notification_description.toString());

        Bitmap bitmap = null;

        try {
            // The image is fetched synchronously on the service's worker thread. Any failure is
            // logged and leaves bitmap null, and the notification falls back to plain text.
            bitmap = decodeBitmapFromUrl(imageURL);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        if (bitmap != null) {
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
            s.bigPicture(bitmap);
            s.setBigContentTitle(gcmNotification.notification_title);
            s.setSummaryText(gcmNotification.notification_summary);
            mBuilder.setStyle(s);
        } else {
            mBuilder.setContentText(Html.fromHtml(gcmNotification.notification_description));
        }

        Notification notification = mBuilder.build();
        // Adds auto-cancel through the raw flags, so a tap dismisses the notification.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        mNotifyManager.notify(gcmNotification.notification_id, notification);
        try{
            AnnouncementsModel announcementsModel = new AnnouncementsModel();
            announcementsModel.setTitle(gcmNotification.notification_title);
            announcementsModel.setTimeStamp(System.currentTimeMillis());
            announcementsModel.setNotifid(gcmNotification.notification_id);
            // The stored product id is the hash of the notification id's decimal string. Example:
            // id 42 gives "42".hashCode() = 52*31 + 50 = 1662. The same hash is passed to
            // createDocument below as the document key.
            announcementsModel.setProductId(Integer.toString(gcmNotification.notification_id).hashCode());
            announcementsModel.setProductType(Integer.toString(NotificationConstants.UPDATE_NOTIFICATION));
            announcementsModel.setContentText(gcmNotification.notification_description);

            Gson jsonMapper = new Gson();
            Type t = new TypeToken<AnnouncementsModel>() {}.getType();
            String jsonDoc = jsonMapper.toJson(announcementsModel, t);
            try {
                // The new-announcement counter is bumped before the document is written, so it is
                // incremented even if createDocument then throws.
                SyncAlarmCommon.updateNewAnnouncementCount(getApplicationContext());
                // Stored under the update type and the message's own language. Individual
                // messages, by contrast, are written once per language.
                AnnouncementsWrapper.getInstance().createDocument(
                        Integer.toString(NotificationConstants.UPDATE_NOTIFICATION),
                        jsonDoc,
                        Integer.toString(gcmNotification.notification_id).hashCode(),
                        gcmNotification.notification_language_id
                );
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }

        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "App-Update");
    }


    /**
     * This function is used to create notification for Exam Alert
     *
     * @param gcmNotification
     * @param examAlertTitleList
     * @param unreadNotifictionscount
     */
    private void createExamAlertNotification(GcmNotification gcmNotification, List<String> examAlertTitleList,Integer unreadNotifictionscount) {
        DebugHandler.Log("App Launch detect-exam alert notification found for localytics");
        List<String> inboxStyleLines;


        // With no description, a background thread is started to fetch details for this
        // notification id. The notification is built at once without waiting for it.
        if (gcmNotification.notification_description == null || gcmNotification.notification_description.equals(""))
        {
            NotificationDetailDownloadThread notificationDetailDownloadThread = new NotificationDetailDownloadThread(getBaseContext(), gcmNotification.notification_id);
            notificationDetailDownloadThread.start();
        }

        // Image messages get their own notification keyed by notification_id and are never
        // grouped.
        if (gcmNotification.is_image == 1) {


            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(this, HomePageNotificationDetailActivity.class);
            intent.putExtra("notification_id", gcmNotification.notification_id);
            intent.putExtra("notification_type", gcmNotification.notification_type);
            intent.putExtra("notification_title", gcmNotification.notification_title);

            intent.putExtra("source_id",IntentConstants.SourceNotification);
            intent.putExtra("source_notif_type", gcmNotification.notification_type);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            stackBuilder.addParentStack(HomeActivity.class);

            stackBuilder.addNextIntent(intent);
            // Request code 2 is shared by all exam alert targets. The latest exam PendingIntent
            // for the same activity replaces the extras of an earlier one.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    2,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            NotificationCompat.Builder mBuilder;
            mBuilder = new NotificationCompat.Builder(this);

            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setColor(Color.parseColor("#3DA0E9"));
            mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            mBuilder.setAutoCancel(true);
            mBuilder.setContentText(gcmNotification.notification_summary);



            // Image messages need a description, since the image link is read from it; toString on
            // a null description throws out of this method.
            String imageURL = NotificationsCommon.getNotificationImageHref(gcmNotification.notification_description.toString());

            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
            s.setBigContentTitle(gcmNotification.notification_title);
            s.setSummaryText(gcmNotification.notification_summary);
            Bitmap bitmap = null;

            try {
                bitmap = decodeBitmapFromUrl(imageURL);
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            s.bigPicture(bitmap);
            mBuilder.setStyle(s);

            mNotifyManager.notify(gcmNotification.notification_id, mBuilder.build());
        } else {

            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            PendingIntent resultPendingIntent;

            NotificationCompat.Builder mBuilder;
            mBuilder = new NotificationCompat.Builder(this);

            // Two or more collected titles switch to a summary that opens the notification list. A
            // single title or a null list opens that one alert directly.
            if (examAlertTitleList != null && examAlertTitleList.size() >= 2) {

                Intent intent =  new Intent(this, NotificationListActivity.class);
                // Group number 2 matches the unread count query and the dismiss events used for
                // exam alerts.
                intent.putExtra("notification_group", 2);

                intent.putExtra("source_id",IntentConstants.SourceNotification);
                intent.putExtra("source_notif_type",gcmNotification.notification_type);
                intent.putExtra("notificationId",gcmNotification.notification_id);

                TaskStackBuilder stackBuilder1 = TaskStackBuilder.create(this);

                stackBuilder1.addParentStack(HomeActivity.class);

                stackBuilder1.addNextIntent(intent);
                resultPendingIntent = stackBuilder1.getPendingIntent(
                        2,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );




                // A new builder replaces the one created above, so only settings made from here on
                // apply.
                mBuilder = new NotificationCompat.Builder(this);

                mBuilder.setContentIntent(resultPendingIntent);
                mBuilder.setColor(Color.parseColor("#3DA0E9"));
                mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                mBuilder.setAutoCancel(true);
                mBuilder.setGroup(EXAM_NOTIFICATION_GROUP);

                // The dismiss event reports group 2 and the number of titles listed, for example 3
                // when three titles are shown.
                mBuilder.setDeleteIntent(new NotificationsCommon(this).createOnDismissedEvent(2, examAlertTitleList.size()));
                // The title is the list size followed by the new_job_alerts string, for example "3
                // " plus that string for three titles.
                mBuilder.setContentTitle(examAlertTitleList.size() + " " + getString(R.string.new_job_alerts));
                mBuilder.setContentText(examAlertTitleList.get(0)); // Most recent title is set at the first position



                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

                inboxStyle.setBigContentTitle(examAlertTitleList.size() + " " + getString(R.string.new_job_alerts));
                inboxStyleLines = examAlertTitleList;


                // Adds every title to the InboxStyle
                if (inboxStyleLines != null && inboxStyleLines.size() > 0) {
                    // Lines are added in list order, which is newest first for this list.
                    for (int i = 0; i < inboxStyleLines.size(); ++i) {
                        DebugHandler.Log("Notifiication Title:" + inboxStyleLines.get(i));
                        inboxStyle.addLine(inboxStyleLines.get(i));
                    }
                }

                // Add summary text of the unread notifications count



                if (unreadNotifictionscount!=null&&unreadNotifictionscount>0) {
                    // A count of exactly 1 uses the unread_job_alert string and any larger count
                    // uses unread_job_alerts. Null, zero or negative counts leave no summary text
                    // and mark the post as non-summary. Example: a count of 4 gives "4 " plus
                    // unread_job_alerts.
                    if (unreadNotifictionscount == 1) {
                        inboxStyle.setSummaryText(
                                unreadNotifictionscount + " "
                                        + getString(R.string.unread_job_alert)
                        );
                    } else {
                        inboxStyle.setSummaryText(
                                unreadNotifictionscount + " "
                                        + getString(R.string.unread_job_alerts)
                        );
                    }
                    mBuilder.setGroupSummary(true);
                }
                else
                {
                    mBuilder.setGroupSummary(false);
                }

                mBuilder.setStyle(inboxStyle);

                // Fixed id 1005 for both exam layouts, so each new exam alert replaces the
                // previous summary or single alert rather than stacking.
                mNotifyManager.notify(1005, mBuilder.build());

            } else {

                Intent intent;
                // A single alert opens its detail screen with the server notification id, its
                // type, its title and group 2.
                intent = new Intent(this, HomePageNotificationDetailActivity.class);
                intent.putExtra("notification_id", gcmNotification.notification_id);
                intent.putExtra("notification_type", gcmNotification.notification_type);
                intent.putExtra("notification_title", gcmNotification.notification_title);

                intent.putExtra("source_id",IntentConstants.SourceNotification);
                intent.putExtra("source_notif_type", gcmNotification.notification_type);
                intent.putExtra("notification_group", 2);

                stackBuilder.addParentStack(HomeActivity.class);

                stackBuilder.addNextIntent(intent);
                resultPendingIntent = stackBuilder.getPendingIntent(
                        2,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );


                mBuilder = new NotificationCompat.Builder(this);

                mBuilder.setContentIntent(resultPendingIntent);
                mBuilder.setColor(Color.parseColor("#3DA0E9"));
                mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                mBuilder.setAutoCancel(true);
                mBuilder.setGroup(EXAM_NOTIFICATION_GROUP);

                mBuilder.setContentTitle(getString(R.string.new_job_alert));
                // The title is rendered through Html.fromHtml here, while the summary layout uses
                // the raw title strings from the list.
                mBuilder.setContentText(Html.fromHtml(gcmNotification.notification_title));

                // The dismiss event reports one item for the single-alert layout.
                mBuilder.setDeleteIntent(new NotificationsCommon(this).createOnDismissedEvent(2, 1));

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

                inboxStyle.setBigContentTitle(getString(R.string.new_job_alert));
                inboxStyle.addLine(Html.fromHtml(gcmNotification.notification_title));

                // Add text of the unread notifications count

                if (unreadNotifictionscount!=null&&unreadNotifictionscount>0) {

                    if (unreadNotifictionscount == 1) {

                        inboxStyle.setSummaryText(
                                unreadNotifictionscount + " "
                                        + getString(R.string.unread_job_alert)
                        );
                    } else {

                        inboxStyle.setSummaryText(
                                unreadNotifictionscount + " "
                                        + getString(R.string.unread_job_alerts)
                        );
                    }

                    mBuilder.setGroupSummary(true);
                }
                else
                {
                    mBuilder.setGroupSummary(false);
                }

                mBuilder.setStyle(inboxStyle);

                mNotifyManager.notify(1005, mBuilder.build());
            }
        }
        // Sent once per call, whichever layout was posted.
        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Exam-Alert");

    }

    // Creates a notification for a deep link or external url message
    private void createLocalyticsNotification(Intent intent) {
        try {
            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears the previous notification with id 12 before building the new one. An
            // externalurl notification uses id 11 and is not cleared here.
            mNotifyManager.cancel(12);
            String notificationTitle = getString(R.string.ixsano);
            try {
                // The title extra overrides the app name string when present.
                notificationTitle = intent.hasExtra("gcm.notification.title") ? intent.getStringExtra("gcm.notification.title") : notificationTitle;
            } catch (Exception e) {
                e.printStackTrace();
            }
            PendingIntent resultPendingIntent;
            NotificationCompat.Builder mBuilder;
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            Intent notifyIntent = null;
            // Defaults, replaced by whichever branch below matches.
            int notificationId = 12;
            String notificationType = "Custom/Firebase";
            String deepLinkText = "";
            String externalUrl = "";
            String externalUrlBrowser = "";
            // Checked in this order: deeplink, then externalurl, then externalurlbrowser.
            // onHandleIntent only calls this method when one of them is present, so one branch
            // sets notifyIntent.
            if (intent.hasExtra("deeplink")) {
                deepLinkText = intent.getStringExtra("deeplink");
                Uri deepLinkURI = Uri.parse(deepLinkText);
                // Parsing into a Uri and back yields the string form produced by Uri. That is what
                // LaunchActivity receives, together with isDeeplink set to true.
                deepLinkText = deepLinkURI.toString();
                notifyIntent = new Intent(this, LaunchActivity.class);
                notifyIntent.putExtra(AnalyticsConstants.LOCALYTICS_DEEP_LINK, deepLinkText);
                notifyIntent.putExtra("isDeeplink", true);
                notificationId = 12;
            } else if (intent.hasExtra("externalurl")) {
                externalUrl = intent.getStringExtra("externalurl");
                Uri externalUrlURI = Uri.parse(externalUrl);
                externalUrl = externalUrlURI.toString();
                // externalurl opens inside the app's web view screen. externalurlbrowser instead
                // hands the link to whatever app handles ACTION_VIEW.
                notifyIntent = new Intent(this, CustomWebViewActivity.class);
                notifyIntent.putExtra(IntentConstants.LinkToLoad, externalUrl);
                notificationId = 11;
            } else if (intent.hasExtra("externalurlbrowser")) {
                externalUrlBrowser = intent.getStringExtra("externalurlbrowser");
                notifyIntent = new Intent(Intent.ACTION_VIEW);
                notifyIntent.setData(Uri.parse(externalUrlBrowser));
                notificationId = 12;
            }
            // Both extras carry the source constant for these link messages.
            notifyIntent.putExtra("source_notif_type", IntentConstants.SourceNotification);
            notifyIntent.putExtra("source_id", IntentConstants.SourceNotification);
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addNextIntent(notifyIntent);
            // The request code equals the notification id, 12 or 11.
            resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setColor(Color.parseColor("#3DA0E9"));
            mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            mBuilder.setAutoCancel(true);
            String message = intent.getStringExtra("message");
            // A fixed count of 2 is set on every link notification.
            mBuilder.setNumber(2);
            mBuilder.setContentTitle(notificationTitle);
            // With imageurl the big picture style is used, its image fetched on this thread, and a
            // failed fetch leaves the bitmap null. Without it, the message is shown as expandable
            // big text.
            if (intent.hasExtra("imageurl")) {
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                String imageURL = intent.getStringExtra("imageurl");
                imageURL = Uri.parse(imageURL).toString();
                Bitmap bitmap = null;
                try {
                    bitmap = decodeBitmapFromUrl(imageURL);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                s.bigPicture(bitmap);
                s.setBigContentTitle(notificationTitle);
                s.setSummaryText(Html.fromHtml(message));
                mBuilder.setStyle(s);
                mBuilder.setContentText(Html.fromHtml(message));
                notificationType = "Custom/Firebase_image";
            } else {
                mBuilder.setContentText(Html.fromHtml(message));
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(Html.fromHtml(message));

                mBuilder.setStyle(bigTextStyle);
            }
            // Dismissal is reported with group 12 and one item.
            mBuilder.setDeleteIntent(new NotificationsCommon(this).createOnDismissedEvent(12, 1));
            mNotifyManager.notify(notificationId, mBuilder.build());
            // The event label records whether an image was attached.
            AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext (), "GCM Message", "GCM Received", notificationType);
        } catch (Exception e) {
            // Failures in building or posting are logged here, so they never reach
            // onHandleIntent's catch.
            DebugHandler.LogException(e);
        }
    }

    /**
     * This function is used to create notification for Article
     *
     * @param gcmNotification
     * @param articleTitleList
     * @param unreadNotificationscount
     */
    private void createArticleNotification(final GcmNotification gcmNotification, List<String> articleTitleList,Integer unreadNotificationscount) {
        DebugHandler.Log("App Launch detect-article notification found for localytics");
        NotificationCompat.Builder mBuilder;
        // Posts through NotificationManagerCompat rather than the platform NotificationManager
        // used by the other builders.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        mBuilder = new NotificationCompat.Builder(this);

        PendingIntent resultPendingIntent;

        // The same background detail fetch as for exam alerts when the description is missing.
        if (gcmNotification.notification_description == null || gcmNotification.notification_description.equals("")) {
            NotificationDetailDownloadThread notificationDetailDownloadThread = new NotificationDetailDownloadThread(getBaseContext(), gcmNotification.notification_id);
            notificationDetailDownloadThread.start();
        }

        // As with exams, two or more titles switch to a summary that opens the notification list
        // with group 1. Otherwise the single article opens in its detail screen.
        if (articleTitleList != null && articleTitleList.size() >= 2) {

            Intent intent = new Intent(this, NotificationListActivity.class);
            intent.putExtra("notification_group", 1);

            TaskStackBuilder stackBuilder1 = TaskStackBuilder.create(this);

            intent.putExtra("source_id",IntentConstants.SourceNotification);
            intent.putExtra("source_notif_type", gcmNotification.notification_type);
            intent.putExtra("notificationId", gcmNotification.notification_id);

            stackBuilder1.addParentStack(HomeActivity.class);

            stackBuilder1.addNextIntent(intent);
            // Request code 1 is shared by the article summary and single intents.
            resultPendingIntent = stackBuilder1.getPendingIntent(
                    1,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );


            NotificationCompat.InboxStyle inboxStyle;
            mBuilder = new NotificationCompat.Builder(this);



            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setColor(Color.parseColor("#3DA0E9"));
            mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(articleTitleList.size() + " " + getString(R.string.new_article_title));

            // Dismissal reports group 1 and the number of titles shown.
            mBuilder.setDeleteIntent(new NotificationsCommon(this).createOnDismissedEvent(1, articleTitleList.size()));
            // The first entry is the newest article, since titles are inserted at the front.
            mBuilder.setContentText(articleTitleList.get(0));

            inboxStyle = new NotificationCompat.InboxStyle();

            inboxStyle.setBigContentTitle(articleTitleList.size() + " " + getString(R.string.new_article_title));

            List<String> inboxStyleLines = articleTitleList;


            // Adds every title to the InboxStyle
            if (inboxStyleLines != null && inboxStyleLines.size() > 0) {
                for (int i = 0; i < inboxStyleLines.size(); ++i) {
                    DebugHandler.Log("Notifiication Title:" + inboxStyleLines.get(i));
                    inboxStyle.addLine(inboxStyleLines.get(i));
                }
            }

            // Add summary text of the unread notifications count

            if (unreadNotificationscount!=null&&unreadNotificationscount>0) {

                // The same singular or plural choice as for exam alerts, using the article
                // strings.
                if (unreadNotificationscount == 1) {

                    inboxStyle.setSummaryText(
                            unreadNotificationscount + " "
                                    + getString(R.string.unread_article_alert)
                    );

                } else {

                    inboxStyle.setSummaryText(
                            unreadNotificationscount + " "
                                    + getString(R.string.unread_article_alerts)
                    );
                }

                mBuilder.setGroupSummary(true);
            }
            else
            {
                mBuilder.setGroupSummary(false);
            }


            mBuilder.setStyle(inboxStyle);
            mBuilder.setGroup(ARTICLES_NOTIFICATION_GROUP);

            // Fixed id 1003 for both layouts, so a new article replaces the previous summary or
            // single notification.
            notificationManager.notify(1003, mBuilder.build());
        } else {

            DebugHandler.Log("Creating notification");

            Intent intent = new Intent(this, HomePageNotificationDetailActivity.class);
            intent.putExtra("notification_id", gcmNotification.notification_id);
            intent.putExtra("notification_type", gcmNotification.notification_type);
            intent.putExtra("notification_title", gcmNotification.notification_title);

            intent.putExtra("source_id",IntentConstants.SourceNotification);
            intent.putExtra("source_notif_type", gcmNotification.notification_type);
            // Group 1 matches the unread count query and the dismiss events used for articles.
            intent.putExtra("notification_group", 1);
            stackBuilder.addParentStack(HomeActivity.class);

            stackBuilder.addNextIntent(intent);
            resultPendingIntent = stackBuilder.getPendingIntent(
                    1,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            NotificationCompat.InboxStyle inboxStyle;
            mBuilder = new NotificationCompat.Builder(this);



            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setColor(Color.parseColor("#3DA0E9"));
            mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            mBuilder.setAutoCancel(true);
            mBuilder.setGroup(ARTICLES_NOTIFICATION_GROUP);
            mBuilder.setContentTitle(getString(R.string.new_article_notification));
            mBuilder.setContentText(Html.fromHtml(gcmNotification.notification_title));

            mBuilder.setDeleteIntent(new NotificationsCommon(this).createOnDismissedEvent(1, 1));

            inboxStyle = new NotificationCompat.InboxStyle();

            inboxStyle.setBigContentTitle(getString(R.string.new_article_notification));
            inboxStyle.addLine(Html.fromHtml(gcmNotification.notification_title));


            // Add text of the unread notifications count

            if (unreadNotificationscount!=null&&unreadNotificationscount>0) {

                if (unreadNotificationscount == 1) {

                    inboxStyle.setSummaryText(
                            unreadNotificationscount + " "
                                    + getString(R.string.unread_article_alert)
                    );

                } else {

                    inboxStyle.setSummaryText(
                            unreadNotificationscount + " "
                                    + getString(R.string.unread_article_alerts)
                    );
                }
                mBuilder.setGroupSummary(true);
            }
            else
            {
                mBuilder.setGroupSummary(false);
            }


            mBuilder.setStyle(inboxStyle);
            notificationManager.notify(1003, mBuilder.build());
        }
        // Sent once per call for either layout.
        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Article");
    }

    /**
     * This function is used to create notification for announcement
     *
     * @param gcmNotification
     * @param articleTitleList
     * @param unreadNotificationscount
     */
    private void createAnnouncementNotification(GcmNotification gcmNotification, List<String> articleTitleList, Integer unreadNotificationscount) {

        DebugHandler.Log("Creating notification");
        DebugHandler.Log("App Launch detect-create announcement found for localytics");

        List<String> inboxStyleLines;

        // The same missing-description fetch as the other listed kinds.
        if (gcmNotification.notification_description == null || gcmNotification.notification_description.equals("")) {
            NotificationDetailDownloadThread notificationDetailDownloadThread = new NotificationDetailDownloadThread(getBaseContext(), gcmNotification.notification_id);
            notificationDetailDownloadThread.start();
        }

        // Image announcements open a screen chosen by type. Text announcements use the shared
        // title list below.
        if (gcmNotification.is_image == 1) {

            DebugHandler.Log("Received image notification");

            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = null;

            int notificationType = gcmNotification.notification_type;
            int productId = -1;
            // For image announcements, notification_app_url is the string from which product ids
            // are cut.
            String imageURL = gcmNotification.notification_app_url;
            int notificationId = gcmNotification.notification_id;

            if (notificationType == NotificationConstants.TEST_SERIES_NOTIFICATION) {

                // The product id is the text between the first "=" and the last "&" of the app
                // URL; for example "p?id=123&x=1" gives "123". A URL without "&" or with
                // non-numeric text there throws out of this method. onHandleIntent then logs it,
                // after the message was already stored.
                productId = Integer.parseInt(gcmNotification.notification_app_url.substring(gcmNotification.notification_app_url.indexOf("=") + 1, imageURL.lastIndexOf("&")));

                DebugHandler.Log("product id " + productId);

                intent = new Intent(this, ProductInfoActivity.class);
                intent.putExtra("exam_category", ProductCommon.getProductExamCategory(this, productId));
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);

                intent.putExtra("source_id",IntentConstants.SourceNotification);
                intent.putExtra("source_notif_type", gcmNotification.notification_type);

            } else if (notificationType == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {
                productId = Integer.parseInt(imageURL.substring(imageURL.indexOf("=") + 1, imageURL.lastIndexOf("&")));

                DebugHandler.Log("product id " + productId);

                // A status of 0 or -1 from GetMockTestSeriesStatus routes to the store list. Any
                // other status picks a screen from the user's registration and attempt state.
                int trainingStatusId = MockTestSyncCommon.GetMockTestSeriesStatus(this, productId);

                if(trainingStatusId != 0 && trainingStatusId != -1) {

                    try {
                        StudentAITSData studentAITSData = StudentAITSData.GetStudentAITSData(this, productId);
                        // Not registered opens registration. Registered but not attempted opens
                        // the time slot screen. Attempted opens the result screen.
                        if(!studentAITSData.isRegistered()) {
                            intent = new Intent(this, RegistrationSubmitTestSeries.class);
                            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                            intent.putExtra(IntentConstants.NEED_REGISTRATION, 0);

                            intent.putExtra("source_id",IntentConstants.SourceNotifications);
                            intent.putExtra("source_notif_type", gcmNotification.notification_type);
                            intent.putExtra("notificationId", gcmNotification.notification_id);
                        }
                        else if(!studentAITSData.isTestAttempted()) {

                            intent = new Intent(this, AITSTimeSlotTimerActivity.class);
                            intent.putExtra(IntentConstants.PRODUCT_ID,productId);

                            intent.putExtra("source_id",IntentConstants.SourceNotifications);
                            intent.putExtra("source_notif_type", gcmNotification.notification_type);
                            intent.putExtra("notificationId", gcmNotification.notification_id);
                        }
                        else {
                            // The result screen needs the mock test, test type and series ids read
                            // from AllIndiaTestInfo for this product.
                            AllIndiaTestInfo allIndiaTestInfo = AllIndiaTestInfo.getAitsInfo(this, productId);
                            intent =  new Intent(this, ResultAITSTimer.class);
                            intent.putExtra(IntentConstants.MODEL_TEST_ID, allIndiaTestInfo.getMockTestId());
                            intent.putExtra(IntentConstants.TEST_TYPE_ID, allIndiaTestInfo.getTestTypeId());
                            intent.putExtra(IntentConstants.LIVE_TEST_ID, allIndiaTestInfo.getAitsId()); // aits id
                            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                            intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                            intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                            intent.putExtra(IntentConstants.FINISHED, 1);


                            intent.putExtra("source_id",IntentConstants.SourceNotifications);
                            intent.putExtra("source_notif_type", gcmNotification.notification_type);
                            intent.putExtra("notificationId", gcmNotification.notification_id);

                            // If the result screen is already in the task, the screens above it
                            // are closed rather than a second copy stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                    } catch (OTException e) {
                        // A failed lookup is logged and leaves intent null, so the method returns
                        // below without posting.
                        DebugHandler.LogException(e);
                    }
                } else {
                    intent = new Intent(this, StoreActivity.class);
                    // Opens the store list with product_type 61, the exam category stored for this
                    // notification and need_refresh 1.
                    intent.putExtra("product_type", 61);

                    NotificationsCommon notificationCommon = new NotificationsCommon(this);
                    // The exam category is read from the stored notification, which onHandleIntent
                    // inserted before calling this method.
                    int examCategoryId = notificationCommon.getNotificationExamCategory(notificationId);

                    intent.putExtra("exam_category", examCategoryId);

                    intent.putExtra("need_refresh", 1);
                }

            } else if (notificationType == NotificationConstants.QUESTION_BANK_NOTIFICATION) {

                productId = Integer.parseInt(imageURL.substring(imageURL.indexOf("=") + 1, imageURL.lastIndexOf("&")));

                DebugHandler.Log("product id " + productId);

                intent = new Intent(this, ProductInfoActivity.class);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.putExtra("exam_category", ProductCommon.getProductExamCategory(this, productId));

            } else if (notificationType == NotificationConstants.NEW_EBOOK_NOTIFICATION) {

                productId = Integer.parseInt(imageURL.substring(imageURL.indexOf("=") + 1, imageURL.lastIndexOf("&")));

                DebugHandler.Log("product id " + productId);

                intent = new Intent(this, ProductInfoActivity.class);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.putExtra("exam_category", ProductCommon.getProductExamCategory(this, productId));

            } else if (notificationType == NotificationConstants.HOME_DELIVERY_NOTIFICATION) {

                productId = Integer.parseInt(imageURL.substring(imageURL.indexOf("=") + 1, imageURL.lastIndexOf("&")));

                DebugHandler.Log("product id " + productId);

                intent = new Intent(this, PdProductInfoActivity.class);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                // Passes this service's class name as calling_activity.
                if (getClass() != null) {
                    String fullName = this.getClass().getName();
                    intent.putExtra("calling_activity", fullName);
                }
                intent.putExtra("exam_category", ProductCommon.getProductExamCategory(this, productId));

            } else if (notificationType == NotificationConstants.UPDATE_NOTIFICATION) {

                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

                DebugHandler.Log(appPackageName);


                try {
                    // Unlike createUpdateNotification, this path builds only the market: link and
                    // makes no resolveActivity check.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                } catch (android.content.ActivityNotFoundException anfe) {
                    DebugHandler.Log("market not found");
                }
            } else if (notificationType == NotificationConstants.ANNOUNCEMENT_NOTIFICATION) {

                intent = new Intent(this, HomePageNotificationDetailActivity.class);
                intent.putExtra("notification_id", gcmNotification.notification_id);
                intent.putExtra("notification_type", gcmNotification.notification_type);
                intent.putExtra("notification_title", gcmNotification.notification_title);
                intent.putExtra("notification_group", 3);
            }

            // Types with no branch above leave intent null. The method then returns without
            // posting and without sending either analytics event.
            if(intent == null)
                return;

            // These common extras overwrite any source_id set by a branch above, since an Intent
            // keeps one value per key.
            intent.putExtra("source_id",IntentConstants.SourceNotification);
            intent.putExtra("source_notif_type", gcmNotification.notification_type);
            intent.putExtra("notificationId", gcmNotification.notification_id);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            stackBuilder.addParentStack(HomeActivity.class);

            stackBuilder.addNextIntent(intent);
            // Request code 3 is shared by all announcement targets. Targets of the same activity
            // therefore share one PendingIntent whose extras come from the latest call.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    3,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            NotificationCompat.Builder mBuilder;
            mBuilder = new NotificationCompat.Builder(this);



            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setColor(Color.parseColor("#3DA0E9"));
            mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            mBuilder.setAutoCancel(true);
            mBuilder.setContentText(gcmNotification.notification_summary);
            mBuilder.setContentTitle(gcmNotification.notification_title);
            mBuilder.setDeleteIntent(new NotificationsCommon(this).createOnDismissedEvent(3, 1));

            String actualHtmlContent = gcmNotification.notification_description.toString();

            Html.fromHtml(actualHtmlContent);

            // The big picture comes from the image link inside the description, not from
            // notification_app_url.
            String notificationImageUrl = NotificationsCommon.getNotificationImageHref(actualHtmlContent);

            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();

            s.setBigContentTitle(gcmNotification.notification_title);
            s.setSummaryText(gcmNotification.notification_summary);
            Bitmap bitmap = null;

            try {
                bitmap = decodeBitmapFromUrl(notificationImageUrl);
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            s.bigPicture(bitmap);
            mBuilder.setStyle(s);

            // Keyed by notification_id, so each image announcement stays as its own notification.
            mNotifyManager.notify(gcmNotification.notification_id, mBuilder.build());
            AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Announcement_image");
        } else {
            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            PendingIntent resultPendingIntent;
            NotificationCompat.Builder mBuilder;
            mBuilder = new NotificationCompat.Builder(this);

            // Two or more titles switch to a summary that opens HomeActivity with DEFAULT_TAB_NAME
            // 0. One title opens the detail screen instead.
            if (articleTitleList != null && articleTitleList.size() >= 2) {

                DebugHandler.Log("Total " + articleTitleList.size() + " announcements in list");

                Intent intent;
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra(IntentConstants.DEFAULT_TAB_NAME, 0);

                intent.putExtra("source_id",IntentConstants.SourceNotification);
                intent.putExtra("source_notif_type", gcmNotification.notification_type);
                intent.putExtra("notificationId", gcmNotification.notification_id);

                TaskStackBuilder stackBuilder1 = TaskStackBuilder.create(this);

                stackBuilder1.addParentStack(HomeActivity.class);

                stackBuilder1.addNextIntent(intent);
                resultPendingIntent = stackBuilder1.getPendingIntent(
                        3,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

                NotificationCompat.InboxStyle inboxStyle;
                mBuilder = new NotificationCompat.Builder(this);



                mBuilder.setContentIntent(resultPendingIntent);
                mBuilder.setColor(Color.parseColor("#3DA0E9"));
                mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                mBuilder.setAutoCancel(true);
                mBuilder.setGroup(ANNOUNCEMENT_NOTIFICATION_GROUP);
                mBuilder.setContentTitle(articleTitleList.size() + " " + getString(R.string.new_announcement_title));

                mBuilder.setDeleteIntent(new NotificationsCommon(this).createOnDismissedEvent(3, articleTitleList.size()));
                // The newest title is the last element, since announcements are appended. For [A,
                // B, C] the text is C.
                mBuilder.setContentText(articleTitleList.get(articleTitleList.size()-1));

                inboxStyle = new NotificationCompat.InboxStyle();

                inboxStyle.setBigContentTitle(articleTitleList.size() + " " + getString(R.string.new_announcement_title));

                inboxStyleLines = articleTitleList;


                // Adds every title to the InboxStyle, newest first
                if (inboxStyleLines != null && inboxStyleLines.size() > 0) {

                    // Iterating from the end lists the lines newest first: [A, B, C] yields C, B,
                    // A.
                    for (int i = inboxStyleLines.size() - 1; i >= 0; --i) {
                        DebugHandler.Log("Multiple Notifications Title:" + inboxStyleLines.get(i));
                        inboxStyle.addLine(inboxStyleLines.get(i));
                    }
                }

                // Add text of the unread notifications count

                if (unreadNotificationscount!=null&&unreadNotificationscount>0) {

                    if (unreadNotificationscount == 1) {

                        inboxStyle.setSummaryText(
                                unreadNotificationscount + " "
                                        + getString(R.string.unread_announcement)
                        );

                    } else {

                        inboxStyle.setSummaryText(
                                unreadNotificationscount + " "
                                        + getString(R.string.unread_announcements)
                        );
                    }
                    mBuilder.setGroupSummary(true);
                }



                else
                {
                    mBuilder.setGroupSummary(false);
                }

                mBuilder.setStyle(inboxStyle);
                // Fixed id 1007 for both text layouts, so each new text announcement replaces the
                // previous one. Image announcements use their own ids instead.
                mNotifyManager.notify(1007, mBuilder.build());

            } else {

                Intent intent;
                intent = new Intent(this, HomePageNotificationDetailActivity.class);
                intent.putExtra("notification_id", gcmNotification.notification_id);
                intent.putExtra("notification_type", gcmNotification.notification_type);
                intent.putExtra("notification_title", gcmNotification.notification_title);
                // Group 3 matches the unread count query and the dismiss events used for
                // announcements.
                intent.putExtra("notification_group", 3);

                intent.putExtra("source_id",IntentConstants.SourceNotification);
                intent.putExtra("source_notif_type", gcmNotification.notification_type);

                stackBuilder.addParentStack(HomeActivity.class);

                stackBuilder.addNextIntent(intent);
                resultPendingIntent = stackBuilder.getPendingIntent(
                        3,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE

                );

                NotificationCompat.InboxStyle inboxStyle;
                mBuilder = new NotificationCompat.Builder(this);



                mBuilder.setContentIntent(resultPendingIntent);
                mBuilder.setColor(Color.parseColor("#3DA0E9"));
                mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                mBuilder.setAutoCancel(true);
                mBuilder.setGroup(ANNOUNCEMENT_NOTIFICATION_GROUP);
                mBuilder.setContentTitle(getString(R.string.new_announcement_notification));
                mBuilder.setContentText(Html.fromHtml(gcmNotification.notification_title));

                mBuilder.setDeleteIntent(new NotificationsCommon(this).createOnDismissedEvent(3, 1));

                inboxStyle = new NotificationCompat.InboxStyle();

                inboxStyle.setBigContentTitle(getString(R.string.new_announcement_notification));
                inboxStyle.addLine(Html.fromHtml(gcmNotification.notification_title));

                // Add text of the unread notifications count

                if (unreadNotificationscount!=null &&unreadNotificationscount>0) {

                    if (unreadNotificationscount == 1) {

                        inboxStyle.setSummaryText(
                                unreadNotificationscount + " "
                                        + getString(R.string.unread_announcement)
                        );

                    } else {

                        inboxStyle.setSummaryText(
                                unreadNotificationscount + " "
                                        + getString(R.string.unread_announcements)
                        );
                    }
                    mBuilder.setGroupSummary(true);
                }
                else
                {
                    mBuilder.setGroupSummary(false);
                }

                mBuilder.setStyle(inboxStyle);

                mNotifyManager.notify(1007, mBuilder.build());
            }
        }
        // Sent for text announcements, and also for image ones in addition to the image label
        // above.
        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Announcement");
    }

    /**
     * This function is used to create individual notification
     *
     * @param gcmNotification
     * @param notificationId
     */

    private void createIndividualNotification(GcmNotification gcmNotification,int notificationId) {

        DebugHandler.Log("Creating Individul notification,notification id:"+notificationId);
        DebugHandler.Log("App Launch detect-individual notification found for localytics");
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Starts a detail download for this notification id on every call. The check below starts
        // another one when the description is missing.
        NotificationDetailDownloadThread notificationDetailDownloadThread = new NotificationDetailDownloadThread(getBaseContext(), gcmNotification.notification_id);
        notificationDetailDownloadThread.start();

        if (gcmNotification.notification_description == null || gcmNotification.notification_description.equals("")) {
            notificationDetailDownloadThread = new NotificationDetailDownloadThread(getBaseContext(), gcmNotification.notification_id);
            notificationDetailDownloadThread.start();
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        Intent intent = new Intent(this, HomePageNotificationDetailActivity.class);
        // The locally stored id, not the server id, identifies the row to open.
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("notification_type", gcmNotification.notification_type);
        intent.putExtra("notification_title", gcmNotification.notification_title);

        intent.putExtra("source_id",IntentConstants.SourceNotification);
        intent.putExtra("source_notif_type", gcmNotification.notification_type);
        stackBuilder.addParentStack(HomeActivity.class);

        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                1,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentTitle(Html.fromHtml(gcmNotification.notification_title));
        if (gcmNotification.notification_description != null)
            mBuilder.setContentText(Html.fromHtml(Html.fromHtml(gcmNotification.notification_description).toString()));
        mBuilder.setColor(Color.parseColor("#3DA0E9"));
        mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
        mBuilder.setAutoCancel(true);

        // For image messages the picture comes from the link in the description and the summary
        // becomes the expanded caption. The description must be non-null here.
        if (gcmNotification.is_image == 1) {

            String imageURL = NotificationsCommon.getNotificationImageHref(gcmNotification.notification_description.toString());
            DebugHandler.Log("sdsdsdsd" + imageURL);
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
            s.setBigContentTitle(Html.fromHtml(gcmNotification.notification_title));
            s.setSummaryText(Html.fromHtml(gcmNotification.notification_summary));
            Bitmap bitmap = null;

            try {
                bitmap = decodeBitmapFromUrl(imageURL);
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            s.bigPicture(bitmap);
            mBuilder.setStyle(s);

        }

        // Posted under the local id, so every individual message stays as its own notification.
        mNotifyManager.notify(notificationId, mBuilder.build());
        try{
            AnnouncementsModel announcementsModel = new AnnouncementsModel();
            announcementsModel.setTitle(gcmNotification.notification_title);
            announcementsModel.setTimeStamp(System.currentTimeMillis());
            announcementsModel.setNotifid(notificationId);
            // Same hash scheme as createUpdateNotification: local id 7 gives "7".hashCode() = 55.
            announcementsModel.setProductId(Integer.toString(notificationId).hashCode());
            announcementsModel.setProductType(Integer.toString(NotificationConstants.INDIVIDUAL_NOTIFICATION));
            announcementsModel.setContentText(gcmNotification.notification_description);

            // Image summary and image flag are stored only for image messages that carry a
            // summary.
            if (gcmNotification.is_image == 1 && gcmNotification.notification_summary != null) {
                announcementsModel.setImageSummary(gcmNotification.notification_summary);
                announcementsModel.setIsImage(true);
            }

            Gson jsonMapper = new Gson();
            Type t = new TypeToken<AnnouncementsModel>() {
            }.getType();
            String jsonDoc = jsonMapper.toJson(announcementsModel, t);
            try {
                SyncAlarmCommon.updateNewAnnouncementCount(getApplicationContext());
                // The same document is written for the Hindi, English and Marathi language ids, so
                // it is found whichever medium is chosen. If one write throws, the later ones are
                // skipped.
                AnnouncementsWrapper.getInstance().createDocument(
                        Integer.toString(NotificationConstants.INDIVIDUAL_NOTIFICATION),
                        jsonDoc,
                        Integer.toString(notificationId).hashCode(),
                        HindiLangConstants.LANG_ID);
                AnnouncementsWrapper.getInstance().createDocument(
                        Integer.toString(NotificationConstants.INDIVIDUAL_NOTIFICATION),
                        jsonDoc,
                        Integer.toString(notificationId).hashCode(),
                        EnglishLangConstants.LANG_ID);
                AnnouncementsWrapper.getInstance().createDocument(
                        Integer.toString(NotificationConstants.INDIVIDUAL_NOTIFICATION),
                        jsonDoc,
                        Integer.toString(notificationId).hashCode(),
                        MarathiLangConstants.LANG_ID);
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
        // Sent whether or not storage succeeded.
        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Individual-Message");
    }


    /**
     * This function is used to create notification for answers
     *
     * @param gcmNotification
     * @param askedQuestionReply
     */
    private void createNotificationForAnswers(GcmNotification gcmNotification, AskedQuestionReply askedQuestionReply) {
        try {


            DebugHandler.Log("App Launch detect-notification for answers found for localytics");

            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            Intent intent;

            intent = new Intent(this, CommunityQuestionActivity.class);
            // The question id comes from the reply chosen in onHandleIntent. A null reply throws
            // here and is caught below.
            intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, askedQuestionReply.q_id);

            intent.putExtra("source_id",IntentConstants.SourceNotification);
            intent.putExtra("source_notif_type",gcmNotification.notification_type);
            intent.putExtra("notificationId",gcmNotification.notification_id);
            stackBuilder.addParentStack(HomeActivity.class);

            stackBuilder.addNextIntent(intent);
            // q_id serves as both request code and notification id. New answers to the same
            // question replace one notification, while different questions each keep their own.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    askedQuestionReply.q_id,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            NotificationCompat.Builder mBuilder;
            mBuilder = new NotificationCompat.Builder(this);

            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setContentTitle(getString(R.string.new_community_answer));
            mBuilder.setColor(Color.parseColor("#3DA0E9"));
            mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            // The reply text becomes the expanded body, so it must be non-null.
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(askedQuestionReply.r_text.toString())));
            mBuilder.setGroup(ANSWER_NOTIFICATION_GROUP);

            mNotifyManager.notify(askedQuestionReply.q_id, mBuilder.build());

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        // Sent even when building the notification failed.
        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Community-Answers");
    }

    /**
     * Thread started by onHandleIntent for a profile update message, using the enclosing service
     * as context. When the device is connected it syncs the complete profile through SendToNewApi
     * and then reloads it through UserDataWrapper. Without a connection it does nothing, and any
     * failure is logged.
     */
    public class ConfigureProfile extends Thread{

        @Override
        public void run() {
            super.run();
            try{
                if(NetworkCommon.IsConnected(GoogleCloudMessagingService.this)){
                    SendToNewApi sendApi = new SendToNewApi(GoogleCloudMessagingService.this);
                    sendApi.syncUserCompleteProfile(100);
                    // The profile is reloaded only after the sync call has returned without
                    // throwing.
                    UserDataWrapper.getInstance().getProfile();
                }
            }catch (Exception e){
                DebugHandler.LogException(e);
            }
        }
    }

    /**
     * Posts the unlock notification for a mock test order, opening MockTestLaunchListActivity for
     * testTypeId. testTypeId serves as both request code and notification id. Failures are logged,
     * and the analytics event is sent either way.
     */
    public void createNotificationForOrder(GcmNotification gcmNotification, int testTypeId, String productName) {
        try {

            DebugHandler.Log("App Launch detect-notification for order found for localytics");
            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            Intent intent;

            intent = new Intent(this, MockTestLaunchListActivity.class);
            intent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);

            intent.putExtra("source_id",IntentConstants.SourceNotification);
            intent.putExtra("source_notif_type",gcmNotification.notification_type);
            intent.putExtra("notificationId",gcmNotification.notification_id);

            // The back stack uses HomeActivity's parent chain rather than the target's own.
            stackBuilder.addParentStack(HomeActivity.class);

            stackBuilder.addNextIntent(intent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    testTypeId,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            NotificationCompat.Builder mBuilder;
            mBuilder = new NotificationCompat.Builder(this);

            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setContentTitle(getString(R.string.mocktest_unlocked));
            mBuilder.setColor(Color.parseColor("#3DA0E9"));
            mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            // The body is fixed English text joined with productName; it does not come from a
            // string resource.
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText("Payment confirmed." + productName + " unlocked on your app."));

            mNotifyManager.notify(testTypeId, mBuilder.build());

        } catch (Exception e) {

            DebugHandler.LogException(e);
        }

        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Order-Sync");
    }

    /**
     * Posts the unlock notification for a question bank order, opening the store list with
     * product_type 62 for the product's exam category. Failures are logged, and the analytics
     * event is sent either way.
     */
    public void createNotificationForQuestionBankOrder(GcmNotification gcmNotification, int productId, String productName) {
        try {

            DebugHandler.Log("App Launch detect-notification for question bank found for localytics");

            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            int examCategoryId = ProductCommon.getProductExamCategory(this, productId);

            // With no exam category above zero nothing is posted, yet the analytics event below is
            // still sent.
            if (examCategoryId > 0) {


                Intent intent;

                intent = new Intent(this, StoreActivity.class);

                intent.putExtra("product_type", 62);
                intent.putExtra("exam_category", examCategoryId);


                intent.putExtra("source_id",IntentConstants.SourceNotification);
                intent.putExtra("source_notif_type",gcmNotification.notification_type);
                intent.putExtra("notificationId",gcmNotification.notification_id);

                // The parent chain is StoreActivity's own, unlike the ebook order builder, which
                // uses HomeActivity's.
                stackBuilder.addParentStack(StoreActivity.class);

                stackBuilder.addNextIntent(intent);
                // Fixed request code and id 62, so each new question bank order replaces the
                // previous one's notification.
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                        62,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

                NotificationCompat.Builder mBuilder;
                mBuilder = new NotificationCompat.Builder(this);

                mBuilder.setContentIntent(resultPendingIntent);
                mBuilder.setContentTitle(getString(R.string.qb_unlocked));
                mBuilder.setColor(Color.parseColor("#3DA0E9"));
                mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText("Payment confirmed." + productName + " unlocked on your app."));

                mNotifyManager.notify(62, mBuilder.build());
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Question-Bank-Order");
    }


    /**
     * Posts the unlock notification for an ebook order, opening the store list with product_type
     * 63 for the product's exam category. Failures are logged, and the analytics event is sent
     * either way.
     */
    public void createNotificationForEbookOrder(GcmNotification gcmNotification, int productId, String productName) {
        try {

            DebugHandler.Log("App Launch detect-ebook order found for localytics");

            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            // The ebook id is looked up only to decide whether to ask for a refresh.
            int ebookId = EBookCommon.GetEbokIdFromProductId(this, productId);

            int examCategoryId = ProductCommon.getProductExamCategory(this, productId);

            DebugHandler.Log("EBook Id in GCM=" + ebookId);

            if (examCategoryId > 0) {


                Intent intent;

                intent = new Intent(this, StoreActivity.class);

                // An ebook id of -1 adds need_refresh 1; any other value adds no refresh extra.
                if (ebookId == -1) {
                    intent.putExtra("need_refresh", 1);
                }

                intent.putExtra("exam_category", examCategoryId);


                intent.putExtra("product_type", 63);

                intent.putExtra("source_id",IntentConstants.SourceNotification);
                intent.putExtra("source_notif_type",gcmNotification.notification_type);
                intent.putExtra("notificationId",gcmNotification.notification_id);

                stackBuilder.addParentStack(HomeActivity.class);

                stackBuilder.addNextIntent(intent);
                // Fixed request code and id 63, so only one ebook order notification is shown at a
                // time.
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                        63,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

                NotificationCompat.Builder mBuilder;
                mBuilder = new NotificationCompat.Builder(this);

                mBuilder.setContentIntent(resultPendingIntent);
                mBuilder.setContentTitle(getString(R.string.ebook_unlocked));
                mBuilder.setColor(Color.parseColor("#3DA0E9"));
                mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText("Payment confirmed." + productName + " unlocked on your app."));

                mNotifyManager.notify(63, mBuilder.build());
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "E-Book-Order");
    }

    /**
     * Posts a wallet notification that opens HostActivity with screen_name wallet_screen and shows
     * msg rendered as HTML. msg must be non-null: toString on null throws out of this method,
     * which has no try of its own, and onHandleIntent logs it.
     */
    public void createNotificationForWallet(GcmNotification gcmNotification, String msg) {

        DebugHandler.Log("App Launch detect-notification for wallet found for localytics");

        DebugHandler.Log("Creating notification " + msg);
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        Intent intent = new Intent(this, HostActivity.class);
        intent.putExtra("screen_name", "wallet_screen");
        intent.putExtra("source_id",IntentConstants.SourceNotification);
        intent.putExtra("source_notif_type",gcmNotification.notification_type);
        intent.putExtra("notificationId",gcmNotification.notification_id);

        stackBuilder.addParentStack(HomeActivity.class);

        stackBuilder.addNextIntent(intent);

        // The WALLET_ADD_NOTIFICATION constant doubles as request code and notification id, so
        // each wallet message replaces the previous one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                NotificationConstants.WALLET_ADD_NOTIFICATION,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentTitle(getString(R.string.wallet_msg_title));
        mBuilder.setColor(Color.parseColor("#3DA0E9"));
        mBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(msg.toString())));

        mNotifyManager.notify(NotificationConstants.WALLET_ADD_NOTIFICATION, mBuilder.build());

        AnalyticsManager.sendAnalyticsEventSampled(getApplicationContext(), "GCM Message", "GCM Received", "Wallet");

    }

    /**
     * Downloads the resource at imageURL and decodes it into a Bitmap, blocking the calling
     * thread. BitmapFactory returns null when the bytes are not a decodable image. A bad URL, a
     * network error or content that is not an InputStream throws instead, and every caller catches
     * that and carries on with a null bitmap.
     */
    private static Bitmap decodeBitmapFromUrl(String imageURL) throws IOException {
        InputStream inputStream = (InputStream) new URL(imageURL).getContent();
        try {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            // Closing in finally releases the stream whether or not decoding succeeded.
            inputStream.close();
        }
    }

    /**
     * Decides whether a message is shown from the user's exam choice, with a sub exam comparison
     * for exam ids 68 and 70. Any exception during the check returns false.
     */
    public boolean showNotificationToUser(GcmNotification gcmNotification) {
        try {

            // A null or empty notification_assign_exams means the message applies to everyone.
            if(gcmNotification.notification_assign_exams != null && gcmNotification.notification_assign_exams.length != 0){

                List<Integer> selectedExamList = AccountCommon.getExamChoice(IxsaNoApp.getCustomAppContext());
                boolean showNotification = false;
                boolean examPrepResult = true;

                // A selected exam other than 68 or 70 shows the notification right away
                for(int examId : gcmNotification.notification_assign_exams){
                    // Exam ids the user has not chosen are skipped.
                    if(selectedExamList.contains(examId)){
                        showNotification = true;
                        // A match on 68 or 70 alone does not decide the result; it marks that sub
                        // exams must be compared.
                        if(examId == 68 || examId == 70 ) {
                            examPrepResult = false;
                        } else {
                            return true;
                        }
                    }
                }

                // Reached only when every matched exam was 68 or 70. With no match at all,
                // showNotification stays false and the method returns false below.
                if(showNotification && !examPrepResult){
                    // Selected sub exam ids come back as comma-separated text: "5,9" splits into
                    // ["5", "9"].
                    String[] selectedBusinessSubexams = new AccountCommon(IxsaNoApp.getCustomAppContext()).getSelectedSubExamIdsString(68).split(",");
                    String[] selectedPGBusinessSubExams = new AccountCommon(IxsaNoApp.getCustomAppContext()).getSelectedSubExamIdsString(70).split(",");
                    // Splitting an empty string yields one empty element, so that case is turned
                    // into an empty array here.
                    if (selectedBusinessSubexams.length == 1 && selectedBusinessSubexams[0].isEmpty())
                        selectedBusinessSubexams = new String[0];
                    if (selectedPGBusinessSubExams.length == 1 && selectedPGBusinessSubExams[0].isEmpty())
                        selectedPGBusinessSubExams = new String[0];

                    // The message's sub exam lists are keyed by the exam id as a string. A null
                    // notification_assign_subexams map throws here, and the method returns false.
                    List<Integer> businessNoteSubExamList = gcmNotification.notification_assign_subexams.get(String.valueOf(68));
                    List<Integer> pgBusinessNoteSubExamList = gcmNotification.notification_assign_subexams.get(String.valueOf(70));

                    // No sub exams to compare for either exam
                    if ((selectedBusinessSubexams == null || selectedBusinessSubexams.length == 0
                            || businessNoteSubExamList == null || businessNoteSubExamList.size() == 0)
                            && (selectedPGBusinessSubExams == null || selectedPGBusinessSubExams.length == 0
                            || pgBusinessNoteSubExamList == null || pgBusinessNoteSubExamList.size() == 0)) {
                        // If neither exam has both a user selection and a message list to compare,
                        // the matched exam alone is enough to show the message.
                        return true;
                    }

                    // From here at least one side has something to compare, and a sub exam match
                    // is required.
                    examPrepResult = false;
                    if((selectedBusinessSubexams != null && selectedBusinessSubexams.length != 0) &&
                        (businessNoteSubExamList != null && businessNoteSubExamList.size() != 0) ) {

                        for (String businessSubExam : selectedBusinessSubexams) {

                            try {
                                // Any one selected sub exam id found in the message's list is
                                // enough. Entries that are not numbers are logged and skipped.
                                // Example: selected ["5", "9"] against [9] matches on 9.
                                if (businessNoteSubExamList != null && businessNoteSubExamList.contains(Integer.parseInt(businessSubExam))) {
                                    examPrepResult = true;
                                    break;
                                }
                            } catch (NumberFormatException e) {
                                DebugHandler.LogException(e);
                            }
                        }
                    }

                    // The second exam's lists are checked only when the first gave no match.
                    // Example: selection "5" for 68 against [7], with nothing selected for 70,
                    // ends with false.
                    if(examPrepResult == false && (selectedPGBusinessSubExams != null && selectedPGBusinessSubExams.length != 0) &&
                            (pgBusinessNoteSubExamList != null && pgBusinessNoteSubExamList.size() != 0)
                            ) {

                        for (String pgBusinessSubExam : selectedPGBusinessSubExams) {

                            try {
                                if (pgBusinessNoteSubExamList != null && pgBusinessNoteSubExamList.contains(Integer.parseInt(pgBusinessSubExam))) {
                                    examPrepResult = true;
                                    break;
                                }
                            } catch (NumberFormatException e) {
                                DebugHandler.LogException(e);
                            }
                        }
                    }
                }

                // True only when a chosen exam matched and the sub exam step, if it ran, found a
                // match.
                return (showNotification && examPrepResult);

            }

            // A message with no exam assignment is always shown.
            return true;
        }catch(Exception e){
            DebugHandler.LogException(e);
        }

        // Reached only through the catch above.
        return false;
    }
}
