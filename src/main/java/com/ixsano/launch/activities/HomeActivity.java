/*
 * Runs the home screen: a tabbed pager with a toolbar exam picker, menu actions for store,
 * calendar, search and order sync, and a back-press exit flow that can show an exit dialog or an
 * interstitial ad. On creation it does several things. It starts background threads that fill
 * profile, upcoming-exam and address data. It schedules each periodic alarm that SyncAlarmCommon
 * does not yet report as set. Last, it checks for an expired session. Session recovery runs on
 * LoginThread instances that write their result into activity fields and then post an action code
 * to a private EventBus; onEventMainThread reads those fields on the main thread. The exam list,
 * pager, tabs, toolbar and dropdown flag are static so the static onNavigationClick can reach
 * them, and onDestroy clears the views only while they still belong to this instance.
 */
package com.ixsano.launch.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder;
import com.ixsano.analytics.events.CustomEventNotificationModel;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.AlarmConstants;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.interfaces.OnExamsSelectedListener;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.AppRater;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.physicalstore.AddressesList;
import com.ixsano.model.data.profile.MappingList;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.model.login.SessionExpiredLoginData;
import com.ixsano.modules.askanswer.AskQuestionByGroupActivity;
import com.ixsano.modules.calendar.CalendarActivity;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.physicalstore.StoreLandingActivity;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.modules.upcomingexams.data.FullScheduleData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProfileCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.scheduler.AppJobScheduler;
import com.ixsano.services.ShowArticlesService;
import com.ixsano.services.SyncAdapterCallService;
import com.ixsano.services.SyncAdapterOneTimeAlarmService;
import com.ixsano.services.SyncCalenderService;
import com.ixsano.services.SyncDailyDataService;
import com.ixsano.sync.OTPResponseData;
import com.ixsano.sync.common.SyncAdapterCommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.tasks.threads.MyOrderStatusThread;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.utils.AlarmCommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.MemoryCache;
import com.ixsano.utils.OTAppUtil;
import com.ixsano.utils.SessionExpiredUtils;
import com.ixsano.utils.Utils;
import com.ixsano.view.adapters.HomePageSpinnerAdapter;
import com.ixsano.view.adapters.HomepageTabAdapter;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;

/**
 * Registers this activity with DeepLinkDispatch for the inapp and https forms of the site root and
 * of index.php, each with and without a trailing slash, so any of these eight URIs opens the home
 * screen.
 */
@DeepLink(
{ "inapp://examportal.example", "inapp://examportal.example/", "https://examportal.example", "https://examportal.example/",
        "inapp://examportal.example/index.php", "inapp://examportal.example/index.php/", "https://examportal.example/index.php",
        "https://examportal.example/index.php/" })
