/*
 * Binds the drawer's question list: each row shows a question number, its HTML question text and a
 * background drawable chosen from the question's status. The context picks the colouring rules. A
 * MockTestPlayerSolutionActivity gets the correct, wrong or unattempted states, and any other
 * context gets the marked, unanswered, answered or unvisited states. A row tap forwards its
 * position to the context's DrawerClickInterface and then sends an analytics event.
 */
package com.ixsano.modules.mocktestplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.mocktestplayer.MockTestPlayerSolutionActivity;
import com.ixsano.modules.mocktestplayer.Utils.DrawerClickInterface;
import com.ixsano.view.rowitems.GridListRowItems;

import java.util.ArrayList;

public class MockTestPlayerDrawerQueListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<GridListRowItems> data = new ArrayList<GridListRowItems>();
    public Context context;
    public DrawerClickInterface listener;
    public int layoutResourceId;
    public MockTestPlayerDrawerQueListAdapter adapter = this;


    /**
     * The context must implement DrawerClickInterface (cast here) and be an Activity (cast in
     * onCreateViewHolder); otherwise either cast throws. itemList must not be null, since
     * getItemCount calls size on it.
     */
    public MockTestPlayerDrawerQueListAdapter(Context cont, int layoutResourceId, ArrayList<GridListRowItems> itemList) {
        this.layoutResourceId = layoutResourceId;
        this.context = cont;
        this.data = itemList;
        listener = (DrawerClickInterface) cont;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((Activity)context).getLayoutInflater().inflate(layoutResourceId, parent, false);
        QuestionViewHolder questionViewHolder = new QuestionViewHolder(view);
        return questionViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        GridListRowItems item = null;
        // An out-of-range position is swallowed and leaves item null. The row is then not rebound
        // and keeps whatever a recycled view last showed.
        try {
            item = data.get(position);
        } catch (Exception e) {
            //do nothing
        }

        if (item != null) {
            if (context instanceof MockTestPlayerSolutionActivity) {
                int checkedAnswer = item.getCheckedAnswer();
                int correctAnswer = item.getCorrectAnswer();
                boolean attemptedStatus = item.isAttempted();

                viewHolder.questionNumberView.setText(String.valueOf(item.getQuestionNumber()));

                // Attempted with checkedAnswer equal to correctAnswer uses the answered drawable,
                // and attempted with a different answer uses unanswered. Unattempted uses
                // not_visited with the primary text colour.
                if (attemptedStatus) {
                    if (checkedAnswer == correctAnswer) {
                        viewHolder.questionNumberView.setBackgroundResource(R.drawable.answered);
                        viewHolder.questionNumberView.setTextColor(Color.WHITE);
                    } else {
                        viewHolder.questionNumberView.setBackgroundResource(R.drawable.unanswered);
                        viewHolder.questionNumberView.setTextColor(Color.WHITE);
                    }
                } else {
                    viewHolder.questionNumberView.setBackgroundResource(R.drawable.not_visited);
                    viewHolder.questionNumberView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                }
            } else {
                int checkedAnswer = item.getCheckedAnswer();
                boolean markedForReview = item.getMarkedStatus();

                viewHolder.questionNumberView.setText(String.valueOf(item.getQuestionNumber()));

                // A checkedAnswer of -1 is treated as no answer, and the branches are tried in
                // order. A marked question with no answer gets marked, and an unmarked visited one
                // with no answer gets unanswered. A marked answered question gets marekd_answered
                // with green text, an unvisited one gets not_visited, and the rest get answered.
                // Example: checkedAnswer 2 with marked true fails the first two tests and lands on
                // marekd_answered.
                if (markedForReview && checkedAnswer == -1) {
                    viewHolder.questionNumberView.setBackgroundResource(R.drawable.marked);
                    viewHolder.questionNumberView.setTextColor(Color.WHITE);
                } else if (checkedAnswer == -1 && item.getVisitedStatus()) {
                    viewHolder.questionNumberView.setBackgroundResource(R.drawable.unanswered);
                    viewHolder.questionNumberView.setTextColor(Color.WHITE);
                } else if (markedForReview) {
                    viewHolder.questionNumberView.setBackgroundResource(R.drawable.marekd_answered);
                    viewHolder.questionNumberView.setTextColor(Color.GREEN);
                } else if (!item.getVisitedStatus()) {
                    viewHolder.questionNumberView.setBackgroundResource(R.drawable.not_visited);
                    viewHolder.questionNumberView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                } else {
                    viewHolder.questionNumberView.setBackgroundResource(R.drawable.answered);
                    viewHolder.questionNumberView.setTextColor(Color.WHITE);
                }
            }

            viewHolder.questionTextView.setText(Html.fromHtml(item.questionText));

            //handling question click

            viewHolder.questionContainer.setOnClickListener(new View.OnClickListener() {
                // The listener reports the position captured when this row was bound.
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                    // Navigation runs before analytics, and analytics failures are ignored, so a
                    // failing event never blocks the question switch.
                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Mock Test Run Page", AnalyticsConstants.RUN_INTERACTION, "Switch Question");
                    } catch (Exception e) {
                        //do nothing
                    }

                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * Looks up the number view, text view and clickable container once per inflated row, so the
     * layout given to the constructor must contain all three ids.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView questionNumberView;
        public TextView questionTextView;
        public RelativeLayout questionContainer;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionNumberView = (TextView) itemView.findViewById(R.id.grid_item_question_number);
            questionTextView = (TextView) itemView.findViewById(R.id.que_text);
            questionContainer = (RelativeLayout) itemView.findViewById(R.id.rl_question);
        }
    }

}
