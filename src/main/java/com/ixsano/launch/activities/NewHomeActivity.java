/*
 * Runs the app's home screen: it reads the launch intent or deep link, builds a bottom-navigation
 * pager of tab fragments, fills an exam spinner, schedules background sync alarms, handles a
 * session-expired one-time-password re-login, and shows the exit flow. Background threads
 * (ConfigureHomePage, LoginThread, ConfigureProfile, ConfigureUpcomingExams) load or fetch data,
 * store results in activity fields, and post EventBusContext action codes to the private eventBus,
 * which onEventMainThread handles on the main thread. onCreate must call handleIntent before
 * starting ConfigureHomePage, because defaultTabId and testDashTabId are read only when the
 * LOAD_DATA event builds the tabs. Tab IDs come from tabsMap, keyed by language medium, and each
 * tab's page and navigation position is the index of its ID in that map's key order.
 */
package com.ixsano.launch.activities;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.MyTyariDataWrapper;
import com.ixsano.NoSQLDatabase.OnboardingWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.adNetwork.AdInterstitialContainer;
import com.ixsano.analytics.events.CustomEventNotificationModel;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.AlarmConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.fragments.ContentTabFragment;
import com.ixsano.launch.fragments.HomepageTabCommunityFragment;
import com.ixsano.launch.fragments.PracticeTabFragment;
import com.ixsano.launch.fragments.TestTabNewFragment;
import com.ixsano.launch.fragments.VideoCourseWebViewFragment;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.AppRater;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.HomePageTabs;
import com.ixsano.model.data.onboarding.OnboardingDefaultList;
import com.ixsano.model.data.profile.MappingList;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.model.login.SessionExpiredLoginData;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.notificationcenter.NotificationCenterActivity;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.otp.OTPActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.referral.ReferralActivity;
import com.ixsano.modules.referral.ReferralThread;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.modules.youtubeVideos.activities.OtYoutubeVidPlayerActivity;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.premium.PlusDashBoardActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EngagementCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProfileCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.scheduler.AppJobScheduler;
import com.ixsano.services.SyncAdapterCallService;
import com.ixsano.services.SyncAdapterOneTimeAlarmService;
import com.ixsano.services.SyncCalenderService;
import com.ixsano.services.SyncDailyDataService;
import com.ixsano.sync.OTPResponseData;
import com.ixsano.sync.common.SyncAdapterCommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.tasks.threads.UploadOnboardingThread;
import com.ixsano.utils.AlarmCommon;
import com.ixsano.utils.BottomBarAdapter;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.MemoryCache;
import com.ixsano.utils.NoSwipePager;
import com.ixsano.utils.OTAppUtil;
import com.ixsano.utils.SessionExpiredUtils;
import com.ixsano.utils.Utils;
import com.ixsano.utils.coachmarks.ShowCoachMarks;
import com.ixsano.utils.coachmarks.ShowcaseView;
import com.ixsano.utils.coachmarks.Tooltip;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import com.android.installreferrer.api.ReferrerDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Each URI pattern routes to this activity through the deep-link dispatcher; segments in braces
 * arrive as string extras of the same name, which handleIntent reads as id and id2. Paths
 * containing ask-and-answer, test-dashboard or p-tab pick the starting tab there when no id, id2
 * or default_id extra is present.
 */
@DeepLink({"inapp://examprep.example",
        "inapp://examprep.example/",
        "https://examprep.example",
        "https://examprep.example/",
        "inapp://examprep.example/tyariplus.html.php",
        "inapp://examprep.example/tyariplus.html.php/",
        "https://examprep.example/tyariplus.html.php",
        "https://examprep.example/tyariplus.html.php/",
        "inapp://examprep.example/ask-and-answer",
        "inapp://examprep.example/ask-and-answer/",
        "inapp://examprep.example/{language}/test-dashboard/",
        "https://examprep.example/{language}/test-dashboard/",
        "inapp://examprep.example/{language}/test-dashboard",
        "https://examprep.example/{language}/test-dashboard",
        "inapp://examprep.example/test-dashboard/",
        "https://examprep.example/test-dashboard/",
        "inapp://examprep.example/test-dashboard",
        "https://examprep.example/test-dashboard",
        "https://examprep.example/ask-and-answer",
        "https://examprep.example/ask-and-answer/",
        "inapp://examprep.example/study-material/",
        "https://examprep.example/study-material/",
        "inapp://examprep.example/study-material/{id}",
        "https://examprep.example/study-material/{id}",
        "inapp://examprep.example/account/card.php",
        "https://examprep.example/account/card.php",
        "https://shortlink.example/{id2}",
        "http://shortlink.example/{id2}",
        "https://examprep.example/study-material/{id}",
        "inapp://examprep.example/{language}/p-tab/",
        "https://examprep.example/{language}/p-tab/",
        "inapp://examprep.example/{language}/p-tab",
        "https://examprep.example/{language}/p-tab",
        "inapp://examprep.example/p-tab/",
        "https://examprep.example/p-tab/",
        "inapp://examprep.example/p-tab",
        "https://examprep.example/p-tab"
})
public class NewHomeActivity extends CommonBaseActivity implements InstallReferrerStateListener {

    // Request Codes
    private static final int VERIFY_OTP = 5;
    // Request type for ConfigureHomePage and the event code it posts back; onEventMainThread
    // builds the tabs, referral dialog and verify dialog only for this code.
    private static final int LOAD_DATA = 7;
    // Purpose code handed to ProfileSyncThread in onCreate together with the notification source
    // IDs.
    private static final int SEND_ANALYTICS = 100;
    // LoginThread purpose that refreshes the token by email; its result is stored in
    // signinActivityData.
    private static final int DIRECT_LOGIN = 1;
    // Event posted after a DIRECT_LOGIN attempt, on success and on failure alike, so the main
    // thread can save the token or show an error.
    private static final int AFTER_DIRECT_LOGIN = 3;
    // LoginThread purpose that asks the server to send a new OTP; sessionExpireCheck uses it on
    // expiry and the resend button uses it again.
    private static final int DIRECT_LOGIN_WITH_OTP = 2;
    // Event posted after an OTP request succeeds; a failed request posts nothing.
    private static final int AFTER_REQUEST_OTP = 4;
    // Result code that OTPActivity must return for onActivityResult to treat the number as
    // verified and recreate this screen.
    private static final int verifiedCallback = 66;
    // Request code under which updateTimeAndOpenDialog starts OTPActivity; onActivityResult
    // matches on it.
    private static final int otpMobileVerification = 77;
    private static final float ALPHA_DIM_VALUE = 0.10f;
    // Event posted after VERIFY_OTP finishes; it carries the dialog views so the handler can
    // update that same dialog.
    private static final int AFTER_VERIFY_OTP = 6;
    // Static process-wide flags that other screens can query. activityPaused sets both;
    // activityResumed resets only activityVisible, so once the first pause has happened
    // isActivityPaused keeps returning true for the rest of the process.
    public static boolean activityPaused = false;
    public static boolean activityVisible = false;

    // Created on first LOAD_DATA inside ConfigureHomePage and only when still null; its connection
    // callback is onInstallReferrerSetupFinished.
    public InstallReferrerClient mReferrerClient;
    // Assigned only in setSpinner, which runs after examMap is built, so openSpinner checks it for
    // null.
    public Spinner spinner;
    // Action code shared by ReferralThread and onEventMainThread to deliver the referral-code
    // validation result.
    private final int VALIDATE_USER_ENTERED_CODE = 17;
    // A private bus instance rather than a shared default one, so only threads given this
    // reference, such as LoginThread, UploadOnboardingThread and ReferralThread, reach this
    // activity's handler.
    public EventBus eventBus;

    // Extras
    public GoogleApiClient googleApiClient = null;
    // Map from language medium to an ordered map of tab ID to tab title. That key order sets pager
    // pages, navigation items and every tab ID to position conversion in this class.
    public HomePageTabs tabsMap;
    // Stays true until the end of the first onResume, so the badge refresh and the logged-out
    // ask-tab handling in onResume run only on later resumes.
    public boolean isFirstLoad = true;
    // Mirrors the custom progress overlay so that onBackPressed hides the overlay instead of
    // starting the exit flow.
    public boolean isProgressVisible = false;
    // Exam ID currently shown; the spinner selection, the back-press reload check and analytics
    // labels read it.
    public int selctedExamId;
    public String examDate = "";
    // Tab ID (not a position) to open first; -1 means none chosen. handleIntent may set it, and
    // getTab fills it from the saved next-tab index only while it is still -1, so an intent choice
    // wins.
    public int defaultTabId = -1;
    private boolean isFromDeepLink = false;
    public Dialog dialog = null;
    public int currentCartCount = 0;
    public int currentshortlistCount = 0;
    public AppBarLayout appBarLayout;
    // True between onStart and onStop/onPause; the logged-out ask-tab key listener uses it to
    // decide whether a back key restarts the home screen or only arms that restart.
    private boolean canHandleBackPress = false;
    private boolean isSecondTime = false;
    // Language medium captured at creation; onResume restarts the activity when the stored medium
    // differs from it.
    private int currentSelectedLanguage;
    // Sub-tab index for the test dashboard taken from the deep link tab extra (mock 0, topic 1,
    // all-india 2) and passed to TestTabNewFragment when tab 6 is created.
    private int testDashTabId = 0;

    // Global Layout Views
    public CoordinatorLayout coordinatorLayout;
    private FloatingActionButton askButton;
    // Tooltip builder for the ask button while its tooltip is shown; other tabs use it to remove
    // the tooltip and then null it, so null means no tooltip is on screen.
    private Tooltip.Builder askButtonBuilder;

    // Exam
    private LinearLayout examLyt;
    private TextView spinnerName;
    // Read from stored account data in updateTimeAndOpenDialog; the verify prompt needs this to be
    // true.
    private boolean isUserDataSynced;
    // Telephone verification flag from the profile; 1 means verified, and the default 0 is kept
    // when the profile lacks the value.
    private int isUserVerified;

    // Others
    private LinkedHashMap<String, String> examMap;
    // Holds one fragment per tab key that createFragment recognises, in key order; positions match
    // key indexes only while every key yields a fragment.
    private BottomBarAdapter pagerAdapter;
    private AHBottomNavigation bottomNavigation;
    // Pager whose swiping is turned off in setupViewPager, so pages change only through the
    // navigation bar or code.
    private NoSwipePager viewPager;
    // Only used in onBackPressed, where a non-null manager with entries has its back stack popped
    // before the exit flow.
    private FragmentManager fragmentManager;

    // Next recommended test for the exit dialog card; its click listeners read this field when
    // tapped rather than a copy.
    public TestRowItem testRowItem = null;
    public RelativeLayout customProgressLayout;

    private TextView inboxCount;
    private ImageView ivShakalGroup;
    private LinearLayout llBottomLayout;
    // Interstitial ad holder, created lazily and asked to load in onCreate, onResume,
    // onBackPressed and showAppExitDialog so an ad can be ready on exit.
    public AdInterstitialContainer adContainer = null;
    // True for three seconds after the first back press in toast exit mode; a second press inside
    // that window closes the app.
    public boolean exitInterstitials = false;
    // While true, dismissing the exit dialog closes the app; the No button and a three-second
    // timer set it false.
    public boolean exitApp = true;
    private BottomSheetDialog mBottomSheetDialog;

