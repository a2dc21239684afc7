/*
 * Shows the result page for one All India Test Series product: it loads the student's test data
 * and score summary, then picks a message, a countdown and a single action button (download,
 * submit result, or see result) from the test's current stage. Work runs on background threads
 * (test download, result upload, result download), and each reports back by posting an
 * EventBusContext on a private EventBus that onEventMainThread handles. onEventMainThread fills in
 * the score boxes and calls displayTask, which sets timerButtonType through updateActionButton;
 * clicks go to handleTimerButton, which acts on that same field. A CountDownTimer shows the days,
 * hours and minutes left to the next stage change and re-enables the button when it ends.
 */
package com.ixsano.modules.aits;

import com.ixsano.presenter.LanguageManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.TestPaperInfo;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.AllIndiaTestStages;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.performance.MockTestPerformanceActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.tasks.threads.TestDownloadThread;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.TestRowItem;
import com.ixsano.view.rowitems.TestSummaryRowItem;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Result for All India Test Series Exam
 */
public class ResultAITSTimer extends AppCompatActivity {

    /**
     * Timer digit boxes (days, hours, minutes) and the three score boxes filled from the test
     * summary item.
     */
    TextView minuteCount,hourCount,dayCount,correct,incorrect,scored;
    private TextView test_series_exam_name;

    ArrayList<TestPaperInfo> qiList;
    private RelativeLayout progress_layout_tests;
    TextView cancel,test_download_status;
    ProgressBar progressBar = null;

    /**
     * Analysis is the clickable action button and DisabledAnalysis its greyed copy;
     * updateActionButton and handleTimerButton swap which one is visible.
     */
    TextView Analysis,DisabledAnalysis;
    TextView registrationMessage;
    /**
     * Tick period of the countdown, one second, though onTick only shows days, hours and minutes.
     */
    private final long interval = 1 * 1000;
    /**
     * Only one countdown runs at a time: every place that makes a new one cancels the old one
     * first, and onRestart uses a non-null timer as the sign that a countdown was shown.
     */
    CounterClass timer;
    /**
     * Private bus shared by this screen, the download thread and the two result threads, so events
     * from other screens never arrive here.
     */
    EventBus eventBus;

    /**
     * Action code ResultDownloadThread posts; onEventMainThread checks it to decide whether to
     * open the performance screen.
     */
    private final int ResultDownloadThreadCode = 3;
    /**
     * Product id from the launching intent; -1 if the extra is missing, and it keys both the AITS
     * info and the student data lookups.
     */
    int productId = -1;
    public int model_test_id;
    int correct_answer;
    AllIndiaTestInfo aitsInfo = null;
    /**
     * Per-student state for this test (downloaded, attempted, submitted, result downloaded); set
     * by DataLoadThread and read by every stage decision.
     */
    StudentAITSData studentAITSData = null;
    /**
     * Score summary of the student's attempt, or null if loading it failed; onEventMainThread
     * skips the score boxes when it is null.
     */
    TestSummaryRowItem item;
    /**
     * Notification extras; a non-zero sourceId means the screen was opened from a push
     * notification and makes recordCustomEvent send an event.
     */
    private int sourceId,sourceNotifType,sourceNotifId;
    ProgressDialog progressDialog = null;

    boolean isFirstCheck = true;
    /**
     * Makes the first event on the bus start one automatic result upload; later events skip it.
     */
    boolean firstUpload = true;
    /**
     * Outcome of the most recent upload attempt, written by ResultUploadThread.
     */
    boolean successUpload = false;

    /**
     * Decides both the label shown by updateActionButton and what handleTimerButton does on click;
     * null means no button is shown.
     */
    TimerButtonType timerButtonType = null;
    TimerTargetType timerTargetType = null;

    /**
     * The three actions the single button can stand for, in the order a student meets them: get
     * the test, submit the attempt, view the result.
     */
    public enum TimerButtonType {
        DOWNLOAD_NOW,
        RESULT_SUBMIT,
        SEE_RESULT
    }

    public enum TimerTargetType {
        DOWNLOAD_NOW,
        RESULT_SUBMIT,
        SEE_RESULT,
    }

