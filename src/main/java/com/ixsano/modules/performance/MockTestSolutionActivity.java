/*
 * Shows the answer key of a finished mock test one question at a time, with next and back paging
 * and three filters: correct, wrong and unattempted. onCreate reads the test id, starting
 * question, reattempt flag and total from the Intent, sets the counters and starts
 * SolutionLoadThread. That thread reads the cached run data, builds the summary and the answer-key
 * list, and posts AFTER_SOLUTION_LOAD on a private EventBus. onEventMainThread then fills the
 * three counts, shows the current question through showData and sorts the questions into three
 * lists in filterApplied. startIndex is the 0-based position shown and totalIndex is the length of
 * the list being paged; a filter button swaps in one of the three lists and resets both values.
 */
package com.ixsano.modules.performance;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.TestPaperInfo;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.UICommon;
import com.ixsano.view.adapters.AnswerKeyListViewAdapter;
import com.ixsano.view.rowitems.AnswerKeyRowItem;
import com.ixsano.view.rowitems.TestSummaryRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class MockTestSolutionActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Id read from the Intent (0 if absent), used to look up the cached run data.
     */
    private int modelTestId;

    /**
     * isReattmept selects which answers are read in the load thread. filtered becomes true after a
     * filter button succeeds, and nothing in this class sets it back to false.
     */
    private boolean isReattmept, filtered;
    /**
     * queIndex is the 1-based question number from the Intent. startIndex is the 0-based position
     * shown. totalIndex is the size of the list being paged. totalQue comes from NumQuestions and
     * bounds the loop in filterApplied.
     */
    private int queIndex, totalQue, totalIndex, startIndex;
    private ArrayList<AnswerKeyRowItem> rowItems;
    private TestSummaryRowItem testSummaryRowItem;
    private ArrayList<TestPaperInfo> testPaperInfoArrayList;
    private MockTestRunData mockTestRunData;
    private Toolbar mToolBar;
    private ProgressBar progressBar;
    private ViewFlipper mViewFlipper;
    private ListView mListView;
    private LinearLayout correctBtn, wrongBtn, unattemptedBtn;
    private TextView nextbutton, previousBtn, textLoading, txtQueIndex, txtTotalQue, correct_mark,
            correctMark, wrong_mark, unattempted_mark;
    private static final int SOLUTION_LOAD_REQUEST = 1;
    private static final int AFTER_SOLUTION_LOAD = 2;
    private EventBus eventBus;
    private HashMap<String, Integer> questionFilter;
    private ArrayList<TestPaperInfo> filterList;
    /**
     * The three lists are filled only by filterApplied after loading. A filter button assigns one
     * of them to filterList by reference rather than copying it.
     */
    ArrayList<TestPaperInfo> correctAnswersList = new ArrayList<TestPaperInfo>();
    ArrayList<TestPaperInfo> wrongAnswersList = new ArrayList<TestPaperInfo>();
    ArrayList<TestPaperInfo> unattemptedAnswerList = new ArrayList<TestPaperInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_test_solution);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListView = (ListView) findViewById(R.id.list);
        mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper_solution);
        progressBar = (ProgressBar) findViewById(R.id.progress_solution_tab);
        textLoading = (TextView) findViewById(R.id.text_loading_solution);
        txtQueIndex = (TextView) findViewById(R.id.questionposition_solution);
        txtTotalQue = (TextView) findViewById(R.id.questionposition_total_solution);
        correctBtn = (LinearLayout) findViewById(R.id.correct_btn);
        wrongBtn = (LinearLayout) findViewById(R.id.wrong_btn);
        unattemptedBtn = (LinearLayout) findViewById(R.id.unattempt_btn);
        correct_mark = (TextView) findViewById(R.id.correct);
        wrong_mark = (TextView) findViewById(R.id.wrong);
        unattempted_mark = (TextView) findViewById(R.id.unattempt);
        nextbutton = (TextView) findViewById(R.id.btnlistnext);
        previousBtn = (TextView) findViewById(R.id.btnlistback);

        Intent intent = getIntent();
        // Missing extras fall back to 0 for the ints here and false for the reattempt flag.
        modelTestId = intent.getIntExtra(IntentConstants.MODEL_TEST_ID, 0);
        queIndex = intent.getIntExtra(IntentConstants.QUESTION_NO, 0);
        isReattmept = intent.getBooleanExtra(IntentConstants.REATTEMPT, false);
        totalIndex = intent.getIntExtra(IntentConstants.TOTAL_INDEX, 0);


        String title = intent.getStringExtra("mock_test_name");
        // Uses the extra "mock_test_name" as the toolbar title, or "Test Result" when it is
        // absent.
        title = title == null ? "Test Result" : title;
        getSupportActionBar().setTitle(title);

        // Turns the 1-based question number into a 0-based index, with both 0 and 1 mapping to 0.
        // For example, queIndex 5 gives startIndex 4.
        if (queIndex == 0 || queIndex == 1)
            startIndex = 0;
        else
            startIndex = queIndex - 1;

        // Java evaluates this left to right, so the ints are added before the string join: with
        // startIndex 4 the label reads "5".
        txtQueIndex.setText(startIndex + 1 + "");
        txtTotalQue.setText("/" + totalIndex);
        initializeFilters();

        nextbutton.setOnClickListener(this);
        previousBtn.setOnClickListener(this);
        correctBtn.setOnClickListener(this);
        wrongBtn.setOnClickListener(this);
        unattemptedBtn.setOnClickListener(this);

        // The back button is hidden on the first question.
        if (startIndex == 0)
            previousBtn.setVisibility(View.INVISIBLE);
        else
            previousBtn.setVisibility(View.VISIBLE);

        // Next is hidden when the current question is the last one. With totalIndex 10 and
        // startIndex 9, 10 <= 10 hides it.
        if (totalIndex <= startIndex + 1) {
            nextbutton.setVisibility(View.INVISIBLE);
            DebugHandler.Log("testuser");
        }
        else
            nextbutton.setVisibility(View.VISIBLE);

        eventBus = new EventBus();
        // The bus is registered before the load thread starts, so its AFTER_SOLUTION_LOAD post has
        // a subscriber.
        eventBus.register(this);

        // The loading indicators stay visible until onEventMainThread hides them; if the load
        // thread fails, no event is posted and they stay up.
        progressBar.setVisibility(View.VISIBLE);
        textLoading.setVisibility(View.VISIBLE);

        new SolutionLoadThread(SOLUTION_LOAD_REQUEST).start();


        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.MOCK_TEST, AnalyticsConstants.TEST_SOLUTION, null);
    }


    /**
     * Creates the filter map with the three keys "Correct", "Not Answered" and "Wrong" all set to
     * 0. On failure it logs the error and shows a toast.
     */
    private void initializeFilters() {
        try {
            DebugHandler.Log("Filter Initialized");
            questionFilter = new HashMap<String, Integer>();
            questionFilter.clear();
            questionFilter.put("Correct", 0);
            questionFilter.put("Not Answered", 0);
            questionFilter.put("Wrong", 0);


        } catch (Exception ex) {
            DebugHandler.LogException(ex);
            UICommon.ShowToast(this, this.getString(R.string.Unable_to_load_filter_settings));
        }
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {

                case R.id.btnlistnext:
                    try {
                        // There is no upper-bound check here; moving past the end is prevented
                        // only by hiding the next button on the last question.
                        startIndex = startIndex + 1;
                        try {
                            txtQueIndex.setText(startIndex + 1 + "");
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                        try {
                            // Pages inside the active filter list once a filter has been chosen,
                            // otherwise inside the full answer key.
                            if (filtered)
                                showData(startIndex, filterList);
                            else
                                showData(startIndex, testPaperInfoArrayList);
                            // The right-to-left animation pair, together with showPrevious, gives
                            // the forward slide; the back case uses the mirrored pair with
                            // showNext.
                            mViewFlipper.setInAnimation(this, R.anim.in_from_right);
                            mViewFlipper.setOutAnimation(this, R.anim.out_to_left);
                            mViewFlipper.showPrevious();

                            // Recomputes both buttons after the move. With totalIndex 3, going
                            // from 0 to 1 shows back and keeps next (3 > 2); going from 1 to 2
                            // hides next (3 <= 3).
                            if (startIndex > 0 && startIndex < totalIndex)
                                previousBtn.setVisibility(View.VISIBLE);
                            if (totalIndex <= startIndex + 1)
                                nextbutton.setVisibility(View.INVISIBLE);
                            if (totalIndex > startIndex + 1)
                                nextbutton.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                    break;
                case R.id.btnlistback:
                    try {
                        // The label is set before the decrement because the old 0-based index
                        // equals the new 1-based number. From startIndex 4 (label "5"), the label
                        // becomes "4" and startIndex becomes 3.
                        txtQueIndex.setText(startIndex + "");
                        startIndex = startIndex - 1;
                        try {
                            if (filtered)
                                showData(startIndex, filterList);
                            else
                                showData(startIndex, testPaperInfoArrayList);
                            mViewFlipper.setInAnimation(this, R.anim.in_from_left);
                            mViewFlipper.setOutAnimation(this, R.anim.out_to_right);
                            mViewFlipper.showNext();

                            nextbutton.setVisibility(View.VISIBLE);
                            // At the first question back is hidden and the index is clamped to 0.
                            // The return leaves onClick, with nothing after the switch skipped.
                            if (startIndex <= 0) {
                                previousBtn.setVisibility(View.INVISIBLE);
                                startIndex = 0;
                                return;
                            } else
                                previousBtn.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                    break;

                case R.id.correct_btn:
                    try {
                        // An empty list only shows a toast and returns, so the current list,
                        // position and buttons stay as they were.
                        if (correctAnswersList.size() == 0) {
                            Toast.makeText(this, "You have 0 Correct Answers.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        filtered = true;
                        // filterList now refers to the same object as correctAnswersList; paging
                        // continues within it until another filter is chosen.
                        filterList = correctAnswersList;
                        // Paging restarts at the first item of the filter: totalIndex becomes the
                        // filter size and startIndex becomes 0.
                        totalIndex = filterList.size();
                        txtQueIndex.setText("1");
                        txtTotalQue.setText("/" + totalIndex);
                        startIndex = 0;
                        questionFilter.put("Correct", 1);
                        questionFilter.put("Wrong", 0);
                        questionFilter.put("Not Answered", 0);
                        // Next is shown only when the filter holds more than one question; back is
                        // always hidden at position 0.
                        if (totalIndex > 1)
                            nextbutton.setVisibility(View.VISIBLE);
                        else
                            nextbutton.setVisibility(View.INVISIBLE);
                        previousBtn.setVisibility(View.INVISIBLE);
                        // showData replaces the 0 with startIndex whenever startIndex is within
                        // range, and here both values are 0.
                        showData(0, filterList);
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                    break;
                case R.id.wrong_btn:
                    try {
                        if (wrongAnswersList.size() == 0) {
                            Toast.makeText(this, "You have 0 Wrong Answers.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        filtered = true;
                        startIndex = 0;
                        // Same reset as the correct filter, applied to the wrong-answer list.
                        filterList = wrongAnswersList;
                        totalIndex = filterList.size();
                        txtQueIndex.setText("1");
                        txtTotalQue.setText("/" + totalIndex);
                        questionFilter.put("Correct", 0);
                        questionFilter.put("Not Answered", 1);
                        questionFilter.put("Wrong", 0);
                        if (totalIndex > 1)
                            nextbutton.setVisibility(View.VISIBLE);
                        else
                            nextbutton.setVisibility(View.INVISIBLE);
                        previousBtn.setVisibility(View.INVISIBLE);
                        showData(0, filterList);
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                    break;
                case R.id.unattempt_btn:
                    try {
                        if (unattemptedAnswerList.size() == 0) {
                            Toast.makeText(this, "You have 0 Unattempted Questions.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        filtered = true;
                        startIndex = 0;
                        // Same reset as the correct filter, applied to the unattempted list.
                        filterList = unattemptedAnswerList;
                        totalIndex = filterList.size();
                        txtQueIndex.setText("1");
                        txtTotalQue.setText("/" + totalIndex);
                        questionFilter.put("Correct", 1);
                        questionFilter.put("Not Answered", 0);
                        questionFilter.put("Wrong", 0);
                        if (totalIndex > 1)
                            nextbutton.setVisibility(View.VISIBLE);
                        else
                            nextbutton.setVisibility(View.INVISIBLE);
                        previousBtn.setVisibility(View.INVISIBLE);
                        showData(0, filterList);
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                    break;
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Runs on the main thread after the load thread has assigned testSummaryRowItem,
     * testPaperInfoArrayList and totalQue, so those fields are read only after they have been set.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getActionCode() == AFTER_SOLUTION_LOAD) {
                try {
                    progressBar.setVisibility(View.GONE);
                    textLoading.setVisibility(View.GONE);
                    correct_mark.setText(String.valueOf(testSummaryRowItem.getCorrectQuestions()));
                    // Wrong answers are attempted minus correct, and unattempted questions are
                    // total minus attempted. For example, total 100, attempted 60 and correct 45
                    // give 45, 15 and 40.
                    wrong_mark.setText(String.valueOf(testSummaryRowItem.getAttemptedQuestions() - testSummaryRowItem.getCorrectQuestions()));
                    unattempted_mark.setText(String.valueOf(testSummaryRowItem.getTotalQuestions() - testSummaryRowItem.getAttemptedQuestions()));
                    mListView.setVisibility(View.VISIBLE);
                    // Although 0 is passed, showData uses startIndex when it lies within
                    // totalIndex. An Intent with question 5 of 10 therefore opens on item index 4.
                    showData(0, testPaperInfoArrayList);
                    // The three filter lists are filled only here, so a filter button pressed
                    // before loading finishes sees an empty list and only shows its toast.
                    filterApplied();
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }

    /**
     * Loads the solution data off the main thread. Only SOLUTION_LOAD_REQUEST is handled; any
     * other request type does nothing and posts no event.
     */
    class SolutionLoadThread extends Thread {
        private int requestType;

        public SolutionLoadThread(int _requestType) {
            requestType = _requestType;
        }

        @Override
        public void run() {
            super.run();
            try {

                if (requestType == SOLUTION_LOAD_REQUEST) {
                    // The current language medium is passed both to the cache lookup and to the
                    // result data, so the summary and the answer key come from the same language.
                    mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(MockTestSolutionActivity.this, modelTestId, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                    TestSummaryInfo testSummaryInfo = mockTestRunData.getTestResultData(isReattmept, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())).prepareTestSummary();
                    testSummaryRowItem = testSummaryInfo.getTestSummaryRowItem();
                    testPaperInfoArrayList = mockTestRunData.GetAnswerKey(isReattmept);
                    totalQue = mockTestRunData.NumQuestions;
                    // Posted only after every field has been assigned; an exception anywhere above
                    // skips the post, and the screen keeps showing its loading state.
                    eventBus.post(new EventBusContext(AFTER_SOLUTION_LOAD));
                }

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

    /**
     * Builds an adapter holding at most one row, the question at startIndex when startIndex is in
     * [0, totalIndex), otherwise at queNo. A null or too-short list gives an empty adapter, which
     * clears the list view. The row is numbered queNo + 1.
     */
    private void showData(int queNo, ArrayList<TestPaperInfo> array) {

        if (startIndex >= 0 && startIndex < totalIndex)
            queNo = startIndex;
        try {
            rowItems = new ArrayList<AnswerKeyRowItem>();
            if (array != null && array.size() > queNo) {
                TestPaperInfo testPaperInfo = array.get(queNo);
                AnswerKeyRowItem item = new AnswerKeyRowItem(testPaperInfo.q_options, testPaperInfo.q_text,
                        testPaperInfo.q_options_1, testPaperInfo.q_options_2,
                        testPaperInfo.q_options_3, testPaperInfo.q_options_4,
                        testPaperInfo.q_options_5,
                        testPaperInfo.q_checked_options,
                        queNo + 1, testPaperInfo.q_exp,
                        testPaperInfo.commonQueText);
                rowItems.add(item);
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }

        AnswerKeyListViewAdapter adapter = new AnswerKeyListViewAdapter(this, R.layout.questionlistingrow, rowItems);
        mListView.setAdapter(adapter);
    }

    /**
     * Sorts each answer-key item into exactly one list. q_checked_options of -1 means unattempted;
     * otherwise it is correct when it equals q_options and wrong when it does not. With q_options
     * 2, a checked value of 2 is correct, 3 is wrong and -1 is unattempted. The lists are appended
     * to without being cleared, so each call adds its entries again.
     */
    protected void filterApplied() {
        try{
            for (int index = 0; index < totalQue; index++) {
                // The loop runs to totalQue, but this size check keeps get() inside the list when
                // it is shorter.
                if (testPaperInfoArrayList != null && testPaperInfoArrayList.size() > index) {
                    TestPaperInfo testPaperInfo = testPaperInfoArrayList.get(index);
                    if (testPaperInfo.q_checked_options == testPaperInfo.q_options && testPaperInfo.q_checked_options != -1)
                        correctAnswersList.add(testPaperInfoArrayList.get(index));

                    if (testPaperInfo.q_checked_options != testPaperInfo.q_options && testPaperInfo.q_checked_options != -1)
                        wrongAnswersList.add(testPaperInfoArrayList.get(index));

                    if (testPaperInfo.q_checked_options == -1)
                        unattemptedAnswerList.add(testPaperInfoArrayList.get(index));
                }
            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
