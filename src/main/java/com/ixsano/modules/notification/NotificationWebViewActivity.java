/*
 * Shows one or more notification articles (job alerts, news articles, announcements) as swipeable
 * pages in a ViewPager, opened either from an app intent or from a matching link. handleIntent
 * turns the incoming intent into the notification id, its type and group, and the ordered list of
 * ids to swipe through. onCreate then picks practice or test data at random for the pages and
 * starts two background NotificationActionThreads: LOAD_DATA, which fills in a missing template
 * type and builds the adapter back on the main thread, and POST_ACTIVITY_LOAD, which starts the
 * reading-time recorder and posts an event that loads an interstitial ad. onDestroy sends the
 * reading time as an analytics event, and onBackPressed picks the screen to return to from how the
 * activity was opened.
 */
package com.ixsano.modules.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdInterstitialContainer;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.ArticlesRecorder;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.IndividualNotificationActivity;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.model.data.notifications.NotifSwipeDataContainerSingleton;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.notificationcenter.NotificationCenterActivity;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.model.PracticeTabLocalTagData;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Each of the three path types is listed with and without a leading language segment, with and
 * without a trailing slash, and under both schemes, so all 24 forms open this screen; the {id}
 * placeholder arrives as the "id" extra that handleIntent reads.
 */
@DeepLink(
        {
                "inapp://prep.example/latest-job-alerts/{id}",
                "inapp://prep.example/latest-job-alerts/{id}/",
                "https://prep.example/latest-job-alerts/{id}",
                "https://prep.example/latest-job-alerts/{id}/",
                "inapp://prep.example/latest-news-articles/{id}",
                "inapp://prep.example/latest-news-articles/{id}/",
                "https://prep.example/latest-news-articles/{id}",
                "https://prep.example/latest-news-articles/{id}/",
                "inapp://prep.example/announcements/{id}",
                "inapp://prep.example/announcements/{id}/",
                "https://prep.example/announcements/{id}",
                "https://prep.example/announcements/{id}/",
                "inapp://prep.example/{language}/latest-job-alerts/{id}",
                "inapp://prep.example/{language}/latest-job-alerts/{id}/",
                "https://prep.example/{language}/latest-job-alerts/{id}",
                "https://prep.example/{language}/latest-job-alerts/{id}/",
                "inapp://prep.example/{language}/latest-news-articles/{id}",
                "inapp://prep.example/{language}/latest-news-articles/{id}/",
                "https://prep.example/{language}/latest-news-articles/{id}",
                "https://prep.example/{language}/latest-news-articles/{id}/",
                "inapp://prep.example/{language}/announcements/{id}",
                "inapp://prep.example/{language}/announcements/{id}/",
                "https://prep.example/{language}/announcements/{id}",
                "https://prep.example/{language}/announcements/{id}/"
        })

public class NotificationWebViewActivity extends CommonBaseActivity {

    private String subTypeKey;
    public LinearLayout view = null;
    private String templateType,notificationSubtype,notificationKey,notificationType;
    private EventBus eventBus;
    private AdInterstitialContainer adContainer = null;
    private String source;
    private PracticeTabLocalTagData practiceTabLocalTagData = null;
    private int tag_id;
    private TestRowItem testRowItem = null;
    private int notificationId;
    private ViewPager viewPager;
    private boolean isFromDeeplinkNew;
    private ArticlesRecorder articlesRecorder;

    // Action codes handled by NotificationActionThread; POST_ACTIVITY_LOAD is also the event code
    // posted on the private event bus.
    private static final int POST_ACTIVITY_LOAD = 101;
    private static final int LOAD_DATA = 102;
    private static final int START_ARTICLE_RECORDER = 1;
    private static final int STOP_ANALYTICS_RECORDER = 2;
    // Ordered notification ids the pager pages through; handleIntent leaves at least the current
    // id in it whenever it finishes without an exception.
    private ArrayList<Integer> notifIdListForSwipe;
    // 1 for news, 2 for job alerts, 3 for announcements on the link path; articleRecorderInit uses
    // it to choose the analytics location.
    private int notification_group;
    private String notificationKeyName;
    private int isPlayable;
    private int currentMode;
    private String notifDetailAdUnit;
    private boolean isRecommendationAvailable;

