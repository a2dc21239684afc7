/*
 * Shows the answer key of a finished mock test one question at a time, with next/previous
 * navigation and filters for correct, wrong and unattempted questions. onCreateView binds the
 * views, works out the starting index from the given question position, wires the click handlers
 * and starts LoadSolutionTask. That task reads the run data from cache on a background thread,
 * then fills the three count labels, shows a question through showData and calls filterApplied to
 * build the lists that the filter buttons switch to. startIndex, totalIndex, filtered and
 * filterList are shared by every click handler and by showData, so a handler must set startIndex
 * before calling showData, which reads it in preference to its argument.
 */
package com.ixsano.modules.mocktests.fragments;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.TestPaperInfo;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.UICommon;
import com.ixsano.view.adapters.AnswerKeyListViewAdapter;
import com.ixsano.view.rowitems.AnswerKeyRowItem;
import com.ixsano.view.rowitems.TestSummaryRowItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The lint suppression is needed because this fragment has a constructor with arguments. When the
 * system re-creates the fragment it calls the empty constructor, so the test id, position and
 * flags keep their default values, and onCreateView takes the activity as context.
 */
@SuppressLint("ValidFragment")
public class SolutionTabFragment extends Fragment {

    /**
     * Filter buttons; each handler points filterList at one of the split lists and resets
     * navigation to its first entry.
     */
    LinearLayout wrongBtn, correctBtn, unattemptedBtn;
    /**
     * Count labels, filled in onPostExecute from the test summary row.
     */
    TextView wrong_mark, correct_mark, unattempted_mark;
    MockTestRunData mockTestRunData;
    /**
     * Full answer key used while no filter is active; null until LoadSolutionTask assigns it.
     */
    ArrayList<TestPaperInfo> qiList;
    /**
     * Rebuilt by every showData call and holds at most one row, the question on screen.
     */
    ArrayList<AnswerKeyRowItem> rowItems;
    ListView listView;
    ProgressBar progressBar;
    TextView textLoading;
    /**
     * Gives only the slide animation; the question content is replaced through the list adapter
     * before the flipper moves.
     */
    ViewFlipper flipper;
    TextView question_position_tv, total_question_tv;
    private FrameLayout layout_MainMenu;

    /**
     * Test to load from cache; read only in LoadSolutionTask.
     */
    int model_test_id;
    /**
     * One-based position to open on; 0 is treated like 1.
     */
    int question_position;
    /**
     * Passed to both getTestResultData and GetAnswerKey, so the summary and the answer key come
     * from the same attempt.
     */
    boolean reattempt;
    /**
     * Number of questions being navigated; starts as the constructor argument and is replaced by
     * the size of a filter list when a filter button is pressed.
     */
    int totalIndex;
    /**
     * Zero-based index of the shown question within the current list, either qiList or filterList.
     */
    int startIndex = 0;
    Context context;
    /**
     * NumQuestions from the run data; upper bound of the loop in filterApplied.
     */
    int total_questions;
    TextView nextbutton = null;
    /**
     * Becomes true on the first filter press; no handler here sets it back to false.
     */
    boolean filtered = false;
    TextView previousBtn = null;

    /**
     * Filled with three keys at 0 by InitializeFilters; the filter buttons write 0 or 1 into it.
     */
    Map<String, Integer> question_filter = null;


    /**
     * Only filterList starts null; it refers to one of the other three lists itself, so refilling
     * them in filterApplied changes what a filtered view shows.
     */
    ArrayList<TestPaperInfo> filterList, correct_answers_list = new ArrayList<>(),
            wrong_answers_list = new ArrayList<>(), unattempted_answer_list = new ArrayList<>();

    /**
     * Summary row giving correct, attempted and total counts for the labels.
     */
    TestSummaryRowItem item;

    /**
     * Stores the arguments only; if context is null, onCreateView falls back to the activity.
     */
    public SolutionTabFragment(Context context, int model_test_id, int question_position, int total_index, boolean reattempt) {

        this.model_test_id = model_test_id;
        this.question_position = question_position;
        this.reattempt = reattempt;
        this.totalIndex = total_index;
        this.context = context;

        DebugHandler.Log("In solution Tab fragment");

    }

