/*
 * Shows the exam list in a RecyclerView and lets the user pick one, keeping the choice in the
 * shared ExamSingleton. Each bind ticks the row whose ExamId equals the singleton's selected id
 * and copies that exam's name into the external selectedExamTv. A click stores the row's id and
 * calls notifyDataSetChanged, so every row is rebound with the new tick.
 */
package com.ixsano.view.adapters;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.ExamSingleton;

import java.util.ArrayList;

/**
 * Class Name      : ChangeExamItemListAdapter
 * Description     : The function of this class is to provide adapter for Change Exam list.
 */

public class ChangeExamItemListAdapter extends RecyclerView.Adapter<ChangeExamItemListAdapter.ViewHolder> {

    private Activity context;
    /**
     * Static, so each new adapter overwrites it with its Activity's application context.
     */
    private static Context sContext;
    private ArrayList<ExamInfo> customerExamIdList;
    private TextView selectedExamTv;

    public ChangeExamItemListAdapter(Activity context, ArrayList<ExamInfo> customerExamIdList, TextView selectedExamTv) {
        this.context = context;
        this.sContext = context.getApplicationContext();
        this.customerExamIdList = customerExamIdList;
        this.selectedExamTv = selectedExamTv;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.change_courses_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {
            holder.examName.setText(Html.fromHtml(customerExamIdList.get(position).ExamName));

            // selectedExamTv changes only when the selected row is bound, so it shows the new name
            // after the rebind that a click triggers.
            if (customerExamIdList.get(position).ExamId == ExamSingleton.getInstance().getSelectedItemId()) {
                holder.tick.setImageResource(R.drawable.tick_selected);
                selectedExamTv.setText(Html.fromHtml(customerExamIdList.get(position).ExamName));

            } else
                holder.tick.setImageResource(R.drawable.tick_unselected);


        // position is the one captured at bind time; notifyDataSetChanged rebinds the rows and
        // refreshes these listeners.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamSingleton examSingleton = ExamSingleton.getInstance();
                // Both branches store the clicked id; the first pick also sets the selected flag.
                if (examSingleton.isSelected()) {

                    examSingleton.setSelectedItemId(customerExamIdList.get(position).ExamId);

                } else {
                    examSingleton.setIsSelected(true);
                    examSingleton.setSelectedItemId(customerExamIdList.get(position).ExamId);
                }
                notifyDataSetChanged();
            }
        });
}
        catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    @Override
    public int getItemCount() {
        // customerExamIdList must be non-null. The adapter holds the caller's list itself, so
        // changes to it show only after a notify call.
        return customerExamIdList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView examName;
        private ImageView tick;
        private RelativeLayout layout;

        ViewHolder(View v) {
            super(v);
            examName = (TextView) v.findViewById(R.id.ExamText);
            tick = (ImageView) v.findViewById(R.id.tickExam);
            layout = (RelativeLayout) v.findViewById(R.id.changeExamItemLyt);

        }

    }
}
