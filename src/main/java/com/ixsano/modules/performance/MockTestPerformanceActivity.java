/*
 * Builds the result analysis screen for a finished mock or live test. It shows a score card with a
 * pie chart, a rank, average and topper card, per-section breakdowns, a percentage bar chart for
 * live tests and one recommended product. onCreate reads the test ids from the intent and starts a
 * DataLoadThread, which loads cached run data, rank data (from the "result_ranks" preferences or a
 * web call) and the recommendation. After each stage it posts an action code to a private
 * EventBus. onEventMainThread then appends the matching inflated sections to the result layout in
 * posting order. Leaderboard and full-analysis fragments are laid over the screen, and
 * isfragmentView makes the back key remove them first.
 */
package com.ixsano.modules.performance;

import com.ixsano.presenter.LanguageManager;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.TestPaperInfo;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.SubjectGroupResultData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.model.data.testSeries.LiveTestGraphDataRowItem;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aits.fragments.TestSeriesResultSectionalAnalysisFragment;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.performance.data.MockTestSectionalDetailData;
import com.ixsano.modules.performance.mocktest.AnimatedExpandableListView;
import com.ixsano.modules.performance.mocktest.TestSeriesAitsTopperFragment;
import com.ixsano.modules.performance.mocktest.TestSeriesMockTestTopperFragment;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.view.rowitems.TestSummaryRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

