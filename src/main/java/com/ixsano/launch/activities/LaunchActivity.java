/*
 * Entry screen that plays a bundled intro video, prepares app data in background threads and then
 * routes the user to the right screen from a deep link, a push payload, active notifications or a
 * plain launch. startConfigure registers the activity on its own EventBus, starts the worker
 * threads for remote config, notifications, upcoming exams and profile, and then calls
 * handleIntent, which either starts a DeepLinkLoadThread or falls through to redirect.
 * DeepLinkLoadThread strips the site prefix into url and hands the link to DeepLinkManager with
 * the bus; onEventMainThread then turns the posted action code into an Intent and finishes this
 * activity. redirect picks onboarding, the next engagement screen or RedirectToHome, which also
 * starts SyncTask work and publishes launcher shortcuts. Worker threads and the main thread share
 * the fields deepLinkLangType, url, preferences, editor and eventBus.
 */
package com.ixsano.launch.activities;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import c3.f_2;
import c3.h_2;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.gms.internal.firebase_remote_config.zzag;
import com.google.android.gms.internal.firebase_remote_config.zzen;
import com.google.android.gms.internal.firebase_remote_config.zzfa;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.MyTyariDataWrapper;
import com.ixsano.NoSQLDatabase.OnboardingWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.events.CustomEventCommon;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.Threads.UserProfileThreadForUPgradingUser;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.UserProfile;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.model.data.physicalstore.ProductHomeCategoryKey;
import com.ixsano.model.data.profile.MappingList;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.tasks.asynctasks.IniatializeConfigTaskAsync;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.modules.notificationcenter.NotificationCenterActivity;
import com.ixsano.modules.offline.OfflineManager;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.payment.Payments;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.modules.search.SearchSharedPreference;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.CloudMessageHandler;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EngagementCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.OnboardingCommon;
import com.ixsano.presenter.ProfileCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.services.OnClearFromRecentService;
import com.ixsano.sync.common.SyncManagerCommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import events.EventBusPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;

import p.c_2;

/**
 * Registers the https and inapp forms of the site, with and without a trailing slash, with
 * DeepLinkDispatch so that those URIs open this activity; the launcher shortcuts built in
 * RedirectToHome point back at the inapp form.
 */
@DeepLink({"inapp://exam-portal.example", "inapp://exam-portal.example/", "https://exam-portal.example", "https://exam-portal.example/"})
public class LaunchActivity extends Activity {

    // Sync type for the startup SyncTask; the task's run method matches it to record the
    // direct-launch analytics, set up ad parameters, assign the shared preferences fields and seed
    // the notification sync dates.
    private static final int DIRECT_LAUNCH = 111;

    // Action codes compared against EventBusContext.getActionCode in onEventMainThread; each code
    // that matches a branch there starts one target screen and finishes this activity.
    public static final int LAUNCH_PRODUCT_PAGE = 102;
    public static final int LAUNCH_HOME_PAGE = 103;
    public static final int LAUNCH_COMMUNITY_QUESTION_PAGE = 104;
    public static final int LAUNCH_NOTIFICATION_PAGE = 105;
    public static final int LAUNCH_LIVE_TEST_PAGE = 106;
    public static final int LAUNCH_CUSTOM_CLASS = 108;
    // Shares the value 109 with no other code here; NavigationCommon.openCurrentAffairs handles
    // it.
    public static int LAUNCH_CURRENT_AFFAIRS = 109;
    public static final int LAUNCH_AITS = 110;
    // Has the same value as DIRECT_LAUNCH, but the two are compared in different places: this one
    // as an event action code, DIRECT_LAUNCH as a SyncTask type.
    public static final int LAUNCH_PHYSICAL_PRODUCT_PAGE = 111;
    public static final int LAUNCH_NEW_STORE = 112;

    // Carries its search text in the "search_term" param, which launchSearchPage stores and
    // forwards.
    public static final int LAUNCH_SEARCH_PAGE = 115;
    // Carries the page address under IntentConstants.LinkToLoad, which is copied to
    // CustomWebViewActivity as a string.
    public static final int LAUNCH_WEBVIEW = 116;

    // Posted on eventBus at the end of every SyncTask run, including after an exception, so a
    // listener learns that the background sync finished.
    private static final int EVENT_AFTER_INSERTION = 1;

    // Static, so it outlives this activity instance; the DIRECT_LAUNCH branch of SyncTask sets it
    // to true.
    public static boolean restarted;

    // Performance trace started in onStart and passed as the "trace" extra to NewHomeActivity, so
    // the measurement can carry on in the home screen.
    private Trace myTrace;
    // Last link taken from the incoming intent in handleIntent, either its data string or the
    // lowercased Localytics campaign.
    private String deeplinkUrl;
    // Found and made visible in startConfigure only on the normal startup path, not when an
    // install deep link or a forced update takes over.
    private MaterialProgressBar progressBar;

    // Path of the deep link after the site prefix and optional language segment, kept in its
    // original letter case; LAUNCH_CUSTOM_CLASS treats it as a class name.
    public String url = null;

    // Language id chosen from the deep link prefix by DeepLinkLoadThread (Hindi, Marathi, or
    // English otherwise) and forwarded as the LANG_ID extra to the community question and
    // notification screens.
    public int deepLinkLangType = 0;
    // Language read from LanguageManager in startConfigure and normalised to English, Marathi or
    // Hindi before it is stored again.
    public int langId = 0;

    // View that hosts the intro video player; onResume restarts playback and onDestroy releases
    // the player.
    private PlayerView player;
    // Assigned only by the DIRECT_LAUNCH branch of SyncTask; the sync type 4 branch reads it, so
    // it needs that branch to have run first.
    public SharedPreferences preferences;

    // Editor for preferences, set in the same step, used by sync type 4 to remove the data reset
    // marker.
    public SharedPreferences.Editor editor;
    /*Firebase remote config*/
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    // Private bus created in startConfigure; threads check it for null before posting, and
    // DeepLinkManager receives it to report the target screen.
    public EventBus eventBus;