    // Olders Materials
    private TextView olderItemText;
    // Notification source values from the launch intent, copied into the analytics model in
    // onCreate; they stay 0 for deep-link and launch-activity intents.
    private int sourceId;
    private int sourceNotifType;
    private int sourceNotifId;
    // Written by LoginThread on a background thread and read by the AFTER_DIRECT_LOGIN handler on
    // the main thread.
    private SigninActivityData signinActivityData;
    private AlertDialog changeExamDialog;
    // Arrow rotated from 180 to 0 degrees and tagged 0 when onBackPressed pops the fragment back
    // stack.
    private ImageView arrowExamChange;
    private String bt;
    private AlertDialog referralDialog;
    public ShowcaseView sv;
    // Default shared preferences, assigned in onCreate before the auto-run dialog and its buttons
    // read or write it.
    private SharedPreferences sharedPreferences;
    // Written by the VERIFY_OTP LoginThread, null on failure, and read by the AFTER_VERIFY_OTP
    // handler.
    private OTPResponseData otpResponseData;
    private long time;
    // Records the state before touching the view so back-press handling sees the request even if
    // the layout is missing and the visibility call throws.
    public void showHideCustomProgressDialog(boolean isShow) {
        try {
            this.isProgressVisible = isShow;
            if (isShow) {
                customProgressLayout.setVisibility(View.VISIBLE);
            } else {
                customProgressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
    // Static so other classes can report pause state without a reference to this activity; onPause
    // calls it.
    public static void activityPaused() {
        activityVisible = false;
        activityPaused = true;
    }
    // Called from onResume; it does not clear activityPaused.
    public static void activityResumed() {
        activityVisible = true;
    }


    public static boolean isActivityPaused() {
        return activityPaused;
    }
    public static boolean isActivityVisible() {
        return activityVisible;
    }
    // Creates the sync account, schedules a one-shot broadcast alarm sixty seconds from now, then
    // records the alarm as set so onCreate skips this on later launches. Any failure is reported
    // and the flag is left unset, so the next onCreate tries again.
    private void SetSyncApiAlert() {
        try {
            SyncAdapterCommon.CreateSyncAccount(getApplicationContext());

            // Set an alarm here
            java.util.Calendar timeAlert = java.util.Calendar.getInstance();
            timeAlert.setTimeInMillis(System.currentTimeMillis());
            // Changing the calendar's zone does not move the instant it holds, so the alarm time
            // is still now plus sixty seconds.
            timeAlert.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            timeAlert.add(java.util.Calendar.SECOND, 60);

            Intent intent = new Intent(NewHomeActivity.this, SyncAdapterOneTimeAlarmService.class);
            // A fixed request code means a later call with the same intent matches the same
            // PendingIntent, and AlarmManager replaces the earlier alarm instead of adding one.
            PendingIntent pendingIntentNotification = PendingIntent.getBroadcast(NewHomeActivity.this, AlarmConstants.SyncAdapterOneTimeRequestCode, intent, CommonUtils.getPendingIntentFlag());
            AlarmManager alarmManagerNotification = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
            alarmManagerNotification.set(AlarmManager.RTC_WAKEUP, timeAlert.getTimeInMillis(), pendingIntentNotification);

            SyncAlarmCommon.setSyncApiAlarm(getApplicationContext());
        } catch (Exception ex) {
            DebugHandler.ReportException(getApplicationContext(), ex);
        }
    }

    // Schedules a daily repeating start of SyncAdapterCallService from tomorrow morning at a
    // random minute and second, then marks it set so onCreate does not repeat it. Exceptions are
    // swallowed before the flag is written, so a failed attempt is retried next launch.
    private void setSyncAdapterAlarm() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH);

            java.util.GregorianCalendar calendar = new java.util.GregorianCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Get next alarm time!
            Random rand = new Random();
            // nextInt(1) can only return 0, so the hour is 9; minute and second are random to
            // spread devices over the hour.
            int hour = rand.nextInt(1) + 9;
            int minute = rand.nextInt(60) + 0; // >= 0 && < 60
            int second = rand.nextInt(60) + 0; // >= 0 && < 60

            java.util.GregorianCalendar nextRun = new java.util.GregorianCalendar();
            nextRun.set(java.util.GregorianCalendar.DAY_OF_YEAR, calendar.get(java.util.GregorianCalendar.DAY_OF_YEAR));
            // Setting hour of day to 33 relies on the lenient calendar rolling the extra 24 hours
            // into the next day; for example, a call at 14:20 on the 5th with minute 17 and second
            // 40 yields the 6th at 09:17:40.
            nextRun.set(java.util.GregorianCalendar.HOUR_OF_DAY, hour + 24);
            nextRun.set(java.util.GregorianCalendar.MINUTE, minute);
            nextRun.set(java.util.GregorianCalendar.SECOND, second);
            nextRun.set(java.util.GregorianCalendar.MILLISECOND, calendar.get(java.util.GregorianCalendar.MILLISECOND));
            nextRun.set(java.util.GregorianCalendar.DAY_OF_MONTH, calendar.get(java.util.GregorianCalendar.DAY_OF_MONTH));
            nextRun.set(java.util.GregorianCalendar.MONTH, calendar.get(java.util.GregorianCalendar.MONTH));

            Intent intent = new Intent(NewHomeActivity.this, SyncAdapterCallService.class);

            // Request code 0 is also used by setCalenderAdapterAlarm, but the intents name
            // different services, so the two PendingIntents stay distinct.
            PendingIntent pi = PendingIntent.getService(this, 0, intent, CommonUtils.getPendingIntentFlag());
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Repeats every INTERVAL_DAY from nextRun; on newer platform levels repeating alarms
            // are inexact, so the run may drift from the chosen minute.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextRun.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    pi);
            df.format(nextRun.getTime());

            SyncAlarmCommon.setSyncAdapterApiAlarm(getApplicationContext());
        } catch (Exception ex) {
        }
    }

