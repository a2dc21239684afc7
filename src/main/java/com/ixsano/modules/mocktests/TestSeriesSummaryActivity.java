/*
 * Shows a test result screen: it reads test ids from the launching intent, then runs
 * ResultLoadTask in the background to sync live-test results when needed, start or join a download
 * of the live test's mock test, and load the run data, summary, test info and answer key into
 * fields. When that succeeds, showLoadedResults starts GridLoadTask(true) to build the question
 * jump grid and sets up the ViewPager through loadBackground. The three checkboxes in the right
 * drawer write 1 or 0 into question_filter, and each toggle runs GridLoadTask(false) to rebuild
 * the grid with only the matching questions. Fields such as tsi, ti, qiList, mockTestRunData and
 * total_index are written on the background thread and read on the UI thread after onPostExecute,
 * so the grid and pager must not be built before ResultLoadTask finishes.
 */
package com.ixsano.modules.mocktests;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.TestPaperInfo;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TestResultData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.tasks.threads.TestDownloadThread;
import com.ixsano.ui.slidingtabscommon.SlidingTabLayoutCommonForProfile;
import com.ixsano.view.adapters.GridJumpToListAdapter;
import com.ixsano.view.adapters.TestSeriesViewPagerAdapter;
import com.ixsano.view.rowitems.GridListRowItems;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds both the loaded result data and the drawer filter state as plain fields shared by the
 * activity, its click listeners and its two AsyncTask inner classes.
 */
public class TestSeriesSummaryActivity extends CommonBaseActivity
{
    String message;
    /**
     * These ids and flags are -1 when the intent lacks the extra; they are passed unchanged to the
     * pager adapter.
     */
    public int model_test_id;
    public int live_test_id;
    public int test_type_id;
    public int product_id;
    public int is_sample;

    /**
     * The question number handed to the pager adapter; it starts at 1 and is replaced by the
     * number on the grid tile the user taps.
     */
    int position_value = 1;

    /**
     * Set to mockTestRunData.NumQuestions by ResultLoadTask and stays 0 until then.
     */
    int total_index;

    ResponseData rd = null;
    /**
     * Both are filled by ResultLoadTask and must be set before loadBackground passes them to the
     * adapter.
     */
    TestSummaryInfo tsi = null;
    MockTestData ti = null;

    /**
     * Chooses which result and answer key the run data returns in ResultLoadTask.
     */
    private boolean reattempt;
    ViewPager viewPager;
    TestSeriesViewPagerAdapter tsvpAdapter;

    ProgressBar progressBar;

    TextView loading_text;
    LinearLayout summary_layout;
    int finished_status;

    MockTestRunData mockTestRunData;
    /**
     * Answer key, indexed from 0 by question position; its items' q_checked_options and q_options
     * drive the correct, wrong and unanswered split.
     */
    ArrayList<TestPaperInfo> qiList;
    int customer_id;
    String token_id;
    private String blurredImagePath;

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DebugHandler.Log("Result page check 1:");
        // The layout must be inflated before any of the findViewById calls below.
        setContentView(R.layout.summary_layout);
        try
        {
            this.setCustomToolBarTitle(getString(R.string.test_series_result));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Intent intent = getIntent();
            // Each missing extra falls back to -1, and a missing REATTEMPT extra falls back to
            // false.
            model_test_id = intent.getIntExtra(IntentConstants.MODEL_TEST_ID, -1);
            test_type_id = intent.getIntExtra(IntentConstants.TEST_TYPE_ID, -1);
            live_test_id = intent.getIntExtra(IntentConstants.LIVE_TEST_ID, -1);
            product_id = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            is_sample = intent.getIntExtra(IntentConstants.IS_SAMPLE, -1);
            reattempt = intent.getBooleanExtra(IntentConstants.REATTEMPT, false);
            finished_status = intent.getIntExtra(IntentConstants.FINISHED, -1);
            message = intent.getStringExtra("msgContent");
            blurredImagePath = intent.getStringExtra(IntentConstants.BLUR_FILENAME);

            jumpLayoutRight = (DrawerLayout) findViewById(R.id.drawer_layout);
            jump_list = (GridView) findViewById(R.id.grid_list);
            jump_list_layout = (LinearLayout) findViewById(R.id.layout_jump_list);
            correct_cb = (CheckBox) findViewById(R.id.correct_checkbox);
            wrong_cb = (CheckBox) findViewById(R.id.wrong_checkbox);
            unattempted_cb = (CheckBox) findViewById(R.id.unattemped_checkbox);
            progressBar = (ProgressBar) findViewById(R.id.progress_test_summary);
            loading_text = (TextView) findViewById(R.id.text_loading_summary);
            summary_layout = (LinearLayout) findViewById(R.id.summary_layout);
            static_filter = (TextView)findViewById(R.id.static_txt_filter);

            // All three start checked so the grid first lists every question, matching the all-1
            // map set later in setupFilterListeners.
            correct_cb.setChecked(true);
            wrong_cb.setChecked(true);
            unattempted_cb.setChecked(true);
            // A private bus instance rather than the shared default; it is handed to the download
            // thread and ProductDownloadInfo so their events reach this activity.
            eventBus = new EventBus();
            eventBus.register(this);
            gridArray = new ArrayList<GridListRowItems>();

            customer_id = AccountCommon.GetCustomerId(this);
            token_id = AccountCommon.GetUserToken(this);

            // Locking closed stops swipe gestures from opening the right drawer, so only the
            // filter menu item opens it through openDrawer.
            jumpLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                    Gravity.END);