public class MockTestPerformanceActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Action codes serve both as the DataLoadThread step and as the EventBus messages;
     * FIRST_TIME_DATA_LOAD is the thread's only step and also the event sent once rank and section
     * data are ready.
     */
    private static final int FIRST_TIME_DATA_LOAD = 1;
    private static final int AFTER_RECOMMENDED_DATA_LOAD = 2;
    private static final int AFTER_CARD_DATA = 3;

    /**
     * Each id falls back to -1 when the intent lacks the extra; all later cache keys, preference
     * keys and intents are built from them.
     */
    private int modelTestId;
    private int testTypeId;
    private EventBus eventBus;
    private TestSummaryInfo testSummaryInfo;
    private MockTestRunData mockTestRunData;
    private MockTestData mockTestData;
    /**
     * Answer key for the current attempt or re-attempt, filled by cardDataCalculation on the
     * background thread.
     */
    private ArrayList<TestPaperInfo> qIdList;
    /**
     * Question count of the run, passed on as TOTAL_INDEX to the solution screen.
     */
    private int totalIndex;
    private int sourceId;
    private Toolbar mToolBar;
    /**
     * Per-section results keyed by tag group id; sections are drawn only when there are two or
     * more entries.
     */
    private Map<Integer, SubjectGroupResultData> analysisMap;
    private boolean isReAttempt;
    private LinearLayout mLLResultLayout, mLLRankScore, mLLSectnlData, mLLFeedback, mLLRecommendedBook;

    private ProgressBar mProgressLoading;
    private TextView mTxtLoading, mViewAllAnalysis;
    private TestSummaryRowItem testSummaryRowItem;
    /**
     * Holds at most one product, keyed by its product id as a string; rebuilt on each
     * calculationForRecommended call.
     */
    private LinkedHashMap<String, ProductData> recommendedProductDataMap;
    /**
     * Set on the background thread just before the rank lookup, because every rank preference key
     * and the web call include it.
     */
    private int customer_id;
    private String token_id;
    /**
     * Rank, average, topper score, time and leaderboard for this test; null when neither the cache
     * nor the web call produced data.
     */
    private ResponseData responseData;
    /**
     * Minutes taken in the test as passed by the caller, 0 when absent; preferred over the server
     * value when shown.
     */
    private long timeSpent;

    private TextView mBtnFeedback, mBtnReattempt;
    View fragmentView;
    RelativeLayout rlFullView;

    private TextView txtCrctQue, txtWrngQue, txtUnAtmptdQue, txtTotalScore, txtTimeSpent, txtViewSolutn;
    private ResultPieChart mResultPieChart;
    /**
     * Currently expanded section row and its arrow, so opening another row can collapse this one.
     */
    private RelativeLayout toHideContainer = null;
    private ImageView toHideImageView = null;
    /**
     * -1 marks an ordinary mock test; any other value turns on live-test features such as the
     * graph, view-all analysis and the live leaderboard.
     */
    private int liveTestId;
    private int finishedStatus;
    /**
     * The overlay fragment last added to content_frame; onBackPressed removes it while
     * isfragmentView is true.
     */
    private Fragment newFragment;
    private boolean isFromNotfictnDownload;
    private boolean isfragmentView = false;

    View cardView;
    View scoreContainerView;
    View sectionContainerView;
    View recommendedBookView;
    View aitsChartView;
    /**
     * Graph rows for live tests only; it stays null for mock tests, so drawBarChartForAits draws
     * nothing.
     */
    private ArrayList<LiveTestGraphDataRowItem> grapgrowItems;
    private BarChart aitsBarChart;
    /**
     * Accumulators for the parsed chart labels and values; created only on the live-test path,
     * which is the only path that parses chart data.
     */
    List<String> xAxisValues;
    List<String> dataSetvales;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card, chart, score, section and recommendation views are inflated below and appended
        // to ll_mock_test_result later, once their data arrives.
        setContentView(R.layout.activity_mock_test_performance);

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Analysis");

        // A private EventBus rather than the shared default, so only this activity's own posts
        // reach onEventMainThread.
        eventBus = new EventBus();
        eventBus.register(this);

        mLLResultLayout = (LinearLayout) findViewById(R.id.ll_mock_test_result);
        rlFullView = (RelativeLayout) findViewById(R.id.rl_full_view);
        fragmentView =  findViewById(R.id.content_frame);
        progressBar = (ProgressBar) findViewById(R.id.progress_load);


        // Inflated with no parent so each section can be filled and attached later; their child
        // views are looked up now so the draw methods can reach them.
        cardView = getLayoutInflater().inflate(R.layout.mock_test_performance_card, null);
        aitsChartView = getLayoutInflater().inflate(R.layout.mock_test_aits_bar_chart, null);
        scoreContainerView = getLayoutInflater().inflate(R.layout.mock_test_result_score_container, null);
        sectionContainerView = getLayoutInflater().inflate(R.layout.mock_test_section_result_container, null);
        recommendedBookView = getLayoutInflater().inflate(R.layout.mock_test_recommended_book_layout, null);


        mResultPieChart = (ResultPieChart) cardView.findViewById(R.id.progress_bar_circular);
        txtCrctQue = (TextView) cardView.findViewById(R.id.txt_correct_question);
        txtWrngQue = (TextView) cardView.findViewById(R.id.txt_wrong_question);
        txtUnAtmptdQue = (TextView) cardView.findViewById(R.id.txt_unattempted_question);
        txtTotalScore = (TextView) cardView.findViewById(R.id.text_score);
        txtTimeSpent = (TextView) cardView.findViewById(R.id.txt_time_spent);
        txtViewSolutn = (TextView) cardView.findViewById(R.id.view_solution);
        aitsBarChart = (BarChart) aitsChartView.findViewById(R.id.chart);


        mLLRankScore = (LinearLayout) scoreContainerView.findViewById(R.id.ll_rank_score);
        mLLSectnlData = (LinearLayout) sectionContainerView.findViewById(R.id.ll_sectional_data);
        mLLRecommendedBook = (LinearLayout) recommendedBookView.findViewById(R.id.ll_recommend_data);
        mViewAllAnalysis = (TextView) sectionContainerView.findViewById(R.id.view_analysis);
        mProgressLoading = (ProgressBar) findViewById(R.id.progress_loading_performance);
        mTxtLoading = (TextView) findViewById(R.id.text_loading_performance);

        mLLFeedback = (LinearLayout) findViewById(R.id.ll_btn);
        mBtnFeedback = (TextView) findViewById(R.id.feedback);
        mBtnReattempt = (TextView) findViewById(R.id.reattempt_exam);

        // The solution link, feedback and re-attempt buttons all route to this activity's onClick,
        // which switches on the view id.
        txtViewSolutn.setOnClickListener(this);
        mBtnFeedback.setOnClickListener(this);
        mBtnReattempt.setOnClickListener(this);

        Intent intent = getIntent();
        // Extras read here drive everything that follows; REATTEMPT picks which attempt's run
        // data, answer key and analysis are loaded.
        modelTestId = intent.getIntExtra(IntentConstants.MODEL_TEST_ID, -1);
        testTypeId = intent.getIntExtra(IntentConstants.TEST_TYPE_ID, -1);
        liveTestId = intent.getIntExtra(IntentConstants.LIVE_TEST_ID, -1);
        isReAttempt = intent.getBooleanExtra(IntentConstants.REATTEMPT, false);
        finishedStatus = intent.getIntExtra(IntentConstants.FINISHED, -1);
        isFromNotfictnDownload = intent.getBooleanExtra(IntentConstants.OpenFromNotificationDownload, false);


        // Live tests lose the feedback and re-attempt bar entirely; later setVisibility calls then
        // change only the detached view.
        if (liveTestId != -1) {
            rlFullView.removeView(mLLFeedback);
        }


        // time spent while giving test
        timeSpent = intent.getLongExtra("time_taken_in_test", 0);
        sourceId = intent.getIntExtra("source_id", 0);
        // Loading indicators stay visible until the first result event from the background thread
        // hides them.
        mProgressLoading.setVisibility(View.VISIBLE);
        mTxtLoading.setVisibility(View.VISIBLE);

        // All cache, database and network work runs off the main thread; its results come back as
        // EventBus events.
        new DataLoadThread(FIRST_TIME_DATA_LOAD).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Re-attempt opens the launch screen with REATTEMPT set to true and CLEAR_TOP, then
            // finishes this screen; finish() does not end this method, so the analytics event is
            // still recorded afterwards.
            case R.id.reattempt_exam: {
                try {
                    // Open Launch activity

                    Intent intentReAttempt = new Intent(MockTestPerformanceActivity.this,
                            TestLaunchActivity.class);
                    intentReAttempt.putExtra(IntentConstants.MODEL_TEST_ID, modelTestId);
                    intentReAttempt.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);

                    // Flag to tell, if test is being attempted or re-attempted
                    intentReAttempt.putExtra(IntentConstants.REATTEMPT, true);
                    intentReAttempt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentReAttempt);
                    // Finish Performance Activity
                    finish();

                    // Custom event to record re-attempt of a Mock Test
                    recordCustomEvent();
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                break;
            }
            case R.id.feedback: {
                // send Analytics event
                try {
                    // The review center gets the product id derived from the test type and the
                    // current language medium; the final false differs from the true passed in
                    // onBackPressed.
                    NavigationCommon.OpenReviewCenter(this, customer_id,
                            MockTestCommon.getProductIDFromTestTypeId(IxsaNoApp.getCustomAppContext(), testTypeId, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())), 61, false);
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.MOCK_TEST, AnalyticsConstants.FEEDBACK, null);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }

                break;

            }
            // The solution screen opens at question 1 and gets the same attempt flag and question
            // count used for this analysis.
            case R.id.view_solution: {
                try {
                    Intent intentPerformance = new Intent(MockTestPerformanceActivity.this,
                            MockTestSolutionActivity.class);
                    intentPerformance.putExtra(IntentConstants.MODEL_TEST_ID, modelTestId);
                    intentPerformance.putExtra(IntentConstants.QUESTION_NO, 1);

                    // Flag to tell, whether it is test being attempted or reattempted
                    intentPerformance.putExtra(IntentConstants.REATTEMPT, isReAttempt);
                    intentPerformance.putExtra(IntentConstants.TOTAL_INDEX, totalIndex);
                    startActivity(intentPerformance);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * Builds two maps: a category/action/label map for analytics and a custom event map with
     * priority "2", topic, action, product id, customer id and user token. It hands both to an
     * AnalyticsCustomEventThread so sending happens off the caller's thread; failures are only
     * logged.
     */
    private void recordCustomEvent() {
        try {
            AnalyticsEventsData eventTracking = new AnalyticsEventsData();
            eventTracking.setCustomEvents(true);
            eventTracking.setAnalytics(true);

            Map<String, String> mapValue = new HashMap<>();
            mapValue.put("category_id", AnalyticsConstants.MOCK_TEST);
            mapValue.put("action_id", AnalyticsConstants.REATTEMPT);
            mapValue.put("label_id", null);

            Map<String, Object> map = new HashMap<>();
            map.put("priority", String.valueOf(2));
            map.put("topic", "event");
            map.put("action", "ReattemptMockTest");
            map.put("pid", String.valueOf(MockTestCommon.getProductIDFromTestTypeId(IxsaNoApp.getCustomAppContext(), testTypeId, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()))));
            map.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            map.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

            eventTracking.setValueAnalyticsMap(mapValue);
            eventTracking.setValuesCustomEventMap(map);

            AnalyticsCustomEventThread analyticsCustomEventThread = new AnalyticsCustomEventThread(eventTracking);
            analyticsCustomEventThread.start();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }






    /**
     * Reads the stored product map for the "store_recommended" key of the selected exam and keeps
     * only its first entry. For example, a stored map whose first product has id 42 yields {"42":
     * that product}; an empty or missing map leaves recommendedProductDataMap empty.
     */
    private void calculationForRecommended() {
        try {
            //getProducts from memory NoSql
            LinkedHashMap<String, ProductData> mapNoSQLProductData = new LinkedHashMap<>();

            recommendedProductDataMap = new LinkedHashMap<>();
            mapNoSQLProductData = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", AccountCommon.getSelectedExamId(this), 61));


            if (mapNoSQLProductData != null && mapNoSQLProductData.size() > 0) {
                // keySet().toArray()[0] takes the first key in the map's iteration order, so the
                // recommendation is whatever product the store listed first.
                recommendedProductDataMap.put(String.valueOf(mapNoSQLProductData.get(mapNoSQLProductData.keySet().toArray()[0]).getProductId()), mapNoSQLProductData.get(mapNoSQLProductData.keySet().toArray()[0]));
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Loads the cached run data for this test and language, then derives the summary, test info,
     * answer key, question count and summary row item from it. An exception stops the remaining
     * assignments and is logged; drawViewForCardData then fails inside its own try/catch.
     */
    private void cardDataCalculation() {
        try {
            mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(this, modelTestId, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
            testSummaryInfo = mockTestRunData.getTestResultData(isReAttempt, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()))
                    .prepareTestSummary();

            mockTestData = MockTestCommon.GetTestInfoById(this,
                    DatabaseCommon.GetQBDatabase(this), modelTestId);
            qIdList = mockTestRunData.GetAnswerKey(isReAttempt);
            totalIndex = mockTestRunData.NumQuestions;


            // Get Test Summary row item
            testSummaryRowItem = testSummaryInfo.getTestSummaryRowItem();

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }

    /**
     * Online, this fetches rank data and caches it under keys suffixed with
     * testTypeId_modelTestId_customer_id, for example "rank_3_120_77", and stores the leaderboard
     * in SyncManagementDatabase. Offline, it rebuilds responseData from whichever cached keys
     * exist and reads the leaderboard back from the database.
     */
    private void callApiToSaveResult() {
        try {
            if (NetworkCommon.IsConnected(this)) {
                responseData = AccountCommon.RankGetMethodWS(this, testTypeId, "" + modelTestId, "" + customer_id, token_id);



                SharedPreferences.Editor editor = getSharedPreferences("result_ranks", MODE_PRIVATE).edit();
                editor.putInt("rank_" + testTypeId + "_" + modelTestId + "_" + customer_id, responseData.user_rank);
                editor.putInt("totalrank_" + testTypeId + "_" + modelTestId + "_" + customer_id, responseData.total_ranks);
                editor.putFloat("bestscore_" + testTypeId + "_" + modelTestId + "_" + customer_id, responseData.best_score);
                editor.putFloat("avgmarkstest_" + testTypeId + "_" + modelTestId + "_" + customer_id, responseData.avg_marks);
                // The server time is treated as milliseconds and truncated to whole minutes, so
                // 150000 becomes 2; a zero or negative server time stores the intent's timeSpent
                // instead.
                if (responseData.time_spent > 0) {
                    responseData.time_spent = TimeUnit.MILLISECONDS.toMinutes(responseData.time_spent);
                    editor.putLong("timeSpent_" + testTypeId + "_" + modelTestId + "_" + customer_id, responseData.time_spent);
                } else {
                    editor.putLong("timeSpent_" + testTypeId + "_" + modelTestId + "_" + customer_id, timeSpent);
                }
                editor.commit();

                SyncManagementDatabase syncManagementDatabase = new SyncManagementDatabase(this);
                syncManagementDatabase.insertTestTopperData(modelTestId, responseData.avg_marks, responseData.leaderboard);
            } else {
                SharedPreferences sharedPreference = getSharedPreferences("result_ranks", MODE_PRIVATE);
                // Any one of the five keys being present, that is not returning the -1 default, is
                // enough to rebuild responseData from the cache.
                if (sharedPreference.getFloat("bestscore_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1) != -1 ||
                        sharedPreference.getInt("totalrank_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1) != -1 ||
                        sharedPreference.getInt("rank_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1) != -1 ||
                        sharedPreference.getInt("avgmarkstest_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1) != -1 ||
                        sharedPreference.getLong("timeSpent_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1) != -1) {
                    responseData = new ResponseData();
                    responseData.best_score = sharedPreference.getFloat("bestscore_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1);
                    responseData.total_ranks = sharedPreference.getInt("totalrank_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1);
                    responseData.user_rank = sharedPreference.getInt("rank_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1);
                    responseData.avg_marks = sharedPreference.getInt("avgmarkstest_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1);
                    responseData.time_spent = sharedPreference.getLong("timeSpent_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1);
                }

                SyncManagementDatabase syncManagementDatabase = new SyncManagementDatabase(this);
                responseData.leaderboard = syncManagementDatabase.getLeaderBoardData(modelTestId);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Cache-first lookup: a cached total rank above 0 rebuilds responseData from preferences and
     * the database without the network. Otherwise it calls the web service and, when that returns
     * data, caches it. A cached total of 0 or a missing entry therefore triggers a fresh call on
     * every visit.
     */
    private void callApiToSaveResultUpdate() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("result_ranks", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The total-rank key alone decides whether the cache is used, even when other keys for
            // this test are absent and read back as -1.
            if (sharedPreferences.getInt("totalrank_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1) > 0) {
                responseData = new ResponseData();
                responseData.best_score = sharedPreferences.getFloat("bestscore_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1);
                responseData.total_ranks = sharedPreferences.getInt("totalrank_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1);
                responseData.user_rank = sharedPreferences.getInt("rank_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1);
                responseData.avg_marks = sharedPreferences.getFloat("avgmarkstest_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1);
                responseData.time_spent = sharedPreferences.getLong("timeSpent_" + testTypeId + "_" + modelTestId + "_" + customer_id, -1);

                SyncManagementDatabase syncManagementDatabase = new SyncManagementDatabase(this);
                responseData.leaderboard = syncManagementDatabase.getLeaderBoardData(modelTestId);
            } else {
                responseData = AccountCommon.RankGetMethodWS(this, testTypeId, "" + modelTestId, "" + customer_id, token_id);
                if (responseData != null) {
                    editor.putInt("rank_" + testTypeId + "_" + modelTestId + "_" + customer_id, responseData.user_rank);
                    editor.putInt("totalrank_" + testTypeId + "_" + modelTestId + "_" + customer_id, responseData.total_ranks);
                    editor.putFloat("bestscore_" + testTypeId + "_" + modelTestId + "_" + customer_id, responseData.best_score);
                    editor.putFloat("avgmarkstest_" + testTypeId + "_" + modelTestId + "_" + customer_id, responseData.avg_marks);
                    // Same millisecond-to-minute truncation as the online branch above, for
                    // example 90000 becomes 1; the converted value is kept in responseData as well
                    // as the cache.
                    if (responseData.time_spent > 0) {
                        responseData.time_spent = TimeUnit.MILLISECONDS.toMinutes(responseData.time_spent);
                        editor.putLong("timeSpent_" + testTypeId + "_" + modelTestId + "_" + customer_id, responseData.time_spent);
                    } else {
                        editor.putLong("timeSpent_" + testTypeId + "_" + modelTestId + "_" + customer_id, timeSpent);
                    }
                    // commit() writes synchronously, which is acceptable here because this runs on
                    // DataLoadThread.
                    editor.commit();

                    SyncManagementDatabase syncManagementDatabase = new SyncManagementDatabase(this);
                    // The leaderboard is cached with the average marks so the cache-first branch
                    // can rebuild it later through getLeaderBoardData.
                    syncManagementDatabase.insertTestTopperData(modelTestId, responseData.avg_marks, responseData.leaderboard);
                }
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusContext. The codes are
     * distinct, so each event runs exactly one branch. The loading indicators are hidden by
     * whichever of the first two events is handled.
     */
    public void onEventMainThread(EventBusContext context) {
        try {
            if (context.getActionCode() == AFTER_CARD_DATA) {
                mProgressLoading.setVisibility(View.GONE);
                mTxtLoading.setVisibility(View.GONE);
                mLLFeedback.setVisibility(View.VISIBLE);
                // The card is appended first because AFTER_CARD_DATA is posted before the rank and
                // section stage finishes.
                drawViewForCardData();
            }
            if (context.getActionCode() == FIRST_TIME_DATA_LOAD) {
                mProgressLoading.setVisibility(View.GONE);
                mTxtLoading.setVisibility(View.GONE);
                mLLFeedback.setVisibility(View.VISIBLE);
                // The order of these calls is the on-screen order: rank card, then sections, then
                // the live-test chart.
                drawViewForScoreRankCard();
                drawViewForSectionalData();
                drawBarChartForAits();
            } else if (context.getActionCode() == AFTER_RECOMMENDED_DATA_LOAD) {
                drawViewForRecommendedProduct();
                // This hides the bottom progress_load indicator, which stays visible until the
                // recommendation stage has been handled.
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Runs the data stages in a fixed order and posts an event after each stage. The stages are
     * graph rows (live tests only), card data, then rank and section data, then the
     * recommendation. Only FIRST_TIME_DATA_LOAD is handled as a step.
     */
    class DataLoadThread extends Thread {
        private int loadStep;

        public DataLoadThread(int loadStep) {
            this.loadStep = loadStep;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (loadStep == FIRST_TIME_DATA_LOAD) {
                    try {


                        // The chart accumulators are created here only, so only live tests can
                        // reach the chart parsing that fills them.
                        if (liveTestId != -1) {
                            grapgrowItems = new ArrayList<>();
                            xAxisValues = new ArrayList<>();
                            dataSetvales = new ArrayList<>();
                            grapgrowItems = AITSCommon.getDataForLiveTestGraph(MockTestPerformanceActivity.this, liveTestId, 0);
                        }
                        // The card data must exist before AFTER_CARD_DATA is posted, because
                        // drawViewForCardData reads testSummaryRowItem.
                        cardDataCalculation();
                        eventBus.post(new EventBusContext(AFTER_CARD_DATA));

                        // customer_id and token_id must be set before callApiToSaveResultUpdate,
                        // since both the preference keys and the web call use them.
                        customer_id = AccountCommon.GetCustomerId(MockTestPerformanceActivity.this);
                        token_id = AccountCommon.GetUserToken(MockTestPerformanceActivity.this);
                        callApiToSaveResultUpdate();   // This is the updated version that first checks for the rank in the shared preferences and then calls the api
                        // The section analysis is computed before FIRST_TIME_DATA_LOAD is posted
                        // because drawViewForSectionalData reads analysisMap.
                        analysisMap = mockTestRunData.GetSubjectAnalysisData(isReAttempt, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                        eventBus.post(new EventBusContext(FIRST_TIME_DATA_LOAD));


                        //Recommended data calculation and UI call
                        calculationForRecommended();
                        eventBus.post(new EventBusContext(AFTER_RECOMMENDED_DATA_LOAD));
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

        }
    }

    /**
     * Only the first graph row's data string is charted; the chart view is appended right after
     * the sections, since both are drawn in the same event.
     */
    private void drawBarChartForAits() {
        try {
            if (grapgrowItems != null && grapgrowItems.size() > 0) {

                setChartView(aitsBarChart, grapgrowItems.get(0).getData());
                aitsBarChart.setVisibility(View.VISIBLE);
                mLLResultLayout.addView(aitsChartView);

            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Builds one data set labelled " % of Students" from the values and x labels parsed out of the
     * same data string. It places the x axis at the bottom without grid lines, hides the right
     * axis, and formats the left axis as percentages before animating both axes over 2000 ms.
     */
    private void setChartView(BarChart aitsBarChart, String data) {

        try {
            // Create Bars


            BarDataSet bardataset = new BarDataSet(getDataSet(data), " % of Students");
            BarData barData = new BarData(getXAxisValues(data), bardataset);

            XAxis xAxis = aitsBarChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // Bar data with axis

            aitsBarChart.getAxisRight().setDrawAxisLine(false);
            aitsBarChart.getAxisRight().setDrawLabels(false);
            YAxis yAxis = aitsBarChart.getAxisLeft();

            yAxis.setValueFormatter(new PercentValueFormatter());

            yAxis.setDrawGridLines(false);
            aitsBarChart.setData(barData);
            aitsBarChart.animateXY(2000, 2000);
            aitsBarChart.invalidate();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Parses the part after the first ';' as a comma list whose first item carries a "name:"
     * prefix. "x:A,B,C,D,E;y:10,20,30,40,50" gives the values 10 to 50, which become bar entries
     * (10,0) through (50,4). Exactly the first five collected values are used. With fewer than
     * five, the index error is not a NumberFormatException, so it falls through to setChartView's
     * catch.
     */
    private ArrayList<BarEntry> getDataSet(String data) {
        ArrayList<BarEntry> dataSets = new ArrayList<BarEntry>();

        try {
            String valuePairList[] = data.split(";");
            String[] values = valuePairList[1].split(",");
            String valuePairString = values[0];
            String[] firstValuePairData = valuePairString.split(":");


            //For first value pair
            try {
                // If the first item has no ':' the error is logged and the remaining values shift
                // down, so values[1] becomes entry 0.
                dataSetvales.add(firstValuePairData[1]);
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }


            //Remaining value pairs
            for (int i = 1; i < values.length; i++) {
                // Values are appended to the shared dataSetvales field, and the entries below read
                // its first five positions.
                dataSetvales.add(values[i]);
            }

            BarEntry v1e1 = new BarEntry(Float.parseFloat(dataSetvales.get(0)), 0);
            dataSets.add(v1e1);

            BarEntry v1e2 = new BarEntry(Float.parseFloat(dataSetvales.get(1)), 1);
            dataSets.add(v1e2);

            BarEntry v1e3 = new BarEntry(Float.parseFloat(dataSetvales.get(2)), 2);
            dataSets.add(v1e3);

            BarEntry v1e4 = new BarEntry(Float.parseFloat(dataSetvales.get(3)), 3);
            dataSets.add(v1e4);

            BarEntry v1e5 = new BarEntry(Float.parseFloat(dataSetvales.get(4)), 4);
            dataSets.add(v1e5);
        } catch (NumberFormatException e) {
            DebugHandler.LogException(e);
        }

        return dataSets;
    }


    //For making x-axis
    private ArrayList<String> getXAxisValues(String data) {
        // Parses the part before the first ';' the same way as getDataSet: the text after ':' in
        // the first item, then the remaining comma items. "x:A,B,C,D,E;..." yields labels A to E,
        // and only the first five are returned. Any error is logged and whatever labels were
        // collected so far are returned.
        ArrayList<String> xAxis = new ArrayList<>();

        try {
            String valuePairList[] = data.split(";");
            String[] keys = valuePairList[0].split(",");

            //For first value pair
            String valuePair0 = keys[0];
            String[] values = valuePair0.split(":");
            xAxisValues.add(values[1]);


            //Remaining value pairs
            for (int i = 1; i < keys.length; i++) {
                xAxisValues.add(keys[i]);
            }
            xAxis.add(xAxisValues.get(0));
            xAxis.add(xAxisValues.get(1));
            xAxis.add(xAxisValues.get(2));
            xAxis.add(xAxisValues.get(3));
            xAxis.add(xAxisValues.get(4));
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        return xAxis;
    }

    /**
     * Inflates one row per recommended product with its name, publisher, image, price and like
     * count. The container is appended only when a product exists. A price of 0 shows the free
     * text in green instead of a rupee amount.
     */
    private void drawViewForRecommendedProduct() {
        try {
            LayoutInflater localLayoutInflater = LayoutInflater.from(this);
            if (recommendedProductDataMap != null && recommendedProductDataMap.size() > 0) {
                for (final Map.Entry<String, ProductData> entry : recommendedProductDataMap.entrySet()) {
                    View view = localLayoutInflater.inflate(R.layout.mocktest_product_item_without_card_common, null);
                    RelativeLayout pdProductItemLyt = (RelativeLayout) view.findViewById(R.id.pdProductItemLyt);
                    ImageView imgProduct = (ImageView) view.findViewById(R.id.product_image_ps);
                    TextView txtProductName = (TextView) view.findViewById(R.id.product_name_ps);
                    TextView txtProductPublisher = (TextView) view.findViewById(R.id.product_publisher);
                    TextView txtRecommendation = (TextView) view.findViewById(R.id.product_recommendation);
                    TextView txtOldPrice = (TextView) view.findViewById(R.id.old_price);
                    TextView txtPrice = (TextView) view.findViewById(R.id.new_price);


                    txtProductName.setText(Html.fromHtml(entry.getValue().getName()));
                    txtProductPublisher.setText(Html.fromHtml("By:" + entry.getValue().getManufacturerName()));
                    // Picasso loads the image asynchronously and shows the placeholder until it
                    // arrives or if loading fails.
                    Picasso.with(this).load(new ProductCommon().getProductImagePath(entry.getValue().getImage())).placeholder(R.drawable.product_page_placeholder_with_text).into(imgProduct);

                    if (entry.getValue().getPrice() != 0) {
                        txtPrice.setText(Html.fromHtml(getString(R.string.rupees_symbol).concat(String.valueOf(entry.getValue().getPrice()))));
                    } else {
                        txtPrice.setTextColor(ContextCompat.getColor(MockTestPerformanceActivity.this, R.color.green_shade));
                        txtPrice.setText(getString(R.string.free));
                    }

                    txtRecommendation.setText(Html.fromHtml(String.valueOf(entry.getValue().getTotalLike() + " ").concat(getString(R.string.recommendations))));
                    txtOldPrice.setVisibility(View.GONE);
                    // The id and title are copied into finals so the click listener below captures
                    // this entry's values.
                    final int productId = entry.getValue().getProductId();
                    final String productTitle = entry.getValue().getName();

                    // Tapping the row opens the product page with the product id, this activity's
                    // class name and the selected exam, then records an analytics event with the
                    // product title.
                    pdProductItemLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MockTestPerformanceActivity.this, ProductInfoActivity.class);
                            intent.putExtra("calling_activity", MockTestPerformanceActivity.this.getClass().getName());
                            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                            intent.putExtra("exam_category", AccountCommon.getSelectedExamId(IxsaNoApp.getCustomAppContext()));
                            startActivity(intent);
                            AnalyticsManager.sendAnalyticsEvent(MockTestPerformanceActivity.this, AnalyticsConstants.MY_EXAM, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, productTitle);
                        }
                    });
                    mLLRecommendedBook.addView(view);
                }
                mLLResultLayout.addView(recommendedBookView);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Fills the overall score card from testSummaryRowItem and appends it to the result layout. A
     * failure, such as a null summary when cardDataCalculation failed, is logged and leaves the
     * card out.
     */
    private void drawViewForCardData() {
        try {

            DebugHandler.Log("Draw view for card data");

            //For formatting marks with up to two decimal places
            NumberFormat formatter = new DecimalFormat("##.##");
            String marksObtainedString = formatter.format(testSummaryRowItem.getMarksObtained());
            String totalMarksString = formatter.format(testSummaryRowItem.getTotalMarks());


            // correct_que holds the attempted count, and wrong answers are attempted minus
            // correct. With 30 attempted, 22 correct and 50 total, the card shows 22 out of 30, 8
            // out of 30 and 20 out of 50 unattempted.
            int correct_que = testSummaryRowItem.getAttemptedQuestions();
            int crct = testSummaryRowItem.getCorrectQuestions();
            int wrong = correct_que - testSummaryRowItem.getCorrectQuestions();
            int total_question = testSummaryRowItem.getTotalQuestions();


            txtTotalScore.setText(marksObtainedString.concat("/").concat(totalMarksString));
            txtCrctQue.setText(String.valueOf(crct + " ").concat(getString(R.string.out_of)).concat(String.valueOf(" " + correct_que)));
            txtWrngQue.setText(String.valueOf(wrong + " ").concat(getString(R.string.out_of)).concat(String.valueOf(" " + correct_que)));
            txtUnAtmptdQue.setText(String.valueOf(total_question - correct_que + " ").concat(getString(R.string.out_of)).concat(String.valueOf(" " + total_question)));

            // The intent's time wins. Otherwise the server or cached minutes are used, and with
            // neither the text is made INVISIBLE so its space stays reserved.
            if (timeSpent != 0) {
                txtTimeSpent.setText(Html.fromHtml("<b>" + String.valueOf(timeSpent + " ").concat(getString(R.string.minutes)) + "</b> " + getString(R.string.spent)));
            } else if ((responseData != null) && responseData.time_spent != 0) {
                txtTimeSpent.setText(Html.fromHtml("<b>" + String.valueOf(responseData.time_spent + " ").concat(getString(R.string.minutes)) + "</b> " + getString(R.string.spent)));
            } else {
                txtTimeSpent.setVisibility(View.INVISIBLE);
            }
            if (total_question != 0) {

                // The slices are integer degrees that truncate, and the rounding loss goes to the
                // unattempted slice. With 22 correct and 8 wrong of 50, the slices are 158, 57 and
                // 145.
                int correctValue = (crct * 360) / total_question;
                int wrongValue = (wrong * 360) / total_question;
                int unattempted = 360 - (correctValue + wrongValue);

                mResultPieChart.setProgress(correctValue, wrongValue, unattempted);
            } else {
                // Zero questions draws a full unattempted circle and avoids dividing by zero.
                mResultPieChart.setProgress(0, 0, 360);
            }

            // With nothing attempted, every breakdown and score row is hidden and a no-attempt
            // message shows instead; GONE here overrides the time visibility set above.
            if (correct_que < 1) {
                cardView.findViewById(R.id.view_divider).setVisibility(View.GONE);
                cardView.findViewById(R.id.rl_correct_data).setVisibility(View.GONE);
                cardView.findViewById(R.id.rl_wrong_data).setVisibility(View.GONE);
                cardView.findViewById(R.id.rl_unattempt_data).setVisibility(View.GONE);
                cardView.findViewById(R.id.ll_score).setVisibility(View.GONE);
                cardView.findViewById(R.id.ll_progress_data).setVisibility(View.GONE);
                cardView.findViewById(R.id.txt_no_attempt).setVisibility(View.VISIBLE);
                txtTimeSpent.setVisibility(View.GONE);
            }
            mLLResultLayout.addView(cardView);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Builds one collapsible row per section, but only when there are two or more sections. Counts
     * and pie slices follow the same arithmetic as the overall card. The first row starts expanded
     * and the last row hides its divider. The container is attached only if the test had any
     * attempted question.
     */
    private void drawViewForSectionalData() {
        try {
            if (analysisMap != null && analysisMap.size() > 1) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // i is 1-based, so i == 1 marks the first row and i == size marks the last in the
                // map's key order.
                int i = 0;
                for (final Integer tagGroupId : analysisMap.keySet()) {
                    i++;
                    View view = inflater.inflate(R.layout.mock_test_rank_sectional_layout, null);
                    final TextView txtSectionName = (TextView) view.findViewById(R.id.txt_section_name);
                    final TextView txtCorrectQue = (TextView) view.findViewById(R.id.txt_correct_question);
                    final TextView txtWrongQue = (TextView) view.findViewById(R.id.txt_wrong_question);
                    TextView txtUnAtmptdQue = (TextView) view.findViewById(R.id.txt_unattempted_question);
                    TextView txtScore = (TextView) view.findViewById(R.id.text_score);
                    TextView txtTimeSpent = (TextView) view.findViewById(R.id.txt_time_spent);
                    TextView txtViewSolution = (TextView) view.findViewById(R.id.view_solution);
                    final ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
                    final RelativeLayout sectDataContainer = (RelativeLayout) view.findViewById(R.id.rl_sect_data_container);
                    View viewDivider = view.findViewById(R.id.divider);
                    final ResultPieChart mCirProgBarWithGradient = (ResultPieChart) view.findViewById(R.id.progress_bar_circular);

                    final int correct_que = analysisMap.get(tagGroupId).getTotalCorrectQuestions();
                    final int attaempted_question = analysisMap.get(tagGroupId).getAttemptedQuestions();
                    // Wrong answers are attempted minus correct, as on the overall card; for
                    // example 12 attempted and 9 correct gives 3 wrong.
                    final int wrong_que = attaempted_question - correct_que;
                    final int total_question = analysisMap.get(tagGroupId).getTotalQuestions();

                    txtSectionName.setText(analysisMap.get(tagGroupId).getTagGroupName());
                    txtCorrectQue.setText(String.valueOf(correct_que).concat(" out of ").concat(String.valueOf(attaempted_question)));
                    txtWrongQue.setText(String.valueOf(wrong_que).concat(" out of ").concat(String.valueOf(attaempted_question)));
                    txtUnAtmptdQue.setText(String.valueOf(total_question - attaempted_question).concat(" out of ").concat(String.valueOf(total_question)));
                    txtScore.setText(String.valueOf(new DecimalFormat("##.##").format(analysisMap.get(tagGroupId).getNetMarks())));

                    //Time spent and view solution are hidden for sections
                    txtTimeSpent.setVisibility(View.GONE);
                    txtViewSolution.setVisibility(View.GONE);


                    if (total_question != 0) {
                        // Integer degrees as on the main card: 9 correct and 3 wrong of 20 give
                        // 162, 54 and 144.
                        int correctValue = (correct_que * 360) / total_question;
                        int wrongValue = (wrong_que * 360) / total_question;
                        int unattempted = 360 - (correctValue + wrongValue);
                        mCirProgBarWithGradient.setProgress(correctValue, wrongValue, unattempted);
                    } else {
                        mCirProgBarWithGradient.setProgress(0, 0, 360);
                    }

                    if (i == analysisMap.keySet().size()) {
                        viewDivider.setVisibility(View.GONE);
                    }
                    if (i == 1) {
                        sectDataContainer.setVisibility(View.VISIBLE);
                        imgArrow.setImageResource(R.drawable.arrow_up);
                        // The first row is recorded as the open row so the accordion can close it
                        // when another row opens.
                        toHideContainer = sectDataContainer;
                        toHideImageView = imgArrow;
                    } else {
                        sectDataContainer.setVisibility(View.GONE);
                        imgArrow.setImageResource(R.drawable.arrow_down);
                    }

                    // Tapping an open row closes it. Tapping a closed row first closes the tracked
                    // open row, then opens this one and becomes the tracked row. For example, with
                    // A open, tapping B closes A and opens B. The section name below uses
                    // identical logic.
                    imgArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // After a row is closed by its own tap it stays tracked, so the next
                            // open simply re-hides an already hidden row.
                            if (sectDataContainer.getVisibility() == View.VISIBLE) {
                                sectDataContainer.setVisibility(View.GONE);
                                imgArrow.setImageResource(R.drawable.arrow_down);
                            } else {
                                if (toHideContainer != null) {
                                    toHideContainer.setVisibility(View.GONE);
                                    toHideImageView.setImageResource(R.drawable.arrow_down);
                                }
                                toHideContainer = sectDataContainer;
                                toHideImageView = imgArrow;
                                sectDataContainer.setVisibility(View.VISIBLE);
                                imgArrow.setImageResource(R.drawable.arrow_up);
                            }

                        }
                    });
                    txtSectionName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (sectDataContainer.getVisibility() == View.VISIBLE) {
                                sectDataContainer.setVisibility(View.GONE);
                                imgArrow.setImageResource(R.drawable.arrow_down);
                            } else {
                                if (toHideContainer != null) {
                                    toHideContainer.setVisibility(View.GONE);
                                    toHideImageView.setImageResource(R.drawable.arrow_down);
                                }
                                toHideContainer = sectDataContainer;
                                toHideImageView = imgArrow;
                                sectDataContainer.setVisibility(View.VISIBLE);
                                imgArrow.setImageResource(R.drawable.arrow_up);
                            }

                        }
                    });
                    mLLSectnlData.addView(view);
                }
                // Only live tests get the view-all link. It lays the full sectional analysis
                // fragment over the screen and sets isfragmentView so back removes it.
                if (liveTestId != -1) {
                    mViewAllAnalysis.setVisibility(View.VISIBLE);
                    mViewAllAnalysis.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                newFragment = new TestSeriesResultSectionalAnalysisFragment(MockTestPerformanceActivity.this, liveTestId, modelTestId);
                                getSupportFragmentManager().beginTransaction()
                                        .add(R.id.content_frame, newFragment).commit();
                                rlFullView.setVisibility(View.GONE);
                                fragmentView.setVisibility(View.VISIBLE);
                                isfragmentView = true;
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }

                        }
                    });
                }
                // Rows were already added to mLLSectnlData above; this only decides whether the
                // container is shown in the result layout.
                if(testSummaryRowItem.getAttemptedQuestions() > 0) {
                    mLLResultLayout.addView(sectionContainerView);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Pairs a title with a list of sectional detail rows; items starts empty rather than null.
     */
    public static class GroupItem {
        public String title;
        public List<MockTestSectionalDetailData> items = new ArrayList<>();
    }

    /**
     * Holds the title view of a group row.
     */
    public static class GroupHolder {
        public TextView title;
    }

    /**
     * Fixes the list's height to the sum of its items' heights plus the dividers between them. For
     * example, three 100 px items with 2 px dividers give 300 + 2*2 = 304. Without an adapter
     * nothing changes.
     */
    private void getListViewSize(AnimatedExpandableListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            // measure(0, 0) passes an unspecified measure spec, so each item reports the height it
            // wants regardless of the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //setting listview item in adapter
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
        return;
    }

    /*Score and rank card is getting generated*/
    private void drawViewForScoreRankCard() {
        // Builds the three-row rank, average and topper card and appends it after the score card.
        // Because "" + a number is never empty and never equals null, any non-null responseData
        // takes the middle branch and shows its numbers; only a null responseData shows
        // not-available text.
        try {
            String user_rank = "";
            String total_ranks = "";
            String best_score = "";
            if ((responseData != null) && (("" + responseData.user_rank).equals("")) && (("" + responseData.total_ranks).equals("")) && (("" + responseData.best_score).equals(""))) {
                user_rank = getString(R.string.not_available);
                total_ranks = getString(R.string.not_available);
                best_score = getString(R.string.not_available);
            } else if ((responseData != null) && (!("" + responseData.user_rank).equals(null)) && (!("" + responseData.total_ranks).equals(null)) && (!("" + responseData.best_score).equals(null))) {
                user_rank = String.valueOf(responseData.user_rank);
                total_ranks = String.valueOf(responseData.total_ranks);
                best_score = String.valueOf(responseData.best_score);
            } else {
                user_rank = getString(R.string.not_available);
                total_ranks = getString(R.string.not_available);
                best_score = getString(R.string.not_available);
            }

            // Without any attempted question, only the rank is replaced with not-available text;
            // the total, average and topper values still show.
            if (testSummaryRowItem.getAttemptedQuestions() < 1) {
                user_rank = getString(R.string.not_available);
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            // Row 0 shows the rank "out of N students", row 1 the average marks, and row 2 the
            // topper score with an optional leaderboard link and no divider. The shared icon set
            // first is overridden in each row.
            for (int i = 0; i < 3; i++) {
                View view = inflater.inflate(R.layout.mock_test_rank_score_layout, null);
                TextView txtRank = (TextView) view.findViewById(R.id.txt_your_rank);
                TextView txtRankValue = (TextView) view.findViewById(R.id.txt_rank);
                TextView txtCandidates = (TextView) view.findViewById(R.id.txt_total_candidate);
                ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
                View viewDivider = view.findViewById(R.id.divider);
                TextView txtLeaderBoard = (TextView) view.findViewById(R.id.txt_leader_board);
                imgIcon.setImageResource(R.drawable.mock_test_my_exam);
                txtCandidates.setText(getString(R.string.out_of) + " " + total_ranks + " " + getString(R.string.students));
                if (i == 0) {
                    txtRank.setText(getString(R.string.your_rank));
                    txtRankValue.setText(user_rank);
                    txtLeaderBoard.setVisibility(View.GONE);
                    imgIcon.setImageResource(R.drawable.user_rank);
                } else if (i == 1) {
                    txtLeaderBoard.setVisibility(View.GONE);
                    txtRank.setText(getString(R.string.average_marks));
                    // -1 is the cache's missing-value default, so it shows the short NA text
                    // instead of a number.
                    if (responseData != null && responseData.avg_marks != -1) {
                        txtRankValue.setText(String.valueOf(responseData.avg_marks));
                    } else {
                        txtRankValue.setText(getString(R.string.na));
                    }
                    txtCandidates.setVisibility(View.INVISIBLE);
                    imgIcon.setImageResource(R.drawable.avg_marks);
                } else if (i == 2) {
                    txtRank.setText(getString(R.string.topper_marks));
                    txtRankValue.setText(best_score);
                    txtCandidates.setVisibility(View.INVISIBLE);
                    viewDivider.setVisibility(View.GONE);
                    imgIcon.setImageResource(R.drawable.topper);

                    // Live tests always get the leaderboard link; mock tests get it only when
                    // responseData holds a non-empty leaderboard.
                    if (liveTestId == -1 && (responseData == null || responseData.leaderboard == null || responseData.leaderboard.size() <= 0)) {
                        txtLeaderBoard.setVisibility(View.GONE);
                    } else {
                        txtLeaderBoard.setVisibility(View.VISIBLE);
                        txtLeaderBoard.setText(getString(R.string.view_leaderboard));
                    }


                    // Live tests open the live topper fragment by liveTestId, and mock tests open
                    // the mock topper fragment with the leaderboard already loaded. Both hide the
                    // main layout and set isfragmentView so back removes the overlay.
                    txtLeaderBoard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (liveTestId != -1) {
                                    newFragment = new TestSeriesAitsTopperFragment(MockTestPerformanceActivity.this, liveTestId);
                                    getSupportFragmentManager().beginTransaction()
                                            .add(R.id.content_frame, newFragment).commit();
                                    rlFullView.setVisibility(View.GONE);
                                    fragmentView.setVisibility(View.VISIBLE);
                                    isfragmentView = true;
                                } else {
                                    newFragment = new TestSeriesMockTestTopperFragment(MockTestPerformanceActivity.this, liveTestId, responseData.leaderboard);
                                    getSupportFragmentManager().beginTransaction()
                                            .add(R.id.content_frame, newFragment).commit();
                                    rlFullView.setVisibility(View.GONE);
                                    fragmentView.setVisibility(View.VISIBLE);
                                    isfragmentView = true;
                                }
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }
                        }
                    });
                }
                mLLRankScore.addView(view);
            }
            mLLResultLayout.addView(scoreContainerView);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Animates the view's layout height from its measured height-and-state value to the given
     * height, forcing it visible on every frame. When no measured-state flags are set, the start
     * value is the plain measured height.
     */
    private void expand(final View view, int height) {
        ValueAnimator anim = ValueAnimator.ofInt(view.getMeasuredHeightAndState(), height);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = val;
                view.setLayoutParams(layoutParams);
                view.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    /**
     * Animates the layout height from the current measured height-and-state value down to 20 px;
     * visibility is left unchanged.
     */
    private void collapse(final View view, int height) {
        ValueAnimator anim = ValueAnimator.ofInt(view.getMeasuredHeightAndState(), 20);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = val;
                view.setLayoutParams(layoutParams);
            }
        });
        anim.start();
    }

    /**
     * Loads the slide-down animation from the application context so no activity instance is
     * needed. It restarts the animation on the view after clearing any animation already running;
     * a null view is ignored.
     */
    public static void slideDown(View view) {
        Context context = IxsaNoApp.getCustomAppContext();
        Animation slide_down = AnimationUtils.loadAnimation(context,
                R.anim.slide_down);
        if (slide_down != null) {
            slide_down.reset();
            if (view != null) {
                view.clearAnimation();
                view.startAnimation(slide_down);
            }
        }
    }

    /**
     * Mirror of slideDown using the slide-up animation, with the same null-view handling.
     */
    public static void slideUp(View view) {
        Context context = IxsaNoApp.getCustomAppContext();
        Animation slide_up = AnimationUtils.loadAnimation(context,
                R.anim.slide_up);
        if (slide_up != null) {
            slide_up.reset();
            if (view != null) {
                view.clearAnimation();
                view.startAnimation(slide_up);
            }
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes through onBackPressed, so overlays and the review prompt are
        // handled the same way as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: close an open overlay fragment, return home when
        // opened from a notification, show the review prompt when it is due, otherwise leave
        // normally.
        if (isfragmentView) {
            // Removes only the last added overlay and restores the main layout without leaving the
            // activity.
            getSupportFragmentManager().beginTransaction().remove(newFragment).commit();
            rlFullView.setVisibility(View.VISIBLE);
            fragmentView.setVisibility(View.GONE);
            isfragmentView = false;
        }  else if(activitySourceIntentId == IntentConstants.SourceNotification){
            DebugHandler.Log("handle input from notifications");
            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }else {
            // The review prompt is shown only online, for a product not yet reviewed and when
            // isReadyToShow(48, productId) allows it; showing it replaces leaving this screen.
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                int productId = MockTestCommon.getProductIDFromTestTypeId(MockTestPerformanceActivity.this, testTypeId, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                boolean isProductRated = ReviewCommon.isReviewAlreadyGiven(productId);
                if (!isProductRated
                        && ReviewCommon.isReadyToShow(48, productId)) {
                    NavigationCommon.OpenReviewCenter(this, AccountCommon.GetCustomerId(this), MockTestCommon.getProductIDFromTestTypeId(IxsaNoApp.getCustomAppContext(), testTypeId, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())), 61, true);
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.MOCK_TEST, AnalyticsConstants.FEEDBACK, null);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * Formats left-axis values that are already in the 0 to 100 range. It divides by 100 before
     * the percent formatter multiplies back, so 25 shows as "25%" in the default locale.
     */
    class PercentValueFormatter implements ValueFormatter {

        private NumberFormat format;

        public PercentValueFormatter() {
            format = NumberFormat.getPercentInstance();
        }

        @Override
        public String getFormattedValue(float value) {
            return format.format(value / 100);
        }
    }
}