    // Runs on a worker thread and sets up the shared recorder for this visit; the time stored here
    // is the current timestamp in milliseconds, which articleRecorderStop later subtracts from the
    // current time to get the time spent.
    private void articleRecorderInit() {
        try {
            articlesRecorder = ArticlesRecorder.getInstance();
            if (articlesRecorder != null) {
                articlesRecorder.setSource(source);
                if(notification_group == 1) {
                    articlesRecorder.setLocation(AnalyticsConstants.Notification_LOCATION_NEWS_ALERT);
                } else if(notification_group == 2) {
                    articlesRecorder.setLocation(AnalyticsConstants.Notification_LOCATION_JOB_ALERT);
                }
                articlesRecorder.setTotalTimeSpent(DateTimeHelper.getCurrentTimeMilliSeconds());
                int langId = LanguageManager.getLanguageMediumType(this);
                articlesRecorder.setLangId(langId);
                articlesRecorder.setTotalArticlesRead(1);
            }
        } catch (Exception e) {
        }
    }

    // Sends the time spent reading as a custom analytics event and then drops the recorder, so it
    // runs once per visit from onDestroy.
    private void articleRecorderStop() {
        try {
            float totalTime = 0f;

            DecimalFormat df = new DecimalFormat("#.00");

            if (articlesRecorder != null) {
                // Elapsed milliseconds since articleRecorderInit; a zero or negative gap leaves
                // totalTime at 0.
                long spendTime = System.currentTimeMillis() - articlesRecorder.getTotalTimeSpent();
                if (spendTime > 0) {
                    // Converted to seconds and formatted with "#.00" and English symbols, so 1500
                    // ms gives "1.50" and 250 ms gives ".25", with no leading zero and always a
                    // dot as the separator.
                    totalTime = (float) spendTime / 1000;
                    articlesRecorder.getTotalArticlesRead();
                }
                df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
            }

            // Custom Events..

            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            analyticsEventsData.setCustomEvents(true);
            HashMap<String,Object> customEventMap = new HashMap<String, Object>();
            customEventMap.put("priority", String.valueOf(2));
            customEventMap.put("action", "NotificationDetailActivity");
            customEventMap.put("topic", "summary");
            customEventMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            customEventMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
            customEventMap.put("tTS",String.valueOf(df.format(totalTime)));
            analyticsEventsData.setValuesCustomEventMap(customEventMap);

            AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);

            // Destroying the instance means a later visit gets a fresh recorder from getInstance
            // rather than this visit's start time.
            ArticlesRecorder.destroyInstance();

        } catch (Exception e) {

        }
    }


    // Runs one action off the main thread, chosen by the code passed in; it reads and writes the
    // activity's fields directly, so LOAD_DATA and POST_ACTIVITY_LOAD threads started together run
    // in no fixed order.
    public class NotificationActionThread extends Thread {
        public int actionCode;

        public NotificationActionThread(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void run() {
            super.run();
            try {
                int actionCode = this.actionCode;
                if(actionCode == POST_ACTIVITY_LOAD) {
                    eventBus.post(new EventBusContext(POST_ACTIVITY_LOAD));
                    articleRecorderInit();
                } else if(actionCode == START_ARTICLE_RECORDER) {
                    articleRecorderInit();
                } else if(actionCode == STOP_ANALYTICS_RECORDER) {
                    articleRecorderStop();
                } else if (actionCode == LOAD_DATA) {
                    // The template type and playable flag are looked up by notification id only
                    // when the intent gave no template type; "default" is used if the lookup also
                    // finds none.
                    if(templateType == null || templateType.equalsIgnoreCase("")) {
                        templateType = new NotificationsCommon(NotificationWebViewActivity.this).getBucketType(notificationId);
                        isPlayable = new NotificationsCommon(NotificationWebViewActivity.this).getIsPlayable(notificationId);
                        if(templateType == null) {
                            templateType = "default";
                        }
                    }
                    // The adapter must be set up on the main thread, so the work is posted to the
                    // main looper once the template data is known.
                    Handler handler = new Handler(getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setUpAdapter();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    // Loads the practice tag last read, which goes to the pager adapter together with its tag id.
    private void getPracticeData() {
        try {
            tag_id = PracticeTabCommon.getLastReadStateTagId();
            practiceTabLocalTagData = PracticeTabCommon.getLocalDataByTagId(tag_id);
        } catch (Exception e) {

        }
    }

    private void getTestData() {
        try {
            CommonDataWrapper commonDataWrapper = CommonDataWrapper.getInstance();
            int selectedExamProductId = commonDataWrapper.getDefaultProductIdForSelectedUpcomingExamId(AccountCommon.getSelectedExamExamId(this));
            // Only a positive product id for the selected exam is used to look up the next test;
            // otherwise testRowItem stays null.
            if (selectedExamProductId > 0) {
                testRowItem = MockTestCommon.getNextActivityTest(this, selectedExamProductId);
            }
        } catch (Exception e) {
        }
    }

    // Rebuilds the notification state from the current intent, through one of two paths: link
    // extras or app extras.
    private void handleIntent() {
        try {
            Intent intent = getIntent();
            if (intent.getBooleanExtra("is_deep_link_flag", false)) {
                Bundle extras = intent.getExtras();
                String id = extras.getString("id");
                notificationId = DeepLinkConstants.parseID(id);
                String deepLinkUri = intent.getStringExtra("deep_link_uri");
                String[] deepLinkArray = deepLinkUri.split("/");
                notificationType = deepLinkArray[3];
                if(LanguageManager.isLanguageName(notificationType) || notificationType.equals(HindiLangConstants.HINDI_LANGUAGE_DEEP_LINK) || notificationType.equals(MarathiLangConstants.MARATHI_LANGUAGE_DEEP_LINK)) {
                    notificationType = deepLinkArray[4];
                }
                if(notificationType.equals("latest-job-alerts")) {
                    notification_group = 2;
                    notificationType = String.valueOf(NotificationConstants.JOB_NOTIFICATION);
                } else if(notificationType.equals("latest-news-articles")) {
                    notification_group = 1;
                    notificationType = String.valueOf(NotificationConstants.ARTICLE_NOTIFICATION);
                } else if(notificationType.equals("announcements")) {
                    notification_group = 3;
                    notificationType = String.valueOf(NotificationConstants.ANNOUNCEMENT_NOTIFICATION);
                }
                // Both link flags are set: the inherited one and isFromDeeplinkNew, which
                // onBackPressed checks first to go back to the notification centre.
                isFromDeepLink = true;
                notificationKeyName = getString(R.string.notification_title);
                // A deep link drops any earlier swipe list, so the pager gets a single page holding
                // this notification and indexOf in setUpAdapter finds position 0.
                notifIdListForSwipe = new ArrayList<>();
                notifIdListForSwipe.add(notificationId);
                isFromDeeplinkNew = true;
            } else {
                // A notification id of -1 is used when the extra is missing.
                notificationId = intent.getIntExtra("notification_id", -1);
                if(intent.getBooleanExtra("is_from_play_audio",false)) {
                    notificationId = CommonDataWrapper.getInstance().getCurrentRunningNewsId();
                    templateType = "template_v2";
                    isPlayable = 1;
                    isFromDeepLink = true;
                }
                notificationKeyName = intent.getStringExtra("notification_key_name");
                notificationSubtype = intent.getStringExtra("subtype");
                isRecommendationAvailable = intent.getBooleanExtra("is_recommendation_available",false);
                notificationType = intent.getStringExtra("notification_type");
                notifDetailAdUnit = intent.getStringExtra("notifDetailAdUnitId");
                notificationKey = intent.getStringExtra("key");
                subTypeKey = intent.getStringExtra("subTypeKey");
                // Playback from the audio player keeps the template "template_v2" and the playable
                // flag set above instead of reading them from the extras.
                if(!intent.getBooleanExtra("is_from_play_audio",false)) {
                    isPlayable = intent.getIntExtra("isPlayable",0);
                    templateType = intent.getStringExtra("bucketType");
                }
                if(notificationKeyName == null || notificationKeyName.equalsIgnoreCase("")) {
                    notificationKeyName = getString(R.string.notification_title);
                }
                notification_group = intent.getIntExtra("notification_group", 0);
                source = intent.getStringExtra("notification_source");
                // A list row hands on its list's articles (published under its key) to swipe through.
                if (intent.getBooleanExtra(IntentConstants.ENABLE_SWIPE, false)) {
                    notifIdListForSwipe = NotifSwipeDataContainerSingleton.getInstance().getKeyIdMap().get(notificationKey);
                }
                // Without a usable swipe list, the pager gets a single page for the current
                // notification.
                if((notifIdListForSwipe == null) || (notifIdListForSwipe.size() == 0)) {
                    notifIdListForSwipe = new ArrayList<>();
                    notifIdListForSwipe.add(notificationId);
                }
            }
            setToolBarTitle(notificationKeyName);
        } catch (Exception e) {
            DebugHandler.ReportException(this, e);
        }
    }

    // Must run on the main thread. The adapter gets everything handleIntent and the practice or
    // test lookups collected, with one page per id in the swipe list.
    private void setUpAdapter() {
        try {
            NotifPagerAdapter adapter = new NotifPagerAdapter(getSupportFragmentManager(),
                    notificationId,notifIdListForSwipe,notifDetailAdUnit,notificationSubtype,isRecommendationAvailable,notificationType,notificationKeyName,tag_id,testRowItem,practiceTabLocalTagData,
                                                            templateType,isPlayable);
            adapter.setCount(notifIdListForSwipe.size());
            viewPager.setAdapter(adapter);
            // Opens on the page of the tapped notification, e.g. position 2 for id 57 in [12, 33,
            // 57].
            viewPager.setCurrentItem(notifIdListForSwipe.indexOf(notificationId));
            // Keeps one page on each side of the current page loaded.
            viewPager.setOffscreenPageLimit(1);
        } catch (Exception e) {

        }
    }

    // Shows the interstitial first, then goes to a screen chosen by how the activity was opened
    // instead of simply going back.
    @Override
    public void onBackPressed() {
        try {
            if (articlesRecorder != null) {
                articlesRecorder.setExitMethod(AnalyticsConstants.EXIT_METHOD_BACK);
            }
            // Any failure while showing the ad is swallowed, so the navigation below still runs.
            adContainer.showInterstitialAd(NotificationWebViewActivity.this.getApplicationContext());
        } catch (Exception e) {
        }
        // Individual notifications go back to the individual notification screen.
        if(notificationType != null && notificationType.equalsIgnoreCase(String.valueOf(NotificationConstants.INDIVIDUAL_NOTIFICATION))) {//redirect to individual screen
            Intent intent = new Intent(this, IndividualNotificationActivity.class);
            intent.putExtra("isDeeplink",true);
            startActivity(intent);
            finish();
        } else {
            // Opened from a notification or through a link, the user lands on a list screen, which
            // may not be on the back stack; otherwise the normal back behaviour applies.
            if ((activitySourceIntentId == IntentConstants.SourceNotification) || isFromDeepLink || isFromDeeplinkNew) {
                if (isFromDeeplinkNew) {
                    Intent intent = new Intent(this, NotificationCenterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // Passes on the key, subtype key and template data so the separate
                    // notification list can show the same list.
                    Intent intent = new Intent(this, SeparateNotificationActivity.class);
                    intent.putExtra("key", this.notificationKey);
                    intent.putExtra("isDeeplink",true);
                    intent.putExtra("subTypeKey",subTypeKey);
                    intent.putExtra("bucketType",templateType);
                    intent.putExtra("isPlayable",isPlayable);
                    startActivity(intent);
                    finish();
                }
            } else {
                super.onBackPressed();
            }
        }

    }

    // The order matters: the ViewPager and the event bus must exist before the threads started
    // below use them, and handleIntent must run before the practice and test lookups and LOAD_DATA
    // read its fields.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            currentMode = AppCompatDelegate.getDefaultNightMode();
            setContentView(R.layout.activity_notification_web_view);
            viewPager = (ViewPager) findViewById(R.id.pager);
            eventBus = new EventBus();
            eventBus.register(this);
            view = (LinearLayout) findViewById(R.id.ad_include);

            handleIntent();

            try {
                Random random = new Random();
                // Gives 1 or 2 with equal odds, deciding whether practice or test data is tried
                // first; each branch falls back to the other source when the first finds nothing.
                int i = random.nextInt(2)+1;
                if(i == 1) {
                    getPracticeData();
                    if(practiceTabLocalTagData == null) {
                        getTestData();
                    }
                } else if (i == 2) {
                    getTestData();
                    if(testRowItem == null) {
                        getPracticeData();
                    }
                }
            } catch (Exception e) {

            }
            (new NotificationActionThread(LOAD_DATA)).start();
            (new NotificationActionThread(POST_ACTIVITY_LOAD)).start();
            // The interstitial is created after the threads start, so onEventMainThread checks it
            // for null before loading it again.
            adContainer = new AdInterstitialContainer();
            adContainer.getmInterstitialAd(getApplicationContext());
        } catch (Exception e) {
            DebugHandler.ReportException(this,e);
        }
    }

    // Returning false keeps the options menu from being shown.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return false;
    }

    // The recorder is stopped on a worker thread, so the analytics event is sent after the
    // activity is already destroyed.
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ClicksSingleton.destroyInstance();
            (new NotificationActionThread(STOP_ANALYTICS_RECORDER)).start();
        } catch (Exception e) {

        }
    }

    // Called on the main thread for events posted to this activity's bus; POST_ACTIVITY_LOAD loads
    // an interstitial ad.
    public void onEventMainThread(EventBusContext context) {
        switch (context.getActionCode()) {
            case POST_ACTIVITY_LOAD:
                if (adContainer != null) {
                    adContainer.getmInterstitialAd(NotificationWebViewActivity.this.getApplicationContext());
                }
                break;
            default:
                break;
        }
    }

    // Reuses this instance for a new notification: the new intent must be set before handleIntent,
    // because handleIntent reads getIntent, and the same two threads then rebuild the pager.
    @Override
    public void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            setIntent(intent);
            handleIntent();
            (new NotificationActionThread(LOAD_DATA)).start();
            (new NotificationActionThread(POST_ACTIVITY_LOAD)).start();
        } catch (Exception e) {
            DebugHandler.ReportException(this,e);
        }
    }

    // Returning false leaves the item unhandled here.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