            // Starts empty; the full grid load does not read it, and setupFilterListeners replaces
            // it with the three keys before any filtered load can run.
            question_filter = new HashMap<String, Integer>();

            // Async task to get result data before displaying
            new ResultLoadTask().execute();

            // Adding analytics for result page
            AnalyticsManager.AddTrackEvent(TestSeriesSummaryActivity.this, AnalyticsConstants.RANK_TEST_RESULT_PAGE);
        }

        catch (Exception e)
        {
            // Any failure here is only logged, leaving the layout shown without data.
            DebugHandler.LogException(e);
        }
    }

    TextView static_filter;
    DrawerLayout jumpLayoutRight;
    GridView jump_list;
    LinearLayout jump_list_layout;
    CheckBox correct_cb, wrong_cb, unattempted_cb;
    EventBus eventBus;
    GridJumpToListAdapter gridAdapter;
    ArrayList<GridListRowItems> gridArray;

    /**
     * Keys are "Correct", "Wrong" and "Not Answered"; a value of 1 shows that category in the grid
     * and 0 hides it.
     */
    Map<String , Integer> question_filter = null;
    /**
     * Reallocated on every GridLoadTask run at the question count; entries for filtered-out
     * questions stay 0.
     */
    int[] question_number;
    int[] correct_answer;
    /**
     * Incremented only during the full grid load and shown in static_filter; filtered reloads do
     * not change it.
     */
    int count_correct =0;


    @Override
    protected void onDestroy()
    {
        try
        {
            super.onDestroy();
        }

        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread for
     * EventBusContext events posted to the registered bus; here the event is only logged.
     */
    public void onEventMainThread(EventBusContext ebc)
    {
        try {
            DebugHandler.Log("Display Task");
        }

        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Must run after ResultLoadTask, because the adapter is given the loaded fields at
     * construction and does not re-read them later.
     */
    public void loadBackground()
    {
        try
        {
            initializeTabs();
            viewPager = (ViewPager) findViewById(R.id.pager);
            // Keeps up to three pages on each side of the current one alive instead of recreating
            // them on swipe.
            viewPager.setOffscreenPageLimit(3);

            SlidingTabLayoutCommonForProfile tabs = (SlidingTabLayoutCommonForProfile) findViewById(R.id.pagertabstrip);

            tsvpAdapter = new TestSeriesViewPagerAdapter(getSupportFragmentManager(), TestSeriesSummaryActivity.this, live_test_id,model_test_id,position_value,total_index,rd,reattempt,test_type_id,tsi,ti,customer_id,token_id,finished_status,blurredImagePath);

            // The jump grid and the pager are wired here, so tapping a tile has an effect only
            // once this method has run.
            jump_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position1, long l) {
                    TextView question_txt = (TextView) view.findViewById(R.id.grid_item_question_number);
                    // The question number comes from the tile's text, not the click position,
                    // because a filtered grid skips questions; for example, with only Wrong shown,
                    // the tile at position 0 may read 7.
                    int position = Integer.parseInt(question_txt.getText().toString());

                    position_value = position;
                    tsvpAdapter.notifyDataSetChanged();

                    // A fresh adapter is built because the old one took position_value at
                    // construction; setCurrentItem then jumps to page index 3 without animation.
                    viewPager.setAdapter(new TestSeriesViewPagerAdapter(getSupportFragmentManager(), TestSeriesSummaryActivity.this, live_test_id, model_test_id, position_value, total_index, rd, reattempt, test_type_id,tsi,ti,customer_id,token_id,finished_status,blurredImagePath));
                    viewPager.setCurrentItem(3, false);
                    jumpLayoutRight.closeDrawer(jump_list_layout);
                }
            });

            // The tab strip is bound after the adapter is set so it can read the pages from it.
            viewPager.setAdapter(tsvpAdapter);
            tabs.setViewPager(viewPager);

            tabs.setCustomTabColorizer(new SlidingTabLayoutCommonForProfile.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                    return Color.parseColor("#FFFFFF");
                }

                @Override
                public int getDividerColor(int position) {
                    // A colour value of 0 is fully transparent in ARGB, so no dividers are drawn
                    // between tabs.
                    return 0;
                }
            });
        }

        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    private void initializeTabs() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the filter icon is handled, toggling the jump drawer; any other item returns false
     * without reaching the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuccess = false;
        switch (item.getItemId()) {

            case R.id.result_filter_icon_filter:
                if (jumpLayoutRight.isDrawerOpen(jump_list_layout))
                    jumpLayoutRight.closeDrawer(jump_list_layout);
                else
                    jumpLayoutRight.openDrawer(jump_list_layout);

                isSuccess = true;
                break;
        }

        return isSuccess;
    }


    /**
     * With fullReload true it lists every question and counts correct answers, then installs the
     * filter listeners; with false it lists only the categories enabled in question_filter.
     */
    class GridLoadTask extends AsyncTask<Void,Void,Void> {

        boolean fullReload = false;
        /**
         * Set to 1 only when the outer try fails, for example when mockTestRunData is null; errors
         * on single questions are logged and that question is skipped.
         */
        int failed = 0;

        protected GridLoadTask(boolean fullReload) {
            this.fullReload = fullReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DebugHandler.Log("IN Pre Execute");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                DebugHandler.Log("Loading items again");
                // The count comes from the run data, so if qiList is shorter the extra indices
                // throw inside the per-item try and are skipped.
                int size = mockTestRunData.NumQuestions;
                question_number = new int[size];
                correct_answer = new int[size];

                if (fullReload) {

                    gridArray = new ArrayList<GridListRowItems>();
                    for (int index = 0; index < size; index++) {
                        try {

                            TestPaperInfo qi = qiList.get(index);
                            question_number[index] = index + 1;
                            gridArray.add(new GridListRowItems(question_number[index], qi.q_checked_options, qi.q_options));
                            // A question counts as correct when the chosen option equals the
                            // answer option and is not -1, the unanswered marker; chosen 2 with
                            // answer 2 is correct, chosen -1 is not.
                            if (qi.q_checked_options == qi.q_options && qi.q_checked_options!=-1) {
                                count_correct = count_correct + 1;
                            }
                        }
                        catch (Exception e)
                        {
                            DebugHandler.LogException(e);
                        }
                    }
                }
                if (!fullReload) {
                    gridArray = new ArrayList<GridListRowItems>();
                    for (int i = 0; i < size; i++) {
                        try {
                            TestPaperInfo qi = qiList.get(i);

                            // The three tests are mutually exclusive, so each question is added at
                            // most once; with Correct 0, Wrong 1 and Not Answered 1, chosen 3 with
                            // answer 1 is added and chosen 1 with answer 1 is not.
                            if (question_filter.get("Correct") == 1 && qi.q_checked_options == qi.q_options && qi.q_checked_options != -1) {
                                question_number[i] = i + 1;
                                gridArray.add(new GridListRowItems(question_number[i], qi.q_checked_options, qi.q_options));
                            }
                            if (question_filter.get("Wrong") == 1 && qi.q_checked_options != qi.q_options && qi.q_checked_options !=-1) {
                                question_number[i] = i + 1;
                                gridArray.add(new GridListRowItems(question_number[i], qi.q_checked_options, qi.q_options));
                            }
                            if (question_filter.get("Not Answered") == 1 && qi.q_checked_options == -1) {
                                question_number[i] = i + 1;
                                gridArray.add(new GridListRowItems(question_number[i], qi.q_checked_options, qi.q_options));
                            }

                        }
                        catch (Exception e)
                        {
                            DebugHandler.LogException(e);
                        }
                    }
                }

            } catch (Exception e) {
                DebugHandler.LogException(e);
                failed = 1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void reportData1) {
            // Runs on the UI thread, so the adapter and text views can be touched safely from
            // showJumpList.
            showJumpList(reportData1);
        }

        protected void showJumpList(Void v) {

            if (failed == 1) {
                Toast.makeText(TestSeriesSummaryActivity.this, getString(R.string.error_loading_app_report), Toast.LENGTH_LONG).show();
            } else {
                // A new adapter is built each run so the grid shows the freshly built gridArray.
                gridAdapter = new GridJumpToListAdapter(TestSeriesSummaryActivity.this, R.layout.grid_jump_list_item, gridArray);
                gridAdapter.notifyDataSetChanged();

                jump_list.setAdapter(gridAdapter);
                static_filter.setText(count_correct + " " + getString(R.string.correct_answers));

                // Listeners are installed only after the first full load, so checkbox changes
                // cannot start a filtered load before the filter map has its keys.
                if (fullReload) {
                    setupFilterListeners();
                }
            }
        }

        protected void setupFilterListeners() {
            try {
                // The fresh map sets every category to 1, matching the checkboxes ticked just
                // below.
                question_filter = new HashMap<String, Integer>();
                question_filter.clear();

                question_filter.put("Correct", 1);
                question_filter.put("Not Answered", 1);
                question_filter.put("Wrong", 1);
                // The boxes are ticked before any listener is attached, so these calls start no
                // reload.
                unattempted_cb.setChecked(true);
                correct_cb.setChecked(true);
                wrong_cb.setChecked(true);

                correct_cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        onFilterToggled("Correct", b);
                    }
                });

                unattempted_cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        onFilterToggled("Not Answered", b);
                    }
                });

                wrong_cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        onFilterToggled("Wrong", b);
                    }
                });
            } catch (Exception e) {
                DebugHandler.LogException(e);
                UICommon.ShowToast(TestSeriesSummaryActivity.this, getString(R.string.Unable_to_load_filter_settings));
            }
        }

        /**
         * Only a key already in the map is updated, to 1 when checked and 0 when cleared; an
         * unknown key changes nothing, but the grid is reloaded either way.
         */
        protected void onFilterToggled(String type, boolean b) {

            if (question_filter.containsKey(type)) {
                question_filter.remove(type);
                if (b) {
                    question_filter.put(type, 1);
                } else {
                    question_filter.put(type, 0);
                }
            }

            // Re render on filter change
            new GridLoadTask(false).execute();

        }
    }

    // For Loading Summary Data
    class ResultLoadTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Set to 1 when anything in loadResultData throws; showLoadedResults then shows an error
         * toast instead of the results.
         */
        int failed = 0;

        @Override
        protected Void doInBackground(Void... params) {
            return loadResultData(params);
        }

        protected Void loadResultData(Void... params)
        {
            try
            {
                // The sync runs before the run data is read below, so that read sees any newly
                // synced results.
                boolean isSyncNeeded = AITSCommon.checkLiveTestResultSyncNeeded(TestSeriesSummaryActivity.this, live_test_id);
                if(isSyncNeeded)
                {
                    SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(TestSeriesSummaryActivity.this);
                    syncNewApiCommon.syncLiveTestResults(live_test_id);
                }
                AllIndiaTestInfo aitsTestInfo = AllIndiaTestInfo.getAitsInfo(TestSeriesSummaryActivity.this, product_id);
                StudentAITSData studentAITSData = StudentAITSData.GetStudentAITSData(TestSeriesSummaryActivity.this, product_id);
                // When the live test's mock test is not yet downloaded, an online device starts or
                // joins its download, and an offline one gets a warning dialog; loading the
                // results continues in both cases.
                if(studentAITSData.isTestDownloaded(IxsaNoApp.getCustomAppContext()) == false) {
                    if (NetworkCommon.IsConnected(TestSeriesSummaryActivity.this)) {
                        // This key has the same format as the one used to store a new download
                        // below, so a running download for the same mock test is found again.
                        String downloadIdentifier = "download_product_mock_test_" + aitsTestInfo.getMockTestId() + "_0";
                        ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(TestSeriesSummaryActivity.this, downloadIdentifier);

                        // If download is already running
                        if(productDownloadInfo != null && productDownloadInfo.downloadThread != null && productDownloadInfo.downloadThread.isAlive())
                        {
                            productDownloadInfo.sampleDownloadProgressbar = progressBar;
                            productDownloadInfo.eventBus = eventBus;
                        }

                        // Or if download is not running
                        else
                        {
                            // Row item for the live test's mock test
                            TestRowItem testRowItem = new TestRowItem(aitsTestInfo.getTestName(), aitsTestInfo.getMockTestId(), aitsTestInfo.getTimeDuration());

                            productDownloadInfo = new ProductDownloadInfo(61, aitsTestInfo.getMockTestId(), aitsTestInfo.getTestTypeId(), "", "", "", 0, eventBus, testRowItem, null);
                            TestDownloadThread testDownloadThread = new TestDownloadThread(TestSeriesSummaryActivity.this, eventBus, true, testRowItem.getTestId(), true, testRowItem);
                            productDownloadInfo.downloadThread = testDownloadThread;
                            productDownloadInfo.sampleDownloadProgressbar = progressBar;
                            productDownloadInfo.isLiveTestSeries = true;
                            // The download is stored in the cache before the thread starts, so a
                            // later lookup with the same key finds it while it runs.
                            OTAppCache.setProductDownloadInfo(TestSeriesSummaryActivity.this, productDownloadInfo, "download_product_mock_test_" + testRowItem.getTestId() + "_0");
                            testDownloadThread.start();
                        }
                    } else {
                        // A dialog is built and shown on the UI thread only; this runs in the background.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(TestSeriesSummaryActivity.this).create();
                                alertDialog.setTitle(getString(R.string.warning));
                                alertDialog.setMessage(getString(R.string.no_internet_connection));

                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });

                                alertDialog.show();
                            }
                        });
                    }
                }
                DebugHandler.Log("Value of isSyncNeeded:" + isSyncNeeded);
                // The cached run data is read for the current language medium, and the same medium
                // is passed when building the result below.
                mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(TestSeriesSummaryActivity.this,model_test_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));

                TestResultData testResultData = mockTestRunData.getTestResultData(reattempt, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));

                tsi = testResultData.prepareTestSummary();

                ti = MockTestCommon.GetTestInfoById(TestSeriesSummaryActivity.this, DatabaseCommon.GetQBDatabase(TestSeriesSummaryActivity.this), model_test_id);

                // The answer key and question count read here drive both GridLoadTask and the
                // pager.
                qiList = mockTestRunData.GetAnswerKey(reattempt);
                total_index = mockTestRunData.NumQuestions;
            }

            catch (Exception e)
            {
                // The download steps share this try, so a failure there also skips loading the
                // results, and the fields read later stay unset.
                DebugHandler.LogException(e);
                failed = 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void summaryData) {
            showLoadedResults(summaryData);
        }

        protected void showLoadedResults(Void v)
        {
            // The loading indicators are hidden whether the load failed or succeeded.
            progressBar.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
            if (failed == 1) {
                Toast.makeText(TestSeriesSummaryActivity.this, getString(R.string.problem_loading_results_report), Toast.LENGTH_LONG).show();
            }
            else {
                summary_layout.setVisibility(View.VISIBLE);
                // The grid is built in the background while loadBackground sets up the pager at
                // once on the UI thread.
                new GridLoadTask(true).execute();

                loadBackground();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner shows while the results
            // load.
            progressBar.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.VISIBLE);
        }
    }

}