    /**
     * Wires the views and tints the three timer boxes, reads the intent extras, then loads
     * everything and starts the first event. The order inside the try matters: the bus must be
     * registered and aitsInfo loaded before DataLoadThread runs, because its final post calls
     * onEventMainThread, which reads aitsInfo through displayTask. If any step throws, the rest is
     * skipped and only logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.result_aits_timer_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        minuteCount = (TextView) findViewById(R.id.minutes);
        hourCount = (TextView) findViewById(R.id.hours);
        dayCount = (TextView) findViewById(R.id.days);
        correct = (TextView)findViewById(R.id.correct);
        incorrect = (TextView)findViewById(R.id.incorrect);
        scored = (TextView)findViewById(R.id.scored);

        progress_layout_tests = (RelativeLayout) findViewById(R.id.progress_layout_tests);
        cancel = (TextView) findViewById(R.id.cancel_test);
        test_series_exam_name = (TextView) findViewById(R.id.test_series_exam_name);

        // Each box gets a light fill and stroke and its container a dark stroke, so days are pink,
        // hours blue and minutes yellow.
        setColorOfTimerLayout(R.id.days, R.id.days_container, R.color.light_pink, R.color.dark_pink);
        setColorOfTimerLayout(R.id.hours, R.id.hours_container, R.color.light_blue, R.color.dark_blue);
        setColorOfTimerLayout(R.id.minutes, R.id.minutes_container, R.color.light_yellow, R.color.dark_yellow);

        Intent intent = getIntent();

        // Notification extras default to 0, which later means "not from a notification".
        productId = intent.getIntExtra(IntentConstants.PRODUCT_ID,-1);
        sourceId = intent.getIntExtra("source_id",0);
        sourceNotifType = intent.getIntExtra("source_notif_type", 0);
        sourceNotifId = intent.getIntExtra("notificationId",0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.test_result));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        registrationMessage = (TextView)findViewById(R.id.test_series_timer_message);

        try
        {
            Analysis = (TextView)findViewById(R.id.see_analysis_enabled);
            DisabledAnalysis = (TextView) findViewById(R.id.see_analysis_disabled);
            test_download_status = (TextView)findViewById(R.id.test_download_status);

            progressBar = (ProgressBar)findViewById(R.id.pB_tests);

            Analysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleTimerButton();
                }
            });

            eventBus = new EventBus();
            eventBus.register(this);

            // Shown until onEventMainThread or one of the threads dismisses it.
            progressDialog = new ProgressDialog(ResultAITSTimer.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();

            // Needs productId from the intent above; both threads and displayTask read this object
            // without null checks.
            aitsInfo = AllIndiaTestInfo.getAitsInfo(this, productId);

            // run() is called directly, not start(), so the loading and its event post happen
            // right here on the main thread, before onCreate returns.
            new DataLoadThread().run();

            // clear the pending notifications with ids 30 and 31
            android.app.NotificationManager nManager = (android.app.NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            nManager.cancel(30);
            nManager.cancel(31);

            // Logged on every creation of the screen, whatever stage the test is in.
            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.REGISTRATION_TIMER_PAGE);

        }

        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }

    }

    /**
     * Sends a push-notification analytics event only when the screen was opened from a
     * notification (sourceId not 0), carrying the notification type and id from the intent plus
     * the current customer id and user token; any failure is logged and dropped.
     */
    private void recordCustomEvent()
    {
        try {
            if(sourceId != 0) {
                AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                analyticsEventsData.setCustomEvents(true);
                Map<String, Object> customEvent = new HashMap<String, Object>();
                customEvent.put("topic", "summary");
                customEvent.put("action", "PushNotification");
                customEvent.put("priority", String.valueOf(3));
                customEvent.put("niT", String.valueOf(sourceNotifType));
                customEvent.put("notificationId", String.valueOf(sourceNotifId));
                customEvent.put("oP", "true");

                int customerId = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
                String token = AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext());

                customEvent.put("uid", String.valueOf(customerId));
                customEvent.put("sid", token);

                analyticsEventsData.setValuesCustomEventMap(customEvent);

                AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Central handler for every event on the private bus; it runs on the main thread, as
     * greenrobot EventBus does for onEventMainThread methods, so the background threads can post
     * here and the views can be touched safely. Each call refreshes the scores, marks the test
     * attempted and hides the progress views, then branches on the action code: 3 means a result
     * download finished, action 1 with error 1 gets an error toast, and anything else (such as 7
     * from the data load or a successful upload) re-runs displayTask.
     */
    public void onEventMainThread(EventBusContext mEvent)
    {
        try
        {
            DebugHandler.Log("on event main thread");

            DebugHandler.Log("item is not null.");

            // Runs once per screen: the first event, normally the one DataLoadThread posts, starts
            // an upload attempt in the background, so a result left unsubmitted is retried on
            // opening.
            if(firstUpload) {
                firstUpload = false;
                ResultUploadThread myThread = new ResultUploadThread();
                myThread.start();
            }

            // Example: 40 attempted and 28 correct gives 28 correct and 12 incorrect; unattempted
            // questions are not counted as incorrect.
            if(item != null) {
            int caption_correct = item.getCorrectQuestions();
            DebugHandler.Log("Value of Correct question:" +caption_correct);
            int caption_incorrect = (item.getAttemptedQuestions() - caption_correct);
            // Pattern "##.##" keeps at most two decimals and drops trailing zeros, so 57.333 shows
            // as "57.33" and 57.0 as "57".
            DecimalFormat df = new DecimalFormat("##.##");
            String caption_score = df.format(item.getMarksObtained());
            DebugHandler.Log("Value of attempted Question:" +(caption_score));
            correct.setText(String.valueOf(caption_correct));
            DebugHandler.Log("Value of correct_mark:" +(correct));
            incorrect.setText(String.valueOf(caption_incorrect));
            DebugHandler.Log("Value of wrong_mark:" +(incorrect));
            scored.setText(String.valueOf(caption_score));
            DebugHandler.Log("Value of score:" +(scored));
            }

            // Runs on every event; if DataLoadThread failed to load studentAITSData, the call
            // throws and the rest of the handler is skipped and only logged.
            studentAITSData.setTestAttempted();

            if(progressDialog != null)
                progressDialog.dismiss();

            // Hides the download progress panel on any event, including ones posted while a
            // download is still going.
            progress_layout_tests.setVisibility(View.GONE);
            // ResultDownloadThread posts this code after every attempt that does not throw,
            // whether it succeeded or not. If the result is still missing, the enabled see result
            // button is shown so the user can try again.
            if(mEvent.ActionCode == ResultDownloadThreadCode)
            {
                if(studentAITSData.isTestResultDownloaded(IxsaNoApp.getCustomAppContext()) == true) {
                    Intent intent = new Intent(ResultAITSTimer.this, MockTestPerformanceActivity.class);
                    intent.putExtra(IntentConstants.MODEL_TEST_ID, aitsInfo.getMockTestId());
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, aitsInfo.getTestTypeId());
                    intent.putExtra(IntentConstants.LIVE_TEST_ID, aitsInfo.getAitsId());
                    intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                    intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                    intent.putExtra(IntentConstants.FINISHED, 1);
                    startActivity(intent);
                }
                else {
                    timerButtonType = TimerButtonType.SEE_RESULT;
                    updateActionButton(true);
                    UICommon.ShowToast(this, getString(R.string.error_downloading));
                }
            }
            else if(mEvent.getActionCode() == 1 && mEvent.getErrorCode() == 1)
            {
                // Shows the same toast as a failed result download; the stage message and button
                // are left as they were.
                UICommon.ShowToast(this, getString(R.string.error_downloading));
            }
            else {
                // Any other event, including 7 from the data load and from a successful upload,
                // re-reads the stage and redraws the message, button and countdown.
                displayTask();

            }

        }


        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Used for inflating menu.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.test_series_share_menubar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow goes back; every other menu item shares a fixed invitation text naming this
     * test through the system share chooser.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }  else {

            String text = "I have registered for " + aitsInfo.getTestName() + " on examprep app. I would recommend you to register for it. Install ExamPrep app from play store";

            // create intent to show chooser
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.putExtra(Intent.EXTRA_TEXT, text + "\nhttp://www.examprep.example/install-app.php");
            sendIntent.setType("text/plain");

            // title for the chooser
            String title = "Share";

            Intent chooser = Intent.createChooser(sendIntent, title);

            startActivity(chooser);
        }

        return true;
    }

