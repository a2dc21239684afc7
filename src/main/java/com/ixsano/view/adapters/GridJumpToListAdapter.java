/*
 * Binds each GridListRowItems to a grid cell. The cell shows the item's one-based position and is
 * coloured by its answer state. getView reuses recycled cells through a view holder kept in the
 * view tag, reads the item's checked and correct answers, and picks one of three backgrounds. The
 * constructor's context must be an Activity, since inflation casts it, and any exception during
 * binding is caught so the view is returned as it stands.
 */
package com.ixsano.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hinkhoj.questionbank.R;
import com.ixsano.view.rowitems.GridListRowItems;

import java.util.ArrayList;

public class GridJumpToListAdapter extends ArrayAdapter<GridListRowItems> {
    public Context context;
    public int layoutResourceId;
    public ArrayList<GridListRowItems> data = new ArrayList<GridListRowItems>();
    public GridJumpToListAdapter adapter = this;

    public GridJumpToListAdapter(Context context, int layoutResourceId,
                                 ArrayList<GridListRowItems> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        try {
            GridJumpViewHolder holder = null;

            if (convertView == null) {
                // The inflater is taken from the Activity, so a context of another kind fails the
                // cast and ends in the catch block below.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(layoutResourceId, parent, false);

                holder = new GridJumpViewHolder();
                holder.questionNumberView = (TextView) convertView
                        .findViewById(R.id.grid_item_question_number);
                convertView.setTag(holder);
            } else {
                holder = (GridJumpViewHolder) convertView.getTag();
            }

            // data is the same list handed to ArrayAdapter in the constructor, so position indexes
            // the rows the adapter counts.
            GridListRowItems item = data.get(position);


            int correctAnswer = item.getCorrectAnswer();
            int checkedAnswer = item.getCheckedAnswer();

            // The label is position + 1 rather than a stored question number, so position 0 shows
            // 1.
            holder.questionNumberView.setText(String.valueOf(position + 1));


            // A checkedAnswer of -1 gets the not-answered circle. Otherwise a match with
            // correctAnswer gets the correct background and any other value gets the wrong one.
            // For example, checked 2 with correct 2 shows correct, and checked 3 with correct 2
            // shows wrong. The text colour is the same in all three cases.
            if (checkedAnswer == -1) {
                holder.questionNumberView
                        .setBackgroundResource(R.drawable.circle_shape_not_answered);
                holder.questionNumberView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            } else if (checkedAnswer != -1 && checkedAnswer == correctAnswer) {
                holder.questionNumberView
                        .setBackgroundResource(R.drawable.correct_answer);
                holder.questionNumberView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            } else {
                holder.questionNumberView
                        .setBackgroundResource(R.drawable.wrong_answer);
                holder.questionNumberView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            }
        }
        catch (Exception e){
            //do nothing
        }

        return convertView;
    }

    public static class GridJumpViewHolder {
        public TextView questionNumberView;
    }


}
