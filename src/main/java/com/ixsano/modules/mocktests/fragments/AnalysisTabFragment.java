/*
 * Shows a per-subject result table for one mock test run. onCreateView binds the views, loads the
 * color list and starts LoadAnalysisTask. That task reads the cached run data and its subject
 * analysis map off the main thread into the fragment's fields. Back on the main thread it shows
 * one of three things: a toast if loading failed, a no-results label if the map is empty, or one
 * inflated row per map entry with thin dividers between rows. Each row's initial badge gets a
 * background color picked at random from the exam color list.
 */
package com.ixsano.modules.mocktests.fragments;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.SubjectGroupResultData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Built through the three-argument constructor. The system rebuilds it through the no-argument
 * one, which leaves context null until onCreateView takes the activity, and the test id 0.
 */
@SuppressLint("ValidFragment")
public class AnalysisTabFragment extends Fragment
{
    /**
     * Filled by LoadAnalysisTask in the background and read only there.
     */
    MockTestRunData mockTestRunData = null;

    /**
     * Color resource ids for the row badges; set in onCreateView before the task starts, so
     * setRoundCornerBackGround always finds it filled.
     */
    private ArrayList<Integer> getExamColorCodes;

    private Resources resources;

    TableLayout tableLayout = null;

    /**
     * Subject results keyed by tag group id; written in doInBackground and read in onPostExecute,
     * which AsyncTask runs after the background step.
     */
    Map<Integer, SubjectGroupResultData> analysisMap = null;

    TextView no_results;

    ProgressBar progressBar;

    TextView textLoading;

    /**
     * Stays 0 when the fragment is built through the no-argument constructor.
     */
    int mock_test_id;

    /**
     * Passed unchanged to GetSubjectAnalysisData.
     */
    boolean reattempt;

    /**
     * Scroll container around the table; made visible only when there is at least one subject.
     */
    ScrollView progressLayout;

    Context context;

    public AnalysisTabFragment()
    { }

    public AnalysisTabFragment(Context context, int mock_test_id, boolean reattempt)
    {
        this.reattempt = reattempt;
        this.context = context;
        this.mock_test_id = mock_test_id;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this fallback, the resources lookup below and the task's toast and row inflation
        // would have no context.
        if (context == null)
            context = getActivity();
        // Locks the screen to portrait before the layout is inflated.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view = inflater.inflate(R.layout.analysis_tab_fragment, container, false);

        progressLayout = (ScrollView) view.findViewById(R.id.progress_layout_analysis);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_analysis_tab);
        textLoading = (TextView) view.findViewById(R.id.text_loading_analysis);
        tableLayout = (TableLayout)view.findViewById(R.id.analysis_tl);
        no_results = (TextView) view.findViewById(R.id.text_no_results_analysis);

        // For getting the colors of the test imgs
        getExamColorCodes = AccountCommon.getExamColorCodes();
        // Uses the context passed to the constructor, or the activity when the system rebuilt it.
        resources = context.getResources();

        // Started only after every view and the resources are bound, because onPreExecute and
        // onPostExecute use them.
        new LoadAnalysisTask().execute();

        AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MOCK_TEST, AnalyticsConstants.TEST_ANALYSIS, null);

        return view;
    }

    /**
     * Casts the view's background to GradientDrawable, which throws if it is any other drawable,
     * and fills it with a random color. The index comes from nextInt(size - 1): with 5 colors that
     * is nextInt(4), giving 0 to 3. With a single color the bound is 0 and nextInt throws; the
     * caller's per-row catch then skips that row.
     */
    public void setRoundCornerBackGround(View view, int index) {
        GradientDrawable bgShape = (GradientDrawable) view.getBackground();
        int max = getExamColorCodes.size() - 1;
        int min = 0;
        Random random = new Random();
        int i = random.nextInt(max - min) + min;
        // The list holds resource ids, so each one is resolved to an actual color through the
        // fragment's resources.
        bgShape.setColor(resources.getColor(getExamColorCodes.get(i)));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

    }

    class LoadAnalysisTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Set to 1 by any exception in doInBackground; onPostExecute then shows the toast and does
         * not read analysisMap.
         */
        int loadFailed = 0;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the main thread before the background work starts.
            progressBar.setVisibility(View.VISIBLE);
            textLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // Both calls use the current language medium taken from the app-wide context. The
                // second call needs the run data from the first, so a failure in either lands in
                // the catch.
                mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(context, mock_test_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                analysisMap = mockTestRunData.GetSubjectAnalysisData(reattempt, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));

            }
            catch(Exception exp)
            {
                DebugHandler.LogException(exp);
                this.loadFailed = 1;
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void record)
        {
            progressBar.setVisibility(View.GONE);
            textLoading.setVisibility(View.GONE);

            // Only the toast is shown on failure; the table and the no-results label both stay
            // hidden.
            if(loadFailed == 1)
            {
                Toast.makeText(context, context.getString(R.string.problem_loading_results), Toast.LENGTH_LONG).show();
            }
            else
            {
                if(analysisMap.size() == 0)
                {
                    DebugHandler.Log("Analysis Map= " + analysisMap.size());
                    no_results.setVisibility(View.VISIBLE);
                }
                else
                {
                    progressLayout.setVisibility(View.VISIBLE);
                    // Rows appear in the map's key iteration order.
                    Iterator<Integer> iterator = analysisMap.keySet().iterator();
                    int index = 0;
                    while(iterator.hasNext())
                    {
                        int tag_group_id = iterator.next();

                        SubjectGroupResultData subjectGroupResultData =
                                analysisMap.get(tag_group_id);
                        // Each row has its own try, so one bad entry is logged and skipped while
                        // the others are still shown.
                        try
                        {
                            DebugHandler.Log("adding subject:" + subjectGroupResultData.getTagGroupName());

                            View viewRow = View.inflate(context, R.layout.analysis_table_item, null);

                            // Set Tag Name
                            TextView tagName = (TextView) viewRow.findViewById(R.id.subject_name);

                            tagName.setText(subjectGroupResultData.getTagGroupName());

                            // The badge text is the first character of the subject name; an empty
                            // name throws here, and the row is skipped.
                            String testImgInfo = subjectGroupResultData.getTagGroupName().substring(0, 1);

                            TextView textViewTestImgInfo = (TextView) viewRow.findViewById(R.id.analysis_test_img);
                            textViewTestImgInfo.setText(testImgInfo);

                            setRoundCornerBackGround(textViewTestImgInfo, index);

                            TextView tvTotalQs = (TextView)viewRow.findViewById(R.id.analysis_total_qs);
                            tvTotalQs.setText(subjectGroupResultData.getTotalQuestions() + "");

                            TextView tvAttemptedQs = (TextView)viewRow.findViewById(R.id.attempted_qs);
                            tvAttemptedQs.setText(subjectGroupResultData.getAttemptedQuestions() + "");

                            TextView tvCorrectQs = (TextView)viewRow.findViewById(R.id.correct_qs);
                            tvCorrectQs.setText(subjectGroupResultData.getTotalCorrectQuestions() + "");
                            // Add the row
                            tableLayout.addView(viewRow);

                            // A divider follows each row except when index is the last position.
                            // For example, with 3 subjects, dividers follow rows 0 and 1. index
                            // advances only after a row has been added.
                            if(index != (analysisMap.size()-1)) {
                                View view = new View(getActivity());
                                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        1
                                );

                                viewParams.setMargins(100, 0, 100, 0);
                                view.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_2));
                                view.setLayoutParams(viewParams);
                                tableLayout.addView(view);
                            }
                            DebugHandler.Log("ROw adeded: correct qs" + subjectGroupResultData.getTotalCorrectQuestions());
                            index++;
                        }
                        catch(Exception exp)
                        {
                            DebugHandler.LogException(exp);
                        }
                    }
                }
            }

        }
    }

}