    /**
     * The framework needs this constructor to re-create the fragment. None of the fields set by
     * the other constructor are filled in here; onCreateView takes the activity as context.
     */
    public SolutionTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Covers the framework's empty constructor, after which context is unset.
        if (context == null)
            context = getActivity();
        View view = inflater.inflate(R.layout.new_solution_tab_fragement, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        layout_MainMenu = (FrameLayout) view.findViewById(R.id.mainmenu);

        // Locks the host activity to portrait while this fragment is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        flipper = (ViewFlipper) view.findViewById(R.id.view_flipper_solution);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_solution_tab);
        textLoading = (TextView) view.findViewById(R.id.text_loading_solution);
        question_position_tv = (TextView) view.findViewById(R.id.questionposition_solution);
        total_question_tv = (TextView) view.findViewById(R.id.questionposition_total_solution);
        correct_mark = (TextView) view.findViewById(R.id.correct);
        correctBtn = (LinearLayout) view.findViewById(R.id.correct_btn);
        wrongBtn = (LinearLayout) view.findViewById(R.id.wrong_btn);
        unattemptedBtn = (LinearLayout) view.findViewById(R.id.unattempt_btn);
        wrong_mark = (TextView) view.findViewById(R.id.wrong);
        unattempted_mark = (TextView) view.findViewById(R.id.unattempt);
        layout_MainMenu.setForeground(null);
        /**
         * Question Start index Position
         */
        if (question_position == 0 || question_position == 1) {
            startIndex = 0;
        } else {
            startIndex = question_position - 1;
        }

        nextbutton = (TextView) view.findViewById(R.id.btnlistnext);
        previousBtn = (TextView) view.findViewById(R.id.btnlistback);

        question_position_tv.setText("" + (startIndex + 1));
        total_question_tv.setText("/" + totalIndex);

        // Must run before any filter button is pressed, because those handlers write into
        // question_filter.
        InitializeFilters();

        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked case: with startIndex 3 and totalIndex 10, the index becomes 4, the label
                // reads "5", and next stays visible because 10 > 5; from index 8 the move to 9
                // hides next because 10 <= 10.
                startIndex++;
                try {

                    question_position_tv.setText("" + (startIndex + 1));
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }

                try {

                    if (filtered) {
                        showData(startIndex, filterList);
                    } else {
                        showData(startIndex, qiList);
                    }
                    flipper.setInAnimation(getActivity(), R.anim.in_from_right);
                    flipper.setOutAnimation(getActivity(), R.anim.out_to_left);

                    // A forward move calls showPrevious with the right-to-left animation; only the
                    // direction of the slide depends on this choice.
                    flipper.showPrevious();

                    if (startIndex > 0 && startIndex < totalIndex) {
                        previousBtn.setVisibility(view.VISIBLE);
                    }
                    // Exactly one of this check and the next applies, so next is always set either
                    // visible or invisible.
                    if (totalIndex <= startIndex + 1) {
                        nextbutton.setVisibility(view.INVISIBLE);
                    }
                    if (totalIndex > startIndex + 1) {
                        nextbutton.setVisibility(view.VISIBLE);
                    }


                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            }
        });

        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the decrement: from index 4 the label reads "4", which is the new
                // index 3 plus one.
                question_position_tv.setText("" + startIndex);
                startIndex = startIndex - 1;
                try {

                    if (filtered) {
                        showData(startIndex, filterList);
                    } else {
                        showData(startIndex, qiList);
                    }
                    flipper.setInAnimation(context, R.anim.in_from_left);
                    flipper.setOutAnimation(context, R.anim.out_to_right);
                    flipper.showNext();

                    nextbutton.setVisibility(view.VISIBLE);

                    // Clamps the index at 0 so a later next press starts from the first question.
                    if (startIndex <= 0) {
                        previousBtn.setVisibility(view.INVISIBLE);
                        startIndex = 0;
                    } else {
                        previousBtn.setVisibility(view.VISIBLE);
                    }

                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            }
        });
        correctBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a zero-size list only a toast is shown, but filtered, filterList and
                // totalIndex already hold their new values.
                filtered = true;
                filterList = correct_answers_list;
                totalIndex = filterList.size();
                if (totalIndex == 0) {
                    Toast.makeText(context, "You have 0 Correct Answers.", Toast.LENGTH_SHORT).show();
                } else {
                    question_position_tv.setText("1");
                    total_question_tv.setText("/" + totalIndex);
                    // Reset before showData, which would otherwise keep showing the old index
                    // while it lies within the new size.
                    startIndex = 0;
                    question_filter.put("Correct", 1);
                    question_filter.put("Wrong", 0);
                    question_filter.put("Not Answered", 0);
                    if (totalIndex > 1) {
                        nextbutton.setVisibility(View.VISIBLE);
                    } else {
                        nextbutton.setVisibility(View.INVISIBLE);
                    }
                    previousBtn.setVisibility(View.INVISIBLE);
                    // Shows the first correct question; its row number is 1 because numbering
                    // follows the filtered list.
                    showData(0, filterList);
                }
            }
        });
        // Unlike the correct button, this handler resets startIndex before the size check, so it
        // is 0 even when the list is empty.
        unattemptedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtered = true;
                startIndex = 0;
                filterList = unattempted_answer_list;
                totalIndex = filterList.size();
                if (totalIndex == 0) {
                    Toast.makeText(context, "You have 0 Unattempted Questions.", Toast.LENGTH_SHORT).show();
                } else {
                    question_position_tv.setText("1");
                    total_question_tv.setText("/" + totalIndex);

                    question_filter.put("Correct", 1);
                    question_filter.put("Not Answered", 0);
                    question_filter.put("Wrong", 0);
                    if (totalIndex > 1) {
                        nextbutton.setVisibility(View.VISIBLE);
                    } else {
                        nextbutton.setVisibility(View.INVISIBLE);
                    }
                    previousBtn.setVisibility(View.INVISIBLE);
                    showData(0, filterList);
                }
            }
        });
        // Shows only questions that were answered with an option other than the correct one.
        wrongBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtered = true;
                startIndex = 0;
                filterList = wrong_answers_list;
                totalIndex = filterList.size();

                if (totalIndex == 0) {
                    Toast.makeText(context, "You have 0 Wrong Answers.", Toast.LENGTH_SHORT).show();
                } else {
                    question_position_tv.setText("1");
                    total_question_tv.setText("/" + totalIndex);
                    question_filter.put("Correct", 0);
                    question_filter.put("Not Answered", 1);
                    question_filter.put("Wrong", 0);

                    if (totalIndex > 1) {
                        nextbutton.setVisibility(View.VISIBLE);
                    } else {
                        nextbutton.setVisibility(View.INVISIBLE);
                    }
                    previousBtn.setVisibility(View.INVISIBLE);
                    showData(0, filterList);
                }
            }
        });

        // Sets the first button state for the start position: index 0 hides previous, and a
        // totalIndex of 1 or less (or a start on the last question) hides next.
        try {
            if (startIndex == 0) {

                previousBtn.setVisibility(view.INVISIBLE);
            } else {
                previousBtn.setVisibility(view.VISIBLE);
            }


            if (totalIndex <= startIndex + 1) {
                nextbutton.setVisibility(view.INVISIBLE);
                DebugHandler.Log("janedoe");
            } else {
                nextbutton.setVisibility(view.VISIBLE);
            }
            // Only a task built with true loads data; the result is shown in onPostExecute.
            new LoadSolutionTask(true).execute();

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        // Records that the solution screen was opened.
        AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MOCK_TEST, AnalyticsConstants.TEST_SOLUTION, null);
        return view;
    }

    /**
     * Creates a fresh map each time it is called, so any earlier filter values are lost; on
     * failure a toast is shown and question_filter may stay null.
     */
    protected void InitializeFilters() {
        try {

            DebugHandler.Log("Filter Initialized");
            question_filter = new HashMap<String, Integer>();
            question_filter.clear();
            question_filter.put("Correct", 0);
            question_filter.put("Not Answered", 0);
            question_filter.put("Wrong", 0);

        } catch (Exception e) {
            DebugHandler.LogException(e);
            UICommon.ShowToast(getActivity(), getString(R.string.Unable_to_load_filter_settings));
        }
    }

    /**
     * Loads in doInBackground and touches views only in onPreExecute and onPostExecute, which run
     * on the main thread.
     */
    class LoadSolutionTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set to 1 when any load step throws; onPostExecute then only shows a toast and leaves the
         * list hidden.
         */
        int loadFailed = 0;
        boolean initialLoad = false;

        public LoadSolutionTask(boolean initialLoad) {
            this.initialLoad = initialLoad;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            textLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                if (initialLoad == true) {
                    DebugHandler.Log("Initial load");
                    // The cache lookup uses the app's current language medium, and so does the
                    // result data below, so both match.
                    mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(context, model_test_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                    TestSummaryInfo testSummaryInfo = mockTestRunData.getTestResultData(reattempt, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())).prepareTestSummary();
                    item = testSummaryInfo.getTestSummaryRowItem();
                    qiList = mockTestRunData.GetAnswerKey(reattempt);
                    total_questions = mockTestRunData.NumQuestions;
                }

            } catch (Exception e) {
                DebugHandler.LogException(e);
                loadFailed = 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hides the loading indicators whether or not the load worked.
            progressBar.setVisibility(View.GONE);
            textLoading.setVisibility(View.GONE);

            if (loadFailed == 1) {
                Toast.makeText(context, context.getString(R.string.problem_loading_solution_report), Toast.LENGTH_LONG).show();
                return;
            } else {
                correct_mark.setText(String.valueOf(item.getCorrectQuestions()));
                // Wrong is attempted minus correct, and unattempted is total minus attempted: 20
                // total, 15 attempted and 9 correct give 9, 6 and 5.
                wrong_mark.setText(String.valueOf(item.getAttemptedQuestions() - item.getCorrectQuestions()));
                unattempted_mark.setText(String.valueOf(item.getTotalQuestions() - item.getAttemptedQuestions()));
                listView.setVisibility(View.VISIBLE);
                // Because showData prefers startIndex, a fragment opened at position 5 shows the
                // fifth question here, not the first.
                showData(0, qiList);
                // Runs only after qiList and total_questions are set, since the split reads both.
                filterApplied();
            }
        }
    }

    protected void filterApplied() {
        /** Split the answer key into correct, wrong and unattempted lists **/
        try {
            // The lists outlive the view, so a load after the view is made again starts them empty.
            correct_answers_list.clear();
            wrong_answers_list.clear();
            unattempted_answer_list.clear();
            // Bounded by total_questions but guarded by the list size, so a shorter answer key is
            // skipped rather than read past its end.
            for (int i = 0; i < total_questions; i++) {
                if (qiList != null && qiList.size() > i) {

                    TestPaperInfo tempObj = qiList.get(i);
                    // A checked option of -1 means unattempted; equal to q_options is correct;
                    // anything else is wrong, so each question lands in exactly one list. For
                    // example, with q_options 2, checked 2 is correct, 3 is wrong and -1 is
                    // unattempted.
                    if (tempObj.q_checked_options == tempObj.q_options) {
                        // Correct answers
                        if (tempObj.q_checked_options != -1)
                            correct_answers_list.add(qiList.get(i));
                    }

                    if (tempObj.q_checked_options != tempObj.q_options) {
                        //Wrong answers
                        if (tempObj.q_checked_options != -1)
                            wrong_answers_list.add(qiList.get(i));
                    }
                    if (tempObj.q_checked_options == -1)
                        unattempted_answer_list.add(qiList.get(i));
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Builds a one-row adapter for a single question; the selectedIndex argument is used only when
     * startIndex falls outside 0 to totalIndex minus one.
     */
    private void showData(int selectedIndex, ArrayList<TestPaperInfo> qiList) {

        // The current position takes precedence while it lies within the list
        if (startIndex >= 0 && startIndex < totalIndex) {
            selectedIndex = startIndex;
        }

        try {
            rowItems = new ArrayList<AnswerKeyRowItem>();

            // An index past the end leaves rowItems empty, and the adapter set below then clears
            // the list.
            if (qiList != null && qiList.size() > selectedIndex) {
                TestPaperInfo tempObj = qiList.get(selectedIndex);
                // The row number is selectedIndex + 1, the position within the current list, so
                // under a filter it is not the question's number in the test.
                AnswerKeyRowItem result = new AnswerKeyRowItem(tempObj.q_options, tempObj.q_text, tempObj.q_options_1, tempObj.q_options_2, tempObj.q_options_3, tempObj.q_options_4, tempObj.q_options_5, tempObj.q_checked_options, selectedIndex + 1, tempObj.q_exp, tempObj.commonQueText);
                rowItems.add(result);
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        AnswerKeyListViewAdapter adapter = new AnswerKeyListViewAdapter(context, R.layout.questionlistingrow, rowItems);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds this fragment's menu items to the host's options menu.
        inflater.inflate(R.menu.jum_to_menu, menu);
    }

}
