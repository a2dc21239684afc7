/*
 * Shows a notification's detail pages in a ViewPager, picks either practice or mock-test data to
 * pass to the pages, shows an interstitial ad, and times how long the user stays for analytics.
 * onCreate reads the launching intent, chooses the extra data, and starts two background
 * ActionThreads. The LOAD_DATA thread resolves the template type and then builds the pager adapter
 * on the main thread. The POST_ACTIVITY_LOAD thread signals the activity's own EventBus to load
 * the ad and stamps the start time on the ArticlesRecorder singleton. onDestroy sends the elapsed
 * time as a custom analytics event, and back navigation routes to a notification list screen
 * depending on how the activity was opened.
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

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdInterstitialContainer;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.ArticlesRecorder;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.IndividualNotificationActivity;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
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

public class RecommendedWebViewActivity extends CommonBaseActivity {
    /**
     * Pager whose adapter is set from setUpAdapter once the template type is known.
     */
    private ViewPager viewPager;
    private int notificationId;
    private String notificationKeyName;
    /**
     * Notification ids the pager can swipe through; handleIntent seeds it with the single current
     * id when it is empty.
     */
    private ArrayList<Integer> notifIdListForSwipe;
    private ArticlesRecorder articlesRecorder;
    /**
     * Group from the intent: 1 sets the news-alert location on the recorder, 2 the job-alert
     * location, and any other value sets none.
     */
    private int notification_group;
    private String source;
    private String notificationSubtype;
    private boolean isRecommendationAvailable;
    private String notificationType;
    private PracticeTabLocalTagData practiceTabLocalTagData;
    private TestRowItem testRowItem;
    private int tag_id;
    /**
     * Private bus instance rather than a shared default, so only this activity's own ActionThread
     * posts reach onEventMainThread.
     */
    private EventBus eventBus;
    public LinearLayout view = null;
    private AdInterstitialContainer adContainer = null;
    private String notifDetailAdUnit;
    private int currentMode;
    /**
     * Action codes for ActionThread; POST_ACTIVITY_LOAD is also the action code of the bus event
     * that onEventMainThread checks.
     */
    private static final int POST_ACTIVITY_LOAD = 101;
    private static final int START_ARTICLE_RECORDER = 1;
    private static final int STOP_ANALYTICS_RECORDER = 2;
    private static final int LOAD_DATA = 102;
    private String notificationKey;
    private String subTypeKey;
    private String templateType;
    private int isPlayable;

    /**
     * Loads local data for the last-read practice tag; on any exception the fields keep their
     * previous values, and the caller treats a null result as "try test data instead".
     */
    private void getPracticeData() {

        try {
            tag_id = PracticeTabCommon.getLastReadStateTagId();
            practiceTabLocalTagData = PracticeTabCommon.getLocalDataByTagId(tag_id);
        } catch (Exception e) {

        }
    }

    /**
     * Finds the next mock test for the default product of the selected exam, leaving testRowItem
     * null when no product id above zero exists.
     */
    private void getTestData() {

        try {
            int productId = 0;
            int examId = AccountCommon.getSelectedExamExamId(this);

            productId = CommonDataWrapper.getInstance().getDefaultProductIdForSelectedUpcomingExamId(examId);

            if (productId > 0)
                testRowItem = MockTestCommon.getNextActivityTest(this, productId);
        } catch (Exception e) {

        }
    }

    /**
     * Fills the shared recorder with source, location and language, and counts one article read.
     * totalTimeSpent holds the start timestamp in milliseconds, which articleRecorderStop later
     * subtracts from the current time.
     */
    private void articleRecorderInit() {

        try {
            articlesRecorder = ArticlesRecorder.getInstance();
            if (articlesRecorder != null) {
                articlesRecorder.setSource(source);

                if (notification_group == 1) {
                    articlesRecorder.setLocation(AnalyticsConstants.Notification_LOCATION_NEWS_ALERT);
                } else if (notification_group == 2) {
                    articlesRecorder.setLocation(AnalyticsConstants.Notification_LOCATION_JOB_ALERT);
                }

                articlesRecorder.setTotalTimeSpent(DateTimeHelper.getCurrentTimeMilliSeconds());
                articlesRecorder.setLangId(LanguageManager.getLanguageMediumType(this));
                articlesRecorder.setTotalArticlesRead(1);
            }
        } catch (Exception e) {

        }
    }

    private void articleRecorderStop() {

        long timeSpent = 0;
        float timeSpentInSeconds = 0;

        try {
            DecimalFormat df = new DecimalFormat("#.00");
            if (articlesRecorder != null) {
                // For example, a start of 1000 ms and a stop at 13500 ms give 12500 ms, which
                // becomes 12.5 seconds and is sent as "12.50".
                timeSpent = System.currentTimeMillis() - articlesRecorder.getTotalTimeSpent();

                // A zero or negative difference leaves the seconds at 0, which the "#.00" pattern
                // renders as ".00".
                if (timeSpent > 0) {
                    timeSpentInSeconds = timeSpent / 1000.0F;
                    articlesRecorder.getTotalArticlesRead();
                }
                // English symbols force a period as the decimal separator whatever the device
                // locale; this is applied only when a recorder exists.
                df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
            }

            AnalyticsEventsData analyticsEvents = new AnalyticsEventsData();
            analyticsEvents.setCustomEvents(true);

            HashMap<String, Object> analyticsValue = new HashMap<>();
            analyticsValue.put("priority", String.valueOf(2));
            analyticsValue.put("action", "NotificationDetailActivity");
            analyticsValue.put("tTS", df.format(timeSpentInSeconds));
            analyticsValue.put("topic", "summary");
            analyticsValue.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            analyticsValue.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

            analyticsEvents.setValuesCustomEventMap(analyticsValue);
            AnalyticsEventsCommon.processOnRecordedData(analyticsEvents);

            // Drops the singleton so the next detail screen starts a new recording.
            ArticlesRecorder.destroyInstance();

        } catch (Exception ex) {
        }
    }

    private void handleIntent() {
        try {
            Intent intent = getIntent();
            // A missing id becomes -1, which is still added to the swipe list and passed to the
            // adapter.
            this.notificationId = intent.getIntExtra("notification_id", -1);
            this.notificationKeyName = intent.getStringExtra("notification_key_name");
            notificationSubtype = intent.getStringExtra("subtype");
            isRecommendationAvailable = intent.getBooleanExtra("is_recommendation_available", false);
            notificationType = intent.getStringExtra("notification_type");
            notifDetailAdUnit = intent.getStringExtra("notifDetailAdUnitId");
            notificationKey = intent.getStringExtra("key");
            subTypeKey = intent.getStringExtra("subTypeKey");
            isPlayable = intent.getIntExtra("isPlayable", 0);
            templateType = intent.getStringExtra("bucketType");
            // Null or empty titles fall back to the generic notification title string before it is
            // shown in the toolbar.
            if (notificationKeyName == null || notificationKeyName.equalsIgnoreCase(""))
                notificationKeyName = getString(R.string.notification_title);

            this.notification_group = intent.getIntExtra("notification_group", 0);
            this.source = intent.getStringExtra("notification_source");

            if (notifIdListForSwipe == null || notifIdListForSwipe.size() == 0) {
                notifIdListForSwipe = new ArrayList<>();
                notifIdListForSwipe.add(notificationId);
            }
            setToolBarTitle(this.notificationKeyName);
        } catch (Exception ex) {
            DebugHandler.ReportException(RecommendedWebViewActivity.this, ex);
        }
    }

    private void setUpAdapter() {

        try {
            // The adapter receives whichever of practice or test data onCreate managed to load;
            // the other stays null.
            NotifPagerAdapter adapter = new NotifPagerAdapter(getSupportFragmentManager(), notificationId, notifIdListForSwipe, notifDetailAdUnit, notificationSubtype, isRecommendationAvailable, notificationType, notificationKeyName, tag_id, testRowItem, practiceTabLocalTagData, templateType, isPlayable);
            adapter.setCount(notifIdListForSwipe.size());
            viewPager.setAdapter(adapter);
            // Opens on the position of the launching notification; with the seeded one-item list
            // that is index 0.
            viewPager.setCurrentItem(notifIdListForSwipe.indexOf(Integer.valueOf(notificationId)));
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false keeps this screen's options menu from being shown.
        return false;
    }

    @Override
    public void onBackPressed() {

        // The exception guard also covers the case where adContainer is still null, letting
        // navigation below run anyway.
        try {
            if (articlesRecorder != null) {
                articlesRecorder.setExitMethod(AnalyticsConstants.EXIT_METHOD_BACK);
            }

            adContainer.showInterstitialAd(this);
        } catch (Exception ex) {

        }
        // Individual notifications return to their own screen and close this one instead of
        // popping the back stack.
        if (notificationType != null && notificationType.equalsIgnoreCase(String.valueOf(NotificationConstants.INDIVIDUAL_NOTIFICATION))) {
            Intent notificationIntent = new Intent(RecommendedWebViewActivity.this, IndividualNotificationActivity.class);
            notificationIntent.putExtra("isDeeplink", true);
            startActivity(notificationIntent);
            finish();
        } else if (activitySourceIntentId == IntentConstants.SourceNotification || isFromDeepLink) {
            Intent separateNotificationActivity = new Intent(RecommendedWebViewActivity.this, SeparateNotificationActivity.class);
            separateNotificationActivity.putExtra("key", notificationKey);
            separateNotificationActivity.putExtra("isDeeplink", true);
            separateNotificationActivity.putExtra("subTypeKey", subTypeKey);
            startActivity(separateNotificationActivity);
            finish();
        } else
            super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);
        // Returning false lets normal menu handling continue after the base class has seen the
        // item.
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            currentMode = AppCompatDelegate.getDefaultNightMode();
            setContentView(R.layout.activity_notification_web_view);
            viewPager = (ViewPager) findViewById(R.id.pager);
            eventBus = new EventBus();
            // Must be registered before the POST_ACTIVITY_LOAD thread posts, or onEventMainThread
            // would miss the event.
            eventBus.register(RecommendedWebViewActivity.this);
            view = (LinearLayout) findViewById(R.id.ad_include);
            // Intent values must be read before the threads start, since LOAD_DATA uses
            // notificationId and templateType.
            handleIntent();
            try {
                Random rand = new Random();
                // nextInt(2) + 1 yields 1 or 2 with equal odds, deciding whether practice or test
                // data is tried first.
                int random = rand.nextInt(2) + 1;
                if (random == 1) {
                    getPracticeData();
                    if (practiceTabLocalTagData == null)
                        getTestData();
                } else if (random == 2) {
                    getTestData();
                    if (testRowItem == null)
                        getPracticeData();
                }
            } catch (Exception e) {
            }

            // Both threads run concurrently with the rest of onCreate, so their work can finish
            // before or after the ad container below is created.
            new ActionThread(LOAD_DATA).start();
            new ActionThread(POST_ACTIVITY_LOAD).start();
            adContainer = new AdInterstitialContainer();
            adContainer.getmInterstitialAd(this);
        } catch (Exception ex) {
            DebugHandler.ReportException(RecommendedWebViewActivity.this, ex);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ClicksSingleton.destroyInstance();
            // Runs on a worker thread so the analytics sending is not done during destruction on
            // the main thread.
            new ActionThread(STOP_ANALYTICS_RECORDER).start();
        } catch (Exception e) {

        }

    }

    /**
     * Called by EventBus on the main thread for each EventBusContext posted to this activity's
     * bus; only the POST_ACTIVITY_LOAD code triggers an ad load.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        if (eventBusContext.getActionCode() == POST_ACTIVITY_LOAD) {
            adContainer.getmInterstitialAd(this);
        }
    }

    /**
     * Runs one action per instance, chosen by actionCode; unknown codes do nothing, and all
     * exceptions are swallowed.
     */
    public class ActionThread extends Thread {
        public int actionCode = 0;


        public ActionThread(int actionCode) {
            this.actionCode = actionCode;

        }

        @Override
        public void run() {
            super.run();
            try {
                if (actionCode == POST_ACTIVITY_LOAD) {
                    eventBus.post(new EventBusContext(POST_ACTIVITY_LOAD));
                    articleRecorderInit();
                } else if (actionCode == START_ARTICLE_RECORDER) {
                    articleRecorderInit();
                } else if (actionCode == STOP_ANALYTICS_RECORDER) {
                    articleRecorderStop();
                } else if (actionCode == LOAD_DATA) {

                    // The database is asked only when the intent had no bucket type; a null lookup
                    // result becomes "default".
                    if (templateType == null || templateType.equalsIgnoreCase("")) {
                        templateType = new NotificationsCommon(RecommendedWebViewActivity.this).getBucketType(notificationId);

                        isPlayable = new NotificationsCommon(RecommendedWebViewActivity.this).getIsPlayable(notificationId);
                        if (templateType == null)
                            templateType = "default";
                    }
                    // The adapter touches views, so its creation is posted to the main looper
                    // instead of running on this worker thread.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setUpAdapter();
                            } catch (Exception ex) {

                            }
                        }
                    });

                }

            } catch (Exception e) {

            }
        }
    }
}
