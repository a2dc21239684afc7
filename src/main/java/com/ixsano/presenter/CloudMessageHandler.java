/*
 * Takes incoming push messages, either parsed into a GcmNotification or as a raw key/value map,
 * and decides for each one whether to update local data, add an entry to the in-app notification
 * center, post a system notification, or open a screen at once. handleMessage and
 * handleMessageWithoutNotification load the group-name map and group settings into instance
 * fields, then branch on notification_type, setting group and language. The create and handle
 * helpers then build an Intent, and either start it directly when their trigger flag is false or
 * wrap it in a PendingIntent on channel "ChannelOne". The raw payload is kept in notificationJson
 * because several branches parse it again with Gson into other models. Static helpers sync
 * Firebase topic subscriptions and send the FCM token to the server on a background thread. Static
 * maps in NotificationsCommon collect titles per group or per question, so repeated messages fold
 * into one inbox-style notification.
 */
package com.ixsano.presenter;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.AnnouncementsModel;
import com.ixsano.NoSQLDatabase.AnnouncementsWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.analytics.packageDump.PackageUtils;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.benchmarking.ResultPushNotification;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.launch.activities.LaunchActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.UserProfile;
import com.ixsano.model.data.askanswer.GcmAskAnswerNotification;
import com.ixsano.model.data.askanswer.SyncAnswersResonseData;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.model.data.notifications.MoengageNotification;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.model.data.rewardsystem.OfferInfo;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.modules.notificationcenter.NotificationCenterActivity;
import com.ixsano.modules.notificationcenter.NotificationCenterCommon;
import com.ixsano.modules.notificationcenter.NotificationCenterConstants;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.mocktests.OrderHistory;
import com.ixsano.sync.mocktests.TestReadySyncData;
import com.ixsano.tasks.asynctasks.AsyncTask;
import com.ixsano.tasks.threads.MockTestProfileFreshSyncThread;
import com.ixsano.tasks.threads.NotificationDetailDownloadThread;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Each instance is used per message: the handle methods write per-message state into public
 * fields, and the private builders read those fields afterwards, so an instance should not be
 * shared across threads handling different messages.
 */
public class CloudMessageHandler {
    public static final String ANNOUNCEMENT_NOTIFICATION_GROUP = "Announcement_notification_group";
    public static final String EXAM_NOTIFICATION_GROUP = "Exam_notification_group";
    public static final String ARTICLES_NOTIFICATION_GROUP = "Articles_notification_group";
    public static final String ANSWER_NOTIFICATION_GROUP = "Answer_notification_group";
    /**
     * Labels callers can pass as messageSenderType; whatever the constructor receives becomes the
     * category of the "GCM Received" analytics event in both handle methods.
     */
    public static final String FCM_MESSAGE_SENDER_TYPE = "FCM";
    public static final String GCM_MESSAGE_SENDER_TYPE = "GCM";
    public static final String SOURCE_FROM_GCM = "YOUR_GCM_SENDER_ID";
    public static final String SOURCE_FROM_FCM = "YOUR_FCM_SENDER_ID";
    public static final String DATA_KEYS_MESSAGE = "message";
    public static final String DATA_KEYS_BODY = "body";
    /**
     * Used for every system service lookup, string resource, database helper and direct
     * startActivity call in this class, including those made from the inner thread classes.
     */
    private Context mContext = null;
    /**
     * Raw JSON of the current message, set by handleMessage and parsed again into OrderHistory,
     * TestReadySyncData, SyncAnswersResonseData or GcmAskAnswerNotification by type-specific
     * branches. handleMessageWithoutNotification reads this field but never assigns it, so the
     * JSON must already be on the instance before that method reaches its order or test-ready
     * branches.
     */
    public String notificationJson;
    /**
     * Setting-group id to display name, reloaded at the start of each handle method;
     * createNotification uses it as the title, and as the suffix of the "count + name" title for
     * grouped notifications.
     */
    public HashMap<Integer, String> notificationGroupNameMap;
    /**
     * Setting-group id to a flag reloaded per message; when the flag for a message's group is
     * true, the generic notification is not posted even after all other checks pass.
     */
    public Map<Integer, Boolean> notificationGroupSetting;
    public String messageSenderType = "Unknown";

    /**
     * Stores only the context and the sender label; the group maps stay null until a handle method
     * loads them, so the private notification builders depend on a handle method having run first.
     */
    public CloudMessageHandler(String messageSenderTypeIn, Context context) {
        mContext = context;
        messageSenderType = messageSenderTypeIn;
    }