    /**
     * Chooses the message, button and countdown from the student's data and the test stage,
     * checked in this order: test not downloaded, result pending, result declared. A stage that
     * matches none of these leaves the screen unchanged. Each countdown first cancels the running
     * one, so calling this again (from onRestart or a new event) restarts the clock from the
     * current time instead of stacking timers.
     */
    public void displayTask()
    {

        try {
            long timeLeft = 0;
            // Recomputes the stage from the current time before any branch reads getCurrentStage.
            aitsInfo.updateAitsStage();
            DebugHandler.Log("4. Inside display Task. " + "aits current stage = " + aitsInfo.getCurrentStage());

            // Without the downloaded test the result cannot be shown, so this branch wins whatever
            // the stage is.
            if(studentAITSData.isTestDownloaded(IxsaNoApp.getCustomAppContext()) == false) {
                String user_message = " Please download the test to see the result.";
                SpannableString noti_message = new SpannableString(user_message);
                registrationMessage.setText(noti_message);

                timerButtonType = TimerButtonType.DOWNLOAD_NOW;
                updateActionButton(true);
                // Starts the download at once rather than waiting for a tap; with no network this
                // opens the warning dialog instead.
                handleTimerButton();
            }
            else if (aitsInfo.getCurrentStage() == AllIndiaTestStages.ResultPending) {
                DebugHandler.Log("Result is Pending.");
                DebugHandler.Log("Test was attempted.");
                getSupportActionBar().setTitle(getString(R.string.test_result));

                // In the pending stage an unsubmitted attempt offers manual submission; the
                // message depends on whether an automatic submission is still scheduled.
                if (studentAITSData.isResultSubmitted(IxsaNoApp.getCustomAppContext()) == false) {
                    DebugHandler.Log("Result not submitted.");
                    // A scheduled submission counts down to its time; if that time has already
                    // passed, timeLeft becomes 0 and the timer finishes at once.
                    if (studentAITSData.isResultSubmitAlarmPending(IxsaNoApp.getCustomAppContext())) {
                        DebugHandler.Log("Result submit alarm pending.");
                        String user_message = "Your test result submission is under process.Your result will be submitted by " + DateTimeHelper.getDateTimeFromMilliSeconds(studentAITSData.getResultSubmitTime());

                        SpannableString noti_message = new SpannableString(user_message);
                        registrationMessage.setText(noti_message);
                        // Example: a submit time 90 minutes ahead gives 5,400,000 ms, shown as 00
                        // days, 01 hours, 30 minutes.
                        timeLeft = studentAITSData.getResultSubmitTime() - DateTimeHelper.getCurrentTimeMilliSeconds();
                        if(timeLeft < 0)
                            timeLeft = 0;
                        if (timer != null)
                            timer.cancel();
                        timer = new CounterClass(timeLeft, interval);
                        timer.start();
                    }
                    else {
                        DebugHandler.Log("Result submit alarm not pending.");
                        // No submission is scheduled, so only the message changes and no countdown
                        // is started.
                        String user_message = "Your test result submission failed. Please submit it manually";
                        SpannableString noti_message = new SpannableString(user_message);
                        registrationMessage.setText(noti_message);
                    }

                    // Set after both sub-branches, so the submit button shows whether or not an
                    // automatic submission is scheduled.
                    timerButtonType = TimerButtonType.RESULT_SUBMIT;
                    DebugHandler.Log("timer button type = result_submit.");
                    updateActionButton(true);



                } else {
                    DebugHandler.Log("Result submitted.");
                    String user_message = "Result will be declared on " + DateTimeHelper.dateTimeToAmPmCoverter(aitsInfo.getResultDate());
                    SpannableString noti_message = new SpannableString(user_message);
                    registrationMessage.setText(noti_message);

                    // Already submitted: the see-result button stays greyed with a pending label
                    // until the countdown to the result date ends.
                    timerButtonType = TimerButtonType.SEE_RESULT;
                    updateActionButton(false);
                    Analysis.setVisibility(View.GONE);
                    DisabledAnalysis.setVisibility(View.VISIBLE);
                    DisabledAnalysis.setText(getString(R.string.result_pending));
                    // The extra 60,000 ms balances onTick, which treats anything under one minute
                    // as finished. Example: a result date two hours away gives 7,260,000 ms, the
                    // clock shows 02 hours 01 minutes, and the button is enabled when one minute
                    // is left, which is the result date itself.
                    timeLeft = DateTimeHelper.getMilliSecondsFromDateTime(aitsInfo.getResultDate()) - DateTimeHelper.getCurrentTimeMilliSeconds() + 60000L;
                    if (timeLeft < 0)
                        timeLeft = 0;
                    if (timer != null)
                        timer.cancel();
                    timer = new CounterClass(timeLeft, interval);
                    timer.start();

                }

            } else if (aitsInfo.getCurrentStage() == AllIndiaTestStages.ResultDeclared) {
                // Declared stage: the result can be fetched, so the see-result button is enabled
                // straight away.
                DebugHandler.Log("test downloaded.");
                String user_message = "Result for "+ aitsInfo.getTestName() + " have been declared now. Click below to see results";
                SpannableString noti_message = new SpannableString(user_message);
                registrationMessage.setText(noti_message);

                timerButtonType = TimerButtonType.SEE_RESULT;
                updateActionButton(true);

            }
        }

        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }

    }

    /**
     * Hides both buttons, then shows one for the current timerButtonType. isVisible only matters
     * for SEE_RESULT, where it picks the enabled or the greyed copy; download and submit always
     * show the enabled one, and a null type leaves both hidden.
     */
    private void updateActionButton(boolean isVisible)
    {
        DebugHandler.Log("Inside updateActionButton." + timerButtonType);
        DisabledAnalysis.setVisibility(View.GONE);
        Analysis.setVisibility(View.GONE);

        if(timerButtonType == TimerButtonType.DOWNLOAD_NOW) {
            Analysis.setText(getString(R.string.download_now));
            Analysis.setVisibility(View.VISIBLE);
        }
        else if (timerButtonType == TimerButtonType.RESULT_SUBMIT)
        {
            DebugHandler.Log("timer button type = result submit.");
            Analysis.setText(getString(R.string.submit_result));
            Analysis.setVisibility(View.VISIBLE);
        }
        else if (timerButtonType == TimerButtonType.SEE_RESULT) {
            // Seeing the result means no stage change is left to count down to, so the digits are
            // reset to zero.
            DebugHandler.Log("timer button type = see result.");
            minuteCount.setText("00");
            hourCount.setText("00");
            dayCount.setText("00");
            Analysis.setText(getString(R.string.see_result));
            DisabledAnalysis.setText(getString(R.string.see_result));

            if (isVisible)
                Analysis.setVisibility(View.VISIBLE);
            else
                DisabledAnalysis.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Performs the action named by timerButtonType: start or reattach the test download, upload
     * the result, or fetch and open the result. Results come back through the private bus, not
     * through return values.
     */
    private void handleTimerButton() {
        DebugHandler.Log("Inside handleTimerButton" + timerButtonType);
        if (timerButtonType == TimerButtonType.DOWNLOAD_NOW)
        {
            // Without a connection no download is started; a warning dialog is shown and the
            // button stays as it was.
            if(NetworkCommon.IsConnected(ResultAITSTimer.this)) {
                Analysis.setVisibility(View.GONE);
                DisabledAnalysis.setVisibility(View.VISIBLE);
                DisabledAnalysis.setText(getString(R.string.download_now));

                // Download state lives in the app cache under a key built from the mock test id,
                // so a download begun earlier (even from another screen) can be found again.
                ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(this, "download_product_mock_test_" + aitsInfo.getMockTestId() + "_0");
                // A download already running is not restarted; this screen's cancel view, status
                // text, progress bar and bus are handed to it so its progress and events show up
                // here.
                if (productDownloadInfo != null && productDownloadInfo.downloadThread != null && productDownloadInfo.downloadThread.isAlive()) {
                    progressBar.setVisibility(View.VISIBLE);
                    progress_layout_tests.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                    productDownloadInfo.cancel = cancel;
                    productDownloadInfo.sampleDownloadStatus = test_download_status;
                    productDownloadInfo.sampleDownloadProgressbar = progressBar;
                    test_download_status.setVisibility(View.VISIBLE);
                    productDownloadInfo.eventBus = eventBus;
                } else {
                    progress_layout_tests.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    TestRowItem item = new TestRowItem(aitsInfo.getTestName(), aitsInfo.getMockTestId(), aitsInfo.getTimeDuration());
                    // Otherwise a fresh download record and thread are built for this test, cached
                    // so later lookups and the cancel handler find them, and the thread is started
                    // last, after the record holds its views.
                    productDownloadInfo = new ProductDownloadInfo(61, aitsInfo.getMockTestId(), aitsInfo.getTestTypeId(), "", "", "", 0, eventBus, item, null);
                    TestDownloadThread myThread = new TestDownloadThread(this, eventBus, true, item.getTestId(), true, item);
                    productDownloadInfo.downloadThread = myThread;
                    productDownloadInfo.cancel = cancel;
                    productDownloadInfo.sampleDownloadStatus = test_download_status;
                    productDownloadInfo.sampleDownloadProgressbar = progressBar;
                    productDownloadInfo.isLiveTestSeries = true;
                    test_download_status.setText(getString(R.string.connecting));
                    OTAppCache.setProductDownloadInfo(ResultAITSTimer.this, productDownloadInfo, "download_product_mock_test_" + item.getTestId() + "_0");
                    myThread.start();
                }
                // Cancel interrupts the cached download thread, drops its cache entry and gives
                // back the enabled button; if no record is cached, the lookup returns null and the
                // exception is only logged.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(ResultAITSTimer.this, "download_product_mock_test_" + aitsInfo.getMockTestId() + "_0");
                            productDownloadInfo.downloadThread.interrupt();
                            OTAppCache.removeProductDownloadInfo(ResultAITSTimer.this, "download_product_mock_test_" + aitsInfo.getMockTestId() + "_0");
                            progress_layout_tests.setVisibility(View.GONE);
                            Analysis.setVisibility(View.VISIBLE);


                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    }
                });
            }
            else
            {
                AlertDialog alertDialog = new AlertDialog.Builder(ResultAITSTimer.this).create();
                alertDialog.setTitle(getString(R.string.warning));
                alertDialog.setMessage(getString(R.string.no_internet_connection));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }
        else if (timerButtonType == TimerButtonType.RESULT_SUBMIT) {
            // Manual submission: a dialog that a tap outside cannot close is shown while
            // ResultUploadThread runs; that thread dismisses it, and on success its posted event
            // redraws the stage.
            DebugHandler.Log("Inside Result Submit");
            progressDialog = new ProgressDialog(ResultAITSTimer.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            ResultUploadThread myThread = new ResultUploadThread();
            myThread.start();

        }
        else if (timerButtonType == TimerButtonType.SEE_RESULT) {
            // Fetches the result first if it is not stored yet; ResultDownloadThread then posts
            // code 3, and onEventMainThread opens the performance screen if the download
            // succeeded.
            minuteCount.setText("00");
            hourCount.setText("00");
            dayCount.setText("00");

            DebugHandler.Log("Inside See result");

            //download result
            if(studentAITSData.isTestResultDownloaded(IxsaNoApp.getCustomAppContext()) == false) {
                DebugHandler.Log("Inside test result downloaded");
                progressDialog = new ProgressDialog(ResultAITSTimer.this);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
                ResultDownloadThread resultDownloadThread = new ResultDownloadThread();
                resultDownloadThread.start();
            }else {
                DebugHandler.Log("Inside test result not downloaded");
                // The result is already stored, so the performance screen opens directly for this
                // live test, marked finished and not a sample.
                Intent intent = new Intent(ResultAITSTimer.this, MockTestPerformanceActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, aitsInfo.getMockTestId());
                intent.putExtra(IntentConstants.TEST_TYPE_ID, aitsInfo.getTestTypeId());
                intent.putExtra(IntentConstants.LIVE_TEST_ID, aitsInfo.getAitsId());
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                intent.putExtra(IntentConstants.FINISHED, 1);
                startActivity(intent);
            }
        }
        DebugHandler.Log("Inside no if condition.");

    }

    /**
     * Stops the countdown while the screen is hidden; onRestart rebuilds it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(timer != null)
            timer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only screens that had a countdown redraw on return; displayTask recomputes the time left
        // from the current clock, so time spent away is counted.
        if(timer != null)
            displayTask();
    }

    /**
     * Unregisters from the private bus; background threads may still post to it afterwards, but
     * this screen no longer receives the events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(eventBus != null)
            eventBus.unregister(this);
    }

    /**
     * Countdown that fills the three digit boxes on each tick and, when it finishes, enables the
     * button for the current timerButtonType and refreshes the stage.
     */
    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            DebugHandler.Log("onFinish method.");
            minuteCount.setText("00");
            hourCount.setText("00");
            dayCount.setText("00");
            updateActionButton(true);

            aitsInfo.updateAitsStage();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Under one minute left, onFinish runs on every tick and again when the timer ends;
            // this is harmless because it only sets the same views again.
            if(millisUntilFinished < 60000) {
                onFinish();
            }
            // Each unit is its total minus what the next larger unit already holds. Example:
            // 93,784,000 ms is 1,563 minutes, 26 hours and 1 day, so the minutes are 1563 - 26*60
            // = 3, the hours 26 - 24 = 2, and the boxes show 01, 02, 03; seconds are dropped.
            String min = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
            String hour = String.format("%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
            String day = String.format("%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
            minuteCount.setText(min);
            hourCount.setText(hour);
            dayCount.setText(day);
        }
    }

    /**
     * Recolours a timer box and its container; both views' backgrounds must be GradientDrawable
     * shapes, or the cast throws. The box gets a 2-pixel stroke and a fill in the light colour,
     * and the container a 2-pixel stroke in the dark colour.
     */
    public void setColorOfTimerLayout(int timerViewId, int containerId, int lightColorId, int darkColorId) {
        GradientDrawable dayBGDrawable = (GradientDrawable) findViewById(timerViewId).getBackground();
        dayBGDrawable.setStroke(2, getResources().getColor(lightColorId));
        dayBGDrawable.setColor(getResources().getColor(lightColorId));

        GradientDrawable dayContainerBGDrawable = (GradientDrawable) findViewById(containerId).getBackground();
        dayContainerBGDrawable.setStroke(2, getResources().getColor(darkColorId));
    }


    /**
     * Uploads the stored live test results in the background. On success it records the submission
     * and posts 7, so displayTask switches to the result-date countdown; on failure it starts a
     * result download instead; on an exception it posts action 1.
     */
    public class ResultUploadThread extends Thread{

        @Override
        public void run(){
            super.run();
            try{

                SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(ResultAITSTimer.this);
                // Kept in a field, but only this thread reads it, right below.
                successUpload = syncNewApiCommon.uploadLiveTestResults();

                if(successUpload) {
                    studentAITSData.updateTestResultSubmitSuccess(IxsaNoApp.getCustomAppContext());
                    eventBus.post(new EventBusContext(7, "", false));

                }
                else {
                    // A failed upload still tries to fetch the result, whose code-3 event shows
                    // the outcome to the student.
                    ResultDownloadThread resultDownloadThread = new ResultDownloadThread();
                    resultDownloadThread.start();
                }

                if(progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
                DebugHandler.LogException(e);
                eventBus.post(new EventBusContext(1, "", false));
            }
        }
    }


    /**
     * Fetches the result for this AITS in the background and marks it downloaded only on success.
     */
    public class ResultDownloadThread extends Thread{

        @Override
        public void run(){
            super.run();
            try{
                SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(ResultAITSTimer.this);
                boolean success = syncNewApiCommon.syncLiveTestResults(aitsInfo.getAitsId());
                if(success)
                    studentAITSData.updateTestResultDownloadSuccess();
                if(progressDialog != null)
                    progressDialog.dismiss();

                // Posted after an attempt that did not throw, whether it succeeded or not;
                // onEventMainThread re-checks the stored flag to tell the two cases apart.
                eventBus.post(new EventBusContext(ResultDownloadThreadCode, "", false));
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

    /**
     * Loads the student's test data and the score summary of their cached attempt in the chosen
     * language medium. onCreate calls run() directly, so all of it runs on the main thread.
     */
    public class DataLoadThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                DebugHandler.Log("Inside DataLoadThread.");
                // Loaded before the summary, so a missing cached attempt still leaves
                // studentAITSData set for displayTask.
                studentAITSData = StudentAITSData.GetStudentAITSData(ResultAITSTimer.this,productId);
                TestSummaryInfo testSummaryInfo = MockTestRunData.GetMockTestRunDataFromCache(ResultAITSTimer.this, aitsInfo.getMockTestId(), LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()))
                        .getTestResultData(false).prepareTestSummary();
                item = testSummaryInfo.getTestSummaryRowItem();
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            // Posted outside the try, so the screen is always drawn, even when loading failed and
            // item or studentAITSData is null.
            eventBus.post(new EventBusContext(7, "", false));
            recordCustomEvent();
        }
    }

}
