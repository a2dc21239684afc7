/*
 * Shows a mock test's answer key one question at a time and lets the user step through the
 * questions with next and back buttons or vertical flings. The zero-based startIndex is shared by
 * the button listeners, FlingListener and LoadAnswerKeyTask. Each move changes startIndex, updates
 * the position label and button visibility, animates the flipper and starts a task that builds the
 * answer-key row for question startIndex+1. Only the first task, started from onCreateView, loads
 * MockTestRunData from the cache. Every later task reuses that field, so it depends on that first
 * load having filled it.
 */
package com.ixsano.modules.aits.fragments;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.TestPaperInfo;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.view.adapters.AnswerKeyListViewAdapter;
import com.ixsano.view.rowitems.AnswerKeyRowItem;

import java.util.ArrayList;

/**
 * The lint check is suppressed because the fragment is built through a constructor that takes
 * arguments. The system rebuilds it through the no-argument one, which leaves the test id 0 and
 * context null until onCreateView takes the activity.
 */
@SuppressLint("ValidFragment")
public class SolutionTabFragmentAITS extends Fragment
{
    ViewFlipper flipper;
    ProgressBar progressBar;
    TextView textLoading;
    /**
     * Zero-based index of the shown question; the label and the task both use startIndex+1.
     */
    int startIndex = 0;
    boolean reattempt;
    TextView total_question_tv, question_position_tv;

    /**
     * Number of questions; shown as "/totalIndex" and used to hide the next button on the last
     * question.
     */
    int totalIndex;
    TextView showMoreBtn = null;
    private GestureDetector gesturedetector = null;
    TextView previousBtn = null;
    int question_position, model_test_id;
    /**
     * Filled only by a LoadAnswerKeyTask created with loadFromCache true; while it is null, a load
     * throws and the task reports failure.
     */
    MockTestRunData mockTestRunData;
    ListView listView;
    /**
     * Replaced with a new one-element list on each successful load, then handed to a new adapter
     * in showResult.
     */
    ArrayList<AnswerKeyRowItem> rowItems;
    private FrameLayout layout_MainMenu;
    Context context;
    public SolutionTabFragmentAITS()
    { }

    /**
     * question_position is one-based: both 0 and 1 open the first question. reattempt is passed
     * unchanged to GetAnswerKeyForQuestion.
     */
    public SolutionTabFragmentAITS(Context context, int model_test_id, int question_position, int totalIndex,
                                   boolean reattempt)
    {
        this.model_test_id = model_test_id;
        this.question_position = question_position;
        this.reattempt = reattempt;
        this.totalIndex = totalIndex;
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Covers the no-argument construction path, where no context was passed in.
        if (context == null)
            context = getActivity();
        View view = inflater.inflate(R.layout.solution_tab_fragment, container, false);
        listView = (ListView)view.findViewById(R.id.list);

        layout_MainMenu = (FrameLayout) view.findViewById(R.id.mainmenu);

        // This sets the orientation on the host activity, so it stays in force after this fragment
        // is gone.
        getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        flipper = (ViewFlipper)view.findViewById(R.id.view_flipper_solution);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_solution_tab);
        textLoading = (TextView) view.findViewById(R.id.text_loading_solution);
        question_position_tv = (TextView) view.findViewById(R.id.questionposition_solution);
        total_question_tv = (TextView) view.findViewById(R.id.questionposition_total_solution);

        layout_MainMenu.setForeground(null);

        //Solution Tab
        if(question_position != 0 && question_position != 1)
        {
            // Converts the one-based position to the zero-based index; for example,
            // question_position 5 gives startIndex 4 and the label shows "5".
            startIndex = question_position - 1;
        }
        else
        {
            startIndex = 0;
        }