    /*
    Refreshes the topic subscriptions and sends the current FCM token to the server
     */
    public static void SendFCMIdToServer(final Context context) {
        // Topic subscriptions are reconciled before the customer check below, so they are updated
        // even for devices with no logged-in customer, which send no token.
        refreshFCMTokens(context);
        // A one-element array lets the anonymous listener write the token into a variable captured
        // from the enclosing method, since captured locals must be effectively final.
        final String[] token = {""};
        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
        // getInstanceId is asynchronous; everything that needs the token runs in the success
        // callback, and the network request itself is moved to FcmIdSendThread so the callback
        // does no blocking I/O. On failure nothing is sent and the sent flag is left untouched.
        instanceID.getInstanceId().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object instanceIdResult) {
                token[0] = ((InstanceIdResult) instanceIdResult).getToken();
                final String fcmId = token[0];
                // The device id travels as its own request parameter next to the encrypted
                // payload; it is not part of the encrypted text.
                String mac_address = PackageUtils.getDeviceId();

                final int customerId = AccountCommon.GetCustomerId(context);
                // A customer id of 0 or less means nobody is logged in, so the token is not sent
                // and AccountCommon's sent flag is not changed.
                if (customerId < 1) {
                    return;
                }
                final String accessToken = AccountCommon.GetUserToken(context);
                String appVersion = "16.5.6";
                int versionCode = PackageUtils.getAppVersionCode();

                // The payload is a URL-style query string. For example, customer 42 with access
                // token "abc" and version code 310 gives
                // "app_version=<name>&customer_id=42&token_id=abc&app_version_code=310".
                String data = "app_version=" + appVersion + "&customer_id=" + customerId + "&token_id=" + accessToken + "&app_version_code=" + versionCode;

                // The whole query string, including the access token, is encrypted with
                // SecurityHandler before it goes to the thread; the FCM token and customer id
                // still go as separate plain arguments.
                final String encryptedData = SecurityHandler.publicEncryptApiPayload(data);

                FcmIdSendThread fcmIdSendThread = new FcmIdSendThread(context, customerId, mac_address, fcmId, encryptedData);
                fcmIdSendThread.start();
            }
        });
    }

    /**
     * One-shot worker that sends the FCM token with its encrypted payload and records success in
     * AccountCommon. Its fields are public and set only by the constructor; the thread reads them
     * once in run.
     */
    public static class FcmIdSendThread extends Thread {
        public Context context;
        public int customerId;
        public String deviceId;
        public String fcmToken;
        public String payload;

        public FcmIdSendThread(Context context, int customerId, String deviceId, String fcmToken, String payload) {
            this.context = context;
            this.customerId = customerId;
            this.deviceId = deviceId;
            this.fcmToken = fcmToken;
            this.payload = payload;
        }

        @Override
        public void run() {
            // Thread.run only forwards to a Runnable given at construction; none was given, so
            // this call does nothing and the real work follows.
            super.run();

            try {
                // Blocking Retrofit call on this worker thread; SyncApiConstants.ApiVersion
                // selects the API version sent with the request.
                Response response = OTUserAPI.sendFCMIDOnServer(customerId, deviceId, SyncApiConstants.ApiVersion, fcmToken, payload);

                // Retrofit's isSuccessful is true only for HTTP 200–299, so any other status, or a
                // null response, leaves the sent flag as it was.
                if (response != null && response.isSuccessful()) {
                    AccountCommon.setFCMIdSentStatus(context, true);
                }

            } catch (Exception ex) {
                // Any exception, such as a network failure, is reported and not rethrown, so the
                // thread just ends and the flag stays unchanged.
                DebugHandler.ReportException(context, ex);
            }
        }
    }

    /**
     * Main path for a message that may post a system notification. Order matters: the JSON is
     * stored first because later branches re-parse it, the group maps are loaded before any
     * builder reads them, and the notification center entry is written before type filtering. Then
     * account-level types return early, a language filter follows, ungrouped data messages are
     * handled, and finally grouped messages are stored and possibly posted through
     * createNotification with trigger true.
     */
    public void handleMessage(GcmNotification gcmNotification, final String notificationJson) {
        this.notificationJson = notificationJson;

        AnalyticsManager.sendGAAnalyticsEventSampled(mContext, messageSenderType, "GCM Received", "All GCM");
        notificationGroupNameMap = AccountCommon.getNotificationIdNameMap(mContext);

        notificationGroupSetting = AccountCommon.getNotificationSettingsList(mContext);

        gcmNotification.toString();
        // Runs before every filter below, so messages dropped later by language, customer id or
        // settings still get a center entry; handleNotificationsForCenter itself skips the three
        // community types.
        handleNotificationsForCenter(gcmNotification);
        // Profile updates only start a background sync when the logged-in customer's id matches
        // the message; the method returns either way, so these messages never show a notification.
        if (gcmNotification.notification_type == NotificationConstants.UPDATE_CUSTOMER_PROFILE) {
            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                if (AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) == gcmNotification.customer_id) {
                    ProfileSyncThread profileSyncThread = new ProfileSyncThread();
                    profileSyncThread.start();
                }
            }

            return;
        }

        // A mock test result with a positive test id takes precedence over notification_type and
        // is shown by createNotificationForMockTestResult.
        if (gcmNotification.getMockTestResult() != null && gcmNotification.getMockTestResult().getMock_test_id() > 0) {
            createNotificationForMockTestResult(gcmNotification.getMockTestResult());

            return;
        }

        // Decoding HTML from GCM    
        gcmNotification.notification_title = UICommon.decodeHtmlText(gcmNotification.notification_title);
        // Decoding happens after handleNotificationsForCenter, so the center entry receives these
        // fields as they arrived, while storage and display below use the decoded text.
        gcmNotification.notification_summary = UICommon.decodeHtmlText(gcmNotification.notification_summary);
        gcmNotification.notification_description = UICommon.decodeHtmlText(gcmNotification.notification_description);

        // Account-level categories in the chain below are handled before the language filter, so
        // they are processed whatever language the message carries.
        int category_type = gcmNotification.notification_type;

        // Individual messages count only for the matching customer. The row is inserted first to
        // get a local id, and getLastNotifiedDifference, keyed by type and language, decides
        // whether to go on. handleIndividualNotification is called with trigger false, which
        // starts its activity directly rather than posting.
        if (category_type == NotificationConstants.INDIVIDUAL_NOTIFICATION) {

            if (gcmNotification.customer_id == AccountCommon.GetCustomerId(mContext)) {
                int notificationId = new NotificationsCommon(mContext).insertIndividualNotification(gcmNotification);
                if (NotificationsCommon.getLastNotifiedDifference(gcmNotification.notification_type, gcmNotification.notification_language_id)) {
                    handleIndividualNotification(gcmNotification, false, notificationId);
                }
            }
            return;
        } else if (category_type == NotificationConstants.EBOOK_DELETE_NOTIFICATION) {
            return;

        } else if (category_type == NotificationConstants.OFFER_NOTIFICATION) {

            OfferInfo offerInfo = gcmNotification.offer_info;

            RewardPointsCommon.InsertOfferInfo(mContext, offerInfo);
            return;
        } else if (category_type == NotificationConstants.LIVE_TEST_SERIES_RESULT_SYNC) {
            int tsId = AITSCommon.getLiveTestSeriesIdByProductId(mContext, gcmNotification.product_id);
            if (AITSCommon.isRegistred(mContext, tsId)) {
                AITSCommon.setResultSyncService(mContext, gcmNotification.product_id);
            }
            return;
        } else if (category_type == NotificationConstants.WALLET_ADD_NOTIFICATION) {
            if (AccountCommon.GetCustomerId(mContext) == gcmNotification.customer_id) {
                RewardPointsCommon.InsertRewardPoints(mContext, gcmNotification.wallet_balance);
                createNotificationForWallet(gcmNotification, gcmNotification.notification_description);
            }
            return;
        } else if (category_type == NotificationConstants.ORDER_NOTIFICATION) {
            Gson gson = new Gson();
            OrderHistory orderHistory = gson.fromJson(notificationJson, OrderHistory.class);

            LocalCustomerDatabase localCustomerDatabase = new LocalCustomerDatabase(mContext);
            localCustomerDatabase.InsertOtOrder(orderHistory);
            try {
                // When offline the fetch is skipped; the null check on productInfo below covers a
                // product that is still unknown, and the premium update still runs.
                if (!ProductCommon.isProductExist(mContext, gcmNotification.product_id)) {
                    if (NetworkCommon.IsConnected(mContext)) {
                        ProductInfoFilterKey key = new ProductInfoFilterKey();
                        key.setProductId(gcmNotification.product_id);
                        new SendToNewApi(mContext).syncProductInfoCloudFront(key);
                    }
                }

                ProductInfo productInfo = ProductInfo.getProductInfo(mContext, gcmNotification.product_id);
                if (productInfo != null) {
                    if (productInfo.getProductType() == 61) {
                        createNotificationForOrder(gcmNotification, gcmNotification.product_id, gcmNotification.product_name, true);
                    }
                }

                // The premium account type is passed as a string, while the start and expiry
                // values and the ads flag are passed on as they arrived.
                UserProfile userProfile = new UserProfile(gcmNotification.getIs_premium_account(),
                        String.valueOf(gcmNotification.getPremium_account_type()),
                        gcmNotification.getPremium_account_started(),
                        gcmNotification.getPremium_account_expired(),
                        gcmNotification.disable_ads);

                AccountCommon.updatePlusUserDetails(mContext, userProfile);
            } catch (Exception ex) {
                DebugHandler.ReportException(mContext, ex);
            }
            return;
        }

        // Every path below needs a positive language id equal to the app's current medium. For
        // example, a message with language 2 on an app set to 1 is dropped here, as is one with
        // language 0.
        if (gcmNotification.notification_language_id <= 0 || gcmNotification.notification_language_id != LanguageManager.getLanguageMediumType(mContext)) {
            return;
        }

        // Starting the fresh profile sync does not end handling; the same message continues
        // through the key and group checks below.
        if (gcmNotification.notification_type == NotificationConstants.MOCK_TEST_PROFILE_FRESH_SYNC) {
            MockTestProfileFreshSyncThread mockTestProfileFreshSyncThread = new MockTestProfileFreshSyncThread(gcmNotification);
            mockTestProfileFreshSyncThread.start();
        }

        // Key "1" routes straight to the current-affairs flow, whatever the setting group or type.
        if (gcmNotification.notification_key.equalsIgnoreCase("1")) {
            handleNotificationForCASync(gcmNotification, true);
            return;
        }

        // If the message was modified after the stored last-visit time for its group, that group's
        // unread counter is incremented. The group is turned into a string key, and a null group
        // gives the key "null".
        long difference = DateTimeHelper.GetTwoDatesTimeDifferenceNegative(gcmNotification.notification_modified, OTPreferenceManager.instance().getLastVisitedTimeForKeys(gcmNotification.notification_setting_group + ""));
        if (difference > 0) {
            OTPreferenceManager.instance().addNotificationKeyCounter(gcmNotification.notification_setting_group + "", false);
        }

        // Messages with no setting group, or group 0, are data or special messages: each listed
        // type is handled here, and every path returns, so they never reach the generic
        // notification below. Types not listed do nothing further.
        if (gcmNotification.notification_setting_group == null || gcmNotification.notification_setting_group == 0) {
            if (category_type == NotificationConstants.CA_SYNC_NOTIFICATION) {
                handleNotificationForCASync(gcmNotification, true);
                return;
            } else if (category_type == 11) {
                if (gcmNotification.notification_language_id == LanguageManager.getLanguageMediumType(mContext)) {
                    Gson gson = new Gson();
                    TestReadySyncData testReadySyncData = gson.fromJson(notificationJson, TestReadySyncData.class);
                    if (testReadySyncData != null) {

                        createNotificationForMockTestReadySync(gcmNotification, true, testReadySyncData);
                    }
                }
                return;
            } else if (category_type == 51) {
                if (gcmNotification.notification_language_id == LanguageManager.getLanguageMediumType(mContext)) {
                    Gson gson = new Gson();
                    TestReadySyncData testReadySyncData = gson.fromJson(notificationJson, TestReadySyncData.class);
                    if (testReadySyncData != null) {

                        createNotificationForLiveTestReadySync(gcmNotification, true, testReadySyncData);
                    }
                }
                return;
            } else if (category_type == NotificationConstants.UPDATE_NOTIFICATION) {
                NotificationsCommon notificationsCommon = new NotificationsCommon(mContext);
                notificationsCommon.InsertNotification(gcmNotification, true, false);

                createUpdateNotification(gcmNotification, true);
                return;
            } else if (category_type == NotificationConstants.PRICE_CHANGE_NOTIFICATION) {
                ProductCommon.changePrice(mContext, gcmNotification.price, gcmNotification.product_id);
                return;
            } else if (category_type == NotificationConstants.COMMUNITY_QUESTION_DELETE) {
                AskAnswerCommon.DeleteQuestion(gcmNotification.question_id, mContext);

                return;
            } else if (category_type == NotificationConstants.COMMUNITY_ANSWER_DELETE) {
                AskAnswerCommon.DeleteAnswer(gcmNotification.answer_id, mContext);

                return;
            } else if (category_type == NotificationConstants.ANSWER_NOTIFICATION) {
                if (gcmNotification.sub_type_id == 0) {
                    Gson gson = new Gson();
                    SyncAnswersResonseData syncAnswersResonseData = gson.fromJson(notificationJson, SyncAnswersResonseData.class);
                    AskAnswerCommon.InsertAnswers(mContext, syncAnswersResonseData, LanguageManager.getLanguageMediumType(mContext));
                } else {
                    GcmAskAnswerNotification gcmAskAnswerNotification = null;
                    try {
                        Gson gson = new Gson();
                        gcmAskAnswerNotification = gson.fromJson(notificationJson, GcmAskAnswerNotification.class);
                    } catch (JsonSyntaxException e) {
                    }

                    if (gcmAskAnswerNotification == null) {
                        return;
                    }

                    // Only customers listed in the payload are notified, and a blank actor name
                    // stops the notification.
                    if (gcmAskAnswerNotification.getCustomerIds().contains(AccountCommon.GetCustomerId(mContext))) {
                        if (gcmAskAnswerNotification.getCustomerInfo().getCustomer_name() == null || gcmAskAnswerNotification.getCustomerInfo().getCustomer_name().trim().equals("")) {
                            return;
                        }

                        // askAnswerMap collects distinct lines per question id. Each line is "name
                        // + action text + bold title" passed through Html.fromHtml and back to a
                        // string, so tags are gone: "NAME answered <b>TITLE</b>" is stored as
                        // "NAME answered TITLE". The same line is never added twice.
                        if (NotificationsCommon.askAnswerMap.containsKey(gcmNotification.question_id)) {

                            if (!NotificationsCommon.askAnswerMap.get(gcmNotification.question_id).contains(Html.fromHtml(gcmAskAnswerNotification.getCustomerInfo().getCustomer_name() + " " + getNotificationBody(gcmAskAnswerNotification) + " " + "<b>" + gcmAskAnswerNotification.getNotificationTitle() + "</b>").toString()))
                                NotificationsCommon.askAnswerMap.get(gcmNotification.question_id).add(Html.fromHtml(gcmAskAnswerNotification.getCustomerInfo().getCustomer_name() + " " + getNotificationBody(gcmAskAnswerNotification) + " " + "<b>" + gcmAskAnswerNotification.getNotificationTitle() + "</b>").toString());
                        } else {
                            ArrayList<String> titles1 = new ArrayList<>();
                            titles1.add(Html.fromHtml(gcmAskAnswerNotification.getCustomerInfo().getCustomer_name() + " " + getNotificationBody(gcmAskAnswerNotification) + " " + "<b>" + gcmAskAnswerNotification.getNotificationTitle() + "</b>").toString());
                            NotificationsCommon.askAnswerMap.put(gcmNotification.question_id, titles1);
                        }


                        // The line is recorded even when showShowAskAnswer hides the notification,
                        // so a later notification for the same question still lists it.
                        boolean showAskAnswer = showShowAskAnswer(gcmAskAnswerNotification);
                        if (showAskAnswer) {
                            createNotificationForAskAnswer(gcmAskAnswerNotification, gcmNotification);
                        }
                    }
                }
            }

            return;
        }

        // Key "1" already returned earlier in this method, so every message reaching this point is
        // inserted into the notifications table.
        if (!gcmNotification.notification_key.equalsIgnoreCase("1")) {
            NotificationsCommon notificationsCommon = new NotificationsCommon(mContext);
            notificationsCommon.InsertNotification(gcmNotification, true, false);
        }

        // Checks the app language and the user's chosen exams; the row is stored either way, but
        // nothing is shown unless this passes.
        boolean showNotification = showNotificationToUser(gcmNotification);

        if (showNotification) {
            // Only text notifications add their title to the group's list; image notifications
            // post on their own and do not change the count createNotification uses. A repeated
            // title is not added again, so the list holds distinct titles.
            if (gcmNotification.is_image != 1) {

                if (NotificationsCommon.notificationMap.containsKey(gcmNotification.notification_setting_group)) {
                    if (!NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).contains(gcmNotification.notification_title))
                        NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).add(gcmNotification.notification_title);
                } else {
                    ArrayList<String> titles = new ArrayList<>();
                    titles.add(gcmNotification.notification_title);
                    NotificationsCommon.notificationMap.put(gcmNotification.notification_setting_group, titles);
                }
            }

            // Keyed here by setting group and language, unlike the individual branch, which passes
            // the notification type.
            boolean areNotificationsEnabled = NotificationsCommon.getLastNotifiedDifference(gcmNotification.notification_setting_group, gcmNotification.notification_language_id);
            if (areNotificationsEnabled) {

                // A true group setting stops the notification; the map value is unboxed, so the
                // group must be present in the loaded settings.
                if (notificationGroupSetting.get(gcmNotification.notification_setting_group)) {
                    return;
                }
                createNotification(gcmNotification, true);
            }
        }
    }


    /**
     * Same flow as handleMessage, but each builder is called with trigger false, so a matching
     * message opens its screen at once instead of posting. Compared with handleMessage, there is
     * no mock-result or fresh-sync handling, individual messages skip the last-notified check, and
     * the ungrouped branch handles only current affairs, test-ready, update and order types.
     */
    public void handleMessageWithoutNotification(GcmNotification gcmNotification) {

        // The center entry is written before the type checks, as in handleMessage, so it is
        // recorded even for messages dropped below.
        handleNotificationsForCenter(gcmNotification);

        AnalyticsManager.sendGAAnalyticsEventSampled(mContext, messageSenderType, "GCM Received", "Without Notification");
        notificationGroupNameMap = AccountCommon.getNotificationIdNameMap(mContext);
        notificationGroupSetting = AccountCommon.getNotificationSettingsList(mContext);
        gcmNotification.toString();

        if (gcmNotification.notification_type == NotificationConstants.UPDATE_CUSTOMER_PROFILE) {
            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                if (AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) == gcmNotification.customer_id) {
                    ProfileSyncThread profileSyncThread = new ProfileSyncThread();
                    profileSyncThread.start();
                }
            }

            return;
        }

        // Decoding HTML from GCM
        gcmNotification.notification_title = UICommon.decodeHtmlText(gcmNotification.notification_title);
        gcmNotification.notification_summary = UICommon.decodeHtmlText(gcmNotification.notification_summary);
        gcmNotification.notification_description = UICommon.decodeHtmlText(gcmNotification.notification_description);

        // The individual message is inserted and its screen opened without asking
        // getLastNotifiedDifference.
        if (gcmNotification.notification_type == NotificationConstants.INDIVIDUAL_NOTIFICATION) {

            if (gcmNotification.customer_id == AccountCommon.GetCustomerId(mContext)) {
                NotificationsCommon notificationsCommon = new NotificationsCommon(mContext);
                int notificationId = notificationsCommon.insertIndividualNotification(gcmNotification);
                handleIndividualNotification(gcmNotification, false, notificationId);
            }
            return;
        }

        // Same language rule as in handleMessage: a missing, zero or different language id ends
        // handling here.
        if (gcmNotification.notification_language_id <= 0 || gcmNotification.notification_language_id != LanguageManager.getLanguageMediumType(mContext)) {
            return;
        }

        // Key "1" opens the current-affairs screen directly.
        if (gcmNotification.notification_key.equalsIgnoreCase("1")) {
            handleNotificationForCASync(gcmNotification, false);
            return;
        }

        // Same unread counter update as handleMessage, keyed by the group turned into a string.
        long difference = DateTimeHelper.GetTwoDatesTimeDifferenceNegative(gcmNotification.notification_modified, OTPreferenceManager.instance().getLastVisitedTimeForKeys(gcmNotification.notification_setting_group + ""));
        if (difference > 0) {
            OTPreferenceManager.instance().addNotificationKeyCounter(gcmNotification.notification_setting_group + "", false);
        }

        // Ungrouped messages are handled only for the types below, and the method returns
        // whichever branch runs.
        if (gcmNotification.notification_setting_group == null || gcmNotification.notification_setting_group == 0) {
            if (gcmNotification.notification_type == NotificationConstants.CA_SYNC_NOTIFICATION) {
                handleNotificationForCASync(gcmNotification, false);
                return;
            } else if (gcmNotification.notification_type == 11) {
                // The test-ready branches read notificationJson, which this method relies on
                // having been set earlier on the instance.
                if (gcmNotification.notification_language_id == LanguageManager.getLanguageMediumType(mContext)) {
                    Gson gson = new Gson();
                    TestReadySyncData testReadySyncData = gson.fromJson(notificationJson, TestReadySyncData.class);
                    if (testReadySyncData != null) {

                        createNotificationForMockTestReadySync(gcmNotification, false, testReadySyncData);
                    }
                }
                return;
            } else if (gcmNotification.notification_type == 51) {
                if (gcmNotification.notification_language_id == LanguageManager.getLanguageMediumType(mContext)) {
                    Gson gson = new Gson();
                    TestReadySyncData testReadySyncData = gson.fromJson(notificationJson, TestReadySyncData.class);
                    if (testReadySyncData != null) {

                        createNotificationForLiveTestReadySync(gcmNotification, false, testReadySyncData);
                    }
                }
                return;
            } else if (gcmNotification.notification_type == NotificationConstants.UPDATE_NOTIFICATION) {
                NotificationsCommon notificationsCommon = new NotificationsCommon(mContext);
                notificationsCommon.InsertNotification(gcmNotification, true, false);

                createUpdateNotification(gcmNotification, false);
                return;
            } else if (gcmNotification.notification_type == NotificationConstants.ORDER_NOTIFICATION) {
                Gson gson = new Gson();
                OrderHistory orderHistory = gson.fromJson(notificationJson, OrderHistory.class);

                LocalCustomerDatabase localCustomerDatabase = new LocalCustomerDatabase(mContext);
                localCustomerDatabase.InsertOtOrder(orderHistory);

                try {
                    if (!ProductCommon.isProductExist(mContext, gcmNotification.product_id)) {
                        if (NetworkCommon.IsConnected(mContext)) {
                            ProductInfoFilterKey key = new ProductInfoFilterKey();
                            key.setProductId(gcmNotification.product_id);
                            new SendToNewApi(mContext).syncProductInfoCloudFront(key);
                        }
                    }

                    ProductInfo productInfo = ProductInfo.getProductInfo(mContext, gcmNotification.product_id);
                    if (productInfo != null) {
                        if (productInfo.getProductType() == 61) {
                            createNotificationForOrder(gcmNotification, gcmNotification.product_id, gcmNotification.product_name, false);
                        }
                    }

                } catch (Exception ex) {

                }

            }

            return;
        }

        // As in handleMessage, key "1" has already returned, so every message reaching here is
        // stored.
        if (!gcmNotification.notification_key.equalsIgnoreCase("1")) {
            NotificationsCommon notificationsCommon = new NotificationsCommon(mContext);
            notificationsCommon.InsertNotification(gcmNotification, true, false);
        }

        // The same language and exam-choice rule decides whether the screen opens.
        boolean showNotification = showNotificationToUser(gcmNotification);

        if (showNotification) {
            if (gcmNotification.is_image != 1) {

                // Titles are collected per group here too, so a later posted notification for the
                // group counts the ones opened directly.
                if (NotificationsCommon.notificationMap.containsKey(gcmNotification.notification_setting_group)) {
                    if (!NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).contains(gcmNotification.notification_title))
                        NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).add(gcmNotification.notification_title);
                } else {
                    ArrayList<String> titles = new ArrayList<>();
                    titles.add(gcmNotification.notification_title);
                    NotificationsCommon.notificationMap.put(gcmNotification.notification_setting_group, titles);
                }
            }

            // The same per-group throttle and setting checks apply before the screen is opened.
            boolean areNotificationsEnabled = NotificationsCommon.getLastNotifiedDifference(gcmNotification.notification_setting_group, gcmNotification.notification_language_id);
            if (areNotificationsEnabled) {

                if (notificationGroupSetting.get(gcmNotification.notification_setting_group)) {
                    return;
                }
                createNotification(gcmNotification, false);
            }
        }
    }

    /**
     * Handles a raw data map from a topic message. The map keys choose the tap target and
     * notification id, an optional image key hands posting to a thread, and with showNotifications
     * false the target activity is started directly and nothing is posted. Any exception, such as
     * a non-string value, is reported and handling stops.
     */
    public void createFirebaseNotification(Map messageData, boolean showNotifications) {
        try {
            AnalyticsManager.sendGAAnalyticsEventSampled(mContext, "FCM Message", "FCM_RECEIVE", "Custom/Firebase");

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            int notificationId;

            // Removes an earlier notification posted with id 12 before the new one is built; the
            // in-app web view branch uses id 11 and so leaves a notification with id 12 on screen.
            notificationManager.cancel(12);

            Intent onClickIntent;
            PendingIntent pendingIntent;
            // The title defaults to the app name; "gcm.notification.title" wins over "title". If a
            // value is not a String, the cast fails, the error is ignored, and the title keeps its
            // previous value.
            String title = mContext.getString(R.string.ixsano);

            try {
                if (messageData.containsKey("gcm.notification.title")) {
                    title = (String) messageData.get("gcm.notification.title");
                } else if (messageData.containsKey("title")) {
                    title = (String) messageData.get("title");
                }
            } catch (Exception ex) {
            }

            // Only one target is chosen, in this order: deeplink, in-app URL, browser URL, home
            // screen. A map holding both "deeplink" and an in-app URL opens the deeplink flow.
            if (messageData.containsKey("deeplink")) {
                String deepLinkUrl = Uri.parse((String) messageData.get("deeplink")).toString();

                notificationId = 12;

                // Until onboarding is complete, the onboarding screen opens instead, carrying the
                // same extras.
                if (AccountCommon.isOnboardingComplete()) {
                    onClickIntent = new Intent(mContext, LaunchActivity.class);
                } else {
                    onClickIntent = new Intent(mContext, OnboardingActivity.class);
                }

                onClickIntent.putExtra(AnalyticsConstants.LOCALYTICS_DEEP_LINK, deepLinkUrl);
                onClickIntent.putExtra("isDeeplink", true);
            } else if (messageData.containsKey(NotificationCenterConstants.TopicExternalUrl)) {
                String deepLinkUrl = Uri.parse((String) messageData.get(NotificationCenterConstants.TopicExternalUrl)).toString();

                // Id 11 keeps in-app URL notifications separate from the id-12 ones, so neither
                // replaces the other.
                notificationId = 11;

                if (AccountCommon.isOnboardingComplete()) {
                    onClickIntent = new Intent(mContext, CustomWebViewActivity.class);
                } else {
                    onClickIntent = new Intent(mContext, OnboardingActivity.class);
                }

                onClickIntent.putExtra(IntentConstants.LinkToLoad, deepLinkUrl);
            } else if (messageData.containsKey(NotificationCenterConstants.TopicExternalBrowserUrl)) {
                notificationId = 12;

                // The browser URL opens in whatever app handles ACTION_VIEW for it; no onboarding
                // check applies.
                onClickIntent = new Intent(Intent.ACTION_VIEW);
                onClickIntent.setData(Uri.parse((String) messageData.get(NotificationCenterConstants.TopicExternalBrowserUrl)));

            } else {
                notificationId = 12;

                if (AccountCommon.isOnboardingComplete()) {
                    onClickIntent = new Intent(mContext, NewHomeActivity.class);
                } else {
                    onClickIntent = new Intent(mContext, OnboardingActivity.class);
                }
            }

            // Source extras are added for every target, including the external browser intent.
            onClickIntent.putExtra("source_notif_type", IntentConstants.SourceNotification);
            onClickIntent.putExtra("source_id", IntentConstants.SourceNotification);

            if (showNotifications != true) {
                mContext.startActivity(onClickIntent);
                return;
            } else {
                // The home screen sits below the target, so pressing back from the opened screen
                // lands on home. Request code 0 is used for every topic notification.
                Intent[] intents = new Intent[]{new Intent(mContext, NewHomeActivity.class), onClickIntent};
                pendingIntent = PendingIntent.getActivities(mContext, 0, intents, CommonUtils.getPendingIntentFlag());
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);

            notificationBuilder.setContentTitle(title);

            String message = (String) messageData.get(NotificationCenterConstants.TopicMessage);

            // When an image URL key is present, the already configured builder goes to
            // TopicImageNotificationThread, which downloads the image and posts later; this method
            // does not touch the builder afterwards.
            if (messageData.containsKey(NotificationCenterConstants.TopicImageUrl)) {
                TopicImageNotificationThread topicImageNotificationThread = new TopicImageNotificationThread(messageData, title, message, notificationBuilder, "Custom/Firebase", notificationManager, notificationId);
                topicImageNotificationThread.start();
            } else {
                // Without an image the message is shown as HTML both in the collapsed text and in
                // the expanded BigTextStyle view.
                notificationBuilder.setContentText(Html.fromHtml(message));
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message)));
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        } catch (Exception ex) {
            DebugHandler.ReportException(mContext, ex);
        }
    }

    /**
     * Builds the tap intent for a grouped message from two inputs: the image flag, and how many
     * titles NotificationsCommon.notificationMap holds for the group. With trigger false it starts
     * that intent. With trigger true it posts either a single notification or an inbox summary
     * under the group's id.
     */
    private void createNotification(GcmNotification gcmNotification, boolean triggerNotification) {

        if (triggerNotification) {
            // A message with no description starts a background download of its details when it is
            // posted; this runs alongside the posting below.
            if (gcmNotification.notification_description == null || gcmNotification.notification_description.equals("")) {
                NotificationDetailDownloadThread downloadThread = new NotificationDetailDownloadThread(mContext, gcmNotification.notification_id);
                downloadThread.start();
            }
        }

        Intent onclickIntent;
        // Image notifications always open the single-notification web view with the full set of
        // extras.
        if (gcmNotification.is_image == 1) {
            if (AccountCommon.isOnboardingComplete()) {
                onclickIntent = new Intent(mContext, NotificationWebViewActivity.class);
            } else {
                onclickIntent = new Intent(mContext, OnboardingActivity.class);
            }

            onclickIntent.putExtra("notification_id", gcmNotification.notification_id);
            onclickIntent.putExtra("notification_type", String.valueOf(gcmNotification.notification_type));
            onclickIntent.putExtra("notification_title", gcmNotification.notification_title);
            onclickIntent.putExtra("key", gcmNotification.notification_key);
            onclickIntent.putExtra("source_id", IntentConstants.SourceNotification);
            onclickIntent.putExtra("source_notif_type", gcmNotification.notification_type);
            onclickIntent.putExtra("notification_setting_group", gcmNotification.notification_setting_group);
            onclickIntent.putExtra("subTypeKey", gcmNotification.subTypeKey);
            onclickIntent.putExtra("notification_key_name", gcmNotification.notification_key_name);

        } else {
            // Exactly one collected title opens that notification's detail. Two or more, or no
            // list at all, opens the notification center on a tab picked from the group: for
            // example group 2 holding titles ["A","B"] opens tab 4.
            if ((NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group) != null) && (NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size() < 2)) {
                if (AccountCommon.isOnboardingComplete()) {
                    onclickIntent = new Intent(mContext, NotificationWebViewActivity.class);
                } else {
                    onclickIntent = new Intent(mContext, OnboardingActivity.class);
                }

                onclickIntent.putExtra("notification_id", gcmNotification.notification_id);
                onclickIntent.putExtra("notification_type", String.valueOf(gcmNotification.notification_type));
                onclickIntent.putExtra("notification_title", gcmNotification.notification_title);
                onclickIntent.putExtra("key", gcmNotification.notification_key);
                onclickIntent.putExtra("source_id", IntentConstants.SourceNotification);
                onclickIntent.putExtra("source_notif_type", gcmNotification.notification_type);
                onclickIntent.putExtra("notification_group", 2);
                onclickIntent.putExtra("notification_setting_group", gcmNotification.notification_setting_group);
                onclickIntent.putExtra("subTypeKey", gcmNotification.subTypeKey);
                onclickIntent.putExtra("notification_key_name", gcmNotification.notification_key_name);
            } else {
                if (AccountCommon.isOnboardingComplete()) {
                    onclickIntent = new Intent(mContext, NotificationCenterActivity.class);
                } else {
                    onclickIntent = new Intent(mContext, OnboardingActivity.class);
                }

                onclickIntent.putExtra(IntentConstants.DEFAULT_TAB_ID, getHomeTabIdBySettingGroup(gcmNotification.notification_setting_group));

                onclickIntent.putExtra("notification_group", 2);
                onclickIntent.putExtra("key", gcmNotification.notification_key);
                onclickIntent.putExtra("source_id", IntentConstants.SourceNotification);
                onclickIntent.putExtra("source_notif_type", gcmNotification.notification_type);
                onclickIntent.putExtra("notificationId", gcmNotification.notification_id);
                onclickIntent.putExtra("subTypeKey", gcmNotification.subTypeKey);
                onclickIntent.putExtra("isDeeplink", true);

            }

        }
        // NEW_TASK|CLEAR_TASK applies to both the direct launch and the pending intent, so the
        // target starts in a fresh task with any existing task of the app cleared.
        onclickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (triggerNotification == false) {
            mContext.startActivity(onclickIntent);
        } else {
            // Image notifications are built and posted by ImageNotificationThread, using the
            // notification id as both request code and notify id.
            if (gcmNotification.is_image == 1) {
                ImageNotificationThread imageNotificationThread = new ImageNotificationThread(onclickIntent, gcmNotification.notification_id, gcmNotification);
                imageNotificationThread.start();
            } else {
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");

                // Single case: the PendingIntent's request code is the notification id, but the
                // notify id is the group's hashCode, which for an Integer is its value. So a later
                // message in group 5 replaces the one shown under id 5.
                if (NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group) != null && NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size() < 2) {
                    stackBuilder.addParentStack(NewHomeActivity.class);
                    stackBuilder.addNextIntent(onclickIntent);

                    PendingIntent pendingIntent = stackBuilder.getPendingIntent(gcmNotification.notification_id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
                    notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                    notificationBuilder.setAutoCancel(true);

                    // The group's display name is the title and the message title is the text; a
                    // group missing from the name map gives a null title.
                    notificationBuilder.setContentTitle(notificationGroupNameMap.get(gcmNotification.notification_setting_group));
                    notificationBuilder.setContentText(Html.fromHtml(gcmNotification.notification_title));


                    NotificationsCommon notificationsCommon = new NotificationsCommon(mContext);
                    // The dismiss event carries the notification id and a count of 1, so
                    // dismissing the single notification is recorded as one item.
                    notificationBuilder.setDeleteIntent(notificationsCommon.createOnDismissedEvent(gcmNotification.notification_id, 1));
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(gcmNotification.notification_title.toString())));
                    notificationBuilder.setGroupSummary(false);

                    notificationManager.notify(gcmNotification.notification_setting_group.hashCode(), notificationBuilder.build());
                } else {
                    // Summary case: there is no parent stack, and the request code is the group
                    // value, so every summary of the same group updates one PendingIntent.
                    stackBuilder = TaskStackBuilder.create(mContext);
                    stackBuilder.addNextIntent(onclickIntent);


                    PendingIntent pendingIntent = stackBuilder.getPendingIntent(gcmNotification.notification_setting_group.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
                    notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                    notificationBuilder.setAutoCancel(true);

                    notificationBuilder.setGroup(gcmNotification.notification_setting_group + "");

                    NotificationsCommon notificationsCommon = new NotificationsCommon(mContext);
                    // The dismiss event for the summary carries the group and the current number
                    // of collected titles.
                    notificationBuilder.setDeleteIntent(notificationsCommon.createOnDismissedEvent(gcmNotification.notification_setting_group, NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size()));

                    // For example, group 4 named "Exams" with titles ["A","B","C"] is titled "3
                    // Exams" and shows "A" as the collapsed text.
                    notificationBuilder.setContentTitle(NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size() + " " + notificationGroupNameMap.get(gcmNotification.notification_setting_group));
                    notificationBuilder.setContentText(NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).get(0));

                    NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();

                    inbox.setBigContentTitle(NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size() + " " + notificationGroupNameMap.get(gcmNotification.notification_setting_group));

                    if (NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group) != null && NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size() > 0) {
                        // Each collected title becomes one line of the expanded inbox view, in the
                        // order the titles arrived.
                        for (int i = 0; i < NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size(); i++) {
                            String str = NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).get(i);
                            inbox.addLine(NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).get(i));
                        }
                    }
                    if (NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group) != null && NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size() > 0) {
                        if (NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size() == 1) {
                            inbox.setSummaryText(NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size() + " " + notificationGroupNameMap.get(gcmNotification.notification_setting_group));
                        } else {
                            inbox.setSummaryText(NotificationsCommon.notificationMap.get(gcmNotification.notification_setting_group).size() + " " + notificationGroupNameMap.get(gcmNotification.notification_setting_group));
                        }

                        // The notification is marked as summary of its group whenever the group's
                        // list is non-empty.
                        notificationBuilder.setGroupSummary(true);
                    } else {
                        notificationBuilder.setGroupSummary(false);
                    }

                    notificationBuilder.setStyle(inbox);

                    // The same id as the single case is used, so the summary replaces the single
                    // notification shown for this group.
                    notificationManager.notify(gcmNotification.notification_setting_group.hashCode(), notificationBuilder.build());
                }
            }
        }

        // Sent for direct launches and for posted notifications alike, labeled with the message's
        // key name.
        AnalyticsManager.sendAnalyticsEventSampled(mContext, "GCM Message", "GCM Received", gcmNotification.notification_key_name);
    }

    /**
     * First adds a center entry whose text keeps the <b> markup, then posts a notification per
     * question. The question id string is parsed to an int for extras, request code and notify id,
     * so later activity on the same question replaces the shown notification. Any exception,
     * including a non-numeric question id, ends the method quietly and skips the analytics event.
     */
    private void createNotificationForAskAnswer(GcmAskAnswerNotification gcmNotification, GcmNotification gcmNotification1) {
        String notificationBody = getNotificationBody(gcmNotification);
        handleAskNotificationsForCenter(gcmNotification, gcmNotification1, gcmNotification.getCustomerInfo().getCustomer_name() + " " + notificationBody + " " + "<b>" + gcmNotification.getNotificationTitle() + "</b>");


        try {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

            Intent onclickIntent;
            if (AccountCommon.isOnboardingComplete()) {
                onclickIntent = new Intent(mContext, CommunityQuestionActivity.class);
            } else {
                onclickIntent = new Intent(mContext, OnboardingActivity.class);
            }

            // The question id is put under both the ASK_ANSWER_Q_ID constant and "QuestionId".
            onclickIntent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, Integer.parseInt(gcmNotification.getQuestionId()));
            onclickIntent.putExtra("source_id", IntentConstants.SourceNotification);
            onclickIntent.putExtra("source_notif_type", NotificationConstants.ANSWER_NOTIFICATION);
            onclickIntent.putExtra("notificationId", gcmNotification.getNotificationId());
            onclickIntent.putExtra("subtype", gcmNotification.getSubTypeId());
            onclickIntent.putExtra("QuestionId", Integer.parseInt(gcmNotification.getQuestionId()));
            onclickIntent.putExtra("NotificationLanguage", gcmNotification.getNotificationLanguageId());

            stackBuilder.addParentStack(NewHomeActivity.class);
            stackBuilder.addNextIntent(onclickIntent);

            PendingIntent pendingIntent = stackBuilder.getPendingIntent(Integer.parseInt(gcmNotification.getQuestionId()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // More than one collected line for the question gives an inbox notification titled
            // "New Updates" that lists them all; otherwise the actor's name is the title and the
            // single line is shown in full.
            if (NotificationsCommon.askAnswerMap.containsKey(gcmNotification1.question_id) && NotificationsCommon.askAnswerMap.get(gcmNotification1.question_id).size() > 1) {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");
                // With setOnlyAlertOnce, replacing an existing notification with the same id
                // updates it without sounding again; only the first post for a question alerts.
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setContentTitle("New Updates");
                notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
                notificationBuilder.setSound(sound);
                notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                notificationBuilder.setContentText(Html.fromHtml(notificationBody + " " + "<b>" + gcmNotification.getNotificationTitle() + "</b>"));

                NotificationsCommon notificationsCommon = new NotificationsCommon(mContext);
                notificationBuilder.setDeleteIntent(notificationsCommon.createOnDismissedEventAsk(gcmNotification1.notification_type, 1, gcmNotification));
                // Notifications are grouped by question id, but none is marked as summary.
                notificationBuilder.setGroup(gcmNotification1.question_id + "");

                NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();

                if (NotificationsCommon.askAnswerMap.get(gcmNotification1.question_id) != null && NotificationsCommon.askAnswerMap.get(gcmNotification1.question_id).size() > 0) {
                    for (int i = 0; i < NotificationsCommon.askAnswerMap.get(gcmNotification1.question_id).size(); i++) {
                        inbox.addLine(NotificationsCommon.askAnswerMap.get(gcmNotification1.question_id).get(i));
                    }
                }

                notificationBuilder.setGroupSummary(false);

                notificationBuilder.setStyle(inbox);

                notificationManager.notify(Integer.parseInt(gcmNotification.getQuestionId()), notificationBuilder.build());

            } else {

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setContentTitle(gcmNotification.getCustomerInfo().getCustomer_name());
                notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
                notificationBuilder.setSound(sound);
                notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                notificationBuilder.setContentText(Html.fromHtml(notificationBody + " " + "<b>" + gcmNotification.getNotificationTitle() + "</b>"));

                NotificationsCommon notificationsCommon = new NotificationsCommon(mContext);
                notificationBuilder.setDeleteIntent(notificationsCommon.createOnDismissedEventAsk(gcmNotification1.notification_type, 1, gcmNotification));
                notificationBuilder.setGroup(gcmNotification1.question_id + "");

                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(notificationBody + " " + "<b>" + gcmNotification.getNotificationTitle() + "</b>")));

                notificationManager.notify(Integer.parseInt(gcmNotification.getQuestionId()), notificationBuilder.build());
            }


            AnalyticsManager.sendAnalyticsEventSampled(mContext, "GCM Message", "GCM Received", "Community-Answers, " + gcmNotification.getSubTypeId());
        } catch (Exception er) {
        }
    }

    /**
     * Opens or posts the test list for a newly ready live test. The model test id is the request
     * code and notify id, so a repeat message for the same test replaces the earlier one. Only the
     * analytics label differs from createNotificationForMockTestReadySync.
     */
    private void createNotificationForLiveTestReadySync(GcmNotification gcmNotification, boolean triggerNotification, TestReadySyncData testReadySyncData) {
        Intent onclickIntent;
        if (AccountCommon.isOnboardingComplete()) {
            onclickIntent = new Intent(mContext, NewTestListActivity.class);
        } else {
            onclickIntent = new Intent(mContext, OnboardingActivity.class);
        }

        onclickIntent.putExtra(IntentConstants.TEST_TYPE_ID, testReadySyncData.test_type_id);
        onclickIntent.putExtra(IntentConstants.DOWNLOAD_MOCK_TEST_ID, testReadySyncData.model_test_id);
        onclickIntent.putExtra("need_refresh", 1);
        onclickIntent.putExtra("source_id", IntentConstants.SourceNotification);
        onclickIntent.putExtra("source_notif_type", gcmNotification.notification_type);
        onclickIntent.putExtra("notificationId", gcmNotification.notification_id);

        // Trigger false starts the activity directly with no task flags added here.
        if (triggerNotification == false) {
            mContext.startActivity(onclickIntent);
        } else {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            // The parent stack of the test list screen sits below it, so back from the opened
            // screen follows that screen's declared parent.
            stackBuilder.addParentStack(NewTestListActivity.class);
            stackBuilder.addNextIntent(onclickIntent);

            PendingIntent pendingIntent = stackBuilder.getPendingIntent(testReadySyncData.model_test_id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle(gcmNotification.notification_title);
            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            // The decoded description is rendered as HTML in the expanded view; no collapsed text
            // is set.
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(gcmNotification.notification_description.toString())));

            notificationManager.notify(testReadySyncData.model_test_id, notificationBuilder.build());
        }
        AnalyticsManager.sendAnalyticsEventSampled(mContext, "GCM Message", "GCM Received", "Live-Test-Ready");
    }

    /**
     * Same flow as the live-test version: tap or direct launch opens the test list with the test
     * type and test id and asks it to refresh.
     */
    private void createNotificationForMockTestReadySync(GcmNotification gcmNotification, boolean triggerNotification, TestReadySyncData testReadySyncData) {
        Intent onclickIntent;
        if (AccountCommon.isOnboardingComplete()) {
            onclickIntent = new Intent(mContext, NewTestListActivity.class);
        } else {
            onclickIntent = new Intent(mContext, OnboardingActivity.class);
        }

        onclickIntent.putExtra(IntentConstants.TEST_TYPE_ID, testReadySyncData.test_type_id);
        onclickIntent.putExtra(IntentConstants.DOWNLOAD_MOCK_TEST_ID, testReadySyncData.model_test_id);
        onclickIntent.putExtra("need_refresh", 1);
        onclickIntent.putExtra("source_id", IntentConstants.SourceNotification);
        onclickIntent.putExtra("source_notif_type", gcmNotification.notification_type);
        onclickIntent.putExtra("notificationId", gcmNotification.notification_id);

        if (triggerNotification == false) {
            mContext.startActivity(onclickIntent);
        } else {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

            stackBuilder.addParentStack(NewTestListActivity.class);
            stackBuilder.addNextIntent(onclickIntent);

            // The model test id is the request code, so each ready test keeps its own
            // PendingIntent.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(testReadySyncData.model_test_id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle(gcmNotification.notification_title);
            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(gcmNotification.notification_description.toString())));

            notificationManager.notify(testReadySyncData.model_test_id, notificationBuilder.build());
        }
        AnalyticsManager.sendAnalyticsEventSampled(mContext, "GCM Message", "GCM Received", "Mock-Test-Ready");
    }

    /**
     * Shown only to the customer the result belongs to. The fixed id RESULT_PUSH_NOTIFICATION
     * makes a new result replace the previous one, and the action button and a tap on the body
     * share one PendingIntent. No onboarding check applies, and any exception is ignored.
     */
    public void createNotificationForMockTestResult(ResultPushNotification gcmMockTestResult) {
        try {

            if (gcmMockTestResult.getCustomer_id() == AccountCommon.GetCustomerId(mContext)) {
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent onClickIntent = new Intent(mContext, BenchmarkingActivity.class);
                onClickIntent.putExtra(IntentConstants.MODEL_TEST_ID, gcmMockTestResult.getMock_test_id());
                onClickIntent.putExtra(IntentConstants.TEST_TYPE_ID, gcmMockTestResult.getTest_type_id());
                onClickIntent.putExtra(IntentConstants.PRODUCT_ID, gcmMockTestResult.getProduct_id());
                onClickIntent.putExtra(IntentConstants.LIVE_TEST_ID, gcmMockTestResult.getLive_test_id());

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
                stackBuilder.addNextIntent(onClickIntent);
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                        NotificationConstants.RESULT_PUSH_NOTIFICATION,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");
                notificationBuilder.addAction(0, gcmMockTestResult.getCtaText(), pendingIntent);

                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setContentTitle(gcmMockTestResult.getTitle());
                notificationBuilder.setContentText(gcmMockTestResult.getMessage());
                notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
                notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                // With no image URL the notification is posted at once; otherwise
                // SetMockTestResultImage downloads the picture and posts the same builder
                // afterwards.
                if (gcmMockTestResult.getImageUrl() == null || gcmMockTestResult.getImageUrl().isEmpty()) {
                    notificationManager.notify(NotificationConstants.RESULT_PUSH_NOTIFICATION, notificationBuilder.build());
                } else {
                    SetMockTestResultImage setMockTestResultImage = new SetMockTestResultImage(notificationBuilder, notificationManager, gcmMockTestResult.getImageUrl());
                    setMockTestResultImage.execute();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Posts the mock-result notification with a big picture. doInBackground downloads the image
     * into a field and onPostExecute attaches it and posts under RESULT_PUSH_NOTIFICATION. Posting
     * happens even when the download failed.
     */
    public class SetMockTestResultImage extends AsyncTask<Void, Void, Void> {
        private Bitmap image;
        private NotificationCompat.Builder builder;
        private NotificationManager notificationManager;
        private String imageUrl;

        public SetMockTestResultImage(NotificationCompat.Builder builderIn, NotificationManager notificationManagerIn, String imageUrlIn) {
            builder = builderIn;
            notificationManager = notificationManagerIn;
            imageUrl = imageUrlIn;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                URL imageurl = new URL(imageUrl);
                // getContent on an http URL returns the response stream; BitmapFactory returns
                // null for data it cannot decode, and any exception leaves the image unset.
                InputStream ins = (InputStream) FirebasePerfUrlConnection.getContent(imageurl);

                image = BitmapFactory.decodeStream(ins);
                ins.close();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        @SuppressLint("NewApi")
        public void onPostExecute(Void result) {
            NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
            bps.bigPicture(image);
            builder.setStyle(bps);
            notificationManager.notify(NotificationConstants.RESULT_PUSH_NOTIFICATION, builder.build());
        }
    }


    /**
     * Current-affairs messages open the daily questions screen for the current language's QC id.
     * The posted notification uses fixed strings and the fixed id and request code 20, so each new
     * one replaces the last, and the payload's own title and text are not shown.
     */
    private void handleNotificationForCASync(GcmNotification gcmNotification, boolean triggerNotification) {
        Intent onclickIntent;
        if (AccountCommon.isOnboardingComplete()) {
            onclickIntent = new Intent(mContext, SeparateNotificationActivity.class);
        } else {
            onclickIntent = new Intent(mContext, OnboardingActivity.class);
        }

        onclickIntent.putExtra(IntentConstants.QC_ID, LanguageManager.getCurrentAffairsQCID(mContext));
        onclickIntent.putExtra("need_refresh", 1);
        onclickIntent.putExtra("key", "1");
        onclickIntent.putExtra("source_id", IntentConstants.SourceNotification);
        onclickIntent.putExtra("source_notif_type", gcmNotification.notification_type);
        onclickIntent.putExtra("notificationId", gcmNotification.notification_id);
        onclickIntent.putExtra("subTypeKey", "2");
        onclickIntent.putExtra("isDeeplink", true);

        // Direct launch adds NEW_TASK because mContext may not be an activity.
        if (triggerNotification == false) {
            onclickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(onclickIntent);
        } else {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

            stackBuilder.addParentStack(SeparateNotificationActivity.class);
            stackBuilder.addNextIntent(onclickIntent);

            PendingIntent pendingIntent = stackBuilder.getPendingIntent(20, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle(mContext.getString(R.string.daily_questions_title));
            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            notificationBuilder.setContentText(Html.fromHtml(mContext.getString(R.string.daily_questions_description)));

            notificationManager.notify(20, notificationBuilder.build());
        }

        AnalyticsManager.sendAnalyticsEventSampled(mContext, "GCM Message", "GCM Received", "Current-Affair-Ready");
    }

    /**
     * Builds an update notification that opens the app's store listing, with an optional picture
     * taken from the description. When posted, it is also saved as an announcement under the
     * update type in the message's language.
     */
    private void createUpdateNotification(GcmNotification gcmNotification, boolean triggerNotification) {

        Intent notificationIntent;
        String packageName = mContext.getPackageName();
        try {
            // The market link is checked with resolveActivity; when nothing can handle it, the
            // exception sends control to the web listing link instead. On a device without a store
            // app, the http link is used.
            notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)); // Google play update link
            if (notificationIntent.resolveActivity(mContext.getPackageManager()) == null) {
                throw new ActivityNotFoundException();
            }
        } catch (ActivityNotFoundException anfe) {
            notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)); // Web play update link
        }

        if (triggerNotification == false) {
            mContext.startActivity(notificationIntent);
        } else {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(notificationIntent);

            PendingIntent pendingIntent = stackBuilder.getPendingIntent(gcmNotification.notification_id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle(gcmNotification.notification_title);
            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());

            // The image URL is taken from the description and downloaded on the calling thread,
            // not on a worker; any failure leaves the bitmap null and the description is shown as
            // text instead.
            String imgUrl = NotificationsCommon.getNotificationImageHref(gcmNotification.notification_description.toString());
            URL imageurl;
            Bitmap bitmap = null;
            try {
                imageurl = new URL(imgUrl);
                InputStream ins = (InputStream) FirebasePerfUrlConnection.getContent(imageurl);

                bitmap = BitmapFactory.decodeStream(ins);
                ins.close();
            } catch (Exception e) {
                bitmap = null;
            }

            if (bitmap != null) {
                NotificationCompat.BigPictureStyle bps =
                        new NotificationCompat.BigPictureStyle();
                bps.bigPicture(bitmap);
                bps.setBigContentTitle(gcmNotification.notification_title);
                bps.setSummaryText(gcmNotification.notification_summary);
                notificationBuilder.setStyle(bps);
            } else {
                notificationBuilder.setContentText(Html.fromHtml(gcmNotification.notification_description));
            }

            Notification n = notificationBuilder.build();
            // FLAG_AUTO_CANCEL on the built notification removes it when tapped, the same effect
            // as setAutoCancel on the builder.
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            notificationManager.notify(gcmNotification.notification_id, n);

            try {
                AnnouncementsModel announcementsModel = new AnnouncementsModel();
                announcementsModel.setTitle(gcmNotification.notification_title);
                announcementsModel.setTimeStamp(System.currentTimeMillis());
                announcementsModel.setNotifid(gcmNotification.notification_id);
                // The announcement key is the hash of the id as a string: id 123 gives
                // "123".hashCode() = 48690, which is also the document id passed to
                // createDocument.
                announcementsModel.setProductId(Integer.toString(gcmNotification.notification_id).hashCode());
                announcementsModel.setProductType(Integer.toString(NotificationConstants.UPDATE_NOTIFICATION));
                announcementsModel.setContentText(gcmNotification.notification_description);

                Gson gson = new Gson();
                String json = gson.toJson(announcementsModel, new TypeToken<AnnouncementsModel>() {
                }.getType());

                // The unread announcement count is raised before the document is written; an
                // exception in either step is ignored.
                SyncAlarmCommon.updateNewAnnouncementCount(mContext);
                AnnouncementsWrapper.getInstance().createDocument(Integer.toString(NotificationConstants.UPDATE_NOTIFICATION), json, Integer.toString(gcmNotification.notification_id).hashCode(), gcmNotification.notification_language_id);
            } catch (Exception ex) {

            }
        }

        AnalyticsManager.sendAnalyticsEventSampled(mContext, "GCM Message", "GCM Received", "App-Update");
    }

    /**
     * messageText is the text of the expanded view. The fixed ID and request code
     * WALLET_ADD_NOTIFICATION make a new credit replace the last notice.
     * The tap always goes through OnboardingActivity with a wallet screen extra.
     */
    private void createNotificationForWallet(GcmNotification gcmNotification, String messageText) {
        Intent onclickIntent;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        onclickIntent = new Intent(mContext, OnboardingActivity.class);
        onclickIntent.putExtra("screen_name", "wallet_screen");
        onclickIntent.putExtra("source_id", IntentConstants.SourceNotification);
        onclickIntent.putExtra("source_notif_type", gcmNotification.notification_type);
        onclickIntent.putExtra("notificationId", gcmNotification.notification_id);

        // NewHomeActivity's parent stack sits below the onboarding screen, so back from the wallet
        // flow follows home's declared parents.
        stackBuilder.addParentStack(NewHomeActivity.class);
        stackBuilder.addNextIntent(onclickIntent);

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(NotificationConstants.WALLET_ADD_NOTIFICATION, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(mContext.getString(R.string.wallet_msg_title));
        notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
        notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(messageText.toString())));

        notificationManager.notify(NotificationConstants.WALLET_ADD_NOTIFICATION, notificationBuilder.build());

        AnalyticsManager.sendAnalyticsEventSampled(mContext, "GCM Message", "GCM Received", "Wallet");
    }

    /**
     * Opens or posts the test list for a purchased product, using the product id as request code
     * and notify id. With trigger false the activity is started and the method returns inside the
     * try, so the "Order-Sync" analytics event is sent only when a notification was attempted.
     */
    private void createNotificationForOrder(GcmNotification gcmNotification, int productId, String productName, boolean triggerNotification) {
        try {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

            Intent onclickIntent;
            if (AccountCommon.isOnboardingComplete()) {
                onclickIntent = new Intent(mContext, NewTestListActivity.class);
            } else {
                onclickIntent = new Intent(mContext, OnboardingActivity.class);
            }

            onclickIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
            onclickIntent.putExtra("source_id", IntentConstants.SourceNotification);
            onclickIntent.putExtra("source_notif_type", gcmNotification.notification_type);
            onclickIntent.putExtra("notificationId", gcmNotification.notification_id);

            if (triggerNotification == false) {
                mContext.startActivity(onclickIntent);
                return;
            }

            stackBuilder.addParentStack(NewHomeActivity.class);
            stackBuilder.addNextIntent(onclickIntent);

            PendingIntent pendingIntent = stackBuilder.getPendingIntent(productId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle(mContext.getString(R.string.mocktest_unlocked));
            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            // The text concatenates the fixed sentence with the product name as given.
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText("Payment confirmed." + productName + " unlocked on your app."));

            notificationManager.notify(productId, notificationBuilder.build());
        } catch (Exception ex) {

        }

        AnalyticsManager.sendAnalyticsEventSampled(mContext, "GCM Message", "GCM Received", "Order-Sync");
    }

    /**
     * Opens or posts the detail of an individual message, where notificationId is the local id
     * from insertIndividualNotification and is also the notify id. Every individual notification
     * uses request code 1, so they share one PendingIntent whose extras FLAG_UPDATE_CURRENT
     * replaces on each post. The announcement copy is saved whichever way the message is shown.
     */
    private void handleIndividualNotification(GcmNotification gcmNotification, boolean triggerNotification, int notificationId) {
        Intent onclickIntent;
        if (AccountCommon.isOnboardingComplete()) {
            onclickIntent = new Intent(mContext, NotificationWebViewActivity.class);
        } else {
            onclickIntent = new Intent(mContext, OnboardingActivity.class);
        }

        onclickIntent.putExtra("notification_id", notificationId);
        onclickIntent.putExtra("notification_type", String.valueOf(gcmNotification.notification_type));
        onclickIntent.putExtra("notification_title", gcmNotification.notification_title);
        onclickIntent.putExtra("key", gcmNotification.notification_key);
        onclickIntent.putExtra("source_id", IntentConstants.SourceNotification);
        onclickIntent.putExtra("source_notif_type", gcmNotification.notification_type);
        onclickIntent.putExtra("notification_key_name", gcmNotification.notification_key_name);

        if (triggerNotification == false) {
            onclickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(onclickIntent);
        } else {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addParentStack(NewHomeActivity.class);
            stackBuilder.addNextIntent(onclickIntent);

            PendingIntent pendingIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "ChannelOne");
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle(Html.fromHtml(gcmNotification.notification_title));
            // Decoded twice so that entity-escaped markup renders: "&lt;b&gt;Hi&lt;/b&gt;" becomes
            // "<b>Hi</b>" after the first pass and a bold "Hi" after the second.
            notificationBuilder.setContentText(Html.fromHtml(Html.fromHtml(gcmNotification.notification_description).toString()));
            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            notificationBuilder.setAutoCancel(true);

            // For image messages the picture URL comes from the description and is downloaded on
            // the calling thread; on failure the download error is ignored and the style is still
            // applied.
            if (gcmNotification.is_image == 1) {
                String imgUrl = NotificationsCommon.getNotificationImageHref(gcmNotification.notification_description.toString());
                Bitmap bitmap = null;
                NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
                bps.setBigContentTitle(Html.fromHtml(gcmNotification.notification_title));
                bps.setSummaryText(Html.fromHtml(gcmNotification.notification_summary));
                try {
                    URL imageurl = new URL(imgUrl);
                    InputStream ins = (InputStream) FirebasePerfUrlConnection.getContent(imageurl);

                    bitmap = BitmapFactory.decodeStream(ins);
                    ins.close();
                } catch (Exception e) {
                }
                bps.bigPicture(bitmap);
                notificationBuilder.setStyle(bps);
            }

            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        // The announcement key is the hash of the local id's string form; the same JSON is written
        // once per language id below.
        try {
            AnnouncementsModel announcementsModel = new AnnouncementsModel();
            announcementsModel.setTitle(gcmNotification.notification_title);
            announcementsModel.setTimeStamp(System.currentTimeMillis());
            announcementsModel.setNotifid(notificationId);
            announcementsModel.setProductId(Integer.toString(notificationId).hashCode());
            announcementsModel.setProductType(Integer.toString(NotificationConstants.INDIVIDUAL_NOTIFICATION));
            announcementsModel.setContentText(gcmNotification.notification_description);
            if (gcmNotification.is_image == 1) {
                if (gcmNotification.notification_summary != null) {
                    announcementsModel.setImageSummary(gcmNotification.notification_summary);
                    announcementsModel.setIsImage(true);
                }
            }

            Gson gson = new Gson();
            String json = gson.toJson(announcementsModel, new TypeToken<AnnouncementsModel>() {
            }.getType());

            SyncAlarmCommon.updateNewAnnouncementCount(mContext);
            // Individual messages are stored for every supported language
            AnnouncementsWrapper.getInstance().createDocument(Integer.toString(NotificationConstants.INDIVIDUAL_NOTIFICATION), json, Integer.toString(notificationId).hashCode(), HindiLangConstants.LANG_ID);
            AnnouncementsWrapper.getInstance().createDocument(Integer.toString(NotificationConstants.INDIVIDUAL_NOTIFICATION), json, Integer.toString(notificationId).hashCode(), EnglishLangConstants.LANG_ID);
            AnnouncementsWrapper.getInstance().createDocument(Integer.toString(NotificationConstants.INDIVIDUAL_NOTIFICATION), json, Integer.toString(notificationId).hashCode(), MarathiLangConstants.LANG_ID);
        } catch (Exception ex) {

        }

        AnalyticsManager.sendAnalyticsEventSampled(mContext, "GCM Message", "GCM Received", "Individual-Message");
    }

    /**
     * Decides whether a grouped message is shown. The language must match the app's medium; a null
     * or empty exam list means everyone; otherwise any overlap with the user's chosen exams is
     * enough. For example, exams [3,7] with choice [7] gives true, and choice [] gives false, as
     * does an exception while reading the choice.
     */
    private boolean showNotificationToUser(GcmNotification gcmNotification) {
        if (gcmNotification.notification_language_id != LanguageManager.getLanguageMediumType(mContext)) {
            return false;
        }

        int[] examGroupIds = gcmNotification.notification_assign_exams;

        if (examGroupIds == null) {
            return true;
        } else {
            if (examGroupIds.length == 0) {
                return true;
            }

            try {
                ArrayList<Integer> examIds = AccountCommon.getExamChoice(mContext);

                for (int examGroupId : examGroupIds) {
                    // If from all subcriptions any single exam group id is matches then Show Notifications
                    if (examIds.contains(examGroupId)) {
                        return true;
                    }
                }
            } catch (Exception ex) {

            }
        }

        return false;
    }

    /**
     * Resyncs the full user profile from the server and then reloads it locally; it does nothing
     * when offline and ignores any error. It runs through the enclosing instance's mContext.
     */
    public class ProfileSyncThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                if (NetworkCommon.IsConnected(mContext)) {
                    new SendToNewApi(mContext).syncUserCompleteProfile(100);
                    UserDataWrapper.getInstance().getProfile();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds and posts an image notification from a worker thread. It creates the PendingIntent,
     * downloads the picture named in the description, picks BigPictureStyle or a text fallback
     * from the summary, then posts on the main thread. The notification id is both request code
     * and notify id.
     */
    public class ImageNotificationThread extends Thread {
        public final Intent intent;
        public int notificationId;
        public final GcmNotification notification;
        public NotificationManager notificationManager;
        public NotificationCompat.Builder builder;
        public Bitmap image = null;
        public NotificationCompat.BigPictureStyle bigPictureStyle = null;

        public ImageNotificationThread(Intent intentIn, int notificationIdIn, GcmNotification notificationIn) {
            intent = intentIn;
            notificationId = notificationIdIn;
            notification = notificationIn;
        }

        @Override
        public void run() {
            super.run();

            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addParentStack(NewHomeActivity.class);
            stackBuilder.addNextIntent(intent);
            // FLAG_IMMUTABLE keeps receivers from altering the intent; FLAG_UPDATE_CURRENT
            // refreshes the extras when the same request code is reused.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder = new NotificationCompat.Builder(mContext, "ChannelOne");
            builder.setContentIntent(pendingIntent);
            builder.setColor(Color.parseColor("#3DA0E9"));
            builder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            builder.setAutoCancel(true);
            builder.setContentText(notification.notification_summary);
            builder.setContentTitle(notification.notification_title);

            String imgUrl = NotificationsCommon.getNotificationImageHref(notification.notification_description);
            URL imageurl;
            try {
                imageurl = new URL(imgUrl);
                InputStream ins = (InputStream) FirebasePerfUrlConnection.getContent(imageurl);

                image = BitmapFactory.decodeStream(ins);
                ins.close();
            } catch (Exception e) {
            }

            if (image != null) {
                bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(image);
                bigPictureStyle.setBigContentTitle(notification.notification_title);
                bigPictureStyle.setSummaryText(notification.notification_summary);
                builder.setStyle(bigPictureStyle);
            } else {
                // Without a picture, the summary rendered as HTML is the expanded text, so this
                // path needs a non-null summary.
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(notification.notification_summary.toString())));
            }

            // The download happens on this worker thread, and only the notify call is posted to
            // the main looper; errors there are ignored.
            Handler refresh = new Handler(Looper.getMainLooper());
            refresh.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        notificationManager.notify(notificationId, builder.build());
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    /**
     * Finishes a topic notification that has an image. It receives a builder already set up with
     * intent, icon and title, downloads the picture from the "imageurl" entry of the map, sets
     * title and style, and posts on the main thread under the given id.
     */
    public class TopicImageNotificationThread extends Thread {
        public final Map topicData;
        public String title;
        public String message;
        public NotificationManager notificationManager;
        public NotificationCompat.Builder builder;
        public Bitmap image = null;
        public NotificationCompat.BigPictureStyle bigPictureStyle = null;
        public int notificationId;

        public TopicImageNotificationThread(Map topicDataIn, String titleIn, String messageIn, NotificationCompat.Builder builderIn, String params, NotificationManager notificationManagerIn, int notificationIdIn) {
            topicData = topicDataIn;
            title = titleIn;
            message = messageIn;
            builder = builderIn;
            notificationManager = notificationManagerIn;
            notificationId = notificationIdIn;
        }

        @Override
        public void run() {
            super.run();

            // The URL is read from the literal "imageurl" key of the map; a missing or non-String
            // value ends the thread with an exception.
            String imgUrl = Uri.parse((String) topicData.get("imageurl")).toString();

            URL imageurl;
            try {
                imageurl = new URL(imgUrl);
                InputStream ins = (InputStream) FirebasePerfUrlConnection.getContent(imageurl);

                image = BitmapFactory.decodeStream(ins);
                ins.close();
            } catch (Exception e) {
            }

            builder.setContentTitle(Html.fromHtml(title));

            // With a picture, the message becomes the summary line under it; without one, the
            // message fills both the collapsed and expanded text, and a null message leaves only
            // the title.
            if (image != null) {
                bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(image);
                bigPictureStyle.setBigContentTitle(title);
                if (message != null) {
                    bigPictureStyle.setSummaryText(Html.fromHtml(message));
                }

                builder.setStyle(bigPictureStyle);
            } else {
                if (message != null) {
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message)));
                    builder.setContentText(Html.fromHtml(message));
                }
            }

            Handler refresh = new Handler(Looper.getMainLooper());
            refresh.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        notificationManager.notify(notificationId, builder.build());
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    /**
     * True when the map holds any of the literal keys "deeplink", "externalurl" or
     * "externalurlbrowser"; values are not checked, and an empty map gives false.
     */
    public static boolean isFromFireBase(Map messageData) {
        if (messageData.containsKey("deeplink")) {
            return true;
        } else if (messageData.containsKey("externalurl")) {
            return true;
        } else if (messageData.containsKey("externalurlbrowser")) {
            return true;
        }

        return false;
    }


    /**
     * Maps an answer sub-type to the action text used in lines like "name + action + title".
     * Several sub-types share one string (1, 3 and 4 all give ask_post_answ), and an unknown
     * sub-type gives "", leaving just name and title.
     */
    private String getNotificationBody(GcmAskAnswerNotification gcmAskAnswerNotification) {
        String notiBody = "";
        switch (gcmAskAnswerNotification.getSubTypeId()) {
            case 1:
                notiBody = mContext.getResources().getString(R.string.ask_post_answ);
                break;
            case 2:
                notiBody = mContext.getResources().getString(R.string.ask_post_like);
                break;
            case 3:
                notiBody = mContext.getResources().getString(R.string.ask_post_answ);
                break;
            case 4:
                notiBody = mContext.getResources().getString(R.string.ask_post_answ);
                break;
            case 5:
                notiBody = mContext.getResources().getString(R.string.ask_ans_like);
                break;
            case 6:
                notiBody = mContext.getResources().getString(R.string.ask_post_like);
                break;
            case 7:
                notiBody = mContext.getResources().getString(R.string.ask_post_ques);
                break;
            case 8:
                notiBody = mContext.getResources().getString(R.string.ask_post_report);
                break;
        }

        return notiBody;
    }

    /**
     * Brings topic subscriptions in line with current settings: language, exam choice, plus status
     * and guest status. Each group subscribes to the matching topic and unsubscribes from the
     * others in that group, so running it again gives the same result. Any exception stops the
     * remaining calls silently.
     */
    public static void refreshFCMTokens(Context context) {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("otusers");

            // now subscribe as per langauge
            if (LanguageManager.isEnglishLanguage(context)) {
                FirebaseMessaging.getInstance().subscribeToTopic("englishusers");

                FirebaseMessaging.getInstance().unsubscribeFromTopic("hindiusers");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("marathiusers");
            }

            if (LanguageManager.isHindiLanguage(context)) {
                FirebaseMessaging.getInstance().subscribeToTopic("hindiusers");

                FirebaseMessaging.getInstance().unsubscribeFromTopic("englishusers");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("marathiusers");
            }

            if (LanguageManager.isMarathiLanguage(context)) {
                FirebaseMessaging.getInstance().subscribeToTopic("marathiusers");

                FirebaseMessaging.getInstance().unsubscribeFromTopic("englishusers");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("hindiusers");
            }

            // These three topics are unsubscribed on every run, whatever the user's settings.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("debugusers");

            FirebaseMessaging.getInstance().unsubscribeFromTopic("stageusers");

            FirebaseMessaging.getInstance().unsubscribeFromTopic("testusers");

            // Every exam in the exam group list is unsubscribed first, then each chosen exam is
            // subscribed again, so exams dropped from the choice lose their topic. The unsubscribe
            // calls are issued before the subscribe calls.
            List<ExamInfo> examInfos = AccountCommon.GetExamGroupList(context);
            if (examInfos != null) {
                for (ExamInfo examInfo : examInfos) {
                    if (examInfo != null) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("examid" + examInfo.ExamId);
                    }
                }
            }

            ArrayList<Integer> examIds = AccountCommon.getExamChoice(context);

            if (examIds != null) {
                for (Integer id : examIds) {
                    FirebaseMessaging.getInstance().subscribeToTopic("examid" + id);
                }
            }

            // Three states: current plus users join "plususers" only; former plus users join both
            // "expiredplususers" and "nonplususers"; everyone else joins "nonplususers" only.
            IxsaNoPlus plus = new IxsaNoPlus();
            if (plus.isUserPlus() == true) {
                FirebaseMessaging.getInstance().subscribeToTopic("plususers");

                // unsubscribe from other
                FirebaseMessaging.getInstance().unsubscribeFromTopic("nonplususers");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("expiredplususers");
            } else if (plus.wasUserPlusUser()) {
                FirebaseMessaging.getInstance().subscribeToTopic("expiredplususers");

                FirebaseMessaging.getInstance().unsubscribeFromTopic("plususers");
                FirebaseMessaging.getInstance().subscribeToTopic("nonplususers");
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("nonplususers");

                FirebaseMessaging.getInstance().unsubscribeFromTopic("expiredplususers");
            }

            if (AccountCommon.IsGuestLogin(context) == true) {
                FirebaseMessaging.getInstance().subscribeToTopic("guestusers");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("guestusers");
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Adds a center entry for every message except answer notifications and the two community
     * delete types. A blank deeplinkUrl is replaced by a default link built from the notification
     * id. The entry uses category 2 and the message's own silent flag, expiry and CTA text, and
     * any error is ignored.
     */
    public void handleNotificationsForCenter(GcmNotification gcmNotification) {
        try {
            if(gcmNotification.notification_type !=NotificationConstants.ANSWER_NOTIFICATION&&gcmNotification.notification_type !=NotificationConstants.COMMUNITY_ANSWER_DELETE && gcmNotification.notification_type !=NotificationConstants.COMMUNITY_QUESTION_DELETE ) {

                String link;
                if (gcmNotification.deeplinkUrl == null || gcmNotification.deeplinkUrl.equalsIgnoreCase(""))
                    link = "http://www.examprep.example/latest-job-alerts/-i" + gcmNotification.notification_id + ".html";
                else link = gcmNotification.deeplinkUrl;


                NotificationCenterCommon notificationCenterCommon = new NotificationCenterCommon(mContext);
                notificationCenterCommon.handleNotificationsForCenter(gcmNotification.notification_title, 2, gcmNotification.notification_modified, gcmNotification.notification_summary, gcmNotification.getIsSilent(), 1, gcmNotification.notification_image, "", new NotificationCenterCommon(mContext).getExpiryForSadmin(DateTimeHelper.getCurrentDateTime(), gcmNotification.notification_expiry), gcmNotification.ctaText, link, gcmNotification.notification_language_id);
            }
        }catch (Exception ex){

        }
    }

    /**
     * Parses the given JSON string with Gson and records it in the center with category 1 and
     * silent flag 0. It uses the current time, the default expiry, the "open" label, and the app's
     * current language instead of one from the payload; any error is ignored.
     */
    public void handleNotificationsForCenterMoengange(String gcmNotification) {
        try {
            Gson gson = new Gson();
            MoengageNotification moengageNotification = gson.fromJson(gcmNotification, MoengageNotification.class);

            NotificationCenterCommon notificationCenterCommon = new NotificationCenterCommon(mContext);
            notificationCenterCommon.handleNotificationsForCenter(moengageNotification.getGcm_title(), 1, DateTimeHelper.getCurrentDateTime(), moengageNotification.getGcm_alert(), 0, 1, moengageNotification.getGcm_image_url(), "", new NotificationCenterCommon(mContext).getExpiry(DateTimeHelper.getCurrentDateTime()), mContext.getString(R.string.open_small), moengageNotification.getGcm_webUrl(), LanguageManager.getLanguageMediumType(mContext));
        }catch (Exception ex){

        }
    }

    /**
     * Adds a center entry for a topic message only when the map has a non-empty title and a URL.
     * The browser URL is preferred over the in-app one, and the message and image default to "".
     */
    public void handleTopicNotificationsForCenter(Map messageData) {
        try {
            if(messageData!=null && messageData.size()>=1) {
                String title = "";
                String externalUrl = "";
                String message = "";
                String imageUrl = "";
                if (messageData.containsKey("title"))
                    title = (String) messageData.get("title");

                if (messageData.containsKey(NotificationCenterConstants.TopicExternalBrowserUrl))
                    externalUrl = (String) messageData.get(NotificationCenterConstants.TopicExternalBrowserUrl);
                else
                    externalUrl = (String) messageData.get(NotificationCenterConstants.TopicExternalUrl);

                if (messageData.containsKey(NotificationCenterConstants.TopicMessage))
                    message = (String) messageData.get(NotificationCenterConstants.TopicMessage);

                if (messageData.containsKey(NotificationCenterConstants.TopicImageUrl))
                    imageUrl = (String) messageData.get(NotificationCenterConstants.TopicImageUrl);

                if (!"".equals(title) && !"".equals(externalUrl)) {
                    NotificationCenterCommon notificationCenterCommon = new NotificationCenterCommon(mContext);
                    notificationCenterCommon.handleNotificationsForCenter(title, 2, DateTimeHelper.getCurrentDateTime(), message, 0, 1, imageUrl, "", new NotificationCenterCommon(mContext).getExpiry(DateTimeHelper.getCurrentDateTime()), mContext.getString(R.string.open_small), externalUrl, LanguageManager.getLanguageMediumType(mContext));
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Center entry for community activity: category 3, the HTML message as title, no summary or
     * image, the "view" label, a link built from the question id, and the language from the
     * payload.
     */
    public void handleAskNotificationsForCenter(GcmAskAnswerNotification gcmAskAnswerNotification, GcmNotification notification, String message) {
        try {
            NotificationCenterCommon notificationCenterCommon = new NotificationCenterCommon(mContext);
            notificationCenterCommon.handleNotificationsForCenter(message, 3, DateTimeHelper.getCurrentDateTime(), "", 0, 1, "", "", new NotificationCenterCommon(mContext).getExpiry(DateTimeHelper.getCurrentDateTime()), mContext.getString(R.string.view), "https://examprep.example/ask-and-answer/-i" + gcmAskAnswerNotification.getQuestionId() + ".html", gcmAskAnswerNotification.getNotificationLanguageId());
        }catch (Exception ex){

        }
    }

    /**
     * Hides self-activity: for sub-types 1, 3 and 4 it returns false when the actor's own id is
     * among the recipients. Other sub-types, and any exception while checking, return true.
     */
    public boolean showShowAskAnswer(GcmAskAnswerNotification gcmNotification) {
        try {
            if (gcmNotification.getSubTypeId() == 1 || gcmNotification.getSubTypeId() == 3 || gcmNotification.getSubTypeId() == 4) {
                if (gcmNotification.getCustomerIds().contains(gcmNotification.getCustomerInfo().getCustomer_id())) {
                    return false;
                }
            }
        }catch (Exception ex){

        }

        return true;
    }

    /**
     * Maps a setting group to the notification center tab used when several titles are collected:
     * 2→4, 4→1, 5→3, and any other group, such as 9, goes to tab 7.
     */
    private int getHomeTabIdBySettingGroup(int settingGroup) {
        int tabId = 7;

        switch (settingGroup) {
            case 2:
                tabId = 4;
                break;
            case 4:
                tabId = 1;
                break;
            case 5:
                tabId = 3;
                break;
        }

        return tabId;
    }
}
