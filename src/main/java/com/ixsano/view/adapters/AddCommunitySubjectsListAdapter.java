/*
 * Binds category rows into RecyclerView rows, each showing a name and a radio button, and keeps
 * exactly one row marked as selected. Tapping the row card or the radio button runs the same
 * steps. The filter value chooses the exam path or the subject path, the context is notified
 * through one of two listener interfaces, the hosting AskQuestionByCategoryActivity is driven
 * forward, and an analytics event is sent. Only the tapped row is then marked selected and every
 * row is redrawn. The context must implement both listener interfaces and be an
 * AskQuestionByCategoryActivity.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.askanswer.AskQuestionByCategoryActivity;
import com.ixsano.view.rowitems.AskAnswerCategoryRowItem;

import java.util.ArrayList;

public class AddCommunitySubjectsListAdapter extends RecyclerView.Adapter<AddCommunitySubjectsListAdapter.ViewHolder> {

    private Context sContext;
    /**
     * Selection state is stored in the row items themselves, not in the adapter, so this list is
     * the single source for which radio button is checked.
     */
    public ArrayList<AskAnswerCategoryRowItem> categoryItems;

    private OnSubjectSelectedListener onSubjectSelectedListener;
    private OnUpcomingExamSelected onUpcomingExamSelectedListener;
    /**
     * 0 selects the upcoming-exam path in both click handlers; any other value selects the subject
     * path.
     */
    private int filter;

    /**
     * Both listener casts happen here, so a context that lacks either interface throws
     * ClassCastException at construction rather than on first tap.
     */
    public AddCommunitySubjectsListAdapter(Context context, ArrayList<AskAnswerCategoryRowItem> subCategoryItems, int i) {
        this.sContext = context;
        this.categoryItems = subCategoryItems;
        this.onSubjectSelectedListener = (OnSubjectSelectedListener) context;
        this.onUpcomingExamSelectedListener = (OnUpcomingExamSelected) context;
        this.filter = i;
    }

    @Override
    public int getItemCount() {
        return categoryItems.size();
    }

    /**
     * Sets the flag true only at index newPos and false everywhere else. An index outside the
     * list, such as -1, clears every row.
     */
    public void resetSubjectList(int newPos) {

        int numberOfCat = categoryItems.size();

        for (int i = 0; i < categoryItems.size(); i++) {
            if (i == newPos) {
                categoryItems.get(i).setCategorySelected(true);
            } else {
                categoryItems.get(i).setCategorySelected(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.sub_name_tv.setText(categoryItems.get(position).getCategoryName());
        // The checked state is taken from the item on every bind, so a recycled view never keeps a
        // previous row's radio state.
        viewHolder.select_unselect_subject.setChecked(categoryItems.get(position).getCategorySelected());

        // The handler captures the bind-time position. Each selection ends with
        // notifyDataSetChanged, which rebinds the rows and refreshes these captured positions.
        viewHolder.select_sub_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String selectedSubjectName = categoryItems.get(position).getCategoryName();

                // Exam path: the category id is reported, then the activity is asked to open its
                // next fragment with 1.
                if (AddCommunitySubjectsListAdapter.this.filter == 0) {
                    onUpcomingExamSelectedListener.OnUpcomingExamSelected(categoryItems.get(position).getCategoryId());

                    ((AskQuestionByCategoryActivity) sContext).openNextFragment(1);

                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ASK_QUESTION_UPCOMING_EXAM, categoryItems.get(position).getCategoryName());

                } else {


                    // Subject path: the category id is reported first, then the activity's
                    // callThread runs.
                    onSubjectSelectedListener.OnSubjectSelected(categoryItems.get(position).getCategoryId());

                    ((AskQuestionByCategoryActivity) sContext).callThread();

                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY,
                            AnalyticsConstants.ASK_QUESTION_TOPIC, categoryItems.get(position).getCategoryName());


                }
                //update the list to views
                AddCommunitySubjectsListAdapter.this.resetSubjectList(position);
                // The tapped view is checked immediately, before the full rebind below redraws the
                // others.
                viewHolder.select_unselect_subject.setChecked(true);
                categoryItems.get(position).setCategorySelected(true);
                // A full redraw is needed so the radio button of the previously selected row, now
                // false in its item, is unchecked on screen.
                AddCommunitySubjectsListAdapter.this.notifyDataSetChanged();
            }
        });

        // Repeats the card handler so that tapping the radio button itself behaves exactly like
        // tapping the row.
        viewHolder.select_unselect_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String selectedSubjectName = categoryItems.get(position).getCategoryName();

                if (AddCommunitySubjectsListAdapter.this.filter == 0) {
                    onUpcomingExamSelectedListener.OnUpcomingExamSelected(categoryItems.get(position).getCategoryId());

                    ((AskQuestionByCategoryActivity) sContext).openNextFragment(1);

                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ASK_QUESTION_UPCOMING_EXAM, categoryItems.get(position).getCategoryName());

                } else {

                    onSubjectSelectedListener.OnSubjectSelected(categoryItems.get(position).getCategoryId());

                    ((AskQuestionByCategoryActivity) sContext).callThread();

                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ASK_QUESTION_TOPIC, categoryItems.get(position).getCategoryName());

                }
                //update the list to views
                AddCommunitySubjectsListAdapter.this.resetSubjectList(position);
                viewHolder.select_unselect_subject.setChecked(true);
                categoryItems.get(position).setCategorySelected(true);
                AddCommunitySubjectsListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ask_question_subject_list_row_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView sub_name_tv;
        public RadioButton select_unselect_subject;
        public RelativeLayout select_sub_card;
        public View itemView;

        public ViewHolder(View v) {
            super(v);
            itemView = v;
            sub_name_tv = (TextView) itemView.findViewById(R.id.sub_name_id);
            select_unselect_subject = (RadioButton) itemView.findViewById(R.id.select_unselect_sub_radiobutton);
            select_sub_card = (RelativeLayout) itemView.findViewById(R.id.select_sub_id);
        }
    }

    /**
     * Listener to be implemented by the context passed to this adapter
     */
    public interface OnSubjectSelectedListener {
        /**
         * Called with the tapped row's category id when the filter is not 0.
         */
        void OnSubjectSelected(int categoryId);
    }

    public interface OnUpcomingExamSelected {
        /**
         * Called with the tapped row's category id when the filter is 0.
         */
        void OnUpcomingExamSelected(int categoryId);
    }
}
