/*
 * Builds two cards on a home page: a progress card and a performance card, added into containers
 * in the fragment's layout. onCreateView inflates the layout, registers the fragment on its own
 * EventBus and starts a thread that at once posts an AFTER_LOAD_DATA event. The bus hands that
 * event to onEventMainThread on the UI thread, which inflates both cards and appends them. The
 * card contents are fixed literals in the code. Exceptions are logged through DebugHandler and are
 * not rethrown.
 */
package com.ixsano.modules.performance;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;

import de.greenrobot.event.EventBus;

import androidx.core.content.ContextCompat;

public class HomePageProgressFragment extends Fragment {

    View view;
    LinearLayout mLLProgressCard;
    LinearLayout mLLPerformanceCard;
    EventBus eventBus;
    /**
     * Action code posted by ProgressDataLoad; onEventMainThread builds the cards only when an
     * event carries this code.
     */
    private static final int AFTER_LOAD_DATA = 1;


    /**
     * Returns a new fragment carrying an empty arguments Bundle.
     */
    public static HomePageProgressFragment newInstance(Context context, int position) {
        HomePageProgressFragment f = new HomePageProgressFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_page_progress, container, false);
        mLLProgressCard = (LinearLayout)view.findViewById(R.id.progress_card_home);
        mLLPerformanceCard = (LinearLayout)view.findViewById(R.id.performance_card_home) ;

        // A private bus instance, not the shared default bus, so only this fragment receives what
        // its own thread posts.
        eventBus = new EventBus();
        // Registration has to happen before the thread starts at the next step, or the posted
        // event would find no subscriber.
        eventBus.register(this);

        // The thread loads nothing; it only posts the event, so the cards are built on the UI
        // thread after this view has been returned.
        new ProgressDataLoad().start();
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Worker thread whose only job is to post AFTER_LOAD_DATA on the fragment's bus.
     */
    public class ProgressDataLoad extends Thread{

        @Override
        public void run() {
            super.run();
            eventBus.post(new EventBusContext(AFTER_LOAD_DATA));
        }
    }
    /**
     * Under greenrobot EventBus's method-name convention, this handler runs on the main thread,
     * which the view inflation and addView calls below require.
     */
    public void onEventMainThread(EventBusContext mEventBusContX)
    {
        try
        {
            if(mEventBusContX.getActionCode() == AFTER_LOAD_DATA)
            {
                createViewForProgressScreen();
                createViewForPerformanceScreen();

            }

        }catch(Exception e)
        {
            DebugHandler.LogException(e);
        }

    }

    /**
     * Inflates one progress card, sets its circular bar to a title of "13%", a subtitle and
     * progress 13 in the error-red colour, then appends it to mLLProgressCard. Each call adds
     * another card and never removes earlier ones.
     */
    private void createViewForProgressScreen(){

        try{

            String mTestSeriesName = "Progress Card-SSC CGL";
            String mHighestMarksScored="13%";
            // Parses the literal to the int 13, the value passed to setProgress.
            int mHighestPercentageScored=Integer.parseInt("13");
            LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
            // With a null parent, the layout parameters on the root of the inflated XML are not
            // applied; addView later gives it the container's default parameters.
            View mProgressCardView = mLayoutInflater.inflate(R.layout.progress_card_exam_layout, null);
            final TextView card_exam_name = (TextView) mProgressCardView.findViewById(R.id.card_exam_name);
            CircularProgressBar mCircularProgressBar = (CircularProgressBar)mProgressCardView.findViewById(R.id.progress_bar_circular);
            TextView txt_see_more = (TextView)mProgressCardView.findViewById(R.id.txt_see_more);
            mCircularProgressBar.setTitle(mHighestMarksScored);
            mCircularProgressBar.setSubTitle("of syllabus");
            mCircularProgressBar.setProgress(mHighestPercentageScored);
            card_exam_name.setText(mTestSeriesName);
            mCircularProgressBar.setProgressBarColor(ContextCompat.getColor(getActivity(), R.color.cb_errorRed));
            mLLProgressCard.addView(mProgressCardView);
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }

    }

    /**
     * Inflates the performance card, fills its topic container with mNumOfSuggestedTopics rows and
     * then appends the card to mLLPerformanceCard. As with the progress card, a repeated call
     * appends a second card.
     */
    private void createViewForPerformanceScreen(){

        try{
            LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
            View mPerformanceCardView = mLayoutInflater.inflate(R.layout.performance_card_exam_home_layout, null);
            final TextView card_exam_name = (TextView) mPerformanceCardView.findViewById(R.id.card_exam_name);
            final TextView txt_exam_prep = (TextView) mPerformanceCardView.findViewById(R.id.txt_exam_prep);
            LinearLayout ll_performance_topics=(LinearLayout)mPerformanceCardView.findViewById(R.id.ll_performance_topics);
            int mNumOfSuggestedTopics=3;
            // Adds three rows (indexes 0, 1, 2), each inflated from the same topic layout. Their
            // text views are looked up but left as the layout defines them.
            for(int index=0;index<mNumOfSuggestedTopics;index++)
            {
                View mPerformaneTopicCardView = mLayoutInflater.inflate(R.layout.performance_topic_home_page, null);
                final TextView topic_name=(TextView) mPerformaneTopicCardView.findViewById(R.id.topic_name);
                final TextView txtViewPerformanceReview=(TextView)mPerformaneTopicCardView.findViewById(R.id.performance_review);
                TextView topic_performance_label=(TextView)mPerformaneTopicCardView.findViewById(R.id.topic_performance_label);
                TextView action_button=(TextView)mPerformaneTopicCardView.findViewById(R.id.action_button);
                ll_performance_topics.addView(mPerformaneTopicCardView);
            }

            // The card is attached only after all of its topic rows are in place.
            mLLPerformanceCard.addView(mPerformanceCardView);
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }
}