    // Schedules SyncCalenderService daily at a remote-configured hour in a fixed time zone and
    // records that it is set. The first trigger skips today: with a configured hour of 8, a call
    // at 07:00 or at 20:00 both first fire tomorrow at 08:00.
    private void setCalenderAdapterAlarm() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH);

            // Hour, minute, second and millisecond are set in the calendar's own zone, so the
            // configured hour is local to that zone, not to the device.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
            calendar.set(Calendar.HOUR_OF_DAY, new RemoteConfigCommon().getCalenderAlarmTime());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            Intent intent = new Intent(NewHomeActivity.this, SyncCalenderService.class);

            PendingIntent pi = PendingIntent.getService(this, 0, intent, CommonUtils.getPendingIntentFlag());
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            df.format(calendar.getTime());
            // First run one day after the configured hour, then daily
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, pi);
            df.format(calendar.getTime());

            SyncAlarmCommon.setSyncCalenderAlarm(getApplicationContext());
        } catch (Exception ex) {
        }
    }

    // Converts a tab ID into its position in the current medium's key order and moves both pager
    // and navigation bar there; an ID missing from the map is ignored, and errors such as tabsMap
    // not loaded yet are swallowed.
    public void jumpToTab(int tabId) {
        try {
            ArrayList<String> keys = new ArrayList<>(tabsMap.getTabs()
                    .get(String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext()))).keySet());

            if (keys.contains(String.valueOf(tabId))) {
                viewPager.setCurrentItem(keys.indexOf(String.valueOf(tabId)));
                bottomNavigation.setCurrentItem(keys.indexOf(String.valueOf(tabId)));
            }
        } catch (Exception e) {
        }
    }

    // Tab ID 6 is the test dashboard; after switching to it, the sub-tab is set only if the
    // fragment registered at that position is a TestTabNewFragment.
    public void jumpToTestTabSpecificTab(int position) {
        try {
            ArrayList<String> keys = new ArrayList<>(tabsMap.getTabs()
                    .get(String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext()))).keySet());

            if (keys.contains(String.valueOf(6))) {
                viewPager.setCurrentItem(keys.indexOf(String.valueOf(6)));
                bottomNavigation.setCurrentItem(keys.indexOf(String.valueOf(6)));
            }

            Fragment f1 = pagerAdapter.getRegisteredFragment(keys.indexOf(String.valueOf(6)));
            if (f1 instanceof TestTabNewFragment) {
                TestTabNewFragment testTabNewFragment = (TestTabNewFragment) f1;
                testTabNewFragment.setCurrentTab(position);
            }
        } catch (Exception e) {
        }
    }

    // Returns the position of a tab ID, or -1 when the ID is absent or the map is not ready.
    // Example: keys 7, 6, 5, 3 and tab ID 5 give 2.
    public int getPositionOfAnyTabId(int tabId) {
        try {
            ArrayList<String> keys = new ArrayList<>(tabsMap.getTabs()
                    .get(String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext()))).keySet());

            if (keys.contains(String.valueOf(tabId))) {
                return keys.indexOf(String.valueOf(tabId));
            }
        } catch (Exception e) {
        }

        return -1;
    }

    // Wraps the base context with the stored locale before the activity is created, so resources
    // resolve in the chosen language.
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    // Any exception escaping this method, including one from handleIntent, is caught at the end,
    // shows the unable-to-load toast and skips all later setup steps.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.new_activity_home);
            // The drawer is set up by the base class before views are looked up, since later code
            // such as isDrawerOpen relies on it.
            initDrawer(savedInstanceState, "", "home_activity");
            currentSelectedLanguage = LanguageManager.getLanguageMediumType(getApplicationContext());
            // The bus is registered right away so events posted by threads started below have a
            // receiver.
            eventBus = new EventBus();
            eventBus.register(this);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
            appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
            customProgressLayout = (RelativeLayout) findViewById(R.id.customProgressLayout);
            askButton = (FloatingActionButton) findViewById(R.id.ask_fab_btn);
            examLyt = (LinearLayout) findViewById(R.id.examLyt);
            viewPager = (NoSwipePager) findViewById(R.id.viewpager);
            olderItemText = (TextView) findViewById(R.id.olderMaterialTxt);
            spinnerName = (TextView) findViewById(R.id.spinnerSelected);
            ivShakalGroup = findViewById(R.id.iv_shakal_group);
            llBottomLayout = findViewById(R.id.ll_bottom_layout);
            // Runs before ConfigureHomePage starts so defaultTabId, testDashTabId and the source
            // IDs are in place when they are read.
            handleIntent();
            askButton.setVisibility(View.GONE);
            // Loads data off the main thread; the UI for tabs is built later when its LOAD_DATA
            // event arrives.
            new ConfigureHomePage(LOAD_DATA).start();
            try {
                // Skips the profile thread if another profile call is running or the user is
                // logged out; upcoming exams are loaded in either case.
                if (!OTPreferenceManager.instance().isProfileCallRunning() &&
                        AccountCommon.IsLoggedIn(getApplicationContext())) {
                    new ConfigureProfile().start();
                }
                new ConfigureUpcomingExams().start();
            } catch (Exception e) {
            }

            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Counts opens per calendar day under a key that includes today's date, so each day
            // starts from 0; the third open on a day stores 3. commit writes synchronously.
            sharedPreferences.edit()
                    .putInt("today_date_ad_counter_" + DateTimeHelper.getDateOfToday("yyyy-MM-dd"),
                            sharedPreferences.getInt("today_date_ad_counter_" + DateTimeHelper.getDateOfToday("yyyy-MM-dd"), 0) + 1).commit();

            // Each scheduling step runs only while its stored flag says it has not been set, so
            // alarms are created once rather than on every launch.
            if (!SyncAlarmCommon.isSyncApiAlarmSet(getApplicationContext())) {
                SetSyncApiAlert();
            }

            if (!SyncAlarmCommon.isManualSyncAdapterAlarmSet(getApplicationContext())) {
                setSyncAdapterAlarm();
            }

            if (!SyncAlarmCommon.isManualCalenderAlarmSet(getApplicationContext())) {
                setCalenderAdapterAlarm();
            }

            if (!SyncAlarmCommon.isManualDailySyncAlarmSet(getApplicationContext())) {
                setAlarmForDailySync();
            }

            if (!SyncAlarmCommon.isManualCAAlarmSet(getApplicationContext())) {
                AlarmCommon.setAlarmForUnreadCA();
            }

            AppJobScheduler.scheduleJobAgain();

            // The rating prompt is considered only after LaunchActivity has flagged a restart, the
            // user is logged in and the network is up; clearing the flag limits it to once per
            // restart.
            if (LaunchActivity.restarted && AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext()) &&
                    NetworkCommon.IsConnected(OTMainAPI.context)) {
                AppRater.app_launched(this);
                LaunchActivity.restarted = false;
            }

            NotificationsCommon.clearNotificationLists();
            MemoryCache memoryCache = new MemoryCache();
            memoryCache.clear();

            googleApiClient = new GoogleApiClient.Builder(getApplicationContext()).addApi(AppIndex.API).build();


            // Source IDs were read from the intent in handleIntent; they are 0 unless the
            // normal-launch branch found them.
            CustomEventNotificationModel customEventNotificationModel = new CustomEventNotificationModel();
            customEventNotificationModel.setSourceId(sourceId);
            customEventNotificationModel.setSourceNotifType(sourceNotifType);
            customEventNotificationModel.setSourceNotifId(sourceNotifId);

            ProfileSyncThread mProfileSyncThread = new ProfileSyncThread(SEND_ANALYTICS, customEventNotificationModel);
            mProfileSyncThread.start();

            try {
                // The update dialog appears only when the remote app version exceeds the
                // configured threshold and the stored status allows it; the status is changed
                // right after showing.
                if (new RemoteConfigCommon().getAppVersion() > 791) {
                    if (new AccountCommon(getApplicationContext()).getUpdateDialogStatus()) {
                        new Utils().showAppUpdateDialog(this, false);
                        new AccountCommon(getApplicationContext()).changeUpdateDialogStatus();
                    }
                }
            } catch (Exception e) {
            }

            // MIUI auto start permission, asked again after a week if skipped
            if (!firstLaunch() && OTAppUtil.isMIUIV8() && !sharedPreferences.getBoolean("Pref-XiaomiMiui8ServiceSmsPerm", false) &&
                    (sharedPreferences.getLong("Pref-XiaomiMiui8ServiceSmsPerm_wait", 0) == 0 ||
                            (sharedPreferences.getLong("Pref-XiaomiMiui8ServiceSmsPerm_wait", 0) != 0 &&
                                    (System.currentTimeMillis() - sharedPreferences.getLong("Pref-XiaomiMiui8ServiceSmsPerm_wait", 0)) > 7 * 24 * 60 * 60 * 1000))) {
                // Reached only when the stored launch count was not 0, the device check passes,
                // the auto-start flag is false, and the skip time is 0 or more than 604,800,000 ms
                // (7 days) old. firstLaunch is evaluated first, so every onCreate increments the
                // launch counter.
                showAutoRunPermissionDialog();
            }

            // May open the OTP dialog and start an OTP request when the session has expired.
            sessionExpireCheck();
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Removes any shown performance notification once the home screen opens.
            notificationManager.cancel(NotificationConstants.PERFORMANCE_NOTIFICATION);

            try {
                olderItemText.setVisibility(View.GONE);
            } catch (Exception e) {
            }

            // Starts loading an interstitial early so the exit flow may have one ready.
            adContainer = new AdInterstitialContainer();
            adContainer.getmInterstitialAd(getApplicationContext());
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.unable_to_load_settings), Toast.LENGTH_LONG).show();
            DebugHandler.ReportException(getApplicationContext(), e);
        }
    }

    // Reads and increments the launch counter in one call, so only the call that finds 0 returns
    // true; a fresh install returns true and stores 1, and later calls return false.
    private boolean firstLaunch() {

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
        int launchCount = sharedPreferences.getInt("launch_count", 0) ;
        sharedPreferences.edit().putInt("launch_count", launchCount + 1).apply();

        return launchCount == 0;
    }

    // Asks the user to allow auto-start. Enable stores the flag as true, which stops the dialog
    // from appearing again, and opens the vendor settings screen; Skip stores the current time,
    // which restarts the seven-day wait checked in onCreate.
    private void showAutoRunPermissionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SimpleAlertDialogNoTitleStyle);
            builder.setMessage(getString(R.string.auto_run_tip));
            builder.setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    sharedPreferences.edit().putBoolean("Pref-XiaomiMiui8ServiceSmsPerm", true).apply();
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The target settings screen is named explicitly by package and class, so the
                    // intent reaches only that component.
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    intent.putExtra("extra_pkgname", getPackageName());
                    startActivityForResult(intent, 4479);
                }
            });
            builder.setNegativeButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    sharedPreferences.edit()
                            .putLong("Pref-XiaomiMiui8ServiceSmsPerm_wait", System.currentTimeMillis()).apply();
                    dialogInterface.dismiss();
                }
            });
            // Back and outside taps cannot close the dialog, so one of the two buttons must record
            // a choice.
            builder.setCancelable(false);
            builder.show();
        } catch (Exception e) {
        }
    }

    // Only logged-in users with an expired session get the dialog, and an OTP request starts at
    // the same time so a code is on its way while the dialog shows.
    private void sessionExpireCheck() {
        try {
            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                // show dialog
                if (SessionExpiredUtils.isSessionExpired()) {
                    showEnterOTPDilaog();
                    new LoginThread(DIRECT_LOGIN_WITH_OTP).start();
                }
            }
        } catch (Exception e) {
        }
    }

    // Builds the session-expired OTP dialog. Submit starts a VERIFY_OTP LoginThread and switches
    // the dialog to a progress state; the AFTER_VERIFY_OTP handler later dismisses it or restores
    // the input. Resend starts a new DIRECT_LOGIN_WITH_OTP request. Throws if the masking helper
    // throws.
    public void showEnterOTPDilaog() throws Exception {
        String email = AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext());
        String phone = AccountCommon.GetContactNum(IxsaNoApp.getCustomAppContext());
        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.otp_request_dialog_layout);
        dialog2.setCanceledOnTouchOutside(false);
        TextView header = (TextView) dialog2.findViewById(R.id.header_dialog);
        TextView resendOtp = (TextView) dialog2.findViewById(R.id.resend_otp);
        final TextView submitOtp = (TextView) dialog2.findViewById(R.id.ok_btn);

        header.setText(Html.fromHtml(getString(R.string.session_expired)));
        resendOtp.setText(Html.fromHtml(getString(R.string.resend_otp)));
        submitOtp.setText(Html.fromHtml(getString(R.string.submit)));

        final TextView dynamicText = (TextView) dialog2.findViewById(R.id.dynamicText);
        final EditText otpEditText = (EditText) dialog2.findViewById(R.id.otp_editText);
        final ProgressBar prgBar = (ProgressBar) dialog2.findViewById(R.id.progressBar);

        // With no stored phone number only the masked email is shown; otherwise both are masked
        // and joined with an ampersand.
        if("".equals(phone))
            dynamicText.setText(getResources().getString(R.string.otp_sent_to_your_email)+" "+getStarEncodedString(email));
        else
            dynamicText.setText(getResources().getString(R.string.otp_sent_to_your_email_and_phone)+ " "
                    +getStarEncodedString(email) + " & " + getStarEncodedString(phone));

        submitOtp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String otp = otpEditText.getText().toString();
                // Bundles the dialog's views so the background result can be applied to this same
                // dialog by the main-thread event handler.
                SessionExpiredLoginData sessionExpiredLoginData = new SessionExpiredLoginData(dynamicText, prgBar, submitOtp, resendOtp, otpEditText, dialog2);
                LoginThread verifyOTP = new LoginThread(VERIFY_OTP, otp, sessionExpiredLoginData);
                verifyOTP.start();

                // These updates run before the verify result is handled, since the main-thread
                // event cannot run until this click handler returns.
                sessionExpiredLoginData.getDialogText().setText(getString(R.string.verifying));
                sessionExpiredLoginData.getPrgBar().setVisibility(View.VISIBLE);
                sessionExpiredLoginData.getPrgBar().setIndeterminate(true);
                sessionExpiredLoginData.getPositiveBtn().setVisibility(View.GONE);
                sessionExpiredLoginData.getNegativeBtn().setVisibility(View.GONE);
                sessionExpiredLoginData.getUserInputEditText().setVisibility(View.GONE);

            }
        });
        // Resend does not close the dialog; it updates the message and starts another OTP request
        // in the background.
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    dynamicText.setText(getResources().getString(R.string.otp_sent_to_your_email_and_phone)+ " "
                            +getStarEncodedString(email) + " and " +
                            getStarEncodedString(phone));
                } catch (Exception e) {
                }
                new LoginThread(DIRECT_LOGIN_WITH_OTP).start();
            }
        });

        dialog2.show();
    }

    // Fills defaultTabId from the saved next-tab position only when no tab was chosen and that
    // position is above -1, converting position to tab ID by key order. Example: saved position 1
    // with keys 7, 6, 5 sets defaultTabId to 6.
    public void getTab() {
        if (defaultTabId == -1 && CommonDataWrapper.getInstance().nextTabToOpen() > -1) {
            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {

                Random rand = new Random();
                LinkedHashMap<String, String> tabs = tabsMap.getTabs().get(String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext())));
                if (tabs != null  && tabs.size() > 0) {
                    rand.nextInt(tabs.size());
                }
            }
            defaultTabId = Integer.parseInt(tabsMap.getTabs().get(String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext()))).keySet().toArray()[CommonDataWrapper.getInstance().nextTabToOpen()].toString());
        }
    }

    // Sorts the launch intent into three cases: a deep link, a launch-activity source of 1 that
    // forwards to a notification screen, or a normal launch carrying notification source IDs and
    // an optional tab. It then stops any performance trace passed in the extras.
    public void handleIntent() {
        Intent sourceIntent = getIntent();
        if (sourceIntent.getBooleanExtra("is_deep_link_flag", false)) {
            isFromDeepLink = true;
            String deep_link_uri = sourceIntent.getStringExtra("deep_link_uri");

            // id and id2 come from brace segments in the deep-link pattern, and default_id is an
            // optional explicit tab ID.
            String id = null, id2 = null, def = null;

            if (sourceIntent.getExtras() != null) {
                id = sourceIntent.getExtras().getString("id");
                id2 = sourceIntent.getExtras().getString("id2");
                def = sourceIntent.getExtras().getString("default_id");

                if (sourceIntent.getExtras().getString("eid") != null) {
                    // A non-numeric eid is ignored. Only a positive value changes the selected exam.
                    try {
                        int eid = Integer.parseInt(sourceIntent.getExtras().getString("eid"));
                        if (eid > 0) {
                            AccountCommon.SetSelectedExamId(getApplicationContext(), eid);
                        }
                    } catch (NumberFormatException nfe) {
                    }
                }
                // Maps the tab name onto the test-dashboard sub-tab index; an unknown name keeps
                // the current value, which starts at 0.
                if (sourceIntent.getExtras().getString("tab") != null) {
                    String tab = sourceIntent.getExtras().getString("tab");
                    switch (tab) {
                        case "mock-tests":
                            testDashTabId = 0;
                            break;
                        case "topic-tests":
                            testDashTabId = 1;
                            break;
                        case "all-india-tests":
                            testDashTabId = 2;
                            break;
                    }
                }
            }
            // Checks run in priority order: short-link id2, then id, then default_id, then path
            // text. Example: a link to the test-dashboard path with none of those extras sets
            // defaultTabId to 6.
            if (id2 != null) {
                // Short links are resolved only after onboarding; otherwise onboarding starts in a
                // cleared task and the short link is not kept.
                if (AccountCommon.isOnboardingComplete()) {
                    DeepLinkManager.redirectFromShortLinks(NewHomeActivity.this, id2);
                } else {
                    startActivity(new Intent(NewHomeActivity.this, OnboardingActivity.class).
                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            } else if (id != null)
                redirectFromDeeplink(id);
            else if (def != null) {
                // A non-numeric default_id throws out of handleIntent into onCreate's outer catch,
                // which shows the load-failure toast and skips the rest of setup.
                defaultTabId = Integer.parseInt(def);
            } else if (deep_link_uri.contains("ask-and-answer")) {
                defaultTabId = 3;
            } else if (deep_link_uri.contains("test-dashboard")) {
                defaultTabId = 6;
            } else if (deep_link_uri.contains("p-tab")) {
                defaultTabId = 5;
            }
        } else if (sourceIntent.getIntExtra("intent_source_launch_activity", 0) == 1) {
            int intentReceived = sourceIntent.getIntExtra("intent_source_launch_activity", 0);
            int qPos = sourceIntent.getIntExtra("ques_pos", -1);
            boolean isReportedOrBookmarked = sourceIntent.getBooleanExtra("is_from_bookmark", false);
            if (isReportedOrBookmarked) {
                OTPreferenceManager.instance().setBookmarkItemCount(false, 0, OTMainAPI.context);
                Intent intent = new Intent(this, NewNotificationActivity.class);
                intent.putExtra("intent_source_launch_activity", intentReceived);
                intent.putExtra("ques_pos", qPos);
                intent.putExtra("is_from_bookmark", true);
                intent.putExtra("is_from_home", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent;
                intent = new Intent(this, SeparateNotificationActivity.class);
                intent.putExtra("intent_source_launch_activity", intentReceived);
                intent.putExtra("ques_pos", qPos);
                intent.putExtra("is_from_bookmark", isReportedOrBookmarked);
                intent.putExtra("is_from_home", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            // Missing extras default to 0, and only a positive tag_id replaces defaultTabId.
            sourceId = sourceIntent.getIntExtra("source_id", 0);
            sourceNotifType = sourceIntent.getIntExtra("source_notif_type", 0);
            sourceNotifId = sourceIntent.getIntExtra("notificationId", 0);

            int tagValue = sourceIntent.getIntExtra("tag_id", -1);
            if (tagValue > 0) {
                defaultTabId = tagValue;
            }

            // The login screen opens only if the language-button coach mark has already been shown
            // and the user is not logged in.
            if (sourceIntent.getBooleanExtra("login_ask_intent", false)) {
                if (CommonDataWrapper.getInstance().isCoachMarksShown("change_language_button") && !AccountCommon.IsLoggedIn(getApplicationContext())) {
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }

        // A performance trace passed in the extras is stopped here, so it ends once the home
        // screen has processed its intent.
        try {
            if (getIntent().getExtras() != null && getIntent().getExtras().getParcelable("trace") != null) {
                Trace myTrace = (Trace) getIntent().getExtras().getParcelable("trace");
                if (myTrace != null) {
                    myTrace.stop();
                }
            }
        } catch (Exception e) {
        }
    }

    // An id containing question but not question-bank opens the community question screen with the
    // parsed question ID.
    public void redirectFromDeeplink(String id) {

        Intent intent;
        if (id.contains("question") && !id.contains("question-bank")) {
            /* Redirection in case of Question */
            intent = new Intent(NewHomeActivity.this, CommunityQuestionActivity.class);
            int questionId = DeepLinkConstants.parseID(id);
            intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, questionId);
            startActivity(intent);
        } else {
            String stringArray[] = id.split("-");
            String productCat = stringArray[0];

            DeepLinkConstants.getProductCategory(id);
            DeepLinkConstants.getProductViewType(id);
            int upcomingExamId = DeepLinkConstants.parseUpcomingID(id);
            int contentId = DeepLinkConstants.parseID(id);
            if (upcomingExamId <= 0) {
                AccountCommon.getSelectedExamExamId(getApplicationContext());
            }
        }
    }

    // Attaches an adapter that reads examMap at display time, so examMap must already be built.
    // The listener saves the chosen exam, appends it to the stored choice list without checking
    // for a duplicate, uploads onboarding data, and restarts the home screen in a new task when
    // the exam changed.
    public void setSpinner() {
        try {
            spinner = (Spinner) findViewById(R.id.spinner);
            ExamSpinnerAdapter dataAdapter = new ExamSpinnerAdapter(this);
            spinner.setAdapter(dataAdapter);
            ArrayList<String> mapKeys = new ArrayList<>(examMap.keySet());
            // Selects the position of selctedExamId in examMap's key order; the adapter and this
            // index use the same order.
            spinner.setSelection(mapKeys.indexOf(String.valueOf(selctedExamId)));

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                    Integer previousExamId = AccountCommon.getSelectedExamExamId(getApplicationContext());

                    selctedExamId = Integer.parseInt(examMap.keySet().toArray()[position].toString());
                    AccountCommon.SetSelectedExamId(getApplicationContext(), selctedExamId);

                    ArrayList<Integer> alreadySelectedExamList = AccountCommon.getExamChoice(getApplicationContext());
                    alreadySelectedExamList.add(Integer.parseInt(examMap.keySet().toArray()[position].toString()));
                    AccountCommon.SetExamChoice(getApplicationContext(), alreadySelectedExamList);

                    try {
                        UploadOnboardingThread uploadOnboardingThread = new UploadOnboardingThread(getApplicationContext(), eventBus);
                        uploadOnboardingThread.start();
                    } catch (Exception e) {
                    }

                    // previousExamId is unboxed for this comparison, so the IDs compare by value.
                    if (previousExamId != selctedExamId) {
                        // Clearing the task rebuilds the whole home screen for the new exam
                        // instead of stacking another copy.
                        Intent intent = new Intent(NewHomeActivity.this, NewHomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    try {
                        AnalyticsManager.sendAnalyticsEvent(OTMainAPI.context, "Header Navigation", "Change Default Exam", examMap.get(String.valueOf(selctedExamId)));
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });
        } catch (Exception ex) {
        }

    }

    // Schedules SyncDailyDataService daily from tomorrow at a random time between 10:00:00 and
    // 11:59:59 and marks it set. nextInt(2) gives 0 or 1, so the hour is 10 or 11; adding 24 makes
    // 34 or 35, which the lenient calendar rolls into tomorrow.
    public void setAlarmForDailySync() {
        try {

            SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH);

            java.util.GregorianCalendar calendar = new java.util.GregorianCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Get next alarm time!
            Random rand = new Random();
            int hour = rand.nextInt(2) + 10; // >= 10 && < 12
            int minute = rand.nextInt(60) + 0; // >= 0 && < 60
            int second = rand.nextInt(60) + 0; // >= 0 && < 60


            java.util.GregorianCalendar nextRun = new java.util.GregorianCalendar();
            nextRun.set(java.util.GregorianCalendar.DAY_OF_YEAR, calendar.get(java.util.GregorianCalendar.DAY_OF_YEAR));
            nextRun.set(java.util.GregorianCalendar.HOUR_OF_DAY, hour + 24);
            nextRun.set(java.util.GregorianCalendar.MINUTE, minute);
            nextRun.set(java.util.GregorianCalendar.SECOND, second);
            nextRun.set(java.util.GregorianCalendar.MILLISECOND, calendar.get(java.util.GregorianCalendar.MILLISECOND));
            nextRun.set(java.util.GregorianCalendar.DAY_OF_MONTH, calendar.get(java.util.GregorianCalendar.DAY_OF_MONTH));
            nextRun.set(java.util.GregorianCalendar.MONTH, calendar.get(java.util.GregorianCalendar.MONTH));

            Intent intent = new Intent(NewHomeActivity.this, SyncDailyDataService.class);

            // Request code 117 keeps this PendingIntent apart from those using code 0 even apart
            // from the different service class.
            PendingIntent pi = PendingIntent.getService(this, 117, intent, CommonUtils.getPendingIntentFlag());
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextRun.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    pi);

            SyncAlarmCommon.setDailySyncAlarm(getApplicationContext());
        } catch (Exception ex) {
        }
    }

    // Reports whether a tab ID exists for the current medium; false also covers a map that is not
    // loaded yet.
    public boolean checkIfTabIsAvaialble(int type) {
        try {
            ArrayList<String> keys = new ArrayList<>(tabsMap.getTabs()
                    .get(String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext()))).keySet());

            if (keys.contains(String.valueOf(type))) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    // Returns the first fragment in the support manager's list that reports itself visible, or
    // null when none does.
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = NewHomeActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    // Exit on a double back press: the first press shows a toast and arms exitInterstitials, a
    // handler disarms it after 3000 ms, and a second press inside that window calls appClose.
    private void showAppExitInterstitials() {
        try {
            if (!exitInterstitials) {
                exitInterstitials = true;
                Toast.makeText(this, R.string.app_close_toast, Toast.LENGTH_SHORT).show();

                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitInterstitials = false;
                    }
                }, 3000);
            } else {
                appClose();
            }
        } catch (Exception e) {

        }
    }

    // Does nothing unless the view's layout params carry margins; requestLayout makes the new
    // margins take effect.
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    // Blurs the part of background that lies under view and uses it as view's background. The
    // canvas is shifted by the view's left and top so only that region lands in a view-sized
    // bitmap; the view must already be laid out, since a zero width or height makes createBitmap
    // throw.
    @TargetApi(17)
    private void blur(Bitmap background, View view) {
        System.currentTimeMillis();
        Bitmap overlay = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft(), -view.getTop());
        canvas.drawBitmap(background, 0.0f, 0.0f, null);
        RenderScript renderScript = RenderScript.create(this);
        Allocation overlayAlloc = Allocation.createFromBitmap(renderScript, overlay);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        // Radius 20 is within the 0 to 25 range that ScriptIntrinsicBlur accepts.
        blur.setRadius(20.0f);
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(overlay);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
        renderScript.destroy();
    }

    // Brings up the launcher home screen, then finishes this activity and every activity below it
    // in the task with the same affinity.
    public void appClose() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ActivityCompat.finishAffinity(this);
        } catch (Exception e) {
        }
    }

    // Builds the pager first and then the navigation items from the same key order, so both share
    // positions, then moves both to defaultTabId's position. Any exception is printed and stops
    // the remaining setup.
    public void parseAndSetTabs() {
        try {
            setupViewPager();


            bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
            setupBottomNavBehaviors();
            setupBottomNavStyle();

            addBottomNavigationItems();

            bottomNavigation.setCurrentItem(getPositionOfAnyTabId(defaultTabId));

            viewPager.setCurrentItem(getPositionOfAnyTabId(defaultTabId));

            // Set listeners

            bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                // Reselecting the current tab leaves the pager alone; each tab ID sends its own
                // analytics label, and returning true accepts the selection.
                @Override
                public boolean onTabSelected(int position, boolean wasSelected) {
                    if (!wasSelected)
                        viewPager.setCurrentItem(position);

                    try {
                        // Position is converted back to a tab ID through the same key order used
                        // to build the items.
                        int tabId = Integer.parseInt(tabsMap.getTabs().get(String.valueOf(
                                LanguageManager.getLanguageMediumType(getApplicationContext()))).keySet().toArray()[position].toString());
                        switch (tabId) {
                            case 3:
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "Footer Navigation Card",
                                        "Switch Home Tabs", "Community Question List Page");
                                break;
                            case 5:
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "Footer Navigation Card",
                                        "Switch Home Tabs", "Practice Home Page");
                                break;
                            case 67:
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "Footer Navigation Card",
                                        "Switch Home Tabs", "Video Course Page");
                                break;
                            case 6:
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "Footer Navigation Card",
                                        "Switch Home Tabs", "Test Home Page");
                                break;
                            case 7:
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "Footer Navigation Card",
                                        "Switch Home Tabs", "Read Home Page");
                        }
                    } catch (Exception ex) {
                    }
                    return true;
                }

            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Creates a fragment per tab key, skipping IDs without one, and keeps every page alive by
    // setting the offscreen limit to the page count, so switching tabs does not recreate
    // fragments.
    private void setupViewPager() {
        viewPager.setPagingEnabled(false);
        pagerAdapter = new BottomBarAdapter(getSupportFragmentManager());

        for (Map.Entry<String, String> entry : tabsMap.getTabs().get(String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext()))).entrySet()) {
            Fragment fragment = createFragment(R.color.white, entry.getKey());

            if (fragment != null) {
                pagerAdapter.addFragments(fragment);
            }
        }

        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    handleActionButtons(position);
                } catch (Exception ex) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Maps the page position to a tab ID, updates the ask button for it, then per tab dismisses a
    // showing dialog and records a screen view. Throws if the map or position is invalid; the page
    // listener catches that.
    public void handleActionButtons(int position) throws Exception {

        int tabId = Integer.parseInt(tabsMap.getTabs().get(String.valueOf(
                LanguageManager.getLanguageMediumType(getApplicationContext()))).keySet().toArray()[position].toString());

        handleButtonVisibility(tabId);

        switch (tabId) {
            case 1: //study tab
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Study Home Page");
                break;

            case 3: //ask tab
                // Logged-out users on the ask tab get a back-key handler on the dialog instead of
                // a dismiss; logged-in users only record the screen view.
                if (!AccountCommon.IsLoggedIn(getApplicationContext())) {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode,
                                                 KeyEvent event) {
                                // When canHandleBackPress is already true, as onStart sets it,
                                // back reopens the home screen with DEFAULT_TAB_ID 4; otherwise
                                // the first back key only sets the flag. Returning true consumes
                                // every key, so the dialog never handles keys itself.
                                if (keyCode == KeyEvent.KEYCODE_BACK && canHandleBackPress) {
                                    Intent intent = new Intent(NewHomeActivity.this, NewHomeActivity.class);
                                    intent.putExtra(IntentConstants.DEFAULT_TAB_ID, 4);
                                    startActivity(intent);
                                } else {
                                    canHandleBackPress = true;
                                }
                                return true;
                            }
                        });
                    }
                } else {
                    AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(),
                            "Community Question List Page");
                }
                break;
            case 5: //practice tab
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Practice Home Page");
                break;
            case 4: //store tab
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Store Home Page");
                break;
            case 6: //test dashboard tab
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Test Home Page");
                break;
            case 7: //read tab
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Tells local listeners of arrowIconShow that the read tab is now in front.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("arrowIconShow"));

                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Read Home Page");
                break;
            default:
                break;

        }
    }

    // Only the ask tab (3) shows the floating ask button; each other listed tab removes any
    // tooltip and hides it, and an unlisted ID leaves the current state unchanged.
    public void handleButtonVisibility(int currentTabId) {
        switch (currentTabId) {
            case 1: //study tab
                try {
                    if (askButtonBuilder != null) {
                        Tooltip.make(this, askButtonBuilder).remove();
                        askButtonBuilder = null;
                    }

                    askButton.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;

            case 3: //ask tab
                try {
                    if (!CommonDataWrapper.getInstance().isCoachMarksShown("ask_answer_post_button") &&
                            !isDrawerOpen() && AccountCommon.IsLoggedIn(getApplicationContext())) {
                        // The tooltip appears only while its coach mark is unshown, the drawer is
                        // closed and the user is logged in; marking the coach mark shown stops it
                        // from reappearing.
                        Tooltip.make(this, askButtonBuilder = new ShowCoachMarks(this).showToolTip(askButton,
                                getString(R.string.ask_question_tt))).show();
                        CommonDataWrapper.getInstance().setCoachMarksShownTrue("ask_answer_post_button");
                    }

                    askButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Fall back to hiding the button
                    try {
                        if (askButtonBuilder != null) {
                            Tooltip.make(this, askButtonBuilder).remove();
                            askButtonBuilder = null;
                        }

                        askButton.setVisibility(View.GONE);
                    } catch (Exception ex) {
                    }
                }

                break;
            case 5: //practice tab
                try {
                    if (askButtonBuilder != null) {
                        Tooltip.make(this, askButtonBuilder).remove();
                        askButtonBuilder = null;
                    }

                    askButton.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;
            case 4: //store tab
                try {
                    if (askButtonBuilder != null) {
                        Tooltip.make(this, askButtonBuilder).remove();
                        askButtonBuilder = null;
                    }

                    askButton.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;
            case 6: //test dashboard tab
                try {
                    if (askButtonBuilder != null) {
                        Tooltip.make(this, askButtonBuilder).remove();
                        askButtonBuilder = null;
                    }

                    askButton.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;
            case 7: //read tab
                try {
                    if (askButtonBuilder != null) {
                        Tooltip.make(this, askButtonBuilder).remove();
                        askButtonBuilder = null;
                    }

                    askButton.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;
            case 67: //video course tab
                try {
                    if (askButtonBuilder != null) {
                        Tooltip.make(this, askButtonBuilder).remove();
                        askButtonBuilder = null;
                    }

                    askButton.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    if (askButtonBuilder != null) {
                        Tooltip.make(this, askButtonBuilder).remove();
                        askButtonBuilder = null;
                    }

                    askButton.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;
            default:
                break;

        }
    }

    // Maps a tab ID to a new fragment, returning null for any other ID, including a non-numeric
    // one whose parse exception is caught. setupViewPager skips nulls.
    @NonNull
    private Fragment createFragment(@ColorRes int resId, String identifier) {
        Fragment fragment = null;
        try {
            switch (Integer.parseInt(identifier)) {
                case 3: //ask tab
                    fragment = new HomepageTabCommunityFragment();
                    break;
                case 67: //video course tab
                    fragment = new VideoCourseWebViewFragment();
                    break;
                case 5: //practice tab
                    fragment = new PracticeTabFragment();
                    break;
                case 6: //test dashboard tab
                    // Uses the sub-tab index chosen by handleIntent, so the intent must be handled
                    // before tabs are built.
                    fragment = TestTabNewFragment.newInstance(testDashTabId);
                    break;
                case 7: //read tab
                    fragment = new ContentTabFragment();
                    break;
            }

            // Every created fragment receives the resolved color under the key color.
            if (fragment != null)
                fragment.setArguments(passFragmentArguments(fetchColor(resId)));
        } catch (Exception e) {
        }

        return fragment;
    }

    private int fetchColor(@ColorRes int color) {
        return ContextCompat.getColor(this, color);
    }

    @NonNull
    private Bundle passFragmentArguments(int color) {
        Bundle bundle = new Bundle();
        bundle.putInt("color", color);
        return bundle;
    }

    // Shows a bottom sheet with three sign-up choices, each opening NewLoginActivity with
    // is_from_youtube_activity set and the choice in youtube_clicked_option. The two social
    // options require a network connection and show a dialog without one; the register option does
    // not check.
    public void showRegisterPopup() {
        try {
            mBottomSheetDialog = new BottomSheetDialog(this);
            final View sheetView = getLayoutInflater().inflate(R.layout.signup_popup_layout, null);

            LinearLayout llFb = (LinearLayout) sheetView.findViewById(R.id.ll_fb_login);
            LinearLayout llGPlus = (LinearLayout) sheetView.findViewById(R.id.ll_gplus_login);
            LinearLayout llRegister = (LinearLayout) sheetView.findViewById(R.id.ll_register);
            ImageView ivClose = (ImageView) sheetView.findViewById(R.id.iv_close);

            mBottomSheetDialog.setContentView(sheetView);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }
            });

            llFb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!NetworkCommon.IsConnected(OTMainAPI.context)) {
                            UICommon.ShowDialog(OTMainAPI.context, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                            return;
                        }
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(NewHomeActivity.this, NewLoginActivity.class);
                        intent.putExtra("is_from_youtube_activity", true);
                        intent.putExtra("youtube_clicked_option", "facebook");
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            llGPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!NetworkCommon.IsConnected(OTMainAPI.context)) {
                            UICommon.ShowDialog(OTMainAPI.context, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                            return;
                        }
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(NewHomeActivity.this, NewLoginActivity.class);
                        intent.putExtra("is_from_youtube_activity", true);
                        intent.putExtra("youtube_clicked_option", "gplus");
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            llRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(NewHomeActivity.this, NewLoginActivity.class);
                        intent.putExtra("is_from_youtube_activity", true);
                        intent.putExtra("youtube_clicked_option", "register");
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            mBottomSheetDialog.show();
        } catch (Exception e) {

        }
    }

    public void setupBottomNavBehaviors() {
        bottomNavigation.setTranslucentNavigationEnabled(false);
    }

    // Styling failures are swallowed, leaving the navigation bar with its library defaults.
    private void setupBottomNavStyle() {
        try {
            // Set background color
            bottomNavigation.setDefaultBackgroundColor(fetchColor(R.color.bgWhiteCard));

            // Change colors
            bottomNavigation.setAccentColor(fetchColor(R.color.accentColor));
            bottomNavigation.setInactiveColor(fetchColor(R.color.primaryTextColor));

            bottomNavigation.setColoredModeColors(fetchColor(R.color.bgWhiteCard),
                    fetchColor(R.color.accentColor));

            bottomNavigation.setColored(false);

            // Titles are always shown, not only for the selected item
            bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        } catch (Exception ex) {
        }

    }

    // Adds one navigation item per tab key in key order, titled with the map value; tab IDs
    // without their own icon use the test icon. An empty map adds none.
    private void addBottomNavigationItems() {
        try {
            LinkedHashMap<String, String> tabs = tabsMap.getTabs().get(String.valueOf(
                    LanguageManager.getLanguageMediumType(getApplicationContext())));
            if (tabs.size() > 0) {
                for (Map.Entry<String, String> entry : tabs.entrySet()) {
                    AHBottomNavigationItem bottomItem;
                    // test icon unless the tab has its own
                    int imageResourceId = R.drawable.test_ic;

                    switch (Integer.parseInt(entry.getKey())) {
                        case 3: //ask tab
                            imageResourceId = R.drawable.discuss_ic;
                            break;
                        case 67: //video course tab
                            imageResourceId = R.drawable.video_course_tab_icon;
                            break;
                        case 5: //practice tab
                            imageResourceId = R.drawable.practice_ic;
                            break;
                        case 7: //read tab
                            imageResourceId = R.drawable.read_ic;
                            break;
                        default:
                            break;
                    }
                    bottomItem = new AHBottomNavigationItem(entry.getValue(), imageResourceId);
                    bottomNavigation.addItem(bottomItem);
                }
            }
        } catch (Exception ex) {
        }
    }

    // Runs a login network call off the main thread and reports back through eventBus, storing
    // results in activity fields that the main-thread handler reads. On failure, DIRECT_LOGIN and
    // VERIFY_OTP clear their result and still post their event so the UI can recover; a failed OTP
    // request posts nothing.
    public class LoginThread extends Thread {

        public int threadPurpose;
        public String otpString;
        public SessionExpiredLoginData sessionExpiredLoginData;

        public LoginThread(int i) {
            threadPurpose = i;
        }

        public LoginThread(int verifyOtp, String otp, SessionExpiredLoginData sessionExpiredLoginData) {
            threadPurpose = verifyOtp;
            otpString = otp;

            this.sessionExpiredLoginData = sessionExpiredLoginData;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Purposes are checked in order; an unknown purpose does nothing and posts no
                // event.
                if (threadPurpose == DIRECT_LOGIN) { // refresh token
                    SendToNewApi sendToNewApiDirectLogin = new SendToNewApi(getApplicationContext());
                    signinActivityData = sendToNewApiDirectLogin.refreshToken(AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext()));
                    eventBus.post(new EventBusContext(AFTER_DIRECT_LOGIN));

                } else if (threadPurpose == DIRECT_LOGIN_WITH_OTP) {
                    SendToNewApi sendToNewApiDirectLogin = new SendToNewApi(getApplicationContext());
                    sendToNewApiDirectLogin.requestOtpForDirectLogin(AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext()));
                    eventBus.post(new EventBusContext(AFTER_REQUEST_OTP));

                } else if (threadPurpose == VERIFY_OTP) {
                    SendToNewApi sendToNewApiDirectLogin = new SendToNewApi(getApplicationContext());
                    // The result is kept in otpResponseData; the posted event carries the dialog
                    // views so the handler can update the right dialog.
                    otpResponseData = sendToNewApiDirectLogin.verifyEmailByOtp(AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext()), otpString);
                    eventBus.post(new EventBusContext(AFTER_VERIFY_OTP, sessionExpiredLoginData));
                }
            } catch (Exception ex) {
                if (threadPurpose == DIRECT_LOGIN) {
                    signinActivityData = null;
                    eventBus.post(new EventBusContext(AFTER_DIRECT_LOGIN));
                } else if (threadPurpose == VERIFY_OTP) {
                    otpResponseData = null;
                    eventBus.post(new EventBusContext(AFTER_VERIFY_OTP, sessionExpiredLoginData));
                }
            }
        }

    }

    // A null input gives an empty string, and a one-character input comes back unchanged because
    // the loop bound is length minus one.
    public String getStarEncodedString(String input) throws Exception {
        if (input == null)
            return "";

        // Each pass masks only the character at index i, and the last character is never picked.
        // Example: "user@mail" masks indices 0, 3 and 6 and becomes "*se*@m*il".
        StringBuilder masked = new StringBuilder(input);
        for (int i = 0; i < input.length() - 1; i += 3) {
            masked.setCharAt(i, '*');
        }
        return masked.toString();
    }

    // Runs home-page setup in three parts: on this thread it works out which upcoming exams to
    // suggest, it posts a runnable that builds examMap and repairs the selected exam on the main
    // thread, and for LOAD_DATA it loads tabsMap, updates the next-tab setting and starts the
    // referrer client. It finally posts requestType as an event; both the runnable and the event
    // go through the main looper, the runnable first.
    public class ConfigureHomePage extends Thread {
        public int requestType;

        public ConfigureHomePage(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void run() {
            super.run();
            try {
                int selectedExam = AccountCommon.getSelectedExamExamId(getApplicationContext());

                // The card exam ID is set first and reset to 0 below when nothing remains to
                // suggest.
                CommonDataWrapper.getInstance().setExamIdToHandleFollowUnfollowCard(selectedExam);

                ArrayList<String> list = getAllUpcomingForAnExam(selectedExam);
                ArrayList<String> refusedUpcoming = CommonDataWrapper.getInstance().getRefusedIds();
                ArrayList<String> alreadyFollowedExam = AccountCommon.getUpcomingExamChoice(getApplicationContext());
                boolean foundUpcomingToFollow = false;
                LinkedHashMap<String, String> upcomingToFollowMap = new LinkedHashMap<>();
                // Each upcoming exam that is neither followed nor refused is added, and the
                // growing map is saved as JSON each time, so the last save holds all candidates.
                // Example: upcoming 11 and 12 with 11 followed and none refused saves only 12 with
                // its name.
                for (String entry : list) {
                    if (!alreadyFollowedExam.contains(entry) && !refusedUpcoming.contains(entry)) {
                        foundUpcomingToFollow = true;
                        upcomingToFollowMap.put(entry, AccountCommon.getUpcomingExamNameById(Integer.parseInt(entry)));
                        String upcomingToFollowExams = new Gson().toJson(upcomingToFollowMap);
                        CommonDataWrapper.getInstance().setUpcomingIdToFollow(upcomingToFollowExams);

                    }
                }

                if (!foundUpcomingToFollow) {
                    CommonDataWrapper.getInstance().setExamIdToHandleFollowUnfollowCard(0);
                }


                Handler mainHandler = new Handler(getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int selectedExam = AccountCommon.getSelectedExamExamId(getApplicationContext());
                            OnboardingDefaultList obDefaultList = OnboardingWrapper.getInstance().getOnboardingData();
                            String medium = String.valueOf(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));

                            examMap = new LinkedHashMap<>();

                            // Merges the exam maps of every state for the current medium; a
                            // repeated exam ID takes the later name but keeps its first position
                            // in the map.
                            for (Map.Entry<String, OnboardingDefaultList.ExamStateData> entry : obDefaultList.getDefaultList().get(medium).getExamStateData().entrySet()) {
                                if (obDefaultList.getDefaultList().get(medium).getExamStateData().get(entry.getKey()) != null) {
                                    examMap.putAll(obDefaultList.getDefaultList().get(medium).getExamStateData().get(entry.getKey()).getExamMap());
                                }

                            }

                            if (requestType == LOAD_DATA) {

                                // With exam data present the spinner is built at once; otherwise,
                                // when connected, onboarding data is synced and the map rebuilt
                                // before building the spinner.
                                if (examMap != null && examMap.size() > 0) {
                                    setSpinner();

                                } else {
                                    if (NetworkCommon.IsConnected(getApplicationContext())) {
                                        SendToNewApi sendToNewApiDirectLogin = new SendToNewApi(getApplicationContext());
                                        sendToNewApiDirectLogin.syncOnboardingData();
                                        obDefaultList = OnboardingWrapper.getInstance().getOnboardingData();
                                        examMap = new LinkedHashMap<>();
                                        for (Map.Entry<String, OnboardingDefaultList.ExamStateData> entry : obDefaultList.getDefaultList().get(medium).getExamStateData().entrySet()) {
                                            if (obDefaultList.getDefaultList().get(medium).getExamStateData().get(entry.getKey()) != null) {
                                                examMap.putAll(obDefaultList.getDefaultList().get(medium).getExamStateData().get(entry.getKey()).getExamMap());
                                            }

                                        }
                                        setSpinner();
                                    }
                                }
                            }

                            // The exam counts as missing when its ID is below 1, or when a
                            // non-empty map lacks it; an empty map leaves a positive ID in place.
                            boolean examExists = true;
                            if (selectedExam < 1) {
                                examExists = false;
                            } else {
                                if (examMap != null && examMap.size() > 0)
                                {
                                    if (examMap.get(String.valueOf(selectedExam)) == null) {
                                        examExists = false;
                                    }
                                }
                            }
                            // Falls back to the first earlier choice that is in the map, or else
                            // the first exam in map order. Example: selected 9 is missing, choices
                            // are 4 and 12, and only 12 is in the map, so 12 is selected, saved
                            // and appended to the choices.
                            if (!examExists) {
                                ArrayList<Integer> list = AccountCommon.getExamChoice(getApplicationContext());
                                boolean alternateExamChoiceExist = false;
                                for (Integer entry : list) {
                                    if (examMap != null && examMap.size() > 0)
                                    {
                                        if (examMap.get(String.valueOf(entry)) != null) {
                                            alternateExamChoiceExist = true;
                                            selectedExam = entry;
                                            selctedExamId = entry;
                                            break;
                                        }
                                    }
                                }
                                if (!alternateExamChoiceExist && examMap != null && examMap.size() > 0) {

                                    selectedExam = Integer.parseInt(examMap.keySet().toArray()[0].toString());
                                    selctedExamId = selectedExam;
                                }

                                AccountCommon.SetSelectedExamId(getApplicationContext(), selectedExam);
                                list.add(selectedExam);
                                AccountCommon.SetExamChoice(getApplicationContext(), list);

                                ArrayList<String> upcomingForAnExam = getAllUpcomingForAnExam(selectedExam);
                                ArrayList<String> selectedUpcoming = new ArrayList<>();
                                // The first upcoming exam becomes the followed one; if the exam
                                // has none, get(0) throws and the catch below ends the runnable.
                                selectedUpcoming.add(upcomingForAnExam.get(0));
                                AccountCommon.setUpcomingExamChoice(getApplicationContext(), selectedUpcoming);
                            }

                            // When the user follows none of this exam's upcoming exams, the first
                            // one is appended, but only to a follow list that already has entries.
                            if (selectedExam > 0) {
                                if (checkNumberOfExamdSelected(AccountCommon.getSelectedExamExamId(getApplicationContext())) == 0) {

                                    ArrayList<String> upcomingFollowed = getAllUpcomingForAnExam(selectedExam);
                                    if (upcomingFollowed != null && upcomingFollowed.size() > 0) {
                                        ArrayList<String> upcomingIds = AccountCommon.getUpcomingExamChoice(getApplicationContext());
                                        if (upcomingIds != null && upcomingIds.size() > 0)
                                        {
                                            upcomingIds.add(upcomingFollowed.get(0));
                                            AccountCommon.setUpcomingExamChoice(getApplicationContext(), upcomingIds);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                };
                mainHandler.post(myRunnable);

                if (requestType == LOAD_DATA) {

                    // Assigned on this background thread; the main thread reads it only after the
                    // LOAD_DATA event posted below.
                    tabsMap = MyTyariDataWrapper.getInstance().getHomeTabList();
                    // Saves the tab position to open next time, using the map just loaded.
                    setNextTabLogic();

                    try {
                        // The client is created once; later LOAD_DATA runs reuse the existing
                        // instance.
                        if (mReferrerClient == null) {
                            Context context = getApplicationContext();
                            if (context == null) {
                                throw new IllegalArgumentException(
                                        "Please provide a valid Context.");
                            }
                            mReferrerClient = InstallReferrerClient.newBuilder(context).build();
                            mReferrerClient.startConnection(NewHomeActivity.this);
                        }

                    } catch (RuntimeException e) {

                    }
                }

                // Reloads the stored exam ID before posting, so main-thread handlers see the value
                // after any changes.
                selctedExamId = AccountCommon.getSelectedExamExamId(getApplicationContext());
                eventBus.post(new EventBusContext(requestType));
            } catch (Exception e) {
            }

        }
    }

    // Stores the position to open on the next launch based on the remote setting type. A rotates:
    // with 4 tabs, position 1 becomes 2 and position 3 wraps to 0. C uses the configured tab ID, D
    // picks by hour, and any other type keeps the current page. Since this runs on LOAD_DATA and
    // in onDestroy, A advances twice per activity lifetime.
    private void setNextTabLogic() {
        try {
            if (new RemoteConfigCommon().nextTabToOpenSettingType().equalsIgnoreCase("A")) {

                int currentTab = CommonDataWrapper.getInstance().nextTabToOpen();

                if (tabsMap.getTabs() != null && tabsMap.getTabs()
                        .get(String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext()))) != null)
                {
                    if (currentTab < tabsMap.getTabs()
                            .get(String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext()))).size() - 1) {
                        CommonDataWrapper.getInstance().saveNextTabToOpen(currentTab + 1);
                    } else {
                        CommonDataWrapper.getInstance().saveNextTabToOpen(0);
                    }
                } else {
                    CommonDataWrapper.getInstance().saveNextTabToOpen(0);
                }
            } else if (new RemoteConfigCommon().nextTabToOpenSettingType().equalsIgnoreCase("C")) {
                // An ID not in the map stores -1, which getTab treats as no preference.
                CommonDataWrapper.getInstance().saveNextTabToOpen(getPositionOfAnyTabId(new RemoteConfigCommon().defaultTabToOpenSetting()));
            } else if (new RemoteConfigCommon().nextTabToOpenSettingType().equalsIgnoreCase("D")) {

                int hourOfDay = DateTimeHelper.getCurrentHour(getApplicationContext());

                // Hours 6 to 12 pick tab 7, 13 to 22 pick tab 6, and 23 to 5 pick tab 5; for
                // example 14:00 gives tab 6's position.
                if (hourOfDay >= 6 && hourOfDay <= 12) {
                    CommonDataWrapper.getInstance().saveNextTabToOpen(getPositionOfAnyTabId(7));

                } else if (hourOfDay > 12 && hourOfDay <= 22) {
                    CommonDataWrapper.getInstance().saveNextTabToOpen(getPositionOfAnyTabId(6));

                } else {
                    CommonDataWrapper.getInstance().saveNextTabToOpen(getPositionOfAnyTabId(5));

                }
            } else {
                CommonDataWrapper.getInstance().saveNextTabToOpen(viewPager.getCurrentItem());
            }
        } catch (Exception ex) {
        }
    }

    // Loads the stored profile when none is in memory, parses the mapping list if missing, and
    // fetches the full profile from the server when the user record, contact number or email is
    // absent or the email is empty and a network is available.
    public class ConfigureProfile extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                if (UserProfileData.getInstance().getUserData() == null) {
                    UserDataWrapper.getInstance().getProfile();

                    CommonDataWrapper.getInstance().getMappingList();
                    if (MappingList.getInstance().getMappingData() == null) {
                        ProfileCommon profileCommon = new ProfileCommon(getApplicationContext());
                        profileCommon.parseMappingList();
                    }


                    UserProfileData userProfileData = UserProfileData.getInstance();
                    Objects.toString(userProfileData);
                    if (userProfileData.getUserData() == null || userProfileData.getUserData().getCustomer() == null ||
                            userProfileData.getUserData().getCustomer().getContact_num() == null
                            || userProfileData.getUserData().getCustomer().getEmail() == null || userProfileData.getUserData().getCustomer().getEmail().equals("")) {
                        if (NetworkCommon.IsConnected(getApplicationContext())) {
                            SendToNewApi profileAPIClass = new SendToNewApi(getApplicationContext());
                            profileAPIClass.syncUserCompleteProfile(100);
                            UserDataWrapper.getInstance().getProfile();
                        }
                    }
                }

            } catch (Exception ex) {
            }
        }
    }

    // Loads cached upcoming exams and, only when none are in memory afterwards, fetches them from
    // the server and loads again.
    public class ConfigureUpcomingExams extends Thread {
        @Override
        public void run() {
            super.run();
            try {

                CommonDataWrapper.getInstance().getUpcomingExam();
                if (UpcomingExamsList.getInstance().getUpcomingExamsData() == null) {
                    SendToNewApi sendToNewApiDirectLogin = new SendToNewApi(getApplicationContext());
                    sendToNewApiDirectLogin.syncUpcomingExamDataCloudFront();
                    CommonDataWrapper.getInstance().getUpcomingExam();
                }

            } catch (Exception ex) {
            }
        }
    }

    // Serves spinner rows straight from examMap by position, so the map must be filled before the
    // adapter is attached. getItem returns null and getItemId 0, so callers work with positions
    // only.
    public class ExamSpinnerAdapter extends BaseAdapter {

        public ExamSpinnerAdapter(Context context) {
            LayoutInflater.from(context);
        }


        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            View v = null;

            // Dropdown rows use the night layout when night mode is enabled.
            if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                v = getLayoutInflater().inflate(R.layout.spinner_item_home_night, parent, false);
            } else {
                v = getLayoutInflater().inflate(R.layout.spinner_item_home, parent, false);
            }

            TextView text = (TextView) v.findViewById(R.id.examSpinner);
            LinearLayout examItemLayout = (LinearLayout) v.findViewById(R.id.spinnerItemLyt);
            text.setText(examMap.get(examMap.keySet().toArray()[position]));

            return v;
        }

        /**
         * The collapsed spinner shows the exam name at the selected position using its own
         * selected-item layout.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            synchronized (this) {
                v = getLayoutInflater().inflate(R.layout.spinner_item_home_selected, parent, false);
                TextView text = (TextView) v.findViewById(R.id.spinnerSelected);
                text.setText(examMap.get(examMap.keySet().toArray()[position]));
            }
            return v;
        }

        /**
         * Throws if examMap is null; setSpinner attaches the adapter only after the map is built.
         */
        public int getCount() {
            return examMap.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

    }

    // Counts the followed upcoming exams whose exam type matches examId; any error, such as
    // missing upcoming data, yields 0.
    public int checkNumberOfExamdSelected(int examId) {
        int selectedInExam = 0;
        try {
            CommonDataWrapper.getInstance().getUpcomingExam();
            ArrayList<String> upcomingChoiceList = AccountCommon.getUpcomingExamChoice(getApplicationContext());


            for (Map.Entry<String, UpcomingExamItems> upcomingEntry : UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().entrySet()) {
                if (upcomingEntry.getValue().getExamTypeId() == examId &&
                        upcomingChoiceList.contains(upcomingEntry.getKey())) {
                    selectedInExam++;
                }
            }
        } catch (Exception ex) {
        }

        return selectedInExam;
    }


    // Collects the IDs of upcoming exams belonging to examId. It has no catch of its own, so
    // missing upcoming data throws to the caller, whose catch ends its work.
    public ArrayList<String> getAllUpcomingForAnExam(int examId) {
        ArrayList<String> upcomingList = new ArrayList<>();
        CommonDataWrapper.getInstance().getUpcomingExam();
        for (Map.Entry<String, UpcomingExamItems> upcomingEntry : UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().entrySet()) {
            if (upcomingEntry.getValue().getExamTypeId() == examId) {
                upcomingList.add(upcomingEntry.getKey());
            }
        }

        return upcomingList;
    }

    // Back handling goes in order: reload the ad, let the video web view go back, pop the fragment
    // back stack, hide the progress overlay, and only then start the exit flow. Each step that
    // acts returns early.
    @Override
    public void onBackPressed() {

        try {
            adContainer.getmInterstitialAd(getApplicationContext());
        } catch (Exception ex) {
        }

        // Let the video course web view go back first
        try {
            if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof VideoCourseWebViewFragment) {
                if ((((VideoCourseWebViewFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).webView) != null
                        && ((VideoCourseWebViewFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).webView.canGoBack()) {
                    ((VideoCourseWebViewFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).webView.goBack();
                    return;
                }
            }
        } catch (Exception ex) {
        }

        // Popbackstack
        try {
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                // The back stack is popped only once an exam is selected; with exam ID 0 the user
                // is asked to pick one and stays.
                if (AccountCommon.getSelectedExamExamId(getApplicationContext()) != 0) {
                    fragmentManager.popBackStack();
                    ObjectAnimator rotate = ObjectAnimator.ofFloat(arrowExamChange, "rotation", 180f, 0f);
                    rotate.setDuration(500);
                    rotate.start();
                    arrowExamChange.setTag(0);

                    // If the selection changed while the stack was open, the home configuration
                    // reloads for the new exam.
                    if (selctedExamId != AccountCommon.getSelectedExamExamId(getApplicationContext())) {
                        selctedExamId = AccountCommon.getSelectedExamExamId(getApplicationContext());
                        ConfigureHomePage configureHomePage = new ConfigureHomePage(LOAD_DATA);
                        configureHomePage.start();
                    }

                    UploadOnboardingThread uploadOnboardingThread = new UploadOnboardingThread(getApplicationContext(), eventBus);
                    uploadOnboardingThread.start();
                    return;
                } else {
                    UICommon.ShowToast(this, getString(R.string.select_default_exam));
                    return;
                }
            }
        } catch (Exception ex) {
        }


        // Progressbar
        if (isProgressVisible) {
            showHideCustomProgressDialog(false);
        } else {
            try {
                // Exit Dialog
                if (new RemoteConfigCommon().getAppExitDialogStatus() == 2) {
                    showAppExitInterstitials();
                } else {
                    showAppExitDialog();
                }
            } catch (Exception ex) {

            }
        }
    }

    // Builds the exit dialog, optionally with a recommended next-test card. The Yes button closes
    // the app, No keeps it open, and closing the dialog any other way within three seconds also
    // closes the app. Failures inside the card block only hide the card.
    private void showAppExitDialog() {

        try {
            if (adContainer == null) {
                adContainer = new AdInterstitialContainer();
            }
            adContainer.getmInterstitialAd(getApplicationContext());
        } catch (Exception e) {
        }


        try {
            View dialogLayout = getLayoutInflater().inflate(R.layout.app_exit_dialog, null);
            TextView exitHeaderText = dialogLayout.findViewById(R.id.exit_header_dynamic_cards);
            TextView exitYesBtn = dialogLayout.findViewById(R.id.btn_cancel);
            TextView exitNoBtn = dialogLayout.findViewById(R.id.btn_ok);
            exitHeaderText.setText(getString(R.string.app_close_toast));

            View cardLayout = dialogLayout.findViewById(R.id.cardLayout);
            TextView addReminderButton = dialogLayout.findViewById(R.id.addReminderNA);

            cardLayout.setVisibility(View.GONE);
            // The card is shown only when the selected exam has a default product and a next test
            // is found for it.
            int productId = 0;
            try {
                productId = CommonDataWrapper.getInstance().getDefaultProductIdForSelectedUpcomingExamId(AccountCommon.getSelectedExamExamId(OTMainAPI.context));
                if (productId > 0) {
                    testRowItem = MockTestCommon.getNextActivityTest(OTMainAPI.context, productId);
                }

                if (testRowItem != null) {
                    cardLayout.setVisibility(View.VISIBLE);
                    TextView contentCategoryName = (TextView) dialogLayout.findViewById(R.id.topHeader);
                    TextView headerDynamicCard = (TextView) dialogLayout.findViewById(R.id.header_dynamic_cards);
                    contentCategoryName.setText(getString(R.string.recommended));
                    TextView activityInfo = (TextView) dialogLayout.findViewById(R.id.activity_info);
                    TextView startTestButton = (TextView) dialogLayout.findViewById(R.id.startTest);
                    headerDynamicCard.setTextColor(getResources().getColor(R.color.white));
                    headerDynamicCard.setText(testRowItem.getTestName());
                    // Joins question count and duration with vertical bars, adding marks only when
                    // total marks exceed zero.
                    String textToSet = testRowItem.getNum_questions() + " " + getString(R.string.questions) + " | " + testRowItem.getTime_duration() + " Mins";
                    if (testRowItem.getTotalMarks() > 0.0f) {
                        textToSet = textToSet + " | " + Utils.displayRound(testRowItem.getTotalMarks()) + " Marks";
                    }
                    activityInfo.setText(textToSet);

                    startTestButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent activitiesTestListIntent = new Intent(NewHomeActivity.this, NewTestListActivity.class);
                            activitiesTestListIntent.putExtra(IntentConstants.PRODUCT_ID, testRowItem.productId);
                            startActivity(activitiesTestListIntent);
                            try {
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),
                                        "Benchmarking", "Start Next Test", testRowItem.getTestName());
                            } catch (Exception ex) {
                            }
                        }
                    });

                    // Add Reminder click listener
                    if (CommonDataWrapper.getInstance().needToShowNextActivityReminders(testRowItem.getProductId())) {
                        // The reminder link appears only when reminders are needed for this
                        // product, and a next-test reminder is also scheduled at that point.
                        addReminderButton.setPaintFlags(addReminderButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        addReminderButton.setVisibility(View.VISIBLE);
                        addReminderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UICommon.setReminderNextActivity(NewHomeActivity.this, testRowItem);
                            }
                        });

                        // Remind for next test activity
                        EngagementCommon.remindForNextTestActivity(this, testRowItem.getTestName(),
                                testRowItem.getProductId());
                    } else {
                        addReminderButton.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {

            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final AlertDialog exitDialog = builder.create();
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setView(dialogLayout);
            // Reset on each showing so a new dialog starts in the close-on-dismiss state.
            exitApp = true;
            exitNoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismissing so the dismiss listener keeps the app open.
                    exitApp = false;
                    exitDialog.dismiss();
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "App Exit", "Exit Intent", "No");

                }
            });

            exitYesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the app first, then shows an interstitial when remote config sets
                    // exit ads to 1.
                    appClose();
                    if (new RemoteConfigCommon().getAppExitAds() == 1) {
                        try {
                            if (adContainer == null) {
                                adContainer = new AdInterstitialContainer();
                            }
                            adContainer.showInterstitialAd(getApplicationContext());
                        } catch (Exception e) {

                        }
                    }
                }
            });

            android.os.Handler handler = new android.os.Handler();

            // After 3000 ms dismissal no longer closes the app; a back press inside that window
            // dismisses the dialog and exits.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp = false;
                }
            }, 3000);


            exitDialog.show();

            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (exitApp) {
                        dialog.dismiss();
                        appClose();
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "App Exit", "Exit Intent", "Yes");
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    // Runs after each invalidateOptionsMenu, so the inbox count and plus badge refresh on every
    // resume.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        inboxCount(menu);
        handlePlusBadge(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    // Shows the unread inbox count only when above zero; tapping resets the stored count to 0,
    // hides the badge and opens the notification center.
    public void inboxCount(Menu menu) {
        try {
            final RelativeLayout view = (RelativeLayout) MenuItemCompat.getActionView(menu.findItem(R.id.my_inbox));
            inboxCount = (TextView) view.findViewById(R.id.inbox_count);

            if (OTPreferenceManager.instance().getInboxItemCount() > 0) {
                inboxCount.setVisibility(View.VISIBLE);
                inboxCount.setText("" + OTPreferenceManager.instance().getInboxItemCount());
            } else {
                inboxCount.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OTPreferenceManager.instance().setInboxItemCount(false, 0);
                    inboxCount.setVisibility(View.GONE);
                    Intent inboxIntent = new Intent(NewHomeActivity.this, NotificationCenterActivity.class);
                    inboxIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inboxIntent);

                    try {
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "Notification Center", "View All Notifications", "View All Notifications");

                    } catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {
        }
    }

    // Plus users see the badge that opens the plus dashboard; others see the join layout that
    // opens the premium landing page. Both clicks log the current exam name.
    public void handlePlusBadge(Menu menu)
    {
        try {
            final RelativeLayout view = (RelativeLayout) MenuItemCompat.getActionView(menu.findItem(R.id.plusLyt));
            final ImageView plusBadgeImage = (ImageView) view.findViewById(R.id.plusBtn);
            final LinearLayout nonPlusLayout = (LinearLayout) view.findViewById(R.id.nonplusBtn);

            if (new IxsaNoPlus().isUserPlus()) {
                plusBadgeImage.setVisibility(View.VISIBLE);
                nonPlusLayout.setVisibility(View.GONE);
            } else {
                plusBadgeImage.setVisibility(View.GONE);
                nonPlusLayout.setVisibility(View.VISIBLE);
            }

            plusBadgeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NewHomeActivity.this, PlusDashBoardActivity.class);
                    startActivity(intent);

                    try {
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "Header Navigation", "View Plus Details", examMap.get(String.valueOf(selctedExamId)));

                    } catch (Exception e) {

                    }
                }
            });

            nonPlusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NewHomeActivity.this, PremiumLandingActivity.class);
                    startActivity(intent);

                    try {
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "Header Navigation", "Join Plus", examMap.get(String.valueOf(selctedExamId)));

                    } catch (Exception e) {

                    }
                }
            });
        }catch (Exception ex){

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.home_menu_common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Does nothing until setSpinner has assigned the spinner.
    public void openSpinner() {
        if (spinner != null) {
            spinner.performClick();
        }
    }

    // Saves the next tab to open before teardown, then clears the click singleton.
    @Override
    public void onDestroy() {
        try {
            setNextTabLogic();
            ClicksSingleton.destroyInstance();
        } catch (Exception ex) {

        }

        super.onDestroy();
    }

    // Code 0 is the referrer API's OK response. Text after the first referral_code% marker becomes
    // the code; for a referrer of a&referral_code%XYZ the code is XYZ, and the split limit of 2
    // keeps any later markers inside it. The connection is closed once read.
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == 0) {
            try {
                ReferrerDetails response = mReferrerClient.getInstallReferrer();
                String referrerUrl = response.getInstallReferrer();
                String refCode = "";
                if (referrerUrl.trim().contains("referral_code%")) {
                    refCode = (referrerUrl.split("referral_code%", 2))[1];
                }
                // End the connection
                mReferrerClient.endConnection();

                // Validate the user entered code
                if (refCode.trim() == "" || refCode.trim().length() == 0) {

                } else {
                    // A blank code is ignored, and only logged-in users have a code handled.
                    if (AccountCommon.IsLoggedIn(getApplicationContext()))
                        handleRefCode(refCode);
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // Acts only when no referred-by code is stored. The incoming code is kept as the temporary
    // code only if none is stored yet, so the first code received wins; with a network, validation
    // starts with the stored temporary code and reports back as VALIDATE_USER_ENTERED_CODE.
    private void handleRefCode(String refCode) {

        if (AccountCommon.getReferredByCode(getApplicationContext()).trim().equals("") && AccountCommon.getReferredByCode(getApplicationContext()).trim().length() == 0) {
            if (AccountCommon.getTempRefCode(getApplicationContext()).trim().equals("") && AccountCommon.getTempRefCode(getApplicationContext()).trim().length() == 0) {
                AccountCommon.setTempRefCode(getApplicationContext(), refCode);
            }
            if (!NetworkCommon.IsConnected(getApplicationContext())) {
                return;
            }

            ReferralThread referralThread = new ReferralThread(VALIDATE_USER_ENTERED_CODE, getApplicationContext(),
                    AccountCommon.getTempRefCode(getApplicationContext()).trim(), eventBus);
            referralThread.start();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

    // Needs a network; remote config chooses the in-app player or an ACTION_VIEW intent for the
    // video's watch URL.
    public void startVideo(String videoId) {
        try {

            if (!NetworkCommon.IsConnected(OTMainAPI.context)) {
                UICommon.ShowDialog(OTMainAPI.context,
                        getString(R.string.internet_connection),
                        getString(R.string.no_internet_connection));
                return;
            }

            if (new RemoteConfigCommon().isNativeYoutubePlayer()) {
                Intent intent = new Intent(this, OtYoutubeVidPlayerActivity.class);
                intent.putExtra("video_id", videoId);
                startActivity(intent);
            } else {
                String url = "https://www.youtube.com/watch?v=" + videoId;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        } catch (Exception ex) {

        }
    }

    // Shows the referral introduction once, and only after the bottom-bar coach mark has been
    // shown.
    private void showReferrdialog() {
        if (!CommonDataWrapper.getInstance().isReferrdialogSHown()) {
            if (CommonDataWrapper.getInstance().isCoachMarksShown("bottom_bar")) {
                showReferralDialog();
            }
        }
    }

    // Fills the referral dialog with the remote discount amount in place of 100 and bolds the plan
    // name, the amount and a payment label. If a marked text is missing, indexOf gives -1, setSpan
    // throws, the catch ends the method and the shown flag stays unset. Example: amount 50 bolds
    // the three characters ₹50.
    public void showReferralDialog() {
        try {

            View referralDialogLayout = getLayoutInflater().inflate(R.layout.referral_intro_layout, null);
            TextView tv_one = referralDialogLayout.findViewById(R.id.tv_one);
            TextView tv_two = referralDialogLayout.findViewById(R.id.tv_two);
            TextView tv_three = referralDialogLayout.findViewById(R.id.tv_three);
            Button btn_invite_contacts = referralDialogLayout.findViewById(R.id.btn_invite_contacts);

            // These plain texts are replaced below by spanned versions of the same strings.
            tv_two.setText(getString(R.string.your_friend_gets).replace("100", new RemoteConfigCommon().getReferral_discount_amount()));
            tv_three.setText(getString(R.string.you_earn).replace("100", new RemoteConfigCommon().getReferral_discount_amount()));

            AlertDialog.Builder referralDialogBuilder = new AlertDialog.Builder(this);
            referralDialog = referralDialogBuilder.create();
            referralDialog.setView(referralDialogLayout);
            referralDialog.setCanceledOnTouchOutside(false);
            btn_invite_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    referralDialog.dismiss();
                    if (!AccountCommon.IsLoggedIn(getApplicationContext())) {
                        Intent intent = new Intent(NewHomeActivity.this, NewLoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(NewHomeActivity.this, ReferralActivity.class);
                        startActivity(intent);
                    }
                }
            });

            String string = getString(R.string.your_friend_gets).replace
                    ("100", new RemoteConfigCommon().getReferral_discount_amount());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

            /* setting span for PLUs*/
            StyleSpan spiedText = new StyleSpan(Typeface.BOLD);
            int startIndexOfPlus = string.indexOf("TyariPLUS");
            // Nine is the length of the plan name being bolded.
            spannableStringBuilder.setSpan(spiedText, startIndexOfPlus, startIndexOfPlus + 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            /* setting span for amount*/
            StyleSpan spiedTextAmount = new StyleSpan(Typeface.BOLD);
            int startIndexOfAmount = string.indexOf("₹" + new RemoteConfigCommon().getReferral_discount_amount());
            spannableStringBuilder.setSpan(spiedTextAmount, startIndexOfAmount, startIndexOfAmount + ("₹" + new RemoteConfigCommon().getReferral_discount_amount()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.buy_now_green));
            spannableStringBuilder.setSpan(foregroundColorSpan, startIndexOfAmount, startIndexOfAmount + ("₹" + new RemoteConfigCommon().getReferral_discount_amount()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tv_two.setText(spannableStringBuilder);

            string = getString(R.string.you_earn).replace("100", new RemoteConfigCommon().getReferral_discount_amount());
            spannableStringBuilder = new SpannableStringBuilder(string);

            /* setting span for PayTM */
            spiedText = new StyleSpan(Typeface.BOLD);
            startIndexOfAmount = string.indexOf("PayTM");
            // Five is the length of the payment label being bolded.
            spannableStringBuilder.setSpan(spiedText, startIndexOfAmount, startIndexOfAmount + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            /* setting span for amount */
            spiedTextAmount = new StyleSpan(Typeface.BOLD);
            startIndexOfAmount = string.indexOf("₹" + new RemoteConfigCommon().getReferral_discount_amount());
            spannableStringBuilder.setSpan(spiedTextAmount, startIndexOfAmount, startIndexOfAmount + ("₹" + new RemoteConfigCommon().getReferral_discount_amount()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.buy_now_green));
            spannableStringBuilder.setSpan(foregroundColorSpan, startIndexOfAmount, startIndexOfAmount + ("₹" + new RemoteConfigCommon().getReferral_discount_amount()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tv_three.setText(spannableStringBuilder);

            referralDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;

            referralDialog.show();
            // Marked shown only after show succeeds, so an earlier failure lets the dialog try
            // again next time.
            CommonDataWrapper.getInstance().setReferrDialogShownTrue();
        } catch (Exception ex) {
        }
    }

    // Opens the verify prompt at once when no prompt time is stored; otherwise it waits five whole
    // days and skips guest logins. toDays truncates, so 4.9 days gives 4 and no prompt, while 6
    // days gives 6 and a prompt.
    public void showVerifyNumberDialog() {
        try {
            long firstLaunchVerifyPopUp = AccountCommon.getFirstTimeLaunch(getApplicationContext());
            if (firstLaunchVerifyPopUp == 0) {
                updateTimeAndOpenDialog();
            } else {
                long diff = System.currentTimeMillis() - firstLaunchVerifyPopUp;
                long difference = TimeUnit.MILLISECONDS.toDays(diff);

                if (difference >= 5) {
                    if (!AccountCommon.IsGuestLogin(getApplicationContext())) {
                        updateTimeAndOpenDialog();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }


    // Loads the profile if needed to read the telephone verification flag, then, for an unverified
    // number with synced data, stores the current time as the prompt time and opens OTPActivity
    // for a result.
    private void updateTimeAndOpenDialog() {
        isUserDataSynced = AccountCommon.getIsUsedDataSynced(getApplicationContext());
        try {
            if(UserProfileData.getInstance().getUserData() == null){
                UserDataWrapper.getInstance().getProfile();
            }
            UserData userData = UserProfileData.getInstance().getUserData();
            if (userData != null && userData.getCustomer() != null &&
                    userData.getCustomer().getTelephoneVerified() != null) {
                isUserVerified = userData.getCustomer().getTelephoneVerified();
            }
        } catch (Exception e) {
        }
        if (isUserVerified != 1 && isUserDataSynced) {
            AccountCommon.setFirstTimeLaunch(getApplicationContext());
            {
                Intent intent = new Intent(NewHomeActivity.this, OTPActivity.class);
                intent.putExtra("is_from_profile", false);
                startActivityForResult(intent, otpMobileVerification);
            }
        }
    }

    // A verified OTP result recreates the screen to reflect the change; request 120 places the
    // first voice recognition result into the shared search box and moves the cursor to its end.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == otpMobileVerification) {
            if (resultCode == verifiedCallback) {
                recreate();
            }
        } else if (requestCode == 120 && resultCode == RESULT_OK && data != null) {
            // Voice search result
            try {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (SearchCommon.edtToolSearch != null) {
                    SearchCommon.edtToolSearch.setText(result.get(0));
                    SearchCommon.edtToolSearch.setSelection(SearchCommon.edtToolSearch.getText().length());
                }
            } catch (Exception e) {
            }
        }
    }

    // Closes any open options menu and disarms the back-key restart before recording the pause.
    @Override
    public void onPause() {
        super.onPause();
        try {
            this.closeOptionsMenu();
        } catch (Exception e) {

        }
        canHandleBackPress = false;
        activityPaused();
    }

    // Reloads the ad, restarts with the same intent when the language medium changed since
    // creation, and otherwise refreshes the menu and applies login-dependent dialog handling.
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (adContainer == null) {
                adContainer = new AdInterstitialContainer();
            }
            adContainer.getmInterstitialAd(getApplicationContext());
        } catch (Exception e) {
        }

        if (currentSelectedLanguage != LanguageManager.getLanguageMediumType(getApplicationContext())) {
            // Hard recreate activity. Change in language.
            Intent i = getIntent();
            finish();
            startActivity(i);
            return;
        }
        invalidateOptionsMenu();
        activityResumed();
        try {
            if (!isFirstLoad) {
                invalidateOptionsMenu();
            }

            // Applies only after the first resume, for a logged-out user on the tab whose ID is 3;
            // back then reopens the home screen with DEFAULT_TAB_ID 4.
            if (!isFirstLoad && tabsMap != null && !AccountCommon.IsLoggedIn(getApplicationContext()) &&
                    Integer.parseInt(tabsMap.getTabs().get(String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext()))).keySet().toArray()[viewPager.getCurrentItem()].toString()) == 3) {
                ClicksSingleton.destroyInstance();
                if (dialog != null && !dialog.isShowing()) {
                    dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                Intent intent = new Intent(NewHomeActivity.this, NewHomeActivity.class);
                                intent.putExtra(IntentConstants.DEFAULT_TAB_ID, 4);
                                startActivity(intent);
                            }
                            return true;
                        }
                    });
                }
            }

            // A showing dialog is dismissed once the user is logged in.
            if (dialog != null && dialog.isShowing() && AccountCommon.IsLoggedIn(getApplicationContext())) {
                dialog.dismiss();
            }

            isFirstLoad = false;
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Arms the back-key restart used by the ask-tab dialog listener while the screen is
        // started.
        canHandleBackPress = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        canHandleBackPress = false;
    }

    // Receives bus events on the main thread by the EventBus naming convention. Codes handled: 102
    // refreshes the exam name, referral validation stores or clears the code, AFTER_DIRECT_LOGIN
    // saves the token and returns, AFTER_VERIFY_OTP updates the OTP dialog, and LOAD_DATA builds
    // the tabs.
    public void onEventMainThread(EventBusContext e) {
        try {

            if (e.getActionCode() == 102) {
                try {
                    // The exam-name view comes from the base class and may not exist on this
                    // layout.
                    if (mTxtViewExamName != null)
                        mTxtViewExamName.setText(AccountCommon.getSelectedExamName(getApplicationContext()));
                } catch (Exception ex) {
                }

            }
            if (e.getActionCode() ==  VALIDATE_USER_ENTERED_CODE) {
                // A valid code stores the referrer's code and name; an invalid one clears the
                // temporary code so a later referrer code can be stored.
                if (e.rvr.valid == 1) {
                    // Update DB and the UI
                    AccountCommon.setReferredByCode(getApplicationContext(), e.rvr.customer_referred_info.get("referral_code"));
                    AccountCommon.setReferredByName(getApplicationContext(), e.rvr.customer_referred_info.get("name"));
                } else {
                    AccountCommon.setTempRefCode(getApplicationContext(), "");
                }
            }

            if (e.getActionCode() == AFTER_DIRECT_LOGIN) {
                // The token goes to the token preferences and the expired flag is cleared; a
                // missing token shows a login error.
                if (signinActivityData != null && signinActivityData.token_id != null) {
                    getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit().putString(LoginConstants.TokenId, signinActivityData.token_id).commit();
                    SessionExpiredUtils.setSessionExpired(false);
                } else {
                    Toast.makeText(this, getString(R.string.error_while_login), Toast.LENGTH_SHORT).show();
                }
                return;
            } else if (e.getActionCode() == AFTER_VERIFY_OTP) {
                // OT000 is the success code; then the dialog closes and a token refresh follows.
                // Any other result restores the input and clears it for another try.
                if (otpResponseData != null && otpResponseData.errorCode.equals(SyncApiConstants.OT000)) {
                    Toast.makeText(this, otpResponseData.responseMessage, Toast.LENGTH_SHORT).show();
                    e.getSessionExpiredLoginData().getDialogView().dismiss();
                    // Call login to get token ID
                    new LoginThread(DIRECT_LOGIN).start();
                } else {
                    e.getSessionExpiredLoginData().getDialogText().setText(getString(R.string.please_enter_correct_otp));
                    e.getSessionExpiredLoginData().getUserInputEditText().setVisibility(View.VISIBLE);
                    e.getSessionExpiredLoginData().getPositiveBtn().setVisibility(View.VISIBLE);
                    e.getSessionExpiredLoginData().getNegativeBtn().setVisibility(View.VISIBLE);
                    e.getSessionExpiredLoginData().getPrgBar().setVisibility(View.GONE);
                    e.getSessionExpiredLoginData().getUserInputEditText().getText().clear();

                }
            }

            // Reloads tabsMap if the background load left it empty, then resolves the default tab
            // before building tabs, since parseAndSetTabs reads defaultTabId.
            if (e.getActionCode() == LOAD_DATA) {
                if (tabsMap == null || tabsMap.getTabs() == null || tabsMap.getTabs().size() == 0) {
                    tabsMap = MyTyariDataWrapper.getInstance().getHomeTabList();
                }
                getTab();
                parseAndSetTabs();
                try {
                    if (!LanguageManager.isMarathiLanguage(getApplicationContext())) {
                        ivShakalGroup.setVisibility(View.GONE);
                    }
                } catch (Exception ae) {
                }
                // The referral and verify dialogs are attempted only after the tabs are built.
                showReferrdialog();
                showVerifyNumberDialog();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are routed to the shared action-bar handler before the base class handles
        // them.
        NavigationCommon.CommonActionBarInitialize(NewHomeActivity.this, item);
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        try {
            super.onClick(view);
            view.getId();
        } catch (Exception e) {
        }
    }
}
