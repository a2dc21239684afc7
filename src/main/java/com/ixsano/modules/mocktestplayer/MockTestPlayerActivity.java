/*
 * Runs one timed mock test attempt: a background TestLoadThread loads the multilingual question
 * data, restores a paused attempt when asked to, and posts action codes on a private EventBus.
 * onEventMainThread then builds the question pager, the drawer grid and list, the section spinners
 * and the timers on the main thread. Answers, review marks and visited flags live in
 * mockTestMultilingualParentModel and are reflected in the drawer through GridLoadTask. Pausing,
 * from the dialog, on minimize or for live tests, saves progress through pauseAttempts. Submitting
 * runs TestLoadThread(TEST_SUBMIT), which stores and uploads the result and posts TEST_SUBMIT so
 * the main thread can open the result screen. Nothing may touch the model before DATA_LOAD has
 * been handled, because every UI step reads the loaded sub-model.
 */
package com.ixsano.modules.mocktestplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import events.EventBusPoster;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.benchmarking.SettingBenchmarkingAttemptData;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.Filter;
import com.ixsano.model.data.FilterContext;
import com.ixsano.model.data.livetest.OtAisResultData;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.mocktests.MarkedReviewData;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.NotVisitedSatatusData;
import com.ixsano.model.data.mocktests.QuestionAttemptData;
import com.ixsano.model.data.mocktests.TestResultData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.mocktestplayer.Utils.CustomViewPagerSwipe;
import com.ixsano.modules.mocktestplayer.Utils.DrawerClickInterface;
import com.ixsano.modules.mocktestplayer.adapter.MockTestPlayerAdapter;
import com.ixsano.modules.mocktestplayer.adapter.MockTestPlayerDrawerQueListAdapter;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualCommon;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualSubModel;
import com.ixsano.modules.mocktestplayer.fragments.MockTestPlayerFragment;
import com.ixsano.modules.mocktests.model.MockTestSectionInfo;
import com.ixsano.modules.mocktests.model.MockTestTemplateData;
import com.ixsano.modules.notificationcenter.NotificationCenterCommon;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.modules.performance.PerformanceCommon;
import com.ixsano.modules.performance.data.DumpPerformanceProgressData;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.mocktests.SyncMockTestData;
import com.ixsano.tasks.threads.UploadOnboardingThread;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.PreferenceHelper;
import com.ixsano.utils.Utils;
import com.ixsano.utils.coachmarks.OnShowcaseEventListener;
import com.ixsano.utils.coachmarks.ShowCoachMarks;
import com.ixsano.utils.coachmarks.ShowcaseView;
import com.ixsano.view.adapters.GridJumpToListAdapterForRunIBPS;
import com.ixsano.view.rowitems.GridListRowItems;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MockTestPlayerActivity extends AppCompatActivity
        implements View.OnClickListener, DrawerClickInterface {

    /**
     * Action codes shared by both sides of the EventBus hand-off. TestLoadThread chooses its work
     * from the code it was built with, and onEventMainThread chooses the UI reaction from the code
     * inside the posted EventBusContext. DATA_LOAD_DISPLAY is posted by showGetSetGo when its
     * countdown ends. MOCK_TEST_DOWNLOAD_ERROR is posted when the loaded model has no language
     * data.
     */
    private static final int DATA_LOAD = 1;
    private static final int TEST_SUBMIT = 2;
    private static final int DATA_LOAD_DISPLAY = 3;
    private static final int MOCK_TEST_DOWNLOAD_ERROR = 4;
    /**
     * Static, so other classes can read it without holding this instance; it is set to modelTestId
     * while the test data loads.
     */
    public static int modelTestIdClone;
    /**
     * Written on every tick of CounterClass as usedTimeInMs plus the time elapsed in this session,
     * so it holds the total time used so far in milliseconds.
     */
    public static long timeWhenDestroyed;
    public static long startTimeMsClone;
    /**
     * Starts at -1. DATA_LOAD sets it to 1, and it becomes the last visited question number when a
     * paused attempt is restored.
     */
    public static int qIndexStatic = -1;
    /**
     * Language id whose sub-model is on screen. It is read from the intent, replaced by the
     * product language langId when that language has no questions, and flipped by
     * loadForSpecificLanguage. Being static, the value survives from one instance of the activity
     * to the next.
     */
    public static int userOptedLanguage = 1;
    /**
     * Tick length in milliseconds for the section countdown, so the section bar is redrawn once a
     * second.
     */
    private final long interval = 1000;
    public MockTestPlayerAdapter mAdapter;
    /**
     * Id of the test being run; -1 when the intent does not carry it. It keys saved progress,
     * results and the notification cancelled in onCreate.
     */
    public int modelTestId;
    public Trace myTrace;
    private GridJumpToListAdapterForRunIBPS gridAdapter;
    /**
     * Filter flags read by GridLoadTask under the keys "Not Visited", "Answered", "Marked",
     * "Marked And Answered" and "Not Answered"; a value of 1 means rows of that kind are shown.
     * setGridViewAdapter and initializeFilters both replace this object.
     */
    public FilterContext question_filter = null;
    /**
     * Rows shown in the drawer grid and list. It is changed only in GridLoadTask.onPostExecute, on
     * the main thread, by clearing and refilling in place, so the list adapter built on this same
     * instance sees the new rows.
     */
    private ArrayList<GridListRowItems> gridArray = new ArrayList<>();
    /**
     * Index of the current section in the spinners and in sectionList. It is passed to every
     * GridLoadTask as sectionIndex and is advanced by the section timer when a section's time runs
     * out.
     */
    private int current_section_position = 0;
    /**
     * Not reassigned in this class, so setGridViewAdapter calls initializeFilters each time it
     * runs.
     */
    private boolean initialLoad = true;
    /**
     * Per-question time and chosen option, keyed by 1-based question number. Pauses save it
     * through MockTestCommon, a resumed attempt reloads it, and submit passes it to finishAttempts
     * and to the performance upload.
     */
    public LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;
    /**
     * mockTestRunType 1 is a sample run (10 questions, 3 minutes, buy-now button, no auto-submit),
     * 2 is a live test (submit instead of pause, live notification, live result screen), and any
     * other value, -1 by default, is a normal mock test. userOptedLangWhenEntered keeps the
     * language in use at load time for the benchmarking data built at submit.
     */
    private int mockTestRunType, testTypeId, userOptedLangWhenEntered = 1;
    private Boolean reattempt;
    private SyncMockTestData syncMockTestData;
    private MockTestMultilingualParentModel mockTestMultilingualParentModel;
    private MockTestMultilingualSubModel mockTestMultilingualSubModel;
    private GridView gridViewQuestion;
    private ImageView langToggleIcon, omrIcon, drawerQuestionGridImg, drawerQuestionListImg,
            closeDrawerIcon;
    private CheckBox attemptedCb, unattemptedCb, notVisitedCb, markedAnsweredCb, markedCb;
    public AppCompatSpinner mSpinnerSection;
    private AppCompatSpinner mSpinnerSectionDrawer;
    private TextView txtSectionTimeBar, txtSaveAndNext, submitTest, txtMarkForReview,
            txtClearSelection;
    private LinearLayout gridContainerLL, listContainerLL, llPauseContainer, drawerContainer;
    private View emptyViewLeft;
    public RelativeLayout topLayout;
    private TextView timerTxt, queNoTxt;
    /**
     * IsFromNotificationDownload sends Back to the home screen and is forwarded to the list and
     * result screens. isShowDefaultPreference is set during load for live tests whose section
     * times add up to the test time; it forces the preference dialog and allows the section timer.
     * isMockTestPausedNotificationClicked only triggers an analytics event in onCreate.
     */
    private boolean IsFromNotificationDownload, isShowDefaultPreference,
            isMockTestPausedNotificationClicked;
    private String pausedTestName;

    /**
     * Language id of the product, looked up from productId while loading. It is the fallback
     * display language and is passed to every save and result call.
     */
    private int langId;
    /**
     * Sections of the selected language's template. When it is null or empty the spinners show a
     * single all-sections entry, and drawer clicks use the raw position as the page.
     */
    private LinkedList<MockTestSectionInfo> sectionList;
    /**
     * Section whose question range restricts paging in exam mode 1 and whose time drives the
     * section timer. It is null in exam mode 2 and when the section times do not add up to the
     * test time.
     */
    private MockTestSectionInfo currentSectionInfo;
    /**
     * Section last chosen through a spinner. onPageSelected compares the new page with its start
     * and end to move the spinner when a swipe leaves the section.
     */
    private MockTestSectionInfo sectionRowItem;
    /**
     * Sections that have a positive id and a time, keyed by section id in template order. The
     * section timer steps through its values by current_section_position, and switching to exam
     * mode 2 clears it.
     */
    private LinkedHashMap<Integer, MockTestSectionInfo> sortedSectionInfoMap;
    private LinkedHashMap<Integer, MockTestSectionInfo> visitedSectionInfoMap;
    private boolean isFromContinueTest;
    /**
     * Comes from the intent's FINISHED extra. A value of 2 means a saved attempt is resumed:
     * answers, marks, time and position are restored and the test timer starts without the
     * preference dialog. Loading also sets it to 2 when a closed live test still has a saved
     * result.
     */
    private int finished_status;
    /**
     * startTimeMs marks the start of this session and usedTimeInMs the time used in earlier
     * sessions, restored from the saved attempt. The pause paths add the two into a local value,
     * while the submit path stores the sum in totalTimeUsed, which openTestResult also reads.
     */
    private long startTimeMs, endTimeMs, usedTimeInMs, totalTimeUsed;
    private PaymentInfoData paymentInfoData;
    private ProgressDialog progressDialog;
    private Filter filter;

    // AITs related variables
    private int liveTestId, examCategory, productId, visitedSectionQueBlock, examMode;
    private MockTestTemplateData mockTestTemplateData;
    /**
     * A private bus rather than a shared default one, so only this activity's threads post to it.
     * It is registered in onCreate before the load thread starts, and posts are delivered to
     * onEventMainThread on the main thread.
     */
    public EventBus eventBus;

    private TestSummaryInfo tsi;
    /**
     * Countdown for the whole test. startTimer creates it only while it is null, so one instance
     * runs per activity; submit, the pause action and onDestroy cancel it.
     */
    public CounterClass countDownTimer;
    private CountDownTimer sectionCountDownTimer;

    /**
     * qIndex is the 1-based question to open on resume, and 0 means start at the first page;
     * sectionToggle resets it to 0 after the first section change. minuteTime holds the countdown
     * length in milliseconds when the timer started, so CounterClass can work out elapsed time.
     */
    private int qIndex = 0, minuteTime;
    public boolean afterSubmit = false;
    /**
     * isLetToggle is set by the section timer before it moves the spinner, so the spinner
     * listeners accept the change even in exam mode 1. The drawer spinner's listener clears it
     * again.
     */
    private boolean isTestCanBeStarted = false, isLetToggle = false,
            isAutoSectionChangeCalled = false, isStopScrollCalled;
    /**
     * isSubmit stops onPause from saving a pause once submission has begun. isPauseRequested stops
     * a second pause in onPause after an explicit one, and in onResume it tells a live test to
     * post its notification again.
     */
    private boolean isSubmit = false, isPauseRequested = false;
    /**
     * Reallocated to the question count by each GridLoadTask run in the background and filled as
     * rows are added; it is shared by every task instance.
     */
    private int[] question_number;
    /**
     * Set when a swipe crosses a section boundary and moves the spinner, so sectionToggle leaves
     * the pager on the swiped-to page instead of jumping to the section's first question.
     */
    private boolean isSpinnerSectionSwipeChange = false;
    /**
     * lastVisitedPage holds the previous page so onPageSelected can tell forward from backward
     * swipes for analytics.
     */
    private int gridPosition = 0, lastVisitedPage;
    /**
     * Product info loaded only for sample runs; its price decides whether the buy-now button opens
     * checkout.
     */
    private ProductInfo pi;
    public CustomViewPagerSwipe mPager;
    private LinearLayoutManager mLayoutManager;
    private MockTestPlayerDrawerQueListAdapter recyclerViewAdapter;
    private DrawerLayout drawerLayout;
    private RecyclerView drawerQueRecyclerView;
    public ActionBarDrawerToggle actionBarDrawerToggle;
    private AppEventsLogger logger;

    /**
     * Prepares sectional locking for exam mode 1. When the template's enable_sectional_locking is
     * 1 and there is more than one section, it adds each section with a positive id and a non-null
     * time to sortedSectionInfoMap and sums those times as whole minutes. Only when the sum equals
     * the template's total duration does the first section become currentSectionInfo; for example
     * 20+20+20 against 60 selects the first section, while 20+20 against 60 leaves it null and no
     * section timer runs. Any exception, such as a non-numeric time, is swallowed and leaves the
     * map as far as it got.
     */
    private void calculationForActualExam() {
        try {
            if (mockTestMultilingualSubModel.getMockTestTemplateData().getTemplateInfo() != null
                    && mockTestMultilingualSubModel.getMockTestTemplateData().getTemplateInfo().get(0)
                    != null) {
                if (mockTestMultilingualSubModel.getMockTestTemplateData().getTemplateInfo().get(0)
                        .getEnable_sectional_locking() == 1) {
                    //If Section info is available
                    if (mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo() !=
                            null &&
                            mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo()
                                    .size() > 1) {

                        Iterator iterator =
                                mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo()
                                        .iterator();
                        int total_section_time = 0;
                        while (iterator.hasNext()) {
                            MockTestSectionInfo sectionData = (MockTestSectionInfo) iterator.next();
                            // Sections with an id of 0 or below, or without a time, count neither
                            // toward the sum nor into the map.
                            if (sectionData.section_id > 0) {
                                if (sectionData.section_time != null) {
                                    int section_time = Integer.parseInt(sectionData.section_time);
                                    total_section_time = total_section_time + section_time;
                                    sortedSectionInfoMap.put(sectionData.section_id, sectionData);
                                }
                            }
                        }

                        //Check if total section time is equal to time duration
                        if (total_section_time ==
                                mockTestMultilingualSubModel.getMockTestTemplateData().
                                        getTemplateInfo().get(0).getT_time_duration()) {
                            currentSectionInfo =
                                    mockTestMultilingualSubModel.getMockTestTemplateData()
                                            .getSectionInfo().getFirst();

                        }

                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes the notification posted under id 79 from this app; a failure to reach the
     * notification service is ignored.
     */
    private void cancelNotification() {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(79);
        } catch (Exception e) {
        }
    }

    /**
     * Copies the launch extras into fields before the load thread starts, since loading reads
     * productId, modelTestId, testTypeId, reattempt and the language. Missing extras fall back to
     * -1 for ids and modes, 0 for live test, exam and product ids, false for flags, and the app's
     * language medium for the display language. Any exception is swallowed, leaving later fields
     * at their defaults.
     */
    private void initIntent() {
        try {
            modelTestId = getIntent().getIntExtra(IntentConstants.MODEL_TEST_ID, -1);
            mockTestRunType = getIntent().getIntExtra("mock_test_run_type", -1);
            isFromContinueTest = getIntent().getBooleanExtra("is_from_continue_test",
                    false);
            IsFromNotificationDownload = getIntent()
                    .getBooleanExtra(IntentConstants.OpenFromNotificationDownload, false);
            pausedTestName = getIntent().getStringExtra("paused_mock_test_name");
            isMockTestPausedNotificationClicked =
                    getIntent().getBooleanExtra("mock_test_paused_notification_clicked",
                            false);
            testTypeId = getIntent().getIntExtra(IntentConstants.TEST_TYPE_ID, -1);
            reattempt = getIntent().getBooleanExtra(IntentConstants.REATTEMPT, false);
            finished_status = getIntent().getIntExtra(IntentConstants.FINISHED, 0);
            liveTestId = getIntent().getIntExtra(IntentConstants.LIVE_TEST_ID, 0);
            examCategory = getIntent().getIntExtra("exam_id", 0);
            productId = getIntent().getIntExtra(IntentConstants.PRODUCT_ID, 0);
            examMode = getIntent().getIntExtra("exam_mode_type", -1);
            userOptedLanguage = getIntent()
                    .getIntExtra("user_opted_lang_id",
                            LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext
                                    ()));
        } catch (Exception e) {}
    }

    /**
     * Wraps the base context through LocaleHelper before the activity uses it, so getString and
     * layouts resolve in the app's chosen locale.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Flips the display language between English and a second language: Marathi when the model has
     * a Marathi sub-model, otherwise Hindi. For example, with English and Marathi loaded, English
     * becomes Marathi and Marathi becomes English; without Marathi, English becomes Hindi and any
     * other id becomes English. The new sub-model is then taken from the map. Answers stay in the
     * parent model, so they carry over. English and Marathi show the eng_lang icon and Hindi shows
     * hindi_lang.
     */
    private void loadForSpecificLanguage() {

        try {

            if (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().containsKey(
                    MarathiLangConstants.LANG_ID)) {

                userOptedLanguage =
                        userOptedLanguage == EnglishLangConstants.LANG_ID ? MarathiLangConstants
                                .LANG_ID :
                                EnglishLangConstants.LANG_ID;

            } else {

                userOptedLanguage =
                        userOptedLanguage == EnglishLangConstants.LANG_ID ? HindiLangConstants
                                .LANG_ID :
                                EnglishLangConstants.LANG_ID;
            }

            mockTestMultilingualSubModel =
                    mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get
                            (userOptedLanguage);
            if (userOptedLanguage == EnglishLangConstants.LANG_ID || userOptedLanguage ==
                    MarathiLangConstants.LANG_ID) {
                langToggleIcon.setImageResource(R.drawable.eng_lang);
            } else {
                langToggleIcon.setImageResource(R.drawable.hindi_lang);
            }

            AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                    "Mock Test Run Page",
                    AnalyticsConstants.Choose_language_preference,
                    String.valueOf(userOptedLanguage));

        } catch (Exception e) {}
    }

    /**
     * Opens the live-test detail screen after submission. When no live test id came with the
     * intent, it is looked up from productId first. finish() removes the player from the back
     * stack so Back cannot reopen a submitted test.
     */
    private void openLiveTestResult() {
        try {
            if (liveTestId == 0) {
                liveTestId = AITSCommon.getLiveTestSeriesIdByProductId(this, productId);
            }

            Intent liveTestIntent = new Intent(this, AitsRevampDetailActivity.class);
            liveTestIntent.putExtra(IntentConstants.LIVE_TEST_ID, liveTestId);
            liveTestIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
            startActivity(liveTestIntent);
            finish();
        } catch (Exception e) {}
    }

    /**
     * Opens the benchmarking result screen for this attempt, then finishes. The time extra is
     * totalTimeUsed cut to whole minutes, so 150000 ms becomes 2. FINISHED is sent as 1 and
     * REATTEMPT only when true, and CLEAR_TOP removes activities stacked above an existing result
     * screen.
     */
    private void openTestResult() {
        try {
            long usedTimeFormatted =
                    TimeUnit.MILLISECONDS.toMinutes(totalTimeUsed);
            Intent resultIntent = new Intent(this, BenchmarkingActivity.class);
            resultIntent.putExtra("is_from_ca",
                    getIntent().getBooleanExtra("is_from_ca", false));
            resultIntent.putExtra(IntentConstants.MODEL_TEST_ID, modelTestId);
            resultIntent.putExtra("is_from_continue_test", isFromContinueTest);
            resultIntent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
            resultIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
            resultIntent.putExtra(IntentConstants.IS_FROM_TEST_RUN, true);
            resultIntent.putExtra(IntentConstants.OpenFromNotificationDownload, IsFromNotificationDownload);
            resultIntent.putExtra(IntentConstants.FINISHED, 1);
            resultIntent.putExtra("time_taken_in_test",usedTimeFormatted);
            if (reattempt) {
                resultIntent.putExtra(IntentConstants.REATTEMPT, reattempt);
            }
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(resultIntent);
            finish();
        } catch (Exception e) {}
    }

    /**
     * Explicit pause chosen from the pause dialog. It flags a new attempt, tells the test list to
     * refresh through a local broadcast, saves progress with pauseAttempts, opens the test list,
     * posts the paused-test notification, updates the current question's time entry, saves the
     * tracker and finishes. The order matters: isPauseRequested is set before the activity is
     * left, so the onPause that follows does not save the pause a second time.
     */
    private void pauseTestAction() {


        PreferenceHelper.saveIsNewMockTestAttempt(true);

        try {
            Intent announceIntent = new Intent("test_tab_update");
            LocalBroadcastManager.getInstance(this).sendBroadcast(announceIntent);
        } catch (Exception ex) {}
        // PAUSE THE ACTION

        long totalTimeUsed = 0l;
        try {
            endTimeMs = DateTimeHelper.getCurrentTimeMilliSeconds();

            // If the clock reads earlier than the session start, this session counts as 0 rather
            // than a negative time.
            if (endTimeMs > startTimeMs) {
                totalTimeUsed = endTimeMs - startTimeMs;
            }

            isPauseRequested = true;

            //pausing the test
            mockTestMultilingualParentModel.pauseAttempts(reattempt, totalTimeUsed + usedTimeInMs, mPager
                            .getCurrentItem() +
                            1, progressTimeTracker,
                    modelTestId, langId);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            Intent navigateIntent = new Intent(MockTestPlayerActivity.this, NewTestListActivity.class);
            navigateIntent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
            navigateIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
            navigateIntent.putExtra("mock_test_run_type", mockTestRunType);
            navigateIntent.putExtra("is_from_ca",
                    getIntent().getBooleanExtra("is_from_ca", false));
            navigateIntent.putExtra(IntentConstants.OpenFromNotificationDownload,
                    IsFromNotificationDownload);
            // CLEAR_TOP reuses an existing test list in the task and drops what is above it;
            // NEW_TASK lets the start go ahead while this activity finishes.
            navigateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            //Start the activity
            startActivity(navigateIntent);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            try {
                AnalyticsManager.sendAnalyticsEvent(
                        MockTestPlayerActivity.this,
                        "Mock Test Run Page",
                        AnalyticsConstants.PAUSE_TEST,
                        AnalyticsConstants.True);
            } catch (Exception ex) {}
            /**
             * Show Notification here
             */
            NotificationsCommon.generateNotification(this, testTypeId, modelTestId
                    , mockTestRunType, IsFromNotificationDownload, mockTestMultilingualSubModel
                            .getMultiLangTestRunInfoModel().getTestTypeInfo().test_type_name, false,
                    productId);
            // Refreshes the drawer rows one last time with the current section before the activity
            // finishes.
            new GridLoadTask(false, current_section_position).execute();
            if (progressTimeTracker != null) {

                // For the page on screen, the stored timeSpent is replaced by the current time
                // minus that stored value. The same step appears in pauseTestOnMinimize,
                // pauseLiveTest and the submit path, so a change to what the tracker stores for
                // the visible page must be made in all of them.
                if (progressTimeTracker.containsKey(mPager.getCurrentItem() + 1)) {
                    progressTimeTracker.get(mPager.getCurrentItem() + 1)
                            .setTimeSpent(System.currentTimeMillis() - progressTimeTracker.get(
                                    mPager.getCurrentItem() + 1).getTimeSpent());
                }
            }
            MockTestCommon.saveProgressTimeTracker(progressTimeTracker, modelTestId);
            finish();
        } catch (Exception ex) {}
    }

    /**
     * Saves a pause when a normal test leaves the screen without an explicit pause; onPause calls
     * it. Unlike pauseTestAction it neither navigates nor finishes, so returning to the app finds
     * the same screen and onResume clears isPauseRequested. The tracker is saved first in its own
     * try, so a failure there does not stop pauseAttempts or the notification.
     */
    private void pauseTestOnMinimize() {
        // PAUSE THE ACTION

        long totalTimeUsed = 0l;
        try {
            endTimeMs = DateTimeHelper.getCurrentTimeMilliSeconds();

            if (endTimeMs > startTimeMs) {
                totalTimeUsed = endTimeMs - startTimeMs;
            }

            isPauseRequested = true;
            try {
                if (progressTimeTracker != null) {

                    if (progressTimeTracker.containsKey(mPager.getCurrentItem() + 1)) {
                        progressTimeTracker.get(mPager.getCurrentItem() + 1)
                                .setTimeSpent(System.currentTimeMillis() - progressTimeTracker.get
                                        (mPager
                                        .getCurrentItem() + 1).
                                                getTimeSpent());
                    }
                }
                MockTestCommon.saveProgressTimeTracker(progressTimeTracker, modelTestId);
            } catch (Exception e) {}
            //pausing the test
            mockTestMultilingualParentModel.pauseAttempts(reattempt, totalTimeUsed + usedTimeInMs, mPager
                            .getCurrentItem() +
                            1, progressTimeTracker,
                    modelTestId, langId);


            /**
             * Show Notification here
             */
            NotificationsCommon.generateNotification(this, testTypeId, modelTestId
                    , mockTestRunType, IsFromNotificationDownload, mockTestMultilingualSubModel
                    .getMultiLangTestRunInfoModel().getTestTypeInfo().test_type_name, false, productId);
            new GridLoadTask(false, current_section_position).execute();
        } catch (Exception e) {}
    }

    /**
     * Moves to the next question; the answer itself is stored when an option is chosen, through
     * markAttemptedQuestion. The page listener then updates the number, the visited flag and the
     * review label, and in exam mode 1 it sends the pager back if the next page lies outside the
     * section. The grid task is built before the move but started after it, so its row copy in
     * onPreExecute is taken once the page has changed.
     */
    private void saveAndNext() {
        try {
            int mPage = mPager.getCurrentItem();
            // Marked Review or Not For page Loads
            boolean preStatus = mockTestMultilingualParentModel
                    .GetMarkedStatus(mPager.getCurrentItem() + 1);
            GridLoadTask gridLoad = new GridLoadTask(false, current_section_position);
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            gridLoad.execute();

            AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                    "Mock Test Run Page",
                    AnalyticsConstants.RUN_INTERACTION,
                    "Save And Next");
        } catch (Exception ex) {}
    }

    /**
     * Stores the chosen exam-mode preference through MockTestCommon; the preference dialog calls
     * it once a mode has been picked.
     */
    private void savePreference() {
        MockTestCommon.savePlayerPrefernace(this);
    }

    /**
     * Starts the countdown for the current section in exam mode 1. The section time is whole
     * minutes, so 15 becomes 900000 ms. When it runs out, the next section in sortedSectionInfoMap
     * becomes current, the spinner is moved with isLetToggle set so the listeners accept it, and a
     * new countdown starts for that section. After the last section a non-sample test is
     * submitted. Outside mode 1 with several sections, the bar instead shows the green
     * free-attempt message; with one section or none it is hidden.
     */
    private void sectionTimerCounter() {
        try {
            if ((currentSectionInfo != null && currentSectionInfo.section_id > 0 &&
                    examMode == 1) || (isShowDefaultPreference && examMode ==
                    1)) {
                txtSectionTimeBar.setVisibility(View.VISIBLE);
                final int time = Integer.valueOf(currentSectionInfo.section_time);
                long totalTime = time * 60 * 1000;
                // This timer is kept in sectionCountDownTimer for onDestroy. completeTest and the
                // mode switch do not cancel it, but its callbacks check examMode == 1 before acting.
                sectionCountDownTimer = new CountDownTimer(totalTime, interval) {

                    @Override
                    public void onFinish() {
                        if (examMode == 1) {
                            // Advance first, so the position compared below is the section that
                            // would come next; with three sections, ending section 2 (index 1)
                            // moves to index 2.
                            ++current_section_position;
                            if (sortedSectionInfoMap.size() > current_section_position) {
                                isLetToggle = true;
                                isAutoSectionChangeCalled = true;

                                // Positions follow the map's insertion order: the template order,
                                // limited to sections that have a positive id and a time.
                                currentSectionInfo = new ArrayList<>(
                                        sortedSectionInfoMap.values()).get(current_section_position);
                                // isLetToggle and isAutoSectionChangeCalled are already set, so
                                // the spinner listener treats this as an allowed section change
                                // and runs sectionToggle.
                                mSpinnerSection.setSelection(current_section_position);

                                //Call the section timer
                                sectionTimerCounter();
                            } else if (sortedSectionInfoMap.size() == current_section_position &&
                                    mockTestRunType != 1) {
                                isSubmit = true;
                                completeTest();
                            }
                        }

                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows minutes and seconds only: whole hours are removed first, so
                        // 3725000 ms left becomes "02:05" after one hour is dropped.
                        if (examMode == 1) {

                            long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                            long timeInMillies =
                                    millisUntilFinished - TimeUnit.HOURS.toMillis(hour);
                            long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMillies);
                            String minute = String.format(Locale.ENGLISH, "%02d", minutes);
                            timeInMillies = timeInMillies - TimeUnit.MINUTES.toMillis(minutes);
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMillies);
                            String second = String.format(Locale.ENGLISH, "%02d", seconds);
                            String sectionTimeLeft =
                                    "  " + minute + ":" +
                                            second;
                            txtSectionTimeBar.setText(
                                    getString(R.string.next_section_will_starts_in).concat
                                            (sectionTimeLeft));
                        }
                    }
                }.start();
            } else {
                // Without section locking, a test with more than one section tells the user that
                // sections can be attempted freely.
                if (sectionList != null && sectionList.size() > 1) {
                    txtSectionTimeBar.setBackgroundColor(ContextCompat.getColor(this,
                            R.color.light_green_shade));
                    txtSectionTimeBar.setText(getString(R.string.mode_b_you_can_attempt));
                    txtSectionTimeBar.setVisibility(View.VISIBLE);
                } else {
                    txtSectionTimeBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Applies a section chosen through the main spinner: it updates the section fields, moves the
     * pager when needed, reloads the drawer rows for that section and syncs the drawer spinner. It
     * does nothing when the template has no sections. Syncing the drawer spinner to the same
     * position does not set off another change there.
     */
    private void sectionToggle(final int position) {
        if (mockTestMultilingualSubModel.getMockTestTemplateData() != null &&
                mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo() != null
                && mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo()
                .size() > 0) {
            //put the adapter load also here
            current_section_position = position;
            sectionRowItem =
                    mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo()
                            .get(current_section_position);
            currentSectionInfo = sectionRowItem;

            // The pager stays put when the change came from a swipe across a boundary or while a
            // resumed question is still pending in qIndex; both flags are reset so later spinner
            // changes move the pager again.
            if ((isSpinnerSectionSwipeChange) || (!isSpinnerSectionSwipeChange && (qIndex != 0))) {
                isSpinnerSectionSwipeChange = false;
                qIndex = 0;
            } else {
                // The section start is a 1-based question number, so a section starting at
                // question 26 opens page 25.
                mPager.setCurrentItem(sectionRowItem.getQuestion_start() - 1);

                mPager.getAdapter().notifyDataSetChanged();
            }

            new GridLoadTask(false, current_section_position).execute();
            mSpinnerSectionDrawer.setSelection(current_section_position);

            try {
                AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                        "Mock Test Run Page",
                        AnalyticsConstants.RUN_INTERACTION,
                        "Change Section");
            } catch (Exception ex) {}
        }
    }

    /**
     * Builds a fresh filter and the checkbox listeners, then fills the drawer. sectionId -1 loads
     * the whole test; 0 also goes through the section branch of GridLoadTask, which replaces the
     * rows with the first section's questions when that section has a positive id. The numbers
     * passed to initialiseExamFilter are the same ones used by initializeFilters.
     */
    private void setGridViewAdapter() {
        try {

            filter = new Filter(this);
            question_filter = filter.creatFilter();
            question_filter.initialiseExamFilter(4, 61, -1);
            //invoking by passing filtermode false and sectionid by default
            int sectionId = -1;
            if (initialLoad) {
                initializeFilters();
            }
            if (sectionList != null && sectionList.size() > 0) {
                sectionId = 0;
            }
            new GridLoadTask(false, sectionId).execute();
        } catch (Exception ex) {}
    }

    /**
     * Returns the product id, which the load thread may have filled in from the test type when the
     * intent had none.
     */
    public int getProductId() {
        return productId;
    }

    /**
     * Creates the question pager and its page listener. Sample runs force the question count to 10
     * on the sub-model, which also limits the grid, the number label and the last-page check. A
     * resumed attempt opens page qIndex - 1; otherwise the first page is shown with the label
     * "1/n". One page on each side is kept alive offscreen.
     */
    private void setPagerAdapterCopy() {

        if (mockTestRunType == 1)
            mockTestMultilingualSubModel.getMultiLangTestRunInfoModel().getTestTypeInfo()
                    .num_questions = String.valueOf(10);

        mAdapter =
                new MockTestPlayerAdapter(
                        getSupportFragmentManager(),
                        this,
                        modelTestId,
                        progressTimeTracker, mockTestMultilingualParentModel,
                        userOptedLanguage, mockTestRunType, currentSectionInfo);
        mPager.setAdapter(mAdapter);
        mPager.setOffscreenPageLimit(1);
        if (qIndex > 0) {
            // The jump to the resumed page is posted, so it runs after this setup returns and the
            // adapter change has taken effect.
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    mPager.setCurrentItem(qIndex - 1);
                }
            });

            setQuestionNumber(qIndex);
        } else {
            mPager.setCurrentItem(qIndex);
            setQuestionNumber(1);
        }
        // Runs for each page the pager settles on. In exam mode 1 a page outside the current
        // section is bounced back with a toast, and the method returns early so the rejected page
        // is not marked visited. For example, with a section covering questions 26–50, selecting
        // page 50 (question 51) sends the pager back to page 49. Otherwise it updates the label,
        // the visited flag, the review and clear controls, the spinner, analytics and the
        // save-and-next button.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try {
                    if (currentSectionInfo != null && examMode == 1) {

                        if (position + 1 > currentSectionInfo.question_end) {
                            mPager.setCurrentItem(currentSectionInfo.question_end - 1, true);
                            isStopScrollCalled = true;
                            Toast.makeText(MockTestPlayerActivity.this,
                                    getString(R.string.cannot_switch_sections), Toast
                                            .LENGTH_SHORT).show();

                            return;
                        } else if (position + 1 < currentSectionInfo.question_start) {
                            mPager.setCurrentItem(currentSectionInfo.question_start - 1, true);
                            isStopScrollCalled = true;
                            Toast.makeText(MockTestPlayerActivity.this,
                                    getString(R.string.cannot_switch_sections), Toast
                                            .LENGTH_SHORT).show();

                            return;
                        }
                    }


                    setQuestionNumber(position + 1);
                    //setting the question as visited here
                    setNotVisitedData(position + 1);
                    //checking that if the question is attempted or not to check the
                    // clear seletion drawables
                    setTextForReview(position + 1);
                    // When a swipe leaves the range of sectionRowItem, the spinner moves one step
                    // in that direction with isSpinnerSectionSwipeChange set, so sectionToggle
                    // keeps the pager on the new page.
                    if (mSpinnerSection != null && sectionRowItem != null && sectionRowItem
                            .section_id > 0) {
                        int currentSectionPosition = mSpinnerSection.getSelectedItemPosition();
                        if (position + 1 > sectionRowItem.getQuestion_end()) {
                            isSpinnerSectionSwipeChange = true;
                            mSpinnerSection.setSelection((currentSectionPosition + 1));
                        } else if (position + 1 < sectionRowItem.getQuestion_start()) {
                            isSpinnerSectionSwipeChange = true;
                            mSpinnerSection.setSelection((currentSectionPosition - 1));
                        }
                    }

                    // One step forward or back counts as a swipe for analytics; jumps made from
                    // the grid are not reported here.
                    if (lastVisitedPage == position - 1) {
                        AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                                "Mock Test Run Page",
                                AnalyticsConstants.RUN_INTERACTION,
                                "Swipe Forward");
                    } else if (lastVisitedPage == position + 1) {
                        AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                                "Mock Test Run Page",
                                AnalyticsConstants.RUN_INTERACTION,
                                "Swipe Backward");
                    }
                    lastVisitedPage = position;

                    // The last page dims save-and-next and turns it into a hint to submit; any
                    // other page restores it. For 100 questions, page 99 is the last.
                    if (position == Integer.valueOf(mockTestMultilingualSubModel
                            .getMultiLangTestRunInfoModel().getTestTypeInfo().num_questions) - 1) {
                        setInvisibleSaveAndNextButton();
                    } else {
                        setVisibleSaveAndNextButton();
                    }
                } catch (Exception ex) {}
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Returning false leaves every touch to the pager, so swiping works normally.
        mPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Builds the drawer's list view on the same gridArray instance the grid uses, so both show the
     * same rows after each GridLoadTask.
     */
    private void setRecyclerViewDrawerList() {
        try {
            recyclerViewAdapter = new MockTestPlayerDrawerQueListAdapter(this, R.layout
                    .grid_jump_list_item, gridArray);
            drawerQueRecyclerView.setAdapter(recyclerViewAdapter);
        } catch (Exception e) {}
    }

    /**
     * Fills both spinners from the same section names using different layouts, so their positions
     * match one to one. With no sections, each shows a single all-sections entry.
     */
    private void setSpinnerAdapter() {
        try {

            List<String> sectionNames = new ArrayList<>();
            if (sectionList != null && sectionList.size() > 0) {
                for (MockTestSectionInfo sectionRowItem : sectionList) {
                    sectionNames.add(sectionRowItem.getSection_name());
                }
            } else {
                //Only one item in the spinner here
                sectionNames.add(getString(R.string.all_sections));
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_item_section_mock_test,
                    sectionNames);
            ArrayAdapter<String> drawerDataAdapter =
                    new ArrayAdapter<String>(this,
                    R.layout.spinner_item_section_mock_test_drawer,
                    sectionNames);

            dataAdapter.setDropDownViewResource(R.layout.spinner_item_section_mock_test_dropdown);
            drawerDataAdapter.setDropDownViewResource(R.layout
                    .spinner_item_section_mock_test_dropdown_drawer);
            mSpinnerSection.setAdapter(dataAdapter);
            mSpinnerSectionDrawer.setAdapter(drawerDataAdapter);

        } catch (Exception ex) {}
    }

    /**
     * Shows the remaining time before the countdown starts: duration minutes × 60000 minus the
     * time already used. For example, 60 minutes with 125000 ms used leaves 3475000 ms, shown as
     * 00:57:55. Sample runs show 00:03:00, which matches the 3 minutes startTimer sets.
     */
    private void setTimerInBackground() {
        try {
            long time = (Integer.valueOf(mockTestMultilingualSubModel
                    .getMultiLangTestRunInfoModel().getTestTypeInfo().time_duration) * 60 * 1000) -
                    usedTimeInMs;

            long hour = TimeUnit.MILLISECONDS.toHours(time);
            String hours = String.format(Locale.ENGLISH, "%02d", hour);
            time = time - TimeUnit.HOURS.toMillis(hour);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(time);
            String minute = String.format(Locale.ENGLISH, "%02d", minutes);
            time = time - TimeUnit.MINUTES.toMillis(minutes);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(time);
            String second = String.format(Locale.ENGLISH, "%02d", seconds);


            if (mockTestRunType == 1) {
                timerTxt.setText("00:03:00");
            } else {
                timerTxt.setText(hours + ":" + minute + ":" +
                        second);
            }
        } catch (Exception ex) {}
    }

    /**
     * Posts an ongoing, highest-priority notification for a running live test under id liveTestId
     * and records it in the notification center. Tapping it reopens this activity with FINISHED 2
     * and the paused flags, so the relaunch takes the resume path in the load thread.
     */
    private void showAitsNotification() {

        try {
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(IxsaNoApp.getCustomAppContext(), "ChannelOne");
            Intent targetIntent =
                    new Intent(IxsaNoApp.getCustomAppContext(), MockTestPlayerActivity.class);

            //Put the Current Test details

            targetIntent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
            targetIntent.putExtra("mock_test_run_type", mockTestRunType);
            targetIntent.putExtra(IntentConstants.MODEL_TEST_ID, modelTestId);
            targetIntent.putExtra(IntentConstants.OpenFromNotificationDownload, IsFromNotificationDownload);
            targetIntent.putExtra("paused_mock_test_name", "");

            // FINISHED 2 makes the load thread restore the saved answers and time instead of
            // starting a fresh attempt.
            targetIntent.putExtra(IntentConstants.FINISHED, 2);

            targetIntent.putExtra("notification_setting_group", 79);
            targetIntent.putExtra("notification_size", 1);
            targetIntent.putExtra("mock_test_paused_notification_clicked", true);

            targetIntent.putExtra("is_live_test_paused", true);

            targetIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            //Setting the Pending Intent
            PendingIntent pendingTargetIntent =
                    PendingIntent
                            .getActivity(this, 0, targetIntent, CommonUtils.getPendingIntentFlag());

            notificationBuilder.setContentIntent(pendingTargetIntent);

            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
             /*
             * Icon to be set on Notification
			 */
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());

            // Ongoing keeps it from being swiped away; auto-cancel removes it when it is tapped.
            notificationBuilder.setOngoing(true);
            notificationBuilder.setShowWhen(false);
            notificationBuilder.setAutoCancel(true);
            String title = getString(R.string.all_india_test_is_going_on);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(liveTestId, notificationBuilder.build());


            NotificationCenterCommon notificationCenterCommon =
                    new NotificationCenterCommon(this);
            notificationCenterCommon
                    .handleNotificationsForCenter
                            (title, 3, DateTimeHelper
                                    .getCurrentDateTime
                                            (), "", 0, 1, "", "", "",
                                    getString(R.string.attempt),
                                    "https://portal.example/all-india-tests/-i" + liveTestId + ".html",
                                    langId);

        } catch (Exception e) {}
    }

    /**
     * Shows a non-cancelable dialog counting down from 4 seconds in one-second steps, then posts
     * DATA_LOAD_DISPLAY, which starts the test timer. If the dialog cannot be built, the event is
     * posted at once, so the test still starts.
     */
    private void showGetSetGo() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LayoutInflater inflter = LayoutInflater.from(this);
            View convertView = inflter.inflate(R.layout.mock_test_get_set_go_timer_layout, null);
            final TextView timerCountTxt = (TextView) convertView.findViewById(R.id.timer_count);
            dialog.setContentView(convertView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            int time_limit = 4000;
            new CountDownTimer(time_limit, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // toSeconds truncates, so 3999 ms left shows 3.
                    long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                    timerCountTxt.setText(String.valueOf(second));
                }

                @Override
                public void onFinish() {
                    try {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Tell the player to start the test
                    EventBusPoster.post(DATA_LOAD_DISPLAY, eventBus);
                }
            }.start();
        } catch (Exception e) {
            // Tell the player to start the test
            EventBusPoster.post(DATA_LOAD_DISPLAY, eventBus);
        }
    }

    /**
     * Asks which exam mode to use before the test starts. The first option sets mode 1 with
     * sectional locking; the second sets mode 2 and clears currentSectionInfo, so paging is free
     * and no section timer runs. Both the row clicks and the check listeners keep exactly one
     * option checked. Start requires a choice, then dismisses, starts the countdown, saves the
     * preference and logs the mode.
     */
    private void showSectionalLockChoiceDialog() {
        final Dialog choseExamModeDialog = new Dialog(this);
        choseExamModeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choseExamModeDialog.setCancelable(false);

        // Inflate the xml layout to the dialog view
        LayoutInflater inflater =
                this.getLayoutInflater();
        View view;
        view = inflater.inflate(R.layout.show_sectional_lock_choice_dialog, null);
        choseExamModeDialog.setContentView(view);

        TextView header = (TextView) view.findViewById(R.id.header_dynamic_cards);
        final TextView startBtn = (TextView) view.findViewById(R.id.startBtnType);

        header.setText(getString(R.string.set_your_test_preferance));
        final LinearLayout radioOption1 = (LinearLayout) view.findViewById(R.id.radioOption1_ll);
        final LinearLayout radioOption2 = (LinearLayout) view.findViewById(R.id.radioOption2_ll);
        final RadioButton radioOne = (RadioButton) view.findViewById(R.id.radioBtn1);
        final RadioButton radioTwo = (RadioButton) view.findViewById(R.id.radioBtn2);

        // Preselects the mode that came with the intent; with -1 neither option is checked.
        if (examMode == 1) {
            radioOne.setChecked(true);
            radioTwo.setChecked(false);

        } else if (examMode == 2) {
            radioOne.setChecked(false);
            radioTwo.setChecked(true);
        }

        radioOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioOne.setChecked(true);
                radioTwo.setChecked(false);
            }
        });


        radioOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioTwo.setChecked(true);
                radioOne.setChecked(false);
            }
        });

        radioOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioOne.setChecked(true);
                    radioTwo.setChecked(false);
                }
            }
        });

        radioTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioOne.setChecked(false);
                    radioTwo.setChecked(true);
                }
            }
        });

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //The User has make the Choice for exam mode here
                //Set The mode of Exame
                if (!(radioOne.isChecked() || radioTwo.isChecked())) {
                    Toast.makeText(MockTestPlayerActivity.this,
                            getString(R.string.please_select_one_option),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (radioOne.isChecked()) {
                        examMode = 1;
                    } else {
                        //Make current Section info null
                        currentSectionInfo = null;
                        examMode = 2;
                    }

                    choseExamModeDialog.dismiss();
                    startCountDown();
                    //Saving the current exam Preference to the local settings
                    savePreference();
                    try {
                        String examModeStr = "";
                        if (examMode == 1) {
                            examModeStr = "Actual";
                        } else {
                            examModeStr = "User Friendly";
                        }

                        AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                                "Mock Test Run Page",
                                AnalyticsConstants.START_TEST, examModeStr);
                    } catch (Exception e) {}
                }
            }
        });

        // Back starts the test only when a mode is already set (examMode above 0); otherwise it
        // asks for a choice. Every key is consumed, so the dialog cannot be dismissed any other
        // way.
        choseExamModeDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if ((keyCode ==  KeyEvent.KEYCODE_BACK))
                {
                    if(examMode > 0){
                        choseExamModeDialog.dismiss();
                        startCountDown();
                        //Saving the current exam Preference to the local settings
                        savePreference();
                        try {
                            String examModeStr = "";
                            if (examMode == 1) {
                                examModeStr = "Actual";
                            } else {
                                examModeStr = "User Friendly";
                            }

                            AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                            "Mock Test Run Page",
                            AnalyticsConstants.START_TEST, examModeStr);
                        } catch (Exception e) {}
                    }else {
                        Toast.makeText(MockTestPlayerActivity.this,
                                getString(R.string.please_select_one_option),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

        choseExamModeDialog.setCancelable(false);
        choseExamModeDialog.setCanceledOnTouchOutside(false);
        choseExamModeDialog.show();

    }

    /**
     * Shows the submit confirmation for non-sample runs, reusing the pause dialog layout. It shows
     * the attempted count, the count of marked entries and the question count minus the size of
     * the not-visited map; for example, 100 questions with 30 map entries shows 70. Confirming
     * sets isSubmit before completeTest, so the pauses that follow in onPause are skipped. In exam
     * mode 1 a link switches to mode 2 and clears the section data.
     */
    private void submitTest() {
        try {
            if (mockTestRunType != 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);

                // Inflate the xml layout to the dialog view
                LayoutInflater inflater = this.getLayoutInflater();
                View view = inflater.inflate(R.layout.mock_test_player_pause_dialog, null);
                builder.setView(view);

                TextView header = (TextView) view.findViewById(R.id.header_dynamic_cards);
                TextView correctCount = (TextView) view.findViewById(R.id.circle_txt_1);
                TextView incorrectCount = (TextView) view.findViewById(R.id.circle_txt_2);
                TextView partialCount = (TextView) view.findViewById(R.id.circle_txt_3);

                TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
                TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);

                header.setText(getString(R.string.are_you_sure));
                LinearLayout changePrefernaceLL =
                        (LinearLayout) view.findViewById(R.id.change_mode_ll);

                // Counts only entries whose marked flag is true; a map of {3:true, 7:false,
                // 9:true} gives 2.
                int countMarked = 0;

                if ((mockTestMultilingualParentModel.getMarkedMap() != null) && (mockTestMultilingualParentModel
                        .getMarkedMap().size() > 0)) {
                    //loops and calculates the marked question
                    for (Map.Entry<Integer, MarkedReviewData> entry : mockTestMultilingualParentModel
                            .getMarkedMap().entrySet()) {
                        boolean marked = mockTestMultilingualParentModel.getMarkedMap()
                                .get(entry.getKey()).marked;
                        if (marked) {
                            countMarked++;
                        }
                    }
                }

                correctCount.setText(String.valueOf(mockTestMultilingualParentModel
                        .GetNumAttempted()));
                incorrectCount.setText(String.valueOf(countMarked));
                partialCount.setText(String.valueOf(Integer.valueOf(mockTestMultilingualSubModel
                        .getMultiLangTestRunInfoModel().getTestTypeInfo().num_questions) -
                        mockTestMultilingualParentModel.getNotVisitedMap().size()));

                final AlertDialog dialog = builder.create();

                rightBtn.setText(getString(R.string.submit));
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isSubmit = true;
                        completeTest();
                        try {
                            String examModeStr = "Actual";
                            if (examMode != 1) {
                                examModeStr = "User Friendly";
                            }

                            AnalyticsManager
                                    .sendAnalyticsEvent(MockTestPlayerActivity.this,
                                            "Mock Test Run Page",
                                            AnalyticsConstants.SUBMIT_TEST,
                                            mockTestMultilingualSubModel.getMultiLangTestRunInfoModel()
                                                    .getTestTypeInfo().test_type_name
                                                    .concat("|").concat(examModeStr));
                        } catch (Exception e) {}
                        PreferenceHelper.saveIsNewMockTestAttempt(true);
                    }
                });

                leftBtn.setText(getString(R.string.cancel));

                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                        dialog.dismiss();
                        AnalyticsManager
                                .sendAnalyticsEvent(MockTestPlayerActivity.this,
                                        "Mock Test Run Page",
                                        AnalyticsConstants.SUBMIT_TEST,
                                        "FALSE");
                        }catch (Exception e){}
                    }
                });

                if (examMode == 1) {
                    changePrefernaceLL.setVisibility(View.VISIBLE);
                } else {
                    changePrefernaceLL.setVisibility(View.GONE);
                }

                // Switching to mode 2 clears the section map and the current section, so paging is
                // no longer restricted.
                changePrefernaceLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            //Check the exam mode
                            examMode = 2;
                            //clear the stored Section Info
                            sortedSectionInfoMap.clear();
                            currentSectionInfo = null;
                            //Show the Layout
                            txtSectionTimeBar.setBackgroundColor(ContextCompat.getColor
                                    (MockTestPlayerActivity.this,R.color.light_green_shade));
                            txtSectionTimeBar.setText(getString(R.string.mode_b_you_can_attempt));
                            txtSectionTimeBar.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                            AnalyticsManager
                                    .sendAnalyticsEvent(MockTestPlayerActivity.this,
                                            "Mock Test Run Page",
                                            "Change Test Preference",
                                            "Submit Test Dialog");
                        }catch (Exception e){}
                    }
                });
                // Back only dismisses the dialog, and every key is consumed.
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if ((keyCode ==  KeyEvent.KEYCODE_BACK))
                        {
                            dialog.dismiss();
                            try {
                                AnalyticsManager
                                        .sendAnalyticsEvent(MockTestPlayerActivity.this,
                                                "Mock Test Run Page",
                                                AnalyticsConstants.SUBMIT_TEST,
                                                "FALSE");
                            } catch (Exception e) {}

                        }
                        return true;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception ex) {}
    }
    /**
     * New Grid Task Load
     */
    public class GridLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Builds the drawer rows for the current filter flags and section in the background and
         * swaps them into the shared list on the main thread. filterMode true appends every
         * question to a copy of the current rows. sectionIndex -1 or 0 with filterMode false
         * rebuilds the whole test from the filter flags. An index of 0 or more whose section has a
         * positive id rebuilds only that section's questions.
         */
        public boolean filterMode = false;
        public int sectionIndex = -1;
        /**
         * Set to 1 by any exception in the background step; onPostExecute then shows a toast and
         * leaves the shared rows untouched.
         */
        public int loadFailed = 0;
        // Rows are built in this task's own list and copied to the shared list on the UI thread.
        private final ArrayList<GridListRowItems> gridArray = new ArrayList<>();

        /**
         * sectionIndex selects a position in sectionList; -1 skips the section branch entirely.
         */
        public GridLoadTask(boolean filterMode, int sectionIndex) {
            this.filterMode = filterMode;
            this.sectionIndex = sectionIndex;
        }


        /**
         * Reads the parent model's attempt, marked and visited state for each question and adds a
         * row to the task's own list. The question count is 10 for sample runs and the sub-model's
         * num_questions otherwise.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                int mockTestQuestions =
                        mockTestRunType == 1 ? 10 : Integer
                                .valueOf(
                                        mockTestMultilingualSubModel
                                                .getMultiLangTestRunInfoModel().getTestTypeInfo()
                                                .num_questions);

                // Initialize an array of required number of questions
                question_number = new int[mockTestQuestions];
                // Adds a row for every question, on top of the rows copied in onPreExecute.
                if (filterMode && sectionIndex <= 0) {
                    for (int i = 0; i < mockTestQuestions; i++) {
                        question_number[i] = i + 1;
                        String queNo = String.valueOf(question_number[i]);

                        String q_text = "";
                        q_text = mockTestMultilingualSubModel.getSyncMockTestData()
                                .questions_info.get("1").q_text;

                        gridArray.add(new GridListRowItems(question_number[i],
                                mockTestMultilingualParentModel.GetAttemptOption(i + 1),
                                mockTestMultilingualParentModel.GetMarkedStatus(i + 1),
                                mockTestMultilingualParentModel.NotVisitedStatus(i + 1),
                                mockTestMultilingualSubModel.getSyncMockTestData()
                                        .questions_info.get(queNo).q_text));
                    }

                }

                // Starts from an empty list and adds each question at most once, because the five
                // conditions below are different combinations of answered, marked and
                // NotVisitedStatus. For example, an answered, unmarked question with
                // NotVisitedStatus true matches only "Answered". A question matches nothing when
                // its flag is not 1, or when NotVisitedStatus is false but it is answered or
                // marked.
                if (!filterMode && sectionIndex <= 0) {
                    gridArray.clear();
                    for (int i = 0; i < mockTestQuestions; i++) {

                        /*
                        FOR THE NOT VISITED FILTER QUE, MEANS UNATTEMPTED AND NOT REVIEW FOR LATER

                         */

                        if (question_filter.get("Not Visited") != null) {
                            if ((int) question_filter.get("Not Visited") == 1) {
                                if ((!mockTestMultilingualParentModel.NotVisitedStatus(i + 1)) &&
                                        (mockTestMultilingualParentModel.GetAttemptOption
                                                (i + 1) == -1) &&
                                        (!mockTestMultilingualParentModel.GetMarkedStatus(i + 1))) {
                                    question_number[i] = i + 1;

                                    gridArray.add(new GridListRowItems(question_number[i],
                                            mockTestMultilingualParentModel.GetAttemptOption(i + 1),
                                            mockTestMultilingualParentModel.GetMarkedStatus(i + 1),
                                            mockTestMultilingualParentModel.NotVisitedStatus(i + 1),
                                            mockTestMultilingualSubModel.getSyncMockTestData()
                                                    .questions_info.get(String.valueOf(i + 1)).q_text));
                                }
                            }
                        }

                        /*
                        FOR ANSWERED FILTER QUE
                         */

                        if (question_filter.get("Answered") != null) {
                            if ((int) question_filter.get("Answered") == 1) {
                                if ((mockTestMultilingualParentModel.GetAttemptOption(i + 1) != -1)
                                        && (!mockTestMultilingualParentModel.GetMarkedStatus
                                        (i +
                                                1))
                                        && (mockTestMultilingualParentModel.NotVisitedStatus(i + 1))) {
                                    question_number[i] = i + 1;

                                    gridArray.add(new GridListRowItems(question_number[i],
                                            mockTestMultilingualParentModel.GetAttemptOption(i + 1),
                                            mockTestMultilingualParentModel.GetMarkedStatus(i + 1),
                                            mockTestMultilingualParentModel.NotVisitedStatus(i + 1),
                                            mockTestMultilingualSubModel.getSyncMockTestData()
                                                    .questions_info.get(String.valueOf(i + 1)).q_text));
                                }
                            }
                        }

                        /*
                        FOR MARKED REVIEW FOR LATER FILTER QUE
                         */

                        if (question_filter.get("Marked") != null) {
                            if ((int) question_filter.get("Marked") == 1) {
                                if ((mockTestMultilingualParentModel.GetAttemptOption(i + 1) == -1)
                                        && (mockTestMultilingualParentModel.GetMarkedStatus(i + 1))
                                        && (mockTestMultilingualParentModel.NotVisitedStatus(i + 1))) {
                                    question_number[i] = i + 1;

                                    gridArray.add(new GridListRowItems(question_number[i],
                                            mockTestMultilingualParentModel.GetAttemptOption(i + 1),
                                            mockTestMultilingualParentModel.GetMarkedStatus(i + 1),
                                            mockTestMultilingualParentModel.NotVisitedStatus(i + 1),
                                            mockTestMultilingualSubModel.getSyncMockTestData()
                                                    .questions_info.get(String.valueOf(i + 1)).q_text));
                                }
                            }
                        }

                        /*
                        FOR MARKED AND ANSWERED FILTER QUE
                         */

                        if (question_filter.get("Marked And Answered") != null) {
                            if ((int) question_filter.get("Marked And Answered") == 1) {
                                if ((mockTestMultilingualParentModel.GetAttemptOption(i + 1) != -1)
                                        && (mockTestMultilingualParentModel.GetMarkedStatus(i + 1))
                                        && (mockTestMultilingualParentModel.NotVisitedStatus(i + 1))) {
                                    question_number[i] = i + 1;

                                    gridArray.add(new GridListRowItems(question_number[i],
                                            mockTestMultilingualParentModel.GetAttemptOption(i + 1),
                                            mockTestMultilingualParentModel.GetMarkedStatus(i + 1),
                                            mockTestMultilingualParentModel.NotVisitedStatus(i + 1),
                                            mockTestMultilingualSubModel.getSyncMockTestData()
                                                    .questions_info.get(String.valueOf(i + 1)).q_text));
                                }
                            }
                        }

                        /*
                        FOR NOT ANSWERED FILTER QUE
                         */

                        if (question_filter.get("Not Answered") != null) {
                            if ((int) question_filter.get("Not Answered") == 1) {
                                if (((mockTestMultilingualParentModel.GetAttemptOption(i + 1) == -1)
                                        && (mockTestMultilingualParentModel.NotVisitedStatus
                                        (i + 1))) && (!mockTestMultilingualParentModel
                                        .GetMarkedStatus(i + 1))) {
                                    question_number[i] = i + 1;

                                    gridArray.add(new GridListRowItems(question_number[i],
                                            mockTestMultilingualParentModel.GetAttemptOption(i + 1),
                                            mockTestMultilingualParentModel.GetMarkedStatus(i + 1),
                                            mockTestMultilingualParentModel.NotVisitedStatus(i + 1),
                                            mockTestMultilingualSubModel.getSyncMockTestData()
                                                    .questions_info.get(String.valueOf(i + 1)).q_text));
                                }
                            }
                        }
                    }

                }
                //Load Data into grid here basically for the subject wise sections
                if ((sectionIndex >= 0) && (!filterMode)) {
                    // With sectionIndex 0, this runs after the whole-test branch and replaces its
                    // rows when the first section has a positive id; a section without one keeps
                    // the whole-test rows.
                    if (sectionList != null && sectionList.get(sectionIndex) != null &&
                            sectionList.get(sectionIndex).section_id > 0) {
                        gridArray.clear();
                        int sectionListSize = sectionList.size();

                        // question block of a particular section
                        int qStart = sectionList.get(sectionIndex).getQuestion_start();
                        int qEnd = sectionList.get(sectionIndex).getQuestion_end();

                        // A section covering questions 26 to 50 loads 25 rows; i runs 0..24 while
                        // qStart runs 26..50.
                        int totalQuesToLoad = (qEnd - qStart) + 1;

                        // With no filter object, the list stays empty after the clear above.
                        if (question_filter != null) {
                            for (int i = 0; i < totalQuesToLoad; i++) {

                                if (question_filter.get("Not Visited") != null) {
                                    if ((int) question_filter.get("Not Visited") == 1) {
                                        if ((!mockTestMultilingualParentModel.NotVisitedStatus
                                                (qStart)) &&
                                                (mockTestMultilingualParentModel.GetAttemptOption
                                                        (qStart) == -1) &&
                                                (!mockTestMultilingualParentModel.GetMarkedStatus
                                                        (qStart))) {
                                            question_number[i] = qStart;

                                            gridArray.add(new GridListRowItems(question_number[i],
                                                    mockTestMultilingualParentModel.GetAttemptOption
                                                            (qStart),
                                                    mockTestMultilingualParentModel.GetMarkedStatus
                                                            (qStart),
                                                    mockTestMultilingualParentModel.NotVisitedStatus
                                                            (qStart),
                                                    mockTestMultilingualSubModel
                                                            .getSyncMockTestData()
                                                            .questions_info.get(String.valueOf
                                                                    (qStart)).q_text));
                                        }
                                    }
                                }

                                if (question_filter.get("Answered") != null) {
                                    if ((int) question_filter.get("Answered") == 1) {
                                        if ((mockTestMultilingualParentModel.GetAttemptOption
                                                (qStart) != -1)
                                                &&
                                                (!mockTestMultilingualParentModel
                                                        .GetMarkedStatus(qStart))) {
                                            if (mockTestMultilingualParentModel.NotVisitedStatus
                                                    (qStart)) {
                                                question_number[i] = qStart;

                                                gridArray.add(new GridListRowItems(question_number[i],
                                                        mockTestMultilingualParentModel
                                                                .GetAttemptOption(qStart),
                                                        mockTestMultilingualParentModel
                                                                .GetMarkedStatus(qStart),
                                                        mockTestMultilingualParentModel
                                                                .NotVisitedStatus(qStart),
                                                        mockTestMultilingualSubModel
                                                                .getSyncMockTestData()
                                                                .questions_info.get
                                                                        (String.valueOf(qStart)).q_text));
                                            }
                                        }
                                    }
                                }

                                if (question_filter.get("Marked") != null) {
                                    if ((int) question_filter.get("Marked") == 1) {
                                        if (mockTestMultilingualParentModel.GetAttemptOption
                                                (qStart) ==
                                                -1) {
                                            if (mockTestMultilingualParentModel.GetMarkedStatus
                                                    (qStart)) {
                                                if (mockTestMultilingualParentModel.NotVisitedStatus
                                                        (qStart)) {
                                                    question_number[i] = qStart;

                                                    gridArray.add(new GridListRowItems
                                                            (question_number[i],
                                                    mockTestMultilingualParentModel
                                                            .GetAttemptOption(qStart),
                                                    mockTestMultilingualParentModel
                                                            .GetMarkedStatus(qStart),
                                                    mockTestMultilingualParentModel
                                                            .NotVisitedStatus(qStart),
                                                    mockTestMultilingualSubModel
                                                            .getSyncMockTestData()
                                                            .questions_info.get(String.valueOf
                                                                    (qStart)).q_text));
                                                }
                                            }
                                        }
                                    }
                                }

                                if (question_filter.get("Marked And Answered") != null) {
                                    if ((int) question_filter.get("Marked And Answered") == 1) {
                                        if (mockTestMultilingualParentModel.GetAttemptOption
                                                (qStart)
                                                != -1) {
                                            if (mockTestMultilingualParentModel.GetMarkedStatus
                                                    (qStart)) {
                                                if (mockTestMultilingualParentModel
                                                        .NotVisitedStatus(qStart)) {
                                                    question_number[i] = qStart;

                                                    gridArray.add(new GridListRowItems(question_number[i],
                                                            mockTestMultilingualParentModel
                                                                    .GetAttemptOption(qStart),
                                                            mockTestMultilingualParentModel
                                                                    .GetMarkedStatus(qStart),
                                                            mockTestMultilingualParentModel
                                                                    .NotVisitedStatus(qStart),
                                                            mockTestMultilingualSubModel
                                                                    .getSyncMockTestData()
                                                                    .questions_info.get
                                                                            (String.valueOf(qStart)).q_text));
                                                }
                                            }
                                        }
                                    }
                                }

                                if (question_filter.get("Not Answered") != null) {
                                    if ((int) question_filter.get("Not Answered") == 1) {
                                        if (mockTestMultilingualParentModel.GetAttemptOption
                                                (qStart) == -1) {
                                            if (mockTestMultilingualParentModel
                                                    .NotVisitedStatus(qStart)) {
                                                if (!mockTestMultilingualParentModel
                                                        .GetMarkedStatus(qStart)) {
                                                    question_number[i] = qStart;

                                                    gridArray.add(new GridListRowItems(question_number[i],
                                                            mockTestMultilingualParentModel
                                                                    .GetAttemptOption(qStart),
                                                            mockTestMultilingualParentModel
                                                                    .GetMarkedStatus(qStart),
                                                            mockTestMultilingualParentModel
                                                                    .NotVisitedStatus(qStart),
                                                            mockTestMultilingualSubModel
                                                                    .getSyncMockTestData()
                                                                    .questions_info.get
                                                                            (String.valueOf(qStart)).q_text));
                                                }
                                            }
                                        }
                                    }
                                }
                                // qStart advances with i, so each step checks the next question of
                                // the section.
                                qStart++;
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                // Failures include a missing question entry or a non-numeric question count.
                loadFailed = 1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, so the shared list is changed only here. A new grid adapter
            // is set over the refilled list. When the task ran in filterMode, the filters and
            // their listeners are rebuilt afterwards.
            if (loadFailed == 1) {
                Toast.makeText(MockTestPlayerActivity.this, getString(R.string
                        .unable_to_load_settings), Toast.LENGTH_SHORT).show();
            } else {
                // Refilled in place rather than replaced, so the drawer list adapter, which holds
                // this instance, shows the new rows.
                MockTestPlayerActivity.this.gridArray.clear();
                MockTestPlayerActivity.this.gridArray.addAll(gridArray);
                gridAdapter = new GridJumpToListAdapterForRunIBPS(MockTestPlayerActivity.this,
                        R.layout.grid_jump_list_item, MockTestPlayerActivity.this.gridArray);
                gridAdapter.notifyDataSetChanged();
                gridViewQuestion.setAdapter(gridAdapter);
                if (recyclerViewAdapter != null && recyclerViewAdapter.getItemCount() > 0) {
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                if (filterMode) {
                    initializeFilters();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Copies the current shared rows on the main thread before the background step; only
            // the filterMode branch keeps them, the others clear the copy first.
            gridArray.addAll(MockTestPlayerActivity.this.gridArray);
        }
    }

    /**
     * Starts submission: a progress dialog, the TEST_SUBMIT thread and a stop to the test timer.
     * The TEST_SUBMIT handler in onEventMainThread closes the dialog. Callers set isSubmit first
     * so leaving the screen during submission does not save a pause.
     */
    public void completeTest() {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.submitting));
            progressDialog.show();
            new TestLoadThread(TEST_SUBMIT).start();

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {}
    }

    /**
     * Third and last coach mark, shown on the review button with its skip button hidden and "begin
     * test" on next. The next button starts shaking after 500 ms. Hiding it marks the coach marks
     * as shown and starts the get-set-go countdown, unless skip already did both; the one-element
     * array lets the anonymous listeners share that flag.
     */
    public void drawMarkReviewShowcase() {
        final boolean[] isDontShowCoachMarks = {false};
        ShowCoachMarks builder = new ShowCoachMarks(MockTestPlayerActivity.this);
        final ShowcaseView.Builder showcase =
                builder.showCoachMarks(txtMarkForReview, "", "", true);
        showcase.getShowCaseSkipButton().setVisibility(View.GONE);
        showcase.getShowCaseNextButton().setText(getString(R.string.begin_test));
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Animation shake = AnimationUtils.loadAnimation(MockTestPlayerActivity.this, R.anim
                        .shake);
                showcase.getShowCaseNextButton().startAnimation(shake);
            }

        }, 500);
        showcase.getShowCaseNextButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showcase.hide();
            }
        });
        showcase.getShowCaseSkipButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDontShowCoachMarks[0] = true;
                showcase.hide();
                CommonDataWrapper.getInstance().setCoachMarksShownTrueMockTestPlayer();
                showGetSetGo();
                try {
                    AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                            "Mock Test Run Page",
                            "Test Tutorial",
                            "Skip");
                } catch (Exception e) {}
            }
        });
        showcase.setShowcaseEventListener(new OnShowcaseEventListener() {

            @Override
            public void onShowcaseViewShow(ShowcaseView showcaseView) {
            }

            @Override
            public void onShowcaseViewHide(ShowcaseView showcaseView) {
                if (!isDontShowCoachMarks[0]) {
                    CommonDataWrapper.getInstance().setCoachMarksShownTrueMockTestPlayer();
                    showGetSetGo();
                }
            }

            @Override
            public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

            }

            @Override
            public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
            }
        });
    }

    /**
     * First coach mark, on the question-map icon. Next hides it, and the hide listener goes on to
     * drawTimerShowcase. Skip marks the coach marks as shown, starts the countdown at once and
     * sets the flag so the hide does not chain on.
     */
    public void drawOmrShowCase() {
        final boolean[] isDontShowCoachMarks = {false};
        ShowCoachMarks builder = new ShowCoachMarks(MockTestPlayerActivity.this);
        final ShowcaseView.Builder showcase =
                builder.showCoachMarks(omrIcon, "", getString(R.string.see_all_question_here),
                        false);
        showcase.getShowCaseNextButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showcase.hide();
            }
        });
        showcase.getShowCaseSkipButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDontShowCoachMarks[0] = true;
                showcase.hide();
                CommonDataWrapper.getInstance().setCoachMarksShownTrueMockTestPlayer();
                showGetSetGo();
                try {
                    AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                            "Mock Test Run Page",
                            "Test Tutorial",
                            "Skip");
                } catch (Exception e) {}
            }
        });
        showcase.setShowcaseEventListener(new OnShowcaseEventListener() {

            @Override
            public void onShowcaseViewShow(ShowcaseView showcaseView) {
            }

            @Override
            public void onShowcaseViewHide(ShowcaseView showcaseView) {
                if (!isDontShowCoachMarks[0]) {
                    drawTimerShowcase();
                }
            }

            @Override
            public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

            }

            @Override
            public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
            }
        });
    }

    /**
     * Second coach mark, on the timer and pause area. A normal hide goes on to
     * drawMarkReviewShowcase; skip ends the tour the same way as in drawOmrShowCase.
     */
    public void drawTimerShowcase() {
        final boolean[] isDontShowCoachMarks = {false};

        ShowCoachMarks builder = new ShowCoachMarks(MockTestPlayerActivity.this);
        final ShowcaseView.Builder showcase =
                builder.showCoachMarks(llPauseContainer, "",
                        getString(R.string.timer_coach_marks_text), false);
        showcase.getShowCaseNextButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showcase.hide();

            }
        });
        showcase.getShowCaseSkipButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDontShowCoachMarks[0] = true;
                showcase.hide();
                CommonDataWrapper.getInstance().setCoachMarksShownTrueMockTestPlayer();
                showGetSetGo();
                try {
                    AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                            "Mock Test Run Page",
                            "Test Tutorial",
                            "Skip");
                } catch (Exception e) {}
            }
        });
        showcase.setShowcaseEventListener(new OnShowcaseEventListener() {

            @Override
            public void onShowcaseViewShow(ShowcaseView showcaseView) {
            }

            @Override
            public void onShowcaseViewHide(ShowcaseView showcaseView) {
                if (!isDontShowCoachMarks[0]) {
                    drawMarkReviewShowcase();
                }
            }

            @Override
            public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

            }

            @Override
            public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
            }
        });
    }

    /**
     * On the last page the save-and-next button is dimmed to half opacity and its listener
     * replaced with a hint to submit; setVisibleSaveAndNextButton later restores it. The
     * replacement takes over from the activity-wide onClick set in onCreate.
     */
    public void setInvisibleSaveAndNextButton() {
        try {
            txtSaveAndNext.setAlpha((float) 0.5);
            txtSaveAndNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(MockTestPlayerActivity.this,
                            getString(R.string.please_submit_test), Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception ex) {}
    }

    /**
     * Sets a full-screen window that keeps the screen on, binds the views and click handlers,
     * creates the tracker and section maps, registers the private EventBus, reads the intent and
     * starts the DATA_LOAD thread. The bus is registered before the thread starts, so the
     * DATA_LOAD post has a subscriber. The drawer stays locked closed, so it opens only through
     * the question-map icon or the review button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Retains the screen in on state
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            setContentView(R.layout.activity_mock_test_player);
            mSpinnerSection = (AppCompatSpinner) findViewById(R.id.spinner_section);
            mSpinnerSectionDrawer = (AppCompatSpinner) findViewById(R.id.spinner_section_drawer);
            mPager = (CustomViewPagerSwipe)
                    findViewById(R.id.pagerPlayer);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            llPauseContainer = (LinearLayout) findViewById(R.id.pause_ll);
            timerTxt = (TextView) findViewById(R.id.pause_button);
            //test txt = que no. txt
            queNoTxt = (TextView) findViewById(R.id.que_no);
            gridViewQuestion = (GridView) findViewById(R.id.grid_list);
            attemptedCb = (CheckBox) findViewById(R.id.answered_checkbox);
            unattemptedCb = (CheckBox) findViewById(R.id.unattemped_checkbox);
            notVisitedCb = (CheckBox) findViewById(R.id.not_visited_checkbox);
            markedAnsweredCb = (CheckBox) findViewById(R.id.marked_answered_checkbox);
            markedCb = (CheckBox) findViewById(R.id.marked_review_checkbox);
            txtSectionTimeBar = (TextView) findViewById(R.id.section_time_bar);
            gridContainerLL = (LinearLayout) findViewById(R.id.grid_container);
            listContainerLL = (LinearLayout) findViewById(R.id.list_container);
            topLayout = (RelativeLayout) findViewById(R.id.topLayout);
            drawerContainer = (LinearLayout) findViewById(R.id.drawer_container);
            emptyViewLeft = findViewById(R.id.empty_view);
            //Drawer View Initailization
            omrIcon = (ImageView) findViewById(R.id.omr_icon);
            langToggleIcon = (ImageView) findViewById(R.id.lang_toggle);
            closeDrawerIcon = (ImageView) findViewById(R.id.close_drawer);
            drawerQuestionGridImg = (ImageView) findViewById(R.id.drawer_que_circle);
            drawerQuestionListImg = (ImageView) findViewById(R.id.drawer_que_list);
            drawerQueRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            txtMarkForReview = (TextView) findViewById(R.id.txtMarkForReview);
            txtClearSelection = (TextView) findViewById(R.id.txt_clear_selection);

            txtSaveAndNext = (TextView) findViewById(R.id.save_and_next);
            submitTest = (TextView) findViewById(R.id.submit_test);

            try {
                // Times the player from creation until DATA_LOAD has been handled, where the trace
                // is stopped; tracing failures are ignored.
                myTrace =
                        FirebasePerformance.getInstance().newTrace("mock_test_player_trace");
                myTrace.start();
            } catch (Exception e) {}

            //Set Up Click Listener
            drawerQuestionGridImg.setOnClickListener(this);
            drawerQuestionListImg.setOnClickListener(this);
            omrIcon.setOnClickListener(this);
            closeDrawerIcon.setOnClickListener(this);
            emptyViewLeft.setOnClickListener(this);

            txtMarkForReview.setOnClickListener(this);
            txtClearSelection.setOnClickListener(this);
            txtSaveAndNext.setOnClickListener(this);
            submitTest.setOnClickListener(this);
            llPauseContainer.setOnClickListener(this);
            langToggleIcon.setOnClickListener(this);

            progressTimeTracker = new LinkedHashMap<Integer, QuestionTimeTracker>();
            sortedSectionInfoMap = new LinkedHashMap<>();
            visitedSectionInfoMap = new LinkedHashMap<>();
            eventBus = new EventBus();
            /*
             * Enable Our activity to use EVENT BUS
			 */
            eventBus.register(this);

            mLayoutManager = new LinearLayoutManager(this);
            drawerQueRecyclerView.setLayoutManager(mLayoutManager);
            drawerQueRecyclerView.setHasFixedSize(true);

            actionBarDrawerToggle = new ActionBarDrawerToggle(
                    this, drawerLayout,
                    R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View view) {
                    supportInvalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    supportInvalidateOptionsMenu();
                }
            };
            logger = AppEventsLogger.newLogger(this);
            // Must run before TestLoadThread starts, since loading reads the ids and language set
            // here.
            initIntent();
            // A grid tap reads the question number shown in the cell and jumps there when it lies
            // between 1 and the question count; for example "27" opens page 26. The question is
            // marked visited, the rows are refreshed and the drawer closes. Any other number shows
            // an invalid-input toast.
            gridViewQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                        long id) {
                    final TextView gridQueNo =
                            (TextView) view.findViewById(R.id.grid_item_question_number);
                    String digit = gridQueNo.getText().toString();

                    int questionNo = (Integer.parseInt(digit));
                    gridPosition = questionNo;
                    if ((gridPosition >= 1) &&
                            (gridPosition <= Integer.valueOf(
                                    mockTestMultilingualSubModel
                                            .getMultiLangTestRunInfoModel().getTestTypeInfo()
                                            .num_questions))) {

                        mockTestMultilingualParentModel.NotVisitedData(gridPosition, true);

                        try {
                            mPager.setCurrentItem(gridPosition - 1);
                            mPager.getAdapter().notifyDataSetChanged();
                            new GridLoadTask(false, current_section_position).execute();
                            //after the load has been called
                            drawerLayout.closeDrawers();
                        } catch (Exception e) {}
                        try {
                            AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                                    "Mock Test Run Page",
                                    AnalyticsConstants.RUN_INTERACTION,
                                    "Switch Question");
                        } catch (Exception ex) {}
                    } else {
                        //Invalid input
                        UICommon.ShowToast(MockTestPlayerActivity.this,
                                getString(R.string.invalid_input));
                    }
                }
            });

            // Drawer spinner changes come in three kinds. When isLetToggle is set by the section
            // timer, it is cleared and the section applied, with the main spinner synced. In exam
            // mode 1, a manual change is undone, with a toast once the pager is past the first
            // page. Otherwise the section is applied and the main spinner synced, which triggers
            // sectionToggle from its own listener.
            mSpinnerSectionDrawer
                    .setOnItemSelectedListener(new android.widget.AdapterView
                            .OnItemSelectedListener

                            () {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View
                                selectedItemView, int position, long id) {
                            try {
                                if (isLetToggle) {
                                    isLetToggle = false;
                                    if (mockTestMultilingualSubModel.getMockTestTemplateData() !=
                                            null &&
                                            mockTestMultilingualSubModel.getMockTestTemplateData()
                                                    .getSectionInfo() != null && mockTestMultilingualSubModel
                                            .getMockTestTemplateData()
                                            .getSectionInfo().size() > 0) {
                                        //put the adapter load also here
                                        current_section_position = position;
                                        sectionRowItem =
                                                mockTestMultilingualSubModel
                                                        .getMockTestTemplateData()
                                                        .getSectionInfo().get
                                                (current_section_position);
                                        currentSectionInfo = sectionRowItem;
                                        new GridLoadTask(false, current_section_position).execute();

                                        mSpinnerSection
                                                .setSelection(current_section_position);
                                    }

                                } else if (examMode == 1 &&
                                        mPager.getCurrentItem() >= 0) {
                                    mSpinnerSectionDrawer
                                            .setSelection(current_section_position, true);

                                    // No toast on page 0, so the selection the spinner reports
                                    // when its adapter is set does not show a warning at startup.
                                    if (mPager.getCurrentItem() > 0)
                                        Toast.makeText(MockTestPlayerActivity.this,
                                                getString(R.string.cannot_switch_sections),
                                                Toast
                                                        .LENGTH_SHORT).show();
                                } else {
                                    if (mockTestMultilingualSubModel.getMockTestTemplateData() !=
                                            null &&
                                            mockTestMultilingualSubModel.getMockTestTemplateData()
                                                    .getSectionInfo() != null && mockTestMultilingualSubModel
                                            .getMockTestTemplateData()
                                            .getSectionInfo().size() > 0) {
                                        //put the adapter load also here
                                        current_section_position = position;
                                        sectionRowItem =
                                                mockTestMultilingualSubModel
                                                        .getMockTestTemplateData()
                                                        .getSectionInfo().get
                                                (current_section_position);
                                        currentSectionInfo = sectionRowItem;
                                        new GridLoadTask(false, current_section_position).execute();

                                        mSpinnerSection
                                                .setSelection(current_section_position);
                                    }
                                }

                            } catch (Exception ex) {}
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }
                    });

            // Mirrors the drawer spinner: a change made while isLetToggle is set goes through
            // sectionToggle, a manual change in exam mode 1 is undone, and any other change goes
            // through sectionToggle.
            mSpinnerSection.setOnItemSelectedListener(new android.widget.AdapterView
                    .OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int
                        position, long id) {
                    try {
                        if (isLetToggle) {
                            sectionToggle(position);
                        } else if (examMode == 1 && mPager.getCurrentItem() >=
                                0) {

                            mSpinnerSection
                                    .setSelection(current_section_position, true);

                            if (mPager.getCurrentItem() > 0)
                                Toast.makeText(MockTestPlayerActivity.this,
                                        getString(R.string.cannot_switch_sections),
                                        Toast
                                                .LENGTH_SHORT).show();
                        } else {
                            sectionToggle(position);
                        }
                    } catch (Exception ex) {}

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
            mPager.disableScroll(Boolean.FALSE);
            // Loading runs off the main thread; the rest of the setup happens when DATA_LOAD comes
            // back through the EventBus.
            new TestLoadThread(DATA_LOAD).start();
            try {
                // Sample runs lock both section spinners and turn the review button into a buy-now
                // button, handled in onClick.
                if (mockTestRunType == 2){
                    AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.RANK_MOCK_TEST_RUN_PAGE);
                }else if (mockTestRunType == 1) {
                    AnalyticsManager.AddTrackEvent(this, "Sample Mock Test Run Page");
                    mSpinnerSection.setEnabled(false);
                    mSpinnerSectionDrawer.setEnabled(false);
                    txtMarkForReview.setText(getString(R.string.buy_now));
                } else {
                    AnalyticsManager.AddTrackEvent(this, "Mock Test Run Page");
                }
            } catch (Exception e) {}
            if (isMockTestPausedNotificationClicked) {
                try {
                    AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                            "Run Test Notifcation",
                            "Notification Clicked", pausedTestName);
                } catch (Exception e) {}
            }

            // Removes any notification posted under this test's id once the player is open.
            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(
                    modelTestId);

        } catch (Exception ex) {}
    }

    /**
     * Records the option chosen for a question in the parent model, refreshes the drawer rows,
     * copies the option into the question's time entry when there is one, and lights the
     * clear-selection control.
     */
    public void markAttemptedQuestion(int question_number, int option) {
        mockTestMultilingualParentModel.MarkAttemptQuestion(question_number, option);
        new GridLoadTask(false, current_section_position).execute();

        if (progressTimeTracker.containsKey(question_number)) {
            progressTimeTracker.get(question_number).setMarkedOption(option);
        }
        txtClearSelection.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * Back from a test opened through a download notification goes to the home screen. Live tests
     * and exam mode 1 ask to submit, since they cannot be paused. Every other test shows the pause
     * dialog.
     */
    @Override
    public void onBackPressed() {
        if (IsFromNotificationDownload) {
            Intent backIntent =
                    new Intent(this, NewHomeActivity.class);
            backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backIntent);
            finish();

        } else if (mockTestRunType == 2 || examMode == 1) {
            submitTest();
        } else {
            pauseTest();
            try {
                AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                        "Mock Test Run Page",
                        AnalyticsConstants.EXIT_METHOD_BACK,
                        "Intent");
            } catch (Exception ex) {}
        }
    }

    /**
     * One handler for every clickable control set up in onCreate; any exception in a case is
     * swallowed.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Shows the grid and hides the list, setting icons and backgrounds according to
                // night mode.
                case R.id.drawer_que_circle:
                    if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                        drawerQuestionGridImg.setImageResource(R.drawable.grid_grey);
                        drawerQuestionListImg.setImageResource(R.drawable.list_selected);
                        gridContainerLL.setBackgroundResource(R.color.bgNightMode);
                        listContainerLL.setBackgroundResource(R.color.bgNightMode);

                    } else {
                        drawerQuestionGridImg.setImageResource(R.drawable.grid_selected);
                        drawerQuestionListImg.setImageResource(R.drawable.list_grey);
                        gridContainerLL.setBackgroundResource(R.color.white);
                        listContainerLL.setBackgroundResource(R.color.bg_grey);
                    }
                    gridViewQuestion.setVisibility(View.VISIBLE);
                    drawerQueRecyclerView.setVisibility(View.GONE);
                    AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                            "Mock Test Run Page",
                            AnalyticsConstants.RUN_INTERACTION,
                            "Grid View");
                    break;
                // Shows the list and hides the grid, setting icons and backgrounds according to
                // night mode.
                case R.id.drawer_que_list:
                    if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                        drawerQuestionGridImg.setImageResource(R.drawable.grid_selected);
                        drawerQuestionListImg.setImageResource(R.drawable.list_grey);
                        gridContainerLL.setBackgroundResource(R.color.bgNightMode);
                        listContainerLL.setBackgroundResource(R.color.bgNightMode);
                    } else {
                        drawerQuestionGridImg.setImageResource(R.drawable.grid_grey);
                        drawerQuestionListImg.setImageResource(R.drawable.list_selected);
                        gridContainerLL.setBackgroundResource(R.color.bg_grey);
                        listContainerLL.setBackgroundResource(R.color.white);
                    }
                    gridViewQuestion.setVisibility(View.GONE);
                    drawerQueRecyclerView.setVisibility(View.VISIBLE);
                    AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                            "Mock Test Run Page",
                            AnalyticsConstants.RUN_INTERACTION,
                            "List View");
                    break;

                case R.id.empty_view:
                    drawerLayout.closeDrawers();
                    break;

                case R.id.omr_icon:
                    if (drawerLayout.isDrawerOpen(drawerContainer)) {
                        drawerLayout.closeDrawers();
                    } else {
                        drawerLayout.openDrawer(drawerContainer);
                        AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                                "Mock Test Run Page",
                                AnalyticsConstants.RUN_INTERACTION,
                                AnalyticsConstants.OMR_OPEN);
                    }

                    break;

                case R.id.close_drawer:
                    drawerLayout.closeDrawers();
                    break;

                // Switches language only when more than one language is loaded and the current
                // page is a question fragment. The fragments are then refreshed to show the new
                // sub-model.
                case R.id.lang_toggle:
                    if (mockTestMultilingualParentModel != null &&
                            mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap()
                                    != null &&
                            mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap()
                                    .size() > 1) {
                        if (mAdapter.getRegisteredFragment
                                (mPager.getCurrentItem()) instanceof MockTestPlayerFragment) {
                            loadForSpecificLanguage();
                            mAdapter.refreshFragments();
                            mPager.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.not_available),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Toggles the review mark of the current question and its ribbon, then refreshes
                // the rows. A marked question becomes unmarked and the other way round. In sample
                // runs the button is buy-now: a priced product goes to checkout with a payment
                // record built from the product, and the player finishes.
                case R.id.txtMarkForReview:
                    //Mark Review or Not
                    if (mockTestRunType != 1) {
                        Fragment curFragment = mAdapter.getRegisteredFragment(mPager
                                .getCurrentItem());

                        // Marked Review or Not For page Loads
                        boolean preStatus =
                                mockTestMultilingualParentModel.GetMarkedStatus(mPager.getCurrentItem() + 1);
                        if (preStatus) {
                            txtMarkForReview.setText(getString(R.string.mark_review));
                            mockTestMultilingualParentModel.MarkedReviewData(mPager
                                    .getCurrentItem() + 1, false);
                            if (curFragment instanceof MockTestPlayerFragment) {
                                ((MockTestPlayerFragment) curFragment).setRibbonVisibility(false);
                            }

                        } else {
                            txtMarkForReview.setText(getString(R.string.mark_for_review));
                            mockTestMultilingualParentModel.MarkedReviewData(mPager
                                    .getCurrentItem() + 1, true);
                            if (curFragment instanceof MockTestPlayerFragment) {
                                ((MockTestPlayerFragment) curFragment).setRibbonVisibility(true);
                            }
                            try {
                                AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                                        "Mock Test Run Page",
                                        AnalyticsConstants.RUN_INTERACTION,
                                        AnalyticsConstants.REVIEW);
                            } catch (Exception ex) {}

                        }
                        new GridLoadTask(false, current_section_position).execute();
                        AnalyticsManager
                                .sendAnalyticsEvent(MockTestPlayerActivity.this,
                                        "Mock Test Run Page",
                                        AnalyticsConstants.RUN_INTERACTION,
                                        AnalyticsConstants.REVIEW);
                    } else {
                        if (pi.getPrice() != 0) {
                            PaymentInfoData paymentInfo = new PaymentInfoData();
                            paymentInfo.productId = productId;
                            paymentInfo.examCategory = examCategory;
                            paymentInfo.productType = 61;
                            paymentInfo.total = pi.getPrice();
                            paymentInfo.couponCode = " ";
                            paymentInfo.couponDiscount = 0;
                            paymentInfo.couponCodeType = " ";

                            LaunchProductPageCommon.callRazorPayCheckout(this, paymentInfo,
                                    IsFromNotificationDownload);
                            this.finish();
                            try {
                                AnalyticsManager.sendAnalyticsEvent(MockTestPlayerActivity.this,
                                        "Sample Mock Test Run Page",
                                        "Buy Now",
                                        AnalyticsConstants.MOCK_TEST);
                            } catch (Exception ex) {}
                        }
                    }
                    break;

                // Clears the option on the current page and in the model. A missing color resource
                // breaks out before the analytics event; other errors reach the outer catch.
                case R.id.txt_clear_selection:
                    try {
                        Fragment currentFragment = mAdapter.getRegisteredFragment(mPager
                                .getCurrentItem());
                        if (currentFragment instanceof MockTestPlayerFragment) {
                            ((MockTestPlayerFragment) currentFragment).clearSelection();
                        }
                        txtClearSelection
                                .setTextColor(getResources().getColor(R.color.grey_text_color));
                        mockTestMultilingualParentModel.removeAttemptQuestion(mPager
                                .getCurrentItem() + 1);
                        new GridLoadTask(false, current_section_position).execute();
                    } catch (Resources.NotFoundException ex) {
                        break;
                    }
                    AnalyticsManager
                            .sendAnalyticsEvent(MockTestPlayerActivity.this,
                                    "Mock Test Run Page",
                                    AnalyticsConstants.RUN_INTERACTION,
                                    "Clear Selection");
                    break;

                case R.id.save_and_next:
                    saveAndNext();
                    break;

                // Live tests, tests with a live test id and exam mode 1 ask to submit; other tests
                // show the pause dialog. In exam mode 1 this listener is also removed once the
                // test starts.
                case R.id.pause_ll:
                    if (mockTestRunType == 2 ||
                            liveTestId > 0 || examMode == 1) {
                        submitTest();
                    } else {
                        pauseTest();
                    }
                    break;

                case R.id.submit_test:
                    submitTest();
                    break;

                default:
                    break;

            }
        } catch (Exception ex) {}
    }

    /**
     * Both countdowns keep firing after the activity is gone unless cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (sectionCountDownTimer != null) {
            sectionCountDownTimer.cancel();
        }

    }

    /**
     * Saves progress automatically when the screen is left without a submission or an explicit
     * pause. Live tests save silently through pauseLiveTest, sample runs save nothing, and other
     * tests go through pauseTestOnMinimize.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isSubmit) {
            if (!isPauseRequested) {
                if (mockTestRunType == 2) {
                    pauseLiveTest();
                } else if (mockTestRunType != 1) {
                    pauseTestOnMinimize();
                }
            }
        }
    }

    /**
     * Clears the submit and pause flags so the next onPause can save again. A live test coming
     * back from a pause posts its ongoing notification again.
     */
    @Override
    public void onResume() {
        super.onResume();
        isSubmit = false;
        if ((mockTestRunType == 2) && isPauseRequested)
            showAitsNotification();
        isPauseRequested = false;
    }

    /**
     * The extras of an intent delivered to a running instance are not read, so the test already
     * loaded stays on screen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The EventBus delivers each posted EventBusContext here on the main thread. DATA_LOAD builds
     * the pager, drawer, spinners and timer text. A fresh attempt then shows the preference dialog
     * or the countdown; a resumed one (finished_status 2) starts the timer at once.
     * DATA_LOAD_DISPLAY starts the timer after get-set-go. TEST_SUBMIT opens the result screen,
     * and MOCK_TEST_DOWNLOAD_ERROR closes the player.
     */
    public void onEventMainThread(EventBusContext ec) {
        if (ec.getActionCode() == DATA_LOAD) {
            //load all the data

            if (mockTestMultilingualParentModel != null &&
                    mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap() != null) {
                if (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().size()
                        > 1) {
                    // With English plus Marathi or English plus Hindi loaded, the icon shows the
                    // current language; a single loaded language shows the plain change icon.
                    if ((mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap()
                            .containsKey(EnglishLangConstants.LANG_ID) &&
                            mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap()
                                    .containsKey
                                            (MarathiLangConstants.LANG_ID)) || (mockTestMultilingualParentModel
                            .getMockTestMultilingualSubModelMap()
                            .containsKey
                                    (EnglishLangConstants
                                            .LANG_ID) &&
                            mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap()
                            .containsKey
                                    (HindiLangConstants.LANG_ID))) {
                        if (userOptedLanguage == EnglishLangConstants.LANG_ID) {
                            langToggleIcon.setImageResource(R.drawable.eng_lang);
                        } else {
                            langToggleIcon.setImageResource(R.drawable.hindi_lang);
                        }
                    }
                } else {
                    langToggleIcon.setImageResource(R.drawable.lang_change);
                }
            }
            setPagerAdapterCopy();


            setGridViewAdapter();
            setSpinnerAdapter();
            setRecyclerViewDrawerList();
            setTimerInBackground();
            // Provisional; DATA_LOAD_DISPLAY sets it again when the test really starts, so time
            // spent in the dialogs is not counted. The resume path starts the timer with this
            // value.
            startTimeMs = System.currentTimeMillis();

            if (finished_status != 2) {
                // The dialog is shown when exam mode 1 or 2 came with the intent and
                // MockTestCommon says a preference is needed, or whenever isShowDefaultPreference
                // is set.
                if ((examMode == 1 || examMode == 2) ||
                        (isShowDefaultPreference)) {

                    if (MockTestCommon.isNeedToShowPreference(this) || isShowDefaultPreference) {
                        //Show dialog for examMode
                        showSectionalLockChoiceDialog();
                    } else {
                        startCountDown();
                    }
                    // The timer area stops working as a pause button in exam mode 1.
                    if (examMode == 1) {
                        llPauseContainer.findViewById(R.id.img_pause).setVisibility(View.GONE);
                        timerTxt.setEnabled(false);
                        llPauseContainer.setOnClickListener(null);
                    }

                } else {
                    //Start the Count Down
                    startCountDown();

                }

            } else {
                // Resumed sample and live runs lose the pause button; other resumed tests show it
                // again.
                if (mockTestRunType == 1 ||
                        mockTestRunType == 2) {
                    llPauseContainer.findViewById(R.id.img_pause).setVisibility(View.GONE);
                    timerTxt.setEnabled(false);
                    llPauseContainer.setOnClickListener(null);
                } else {
                    llPauseContainer.findViewById(R.id.img_pause).setVisibility(View.VISIBLE);
                }
                startTimer();

                if (mockTestRunType == 2) {
                    showAitsNotification();
                }

            }

            try {
                myTrace.stop();
            } catch (Exception e) {}

        } else if (ec.getActionCode() == DATA_LOAD_DISPLAY) {
            // The mode chosen in the dialog is known by now, so exam mode 1 disables pausing here
            // as well as in the DATA_LOAD branch.
            if (mockTestRunType == 1 ||
                    mockTestRunType == 2 ||
                    examMode == 1) {
                llPauseContainer.findViewById(R.id.img_pause).setVisibility(View.GONE);
                timerTxt.setEnabled(false);
                llPauseContainer.setOnClickListener(null);
            } else {
                llPauseContainer.findViewById(R.id.img_pause).setVisibility(View.VISIBLE);
            }
            startTimeMs = System.currentTimeMillis();
            startTimer();

            if (mockTestRunType == 2) {
                showAitsNotification();
            }

        } else if (ec.getActionCode() == TEST_SUBMIT) {

            // Posted by the submit thread after the result is stored. isSubmit is set so the pause
            // paths in onPause skip the screen change that follows.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            isSubmit = true;

            //open the test result page here
            if (mockTestRunType == 2) {

                openLiveTestResult();

                cancelNotification();
            } else {

                openTestResult();
            }
        } else if (ec.getActionCode() == MOCK_TEST_DOWNLOAD_ERROR) {
            Toast.makeText(MockTestPlayerActivity.this, getString(R.string.not_available),
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Called by the drawer list with a position relative to the current section. Position 3 in a
     * section starting at question 26 opens question 29, which is page 28. Without sections the
     * position is the page.
     */
    @Override
    public void onItemClick(int position) {
        try {
            int queIndex;
            if (sectionList != null && sectionList.size() > 0) {
                sectionRowItem = sectionList.get(current_section_position);
                queIndex = position + sectionRowItem.getQuestion_start();
                mPager.setCurrentItem(queIndex - 1);
            } else {
                mPager.setCurrentItem(position);
            }

            drawerLayout.closeDrawers();

        } catch (Exception ex) {}
    }

    /**
     * Saves a live test when the screen is left: the time entry, the tracker and pauseAttempts
     * with session time plus earlier time. It posts no notification and does not navigate;
     * isPauseRequested makes onResume post the live notification again.
     */
    public void pauseLiveTest() {
        try {
            long totalTimeUsed = 0l;
            endTimeMs = DateTimeHelper.getCurrentTimeMilliSeconds();

            if (endTimeMs > startTimeMs) {
                totalTimeUsed = endTimeMs - startTimeMs;
            }
            try {
                if (progressTimeTracker != null) {
                    if (progressTimeTracker.containsKey(mPager.getCurrentItem() + 1)) {
                        progressTimeTracker.get(mPager.getCurrentItem() + 1)
                                .setTimeSpent(System.currentTimeMillis() - progressTimeTracker.get
                                        (mPager
                                        .getCurrentItem() + 1).
                                                getTimeSpent());
                    }
                }
                MockTestCommon.saveProgressTimeTracker(progressTimeTracker, modelTestId);
            } catch (Exception e) {}
            isPauseRequested = true;
            //pause in background
            mockTestMultilingualParentModel.pauseAttempts(reattempt, totalTimeUsed +
                    usedTimeInMs, mPager.getCurrentItem() + 1, progressTimeTracker, modelTestId, langId);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the pause dialog with the same counts as the submit dialog. Review closes it and opens
     * the question drawer, while pause goes to pauseTestAction. In exam mode 1 a link switches to
     * mode 2, clears the section map and hides the section bar. Back only dismisses it.
     */
    public void pauseTest() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            // Inflate the xml layout to the dialog view
            LayoutInflater inflater = this.getLayoutInflater();
            View view = inflater.inflate(R.layout.mock_test_player_pause_dialog, null);
            builder.setView(view);

            TextView header = (TextView) view.findViewById(R.id.header_dynamic_cards);
            TextView correctCount = (TextView) view.findViewById(R.id.circle_txt_1);
            TextView incorrectCount = (TextView) view.findViewById(R.id.circle_txt_2);
            TextView partialCount = (TextView) view.findViewById(R.id.circle_txt_3);

            header.setText(getString(R.string.are_you_sure));
            correctCount.setText(String.valueOf(mockTestMultilingualParentModel
                    .GetNumAttempted()));
            int countMarked = 0;
            for (MarkedReviewData markedData : mockTestMultilingualParentModel.getMarkedMap()
                    .values()) {
                if (markedData.marked) {
                    countMarked++;
                }
            }
            incorrectCount.setText(String.valueOf(countMarked));
            partialCount.setText(String.valueOf(Integer.valueOf(mockTestMultilingualSubModel
                            .getMultiLangTestRunInfoModel().getTestTypeInfo().num_questions) -
                            mockTestMultilingualParentModel.getNotVisitedMap().size()
            ));

            LinearLayout changePrefernaceLL =
                    (LinearLayout) view.findViewById(R.id.change_mode_ll);
            TextView leftBtn;
            leftBtn = (TextView) view.findViewById(R.id.left_btn);

            TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);

            final AlertDialog dialog = builder.create();

            rightBtn.setText(getString(R.string.review));
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (!drawerLayout.isDrawerOpen(drawerContainer)) {
                        drawerLayout.openDrawer(drawerContainer);
                    }
                    try {
                        AnalyticsManager
                                .sendAnalyticsEvent(MockTestPlayerActivity.this, "Mock Test Run Page",
                                        "Review Test",
                                        AnalyticsConstants.True);
                    } catch (Exception e) {}
                }
            });

            leftBtn.setText(getString(R.string.pausetest));
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PAUSE TEST LOGIC
                    pauseTestAction();

                }
            });

            if (examMode == 1) {
                changePrefernaceLL.setVisibility(View.VISIBLE);
            } else {
                changePrefernaceLL.setVisibility(View.GONE);
            }

            changePrefernaceLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Check the exam mode
                    examMode = 2;
                    //clear the stored Section Info
                    sortedSectionInfoMap.clear();
                    //Hide the section time bar
                    txtSectionTimeBar.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode ==  KeyEvent.KEYCODE_BACK))
                    {
                        dialog.dismiss();

                    }
                    return true;
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Undoes markAttemptedQuestion: it removes the answer, refreshes the rows, sets the time
     * entry's option to -1 and dims the clear-selection control.
     */
    public void removeAttemptData(int question_number) {
        mockTestMultilingualParentModel.removeAttemptQuestion(question_number);
        new GridLoadTask(false, current_section_position).execute();
        if (progressTimeTracker.containsKey(question_number)) {
            progressTimeTracker.get(question_number).setMarkedOption(-1);
        }
        txtClearSelection.setTextColor(getResources().getColor(R.color.grey_text_color));
    }

    /**
     * Records the question as seen, through NotVisitedData with true, and refreshes the rows.
     */
    public void setNotVisitedData(int position) {
        mockTestMultilingualParentModel.NotVisitedData(position, true);
        new GridLoadTask(false, current_section_position).execute();
    }

    /**
     * Shows the position as "current/total" with the current number in bold; for 27 of 100 the
     * bold span covers the first two characters.
     */
    public void setQuestionNumber(int question_number) {

        try {
            SpannableStringBuilder span_text =
                    new SpannableStringBuilder(question_number + "/" +
                            mockTestMultilingualSubModel.getMultiLangTestRunInfoModel().
                                    getTestTypeInfo().num_questions);
            span_text.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    String.valueOf(question_number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.queNoTxt.setText(span_text);
        } catch (Exception ex) {}
    }

    /**
     * Sets the review label and the page ribbon from the question's marked status, and the
     * clear-selection color from whether it has an answer. Sample runs are skipped because that
     * button reads buy-now. Only a missing resource is caught here.
     */
    public void setTextForReview(int currentPage) {
        try {
            if (mockTestRunType != 1) {
                Fragment curFragment = mAdapter.getRegisteredFragment(mPager.getCurrentItem());
                if (mockTestMultilingualParentModel.GetMarkedStatus(currentPage)) {
                    txtMarkForReview.setText(getString(R.string.mark_for_review));
                    if (curFragment instanceof MockTestPlayerFragment) {
                        ((MockTestPlayerFragment) curFragment).setRibbonVisibility(true);
                    }
                } else {
                    txtMarkForReview.setText(getString(R.string.mark_review));
                    if (curFragment instanceof MockTestPlayerFragment) {
                        ((MockTestPlayerFragment) curFragment).setRibbonVisibility(false);
                    }
                }

                if (mockTestMultilingualParentModel.IsQuestionAttempted(
                        currentPage)) {
                    txtClearSelection.setTextColor(getResources().getColor(R.color.white));
                } else {
                    txtClearSelection
                            .setTextColor(getResources().getColor(R.color.grey_text_color));
                }
            }
        } catch (Resources.NotFoundException ex) {
        }

    }

    /**
     * Restores full opacity and points the button back at saveAndNext after
     * setInvisibleSaveAndNextButton.
     */
    public void setVisibleSaveAndNextButton() {
        try {
            txtSaveAndNext.setAlpha((float) 1);
            txtSaveAndNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveAndNext();

                }
            });
        } catch (Exception e) {}
    }

    /**
     * The first run shows the coach-mark tour, which ends in the get-set-go countdown; later runs
     * go straight to the countdown. The zero delay runs the tour after the current callback
     * returns.
     */
    public void startCountDown() {
        if (!CommonDataWrapper.getInstance().isCoachMarksShownMockTestPlayer()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawOmrShowCase();
                }
            }, 0);
        } else {
            showGetSetGo();
        }
    }

    /**
     * Starts the whole-test countdown and, where it applies, the section countdown. Sample runs
     * get 3 minutes. The length is duration × 60000 minus time already used, so 60 minutes with
     * 600000 ms used gives 3000000 ms. The null check stops a second call from restarting a timer
     * that is already running.
     */
    public void startTimer() {
        try {
            if (mockTestRunType == 1) {
                mockTestMultilingualSubModel.getMultiLangTestRunInfoModel()
                        .getTestTypeInfo().time_duration = String.valueOf(3);
            }
            minuteTime = (int) ((Integer.valueOf(mockTestMultilingualSubModel
                    .getMultiLangTestRunInfoModel().getTestTypeInfo().time_duration) * 60 * 1000) -
                    usedTimeInMs);

            if (countDownTimer == null) {
                countDownTimer = new CounterClass(minuteTime, 1000);
                countDownTimer.start();
            }
            /**
             * If Section time is applicable then start the section count down
             */
            sectionTimerCounter();
        } catch (Exception e) {}

    }

    /**
     * Logs the start of a mock test through the app events logger.
     */
    public void logTestInitiatedEvent() {
        logger.logEvent("Test Initiated");
    }

    /**
     * Logs the start of a live test, with its id, through the app events logger.
     */
    public void logAITInitiatedEvent(int aitId) {
        Bundle parms = new Bundle();
        parms.putInt("aitID", aitId);
        logger.logEvent("AIT Initiated", parms);
    }

    /**
     * Logs a completed submission.
     */
    public void logTestSubmittedEvent() {
        logger.logEvent("Test Submitted");
    }

    /**
     * Replaces question_filter with a fresh, cleared filter and binds the five checkboxes to their
     * filter keys. The listeners read the question_filter field when they fire, so they use
     * whichever filter object is current. Failures show a toast.
     */
    public void initializeFilters() {
        try {
            question_filter = new Filter(this).creatFilter();
            question_filter.clear();
            question_filter.initialiseExamFilter(4, 61, -1);
            attemptedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    handlePaymentFilterClick(question_filter, "Answered", b);
                }
            });
            unattemptedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    handlePaymentFilterClick(question_filter, "Not Answered", b);
                }
            });
            notVisitedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    handlePaymentFilterClick(question_filter, "Not Visited", b);
                }
            });
            markedAnsweredCb.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    handlePaymentFilterClick(question_filter, "Marked And Answered", b);
                }
            });
            markedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    handlePaymentFilterClick(question_filter, "Marked", b);
                }
            });

        } catch (Exception ex) {
            UICommon.ShowToast(this, getString(R.string.Unable_to_load_filter_settings));
        }
    }

    /**
     * Applies one checkbox change to the filter, then rebuilds the rows for the current section.
     */
    public void handlePaymentFilterClick(FilterContext question_filter, String filterKey, boolean
            value) {
        question_filter.hanldeFilterClick(filterKey, value);
        new GridLoadTask(false, current_section_position).execute();
    }

    /**
     * Whole-test countdown. When it ends, non-sample tests are submitted and sample runs only show
     * 00:00:00.
     */
    public class CounterClass extends CountDownTimer {
        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timerTxt.setText("00:00:00");
            if (mockTestRunType != 1) {
                isSubmit = true;
                completeTest();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time this session is the starting length minus what is left. With 3000000
            // started, 2940000 left and 600000 used earlier, timeWhenDestroyed becomes 660000.
            long timeForWhenDestroyed = (minuteTime - millisUntilFinished);
            timeWhenDestroyed = usedTimeInMs + timeForWhenDestroyed;

            // Splits the remaining time into hours, minutes and seconds; 3725000 ms shows
            // 01:02:05.
            long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
            String hours = String.format(Locale.ENGLISH, "%02d", hour);
            millisUntilFinished = millisUntilFinished - TimeUnit.HOURS.toMillis(hour);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
            String minute = String.format(Locale.ENGLISH, "%02d", minutes);
            millisUntilFinished = millisUntilFinished - TimeUnit.MINUTES.toMillis(minutes);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            String second = String.format(Locale.ENGLISH, "%02d", seconds);

            timerTxt.setText(hours + ":" + minute + ":" +
                    second);
        }
    }

    /**
     * Background worker for the two slow jobs; it reaches the UI only by posting on eventBus.
     * DATA_LOAD fetches and prepares the test, and TEST_SUBMIT scores, stores and uploads the
     * attempt. Both codes then record the last attempted exam and topic for the user.
     */
    public class TestLoadThread extends Thread {
        public int actionCode;

        public TestLoadThread(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (actionCode == DATA_LOAD) {
                    try {
                        // Both branches read langId from productId. When productId is not
                        // positive, the product is then looked up from the test type and that
                        // language.
                        if (productId > 0) {
                            langId = ProductCommon.getLangIdByProductId(productId);

                        } else {
                            langId = ProductCommon.getLangIdByProductId(productId);
                            productId =
                                    MockTestCommon.getProductIDFromTestTypeId(MockTestPlayerActivity
                                                            .this, testTypeId,
                                            langId);
                        }

                        CommonDataWrapper.getInstance()
                                .setDefaultProductIdForSelectedUpcomingExamId(
                                        examCategory, productId);

                        //Load Data here
                        userOptedLangWhenEntered = userOptedLanguage;
                        mockTestMultilingualParentModel = new MockTestMultilingualCommon()
                                .fetchMultilingualData(modelTestId, productId);
                        // Without any language data the error is posted and run returns, skipping
                        // the rest of loading and the trailing exam and topic update.
                        if ((mockTestMultilingualParentModel == null) || (mockTestMultilingualParentModel
                                .getMockTestMultilingualSubModelMap() == null) ||
                                (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap
                                        ().size() == 0)) {
                            eventBus.post(new EventBusContext(MOCK_TEST_DOWNLOAD_ERROR));
                            return;
                        }
                        //if the user opted language is unavailable then fall back to the product language

                        if ((mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap
                                ().get(userOptedLanguage) == null) || (mockTestMultilingualParentModel
                                .getMockTestMultilingualSubModelMap().get(userOptedLanguage)
                                .getSyncMockTestData() == null) ||
                                ((mockTestMultilingualParentModel
                                        .getMockTestMultilingualSubModelMap().get
                                                (userOptedLanguage).getSyncMockTestData()
                                        .questions_info
                                        == null))) {

                            userOptedLanguage = langId;
                            userOptedLangWhenEntered = userOptedLanguage;

                        }
                        mockTestMultilingualParentModel.setTestRunQuestionData
                                (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap
                                                ().get(userOptedLanguage).getSyncMockTestData().
                                        questions_info);
                        mockTestMultilingualSubModel = mockTestMultilingualParentModel
                                .getMockTestMultilingualSubModelMap().get(userOptedLanguage);
                        try {
                            // Runs after the sub-model is set, since it reads the selected
                            // language's template.
                            calculationForActualExam();
                        } catch (Exception ex) {}
                        //to set the notVisited for the first question
                        mockTestMultilingualParentModel.NotVisitedData(1, true);
                        sectionList = mockTestMultilingualParentModel
                                .getMockTestMultilingualSubModelMap().get(userOptedLanguage)
                                .getMockTestTemplateData().getSectionInfo();
                        qIndexStatic = 1;

                        modelTestIdClone = modelTestId;
                        // A saved non-zero time under this test's key, together with a stored
                        // result, turns the run into a resume.
                        boolean isAITsClosed =
                                PreferenceManager
                                        .getDefaultSharedPreferences(IxsaNoApp
                                                .getCustomAppContext())
                                        .getLong
                                                ("destroyed_aits_model_test_" + modelTestId, 0) != 0;

                        if (isAITsClosed) {
                            if (MockTestCommon.GetTestResultDetail(MockTestPlayerActivity
                                    .this,
                                    modelTestId, reattempt, langId) != null) {
                                finished_status = 2;
                            }
                        }

                        // Live tests whose section times add up to the total time force the preference dialog
                        if (liveTestId > 0 && mockTestMultilingualSubModel != null &&
                                mockTestMultilingualSubModel.getMockTestTemplateData() != null
                                && mockTestMultilingualSubModel
                                .getMockTestTemplateData().getSectionInfo() != null &&
                                mockTestMultilingualSubModel.getMockTestTemplateData()
                                        .getSectionInfo().size() > 0 && mockTestMultilingualSubModel
                                .getMockTestTemplateData().getTemplateInfo().get(0)
                                .getEnable_sectional_locking() == 1) {

                            Iterator iterator =
                                    mockTestMultilingualSubModel.getMockTestTemplateData()
                                            .getSectionInfo().iterator();
                            int total_section_time = 0;
                            while (iterator.hasNext()) {
                                MockTestSectionInfo sectionData = (MockTestSectionInfo) iterator.next();
                                if (sectionData.section_id > 0) {
                                    if (sectionData.section_time != null) {
                                        int section_time = Integer.parseInt(sectionData
                                                .section_time);
                                        total_section_time = total_section_time + section_time;
                                    }
                                }
                            }

                            // For example, two 30-minute sections in a 60-minute live test set
                            // isShowDefaultPreference.
                            if (total_section_time ==
                                    mockTestMultilingualSubModel.getMockTestTemplateData()
                                            .getTemplateInfo().get(0).getT_time_duration()) {
                                isShowDefaultPreference = true;
                            }

                        }

                        // Resume path: the saved attempt is read back, its answers, review marks
                        // and visited flags are replayed into the parent model, and the stored
                        // time and progress tracker are restored. The saved entry is removed from
                        // preferences first.
                        if (finished_status == 2) {
                            try {
                                MockTestCommon.clearNotification(MockTestPlayerActivity.this);

                                //when there is result set by the user
                                //clear the model Test id from shared Preferance
                                MockTestCommon.deleteFromPrefs(modelTestId);

                                TestRowItem testRes =
                                        MockTestCommon.GetTestResultDetail(MockTestPlayerActivity
                                                                .this,
                                                modelTestId, reattempt, langId);
                                String attemptData = testRes.getResultData();
                                String markedReviewData = testRes.getMarkedReviewData();
                                String notVisitedData = testRes.getNotVisitedData();
                                int lastVisitedQuestionNumber = testRes.getLastSubmitQuestion();
                                // Earlier sessions' time, so the timer shows only what is left.
                                usedTimeInMs = testRes.getTotalUsedTimeId();

                                // 0 means no saved position, so the test opens on its first
                                // question.
                                if (lastVisitedQuestionNumber != 0) {
                                    qIndex = lastVisitedQuestionNumber;
                                    qIndexStatic = qIndex;
                                }
                                Map<Integer, QuestionAttemptData> mapAttemptData =
                                        TestResultData.parseResultData(attemptData);
                                Map<Integer, MarkedReviewData> markedReviewDataMap =
                                        TestResultData.parseMarkedReviewData(markedReviewData);
                                Map<Integer, NotVisitedSatatusData> notVisitedMap =
                                        TestResultData.parseNotVisitedData(notVisitedData);


                                for (Integer integer : mapAttemptData.keySet()) {
                                    int questionNumber = integer.intValue();
                                    int option = mapAttemptData.get(questionNumber).Q_option;

                                    mockTestMultilingualParentModel.MarkAttemptQuestion
                                            (questionNumber, option);
                                }

                                for (Integer integer : markedReviewDataMap.keySet()) {
                                    int questionNumber = integer.intValue();
                                    boolean marked = markedReviewDataMap.get(questionNumber).marked;

                                    mockTestMultilingualParentModel.MarkedReviewData(questionNumber,
                                            marked);
                                }

                                for (Integer integer : notVisitedMap.keySet()) {
                                    int questionNumber = integer.intValue();
                                    boolean notVisited = notVisitedMap.get(questionNumber)
                                            .notVisited;

                                    mockTestMultilingualParentModel.NotVisitedData(questionNumber,
                                            notVisited);
                                }

                                progressTimeTracker = new LinkedHashMap<>();
                                // Brings back the per-question times saved at pause, then
                                // MockTestCommon removes its stacked copy.
                                progressTimeTracker = MockTestCommon.loadStackedProgressTimeTracker
                                        (modelTestId);
                                MockTestCommon.destroyStackedInstanceIfAny(modelTestId);

                            } catch (Exception ex) {}
                        }
                        // Sample runs need the price and a payment record for the buy-now button.
                        if (mockTestRunType == 1) {
                            pi = ProductInfo.getProductInfo(MockTestPlayerActivity.this, productId);

                            paymentInfoData = new PaymentInfoData();
                            paymentInfoData.productId = productId;
                            paymentInfoData.examCategory = examCategory;
                            paymentInfoData.productType = 61;
                        }
                    } catch (Exception ex) {}
                    // Posted even when a step above threw, since those exceptions are swallowed;
                    // the UI then builds from whatever was loaded.
                    eventBus.post(new EventBusContext(DATA_LOAD));
                    if (liveTestId > 0) {
                        logAITInitiatedEvent(liveTestId);
                    } else {
                        logTestInitiatedEvent();
                    }
                } else if (actionCode == TEST_SUBMIT) {
                    // Submit path: the current question's time entry is updated, the total time is
                    // computed, the attempt is finalised and scored, the result is stored, and the
                    // results and progress data are uploaded.
                    try {
                        if (progressTimeTracker != null) {

                            if (progressTimeTracker.containsKey(mPager.getCurrentItem() + 1)) {
                                progressTimeTracker.get(mPager.getCurrentItem() + 1)
                                        .setTimeSpent(System.currentTimeMillis() -
                                                progressTimeTracker
                                                        .get
                                                                (mPager
                                                                        .getCurrentItem() + 1)
                                                        .
                                                                getTimeSpent());
                            }
                        }
                    } catch (Exception ex) {
                        // If updating the time entry fails, that question's time is recorded as 0.
                        progressTimeTracker.get(mPager.getCurrentItem() + 1)
                                .setTimeSpent(0);
                    }
                    // Time restored in usedTimeInMs plus this session, measured from startTimeMs.
                    // totalTimeUsed is a field here, not a local, so it keeps its earlier value (0
                    // at first) if the clock reads earlier than startTimeMs.
                    endTimeMs = DateTimeHelper.getCurrentTimeMilliSeconds();

                    if (endTimeMs > startTimeMs) {
                        totalTimeUsed = usedTimeInMs + (endTimeMs - startTimeMs);
                    }

                    // Finalises the attempt with the total time and per-question tracker before a
                    // result is read from the model.
                    mockTestMultilingualParentModel.finishAttempts(reattempt, totalTimeUsed,
                            progressTimeTracker, modelTestId, langId);
                    SyncManagementDatabase db =
                            DatabaseCommon.GetSyncManagementDatabase(MockTestPlayerActivity.this);
                    LinkedHashMap<Integer, QuestionTimeTracker> progressTimeInstance = null;
                    try {
                        // The cleaned progress data feeds both the benchmarking data (non-live
                        // tests only) and the performance upload below.
                        progressTimeInstance = PerformanceCommon.
                                removeUnUsefulProgressData(progressTimeTracker);
                        if (liveTestId <= 0) {
                            SettingBenchmarkingAttemptData setdata = new
                                    SettingBenchmarkingAttemptData(modelTestId,
                                    MockTestPlayerActivity.this, true,
                                    mockTestMultilingualParentModel, userOptedLangWhenEntered,
                                    progressTimeInstance, langId);
                            setdata.setCompleteData();

                        }
                    } catch (Exception e) {}
                    // Summary figures, such as correct questions and marks, for the stored result.
                    TestResultData testData = mockTestMultilingualParentModel
                            .getTestResultData(reattempt, modelTestId, langId);
                    tsi = testData.prepareTestSummary();
                    MockTestData mti = MockTestCommon.GetTestInfoById(MockTestPlayerActivity.this,
                            DatabaseCommon
                                    .GetQBDatabase(MockTestPlayerActivity.this), modelTestId);

                    //in case of Live Test
                    if (mockTestRunType == 2) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Marks are rounded to two decimals through a formatted string, so 7.456
                        // is stored as 7.46.
                        db.InsertTestResult(getApplicationContext(), modelTestId, mti
                                        .ModelTestName, mockTestMultilingualParentModel.result_Data,
                                tsi.correct_questions, Double.parseDouble(String.format(Locale.ENGLISH,
                                        "%.2f", (tsi.marks_obtained))), 1, 1,
                                String.valueOf
                                        (totalTimeUsed), langId);
                        //For Get The Rank
                        AITSCommon.submitResults(MockTestPlayerActivity.this, productId);

                        //for insert the result data in DB
                        OtAisResultData otAisResultData = new OtAisResultData();
                        otAisResultData.guid = AccountCommon.GetCustomerId
                                (IxsaNoApp.getCustomAppContext());
                        otAisResultData.langId = langId;
                        otAisResultData.marks = tsi.marks_obtained;
                        otAisResultData.mockTestId = liveTestId;
                        otAisResultData.name = mti.ModelTestName;
                        otAisResultData.institute = "";
                        new LocalContentDatabase(IxsaNoApp.getCustomAppContext())
                                .insertOtAisResultData(otAisResultData);


                        // TEST_SUBMIT is posted before the alarm and upload steps, so the result
                        // screen can open while this thread goes on.
                        eventBus.post(new EventBusContext(TEST_SUBMIT));
                        //Set a alarm here for download Report
                        StudentAITSData studentAITSData = StudentAITSData
                                .GetStudentAITSData(MockTestPlayerActivity
                                                .this,
                                        productId);
                        studentAITSData.setLivetestResultDownloadAlarm(getApplicationContext());


                        try {
                            SyncNewApiCommon syncNewApiCommon =
                                    new SyncNewApiCommon(MockTestPlayerActivity
                                            .this);
                            if (syncNewApiCommon.uploadLiveTestResults()) {
                                //Update The Success Status in the Local Db
                                studentAITSData.updateTestResultSubmitSuccess
                                        (getApplicationContext());
                            }
                        } catch (Exception ex) {}

                        MockTestCommon.clearNotificationById(MockTestPlayerActivity
                                .this, liveTestId);

                    } else {


                        db.InsertTestResult(getApplicationContext(), modelTestId, mti
                                .ModelTestName, mockTestMultilingualParentModel.result_Data, tsi
                                .correct_questions, Double.parseDouble(String.format(Locale.ENGLISH,
                                        "%.2f", (tsi.marks_obtained))),  0, 1,
                                String
                                        .valueOf(totalTimeUsed),langId);

                        // Posted before the upload steps, as in the live branch.
                        eventBus.post(new EventBusContext(TEST_SUBMIT));
                        try {

                            SyncNewApiCommon syncNewApiCommon =
                                    new SyncNewApiCommon(MockTestPlayerActivity
                                            .this);
                            syncNewApiCommon.submitMockTestResult(modelTestId, langId);
                            int userId = AccountCommon.GetCustomerId
                                    (IxsaNoApp.getCustomAppContext());


                            // A negative customer id is sent as -2.
                            if (userId < 0) {
                                userId = -2;
                            }
                            DumpPerformanceProgressData performanceProgressData = new
                                    DumpPerformanceProgressData();
                            performanceProgressData.setUserid(String.valueOf(userId));
                            performanceProgressData.setMocktest_id(mti.getMockTestId());
                            performanceProgressData.setAttempt(progressTimeInstance);
                            performanceProgressData.setLangid(ProductCommon.getLangIdByProductId
                                    (productId));
                            new SendToNewApi(MockTestPlayerActivity
                                    .this).dumpProgressPerformanceData(performanceProgressData,
                                    productId);
                            PerformanceCommon.setEnableToSyncPerformance();
                            //Speed Checker
                            for (Integer integer : progressTimeInstance.keySet()) {
                                int queNo = integer;
                                long time = progressTimeInstance.get(queNo).getTimeSpent();
                            }

                        } catch (Exception ex) {}
                    }

                    AnalyticsManager
                            .sendAnalyticsEvent(MockTestPlayerActivity.this,
                                    "Mock Test Run Page",
                                    AnalyticsConstants.EXIT_METHOD_BACK,
                                    AnalyticsConstants.SUBMIT_TEST);
                    logTestSubmittedEvent();
                }
                // For a product where isUltimateProductExist returns true, its upcoming exam id is
                // stored as the last attempted one and added to the onboarding choices if it is
                // missing; the new choice list is then uploaded in a thread.
                try {
                    if ((modelTestId > 0) && (productId > 0) && (ProductCommon
                            .isUltimateProductExist(MockTestPlayerActivity.this, productId))) {

                        int upcomingId =
                                ProductCommon.getProductUpComingExamCategory(MockTestPlayerActivity.this, productId);

                        UserDataWrapper.getInstance().setLastAttemptedUpcomingId(upcomingId);

                        ArrayList<String> onboardingupcoming =
                                AccountCommon.getUpcomingExamChoice(MockTestPlayerActivity.this);
                        if (onboardingupcoming == null) {
                            onboardingupcoming = new ArrayList<>();
                        }

                        if (!onboardingupcoming.contains(String.valueOf(upcomingId))) {
                            onboardingupcoming.add(String.valueOf(upcomingId));
                            AccountCommon.setUpcomingExamChoice(MockTestPlayerActivity.this, onboardingupcoming);
                            UploadOnboardingThread onboardingThread = new UploadOnboardingThread
                                    (MockTestPlayerActivity.this, eventBus);
                            onboardingThread.start();
                        }
                    }
                } catch (Exception ex) { }
                //to set the upcoming topic id
                LinkedHashMap<String, TopicsItems> topicItemsInstance = new LinkedHashMap<>();
                CommonDataWrapper.getInstance().getUpcomingExam();
                topicItemsInstance = UpcomingExamsList.getInstance().getUpcomingExamsData().getTopicPackageData()
                        .get(String.valueOf(LanguageManager.getLanguageMediumType
                                (MockTestPlayerActivity.this)));
                for (Map.Entry<String, TopicsItems> entry : topicItemsInstance.entrySet()) {
                    if (entry.getValue().getProductId() == productId) {
                        String topicId = entry.getKey();
                        UserDataWrapper.getInstance().setLastAttemptedTopicId(topicId);
                        break;
                    }
                }
            } catch (Exception ex) {}
        }
    }

}