public class HomeActivity extends CommonBaseActivity
        implements TabLayout.OnTabSelectedListener, OnExamsSelectedListener
{

    private static final int SEND_ANALYTICS = 100;
    // Action codes carried by EventBusContext. DIRECT_LOGIN, DIRECT_LOGIN_WITH_OTP and VERIFY_OTP
    // pick the work a LoginThread does. AFTER_DIRECT_LOGIN, AFTER_REQUEST_OTP and AFTER_VERIFY_OTP
    // tag the event it posts when that work ends, and onEventMainThread branches on them.
    private static final int AFTER_DIRECT_LOGIN = 3;
    private static final int DIRECT_LOGIN_WITH_OTP = 2;
    private static final int DIRECT_LOGIN = 1;
    private static final int AFTER_REQUEST_OTP = 4;
    private static final int VERIFY_OTP = 5;
    private static final int AFTER_VERIFY_OTP = 6;
    // Passed as the request code to CommonBaseActivity.ProfileSyncThread in onCreate and to
    // syncUserCompleteProfile in ConfigureProfile.
    private static final int THREAD_SYNC = 100;

    // Static so the static onNavigationClick can swap the exam list and the pager. onDestroy nulls
    // these only while they still refer to this instance's views, so a newer HomeActivity's
    // references survive an older one's destruction.
    public static RecyclerView mLLExamNames;
    public static ViewPager viewPager;

    static TabLayout tabLayout;
    View customTabView;
    AppBarLayout appBarLayout;
    int newAnnouncementCount = 0;
    TextView tv;
    GoogleApiClient googleApiClient = null;
    FloatingActionButton fab;
    HomepageTabAdapter adapter;
    EventBus eventBus;
    RelativeLayout bottomProgress;
    OnExamsSelectedListener onExamsSelectedListener;
    TextView count;
    private Context mContext;
    private static Toolbar mToolBar;
    // Holds the launch intent's tab extra, 0 when absent; onCreate uses it to pick the first page
    // unless a default-tab extra is present.
    private int randomNumber = 0;
    ArrayList<Integer> examIdList = new ArrayList<>();
    private ArrayList<ExamInfo> examInfos;
    private RelativeLayout mRlExamDropDown;
    private HomePageSpinnerAdapter mHomePageAdapter;
    public TextView examNameActionBar;
    public ProgressBar pbActionBarExamName;
    private LinearLayout mActionBarExamNameLL;
    private SharedPreferences sharedPreferences;
    private MenuItem calenderIcon;
    private boolean isTodayEventAvaliable = false;
    // True while the exit dialog is up. If that dialog is dismissed with the flag still true, the
    // app closes; onBackPressed also closes at once when it finds the flag true.
    private Boolean exit = false;
    // True for 3000 ms after the first back press in interstitial mode. A second press inside that
    // window shows the ad or closes the app, and a later press starts the window again.
    private Boolean exitInterstitials = false;
    // True while the exam list is closed, so the next tap on the toolbar exam area opens it. Being
    // static, the value is shared by every HomeActivity instance in the process and outlives a
    // recreated activity.
    private static boolean isDropDownActive = true;
    private InterstitialAd mInterstitials;
    LinearLayout mAdView;
    // Set to true by the interstitial listener once the ad has loaded; nothing in this class sets
    // it back to false.
    private Boolean isAdLoaded = false;
    // Copied from the launch intent's source_id, source_notif_type and notificationId extras, each
    // 0 when absent, and handed to the profile sync thread inside a CustomEventNotificationModel.
    private  int sourceId,sourceNotifType,sourceNotifId;
    private AlertDialog alertDialog;
    // LoginThread writes these on its background thread before posting its AFTER_* event, and
    // onEventMainThread reads them when that event arrives. A failed login or verify call leaves
    // the matching field null, which the handler treats as failure.
    private OTPResponseData otpResponseData;
    private SigninActivityData signinActivityData;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_home_tabbed);
            // The activity is its own exam-selection listener. The same reference is given to the
            // tab adapter and to every exam-list adapter, and onExamSelected is this class's
            // implementation of it.
            onExamsSelectedListener = this;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            initDrawer(savedInstanceState, "", "home_activity");

            fab = (FloatingActionButton) findViewById(R.id.ask_button);

            mToolBar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolBar);

            mContext = this;

            // The exam list occupies the same area as the pager and tabs. The dropdown code swaps
            // their visibility instead of opening a popup, so every path that closes the list must
            // also show the pager and tabs again.
            mLLExamNames = (RecyclerView) findViewById(R.id.ll_exam_name);
            LinearLayoutManager lnExamName = new LinearLayoutManager(this);
            mLLExamNames.setLayoutManager(lnExamName);
            mLLExamNames.setHasFixedSize(true);

            mRlExamDropDown = (RelativeLayout) findViewById(R.id.rl_exam_dropdown);
            examNameActionBar = (TextView) findViewById(R.id.examName);

            pbActionBarExamName = (ProgressBar) findViewById(R.id.progress_actionbar_exam);
            pbActionBarExamName.setIndeterminate(true);
            mActionBarExamNameLL = (LinearLayout) findViewById(R.id.ll_action_exam);

            // A private bus instance rather than a shared default one, so only events that
            // LoginThread posts on this field reach onEventMainThread. It is registered here,
            // before sessionExpireCheck at the end of onCreate can start any LoginThread.
            eventBus = new EventBus();
            eventBus.register(this);

            try {
                // The profile thread starts only for a logged-in user and only when
                // OTPreferenceManager reports no profile call in progress. Upcoming exams load for
                // every user, addresses only for a logged-in one. A failure while starting them is
                // logged and does not stop the rest of setup.
                if(!OTPreferenceManager.instance().isProfileCallRunning() && AccountCommon.IsLoggedIn(this)) {
                    ConfigureProfile configureProfileThread = new ConfigureProfile();

                    configureProfileThread.start();
                }

                ConfigureUpcomingExams configureUpcomingExams = new ConfigureUpcomingExams();
                configureUpcomingExams.start();

                if(AccountCommon.IsLoggedIn(this))
                {
                    ConfigurePdData configurePdData = new ConfigurePdData();
                    configurePdData.start();
                }

            } catch (Exception ex){
                DebugHandler.LogException(ex);
            }

            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            Intent intent = getIntent();
            randomNumber = intent.getIntExtra("tab", 0);

            adapter = new HomepageTabAdapter(this, getSupportFragmentManager(),onExamsSelectedListener);
            viewPager = (ViewPager) findViewById(R.id.viewPagerHome);
            bottomProgress = (RelativeLayout) findViewById(R.id.bottomProgressBar);
            viewPager.setAdapter(adapter);
            // Keeps up to three pages on each side of the current one in memory, so moving between
            // tabs does not tear those pages down.
            viewPager.setOffscreenPageLimit(3);
            tabLayout = (TabLayout) findViewById(R.id.tabLayoutHome);
            // setupWithViewPager must come first so the tabs exist before the selection listener
            // is attached and before getTabAt(1) receives the custom badge view below.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setOnTabSelectedListener(this);
            appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

            // The custom view for tab 1 holds the exam badge TextView; updateMyExamBadge later
            // shows or hides that count.
            customTabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            count = (TextView) customTabView.findViewById(R.id.tab_exam_badge);

            sourceId =  intent.getIntExtra("source_id",0);
            sourceNotifType = intent.getIntExtra("source_notif_type",0);
            sourceNotifId = intent.getIntExtra("notificationId",0);

            tabLayout.getTabAt(1).setCustomView(customTabView);
            // Puts the FAB, toolbar and pager into the page-0 state first, so the screen is
            // consistent even when the choice below keeps page 0.
            setFloatingActionButton(0);

            // Chooses the first page. With no default-tab extra (-1) and tab=2, the pager goes to
            // page 2 and the FAB and toolbar are set for it. If any default-tab extra other than
            // -1 is present, page 0 is shown whatever the tab extra holds.
            Integer showTabPosition = intent != null ? intent.getIntExtra(IntentConstants.DEFAULT_TAB_NAME, -1) : -1;

            if (showTabPosition == -1 && randomNumber >= 0)
            {
                viewPager.setCurrentItem(randomNumber);
                setFloatingActionButton(randomNumber);
            } else {
                viewPager.setCurrentItem(0);
            }

            // Each periodic job is scheduled only when SyncAlarmCommon reports that it is not yet
            // set, so repeated launches do not reschedule it. The private setters record their
            // alarm through SyncAlarmCommon after scheduling it.
            if (!SyncAlarmCommon.isSyncApiAlarmSet(HomeActivity.this))
            {
                SetSyncApiAlert();
            }
            if (!SyncAlarmCommon.isManualSyncAdapterAlarmSet(HomeActivity.this)) {
                setSyncAdapterAlarm();
            }

            if (!SyncAlarmCommon.isManualCalenderAlarmSet(HomeActivity.this)) {
                setCalenderAdapterAlarm();
            }

            if(!SyncAlarmCommon.isManualArticleAlarmSet(HomeActivity.this)) {
                setAlarmForUnreadArticles();
            }

            if(!SyncAlarmCommon.isManualDailySyncAlarmSet(HomeActivity.this)) {
                setAlarmForDailySync();
            }

            if(!SyncAlarmCommon.isManualCAAlarmSet(this)){
                AlarmCommon.setAlarmForUnreadCA();
            }

            if(!SyncAlarmCommon.isRecommendedProductAlarmSet(this)){
                AlarmCommon.setAlarmForRecommendedProduct();
            }

            AppJobScheduler.scheduleJobAgain();

            AppRater.app_launched(this);

            // Removes the notification posted with id 3 and empties the NotificationsCommon lists
            // on each creation; onResume empties those lists again.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(3);

            NotificationsCommon.clearNotificationLists();

            MemoryCache cache = new MemoryCache();
            cache.clear();

            // Built here but connected only in onStart and disconnected in onStop, where it
            // carries the app-indexing view action.
            googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

            if (AppConstants.EnableTest)
            {
                DebugHandler.Log("Cache stats: "
                        + ((IxsaNoApp) this.getApplicationContext()).CacheMap.toString());
            }

            CustomEventNotificationModel notificationModel = new CustomEventNotificationModel();
            notificationModel.setSourceId(sourceId);
            notificationModel.setSourceNotifType(sourceNotifType);
            notificationModel.setSourceNotifId(sourceNotifId);

            // Starts the base class's profile sync with THREAD_SYNC and the notification source
            // values read from the launch intent.
            CommonBaseActivity.ProfileSyncThread syncThread = new CommonBaseActivity.ProfileSyncThread(THREAD_SYNC,notificationModel);
            syncThread.start();

            try {
                RemoteConfigCommon rc = new RemoteConfigCommon();
                // The update dialog is considered only when the remote-config app version is above
                // the fixed threshold 309. It is shown only while AccountCommon reports its status
                // flag set, and that flag is changed straight after showing.
                int appVersion = rc.getAppVersion();

                if(appVersion > 309){
                    AccountCommon accountCommon = new AccountCommon(this);
                    boolean status = accountCommon.getUpdateDialogStatus();

                    if(status){
                        Utils u = new Utils();
                        u.showAppUpdateDialog(this,false);
                        accountCommon.changeUpdateDialogStatus();
                    }
                }
            } catch (Exception ex){
                DebugHandler.LogException(ex);
            }


            // Tapping the exam area toggles the list. With isDropDownActive true it fills and
            // shows the list; otherwise it restores the drawer indicator when a toggle exists,
            // hides the list and shows the pager and tabs.
            mRlExamDropDown.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isDropDownActive)
                    {
                        addExamsToDropDown();
                        isDropDownActive = false;
                    } else {
                        if (toggle != null)
                        {
                            toggle.setDrawerIndicatorEnabled(true);
                        }

                        mLLExamNames.setVisibility(View.GONE);
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        isDropDownActive = true;
                    }
                }
            });

            // The auto-start prompt is considered only when OTAppUtil.isMIUIV8() is true and the
            // user has not chosen enable before. It then appears when no skip time is stored (0),
            // or when more than 604800000 ms have passed since the stored skip time.
            if (OTAppUtil.isMIUIV8()
                    && !sharedPreferences.getBoolean("Pref-XiaomiMiui8ServiceSmsPerm", false))
            {
                if (sharedPreferences.getLong("Pref-XiaomiMiui8ServiceSmsPerm_wait", 0) == 0
                        || (sharedPreferences.getLong("Pref-XiaomiMiui8ServiceSmsPerm_wait", 0) != 0
                        && (System.currentTimeMillis() - sharedPreferences.getLong(
                        "Pref-XiaomiMiui8ServiceSmsPerm_wait", 0)) > 604800000L))
                {
                    showAutoRunPermissionDialog();
                }
            }

            // Runs last, after the event bus is registered and the screen is built, because it may
            // start LoginThread and open the OTP dialog over this screen.
            sessionExpireCheck();

        } catch (Exception ex)
        {
            // An exception anywhere above skips the remaining setup steps, shows a toast and
            // reports the exception; the activity itself stays open.
            Toast.makeText(HomeActivity.this, getString(R.string.unable_to_load_settings), Toast.LENGTH_LONG).show();
            DebugHandler.ReportException(HomeActivity.this, ex);
        }
    }

    // Starts session recovery only when SessionExpiredUtils reports the session as expired;
    // otherwise it only logs.
    private void sessionExpireCheck() {
        try{
            if(SessionExpiredUtils.isSessionExpired()){

                List<String> accounts = Utils.getAccountNames();

                // A direct token refresh is tried only if the stored email is among the device's
                // account names. Otherwise the OTP dialog opens and a first OTP request starts at
                // once, so the user does not have to ask for the first code.
                if(accounts != null && accounts.contains(AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext()))) {
                    DebugHandler.Log("Direct login here");
                    LoginThread loginThread = new LoginThread(DIRECT_LOGIN);
                    loginThread.start();
                } else {
                    DebugHandler.Log("OTP Login here");
                    showEnterOTPDilaog();
                    LoginThread otpThread = new LoginThread(DIRECT_LOGIN_WITH_OTP);
                    otpThread.start();
                }
            } else {
                DebugHandler.Log("here");
            }
        } catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    // Performs one session-recovery network call, chosen by threadPurpose, and reports back by
    // posting an EventBusContext on the activity's private bus. The three-argument constructor is
    // used only for VERIFY_OTP and carries the typed code plus the dialog views to restore if
    // verification fails.
    public class LoginThread extends Thread {
        int threadPurpose;
        String otpString;
        SessionExpiredLoginData sessionExpiredLoginData;
        public LoginThread(int thread) {
            threadPurpose = thread;
        }
        public LoginThread(int thread, String otp, SessionExpiredLoginData loginData) {
            threadPurpose = thread;
            otpString = otp;
            sessionExpiredLoginData = loginData;
        }
        @Override
        public void run() {
            super.run();
            try{
                // Each branch posts its AFTER_* code only after the network call returns. On an
                // exception the OTP request posts nothing; login and verify post with no result.
                if(threadPurpose == DIRECT_LOGIN){
                    try{
                        SendToNewApi s = new SendToNewApi(HomeActivity.this);
                        // The refreshed sign-in data is stored in the activity field, not in the
                        // event, so onEventMainThread reads it from signinActivityData. The verify
                        // branch below passes its response through otpResponseData the same way.
                        signinActivityData = s.refreshToken(AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext()));
                        EventBusContext eventBusContext = new EventBusContext(AFTER_DIRECT_LOGIN);
                        eventBus.post(eventBusContext);
                    } catch (Exception ex){
                        DebugHandler.LogException(ex);
                        signinActivityData = null;
                        eventBus.post(new EventBusContext(AFTER_DIRECT_LOGIN));
                    }


                } else if(threadPurpose == DIRECT_LOGIN_WITH_OTP){
                    try {
                        SendToNewApi s = new SendToNewApi(HomeActivity.this);
                        s.requestOtpForDirectLogin(AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext()));
                        EventBusContext eventBusContext = new EventBusContext(AFTER_REQUEST_OTP);
                        eventBus.post(eventBusContext);
                    } catch (Exception ex){
                        DebugHandler.LogException(ex);
                    }
                } else if(threadPurpose == VERIFY_OTP){
                    try{
                        SendToNewApi s = new SendToNewApi(HomeActivity.this);
                        otpResponseData = s.verifyEmailByOtp(AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext()),otpString);
                        // The dialog views travel inside the event so the handler can dismiss the
                        // dialog on success or re-enable its controls on failure.
                        EventBusContext eventBusContext = new EventBusContext(AFTER_VERIFY_OTP,sessionExpiredLoginData);
                        eventBus.post(eventBusContext);
                    } catch (Exception ex){
                        DebugHandler.LogException(ex);
                        otpResponseData = null;
                        eventBus.post(new EventBusContext(AFTER_VERIFY_OTP,sessionExpiredLoginData));
                    }
                }
            } catch (Exception ex){
                DebugHandler.LogException(ex);
            }
        }
    }

    // Asks UserDataWrapper for stored addresses, then checks AddressesList. A network fetch
    // through SendToNewApi is made only when AddressesList still holds no data.
    public class ConfigurePdData extends Thread
    {
        @Override
        public void run()
        {
            super.run();
            try {

                UserDataWrapper.getInstance().getAdddresses();
                if(AddressesList.getInstance().getAddressesData() == null)
                {
                    SendToNewApi s = new SendToNewApi(HomeActivity.this);
                    s.getAllAddresses(3);
                }

            } catch (Exception ex){
                DebugHandler.LogException(ex);
            }
        }
    }

    // Loads upcoming exams from local storage first. Only when the list singleton is still empty
    // does it sync from the network and then read the store again, so the singleton is filled from
    // the fresh data.
    public class ConfigureUpcomingExams extends Thread {
        @Override
        public void run() {
            super.run();
            try{

                CommonDataWrapper.getInstance().getUpcomingExam();
                if(UpcomingExamsList.getInstance().getUpcomingExamsData() == null){
                    SendToNewApi sendToNewApi = new SendToNewApi(HomeActivity.this);
                    sendToNewApi.syncUpcomingExamDataCloudFront();

                    CommonDataWrapper.getInstance().getUpcomingExam();
                }

            } catch (Exception ex){
                DebugHandler.LogException(ex);
            }
        }
    }

    // Loads the user profile and exam mapping in the background and falls back to the network only
    // when the profile still lacks a customer.
    public class ConfigureProfile extends Thread {
        @Override
        public void run() {
            super.run();
            try{
                // The whole load is skipped when the profile singleton already holds user data, so
                // a warm process makes no calls here.
                if(UserProfileData.getInstance().getUserData() == null) {
                    UserDataWrapper.getInstance().getProfile();
                    UserDataWrapper.getInstance().getMappingList();

                    // The mapping list is parsed through ProfileCommon only when the stored load
                    // left MappingList empty.
                    if(MappingList.getInstance().getMappingData() == null){
                        ProfileCommon profileCommon = new ProfileCommon(HomeActivity.this);
                        profileCommon.parseMappingList();
                    }

                    UserProfileData userProfileData = UserProfileData.getInstance();

                    DebugHandler.Log("Json data for profile2 is:"+userProfileData);
                    // A full profile sync is made only when, after the local load, there is still
                    // no user data or no customer, and the profile is read from the store again
                    // afterwards.
                    if (userProfileData.getUserData() == null || userProfileData.getUserData().getCustomer() == null) {
                        SendToNewApi sendToNewApi = new SendToNewApi(HomeActivity.this);
                        sendToNewApi.syncUserCompleteProfile(THREAD_SYNC);

                        UserDataWrapper.getInstance().getProfile();

                    }
                }

            } catch (Exception ex){
                DebugHandler.LogException(ex);
            }
        }
    }

    // Opens the exam list. It hides the drawer indicator, rebuilds the adapter from the user's
    // current exam choices, and hides the pager, FAB and tabs in place of the list.
    private void addExamsToDropDown() {
        try{
            toggle.setDrawerIndicatorEnabled(false);

            examIdList = AccountCommon.getExamChoice(this);
            examInfos = AccountCommon.getExamInfoData(examIdList);
            // Appends a final entry with id 0, labelled with the add-courses text, after the
            // chosen exams.
            examInfos.add(new ExamInfo(0, getString(R.string.add_courses)));

            mHomePageAdapter = new HomePageSpinnerAdapter(HomeActivity.this, examInfos,onExamsSelectedListener,toggle);
            mLLExamNames.setAdapter(mHomePageAdapter);
            mLLExamNames.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);

            fab.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    // Asks the user to allow auto-start. Enable stores a permanent flag and opens the settings
    // screen; skip stores the current time, so the prompt can return once the wait in onCreate has
    // passed.
    private void showAutoRunPermissionDialog()
    {
        try
        {

            AlertDialog.Builder autoRunPermDialog = new AlertDialog.Builder(HomeActivity.this,
                    R.style.SimpleAlertDialogNoTitleStyle);

            autoRunPermDialog.setMessage(getString(R.string.auto_run_tip));
            autoRunPermDialog.setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The enabled flag is written before the settings screen opens, so the check
                    // in onCreate skips this prompt from then on.
                    sharedPreferences.edit().putBoolean("Pref-XiaomiMiui8ServiceSmsPerm", true).apply();

                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");

                    // Targets a vendor security-center screen by explicit package and class name,
                    // passing this app's package. The result comes back with request code 4479,
                    // which onActivityResult handles.
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    intent.putExtra("extra_pkgname", getPackageName());
                    if (intent != null) {
                        startActivityForResult(intent, 4479);
                    }
                }
            });

            autoRunPermDialog.setNegativeButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    sharedPreferences.edit()
                            .putLong("Pref-XiaomiMiui8ServiceSmsPerm_wait", System.currentTimeMillis())
                            .apply();

                    dialog.dismiss();
                }
            });

            // Not cancelable, so the dialog closes only through one of its two buttons and one of
            // the two preferences is always written.
            autoRunPermDialog.setCancelable(false);
            autoRunPermDialog.show();
        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    // Shows the full exam schedule in a full-screen dialog. Its title is set here, the close icon
    // dismisses it, and the rows come from showFullScheduleData before the dialog is shown.
    public void showDialogueForFullScreen(List<FullScheduleData> list) {

        try{
            final Dialog dialog = new Dialog(HomeActivity.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);

            dialog.setContentView(R.layout.new_product_dialog_fragment);

            final ImageView imClose = (ImageView) dialog.findViewById(R.id.toolbar_close_im);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.toolbar_title);
            LinearLayout dynamicLayout = (LinearLayout) dialog.findViewById(R.id.dynamicLayout);

            MaterialProgressBar pbProgressBar = (MaterialProgressBar) dialog
                    .findViewById(R.id.progressBarHomepage);
            TextView tvProgressBar = (TextView) dialog.findViewById(R.id.loadingTextHomepage);

            tvTitle.setText(getString(R.string.full_schedule_title));

            imClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            showFullScheduleData(list, dynamicLayout);
            dialog.show();
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }

    }

    // Inflates one timeline row per schedule entry, in list order. Each row gets the entry's date
    // and its type name, and an indicator icon chosen by the row's position and by isDateActive.
    private void showFullScheduleData(List<FullScheduleData> list, LinearLayout dynamicLayout) {

        try{

            Iterator<FullScheduleData> iterator = list.iterator();

            int i = 1;
            while(iterator.hasNext()){
                FullScheduleData dataObj = iterator.next();
                View childView = getLayoutInflater().inflate(R.layout.dialog_timeline_upcoming_exam_layout,null);
                TextView tvDate = (TextView) childView.findViewById(R.id.timeline_date);
                TextView tvDateName = (TextView) childView.findViewById(R.id.timeline_description);
                ImageView imIndicator = (ImageView) childView.findViewById(R.id.timeline_indicator);

                tvDate.setText(dataObj.getDateString());
                tvDateName.setText(dataObj.getDateTypeName());

                // The position counter starts at 1. With three entries the icons run down, plain,
                // up; a single entry gets the circle. Each shape uses its filled variant when
                // isDateActive is false.
                if(i == 1){
                    if(i == list.size()){
                        if(dataObj.isDateActive()) {
                            imIndicator.setImageResource(R.drawable.indicator_circle);
                        } else {
                            imIndicator.setImageResource(R.drawable.indicator_circle_filles);
                        }
                    } else {
                        if(dataObj.isDateActive()) {
                            imIndicator.setImageResource(R.drawable.indicator_down);
                        } else {
                            imIndicator.setImageResource(R.drawable.indicator_down_filled);
                        }
                    }
                } else if(i == list.size()) {
                    if(dataObj.isDateActive()) {
                        imIndicator.setImageResource(R.drawable.indicator_up);
                    } else {
                        imIndicator.setImageResource(R.drawable.indicator_up_filled);
                    }
                }  else {
                    if(dataObj.isDateActive()) {
                        imIndicator.setImageResource(R.drawable.indicator);
                    } else {
                        imIndicator.setImageResource(R.drawable.indicator_filled);
                    }
                }

                dynamicLayout.addView(childView);
                i++;
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    // Schedules the calendar sync service once a day at the remote-config hour in the
    // Asia/Calcutta zone. The whole-hour start is always moved one day ahead.
    private void setCalenderAdapterAlarm() {

        try{
            SimpleDateFormat sdfHr = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());
            DebugHandler.Log("In set sync adapter alarm");

            //getting the current date
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
            RemoteConfigCommon rc = new RemoteConfigCommon();
             int IST_ALARM_HOUR = rc.getCalenderAlarmTime();

            //alarm hour (IST) comes from remote config

            Calendar myCalendar;
            myCalendar =  calendar;

            // For a remote hour of 6, the calendar becomes today at 06:00:00.000 in that zone.
            // Adding INTERVAL_DAY makes the first trigger tomorrow at 06:00, even if today's 06:00
            // is still ahead, and it then repeats daily.
            myCalendar.set(Calendar.HOUR_OF_DAY, IST_ALARM_HOUR);
            myCalendar.set(Calendar.MINUTE, 0);
            myCalendar.set(Calendar.SECOND, 0);
            myCalendar.set(Calendar.MILLISECOND, 0);

            Intent myIntent = new Intent(this, SyncCalenderService.class);
            // An equal intent and request code return the same PendingIntent, and setRepeating
            // with an equal PendingIntent replaces the earlier alarm instead of adding a second
            // one. The different target service keeps this distinct from the sync adapter alarm,
            // which also uses request code 0.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, myIntent, 0);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            String formattedTime = "";
            formattedTime += sdfHr.format(myCalendar.getTime());
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, myCalendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);

            DebugHandler.Log("Get Current hour and milliseconds:" + sdfHr.format(myCalendar.getTime()));
            SyncAlarmCommon.setSyncCalenderAlarm(this);

        } catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    // Schedules the sync adapter service once a day at a random minute and second within the 9
    // o'clock hour, in the device's default zone. The first trigger falls on the following day.
    private void setSyncAdapterAlarm()
    {
        try
        {

            SimpleDateFormat sdfHr = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());
            DebugHandler.Log("In set sync adapter alarm");

            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());

            Random random = new Random();
            // nextInt(1) can only return 0, so the hour is always 9. The minute and second are
            // each drawn from 0 to 59, which spreads devices across the hour.
            int alarmHour1 = random.nextInt(1) + 9;

            int alarmMin1 = random.nextInt(60) + 0;
            int alarmSec1 = random.nextInt(60) + 0;

            Calendar myCalendar;
            myCalendar = new GregorianCalendar();

            myCalendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
            // Adding 24 pushes the alarm into the next day. A lenient GregorianCalendar turns hour
            // 33 on today's date into 09:mm:ss tomorrow when getTimeInMillis resolves the fields,
            // and the day and month set below keep today as the base date.
            myCalendar.set(Calendar.HOUR_OF_DAY, alarmHour1 + 24);
            myCalendar.set(Calendar.MINUTE, alarmMin1);
            myCalendar.set(Calendar.SECOND, alarmSec1);
            myCalendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));

            myCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            myCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));

            Intent myIntent = new Intent(this, SyncAdapterCallService.class);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, myIntent, 0);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, myCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    pendingIntent);

            DebugHandler.Log("Get Current hour and milliseconds:" + sdfHr.format(myCalendar.getTime()));

            SyncAlarmCommon.setSyncAdapterApiAlarm(this);

        } catch (Exception ex){
            DebugHandler.LogException(ex);
        }

    }

    // Schedules the unread-articles service daily at a random time between 12:00:00 and 15:59:59
    // in the device zone. The first trigger is tomorrow, by the same +24-hour rollover as
    // setSyncAdapterAlarm.
    private void setAlarmForUnreadArticles()
    {
        try
        {

            SimpleDateFormat sdfHr = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());

            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());

            Random random = new Random();
            int alarmHour = random.nextInt(4) + 12;
            int alarmMin = random.nextInt(60) + 0;
            int alarmSec = random.nextInt(60) + 0;

            Calendar myCalendar;
            myCalendar = new GregorianCalendar();

            myCalendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
            myCalendar.set(Calendar.HOUR_OF_DAY, alarmHour + 24);
            myCalendar.set(Calendar.MINUTE, alarmMin);
            myCalendar.set(Calendar.SECOND, alarmSec);
            myCalendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));

            myCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            myCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));

            Intent myIntent = new Intent(this, ShowArticlesService.class);

            DebugHandler.Log("Setting alarm for sync testing at:" + DateTimeHelper
                    .getFormattedDateFromTimestamp(myCalendar.getTimeInMillis(), "dd-MM-yyyy HH:mm:ss"));
            // Request code 17 keeps this PendingIntent apart from the other alarms, so
            // rescheduling replaces only this alarm.
            PendingIntent pendingIntent = PendingIntent.getService(this, 17,
                    myIntent, 0);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, myCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    pendingIntent);
            SyncAlarmCommon.setArticleAlarm(this);

        } catch (Exception ex){
            DebugHandler.LogException(ex);
        }

    }

    // Schedules the daily data sync service at a random time between 10:00:00 and 11:59:59 in the
    // device zone. The first trigger is the next day, and request code 117 identifies this alarm's
    // PendingIntent.
    public void setAlarmForDailySync(){

        try{

            SimpleDateFormat sdfHr = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());

            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());

            Random random = new Random();
            int alarmHour = random.nextInt(2) + 10;
            int alarmMin = random.nextInt(60) + 0;
            int alarmSec = random.nextInt(60) + 0;

            Calendar myCalendar;
            myCalendar = new GregorianCalendar();

            myCalendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
            myCalendar.set(Calendar.HOUR_OF_DAY, alarmHour + 24);
            myCalendar.set(Calendar.MINUTE, alarmMin);
            myCalendar.set(Calendar.SECOND, alarmSec);
            myCalendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));

            myCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            myCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));

            Intent myIntent = new Intent(this, SyncDailyDataService.class);
            PendingIntent pendingIntent = PendingIntent.getService(this, 117,
                    myIntent, 0);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, myCalendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent);
            SyncAlarmCommon.setDailySyncAlarm(this);
        } catch (Exception ex){
            DebugHandler.LogException(ex);
        }

    }

    // Expands the app bar again, for instance after a scroll has collapsed it.
    public void showToolbar()
    {

        appBarLayout.setExpanded(true);

    }

    // Shows the exam badge on tab 1 with the given number when it is positive and hides it for
    // zero or less; a count of 5 displays "5".
    public void updateMyExamBadge(int count)
    {
        try
        {
            if (count > 0)
            {
                this.count.setVisibility(View.VISIBLE);
                this.count.setText(String.valueOf(count + ""));
            } else {
                this.count.setVisibility(View.GONE);
            }

        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // The announcement badge is refreshed only when tv has been set; the count comes from
            // SyncAlarmCommon and the badge hides when that count is 0 or less.
            if (tv != null)
            {
                newAnnouncementCount = SyncAlarmCommon.getNewAnnouncementCount(HomeActivity.this);

                if (newAnnouncementCount > 0)
                {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(newAnnouncementCount + "");
                } else
                {
                    tv.setVisibility(View.GONE);
                }

            }
            Intent intent = getIntent();
            // When the launch intent carries a tab extra, the page and FAB are re-applied from it.
            // onTabSelected keeps that extra pointing at the last selected tab, so returning to
            // the activity restores that tab.
            if (intent.getIntExtra("tab", -1) != -1)
            {
                int showPos = intent.getIntExtra("tab", 1);
                setFloatingActionButton(showPos);
            }
            NotificationsCommon.clearNotificationLists();

            // The exam list adapter is rebuilt on every resume, so exams chosen on another screen
            // appear the next time the list opens; the list's visibility is left unchanged.
            examIdList = AccountCommon.getExamChoice(this);
            examInfos = AccountCommon.getExamInfoData(examIdList);
            examInfos.add(new ExamInfo(0, getString(R.string.add_courses)));

            mHomePageAdapter = new HomePageSpinnerAdapter(HomeActivity.this, examInfos,onExamsSelectedListener, toggle);
            mLLExamNames.setAdapter(mHomePageAdapter);

        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    // Back presses are handled in order: close the exam list, close the drawer, close the app if
    // an exit dialog already set exit, and otherwise run the exit behaviour chosen by remote
    // config. Status 1 and any value other than 1 or 2 show the exit dialog, and status 2 uses the
    // interstitial flow.
    @Override
    public void onBackPressed()
    {

        try
        {
            // Closing the exam list here also resets isDropDownActive and the drawer indicator, so
            // the next toolbar tap opens the list again.
            if (mLLExamNames.getVisibility()==View.VISIBLE){
                mLLExamNames.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                isDropDownActive = true;
                tabLayout.setVisibility(View.VISIBLE);
                toggle.setDrawerIndicatorEnabled(true);

            } else{

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START))
                {
                    drawer.closeDrawer(GravityCompat.START);

                } else
                {

                    if (exit)
                    {
                        appClose();
                    } else {
                        RemoteConfigCommon rc = new RemoteConfigCommon();

                        if(rc.getAppExitDialogStatus() == 1) {
                            showAppExitDialog();
                        } else if (rc.getAppExitDialogStatus() == 2){
                            // First press in interstitial mode: shows a toast, loads the ad once
                            // per activity, and attaches a listener. That listener closes the app
                            // when the ad is closed or fails to load, so a load failure closes the
                            // app even without a second press.
                            if(!exitInterstitials ) {
                                exitInterstitials = true;
                                Toast.makeText(HomeActivity.this, R.string.app_close_toast, Toast.LENGTH_SHORT).show();
                                if (mInterstitials == null) {
                                    mInterstitials = AdShowCommon.loadInterstitialAd(HomeActivity.this);
                                }
                                mInterstitials.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        appClose();
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        isAdLoaded = true;
                                    }

                                    @Override
                                    public void onAdOpened() {
                                        super.onAdOpened();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        appClose();
                                    }
                                });
                                // Ends the double-press window after 3000 ms, so a second press
                                // after that counts as a new first press.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        exitInterstitials = false;
                                    }
                                }, 3000);
                            } else {
                                // Second press within the window: the ad is shown if it has
                                // loaded, and closing it then closes the app through onAdClosed.
                                // If it has not loaded yet, the app closes immediately.
                                if(isAdLoaded) {
                                    AdShowCommon.showInterstitialAd(mInterstitials, HomeActivity.this);

                                } else {
                                    appClose();
                                }
                            }


                        } else {
                            showAppExitDialog();
                        }
                    }


                }
            }
        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }

    public void showBottomProgress()
    {

        bottomProgress.setVisibility(View.VISIBLE);

    }

    public void hideBottomProgress()
    {

        bottomProgress.setVisibility(View.GONE);

    }

    // Creates the sync account and sets a single alarm 60 seconds from now that sends a broadcast
    // to SyncAdapterOneTimeAlarmService. Changing the calendar's zone does not move the instant,
    // so the 60-second delay is the same in any zone.
    private void SetSyncApiAlert()
    {
        try
        {
            DebugHandler.Log("Setting up sync service");
            SyncAdapterCommon.CreateSyncAccount(getApplicationContext());

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
            cal.setTimeZone(tz);
            cal.add(Calendar.SECOND, 60);

            Intent intent = new Intent(getApplicationContext(), SyncAdapterOneTimeAlarmService.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                    AlarmConstants.SyncAdapterOneTimeRequestCode, intent, 0);
            AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);

            alarm.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), pendingIntent);
            // Recorded through SyncAlarmCommon only after the alarm is set; onCreate calls this
            // method only when isSyncApiAlarmSet is false.
            SyncAlarmCommon.setSyncApiAlarm(this);

        } catch (Exception ex)
        {
            DebugHandler.ReportException(getApplicationContext(), ex);
        }

    }

    // Keeps the FAB, toolbar and bottom progress bar in step with the selected tab. Tabs 0 and 2
    // show the progress bar while NotificationsSingleton reports their feed loading, tab 1 always
    // hides it, and other positions change nothing.
    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        try
        {
            NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();
            Intent intent = getIntent();
            // The tab extra is overwritten only when the launch intent already had one, which
            // keeps onResume's restore in step with what the user last picked.
            if (intent.getIntExtra("tab", -1) != -1)
            {
                int showPos = tab.getPosition();
                intent.putExtra("tab", showPos);
            }
            switch (tab.getPosition())
            {
                case 0:
                    setFloatingActionButton(0);
                    if (notificationsSingleton.isUpdateLoading())
                    {
                        showBottomProgress();
                    } else
                    {
                        hideBottomProgress();
                    }
                    break;
                case 1:
                    setFloatingActionButton(1);
                    hideBottomProgress();
                    break;
                case 2:
                    setFloatingActionButton(2);
                    if (notificationsSingleton.isCommunityLoading())
                    {
                        showBottomProgress();
                    } else
                    {
                        hideBottomProgress();
                    }
                    break;

                default:
                    break;

            }
        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }

    // Despite its name, this wires the notification menu item's custom action view to open the
    // store. A logged-out user gets the login dialog instead, with no analytics event sent.
    public void notificationCount(Menu menu)
    {

        try
        {

            MenuItem item = menu.findItem(R.id.notification_icon);

            RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(item);

            // A custom action view does not route clicks through onOptionsItemSelected, so the
            // store launch and its login check are repeated here.
            notifCount.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    if (!AccountCommon.IsLoggedIn(HomeActivity.this))
                    {
                        UICommon.showLoginDialog(HomeActivity.this, -1, "", 0, LoginConstants.HomeActivityTracking);
                        return;
                    }
                    ArrayList<Integer> examNameList = AccountCommon.getExamChoice(HomeActivity.this);
                    Intent storeIntent = new Intent(HomeActivity.this, StoreLandingActivity.class);
                    // Fixed product type 61. The exam category is the first stored exam choice, or
                    // 11 when the user has none.
                    storeIntent.putExtra("product_type", 61);
                    if(examNameList.size()>0)
                    {
                        storeIntent.putExtra("exam_category", examNameList.get(0));
                    } else {
                        storeIntent.putExtra("exam_category", 11);
                    }
                    startActivity(storeIntent);
                    AnalyticsManager.sendAnalyticsEvent(HomeActivity.this, AnalyticsConstants.NAVIGATION_DRAWER,
                            AnalyticsConstants.MENU_BAR, "Store");
                }
            });

        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }

    // Sets the flag that onPrepareOptionsMenu reads and invalidates the menu, so the calendar icon
    // switches to its today variant on the next menu preparation.
    public void changeCalendarIcon()
    {
        try
        {
            isTodayEventAvaliable = true;
            invalidateOptionsMenu();

        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        try
        {
            calenderIcon = menu.findItem(R.id.calendar);

            if (isTodayEventAvaliable)
            {
                calenderIcon.setIcon(R.drawable.calendar_today);
            } else
            {
                calenderIcon.setIcon(R.drawable.ic_calendar);
            }
            // The action view's click listener is set again on every menu preparation, because an
            // invalidated menu may hand back new action views.
            notificationCount(menu);
        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }

    // Moves the pager to the given page and configures the FAB and toolbar for it. Page 0 shows
    // the app title without the exam name, page 1 shows the exam name with a blank title, and page
    // 2 adds the ask-question FAB; any other position only changes the page.
    public void setFloatingActionButton(int pos)
    {

        try
        {

            // When this is called from onTabSelected, the pager is normally already on that page.
            viewPager.setCurrentItem(pos);
            switch (pos)
            {
                case 0:
                    fab.setVisibility(View.GONE);
                    mActionBarExamNameLL.setVisibility(View.GONE);
                    getSupportActionBar().setTitle(getString(R.string.ixsano));
                    mToolBar.setVisibility(View.VISIBLE);
                    break;
                case 1:

                    fab.setVisibility(View.GONE);
                    mToolBar.setVisibility(View.VISIBLE);
                    mActionBarExamNameLL.setVisibility(View.VISIBLE);
                    getSupportActionBar().setTitle("");
                    break;
                case 2:
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ask_question));
                    fab.setVisibility(View.VISIBLE);
                    fab.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View view)
                        {

                            // The ask button checks the network first, then login. Offline users
                            // see a warning dialog, logged-out users see the login dialog, and
                            // only a connected, logged-in user reaches AskQuestionByGroupActivity
                            // and the analytics event.
                            if (NetworkCommon.IsConnected(HomeActivity.this))
                            {

                                if (AccountCommon.IsLoggedIn(HomeActivity.this))
                                {
                                    Intent intent = new Intent(HomeActivity.this, AskQuestionByGroupActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    AnalyticsManager.sendAnalyticsEvent(HomeActivity.this, AnalyticsConstants.COMMUNITY,
                                            AnalyticsConstants.ADD_COMMUNITY_QUESTION, null);
                                } else
                                {

                                    UICommon.showLoginDialog(HomeActivity.this, -1, "", 0,
                                            LoginConstants.HomeActivityTracking);

                                }

                            } else
                            {
                                UICommon.ShowDialog(HomeActivity.this,
                                        HomeActivity.this.getResources().getString(R.string.warning),
                                        HomeActivity.this.getResources().getString(R.string.no_internet_connection));
                            }

                        }
                    });
                    mActionBarExamNameLL.setVisibility(View.GONE);
                    getSupportActionBar().setTitle(getString(R.string.ixsano));
                    mToolBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        notificationCount(menu);
        calenderIcon = menu.findItem(R.id.calendar);
        // The calendar item is hidden for logged-out users when the menu is first built;
        // onPrepareOptionsMenu changes only its icon, not its visibility.
        if (!AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext()))
        {
            calenderIcon.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Runs for every selected item before the switch, including items this class then handles
        // itself.
        NavigationCommon.CommonActionBarInitialize(this, item);

        int id = item.getItemId();
        switch (id)
        {
            case R.id.search_filter_icon:
                new SearchCommon().loadToolBarSearch(this, 1);
                DebugHandler.Log("search filter");
                return true;

            case R.id.calendar:
                if (AccountCommon.IsLoggedIn(this))
                {
                    Intent calendarIntent = new Intent(this, CalendarActivity.class);
                    startActivity(calendarIntent);
                    AnalyticsManager.sendAnalyticsEvent(this, "calendar",
                            "Calender Icon", "View Calender");
                } else
                {
                    UICommon.showLoginDialog(this, -1, "", 0, LoginConstants.HomeActivityTracking);
                }
                return true;

            case R.id.notification_icon:

                if (AccountCommon.IsLoggedIn(this))
                {

                    ArrayList<Integer> examNameList = AccountCommon.getExamChoice(this);
                    Intent storeIntent = new Intent(this, StoreLandingActivity.class);
                    storeIntent.putExtra("product_type", 61);
                    if(examNameList.size()>0)
                    {
                        storeIntent.putExtra("exam_category", examNameList.get(0));
                    } else {
                        storeIntent.putExtra("exam_category", 11);
                    }

                    startActivity(storeIntent);

                } else
                {
                    UICommon.showLoginDialog(this, -1, "", 0, LoginConstants.HomeActivityTracking);
                }
                // Unlike the action-view click in notificationCount, this path sends the store
                // analytics event whether or not the user is logged in.
                AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER,
                        AnalyticsConstants.MENU_BAR, "Store");
                return true;

            case R.id.sync_account:
                UICommon.ShowToast(this, getString(R.string.order_history_is_being_download));
                MyOrderStatusThread myOrderStatusThread = new MyOrderStatusThread(this, 100);
                myOrderStatusThread.start();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    // Connects the client built in onCreate and starts the app-indexing view action for the home
    // page. If onCreate failed before building the client, the exception here is caught and
    // logged.
    @Override
    protected void onStart()
    {
        super.onStart();
        try
        {
            googleApiClient.connect();
            Action action = Action.newAction("http://schema.org/ViewAction",
                    DeepLinkManager.getHomePageTitle(getBaseContext()),
                    DeepLinkManager.getHomeWebUri(getBaseContext()),
                    DeepLinkManager.getHomeAppUri(getBaseContext()));

            AppIndex.AppIndexApi.start(googleApiClient, action);
        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }

    // Ends the same view action, rebuilt from the same DeepLinkManager values, and disconnects
    // before the superclass stops the activity.
    @Override
    public void onStop()
    {
        try
        {
            Action action = Action.newAction("http://schema.org/ViewAction",
                    DeepLinkManager.getHomePageTitle(getBaseContext()),
                    DeepLinkManager.getHomeWebUri(getBaseContext()),
                    DeepLinkManager.getHomeAppUri(getBaseContext()));
            AppIndex.AppIndexApi.end(googleApiClient, action);
            googleApiClient.disconnect();
        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // The static views are cleared only when they still point at this instance's list. A
            // newer HomeActivity that has already replaced them keeps its references.
            if (mLLExamNames != null && mLLExamNames == findViewById(R.id.ll_exam_name))
            {
                mLLExamNames = null;
                viewPager = null;
                tabLayout = null;
                mToolBar = null;
            }
            // The community summary is built on a background thread, so destruction is not held up
            // by the analytics work.
            CommunitySummaryThread communitySummaryThread = new CommunitySummaryThread();
            communitySummaryThread.start();
        } catch (Exception e)
        {
            DebugHandler.LogException(e);
        }

    }

    // Turns the CommunityRecorder's session data into one custom analytics event and then discards
    // the recorder.
    class CommunitySummaryThread extends Thread
    {

        private CommunitySummaryThread()
        {
        }

        @Override
        public void run()
        {
            super.run();
            try
            {
                CommunityRecorder recorder = CommunityRecorder.getInstance();
                DebugHandler.Log("Recorder.getDuration is:" + recorder.getDuration());

                // When no duration was recorded but a start time exists, the duration is taken as
                // the time from that start until now.
                if (recorder.getDuration() == 0 && recorder.getStartTime() > 0)
                {
                    recorder.setDuration(System.currentTimeMillis() - recorder.getStartTime());
                }

                if (recorder.getDuration() > 0)
                {
                    // Converts milliseconds to seconds and formats them with "#.00" and English
                    // symbols, giving a dot separator on every locale. For example, 90500 ms
                    // becomes "90.50", and 500 ms becomes ".50" because "#" prints no leading
                    // zero.
                    float totalTime = (float) recorder.getDuration() / 1000;

                    AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                    analyticsEventsData.setCustomEvents(true);
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));

                    Map<String, Object> customEventValuesMap = new HashMap<String, Object>();
                    customEventValuesMap.put("priority", String.valueOf(2));
                    customEventValuesMap.put("action", "CommunityActivity");
                    customEventValuesMap.put("topic", "summary");

                    String uid = String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                    customEventValuesMap.put("uid", uid);

                    String sid = AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext());
                    customEventValuesMap.put("sid", sid);

                    customEventValuesMap.put("qAi",
                            recorder.getAskedQueIds());
                    customEventValuesMap.put("qAiL",
                            recorder.getAnsweredQIds());
                    customEventValuesMap.put("tS",
                            decimalFormat.format(totalTime));
                    customEventValuesMap.put("qLi",
                            recorder.getLikedQIds());
                    customEventValuesMap.put("qSM",
                            recorder.getShareMethods());
                    customEventValuesMap.put("fQiL",
                            recorder.getFollowedQIds());
                    customEventValuesMap.put("rAQL",
                            recorder.getAbusedQIds());

                    analyticsEventsData.setValuesCustomEventMap(customEventValuesMap);

                    AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
                }

                // Runs after the optional send, so the next session starts with a new recorder; an
                // exception earlier in run skips it.
                CommunityRecorder.destroyInstance();
            } catch (Exception e)
            {
                DebugHandler.LogException(e);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            switch (requestCode)
            {
                // Voice search result: the first recognized phrase fills the toolbar search field
                // and opens SearchResultActivity with that query.
                case 120:

                    if (resultCode == RESULT_OK && data != null)
                    {
                        ArrayList<String> searchResult = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        SearchCommon.edtToolSearch.setText(searchResult.get(0));
                        Intent intent = new Intent(this, SearchResultActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(IntentConstants.SEARCH_QUERY, searchResult.get(0));
                        intent.putExtra("search_acivity_name", 1);
                        startActivity(intent);
                    }
                    break;

                // Request code of the auto-start settings screen opened from
                // showAutoRunPermissionDialog.
                case 4479:

                    if (alertDialog != null && alertDialog.isShowing())
                    {
                        alertDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    // Sends the user to the home screen, then finishes every activity in this task with the same
    // affinity.
    public void appClose()
    {
        try
        {
            Intent i = new Intent("android.intent.action.MAIN");
            i.addCategory("android.intent.category.HOME");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            ActivityCompat.finishAffinity(this);
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    // Called when an exam is picked from the list. The tab adapter is updated with that exam, the
    // list closes, the pager and tabs return, and the toolbar shows the exam name.
    @Override
    public void onExamSelected(EventBus eventBus, ExamInfo examInfo) {

        try{

            if(adapter != null)
            {
                adapter.updateData(examInfo);
            }

            mLLExamNames.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            examNameActionBar.setText(examInfo.ExamName);
            tabLayout.setVisibility(View.VISIBLE);
            isDropDownActive = true;

        } catch (Exception e){
            DebugHandler.LogException(e);
        }

    }

    public OnExamsSelectedListener getListener(){
        return onExamsSelectedListener;
    }

    // Shows the exit dialog with a native ad. It sets exit to true before showing, so any
    // dismissal other than the keep button closes the app.
    private void showAppExitDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.app_exit_dialog);
            dialog.setCanceledOnTouchOutside(false);

            View mNativeAd = dialog.findViewById(R.id.native_ad);

            AdShowCommon adShowCommon = new AdShowCommon();
            adShowCommon.showNativeAd(mNativeAd, this, "NATIVE_AD_PLACEMENT_ID".toString());

            TextView dialogTitle = (TextView) dialog.findViewById(R.id.header_dialog);
            TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_cancel);
            TextView okButton = (TextView) dialog.findViewById(R.id.btn_ok);

            // Set before the buttons are wired, so a back-key dismissal finds exit still true and
            // the dismiss listener closes the app.
            exit = true;

            // This button keeps the app open: it clears exit before dismissing, so the dismiss
            // listener does nothing. The other button closes the app directly.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exit = false;
                    dialog.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appClose();
                }
            });

            dialog.show();

            // Attached after show, which still works because the dialog can only be dismissed
            // after this method returns.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    if (exit)
                    {
                        appClose();
                    }
                }
            });
        } catch (Exception e){
            DebugHandler.LogException(e);
        }


    }

    // Closes the exam list through the static references and resets isDropDownActive; it does
    // nothing when the list is already hidden.
    public static void onNavigationClick(){
        try {
             if (mLLExamNames.getVisibility() ==View.VISIBLE){
                 mLLExamNames.setVisibility(View.GONE);
                 viewPager.setVisibility(View.VISIBLE);
                 isDropDownActive = true;
                 tabLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    /*
    * * Function shows otp request dialog to user. This is the case when user session is expired and he need to login again.
    *  Function is used in session expire case only
    * */

    public void showEnterOTPDilaog() throws Exception {

        String emailId = AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext());
        final String contactNum = AccountCommon.GetContactNum(IxsaNoApp.getCustomAppContext());

        final String email = emailId;

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_request_dialog_layout);
        dialog.setCanceledOnTouchOutside(false);

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.header_dialog);
        final TextView resendOTP = (TextView) dialog.findViewById(R.id.resend_otp);
        final TextView submitOTP = (TextView) dialog.findViewById(R.id.ok_btn);

        dialogTitle.setText(Html.fromHtml(getString(R.string.session_expired)));
        resendOTP.setText(Html.fromHtml(getString(R.string.resend_otp)));
        submitOTP.setText(Html.fromHtml(getString(R.string.submit)));

        final TextView dynamicText = (TextView) dialog.findViewById(R.id.dynamicText);
        final EditText otpEditText = (EditText) dialog.findViewById(R.id.otp_editText);
        final ProgressBar prgProgressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);

        // With no stored contact number, the message names only the masked email; otherwise it
        // names the masked email and the masked number.
        if("".equals(contactNum))
        {
            dynamicText.setText(getResources().getString(R.string.otp_sent_to_your_email) + " " + getStarEncodedString(email));
        } else {
            dynamicText.setText(getResources().getString(R.string.otp_sent_to_your_email_and_phone) + " " + getStarEncodedString(email) + " & " + getStarEncodedString(contactNum));
        }

        submitOTP.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String otpString = otpEditText.getText().toString();
                // Bundles the dialog views so the AFTER_VERIFY_OTP handler can dismiss the dialog
                // or restore its controls.
                SessionExpiredLoginData sessionExpiredLoginData = new SessionExpiredLoginData(dynamicText, prgProgressBar,submitOTP,resendOTP,otpEditText,dialog);
                LoginThread loginThread = new LoginThread(VERIFY_OTP,otpString,sessionExpiredLoginData);
                loginThread.start();

                // The thread is started before the dialog switches to its verifying state. This is
                // fine because onEventMainThread runs on the main thread and cannot run until this
                // click handler has returned.
                sessionExpiredLoginData.getDialogText().setText(getString(R.string.verifying));
                sessionExpiredLoginData.getPrgBar().setVisibility(View.VISIBLE);
                sessionExpiredLoginData.getPrgBar().setIndeterminate(true);
                sessionExpiredLoginData.getPositiveBtn().setVisibility(View.GONE);
                sessionExpiredLoginData.getNegativeBtn().setVisibility(View.GONE);
                sessionExpiredLoginData.getUserInputEditText().setVisibility(View.GONE);
            }
        });

        // Resending updates the message and starts another DIRECT_LOGIN_WITH_OTP request; the
        // dialog stays open for the new code.
        resendOTP.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LoginThread loginThread = null;

                try {
                    dynamicText.setText(getResources().getString(R.string.otp_sent_to_your_email_and_phone) + " " + getStarEncodedString(email) + " and " + getStarEncodedString(contactNum));
                }catch (Exception e){
                    DebugHandler.LogException(e);
                }
                loginThread =  new LoginThread(DIRECT_LOGIN_WITH_OTP);
                loginThread.start();

            }
        });

        dialog.show();
    }

    /*
    * * Return string with its characters masked by stars
    * *
    * * @param input input string
    * * @return String containing masked string
    * */

    public String getStarEncodedString(String input) throws Exception{

        if(input == null){
            input = "";
        } else {
            // Masks every third position (0, 3, 6, …) except the last character. For example,
            // "alice" becomes "*li*e". A null input returns "" and an empty input is returned
            // unchanged.
            StringBuilder masked = new StringBuilder(input);
            for(int i=0;i<input.length()-1;i=i+3){
                masked.setCharAt(i,'*');
            }
            input = masked.toString();
        }

        return input;
    }

    // Handles LoginThread results on the main thread. The OTP path chains: a verified code starts
    // DIRECT_LOGIN, whose AFTER_DIRECT_LOGIN event stores the new token and clears the expired
    // flag. AFTER_REQUEST_OTP needs no action because the dialog is already open.
    public void onEventMainThread(EventBusContext eventBusContext){
        try{
            if(eventBusContext.getActionCode() == AFTER_DIRECT_LOGIN){
                if(signinActivityData != null && signinActivityData.token_id != null){
                    SharedPreferences otPrefs = getSharedPreferences(LoginConstants.TokenSharedPref,Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = otPrefs.edit();
                    // commit writes the token synchronously, before the session is marked valid on
                    // the next line.
                    editor.putString(LoginConstants.TokenId,signinActivityData.token_id).commit();

                    SessionExpiredUtils.setSessionExpired(false);
                } else{
                    Toast.makeText(HomeActivity.this,getString(R.string.error_while_login),Toast.LENGTH_SHORT).show();
                }
            } else if(eventBusContext.getActionCode() == AFTER_REQUEST_OTP){

            } else if(eventBusContext.getActionCode() == AFTER_VERIFY_OTP){
                // Success requires a response whose error code equals SyncApiConstants.OT000. A
                // null response, from a failed call, takes the failure branch.
                if(otpResponseData != null && otpResponseData.errorCode.equals(SyncApiConstants.OT000)){

                    Toast.makeText(HomeActivity.this,otpResponseData.responseMessage,Toast.LENGTH_SHORT).show();
                    eventBusContext.getSessionExpiredLoginData().getDialogView().dismiss();

                    LoginThread loginThread = new LoginThread(DIRECT_LOGIN);
                    loginThread.start();
                } else{
                    // On failure the input, buttons and prompt return and the typed code is
                    // cleared, so the user can retry in the same dialog.
                    eventBusContext.getSessionExpiredLoginData().getDialogText().setText(getString(R.string.please_enter_correct_otp));
                    eventBusContext.getSessionExpiredLoginData().getUserInputEditText().setVisibility(View.VISIBLE);
                    eventBusContext.getSessionExpiredLoginData().getPositiveBtn().setVisibility(View.VISIBLE);
                    eventBusContext.getSessionExpiredLoginData().getNegativeBtn().setVisibility(View.VISIBLE);
                    eventBusContext.getSessionExpiredLoginData().getPrgBar().setVisibility(View.GONE);
                    eventBusContext.getSessionExpiredLoginData().getUserInputEditText().getText().clear();
                }
            }
        } catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }
}
