/*
 * Binds question-palette cells for a test player, labelling each with the item's own question
 * number and colouring it by state. getView recycles cells through a holder kept in the view tag.
 * It then picks one of two rule sets, depending on whether the hosting context is
 * MockTestPlayerSolutionActivity. On that screen answers are compared for correctness; elsewhere
 * the marked, visited and checked flags decide. The constructor's list is stored in data and also
 * handed to ArrayAdapter, and getCount reads data directly.
 */
package com.ixsano.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.mocktestplayer.MockTestPlayerSolutionActivity;
import com.ixsano.view.rowitems.GridListRowItems;

import java.util.ArrayList;

public class GridJumpToListAdapterForRunIBPS extends ArrayAdapter<GridListRowItems> {
    public Context context;
    public int layoutResourceId;
    public ArrayList<GridListRowItems> data = new ArrayList<GridListRowItems>();
    public GridJumpToListAdapterForRunIBPS adapter = this;

    public GridJumpToListAdapterForRunIBPS(Context context, int layoutResourceId, ArrayList<GridListRowItems> gridListRowItems) {
        super(context, layoutResourceId, gridListRowItems);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = gridListRowItems;
    }

    @Override
    public int getCount() {
        // The count comes from data rather than from ArrayAdapter's own storage, and both begin as
        // the same list reference given to the constructor.
        return this.data.size();
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        GridJumpForRunIBPSViewHolder holder = null;

        if (convertView == null) {
            // The context is cast to Activity to get its inflater, so this adapter needs an
            // Activity context.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            convertView = inflater.inflate(this.layoutResourceId, parent, false);
            holder = new GridJumpForRunIBPSViewHolder();
            holder.questionNumberView = (TextView) convertView.findViewById(R.id.grid_item_question_number);
            convertView.setTag(holder);
        } else {
            holder = (GridJumpForRunIBPSViewHolder) convertView.getTag();
        }
        GridListRowItems item = null;
        // If getItem throws, item stays null and the cell is returned with no new text or
        // background, keeping whatever a recycled view last showed.
        try {
            item = getItem(position);
        } catch (Exception e) {
            //do nothing
        }
        if (item != null) {
            boolean isMarked;
            int checkedStatus;
            if (context instanceof MockTestPlayerSolutionActivity) {
                checkedStatus = item.getCheckedAnswer();
                int correctStatus = item.getCorrectAnswer();
                // On the solution screen isAttempted, not getVisitedStatus, decides whether the
                // question counts as visited.
                boolean visitedStatus = item.isAttempted();
                holder.questionNumberView.setText(String.valueOf(item.getQuestionNumber()));

                // An attempted item whose checked answer equals the correct one gets answered, and
                // any other attempted item gets unanswered. Unattempted items get not_visited with
                // the primary text colour instead of white.
                if (visitedStatus) {
                    if (checkedStatus == correctStatus) {
                        holder.questionNumberView.setBackgroundResource(R.drawable.answered);
                        holder.questionNumberView.setTextColor(Color.WHITE);
                    } else {
                        holder.questionNumberView.setBackgroundResource(R.drawable.unanswered);
                        holder.questionNumberView.setTextColor(Color.WHITE);
                    }
                } else {
                    holder.questionNumberView.setBackgroundResource(R.drawable.not_visited);
                    holder.questionNumberView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                }
            } else {
                checkedStatus = item.getCheckedAnswer();
                isMarked = item.getMarkedStatus();
                boolean visitedStatus = item.getVisitedStatus();
                holder.questionNumberView.setText(String.valueOf(item.getQuestionNumber()));
                // Order of the tests matters: marked-and-unanswered is checked before
                // visited-and-unanswered, and marked-with-answer before not-visited. Traced cases:
                // marked with checked -1 gets marked, and marked with checked 2 gets
                // marekd_answered. Unmarked, visited, checked -1 gets unanswered. Unmarked, not
                // visited, checked 1 gets not_visited. Unmarked, visited, checked 1 falls through
                // to answered.
                if (isMarked && checkedStatus == -1) {
                    holder.questionNumberView.setBackgroundResource(R.drawable.marked);
                    holder.questionNumberView.setTextColor(Color.WHITE);
                } else if (checkedStatus == -1 && visitedStatus) {
                    holder.questionNumberView.setBackgroundResource(R.drawable.unanswered);
                    holder.questionNumberView.setTextColor(Color.WHITE);
                } else if (isMarked) {
                    holder.questionNumberView.setBackgroundResource(R.drawable.marekd_answered);
                    holder.questionNumberView.setTextColor(Color.WHITE);
                } else if (!visitedStatus) {
                    holder.questionNumberView.setBackgroundResource(R.drawable.not_visited);
                    holder.questionNumberView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                } else {
                    holder.questionNumberView.setBackgroundResource(R.drawable.answered);
                    holder.questionNumberView.setTextColor(Color.WHITE);
                }
            }
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an item's id changes if the list order changes.
        return position;
    }

    public static class GridJumpForRunIBPSViewHolder {
        public TextView questionNumberView;
    }
}