    // Fetches remote config with a cache expiration of 0 and, once the fetch chain completes,
    // hands mFirebaseRemoteConfig to RemoteConfigCommon so its values reach shared preferences. It
    // dereferences mFirebaseRemoteConfig, so ConfigureFireBase calls it only after assigning that
    // field and storing the defaults.
    private void fetchConfig() {
        long cacheExpiration = 0;
        try {
            boolean bool = mFirebaseRemoteConfig.frcMetadata.getInfo().getConfigSettings().developerModeEnabled;

            // Fetch request built from the developer mode flag in the config metadata and the zero
            // cache expiration declared above.
            Task task = mFirebaseRemoteConfig.fetchHandler.zza(mFirebaseRemoteConfig.frcMetadata.isDeveloperModeEnabled(),
                    cacheExpiration);
            task.addOnCompleteListener(mFirebaseRemoteConfig.executor, new f_2(mFirebaseRemoteConfig, 4));
            task.onSuccessTask(h_2.a)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Only after a successful fetch is the fetched container compared with
                            // the activated one; when it is non-null and isFetchedFresh accepts
                            // it, it is written into the activated cache.
                            if (task.isSuccessful()) {
                                FirebaseRemoteConfig _remoteConfig = mFirebaseRemoteConfig;
                                zzen fetchedContainer = _remoteConfig.fetchedConfigsCache.zzco();
                                if (fetchedContainer != null && FirebaseRemoteConfig.isFetchedFresh(fetchedContainer, _remoteConfig.activatedConfigsCache.zzco())) {
                                    _remoteConfig.activatedConfigsCache.zzb(fetchedContainer).addOnSuccessListener(_remoteConfig.executor,
                                            new f_2(_remoteConfig, 1));
                                }
                            }
                            // Runs on both success and failure, so shared preferences are
                            // refreshed even when the fetch fails, from whatever values the config
                            // object holds then.
                            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
                            remoteConfigCommon.insertConfigDataInSharedPreference(mFirebaseRemoteConfig);
                        }
                    });
        } catch (Exception e) {

        }
    }


    // Builds the player for the bundled raw video: the data source factory uses the app package
    // name as its user agent, and the player is set to play as soon as it is prepared.
    private SimpleExoPlayer getExoPlayerInstance() {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(OTMainAPI.context, OTMainAPI.context.getPackageName());
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(RawResourceDataSource.buildRawResourceUri(R.raw.embibe_initial_video));

        // Play-when-ready is set before prepare so the video starts by itself once buffered,
        // without a later call.
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);
        return player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Window features must be requested before content is added, so this precedes
            // super.onCreate and setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);

            setContentView(R.layout.launch_activity);

            player = findViewById(R.id.initialVideo);

            player.setPlayer(getExoPlayerInstance());

            // The surface view may be null depending on the layout's surface type, so the click
            // handler that opens the promo link in a browser is attached only when it exists.
            if (player.getVideoSurfaceView() != null) {
                player.getVideoSurfaceView().setOnClickListener(view -> startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://promo-link.example/initial-video"))));
            }
        } catch (Exception ex) {
            // Setup failure shows a toast, reports the exception and returns before the config
            // task starts, so nothing routes the user onward from this screen.
            UICommon.ShowToast(this, getResources().getString(R.string.problem_configure_online));
            DebugHandler.ReportException(this, ex);
            return;
        }
        try {
            // Night mode setup is wrapped on its own so that its failure does not stop the config
            // task below.
            IxsaNoApp.startNightModeStatus();
        } catch (Exception ex2) {
        }
        // Starts the async config task with this activity; everything that routes the user happens
        // after the layout and player above are in place.
        new IniatializeConfigTaskAsync(this).execute();

    }

    // Receives posts on the main thread from the private bus registered in startConfigure and maps
    // an action code to one target screen. Error code 1 ignores the event; each branch adds
    // FLAG_ACTIVITY_CLEAR_TOP where shown, starts its screen and finishes this activity. Params
    // are cast with (int), so the poster must supply them as Integer values.
    public void onEventMainThread(EventBusContext eventContext) {

        if (eventContext.getErrorCode() == 1) {
            return;
        }

        // The search branch passes the term on and lets launchSearchPage start the result screen
        // and finish.
        if (eventContext.getActionCode() == LAUNCH_SEARCH_PAGE) {
            launchSearchPage(eventContext.getParam("search_term").toString());
        }
        if (eventContext.getActionCode() == LAUNCH_LIVE_TEST_PAGE) {
            int product_id = (int) eventContext.getParam(IntentConstants.PRODUCT_ID);
            Intent intent = new Intent(LaunchActivity.this, AitsRevampDetailActivity.class);
            intent.putExtra("source_id", IntentConstants.SourceDeepLink);
            intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            LaunchActivity.this.startActivity(intent);
            LaunchActivity.this.finish();
        }
        // Product and printed-book links share one branch; only the target class differs, and both
        // get the product id, the calling class name and isDeeplink set to true.
        if (eventContext.getActionCode() == LAUNCH_PRODUCT_PAGE || eventContext.getActionCode() == LAUNCH_PHYSICAL_PRODUCT_PAGE) {
            // a printed book's link opens the book page
            Intent intent = new Intent(this, eventContext.getActionCode() == LAUNCH_PHYSICAL_PRODUCT_PAGE
                    ? com.ixsano.modules.physicalstore.PdProductInfoActivity.class : com.ixsano.modules.product.ProductInfoActivity.class);
            intent.putExtra("calling_activity", getClass().getName());
            intent.putExtra(IntentConstants.PRODUCT_ID, (int) eventContext.getParam(IntentConstants.PRODUCT_ID));
            intent.putExtra("isDeeplink", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
        }
        if (eventContext.getActionCode() == LAUNCH_NEW_STORE) {
            Intent intent = new Intent(this, com.ixsano.modules.physicalstore.StoreLandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
        }
        // Forwards the question id under the ASK_ANSWER_Q_ID key together with the language taken
        // from the link prefix.
        if (eventContext.getActionCode() == LAUNCH_COMMUNITY_QUESTION_PAGE) {
            int q_id = (int) eventContext.getParam(IntentConstants.Q_ID);
            Intent intent = new Intent(this, CommunityQuestionActivity.class);
            intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, q_id);
            intent.putExtra(IntentConstants.LANG_ID, deepLinkLangType);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
        }

        if (eventContext.getActionCode() == LAUNCH_NOTIFICATION_PAGE) {
            int notificationId = (int) eventContext.getParam("notification_id");
            Intent intent = new Intent(this, NotificationWebViewActivity.class);
            intent.putExtra("notification_id", notificationId);
            intent.putExtra(IntentConstants.LANG_ID, deepLinkLangType);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
        }

        // Home fallback, also posted by DeepLinkLoadThread when link handling throws: starts the
        // DIRECT_LAUNCH sync in the background and opens the home screen with the performance
        // trace.
        if (eventContext.getActionCode() == LAUNCH_HOME_PAGE) {
            SyncTask myTask = new SyncTask(DIRECT_LAUNCH);
            myTask.start();

            Intent newIntent = new Intent(this, NewHomeActivity.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newIntent.putExtra("trace", myTrace);

            LaunchActivity.this.startActivity(newIntent);
            LaunchActivity.this.finish();
        }
        if (eventContext.getActionCode() == LAUNCH_CURRENT_AFFAIRS) {
            NavigationCommon.openCurrentAffairs(LaunchActivity.this);
            LaunchActivity.this.finish();
        }

        if (eventContext.getActionCode() == LAUNCH_AITS) {
            NavigationCommon.openAITS(LaunchActivity.this);
            LaunchActivity.this.finish();
        }

        // The url field holds the link path in its original case, e.g. a fully qualified activity
        // class name; an unknown component or a class that cannot be loaded falls back to
        // redirect.
        if(eventContext.getActionCode() == LAUNCH_CUSTOM_CLASS){
            try {
                // a link opens by its name only a screen that the manifest exports
                if (!getPackageManager().getActivityInfo(new ComponentName(this, url), 0).exported) {
                    redirect();
                    return;
                }
                // Loaded by reflection only after the manifest check above has passed, so only a
                // class declared as an exported activity in this package is started.
                java.lang.Class c = java.lang.Class.forName(url);
                Intent intent = new Intent(this, c);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                this.finish();
            } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
                redirect();
            }
        }

        // The link is copied with String.valueOf, so a missing param reaches CustomWebViewActivity
        // as the text "null".
        if(eventContext.getActionCode() == LAUNCH_WEBVIEW){
            Intent intent = new Intent(this, CustomWebViewActivity.class);
            String linkKey = IntentConstants.LinkToLoad;
            intent.putExtra(linkKey, String.valueOf(eventContext.getParam(linkKey)));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only replaces the stored intent so later getIntent calls in startConfigure or
        // RedirectToHome see the new one; it does not route the user by itself.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Paired with activateApp in onResume so the Facebook SDK can measure time in the app;
            // failures are ignored so pausing never crashes.
            AppEventsLogger.deactivateApp(LaunchActivity.this);

        } catch (Exception ex) {

        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Rewinds the intro video and resumes it each time the screen comes back to the
        // foreground.
        if (player != null) {
            player.getPlayer().seekTo(0);
            player.getPlayer().setPlayWhenReady(true);
        }

        try {

            // Cache clearing, app-event activation and the following calls share one try, so a
            // failure skips the remaining steps of the block but never stops onResume.
            OTAppCache.clearCache(this);
            /***Analytics event ***/
            AppEventsLogger.activateApp(LaunchActivity.this);

            c_2 cb = c_2.a(IxsaNoApp.getCustomAppContext());
            synchronized (cb.e) {
                cb.f.remove("StBTCN7qv3EQ4cPuzQM");
            }
            cb.e("StBTCN7qv3EQ4cPuzQM");


        } catch (Exception ex) {

        }

    }

    @Override
    public void onDestroy() {
        // The player built by getExoPlayerInstance holds codec and buffer resources, so it is
        // released before the activity is destroyed.
        if (player != null && player.getPlayer() != null) {
            player.getPlayer().release();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh trace is created and started on every onStart; RedirectToHome and the home
        // branch of onEventMainThread pass the current one onward.
        try {
            FirebasePerformance firebasePerformance = FirebasePerformance.getInstance();
            myTrace = firebasePerformance.newTrace("launch_to_home_trace");
            myTrace.start();
        } catch (Exception ex) {

        }
    }

    // Opens the home screen in a new task with the stored intent's extras copied over, starts the
    // background syncs that apply, registers the launcher shortcuts and then finishes this
    // activity. Called from redirect when onboarding is done or has just been completed from the
    // saved exam choice.
    public void RedirectToHome() {
        Intent intentData = getIntent();

        Intent intent = new Intent(this, NewHomeActivity.class);

        // The login prompt flag is set only when a network is available and the user is not logged
        // in; offline users go home without it.
        if (NetworkCommon.IsConnected(this.getApplicationContext())) {
            if (!AccountCommon.IsLoggedIn(this.getApplicationContext())) {
                intent.putExtra("login_ask_intent", true);
            }
        }

        // Notification source, question position and bookmark flag are read with defaults 0, -1
        // and false and forwarded unchanged, so a missing extra still reaches the home screen as
        // that default.
        int importantNotificationType = intentData.getIntExtra("intent_source_launch_activity", 0);
        int queTypePos = intentData.getIntExtra("ques_pos", -1);
        boolean isfromBookmark = intentData.getBooleanExtra("is_from_bookmark", false);

        intent.putExtra("intent_source_launch_activity", importantNotificationType);
        intent.putExtra("trace", myTrace);
        intent.putExtra("ques_pos", queTypePos);
        intent.putExtra("is_from_bookmark", isfromBookmark);

        // setFlags replaces any earlier flags; NEW_TASK together with CLEAR_TOP starts home as the
        // root of its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        // Sync type 3 runs only for installs upgraded from the legacy offline databases, inserting
        // their exam data once.
        if (DatabaseCommon.isUpgradedFromLegacyOfflineDbs(this.getApplicationContext())) {
            SyncTask myTask = new SyncTask(3);
            myTask.start();
        }

        // An empty bookmark group string starts a SyncTask of type 5.
        final String bookmarkQuestionIdList = AskAnswerCommon.getGroupListStringFromExams(getApplicationContext());
        if (bookmarkQuestionIdList.equals("")) {
            SyncTask myTask = new SyncTask(5);
            myTask.start();
        }

        // Sync scheduling is set up on every path that reaches the home screen through this
        // method.
        SyncManagerCommon common = new SyncManagerCommon(this.getApplicationContext());
        common.setSyncManager();

        // Dynamic shortcuts need API 25; the two deep links built here route back into this
        // activity through the inapp URI form.
        if(Build.VERSION.SDK_INT >= 25){
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            ShortcutInfo houseofPrediction = new ShortcutInfo.Builder(this, "ca")
                    .setShortLabel(getString(R.string.current_affairs))
                    .setLongLabel(getString(R.string.open_current_affairs))
                    .setIcon(Icon.createWithResource(this, R.drawable.current_affairs_shortcut))
                    .setIntent(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("inapp://exam-portal.example/current-affairs/")))
                    .build();

            ShortcutInfo testDashboard = new ShortcutInfo.Builder(this, "td")
                    .setShortLabel(getString(R.string.test_dashboard))
                    .setLongLabel(getString(R.string.open_test_dashboard))
                    .setIcon(Icon.createWithResource(this, R.drawable.test_dashboard_shortcut))
                    .setIntent(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("inapp://exam-portal.example/test-dashboard/")))
                    .build();

            ArrayList<ShortcutInfo> shortcutInfos = new ArrayList<>();
            shortcutInfos.add(houseofPrediction);
            shortcutInfos.add(testDashboard);

            // setDynamicShortcuts replaces the whole dynamic set, so calling it on each launch
            // leaves exactly these two shortcuts rather than adding duplicates.
            shortcutManager.setDynamicShortcuts(shortcutInfos);
        }

        this.finish();
    }

    // Background worker whose syncType selects which branches run: 2, 3, 4 or DIRECT_LAUNCH. Every
    // run ends by posting EVENT_AFTER_INSERTION on eventBus when the bus exists.
    public class SyncTask extends Thread {
        public int syncType = -1;
        public SyncTask(int launch_type) {
            syncType = launch_type;
        }
        @Override
        public void run() {
            super.run();
            try {

                // The API helpers are created first, so a failure building them skips every branch
                // and goes straight to the final post.
                SendToNewApi sendToNewApi = new SendToNewApi(LaunchActivity.this.getApplicationContext());
                SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(LaunchActivity.this.getApplicationContext());
                SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(LaunchActivity.this.getApplicationContext());

                // Type 2 inserts the exam and sub-exam lists, syncs the exam list and records a
                // "Direct" launch; its own catch keeps a failure here local to this branch.
                if (syncType == 2) {
                    try {
                        OfflineManager.InsertExamList(LaunchActivity.this.getApplicationContext());
                        OfflineManager.InsertSubExamList(LaunchActivity.this.getApplicationContext());
                        syncNewApiCommon.syncExamList(51);
                        recordAnalyticsData(null, "Direct");
                    } catch (Exception ex) {

                    }
                }

                // Type 4 resyncs the exam list only when settings asked for a data reset, then
                // removes the marker so the resync happens once per request; it reads the
                // preferences and editor fields that DIRECT_LAUNCH assigns.
                if (syncType == 4) {
                    int data_reset = preferences.getInt(SharedPreferenceConstants.DATA_RESET_IN_SETTINGS, 0);
                    if (data_reset == SharedPreferenceConstants.CALL_FROM_SETTINGS) {
                        syncNewApiCommon.syncExamList(51);
                        editor.remove(SharedPreferenceConstants.DATA_RESET_IN_SETTINGS);
                        editor.apply();
                    }
                }

                if (syncType == 3) {
                    // taken here: the DIRECT_LAUNCH task that sets the fields may not have run yet
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LaunchActivity.this.getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    // The flag defaults to true, so the insertion below runs on the first pass and
                    // is switched off right after.
                    boolean firstTimeDataInsertionInDatabase = preferences.getBoolean(SharedPreferenceConstants.INSERT_FIRST_TIME_IN_DATABASE, true);
                    if (firstTimeDataInsertionInDatabase) {

                        // A missing count reads as -1, so the sub-exam table insert runs only when
                        // a positive total was saved earlier; the exam total below works the same
                        // way.
                        int totalSubExamType = preferences.getInt(SharedPreferenceConstants.SUB_TOTAL_EXAM, -1);
                        if (totalSubExamType > 0) {
                            SyncProductCommon.InsertSubExamTypeDataInTable(LaunchActivity.this.getApplicationContext());
                        }
                        int totalExamTypeValue = preferences.getInt(SharedPreferenceConstants.TOTAL_EXAM, -1);

                        if (totalExamTypeValue > 0) {
                            SyncProductCommon.InsertExamTypeDataInTable(LaunchActivity.this.getApplicationContext());
                        }

                        syncNewApiCommon.syncExamList(51);
                        editor.putBoolean(SharedPreferenceConstants.INSERT_FIRST_TIME_IN_DATABASE, false);
                        editor.apply();
                    }
                }

                // Direct launch records the launch analytics, sets up ad params and assigns the
                // shared preferences fields for later tasks.
                if (syncType == DIRECT_LAUNCH) {

                    try {
                        recordAnalyticsData(null, "Direct");

                        AdParamsLocal adParamsLocal = new AdParamsLocal();
                        adParamsLocal.init(1);

                        preferences = PreferenceManager.getDefaultSharedPreferences(LaunchActivity.this.getApplicationContext());
                        editor = preferences.edit();

                        restarted = true;
                    } catch (Exception ex) {

                    }

                    try {
                        // Notification sync dates are seeded only when the language medium type is
                        // not 0; failures are contained in this block.
                        if (LanguageManager.getLanguageMediumType(LaunchActivity.this.getApplicationContext()) != 0) {
                            OTPreferenceManager.instance().setLastNotificationSyncDate("DESC", new NotificationsCommon(IxsaNoApp.getCustomAppContext()).GetLastNotificationDateModified("ASC"), "");
                            OTPreferenceManager.instance().setLastNotificationSyncDate("ASC", new NotificationsCommon(IxsaNoApp.getCustomAppContext()).GetLastNotificationDateModified("DESC"), "");
                        }
                    } catch (Exception ex) {

                    }
                }
            } catch (Exception ex) {
                // The completion event is still posted when the sync throws, so a listener is not
                // left waiting.
                if (eventBus != null) {
                    EventBusPoster.post(EVENT_AFTER_INSERTION, eventBus);
                }
            }
            if (eventBus != null) {
                EventBusPoster.post(EVENT_AFTER_INSERTION, eventBus);
            }
        }
    }

    // Stores the term in the "search_preference" list under "SearchItems" before opening the
    // result screen, then finishes this activity.
    private void launchSearchPage(String searchTerm) {

        // Save in shared Preference
        SearchSharedPreference.addList(this, "search_preference", "SearchItems", searchTerm, "");
        // Start Activity


        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(IntentConstants.SEARCH_QUERY, searchTerm);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    // Builds an AnalyticsEventsData for the launch. With a url it adds a Deep Linking page-visit
    // map holding the link and its source; in every case it adds the AppLaunch custom event with
    // the source, priority 1, customer id and token. Any exception is swallowed.
    private void recordAnalyticsData(String url, String link_source) {
        try {
            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();

            //Localytics region
            if (url != null) {
                analyticsEventsData.setAnalytics(true);
                Map<String, String> valuesMap = new HashMap<String, String>();
                valuesMap.put("category_id", "Deep Linking");
                valuesMap.put("action_id", "Page Visit");
                valuesMap.put("label_id", url);
                valuesMap.put("action_name", link_source);
                analyticsEventsData.setLocalytics(true);
                analyticsEventsData.setValueAnalyticsMap(valuesMap);
            }

            //Custom events region
            analyticsEventsData.setCustomEvents(true);
            Map<String, Object> valuesCustomEventMap = new HashMap<String, Object>();
            // String.valueOf turns a null source into the text "null" instead of failing.
            valuesCustomEventMap.put("sO", String.valueOf(link_source));
            valuesCustomEventMap.put("priority", String.valueOf(1));
            valuesCustomEventMap.put("topic", "event");
            valuesCustomEventMap.put("action", "AppLaunch");
            valuesCustomEventMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            valuesCustomEventMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

            analyticsEventsData.setValuesCustomEventMap(valuesCustomEventMap);
        } catch (Exception ex) {
        }
    }

    // Returns the instance ids of upcoming exams whose type id equals examId, in map iteration
    // order, or an empty list when none match. Example: entries with type 5 and instance 12 and
    // with type 7 and instance 30 give [12] for examId 5.
    public ArrayList<Integer> getUpcomingExamsOfAnExam(int examId) {
        ArrayList<Integer> upcomingExams = new ArrayList<>();
        // Called before the UpcomingExamsList singleton is read below.
        CommonDataWrapper.getInstance().getUpcomingExam();
        Map<String, UpcomingExamItems> examsData = UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams();
        for(Map.Entry<String, UpcomingExamItems> entry : examsData.entrySet()){
            if(entry.getValue().getExamTypeId() == examId){
                upcomingExams.add(entry.getValue().getExamInstanceId());
            }
        }
        return upcomingExams;
    }

    // Routes an intent. A VIEW action with data becomes a deep link thread, a VIEW action without
    // data goes to redirect, and any other intent is checked for Localytics links, push payloads
    // and active notifications before the default direct launch. Only the non-VIEW checks depend
    // on onboarding being complete.
    public void handleIntent(Intent intent) {

        final String action = intent.getAction();

        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            this.deeplinkUrl = intent.getDataString();

            if (this.deeplinkUrl != null) {

                DeepLinkLoadThread myTask = new DeepLinkLoadThread(deeplinkUrl, "deepLink");
                myTask.start();

            } else {
                redirect();
            }
        } else {
            // Push and campaign extras are acted on only for users past onboarding; everyone else
            // gets the direct launch below.
            if (AccountCommon.isOnboardingComplete()) {
                HashMap<String, Object> conversionData = new HashMap<>();
                // All extras are copied into a map so the Firebase payload check below can inspect
                // them.
                if (intent.getExtras() != null) {
                    for (String key : intent.getExtras().keySet()) {
                        Object value = intent.getExtras().get(key);
                        conversionData.put(key, value);
                    }
                }
                // The campaign link is lowercased before the thread gets it, so on this path the
                // url field is lowercase as well.
                if (intent.getStringExtra(AnalyticsConstants.LOCALYTICS_DEEP_LINK) != null) {
                    String campaign = intent.getStringExtra(AnalyticsConstants.LOCALYTICS_DEEP_LINK);
                    deeplinkUrl = campaign.toLowerCase();

                    DeepLinkLoadThread myTask = new DeepLinkLoadThread(deeplinkUrl, "DeepLink");
                    myTask.start();
                    return;
                } else if (intent.getStringExtra("body") != null) {
                    String message = intent.getStringExtra("body");
                    String source = "FCM";
                    CloudMessageHandler handler = new CloudMessageHandler(source, this.getApplicationContext());
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    GcmNotification notification = gson.fromJson(message, GcmNotification.class);
                    handler.handleMessageWithoutNotification(notification);

                    this.finish();
                    return;
                } else if (conversionData.size() > 0 && CloudMessageHandler.isFromFireBase(conversionData)) {

                    String source = "FCM";
                    CloudMessageHandler handler = new CloudMessageHandler(source, this.getApplicationContext());
                    handler.createFirebaseNotification(conversionData, false);

                    this.finish();
                    return;
                }

                if (conversionData.size() > 0) {
                    conversionData.toString();
                }

                // getActiveNotifications needs API 23; when this app has any showing, the user is
                // sent to the notification center and all of them are cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager.getActiveNotifications() != null && notificationManager.getActiveNotifications().length > 0) {
                        int activeNotiCount = notificationManager.getActiveNotifications().length;
                        Intent launchIntent = new Intent(this, NotificationCenterActivity.class);
                        launchIntent.putExtra("source_id", IntentConstants.SourceNotification);
                        this.startActivity(launchIntent);
                        notificationManager.cancelAll();
                        this.finish();
                        return;
                    }
                }
            }

            // Default path: the direct launch sync runs in the background while redirect chooses
            // the next screen.
            SyncTask myTask = new SyncTask(DIRECT_LAUNCH);
            myTask.start();

            redirect();
        }
    }

    // Chooses the next screen. With onboarding complete, EngagementCommon.LaunchNextActivity may
    // open a screen, and when it returns false the home screen is used. Without it, a saved exam
    // choice of more than one exam completes onboarding here, while fewer starts
    // OnboardingActivity. Any exception is swallowed, so no screen is started from here in that
    // case.
    private void redirect() {
        try {
            if (AccountCommon.isOnboardingComplete()) {
                if (!EngagementCommon.LaunchNextActivity(LaunchActivity.this)) {
                    RedirectToHome();
                }
            } else {
                // More than one saved exam counts as enough to skip onboarding; a single exam or
                // no choice still goes through OnboardingActivity. The guest setup in
                // DeepLinkLoadThread fills this choice.
                if (AccountCommon.getExamChoice(getApplicationContext()) != null && AccountCommon.getExamChoice(getApplicationContext()).size() > 1) {

                    ArrayList<Integer> examIds = AccountCommon.getExamChoice(getApplicationContext());
                    if (examIds != null && examIds.size() > 0) {
                        // The first saved exam becomes the selected one.
                        AccountCommon.SetSelectedExamId(getApplicationContext(), examIds.get(0));
                    }


                    // An empty upcoming choice is filled with the first upcoming instance of each
                    // chosen exam; exams with none are skipped. Example: exams [4, 9], where 4 has
                    // instances [21, 22] and 9 has none, gives ["21"].
                    if(AccountCommon.getUpcomingExamChoice(getApplicationContext()) == null || AccountCommon.getUpcomingExamChoice(getApplicationContext()).size() == 0){
                        ArrayList<String> examIdsString = new ArrayList<>();
                        for(Integer exam : examIds){
                            ArrayList<Integer> examInstTdIds = getUpcomingExamsOfAnExam(exam);
                            if(examInstTdIds != null && examInstTdIds.size() > 0) {
                                examIdsString.add(String.valueOf(examInstTdIds.get(0)));
                            }
                        }
                        AccountCommon.setUpcomingExamChoice(getApplicationContext(), examIdsString);
                    }
                    AccountCommon.markOnboardingComplete();

                    RedirectToHome();
                } else {
                    // Marks the user as new before onboarding starts.
                    OTPreferenceManager.instance().setExistingUser(false);

                    Intent intent = new Intent(LaunchActivity.this, OnboardingActivity.class);
                    startActivity(intent);
                    this.finish();
                }
            }
        } catch (Exception ex) {

        }
    }

    // Logs a "Session Type" event with Category Premium, and only for plus users; any failure is
    // ignored.
    public void logSessionTypeEvent() {
        try {
            boolean isUserPlus = new IxsaNoPlus().isUserPlus();
            if (isUserPlus) {
                Bundle param = new Bundle();
                param.putString("Category", "Premium");
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logEvent("Session Type", param);
            }
        } catch (Exception ex) {
        }
    }

    // Startup sequence: registers this activity on a private bus, saves onboarding and
    // first-launch data, starts the Firebase thread and then either forwards a saved install deep
    // link, shows a forced update dialog, or starts the data threads and routes the current
    // intent. It touches views, so it must run on the main thread. logSessionTypeEvent runs in the
    // finally block on every path, including the early return.
    public void startConfigure() {

        /***This is  used for the EventBus ***/
        eventBus = new EventBus();

        // Registration must come before any thread or DeepLinkManager posts on this bus, otherwise
        // onEventMainThread would miss the target screen.
        eventBus.register(this);

        try {
            try {
                CommonDataWrapper commonDataWrapper = CommonDataWrapper.getInstance();
                // When home tabs need updating, the saved tab list is reset to empty here;
                // ConfigureFireBase later downloads the new tabs.
                if (commonDataWrapper.needToUpdateTabs()) {
                    MyTyariDataWrapper.getInstance().saveHomeTabsList("");
                }
            } catch (Exception e) {}

            try {
                OnboardingCommon onboardingCommon = new OnboardingCommon(getApplicationContext());
                onboardingCommon.saveOnboardingData();
            } catch (Exception e) {}


            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
                // The first-launch flag defaults to true and is written false once, so later
                // launches read false.
                if (sharedPreferences.getBoolean("is_first_launch", true)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("is_first_launch", false);
                    editor.apply();
                }
            } catch (Exception e) {
            }

            try {
                // Remote config and other network setup run on their own thread in parallel with
                // the routing below.
                new ConfigureFireBase().start();
                // A deep link stored at install time takes priority: it is forwarded once to
                // CustomDeepLinkHandler, then cleared so the next launch routes normally.
                if (!AccountCommon.getAppInstallDeepLink(LaunchActivity.this).equals("")) {
                    String deeplinkUrl = AccountCommon.getAppInstallDeepLink(LaunchActivity.this);

                    Intent intentForDeepLink = new Intent(LaunchActivity.this, CustomDeepLinkHandler.class);
                    intentForDeepLink.setData(Uri.parse(AccountCommon.getAppInstallDeepLink(LaunchActivity.this)));
                    intentForDeepLink.putExtra("is_deep_link_flag", true);
                    AccountCommon.setAppInstallDeepLink(LaunchActivity.this, "");
                    LaunchActivity.this.startActivity(intentForDeepLink);
                    LaunchActivity.this.finish();

                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), AnalyticsManager.Install, AnalyticsManager.DeepLinkUrl, deeplinkUrl);
                    // Returning here skips the feedback JSON, the profile upgrade thread and the
                    // clear-from-recents service, while the finally block still logs the session
                    // type.
                    return;

                } else {
                    LanguageManager.changeAppLanguage(this);
                    // 791 is this build's version code
                    if(791 < new RemoteConfigCommon().getForceAppVersion()){
                        Utils utils = new Utils();
                        utils.showAppUpdateDialog(LaunchActivity.this, true);
                    } else {
                        this.langId = LanguageManager.getLocalAppLanguageType(this.getApplicationContext());

                        // in case if language otherwise
                        if (this.langId == EnglishLangConstants.LANG_ID) {
                            LanguageManager.setLocalAppLanguageType(this.getApplicationContext(), EnglishLangConstants.LANG_ID);
                        } else if (this.langId == MarathiLangConstants.LANG_ID) {
                            LanguageManager.setLocalAppLanguageType(this.getApplicationContext(), MarathiLangConstants.LANG_ID);
                        } else if (this.langId == HindiLangConstants.LANG_ID) {
                            LanguageManager.setLocalAppLanguageType(this.getApplicationContext(), HindiLangConstants.LANG_ID);
                        } else {
                            LanguageManager.setLocalAppLanguageType(this.getApplicationContext(), EnglishLangConstants.LANG_ID);
                        }

                        LanguageManager.changeAppLanguageFromSetting(this);
                        LinearLayout includeLayout = (LinearLayout) findViewById(R.id.progressLayout);
                        progressBar = (MaterialProgressBar) includeLayout.findViewById(R.id.progressBarHomepage);
                        progressBar.setVisibility(View.VISIBLE);
                        // The notification, upcoming exam and profile loaders run in parallel; the
                        // profile loader starts only for logged-in users.
                        ConfigureNotificationData notificationData = new ConfigureNotificationData();
                        notificationData.start();

                        ConfigureUpcomingExams configureUpcomingExams = new ConfigureUpcomingExams();
                        configureUpcomingExams.start();

                        if (AccountCommon.IsLoggedIn(getApplicationContext())) {
                            ConfigureProfile configureProfile = new ConfigureProfile();
                            configureProfile.start();
                        }
                        // Routing starts only after the language is set and the loaders have been
                        // started.
                        handleIntent(getIntent());

                    }
                }
                // The default benchmarking feedback JSON is saved once and then flagged so later
                // launches skip it.
                if(!CommonDataWrapper.getInstance().isFeedbackJsonSaved()){
                    OnboardingCommon common = new OnboardingCommon(getApplicationContext());
                    common.saveDefaultBenchmarkingFeedbackJson();
                    CommonDataWrapper.getInstance().setFeedbackJsonSaved();
                }
                UserProfileThreadForUPgradingUser userProfileThreadForUserUpgrade = new UserProfileThreadForUPgradingUser(getApplicationContext());
                userProfileThreadForUserUpgrade.start();

                /*Start service to clear notifications when the app is closed*/
                startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
            } catch (Exception ex2) {
            }
        } finally {
            logSessionTypeEvent();
        }


    }



    // Syncs onboarding data and upcoming exams from the server when a network is available; the
    // onboarding sync has its own catch so its failure does not stop the upcoming exam sync.
    public class ConfigureUpcomingExams extends Thread {
        @Override
        public void run() {
            super.run();
            try{
                if (NetworkCommon.IsConnected(LaunchActivity.this.getApplicationContext())) {
                    try{
                            if (OnboardingWrapper.getInstance().needOnboardingDataSyncing()) {
                                SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                                sendToNewApi.syncOnboardingData();
                            }
                    }catch (Exception ex){}

                    CommonDataWrapper commonDataWrapper = CommonDataWrapper.getInstance();
                    if (commonDataWrapper.needUpcomingSyncing()) {
                        SendToNewApi sendToNewApi = new SendToNewApi(LaunchActivity.this.getApplicationContext());
                        sendToNewApi.syncUpcomingExamDataCloudFront();
                        // Reloads the upcoming exams through CommonDataWrapper right after the
                        // sync.
                        CommonDataWrapper.getInstance().getUpcomingExam();
                    }
                }
            } catch (Exception ex) {
            }
        }

    }


    // Loads the stored profile and mapping list, parses the mapping list when none is loaded, and
    // refetches the full profile when customer data, contact number or email is missing.
    public class ConfigureProfile extends Thread {
        @Override
        public void run() {
            super.run();
            try{
                UserDataWrapper.getInstance().getProfile();

                CommonDataWrapper.getInstance().getMappingList();
                if (MappingList.getInstance().getMappingData() == null) {
                    ProfileCommon profileCommon = new ProfileCommon(LaunchActivity.this.getApplicationContext());
                    profileCommon.parseMappingList();
                }

                UserProfileData userProfileData = UserProfileData.getInstance();
                // An empty email counts as missing, the same as null; the refetch also needs a
                // network.
                if (userProfileData.getUserData() == null || userProfileData.getUserData().getCustomer() == null || userProfileData.getUserData().getCustomer().getContact_num() == null || userProfileData.getUserData().getCustomer().getEmail() == null || userProfileData.getUserData().getCustomer().getEmail().equals("")) {
                    if (NetworkCommon.IsConnected(LaunchActivity.this.getApplicationContext())) {
                        SendToNewApi sendToNewApi = new SendToNewApi(LaunchActivity.this.getApplicationContext());
                        // After the sync the profile is reloaded so UserProfileData reflects the
                        // downloaded data.
                        sendToNewApi.syncUserCompleteProfile(100);
                        UserDataWrapper.getInstance().getProfile();
                    }
                }
            } catch (Exception ex) {
            }
        }

    }

    // Resolves a deep link off the main thread: picks the link language, sets up a guest account
    // for users who are neither logged in nor guests, strips the prefix into url and hands the
    // link to DeepLinkManager. Any exception posts LAUNCH_HOME_PAGE so the user still reaches
    // home.
    public class DeepLinkLoadThread extends Thread {
        public String urlString = null;
        public String localyticSource = null;
        public String urlOriginal = null;
        public DeepLinkLoadThread(String url) {
            // urlString is lowercased for prefix matching while urlOriginal keeps the case the
            // caller gave.
            this.urlString = url.toLowerCase();
            this.urlOriginal = url;
        }
        public DeepLinkLoadThread(String url, String source) {
            this.urlString = url.toLowerCase();
            this.urlOriginal = url;
            this.localyticSource = source;
        }
        @Override
        public void run() {
            super.run();

            try {
                if (this.urlString == null) {
                    return;
                }

                // The base prefix has 27 characters in both the https and inapp forms.
                String appUrl = "https://exam-portal.example";
                if (this.urlString.startsWith("inapp://")) {
                    appUrl = "inapp://exam-portal.example";
                }

                if (this.urlString.startsWith(appUrl+"/hindi")) {
                    LaunchActivity.this.deepLinkLangType = HindiLangConstants.LANG_ID;
                    appUrl += "/hindi";

                } else if (this.urlString.startsWith(appUrl+"/marathi")) {
                    LaunchActivity.this.deepLinkLangType = MarathiLangConstants.LANG_ID;
                    appUrl += "/marathi";
                } else {
                    LaunchActivity.this.deepLinkLangType = EnglishLangConstants.LANG_ID;
                }

               // A user who is neither logged in nor a guest gets a local guest account, language,
               // install location, home categories and exam choice here so the target screen has
               // data to show.
               if (!AccountCommon.IsLoggedIn(LaunchActivity.this.getApplicationContext()) && !AccountCommon.IsGuestLogin(LaunchActivity.this.getApplicationContext())) {
                    SigninActivityData signinData = new SigninActivityData();
                    signinData.customer_id = -2;
                    signinData.token_id = "";
                    signinData.contact_num = "";

                    // The guest record stores customer id -2 with empty token and contact number.
                    AccountCommon.customerInfoInsertInLocalDB(getApplicationContext(), signinData.customer_id, signinData.name, signinData.contact_num, "");

                    String dateofBirth = signinData.dateofbirth;
                    UserProfile userProfile = new UserProfile(signinData.customer_id, signinData.name, "", signinData.contact_num, signinData.token_id, signinData.address, signinData.city, signinData.state, signinData.profile_image, dateofBirth, signinData.qualification, signinData.getDisable_ads(), signinData.getIs_premium_account(), signinData.getPremium_account_started(), signinData.getPremium_account_expired(), signinData.getPremium_account_type(), signinData.getCustomer_referral_code(), signinData.getCustomer_referred_info());

                    AccountCommon.UpdateUserDetails(LaunchActivity.this.getApplicationContext(), userProfile, "", "");

                    LanguageManager.setLanguageType(getApplicationContext(), LaunchActivity.this.deepLinkLangType);

                    String installationDirPath = getBaseContext().getFilesDir().getAbsolutePath();

                    FileManager.SetInstallDirSettings(getBaseContext(), installationDirPath);
                    AccountCommon.SetInstallLocation(getApplicationContext(), 2);

                    ProductHomeCategoryKey productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(AccountCommon.getSelectedExamExamId(LaunchActivity.this.getApplicationContext())), 0, 51);

                    SendToNewApi sendToNewApi = new SendToNewApi(LaunchActivity.this.getApplicationContext());
                    sendToNewApi.syncHomeCategoriesCloudFront(productHomeCategoryKey);

                    // Exams come from the local database, or from the exam group list when it
                    // holds none; all their ids become the exam choice that redirect later reads.
                    List<ExamInfo> examEntries = SyncProductCommon.GetExamListFromDataBase(LaunchActivity.this.getApplicationContext());
                    if (examEntries.size() == 0 || examEntries.isEmpty()) {
                        examEntries = AccountCommon.GetExamGroupList(LaunchActivity.this.getApplicationContext());
                    }
                    ArrayList<Integer> test = new ArrayList<>();
                    for (int idx = 0; idx < examEntries.size(); idx++) {
                        test.add(examEntries.get(idx).ExamId);
                    }
                    AccountCommon.SetExamChoice(getApplicationContext(), test);

                    if(UserProfileData.getInstance().getUserData() == null){
                        UserDataWrapper.getInstance().getProfile();
                    }
                    if(UpcomingExamsList.getInstance().getUpcomingExamsData() == null){
                        CommonDataWrapper.getInstance().getUpcomingExam();
                    }
                }
                // Skips the prefix plus one separator character. Example: the Hindi link above
                // gives "Quiz" from index 34, taken from the original so its case survives. A link
                // with nothing after the prefix, such as the bare 27-character base, throws here
                // and the catch posts LAUNCH_HOME_PAGE.
                String ruleString = this.urlString.substring(appUrl.length()+1);
                LaunchActivity.this.url = this.urlOriginal.substring(appUrl.length()+1);

                if (this.urlString != null) {
                    LaunchActivity.this.recordAnalyticsData(this.urlString, this.localyticSource);
                }
                // The original, not lowercased, link is passed with the bus and language so
                // DeepLinkManager can post the matching action code back to onEventMainThread.
                DeepLinkManager.ProcessUrl(LaunchActivity.this, this.urlOriginal, eventBus, LaunchActivity.this.deepLinkLangType);
            } catch (Exception ex) {
                if (eventBus != null) {
                    EventBusPoster.post(LAUNCH_HOME_PAGE, eventBus);
                }
            }
        }
    }

    // Background setup: resets the running news id, builds remote config with developer mode off
    // and the bundled defaults, fetches it, and refreshes premium JSON, home tabs and payments as
    // needed. It then syncs the FCM token, creates the notification channel and sends the
    // analytics call. Each group has its own catch so one failure does not stop the later groups.
    public class ConfigureFireBase extends Thread {

        @Override
        public void run(){
            super.run();
            try{
                try{
                    CommonDataWrapper.getInstance().setCurrentRunningNewsId(-1);
                }catch (Exception ex){
                    DebugHandler.ReportException(LaunchActivity.this.getApplicationContext(),ex);
                }

                try {
                    v0.c_2 configConfig =v0.c_2.b();
                    configConfig.a();
                    // mFirebaseRemoteConfig is assigned here, on this thread, before the settings,
                    // defaults and fetch below use it.
                    mFirebaseRemoteConfig = configConfig.d.a(RemoteConfigComponent.class).get("firebase");

                    FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
                    configSettings.developerModeEnabled = false;

                    FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings(configSettings, null);
                    mFirebaseRemoteConfig.frcMetadata.zzb(remoteConfigSettings);

                    if (remoteConfigSettings.developerModeEnabled) {
                        Logger.getLogger(zzag.class.getName()).setLevel(Level.CONFIG);
                    }

                    FirebaseRemoteConfig firebaseConfig = mFirebaseRemoteConfig;

                    // Defaults from R.xml.remote_config_defaults are stored before fetchConfig so
                    // values are available even if the fetch fails.
                    Map<String, String> value = zzfa.zza(firebaseConfig.context, R.xml.remote_config_defaults);

                    try {
                        zzen defaultsContainer = zzen.zzct().zzd(value).zzcv();
                        firebaseConfig.defaultConfigsCache.zzb(defaultsContainer);
                    } catch (JSONException jSONException) {
                    }

                    fetchConfig();
                }catch (Exception ex){}

                try{
                    // A missing or empty premium JSON is replaced with the bundled default first,
                    // so the expiry check below has an object to read.
                    if(CommonDataWrapper.getInstance().getPremiumJson() == null || CommonDataWrapper.getInstance().getPremiumJson().toString() == null || CommonDataWrapper.getInstance().getPremiumJson().toString().equalsIgnoreCase("")){
                        OnboardingCommon onboardingCommon = new OnboardingCommon(getApplicationContext());
                        onboardingCommon.saveDefaultPremiumJson();
                    }

                    // Premium JSON is refreshed from the server when its expiry time difference is
                    // zero or less or remote config asks for it, and only when a network is
                    // available.
                    if(CommonDataWrapper.getInstance().getPremiumJson()!=null && ((DateTimeHelper.GetTimeDifferenceNegative(CommonDataWrapper.getInstance().getPremiumJson().getExpiry()) <= 0) || new RemoteConfigCommon().isNeedToUpdatePremiumJson()) && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())){
                        SendToNewApi sendToNewApi = new SendToNewApi(getApplicationContext());
                        sendToNewApi.updatePremiumJson();
                    }
                }catch (Exception ex){}

                if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())){
                    CommonDataWrapper commonDataWrapper = CommonDataWrapper.getInstance();
                    if(commonDataWrapper.needToUpdateTabs()){
                        try{
                            // The tab version is bumped only when the sync reports the tabs saved,
                            // so a failed download is retried on the next launch.
                            boolean isSaved = (new SendToNewApi(IxsaNoApp.getCustomAppContext())).syncHomeTabs();
                            if(isSaved){
                                commonDataWrapper.setHomeTabVersion();
                            }
                        }catch (Exception ex){}
                    }
                }

                CommonDataWrapper wrapper = CommonDataWrapper.getInstance();
                Payments payments = wrapper.getPaymentOptions();
                if(NetworkCommon.IsConnected(LaunchActivity.this.getApplicationContext())) {
                    // Payment options are fetched when none are stored or the list is empty, and
                    // only online.
                    if (payments == null || payments.getPaymentList() == null || payments.getPaymentList().size() == 0) {
                        SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(LaunchActivity.this.getApplicationContext());
                        syncNewApiCommon.getPayments();
                    }
                }

            } catch (Exception ex) {}

            try{
                CloudMessageHandler.refreshFCMTokens(getApplicationContext());
                // The FCM id is sent once; the isFCMIDSent check stops resending on later launches
                // while the token refresh still runs every time.
                if (!AccountCommon.isFCMIDSent(LaunchActivity.this.getApplicationContext())) {
                    CloudMessageHandler.SendFCMIdToServer(LaunchActivity.this.getApplicationContext());
                }
            } catch (Exception ex) {
            }

            try{
                // Notification channels exist from API 26; creating "ChannelOne" again with the
                // same id does not add a duplicate channel.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel chan = new NotificationChannel("ChannelOne", "All Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.createNotificationChannel(chan);
                }
            }catch (Exception ex){}

            try{
                // The Firebase analytics server call is made only for users who finished
                // onboarding.
                if(AccountCommon.isOnboardingComplete()) {
                    CustomEventCommon.firebaseAnalyticsServerCall();
                }
            }catch(Exception ex){
            }
        }
    }

    /**
     * Clears notification data kept from older versions and saves notification content when none is stored
     */
    public class ConfigureNotificationData extends Thread {
        /**
         * Runs once per install for the upgrade part, guarded by a preference flag, then makes
         * sure notification content exists.
         */
        @Override
        public void run() {
            super.run();
            try {
                // The upgrade step removes the stored notification JSON for key "2" and the
                // dynamic cards of type 7 for the selected exam in all three languages, then sets
                // the flag so it never repeats.
                if (!OTPreferenceManager.instance().isUpgradeHandlingDoneForNotif()) {
                    OTPreferenceManager.instance().removeNotificationJson("2", HindiLangConstants.LANG_ID);
                    OTPreferenceManager.instance().removeNotificationJson("2", EnglishLangConstants.LANG_ID);
                    OTPreferenceManager.instance().removeNotificationJson("2", MarathiLangConstants.LANG_ID);

                    MyTyariDataWrapper.getInstance().removeDynamicCards(AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext()), 7, HindiLangConstants.LANG_ID);
                    MyTyariDataWrapper.getInstance().removeDynamicCards(AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext()), 7, EnglishLangConstants.LANG_ID);
                    MyTyariDataWrapper.getInstance().removeDynamicCards(AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext()), 7, MarathiLangConstants.LANG_ID);

                    OTPreferenceManager.instance().setNotificationUpgradeHandlingDone(true);
                }
                //check the json
                if (OTPreferenceManager.instance().getNotificationJsonData("2") == null || OTPreferenceManager.instance().getNotificationJsonData("2").equals("")) {
                    NotificationsCommon notificationsCommon = new NotificationsCommon(LaunchActivity.this.getApplicationContext());
                    notificationsCommon.saveNotificationDataContent();
                }

            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach is given to the framework, so the
        // resources this activity loads come from that context's locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
