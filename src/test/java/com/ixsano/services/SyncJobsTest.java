package com.ixsano.services;

import static com.ixsano.OnScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import androidx.startup.InitializationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsano.BackEndStandIn;
import com.ixsano.NoSQLDatabase.MyActivityWrapper;
import com.ixsano.analytics.events.CustomEventCommon;
import com.ixsano.analytics.events.CustomEventData;
import com.ixsano.api.syncadapter.SyncAdapter;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.revamp.notification.SuperChargeNotificationWorker;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.CloudMessageHandler;
import com.ixsano.presenter.EngagementCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.receivers.NotificationDismissedReceiver;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.receivers.BootReceiver;
import com.ixsano.receivers.InstallSourceReceiver;
import com.ixsano.scheduler.AppJobScheduler;
import com.ixsano.tasks.threads.MyOrderStatusThread;
import com.ixsano.view.rowitems.MyOrderStatusRowItem;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.launch.activities.ForgetPasswordActivity;
import com.ixsano.presenter.OTPreferenceManager;
import com.google.gson.Gson;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.RecommendedItemsWrapper;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.FileManager;
import com.ixsano.utils.DateTimeHelper;
import android.database.Cursor;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.recommendedcards.RecommendedProducts;
import com.ixsano.sync.recommendedcards.SyncRecommendedCards;
import com.ixsano.tasks.threads.RecommendedProductThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/** The background jobs of part data-sync run against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    /**
     * The authority handed to onPerformSync, naming the content provider the sync runs for.
     */
    private static final String AUTHORITY = "com.ixsano.presenter.OTContentProvider";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void standIn() {
        BackEndStandIn.up();
    }

    /** Signs Asha in the way the login stores its session, with English and her exam chosen and onboarding done. */
    private void signInAsha() {
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit()
                .putString(LoginConstants.TokenId, "tok-101-a").putInt(LoginConstants.CustomerId, 101).commit();
        LanguageManager.setLanguageType(app, 1); // as the language choice sets it, in memory and stored
        new java.io.File(FileManager.GetEngSqlLiteDatabaseFilePath(app)).getParentFile().mkdirs(); // as the content download does
        // Lang_Medium_type 1 is the English medium, the setting under which DataSyncJobsTest also
        // lets the full background sync run.
        app.getSharedPreferences("Account_preferences", 0).edit().putInt("Lang_Medium_type", 1).putInt("exam_type_id", 1).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarding_complete", true).commit();
    }

    private static JsonObject stored(String list, String field, Object value) {
        for (JsonElement item : BackEndStandIn.rows("sync", list)) {
            JsonElement got = item.getAsJsonObject().get(field);
            if (got != null && !got.isJsonNull() && got.getAsString().equals(String.valueOf(value))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs the sync adapter on a worker thread, as the system does, and waits for it (up to 60 s). */
    private void runSyncAdapter() throws InterruptedException {
        // every category due, whatever an earlier test of this JVM ran
        DatabaseCommon.GetSyncManagementDatabase(app).getWritableDatabase().execSQL("delete from last_sync_status");
        // onPerformSync runs off the test thread, as the system runs sync adapters, which leaves
        // the test thread free to idle the main looper while it waits.
        Thread sync = new Thread(() -> new SyncAdapter(app, true).onPerformSync(
                new Account("ExamPrep", "com.hinkhoj.questionbank"), new Bundle(), AUTHORITY, null, null));
        sync.start();
        // Up to 600 waits of 100 ms each, 60 s in all, idling the main looper after each because
        // work the sync posts there runs only when this thread idles it. If the sync is still
        // running after that, the method returns anyway and the caller's checks see whatever has
        // been stored.
        for (int i = 0; i < 600 && sync.isAlive(); i++) {
            sync.join(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Returns each scheduled alarm's saved intent and appends its trigger time to times at the
     * same index, so callers pair the two lists by position; times is the caller's list and is not
     * cleared first.
     */
    private List<Intent> alarmIntents(List<Long> times) {
        List<Intent> intents = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            intents.add(shadowOf(alarm.operation).getSavedIntent());
            times.add(alarm.triggerAtTime);
        }
        return intents;
    }

    @Test
    public void libraryComponentsStartAndTheNextTestReminderIsQueued() throws Exception {
        // the system creates the libraries' init providers declared in the manifest before the app starts its work
        Robolectric.setupContentProvider(InitializationProvider.class, "com.hinkhoj.questionbank.androidx-startup");
        // Builds the default FirebaseApp from the manifest's provider, which the getInstance calls
        // below need.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.hinkhoj.questionbank.firebaseinitprovider");
        assertNotNull(FirebaseApp.getInstance());
        assertNotNull(FirebaseInstanceId.getInstance());
        // The reminder is enqueued as unique work named after the test; the future is awaited for
        // up to 10 s and must hold exactly one item, still enqueued and not yet run.
        EngagementCommon.remindForNextTestActivity(app, "SSC CGL mock 3", 12);
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SSC CGL mock 3").get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void pushTokenIsRegisteredForTheSignedInUserOnly() {
        signInAsha();
        // The payload is encrypted as the app's API payloads are, and its customer id and token
        // match the session just stored.
        String signed = SecurityHandler.publicEncryptApiPayload("app_version=16.5.6&customer_id=101&token_id=tok-101-a&app_version_code=1");
        // run() is called on the test thread, so the send has finished before the checks.
        new CloudMessageHandler.FcmIdSendThread(app, 101, "asha-phone", "fcm-asha-1", signed).run();
        JsonObject token = stored("fcm_tokens", "fcm_id", "fcm-asha-1");
        assertNotNull("the token did not reach the server", token);
        assertEquals(101, token.get("customer_id").getAsInt());
        // The sent flag is stored per customer, under a key that ends in the customer id.
        assertTrue(app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).getBoolean("fcm_id_sent_status_101", false));

        // a stale session is refused: nothing stored, the sent flag stays unset
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit().putInt(LoginConstants.CustomerId, 102).commit();
        String stale = SecurityHandler.publicEncryptApiPayload("app_version=16.5.6&customer_id=102&token_id=tok-old&app_version_code=1");
        new CloudMessageHandler.FcmIdSendThread(app, 102, "ravi-phone-1", "fcm-ravi-new", stale).run();
        assertEquals(null, stored("fcm_tokens", "fcm_id", "fcm-ravi-new"));
        assertFalse(app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).getBoolean("fcm_id_sent_status_102", false));
    }

    @Test
    public void aNewPushTokenReachesTheServerAndReplacesTheDevicesOldOne() throws Exception {
        signInAsha();
        // The init provider runs before FirebaseInstanceId is used, in the order the system
        // follows before app code.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.hinkhoj.questionbank.firebaseinitprovider");
        FirebaseInstanceId.getInstance(); // the messaging library opens its token store at the app's start
        FCMRecieverService service = Robolectric.buildService(FCMRecieverService.class).create().get();
        for (String token : new String[] {"fcm-asha-device-1", "fcm-asha-device-2"}) {
            tokenFromPlayServices(token);
            service.onNewToken(token);
            assertTrue("the token did not reach the server", waitFor(() -> stored("fcm_tokens", "fcm_id", token) != null));
        }
        // After the second token, the first token's row must be gone, because the device's token
        // is replaced rather than added.
        assertEquals("the old token was not replaced", null, stored("fcm_tokens", "fcm_id", "fcm-asha-device-1"));
        assertEquals(101, stored("fcm_tokens", "fcm_id", "fcm-asha-device-2").get("customer_id").getAsInt());
        assertEquals("791", stored("fcm_tokens", "fcm_id", "fcm-asha-device-2").get("app_version_code").getAsString()); // the manifest's
    }

    /**
     * What the device's Play services does on a token refresh (none runs here): it hands the new token to the
     * instance-id library, which keeps it in its token store, before the messaging library calls onNewToken. The
     * store is the library's own (firebase-iid 20.1.5: the static FirebaseInstanceId.zzb, written by its
     * zza(key, sender id, scope, token, app version)); it is reached through the library since it is built once
     * per process, from the first test's application.
     */
    private static void tokenFromPlayServices(String token) throws Exception {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        // The version code is read from the installed package and turned into a string, because
        // the store method takes five string arguments.
        String version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        // The field is not public, so it is opened by reflection, and field.get(null) reads it as
        // a static.
        java.lang.reflect.Field field = FirebaseInstanceId.class.getDeclaredField("zzb");
        field.setAccessible(true);
        Object store = field.get(null);
        java.lang.reflect.Method keep = store.getClass().getMethod("zza", String.class, String.class, String.class, String.class, String.class);
        keep.setAccessible(true);
        keep.invoke(store, "", FirebaseApp.getInstance().getOptions().getGcmSenderId(), "*", token, version);
    }

    @Test
    public void syncAdapterRunSendsActivityEventsAndAppSizeToTheServer() throws Exception {
        signInAsha();
        // An activity document for product 501, looked up after the sync in the activity_dumps
        // list by product_id.
        MyActivityWrapper.getInstance().createDocument(61, "attempt", 501, "SSC CGL mock 1", System.currentTimeMillis());
        CustomEventData event = new CustomEventData();
        event.setTopic("practice_open");
        event.setPriority(2);
        Map<String, Object> message = new HashMap<>();
        message.put("screen", "practice");
        event.setMessage(message);
        // The event is queued in the shared_prefs_file preferences under custom_event_list; the
        // last check shows the key is removed after a successful send.
        CustomEventCommon.processOnCustomEventData(event);

        runSyncAdapter();

        JsonObject activity = stored("activity_dumps", "product_id", 501);
        assertNotNull("the activity dump did not arrive", activity);
        assertEquals(101, activity.get("customer_id").getAsInt());
        assertNotNull("the custom event did not arrive", stored("events", "topic", "practice_open"));
        // App sizes are kept in an object keyed by customer id, so the check is for the key "101".
        assertTrue("the app size did not arrive", Store.seed("sync").getAsJsonObject("app_sizes").has("101"));
        assertFalse("the sent events stayed queued", app.getSharedPreferences("shared_prefs_file", 0).contains("custom_event_list"));
    }

    @Test
    public void dailySyncAlarmsFireWithinTheNextTwoDays() throws Exception {
        signInAsha();
        // the home screen arms the daily alarms when it is created
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).create().get();
        // The alarms are checked first after the home screen armed them and again after a boot
        // reschedules them; each check sets only an upper bound of two days.
        assertFiresWithinTwoDays(home, SyncDailyDataService.class);
        assertFiresWithinTwoDays(home, SyncAdapterCallService.class);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFiresWithinTwoDays(app, SyncDailyDataService.class);
        assertFiresWithinTwoDays(app, SyncAdapterCallService.class);
    }

    /** The alarm now set for a service fires within two days from now. */
    private void assertFiresWithinTwoDays(Context context, Class<?> service) {
        // The last matching alarm wins, so an alarm set again is judged by its newest entry, and
        // intents without a component are skipped. The message reports whole hours because the
        // division truncates, for example "30 h" for an alarm due in 30 h 40 min.
        Long at = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent target = shadowOf(alarm.operation).getSavedIntent();
            if (target.getComponent() != null && target.getComponent().getClassName().equals(service.getName())) {
                at = alarm.triggerAtTime;
            }
        }
        assertNotNull("no alarm for " + service.getSimpleName(), at);
        assertTrue(service.getSimpleName() + " fires " + (at - System.currentTimeMillis()) / 3600000 + " h from now",
                at - System.currentTimeMillis() < TimeUnit.DAYS.toMillis(2));
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheNotice() {
        signInAsha();
        // A type-2 message in language 1 and setting group 2; the test reads the notification
        // under id 2, the group's value, and expects the title as its content text.
        String body = "{\"notification_type\":2,\"notification_key\":\"0\",\"notification_language_id\":1,"
                + "\"notification_setting_group\":2,\"notification_id\":7001,\"notification_title\":\"Admit cards are out\","
                + "\"notification_summary\":\"Download from the exam site\",\"notification_description\":\"<p>Admit cards for tier 1</p>\","
                + "\"notification_modified\":\"2026-12-16 08:00:00\"}";
        FCMRecieverService service = Robolectric.buildService(FCMRecieverService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("to@fcm").addData("body", body).build());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertNotNull("no notification", shown);
        assertEquals("Admit cards are out", shadowOf(shown).getContentText().toString());
        // Tapping opens the notice screen, which must receive the message's notification id.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationWebViewActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(7001, opens.getIntExtra("notification_id", 0));

        // a message in another language is not shown
        service.onMessageReceived(new RemoteMessage.Builder("to@fcm").addData("body",
                body.replace("\"notification_language_id\":1", "\"notification_language_id\":2")
                        .replace("\"notification_setting_group\":2", "\"notification_setting_group\":3")).build());
        // The second message differs in language and group, and nothing may be posted under group
        // 3's id.
        assertEquals(null, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3));
    }

    @Test
    public void dismissingAGroupsNotificationClearsThatGroupOnly() {
        signInAsha();
        // Three messages follow: 7011 and 7012 in group 2, then 7013 in group 3.
        String body = "{\"notification_type\":2,\"notification_key\":\"0\",\"notification_language_id\":1,"
                + "\"notification_setting_group\":2,\"notification_id\":7011,\"notification_title\":\"Admit cards are out\","
                + "\"notification_description\":\"<p>Tier 1</p>\",\"notification_modified\":\"2026-12-16 08:00:00\"}";
        FCMRecieverService service = Robolectric.buildService(FCMRecieverService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("to@fcm").addData("body", body).build());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lastNotifiedTime_2_1", "0").commit(); // the gap has passed
        service.onMessageReceived(new RemoteMessage.Builder("to@fcm").addData("body", body.replace("7011", "7012")
                .replace("Admit cards", "Results")).build());
        // Read between the second and the third message, so its delete intent belongs to group 2.
        Notification announcements = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        service.onMessageReceived(new RemoteMessage.Builder("to@fcm").addData("body", body.replace("7011", "7013")
                .replace("\"notification_setting_group\":2", "\"notification_setting_group\":3")).build());
        Intent dismissed = shadowOf(announcements.deleteIntent).getSavedIntent();
        // The delete intent goes straight to the receiver, as a swipe would send it; afterwards
        // group 2's list in notificationMap is empty while group 3 still holds its one message.
        new NotificationDismissedReceiver().onReceive(app, dismissed);
        assertEquals(0, NotificationsCommon.notificationMap.get(2).size());
        assertEquals(1, NotificationsCommon.notificationMap.get(3).size());
    }

    @Test
    public void installReferrerAttributionIsSaved() {
        // The referrer is URL-encoded once: %3D is '=' and %26 is '&', so it reads as
        // referral_code, utm_source, upcoming_exam_id and target_language pairs, each stored and
        // read back as a string.
        new InstallSourceReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
                "referral_code%3DASHA101%26utm_source%3Dnewsletter%26upcoming_exam_id%3D4%26target_language%3D2"));
        assertEquals("ASHA101", AccountCommon.getReferralCode(app));
        assertEquals("newsletter", AccountCommon.getUtmSource(app));
        assertEquals("4", AccountCommon.getAppInstallExamId(app));
        assertEquals("2", AccountCommon.getAppInstallLanguageId(app));
    }

    @Test
    public void installReferrerKeepsTheWholeDeepLinkWithItsOwnQuery() {
        // The deep link inside is encoded twice: %253A decodes to %3A and then to ':', and %2526
        // to %26 and then to '&'. The stored link must come back whole, its own query included,
        // and not be cut at that inner '&'.
        new InstallSourceReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
                "utm_source%3Dpartner%26deeplink%3Dhttps%253A%252F%252Fstudyapp.example%252Fmy-calender%253Fupcoming_exam_id%253D1%2526tab%253D2"));
        assertEquals("https://studyapp.example/my-calender?upcoming_exam_id=1&tab=2", AccountCommon.getAppInstallDeepLink(app));
    }

    @Test
    public void liveTestTimerIsKeptWhenTheAppIsSwipedAway() {
        // Static fields of the player that the service reads when the task is removed.
        MockTestPlayerActivity.timeWhenDestroyed = 1_800_000L;
        MockTestPlayerActivity.modelTestIdClone = 77;
        Robolectric.buildService(OnClearFromRecentService.class).create().get().onTaskRemoved(new Intent());
        // The time is stored under a key ending in the model test id, 77 here.
        assertEquals(1_800_000L, PreferenceManager.getDefaultSharedPreferences(app).getLong("destroyed_aits_model_test_77", 0));
        // Reset because static state outlives the test and would reach later tests in the same
        // JVM.
        MockTestPlayerActivity.timeWhenDestroyed = 0;
    }

    @Test
    public void silentOfferMessageStoresTheOfferWithoutANotification() {
        signInAsha();
        // Type 19 carries the offer in offer_info; it must become the current share offer and post
        // no notification at all.
        String body = "{\"notification_type\":19,\"notification_key\":\"0\",\"notification_language_id\":1,"
                + "\"offer_info\":{\"offer_id\":31,\"status\":1,\"name\":\"Invite and earn 50 points\","
                + "\"description\":\"Each friend who joins earns you 50 points\",\"date_start\":\"2026-01-01 00:00:00\",\"discount\":50}}";
        Robolectric.buildService(FCMRecieverService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("to@fcm").addData("body", body).build());
        assertEquals("Invite and earn 50 points", RewardPointsCommon.GetCurrentShareOffer(app).name);
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void orderMessageKeepsTheOrderAndFetchesItsProduct() throws Exception {
        signInAsha();
        // the server's message that Asha's order of the free banking series is complete, its order at the top level
        String body = "{\"notification_type\":9,\"notification_key\":\"0\",\"notification_language_id\":1,\"notification_id\":7301,"
                + "\"customer_id\":101,\"product_id\":7001,\"product_name\":\"Banking Practice Series\",\"order_id\":\"ORD9401\","
                + "\"int_order_id\":9401,\"order_status_id\":5,\"order_status\":\"Complete\",\"price\":0,"
                + "\"date_added\":\"2026-12-16 09:00:00\",\"date_modified\":\"2026-12-16 09:00:00\"}";
        Robolectric.buildService(FCMRecieverService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("to@fcm").addData("body", body).build());
        // Both checks run without waiting, so the order and the product fetch must be done by the
        // time onMessageReceived returns.
        try (Cursor c = new com.ixsano.model.databases.LocalCustomerDatabase(app).getReadableDatabase()
                .rawQuery("SELECT product_id FROM ot_order WHERE order_id=?", new String[] {"ORD9401"})) {
            assertTrue("the order was not kept", c.moveToFirst());
            assertEquals(7001, c.getInt(0));
        }
        assertTrue("the ordered product was not fetched", ProductCommon.isProductExist(app, 7001));
    }

    @Test
    public void mockProfileMessageOffersTheTestsAnalysis() throws Exception {
        signInAsha();
        Robolectric.buildService(FCMRecieverService.class).create().get().onMessageReceived(new RemoteMessage.Builder("to@fcm")
                .addData("body", "{\"notification_type\":601,\"notification_key\":\"0\",\"notification_language_id\":1,"
                        + "\"model_test_id\":9103,\"product_id\":7002,\"product_name\":\"SSC Graduate Series\","
                        + "\"notification_title\":\"Your analysis is ready\",\"notification_description\":\"See how you did in SSC mock 1\"}").build());
        // notification() polls until id 68 is posted.
        Notification shown = notification(68);
        assertNotNull("no notification", shown);
        assertEquals("Your analysis is ready", shadowOf(shown).getContentTitle().toString());
        // The tap opens the benchmarking screen for the message's model test id.
        assertEquals(com.ixsano.benchmarking.BenchmarkingActivity.class.getName(), opens(shown).getComponent().getClassName());
        assertEquals(9103, opens(shown).getIntExtra(IntentConstants.MODEL_TEST_ID, 0));
    }

    @Test
    public void legacyPushWithALinkOpensItInTheAppBrowser() {
        // the system delivers the message as an ordered broadcast to the receivers the manifest declares
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("gcm.notification.title", "Results declared").putExtra("message", "Tier 1 results are out")
                .putExtra("externalurl", "https://www.examprep.example/results"), null);
        // Idling the main looper delivers the ordered broadcast to the receivers the manifest
        // declares.
        ShadowLooper.idleMainLooper();
        Intent started = null;
        // The last started service intent carrying externalurl is the one a receiver passed the
        // message on to.
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            if (service.hasExtra("externalurl")) {
                started = service;
            }
        }
        assertNotNull("the receiver did not start the service", started);
        // the shadow keeps the one broadcast intent, which the next receiver re-targets; the legacy receiver names its service
        started = new Intent(started).setClass(app, GoogleCloudMessagingService.class);
        // onHandleIntent is called directly on the test thread with the retargeted intent.
        Robolectric.buildService(GoogleCloudMessagingService.class, started).create().get().onHandleIntent(started);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
        assertNotNull("no notification", shown);
        assertEquals("Results declared", shadowOf(shown).getContentTitle().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CustomWebViewActivity.class.getName(), opens.getComponent().getClassName());
        // The tap must open the in-app browser on the message's externalurl.
        assertEquals("https://www.examprep.example/results", opens.getStringExtra(IntentConstants.LinkToLoad));
    }

    @Test
    public void legacyImageAnnouncementIsShownAndOpensItsDetail() {
        LanguageManager.setLanguageType(app, 1); // English, as chosen at onboarding
        String message = "{\"notification_id\":7401,\"notification_type\":3,\"is_image\":1,\"notification_language_id\":1,"
                + "\"notification_title\":\"Admit cards released\",\"notification_summary\":\"Download yours now\","
                + "\"notification_description\":\"<p>Admit cards are out.</p>\",\"notification_added\":\"2026-12-18 09:00:00\","
                + "\"notification_modified\":\"2026-12-18 09:00:00\"}";
        // The legacy service reads the whole message as JSON from the MESSAGE extra.
        Intent push = new Intent(app, GoogleCloudMessagingService.class).putExtra(IntentConstants.MESSAGE, message);
        Robolectric.buildService(GoogleCloudMessagingService.class, push).create().get().onHandleIntent(push);
        // This notification is posted under the message's own notification_id, 7401, not under a
        // group id.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7401);
        assertNotNull("the image announcement is not shown", shown);
        assertEquals("Admit cards released", shadowOf(shown).getContentTitle().toString());
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        Intent opens = stack[stack.length - 1]; // the top of the back stack
        assertEquals(com.ixsano.modules.notification.HomePageNotificationDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(7401, opens.getIntExtra("notification_id", 0));
    }

    @Test
    public void recurringJobRunsTheSyncAndSchedulesItsNextRun() throws Exception {
        // Customer 102 with medium 2, a session separate from customer 101, so the app_sizes key
        // checked below can only come from this job.
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit()
                .putString(LoginConstants.TokenId, "tok-102-a").putInt(LoginConstants.CustomerId, 102).commit();
        app.getSharedPreferences("Account_preferences", 0).edit().putInt("Lang_Medium_type", 2).commit();
        long now = System.currentTimeMillis();
        // Schedules the job's next run as an alarm, whose intent is then found among all the
        // alarms.
        AppJobScheduler.scheduleJobAgain();
        List<Long> times = new ArrayList<>();
        Intent job = null;
        List<Intent> intents = alarmIntents(times);
        for (int i = 0; i < intents.size(); i++) {
            if (intents.get(i).getComponent().getClassName().equals(AppJobScheduler.class.getName())) {
                job = intents.get(i);
                // Adding a minute before dividing by an hour counts a time just under seven hours
                // as seven: an alarm 6 h 59 min 30 s ahead gives (25170000 + 60000) / 3600000 = 7.
                assertEquals(7, (times.get(i) - now + 60000) / 3600000);
            }
        }
        assertNotNull("the job was not scheduled", job);
        // Clears the sync status so every category is due for the job's run.
        DatabaseCommon.GetSyncManagementDatabase(app).getWritableDatabase().execSQL("delete from last_sync_status");
        // The service is started with the alarm's own intent, the intent the alarm would deliver.
        AppJobScheduler service = Robolectric.buildService(AppJobScheduler.class, job).create().startCommand(0, 1).get();
        waitFor(() -> Store.seed("sync").has("app_sizes") && Store.seed("sync").getAsJsonObject("app_sizes").has("102"));
        assertTrue("the job's sync did not reach the server", Store.seed("sync").getAsJsonObject("app_sizes").has("102"));
        // The job must stop itself once its sync has reached the server.
        assertTrue("the job was not finished after its sync", waitFor(() -> shadowOf(service).isStoppedBySelf()));
    }

    @Test
    public void pausedTestReminderFromTheSyncContinuesTheTest() throws Exception {
        signInAsha();
        // The paused-test details are JSON keyed first by language id "1" and then by model test
        // id "31".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("paused_mock_test_details_with_language",
                "{\"1\":{\"31\":{\"testTypeId\":1,\"mockTestRunType\":1,\"isFromNotificationDownload\":false,"
                        + "\"testName\":\"SSC CGL mock 4\",\"modelTestId\":31,\"productId\":12}}}").commit();
        runSyncAdapter();
        // The sync must post reminder 78 with two actions, and sending the second action's pending
        // intent must start the player on the paused test.
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(78);
        assertNotNull("no resume-test reminder", reminder);
        assertEquals(2, reminder.actions.length);
        reminder.actions[1].actionIntent.send();
        // Idling runs the activity start that the pending intent posted.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MockTestPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(31, opened.getIntExtra(IntentConstants.MODEL_TEST_ID, 0));
        assertEquals(12, opened.getIntExtra(IntentConstants.PRODUCT_ID, 0));
    }

    @Test
    public void syncRunStoresNewsAndCatalogueWhereTheScreensReadThem() throws Exception {
        signInAsha();
        runSyncAdapter();
        // News for language 1 in the common content database, and the upcoming-exam list in
        // CommonDataWrapper's preferences, are where the screens read them.
        Cursor news = DatabaseCommon.GetLocalContentCommonDatabase(app).getReadableDatabase()
                .rawQuery("select count(*) from notification_info where language_id = ?", new String[] {"1"});
        news.moveToFirst();
        assertTrue("no news stored", news.getInt(0) > 0);
        news.close();
        assertFalse("no upcoming exams stored", app.getSharedPreferences(CommonDataWrapper.DATABASE_NAME, 0)
                .getString(CommonDataWrapper.UPCOMING_EXAM_INFO, "").isEmpty());
        // the exam's practice metadata is recorded as synced (category 71), as the sync writes it, so it is not due again
        assertNotEquals("category 71 not recorded", "1970-01-01 00:00:00", new com.ixsano.model.databases.SyncManagementDatabase(app)
                .GetLastSuccessfulSyncInfoForCategory(71).getLastSuccessfullSyncDateTime());
    }

    @Test
    public void syncRunStoresTheWholeExamListThatComesAPageAtATime() throws Exception {
        signInAsha();
        runSyncAdapter();
        // category 27 is recorded once the exam list has no results left
        assertNotEquals("the exam list sync did not end", "1970-01-01 00:00:00", new com.ixsano.model.databases.SyncManagementDatabase(app)
                .GetLastSuccessfulSyncInfoForCategory(27).getLastSuccessfullSyncDateTime());
        // The five listed exam ids must all be among the stored rows, which needs every page of
        // the list.
        Cursor exams = DatabaseCommon.GetMainDatabase(app).rawQuery("select count(*) from ot_exam_type where exam_type_id in (1, 2, 3, 4, 70)", null);
        exams.moveToFirst();
        assertEquals("the English exam list's five exams", 5, exams.getInt(0));
        exams.close();
    }

    @Test
    public void aChapterAddedAheadOfAnEbooksStoredChaptersIsStoredBesideThemByTheNextProductSync() throws Exception {
        signInAsha();
        JsonObject ebook = Store.product(6301); // Polity Made Simple, chapters 1 and 2
        com.google.gson.JsonArray seeded = ebook.getAsJsonArray("chapters");
        com.ixsano.model.data.physicalstore.ProductInfoFilterKey key = new com.ixsano.model.data.physicalstore.ProductInfoFilterKey();
        key.setProductId(6301);
        // Each sync runs on a thread of its own, joined for up to 20 s.
        Runnable productSync = () -> { // as the product page fetches it
            try {
                new com.ixsano.api.SendToNewApi(app).syncProductInfoCloudFront(key);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        try {
            Thread first = new Thread(productSync);
            first.start();
            first.join(20000);
            com.google.gson.JsonArray chapters = new com.google.gson.JsonArray();
            // The new list puts chapter 3 ahead of the two chapters already stored.
            JsonObject added = new JsonObject(); // the publisher puts a new chapter first
            added.addProperty("chapterId", 3);
            added.addProperty("chapterName", "Directive Principles");
            added.addProperty("chapterDescription", "What the state should aim for.");
            chapters.add(added);
            chapters.addAll(seeded);
            ebook.add("chapters", chapters);
            Thread next = new Thread(productSync);
            next.start();
            next.join(20000);
            ArrayList<String> stored = new ArrayList<>();
            // Chapters are read back for ebook 31; sorting the "id:name" strings makes the check
            // independent of the order they were stored in.
            for (com.ixsano.modules.ebooks.common.EbookChapterInfo chapter : com.ixsano.presenter.EBookCommon.GetEbookChaptersData(app, 31)) {
                stored.add(chapter.chapterId + ":" + chapter.chapterName);
            }
            java.util.Collections.sort(stored);
            assertEquals("[1:The Preamble, 2:Fundamental Rights, 3:Directive Principles]", stored.toString());
        } finally {
            ebook.add("chapters", seeded);
        }
    }

    @Test
    public void recommendedProductsAfterOnboardingAreStoredAndFetched() {
        signInAsha();
        // run() on the test thread, so the tiles are stored when it returns.
        new RecommendedProductThread(app, 100).run();
        // Tiles are stored as JSON under product_category_type and parsed back with Gson.
        SyncRecommendedCards tiles = new Gson().fromJson(
                RecommendedItemsWrapper.getInstance().getRecommendedProduct("product_category_type", app), SyncRecommendedCards.class);
        assertNotNull("no tiles stored", tiles);
        assertFalse(tiles.t1.isEmpty());
        for (RecommendedProducts tile : tiles.t1) {
            // a live test (category 64) is stored with its series by the live-test sync, not here
            assertTrue("product " + tile.p + " not fetched", tile.t == 64 || ProductCommon.isProductExist(app, tile.p));
        }
    }

    @Test
    public void silentProfileMessageRefreshesTheStoredProfile() throws Exception {
        signInAsha();
        // Type 25 asks for a profile refresh for customer 101 and must post no notification.
        Robolectric.buildService(FCMRecieverService.class).create().get().onMessageReceived(new RemoteMessage.Builder("to@fcm")
                .addData("body", "{\"notification_type\":25,\"notification_key\":\"0\",\"customer_id\":101,\"notification_language_id\":1}").build());
        // The profile arrives in the background, so the test polls until a customer is present.
        waitFor(() -> UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null);
        assertEquals("asha@example.com", UserProfileData.getInstance().getUserData().getCustomer().getEmail());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void answerRatedOfflineIsSentByTheNextSync() throws Exception {
        signInAsha();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        // Offline, rateAnswer returns null and queues the rating as profile data to be sent later.
        assertEquals(null, new SendToCommunityApi(app).rateAnswer(5002, 1));
        assertTrue("the rating was not queued", OTPreferenceManager.instance().isUpdateNeededForProfileData());

        shadowOf(network).setActiveNetworkInfo(online);
        runSyncAdapter();
        boolean rated = false;
        for (JsonElement rating : BackEndStandIn.rows("articles", "community_ratings")) {
            JsonObject r = rating.getAsJsonObject();
            // A rating counts only if the customer, the answer id and the kind "a" all match.
            rated |= r.get("customer_id").getAsInt() == 101 && r.get("id").getAsInt() == 5002 && "a".equals(r.get("kind").getAsString());
        }
        assertTrue("the queued rating did not reach the server", rated);
        // After the sync has sent it, the queue is emptied to an empty string.
        assertEquals("", OTPreferenceManager.instance().getUpdateProfileJson());
    }

    @Test
    public void resetCodeIsKeptWhereTheSmsReaderComparesIt() throws Exception {
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Runs what the screen posted to the main looper while it was being set up.
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.email)).setText("9876500001");
        // The reset request runs in the background and stores the OTP in the default preferences,
        // under the key that IncomingSms compares incoming messages against.
        screen.findViewById(R.id.proceed).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        waitFor(() -> !prefs.getString(SharedPreferenceConstants.OTP_VALUE, "").isEmpty());
        // The stored OTP must equal what the screen kept under FORGOT_OTP_MOBILE.
        assertEquals(app.getSharedPreferences(SharedPreferenceConstants.FORGOT_OTP, 0).getString(SharedPreferenceConstants.FORGOT_OTP_MOBILE, "none"),
                prefs.getString(SharedPreferenceConstants.OTP_VALUE, ""));
    }

    @Test
    public void orderStatusRefreshStoresTheServersOrders() throws Exception {
        signInAsha();
        // the test's own order at the stand-in: the free banking series, ordered yesterday
        JsonObject order = new JsonObject();
        order.addProperty("customer_id", 101);
        order.addProperty("int_order_id", 9301);
        order.addProperty("order_id", "ORD9301");
        order.addProperty("product_id", 7001);
        order.addProperty("product_type", 61);
        order.addProperty("price", 0);
        order.addProperty("order_status_id", 3);
        order.addProperty("date_added", "2026-12-15 10:00:00");
        order.addProperty("date_modified", "2026-12-15 10:00:00");
        synchronized (Store.class) {
            Store.list("store", "orders").add(order);
        }
        // Waits until the static isThreadRunning flag is cleared, so the refresh below starts
        // while no other refresh is running.
        waitFor(() -> !MyOrderStatusThread.isThreadRunning);
        MyOrderStatusThread refresh = new MyOrderStatusThread(app, 100);
        refresh.start();
        // Up to 200 waits of 100 ms each, 20 s in all, idling the main looper between them as
        // runSyncAdapter does.
        for (int i = 0; i < 200 && refresh.isAlive(); i++) {
            refresh.join(100);
            ShadowLooper.idleMainLooper();
        }
        boolean stored = false;
        for (MyOrderStatusRowItem row : DatabaseCommon.GetLocalCustomerDatabase(app).getOrderList(app, 101)) {
            // Collected as a flag over all rows, so any row for product 7001 passes.
            stored |= row.productId == 7001;
        }
        assertTrue("the order was not stored", stored);
        assertTrue("the ordered product was not fetched", ProductCommon.isProductExist(app, 7001));
    }

    /**
     * Returns the count from the first column, or -1 when the query throws, for instance before
     * the question bank database or table exists; a waitFor condition such as ">= 6" then keeps
     * polling.
     */
    private static int countQuestions(String sql) {
        try (Cursor c = DatabaseCommon.GetQBDatabase(RuntimeEnvironment.getApplication()).rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } catch (RuntimeException notYetMade) {
            return -1;
        }
    }

    @Test
    public void syncRunStoresTheCurrentAffairsQuestionsItFetches() throws Exception {
        signInAsha();
        int ca = LanguageManager.getCurrentAffairsQCID(app);
        runSyncAdapter(); // the first run downloads the collection
        // The download may finish after the adapter returns, so the test polls until at least six
        // questions are linked to the collection.
        waitFor(() -> countQuestions("select count(*) from qc_question_relation where qc_id=" + ca) >= 6);
        assertTrue(countQuestions("select count(*) from qc_question_relation where qc_id=" + ca) >= 6); // the collection's questions
        // a question published since, fetched by the next run
        JsonObject added = Store.list("articles", "ca_questions").get(1).getAsJsonObject().deepCopy();
        added.addProperty("q_id", 60007);
        added.addProperty("q_text", "Which state launched the rooftop solar mission this week?");
        added.addProperty("date_modified", DateTimeHelper.getCurrentDateTime());
        synchronized (Store.class) {
            Store.list("articles", "ca_questions").add(added);
        }
        runSyncAdapter();
        // Exactly one link row and one question row: the second run adds the new question once,
        // without duplicating it.
        assertEquals(1, countQuestions("select count(*) from qc_question_relation where q_id=60007 and qc_id=" + ca));
        assertEquals(1, countQuestions("select count(*) from question_list where q_id=60007"));
    }

    /** The scheduled alarms whose intents target the given component. */
    private List<ShadowAlarmManager.ScheduledAlarm> alarmsOf(Class<?> target) {
        // Every alarm whose saved intent names the class, in the shadow's order; intents without a
        // component are skipped.
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** The scheduled alarm whose intent targets the given component (the latest one set). */
    private ShadowAlarmManager.ScheduledAlarm alarmOf(Class<?> target) {
        // Keeps the last match, so an alarm set again is read at its newest entry, and fails the
        // test when there is none.
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                found = alarm;
            }
        }
        assertNotNull("no alarm for " + target.getSimpleName(), found);
        return found;
    }

    /** The last intent a notification's tap opens. */
    private static Intent opens(Notification shown) {
        // A pending intent built from several intents, such as a back stack, keeps them all, and
        // the last is the screen the tap shows; otherwise the single saved intent is returned.
        List<Intent> intents = shadowOf(shown.contentIntent).getSavedIntents() == null ? null
                : java.util.Arrays.asList(shadowOf(shown.contentIntent).getSavedIntents());
        return intents == null ? shadowOf(shown.contentIntent).getSavedIntent() : intents.get(intents.size() - 1);
    }

    /**
     * Polls until a notification with this id is posted and then reads it; if it never appears the
     * result is null, which callers assert against.
     */
    private Notification notification(int id) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void unreadCurrentAffairsReminderFromTheHomeAlarmOpensTheQuestions() throws Exception {
        signInAsha();
        int ca = LanguageManager.getCurrentAffairsQCID(app);
        // SyncQuestionBank runs on a new thread each time, and the test waits on what it stores.
        Runnable caSync = () -> new com.ixsano.sync.common.SyncApiCommon(app).SyncQuestionBank();
        new Thread(caSync).start(); // the collection
        // The test waits for the collection's download to report DownloadComplete before adding
        // the new question, so the second run has only that question to fetch.
        waitFor(() -> com.ixsano.presenter.QuestionBankCommon.QBankProductDownloadStatus(app, ca, 0)
                == com.ixsano.sync.common.SyncApiConstants.DownloadComplete);
        JsonObject today = Store.list("articles", "ca_questions").get(1).getAsJsonObject().deepCopy(); // one of this week, whatever the date
        today.addProperty("q_id", 60008);
        today.addProperty("date_modified", DateTimeHelper.getCurrentDateTime());
        synchronized (Store.class) {
            Store.list("articles", "ca_questions").add(today);
        }
        new Thread(caSync).start(); // the week's new question
        waitFor(() -> countQuestions("select count(*) from qc_question_relation where q_id=60008") == 1);
        // Creating the home screen arms the daily reminder, which alarmOf then finds.
        Robolectric.buildActivity(NewHomeActivity.class).create();
        ShadowAlarmManager.ScheduledAlarm daily = alarmOf(ShowUnreadCurrentAffairService.class);
        assertTrue(daily.triggerAtTime - System.currentTimeMillis() < TimeUnit.DAYS.toMillis(2));

        ShowUnreadCurrentAffairService service = Robolectric.buildService(ShowUnreadCurrentAffairService.class).create().get();
        // The service runs on the test thread with the alarm's own intent.
        service.onHandleIntent(shadowOf(daily.operation).getSavedIntent());
        Notification reminder = notification(20);
        assertNotNull("no unread reminder", reminder);
        Intent opened = opens(reminder);
        assertEquals(com.ixsano.modules.revamp.notification.SeparateNotificationActivity.class.getName(), opened.getComponent().getClassName());
        // The reminder opens the separate notification screen, with key "1" passed as a string
        // extra.
        assertEquals("1", opened.getStringExtra("key"));
    }

    @Test
    public void unhandledDeepLinkOpensInTheAppBrowser() throws Exception {
        signInAsha();
        String link = "https://examprep.example/zz-unknown-page/42";
        // the library keeps one instance bound to the main looper of the first test of this JVM: a fresh one for this test's looper
        java.lang.reflect.Field local = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        // Once the static field is set to null, getInstance builds a new instance.
        local.setAccessible(true);
        local.set(null, null);
        Robolectric.buildActivity(com.ixsano.launch.activities.CustomDeepLinkHandler.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))).create();
        ShadowLooper.idleMainLooper();
        Intent opened = null;
        // Drains every started activity and keeps the last in-app browser start, since other
        // activities may be started before it.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(CustomWebViewActivity.class.getName())) {
                opened = started;
            }
        }
        assertNotNull("the link was not opened in the app's browser", opened);
        assertEquals(link, opened.getStringExtra(IntentConstants.LinkToLoad));
    }

    @Test
    public void customTabShareItemOpensTheShareSheetWithThePage() {
        String page = "https://www.examprep.example/results/ssc-cgl-tier-1";
        // the custom tab sends the menu item's pending intent with the page's address as its data
        app.sendBroadcast(new Intent(app, com.ixsano.receivers.ChromeCustomReceiver.class).setData(android.net.Uri.parse(page)));
        ShadowLooper.idleMainLooper();
        // The receiver must start a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the page
        // address as text.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull("no share sheet", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Asha opens the railway live test (802, in three days, results in five) and registers for it, as its page does. */
    private void registerForTheRailwayLiveTest() throws InterruptedException {
        // 802 is the live test's id and 7102 its product id; later tests read the registration
        // back by product id.
        signInAsha();
        Thread page = new Thread(() -> {
            // The info sync and then the registration with action 1 run in order on one thread,
            // which is joined for up to 20 s.
            new com.ixsano.api.SendToNewApi(app).syncAitsInfo(802, 1);
            new com.ixsano.modules.aitsRevamp.utils.AITsUtils.AitsWorkerThread(app, 1 /* register */, 802, 7102).run();
        });
        page.start();
        page.join(20000);
    }

    @Test
    public void bootArmsTheAlarmsOfARegisteredLiveTest() throws Exception {
        registerForTheRailwayLiveTest();
        // Boot must arm the three live-test alarms from the stored registration.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        com.ixsano.model.data.livetest.StudentAITSData test = com.ixsano.model.data.livetest.StudentAITSData.GetStudentAITSData(app, 7102);
        long start = DateTimeHelper.getMilliSecondsFromDateTime(test.getTestStartTime());
        assertTrue("the test starts in the future", start > System.currentTimeMillis());

        ShadowAlarmManager.ScheduledAlarm reminder = alarmOf(LiveTestSeriesStartAlarmService.class);
        assertEquals(7102, shadowOf(reminder.operation).getSavedIntent().getIntExtra("product_id", 0));
        // The start reminder is due ten minutes before the start, give or take 5 s: a start at T
        // gives T − 600000 ms.
        assertEquals(start - TimeUnit.MINUTES.toMillis(10), reminder.triggerAtTime, 5000);
        ShadowAlarmManager.ScheduledAlarm download = alarmOf(LiveTestSeriesDownloadService.class);
        assertEquals(7102, shadowOf(download.operation).getSavedIntent().getIntExtra("product_id", 0));
        // The download alarm must fall between 14 and 3 hours before the start, each bound widened
        // by 5 s.
        assertTrue("download 3-14 h before the start", download.triggerAtTime <= start - TimeUnit.HOURS.toMillis(3) + 5000
                && download.triggerAtTime >= start - TimeUnit.HOURS.toMillis(14) - 5000);
        ShadowAlarmManager.ScheduledAlarm result = alarmOf(LiveTestSeriesResultDownloadService.class);
        assertEquals(7102, shadowOf(result.operation).getSavedIntent().getIntExtra("product_id", 0));
        assertTrue("result download after the test", result.triggerAtTime > start);
    }

    @Test
    public void liveTestStartReminderOpensTheLiveTestPage() throws Exception {
        registerForTheRailwayLiveTest();
        // Only the start alarm is armed here, and its receiver is then given the alarm's own
        // intent.
        com.ixsano.model.data.livetest.StudentAITSData.GetStudentAITSData(app, 7102).setLiveTestSeriesStartAlarm(app);
        ShadowAlarmManager.ScheduledAlarm reminder = alarmOf(LiveTestSeriesStartAlarmService.class);
        new LiveTestSeriesStartAlarmService().onReceive(app, shadowOf(reminder.operation).getSavedIntent());
        // notification() polls until id 31 is posted.
        Notification shown = notification(31);
        assertNotNull("no start reminder", shown);
        Intent opened = opens(shown);
        assertEquals(com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7102, opened.getIntExtra(IntentConstants.PRODUCT_ID, 0));
    }

    @Test
    public void liveTestDownloadAlarmChecksAgainUntilTheTestIsNear() throws Exception {
        registerForTheRailwayLiveTest();
        com.ixsano.model.data.livetest.StudentAITSData.GetStudentAITSData(app, 7102).setLiveTestSeriesDownloadAlarm(app);
        ShadowAlarmManager.ScheduledAlarm first = alarmOf(LiveTestSeriesDownloadService.class);
        // The time is taken before the receiver runs, and the expected next check is measured from
        // it; the one-minute tolerance covers the gap.
        long now = System.currentTimeMillis();
        new LiveTestSeriesDownloadService().onReceive(app, shadowOf(first.operation).getSavedIntent());
        // three days before the start nothing is downloaded yet; the next check is four hours on
        long check = now + TimeUnit.HOURS.toMillis(4);
        // The next check is a new alarm, so the test polls until one is due within a minute of now
        // plus four hours.
        waitFor(() -> alarmsOf(LiveTestSeriesDownloadService.class).stream().anyMatch(a -> Math.abs(a.triggerAtTime - check) < 60000));
        ShadowAlarmManager.ScheduledAlarm next = alarmsOf(LiveTestSeriesDownloadService.class).stream()
                .filter(a -> Math.abs(a.triggerAtTime - check) < 60000).findFirst().orElse(null);
        assertNotNull("no next check four hours on", next);
        assertEquals(7102, shadowOf(next.operation).getSavedIntent().getIntExtra("product_id", 0));
        assertFalse(com.ixsano.model.data.livetest.StudentAITSData.GetStudentAITSData(app, 7102).isTestDownloaded(app));
    }

    /** Asha's live-test registration as the registration screen sends it. */
    private static HashMap<String, String> registrationForm(int ltId, int productId, int slotId) {
        // Every key and value is a string, as the screen posts them, and the token matches the one
        // the sign-in helper stores.
        HashMap<String, String> form = new HashMap<>();
        form.put("customer_id", "101");
        form.put("token_id", "tok-101-a");
        form.put("lt_id", String.valueOf(ltId));
        form.put("product_id", String.valueOf(productId));
        form.put("time_slot_id", String.valueOf(slotId));
        form.put("aits_roll_number", "");
        return form;
    }

    /** A copy of a stand-in record of the tests part, with the fields given changed, stored beside it. */
    private static void storeCopy(String list, String idField, int id, Object... changes) {
        synchronized (Store.class) {
            for (JsonElement item : Store.list("tests", list)) {
                if (item.getAsJsonObject().get(idField).getAsInt() == id) {
                    JsonObject copy = item.getAsJsonObject().deepCopy();
                    for (int i = 0; i < changes.length; i += 2) {
                        copy.add((String) changes[i], new Gson().toJsonTree(changes[i + 1]));
                    }
                    Store.list("tests", list).add(copy);
                    return;
                }
            }
        }
    }

    @Test
    public void liveTestDownloadAtItsSlotFetchesThePaperAndTellsTheUser() throws Exception {
        signInAsha();
        // a live test (804, a copy of the railway one) whose one slot starts twenty minutes from now, in India's time as the app reads it
        SimpleDateFormat india = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
        india.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        // The slot's time of day is cut from index 11 of the formatted string, giving a form such
        // as "03:40 PM".
        String slot = india.format(new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(20)));
        // startHours is 0 when the slot falls on today's date in India and 1 when twenty minutes
        // ahead crosses midnight there, as at 23:50.
        int startHours = slot.startsWith(india.format(new Date()).substring(0, 10)) ? 0 : 1; // the slot's day
        Map<String, Object> time = new HashMap<>();
        time.put("tsId", 8041);
        time.put("time", slot.substring(11));
        time.put("tsOrder", 1);
        // The four copies make one new live test that refers to itself throughout: live test 804
        // from 802, product 7104 from 7102, series 9007 from 9004 and model test 9111 from 9106.
        storeCopy("liveTests", "ltId", 802, "ltId", 804, "productId", 7104, "modelTestId", 9111, "startHours", startHours,
                "slots", java.util.Collections.singletonList(time));
        storeCopy("products", "productId", 7102, "productId", 7104, "aits", 804, "testTypeId", 9007);
        storeCopy("series", "testTypeId", 9004, "testTypeId", 9007, "productId", 7104, "modelTestIds", new int[] {9111});
        storeCopy("tests", "modelTestId", 9106, "modelTestId", 9111, "ltId", 804, "testTypeId", 9007);
        // Asha registers in that slot, kept as the registration screen keeps it, which arms the download alarm
        Thread page = new Thread(() -> {
            new com.ixsano.api.SendToNewApi(app).syncAitsInfo(804, 1);
            HashMap<String, String> form = registrationForm(804, 7104, 8041);
            try {
                // The registration response is stored locally and the download alarm is armed on
                // the same thread; an OTException is rethrown unchecked because the lambda cannot
                // throw checked exceptions.
                DatabaseCommon.GetLocalCustomerDatabase(app).InsertAISRegistration(app,
                        com.ixsano.api.SendToNewApi.liveTestSerieRegisterData(form, app).responseData);
                liveTest(7104).setLiveTestSeriesDownloadAlarm(app);
            } catch (com.ixsano.api.OTException notSent) {
                throw new IllegalStateException(notSent);
            }
        });
        page.start();
        page.join(20000);
        // Among the download alarms, the one whose intent carries product 7104.
        ShadowAlarmManager.ScheduledAlarm download = alarmsOf(LiveTestSeriesDownloadService.class).stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("product_id", 0) == 7104).findFirst().orElse(null);
        assertNotNull("no download alarm", download);
        assertTrue("the download is not due now", download.triggerAtTime - System.currentTimeMillis() < TimeUnit.MINUTES.toMillis(1));

        // Firing that alarm must download the paper, which the test polls for, and post
        // notification 30 opening the test's page.
        new LiveTestSeriesDownloadService().onReceive(app, shadowOf(download.operation).getSavedIntent());
        waitFor(() -> liveTest(7104).isTestDownloaded(app));
        assertTrue("the paper was not downloaded", liveTest(7104).isTestDownloaded(app));
        Notification shown = notification(30);
        assertNotNull("no download notification", shown);
        assertEquals(com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity.class.getName(), opens(shown).getComponent().getClassName());
        assertEquals(7104, opens(shown).getIntExtra(IntentConstants.PRODUCT_ID, 0));
    }

    @Test
    public void dailySyncServiceStoresTheNewsOrTellsTheUserItIsOffline() throws Exception {
        signInAsha();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        SyncDailyDataService service = Robolectric.buildService(SyncDailyDataService.class).create().get();
        // Offline is set after the service is built, so only the handling below sees it.
        shadowOf(network).setActiveNetworkInfo(null);
        service.onHandleIntent(new Intent(app, SyncDailyDataService.class));
        boolean told = false;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Any notification titled with the connect_to_internet string counts.
            told |= app.getString(R.string.connect_to_internet).equals(String.valueOf(shadowOf(n).getContentTitle()));
        }
        assertTrue("no offline notification", told);

        shadowOf(network).setActiveNetworkInfo(online);
        // Clears the stored news so the count below comes only from this run.
        DatabaseCommon.GetLocalContentCommonDatabase(app).getWritableDatabase().execSQL("delete from notification_info");
        service.onHandleIntent(new Intent(app, SyncDailyDataService.class));
        try (Cursor news = DatabaseCommon.GetLocalContentCommonDatabase(app).getReadableDatabase()
                .rawQuery("select count(*) from notification_info where language_id = ?", new String[] {"1"})) {
            news.moveToFirst();
            assertTrue("no news stored", news.getInt(0) > 0);
        }
    }

    @Test
    public void calendarReminderTellsOfTheDateTomorrowOfAFollowedExam() throws Exception {
        signInAsha();
        // an exam at the stand-in whose exam date is tomorrow (noon in India), which Asha follows
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)));
        // A deep copy of the first upcoming exam with id 901; its importantDates is an object
        // keyed by the date type id written as a string.
        JsonObject exam = Store.list("account", "upcomingExams").get(0).getAsJsonObject().deepCopy();
        exam.addProperty("examInstanceId", 901);
        exam.addProperty("examInstanceName", "Railway Technician Exam 2026");
        JsonObject date = new JsonObject();
        date.addProperty("examDateTypeId", 5);
        date.addProperty("examDateTypeName", "Exam Date");
        date.addProperty("examInstanceId", 901);
        date.addProperty("startDateType", tomorrow + " 12:00:00");
        date.addProperty("endDateType", tomorrow + " 17:00:00");
        JsonObject dates = new JsonObject();
        dates.add("5", date);
        exam.add("importantDates", dates);
        synchronized (Store.class) {
            Store.list("account", "upcomingExams").add(exam);
        }
        Thread follow = new Thread(() -> {
            new com.ixsano.api.SendToNewApi(app).syncUpcomingExamDataCloudFront();
            com.ixsano.model.data.profile.ExamInstanceData instance = new com.ixsano.model.data.profile.ExamInstanceData();
            instance.setExamInstanceId(901);
            com.ixsano.model.data.profile.UserData followed = new com.ixsano.model.data.profile.UserData();
            followed.setExamInstance(instance);
            new com.ixsano.api.SendToNewApi(app).addEditUserProfile(4, followed); // as the exam list's follow button sends it
        });
        follow.start();
        follow.join(20000);
        // The getter's result is not used; the call loads the list as the screens load it.
        CommonDataWrapper.getInstance().getUpcomingExam(); // the list loaded as the screens load it

        // the home arms the daily calendar alarm, which runs the calendar service
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).create().get();
        // The last SyncCalenderService alarm among those the home screen armed.
        ShadowAlarmManager.ScheduledAlarm daily = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent target = shadowOf(alarm.operation).getSavedIntent();
            if (target.getComponent() != null && target.getComponent().getClassName().equals(SyncCalenderService.class.getName())) {
                daily = alarm;
            }
        }
        assertNotNull("no calendar alarm", daily);
        // Handled with the alarm's own intent, the service must post notification 57 with the
        // upcoming_event title, opening the calendar.
        Robolectric.buildService(SyncCalenderService.class).create().get().onHandleIntent(shadowOf(daily.operation).getSavedIntent());
        Notification shown = notification(57);
        assertNotNull("no calendar reminder", shown);
        assertEquals(app.getString(R.string.upcoming_event), shadowOf(shown).getContentTitle().toString());
        assertEquals(com.ixsano.modules.calendar.CalendarActivity.class.getName(), opens(shown).getComponent().getClassName());
    }

    @Test
    public void liveTestResultDownloadAsksForTheSeriesResult() throws Exception {
        registerForTheRailwayLiveTest();
        com.ixsano.model.data.livetest.StudentAITSData.GetStudentAITSData(app, 7102).setLivetestResultDownloadAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(LiveTestSeriesResultDownloadService.class);
        new LiveTestSeriesResultDownloadService().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        // the answer is kept in the app's HTTP cache, where the live test page reads it
        waitFor(() -> cachedUrl("getLiveTestResult.ns") != null);
        // The cached request must be for model test 802 in language 1.
        String asked = cachedUrl("getLiveTestResult.ns");
        assertNotNull("the result was not fetched", asked);
        assertTrue(asked, asked.contains("mt_id=802") && asked.contains("language=1"));
    }

    /**
     * Returns the first URL in the API's HTTP cache that contains part; any exception while
     * iterating, such as before the cache exists, gives null, so waitFor keeps polling.
     */
    private static String cachedUrl(String part) {
        try {
            for (java.util.Iterator<String> urls = com.ixsano.OTNetworkLibrary.API.OTMainAPI.cache.urls(); urls.hasNext(); ) {
                String url = urls.next();
                if (url.contains(part)) {
                    return url;
                }
            }
        } catch (Exception notYet) {
            return null;
        }
        return null;
    }

    @Test
    public void queuedExamInstanceFromTheOfflineProfileReachesTheServer() throws Exception {
        signInAsha();
        // The queued JSON holds exam instance 201 under examInstanceData, and the flag marks it as
        // due for the next sync.
        OTPreferenceManager.instance().setUpdateProfileJson("{\"examInstanceData\":{\"201\":{\"customerId\":101,\"examInstanceId\":201}}}");
        OTPreferenceManager.instance().setUpdateNeededForProfileData(true);
        runSyncAdapter();
        // Wrapping the comma list in commas makes the check match a whole id: ",12011,5," does not
        // contain ",201,".
        String followed = "," + server.Store.userById(101).get("upcomingExams").getAsString() + ",";
        assertTrue(followed, followed.contains(",201,"));
        assertEquals("", OTPreferenceManager.instance().getUpdateProfileJson());
    }

    @Test
    public void queuedExamInstanceThatTheServerRefusesIsSentByTheSyncAfterTheNextSignIn() throws Exception {
        signInAsha();
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit().putString(LoginConstants.TokenId, "tok-101-expired").commit();
        OTPreferenceManager.instance().setUpdateProfileJson("{\"examInstanceData\":{\"202\":{\"customerId\":101,\"examInstanceId\":202}}}");
        OTPreferenceManager.instance().setUpdateNeededForProfileData(true);
        runSyncAdapter(); // the server answers that the session has expired
        // Signing in again restores the valid token; the queued JSON must still be there for the
        // second run to send.
        signInAsha();
        runSyncAdapter();
        String followed = "," + server.Store.userById(101).get("upcomingExams").getAsString() + ",";
        assertTrue(followed, followed.contains(",202,"));
        assertEquals("", OTPreferenceManager.instance().getUpdateProfileJson());
    }

    @Test
    public void resultSyncMessageArmsTheSubmitOfThatTestWhichSendsTheResultOrTriesAgain() throws Exception {
        registerForTheRailwayLiveTest();
        // A type-23 message for product 7102 must arm the result-submit alarm for that product.
        Robolectric.buildService(FCMRecieverService.class).create().get().onMessageReceived(new RemoteMessage.Builder("to@fcm")
                .addData("body", "{\"notification_type\":23,\"notification_key\":\"0\",\"product_id\":7102,\"notification_language_id\":1}").build());
        ShadowAlarmManager.ScheduledAlarm submit = alarmOf(LiveTestSeriesResultSubmitService.class);
        assertEquals(7102, shadowOf(submit.operation).getSavedIntent().getIntExtra("product_id", 0));
        // nothing of this test is waiting to be sent yet: the submit is tried again within two hours
        long now = System.currentTimeMillis();
        // Nothing is queued yet, so handling the alarm must schedule a retry; the test polls until
        // two submit alarms exist.
        new LiveTestSeriesResultSubmitService().onReceive(app, shadowOf(submit.operation).getSavedIntent());
        waitFor(() -> alarmsOf(LiveTestSeriesResultSubmitService.class).size() == 2);
        // The retry is the alarm that differs from the first both as an object and in its time.
        ShadowAlarmManager.ScheduledAlarm retry = alarmsOf(LiveTestSeriesResultSubmitService.class).stream()
                .filter(a -> a != submit && a.triggerAtTime != submit.triggerAtTime).findFirst().orElse(null);
        assertNotNull("no retry", retry);
        assertEquals(7102, shadowOf(retry.operation).getSavedIntent().getIntExtra("product_id", 0));
        long in = retry.triggerAtTime - now;
        // The retry must be due in one hour or in two, each within 5 s.
        assertTrue(in / 1000 + " s", Math.abs(in - TimeUnit.HOURS.toMillis(1)) < 5000 || Math.abs(in - TimeUnit.HOURS.toMillis(2)) < 5000);

        // the finished test's result, queued as the player queues it, goes with the next try
        DatabaseCommon.GetSyncManagementDatabase(app).InsertTestResult(app, 9106, "All India Railway Test", "1:1,2:2", 1, 1.0, 1, 1, "600", 1);
        new LiveTestSeriesResultSubmitService().onReceive(app, shadowOf(retry.operation).getSavedIntent());
        waitFor(() -> submitted(101, 9106));
        assertTrue("the result did not reach the server", submitted(101, 9106));
        waitFor(() -> liveTest(7102).isResultSubmitted(app));
        assertTrue(liveTest(7102).isResultSubmitted(app));
    }

    private static boolean submitted(int customerId, int modelTestId) {
        try {
            for (JsonElement r : BackEndStandIn.rows("tests", "results")) {
                JsonObject result = r.getAsJsonObject();
                if (result.has("customerId") && result.get("customerId").getAsInt() == customerId
                        && result.get("model_test_id").getAsInt() == modelTestId) {
                    return true;
                }
            }
        } catch (RuntimeException beingWritten) {
            return false;
        }
        return false;
    }

    /**
     * Wraps the checked OTException in an AssertionError so lambdas passed to waitFor can call it.
     */
    private com.ixsano.model.data.livetest.StudentAITSData liveTest(int productId) {
        try {
            return com.ixsano.model.data.livetest.StudentAITSData.GetStudentAITSData(app, productId);
        } catch (com.ixsano.api.OTException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void recommendedProductReminderOpensAProductOfTheStoresList() throws Exception {
        signInAsha();
        // the mock-test store list of the exam, fetched as the store screens fetch it
        Thread store = new Thread(() -> new com.ixsano.sync.common.SyncNewApiCommon(app).syncPdProductListDisplay(61, "1", "DESC", 22, ""));
        store.start();
        store.join(20000);
        // Arms the daily reminder, which alarmOf then finds; the service is run with that alarm's
        // intent.
        com.ixsano.utils.AlarmCommon.setAlarmForRecommendedProduct();
        ShadowAlarmManager.ScheduledAlarm daily = alarmOf(ShowRecommendedProductService.class);
        assertTrue(daily.triggerAtTime - System.currentTimeMillis() < TimeUnit.DAYS.toMillis(2));
        Robolectric.buildService(ShowRecommendedProductService.class).create().get().onHandleIntent(shadowOf(daily.operation).getSavedIntent());
        Notification shown = null;
        // The last of all posted notifications is taken as the reminder.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            shown = n;
        }
        assertNotNull("no product reminder", shown);
        Intent opened = opens(shown);
        assertEquals(com.ixsano.modules.product.ProductInfoActivity.class.getName(), opened.getComponent().getClassName());
        // Any positive product id passes, while the exam category must be 1.
        assertTrue(opened.getIntExtra(IntentConstants.PRODUCT_ID, 0) > 0);
        assertEquals(1, opened.getIntExtra("exam_category", 0));
    }

    @Test
    public void syncRunSendsTheQueuedResultAndBacksUpAndRestoresTheSavedQuestions() throws Exception {
        signInAsha();
        // a finished mock test's result, queued as the player queues it, and two questions saved from practice
        DatabaseCommon.GetSyncManagementDatabase(app).InsertTestResult(app, 9101, "Banking Mock Test 1", "1:2,2:1", 1, 2.0, 0, 1, "540", 1);
        DatabaseCommon.GetLocalContentDatabase(app).insertSavedQuestion(42001);
        DatabaseCommon.GetLocalContentDatabase(app).insertSavedQuestion(42003);

        runSyncAdapter();

        assertTrue("the result did not reach the server", submitted(101, 9101));
        // Once sent, no result may stay queued.
        assertEquals("the sent result stayed queued", 0, DatabaseCommon.GetSyncManagementDatabase(app).GetTotalTestResultsToBeSave());
        String exported = null;
        for (JsonElement row : BackEndStandIn.rows("practice", "old_saved_exports")) {
            // The last export row for customer 101 is kept, and its q_list is wrapped in commas so
            // only whole ids match.
            if (row.getAsJsonObject().get("customer_id").getAsInt() == 101) {
                exported = "," + row.getAsJsonObject().get("q_list").getAsString() + ",";
            }
        }
        assertNotNull("the saved questions did not reach the server", exported);
        assertTrue(exported, exported.contains(",42001,") && exported.contains(",42003,"));

        // on a fresh install the next sync brings the saved questions back
        DatabaseCommon.GetLocalContentDatabase(app).getWritableDatabase().execSQL("delete from saved_questions");
        runSyncAdapter();
        List<Integer> saved = DatabaseCommon.GetLocalContentDatabase(app).getAllSavedQuestions();
        assertTrue(saved.toString(), saved.contains(42001) && saved.contains(42003));
        // with the questions themselves, which the device lacks
        assertFalse("the saved questions were not downloaded", com.ixsano.OTNetworkLibrary.CacheConstants.ForceDownloadFavoriteQuestion);

    }

    @Test
    public void newsArticleIsReadAloudUntilTheStopBroadcast() throws Exception {
        signInAsha();
        // the library keeps one instance bound to the main looper of the first test of this JVM: a fresh one for this test's looper
        java.lang.reflect.Field local = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        // Setting the field to null makes getInstance build a new instance for this test's looper.
        local.set(null, null);
        // the article page starts the service with the article and the voice-data check's answer
        Intent article = new Intent(app, TTSService.class).putExtra("notification_title", "Exam calendar is out")
                .putExtra("notification_id", 7001).putExtra("notification_short_logo", "calendar.png")
                .putExtra("notification_desc", "<p>The exam calendar is out. Tier one is in March.</p>")
                .putExtra("result_code", android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        // create and startCommand hand the article intent to the service; idling then runs the
        // work it posted to the main looper.
        TTSService service = Robolectric.buildService(TTSService.class, article).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        // The service must be in the foreground, showing a player notification.
        assertNotNull("no player notification", shadowOf(service).getLastForegroundNotification());
        android.speech.tts.TextToSpeech speech = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull("nothing is read", speech);
        // The expected text is the description's first sentence, without its HTML tags or its full
        // stop.
        assertEquals("The exam calendar is out", shadowOf(speech).getLastSpokenText().trim());

        // another article starting sends the stop broadcast: this reading ends
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("stop_service"));
        // Idling delivers the stop broadcast; the speech engine must then be shut down and the
        // service stopped.
        ShadowLooper.idleMainLooper();
        assertTrue("the reading did not stop", shadowOf(speech).isShutdown());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("the service was not stopped", stopped);
        assertEquals(TTSService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aSecondArticleReplacesTheReadingAndSwipingTheAppAwayStopsIt() throws Exception {
        signInAsha();
        java.lang.reflect.Field local = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null); // a fresh instance for this test's looper, as above
        // The first article; the second below is a copy with its title, id and text changed.
        Intent first = new Intent(app, TTSService.class).putExtra("notification_title", "Exam calendar is out")
                .putExtra("notification_id", 7001).putExtra("notification_short_logo", "calendar.png")
                .putExtra("notification_desc", "<p>The exam calendar is out. Tier one is in March.</p>")
                .putExtra("result_code", android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        org.robolectric.android.controller.ServiceController<TTSService> reading = Robolectric.buildService(TTSService.class, first).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        android.speech.tts.TextToSpeech firstSpeech = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();

        // the user plays another article while the first is still read
        Intent second = new Intent(first).putExtra("notification_title", "Admit cards are out").putExtra("notification_id", 7002)
                .putExtra("notification_desc", "<p>Admit cards are out. Download them now.</p>");
        // withIntent and startCommand with start id 2 deliver the second article to the same
        // running service.
        reading.withIntent(second).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        // The first engine must be shut down once the second article starts.
        assertTrue("the first reading goes on", shadowOf(firstSpeech).isShutdown());
        android.speech.tts.TextToSpeech secondSpeech = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Admit cards are out", shadowOf(secondSpeech).getLastSpokenText().trim());

        // then swipes the app away from recents
        reading.get().onTaskRemoved(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // onTaskRemoved, called just before with the launch intent as a swipe from recents would
        // send it, must stop the service.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("the service was not stopped", stopped);
        assertEquals(TTSService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void syncRunKeepsTheLiveTestRegistrationMadeOnAnotherDevice() throws Exception {
        registerForTheRailwayLiveTest();
        // on another device Asha registers for the banking live test (801) in its late slot
        Thread otherDevice = new Thread(() -> {
            new com.ixsano.api.SendToNewApi(app).syncAitsInfo(801, 1);
            HashMap<String, String> form = registrationForm(801, 7101, 8012);
            try {
                com.ixsano.api.SendToNewApi.liveTestSerieRegisterData(form, app);
            } catch (com.ixsano.api.OTException notSent) {
                throw new IllegalStateException(notSent);
            }
        });
        otherDevice.start();
        otherDevice.join(20000);

        runSyncAdapter();

        // After the sync, the device must hold the registration for product 7101 with slot 8012.
        com.ixsano.model.data.livetest.StudentAITSData banking = liveTest(7101);
        assertTrue("the registration was not kept", banking.isRegistered());
        assertNotNull("no slot", banking.getSelectedTimeSlot());
        assertEquals(8012, banking.getSelectedTimeSlot().tsId);
    }

    @Test
    public void freeProductTakenOfflineGetsItsOrderFromTheNextSync() throws Exception {
        signInAsha();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // what the product page's subscribe button runs for a free product: a temporary order, then the server's order
        ProductCommon.insertFreeProductOrderHistory(app, 7001, new de.greenrobot.event.EventBus());
        // Polls until no GetOriginalOrderIdThread is alive; getAllStackTraces lists the threads
        // currently running. While offline that thread leaves only the temporary order.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof com.ixsano.tasks.threads.GetOriginalOrderIdThread));
        com.ixsano.model.databases.LocalCustomerDatabase orders = new com.ixsano.model.databases.LocalCustomerDatabase(app);
        // Exactly one product has a temporary order.
        assertEquals(1, orders.getProductIdsWithTempOrder().size());

        shadowOf(network).setActiveNetworkInfo(online);
        runSyncAdapter();

        JsonObject order = null;
        for (JsonElement o : BackEndStandIn.rows("store", "orders")) {
            if (o.getAsJsonObject().get("customer_id").getAsInt() == 101 && o.getAsJsonObject().get("product_id").getAsInt() == 7001) {
                order = o.getAsJsonObject();
            }
        }
        assertNotNull("no order at the server", order);
        try (Cursor c = orders.getReadableDatabase().rawQuery("SELECT order_id FROM ot_order WHERE product_id=?", new String[]{"7001"})) {
            assertTrue("no order kept on the device", c.moveToFirst());
            // The device's order id must equal the server's, and no temporary order may remain.
            assertEquals(order.get("order_id").getAsString(), c.getString(0));
        }
        assertTrue("the temporary order stayed", orders.getProductIdsWithTempOrder().isEmpty());
    }

    /** One run of the supercharge reminder, as WorkManager runs the page's periodic work. */
    private void superchargeRun() {
        // Runnable::run as the executor runs tasks on the caller's thread, and the run attempt
        // count is 1.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        // doWork is called directly and must succeed on every run.
        assertEquals(ListenableWorker.Result.success(), new SuperChargeNotificationWorker(app, params).doWork());
    }

    @Test
    public void superchargeRemindersStayFinishedAfterTheLastOne() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.hinkhoj.questionbank.androidx-startup"); // starts WorkManager
        NotificationManager shown = app.getSystemService(NotificationManager.class);
        for (int run = 0; run < 3; run++) { // the page scheduled them: a first run at once, then the two reminders of the remote config
            superchargeRun();
        }
        // Three runs leave exactly one notification posted.
        assertEquals(1, shadowOf(shown).size());
        shown.cancelAll(); // the user dismissed the last one
        superchargeRun(); // the page opened again schedules the reminders anew
        superchargeRun();
        // After the dismissal, the two further runs must post nothing.
        assertEquals("the reminders started again", 0, shadowOf(shown).size());
    }
}