        showMoreBtn = (TextView) view.findViewById(R.id.btnlistnext);
        previousBtn = (TextView) view.findViewById(R.id.btnlistback);
        RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.swip_layout);
        // The touch listener below passes every event on the swipe layout to this detector. It
        // returns true, so the layout consumes all touches.
        gesturedetector = new GestureDetector( new FlingListener());
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gesturedetector.onTouchEvent(event);
                return true;
            }
        });

        question_position_tv.setText(""+(startIndex+1));
        total_question_tv.setText("/"+totalIndex);
        showMoreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                // The label is set before the clamp below, so it shows the incremented value even
                // when the clamp then lowers startIndex.
                startIndex++;

                try
                {
                    question_position_tv.setText(""+(startIndex+1));
                }
                catch (Exception ex)
                {
                    DebugHandler.LogException(ex);
                }

                // This caps startIndex at totalIndex itself, unlike the fling path, which caps at
                // totalIndex - 1.
                if (startIndex > totalIndex)
                {
                    startIndex = totalIndex;

                }
                try
                {
                    LoadAnswerKeyTask loadAnswerKeyTask = new LoadAnswerKeyTask(false);
                    loadAnswerKeyTask.execute();
                    // A forward move pairs showPrevious with right-to-left animations; backward
                    // moves use showNext with the opposite pair.
                    flipper.setInAnimation(getActivity(), R.anim.in_from_right);
                    flipper.setOutAnimation(getActivity(), R.anim.out_to_left);
                    flipper.showPrevious();

                    if (startIndex > 0 && startIndex < totalIndex)
                    {
                        previousBtn.setVisibility(View.VISIBLE);
                    }
                    // Hides next on the last question; for example, with totalIndex 10 and
                    // startIndex 9, 10 <= 10 hides it.
                    if (totalIndex <= (startIndex + 1))
                    {

                        showMoreBtn.setVisibility(View.INVISIBLE);

                    }

                    if (totalIndex > (startIndex + 1))
                    {
                        showMoreBtn.setVisibility(View.VISIBLE);

                    }

                }
                catch (Exception ex)
                {
                    DebugHandler.LogException(ex);
                }
            }
        });

        previousBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Showing the old startIndex gives the new one-based position: from startIndex 4,
                // the label reads "4" and startIndex becomes 3.
                question_position_tv.setText(""+(startIndex));
                startIndex = startIndex -1;
                if (startIndex < 0)
                {
                    startIndex = 0;
                }
                try
                {
                    LoadAnswerKeyTask loadAnswerKeyTask = new LoadAnswerKeyTask(false);
                    loadAnswerKeyTask.execute();

                    flipper.setInAnimation(context, R.anim.in_from_left);
                    flipper.setOutAnimation(context, R.anim.out_to_right);
                    flipper.showNext();


                    // Any backward move leaves at least one question ahead, so next is always made
                    // visible here.
                    showMoreBtn.setVisibility(View.VISIBLE);
                    if(startIndex <= 0)
                    {
                        previousBtn.setVisibility(View.INVISIBLE);
                        startIndex = 0;
                    }
                    else
                    {
                        previousBtn.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception ex)
                {
                    DebugHandler.LogException(ex);
                }
            }
        });

        try
        {
            // Sets the initial button state from the starting index before the first load begins.
            if (startIndex == 0)
            {
                previousBtn.setVisibility(View.INVISIBLE);
            }
            else
            {
                previousBtn.setVisibility(View.VISIBLE);
            }

            if (totalIndex <= (startIndex + 1))
            {
                showMoreBtn.setVisibility(View.INVISIBLE);
                DebugHandler.Log("debuguser");
            }
            else
            {
                showMoreBtn.setVisibility(View.VISIBLE);
            }
            // The only task created with loadFromCache true. It must fill mockTestRunData before
            // any later task can succeed.
            LoadAnswerKeyTask loadAnswerKeyTask = new LoadAnswerKeyTask(true);
            loadAnswerKeyTask.execute();
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        return view;

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Passes the event to the gesture detector and returns whether it consumed it. The detector is
     * created in onCreateView, so this call needs the view to exist first.
     */
    public boolean dispatchTouchEvent(MotionEvent ev){
        return gesturedetector.onTouchEvent(ev);

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu below.
        setHasOptionsMenu(true);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the jum_to_menu items to the host's options menu.
        inflater.inflate(R.menu.jum_to_menu, menu);
    }

    class FlingListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            // y_diff is the start minus the end point, so it is positive when the finger moved up
            // the screen.
            float x_diff = e2.getX()-e1.getX();
            float y_diff = e1.getY()-e2.getY();
            // Accepts only near-vertical flings: less than 100 px sideways, a vertical speed of at
            // least 100 and a vertical travel of at least 15.
            if(Math.abs(x_diff)<100 && Math.abs(velocityY) >= 100 && Math.abs(y_diff) >=15){
                // An upward fling goes forward; a downward one goes back, but only when a previous
                // question exists.
                if(y_diff > 0){
                    DebugHandler.Log("Index= " + startIndex );
                    DebugHandler.Log("TotalIndex= " + totalIndex);
                    startIndex++;
                    // The last index is totalIndex - 1: a fling there stays on the last question.
                    if (startIndex > totalIndex - 1)
                    {
                        startIndex = totalIndex - 1;

                    }
                    question_position_tv.setText(""+(startIndex+1));
                    try
                    {
                        if (startIndex > 0 && startIndex < totalIndex)
                        {
                            previousBtn.setVisibility(View.VISIBLE);
                        }

                        // On the last question nothing flips; the same question is reloaded. With
                        // totalIndex 10, a fling from startIndex 9 gives 10, which is clamped back
                        // to 9.
                        if (totalIndex == (startIndex + 1))
                        {
                            LoadAnswerKeyTask loadAnswerKeyTask = new LoadAnswerKeyTask(false);
                            loadAnswerKeyTask.execute();
                            showMoreBtn.setVisibility(View.INVISIBLE);

                        }

                        if (totalIndex > (startIndex + 1))
                        {
                            LoadAnswerKeyTask loadAnswerKeyTask = new LoadAnswerKeyTask(false);
                            loadAnswerKeyTask.execute();
                            showMoreBtn.setVisibility(View.VISIBLE);
                            flipper.setInAnimation(context, R.anim.in_from_right);
                            flipper.setOutAnimation(context, R.anim.out_to_left);
                            flipper.showPrevious();
                        }
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }
                }else if(startIndex > 0){
                    // Guarded by startIndex > 0 above, so this never drops below 0; the checks
                    // after it only set the button state.
                    startIndex = startIndex -1;
                    question_position_tv.setText(""+(startIndex+1));
                    if (startIndex < 0)
                    {
                        startIndex = 0;
                    }
                    try
                    {
                        LoadAnswerKeyTask loadAnswerKeyTask = new LoadAnswerKeyTask(false);
                        loadAnswerKeyTask.execute();

                        flipper.setInAnimation(context, R.anim.in_from_left);
                        flipper.setOutAnimation(context, R.anim.out_to_right);
                        flipper.showNext();


                        // Unlike the back button, this shows next only when a question exists
                        // beyond the new index.
                        if (totalIndex > (startIndex + 1))
                        {
                            showMoreBtn.setVisibility(View.VISIBLE);
                        }
                        if(startIndex <= 0)
                        {
                            previousBtn.setVisibility(View.INVISIBLE);
                            startIndex = 0;
                        }
                        else
                        {
                            previousBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }

                }
                // The gesture counts as handled whenever it passes the shape test, even if the
                // index did not change.
                result = true;
            }
            return result;
        }
    }




    /**
     * onPreExecute and onPostExecute run on the UI thread around loadAnswerKey, which runs in the
     * background. startIndex is read when the background step runs, not when the task is created.
     */
    class LoadAnswerKeyTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Set to 1 on any exception during loading; showResult then shows a toast instead of the
         * list.
         */
        int failed = 0;
        boolean loadFromCache = false;

        public LoadAnswerKeyTask(boolean loadFromCache)
        {
            this.loadFromCache = loadFromCache;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            textLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            return loadAnswerKey(params);
        }

        @Override
        protected void onPostExecute(Void result)
        {
            showResult(result);
        }

        /**
         * Returns null in every case; the outcome is passed through the failed and rowItems
         * fields, not the return value.
         */
        protected Void loadAnswerKey(Void... params)
        {
            try
            {
                if (loadFromCache)
                {
                    mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(context, model_test_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                }
                // Asks for the one-based question number, so startIndex 0 loads question 1.
                TestPaperInfo obj = mockTestRunData.GetAnswerKeyForQuestion((startIndex+1), reattempt);
                rowItems = new ArrayList<AnswerKeyRowItem>();
                AnswerKeyRowItem item =
                        new AnswerKeyRowItem(
                                obj.q_options,
                                obj.q_text,
                                obj.q_options_1,
                                obj.q_options_2,
                                obj.q_options_3,
                                obj.q_options_4,
                                obj.q_options_5,
                                obj.q_checked_options,
                                (startIndex+1),
                                obj.q_exp,
                                obj.commonQueText
                        );
                rowItems.add(item);
            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);
                failed = 1;
            }
            return null;
        }

        protected void showResult(Void result)
        {
            // The progress views are hidden whether the load succeeded or failed.
            progressBar.setVisibility(View.GONE);
            textLoading.setVisibility(View.GONE);
            if(failed == 1)
                Toast.makeText(context, context.getString(R.string.problem_loading_solution_report), Toast.LENGTH_LONG).show();
            else
            {
                listView.setVisibility(View.VISIBLE);

                // A new adapter over the one-element rowItems replaces the previous one, so the
                // list shows only the current question.
                AnswerKeyListViewAdapter adapter = new AnswerKeyListViewAdapter(context, R.layout.questionlistingrow, rowItems);
                listView.setAdapter(adapter);
            }

        }
    }

}
