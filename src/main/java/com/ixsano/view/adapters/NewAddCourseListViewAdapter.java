/*
 * Shows each exam as a box the user can toggle on the add-courses screen. Selected exams get a
 * green stroke and a check mark, the others a black stroke. The constructor counts the exams
 * already selected, and that counter keeps at least one selected, since unselecting the last one
 * only shows a toast. Unselecting clears the shared ExamSingleton selection when it pointed at
 * that exam. Exams with an entry in the sub-exam map are not flagged on tap; both kinds of tap
 * report to the AddCoursesActivity passed in as listener.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.launch.activities.AddCoursesActivity;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.SubExamInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.ExamSingleton;

import java.util.LinkedHashMap;
import java.util.List;

public class NewAddCourseListViewAdapter extends BaseAdapter {
    private List<ExamInfo> rowitem;
    private Context sContext;
    boolean isHome;

    LinkedHashMap<Integer, List<SubExamInfo>> subExamInfoMap;
    private OnExamSelectedListener listener;
    /**
     * Number of exams whose isSelected is true. Taps through this adapter keep it in step, but
     * flag changes made to the list elsewhere do not update it.
     */
    private int customerCategoriesCount = 0;

    /**
     * Implemented by the activity given to the constructor. Both calls receive the tapped exam
     * together with the whole list.
     */
    public interface OnExamSelectedListener {
        void onExamSelected(ExamInfo examInfo, List<ExamInfo> examInfoList);

        void onExamUnSelected(ExamInfo examInfo, List<ExamInfo> examInfoList);
    }

    public NewAddCourseListViewAdapter(AddCoursesActivity context, List<ExamInfo> rowItems, LinkedHashMap<Integer, List<SubExamInfo>> subExamHashMap) {
        this.rowitem = rowItems;
        this.listener = context;
        isHome = true;
        this.subExamInfoMap = subExamHashMap;
        sContext = context;

        // Runs once after rowitem is set and counts up from the field's initial 0; with 3 of 5
        // exams flagged, the count starts at 3.
        getNumberOfSelectedCourses();
    }

    private void getNumberOfSelectedCourses() {
        for (ExamInfo examInfo : rowitem) {
            if (examInfo.isSelected == true)
                customerCategoriesCount++;
        }
    }

    @Override
    public int getCount() {
        return rowitem.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageView markIcon;
        LayoutInflater mInflater = (LayoutInflater) sContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are inflated only when no recycled convertView is passed; every row, new or
        // recycled, is then bound to this position and gets its listener.
        if (convertView == null) {
            convertView = new View(sContext);
            convertView = mInflater.inflate(R.layout.new_add_remove_exam_list_row, null);
        }
        TextView topic_name = (TextView) convertView
                .findViewById(R.id.add_remove_button);
        final RelativeLayout boxLayout = (RelativeLayout) convertView.findViewById(R.id.exam_box_id);
        markIcon = (ImageView) convertView.findViewById(R.id.mark_id);

        // Selected exams get changeToAdd's green stroke and the check mark, the others
        // changeToRemove's black stroke. Both branches restyle the box because a recycled
        // convertView may still show another exam's state.
        if (rowitem.get(position).isSelected) {
            markIcon.setVisibility(View.VISIBLE);
            changeToAdd(boxLayout);
        } else {
            markIcon.setVisibility(View.GONE);
            changeToRemove(boxLayout);
        }
        topic_name.setText(rowitem.get(position).ExamName);

        boxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowitem.get(position).isSelected == true)  //unselecting the box
                {
                    // Guards the last selected exam: with 2 selected, one can be removed and the
                    // count drops to 1; with 1 selected, the toast is shown and nothing changes.
                    if (customerCategoriesCount > 1) {
                        changeToRemove(boxLayout);
                        markIcon.setVisibility(View.GONE);
                        rowitem.get(position).setIsSelected(false);
                        customerCategoriesCount--;
                        if (listener != null) {
                            ExamSingleton examSingleton = ExamSingleton.getInstance();
                            // If the removed exam is the one selected on the home screen, the
                            // singleton selection is reset to -1 and the stored selected exam id
                            // to 0; this only happens when a listener is set.
                            if (examSingleton.isSelected() && examSingleton.getSelectedItemId() == rowitem.get(position).ExamId) {
                                examSingleton.setIsSelected(false);
                                examSingleton.setSelectedItemId(-1);
                                AccountCommon.SetSelectedExamId(sContext, 0);
                            }
                            listener.onExamUnSelected(rowitem.get(position), rowitem);
                        }
                    } else
                        Toast.makeText(sContext, sContext.getString(R.string.min_one_exam_required), Toast.LENGTH_SHORT).show();
                } else {
                    // An exam with an entry in the sub-exam map is not flagged, marked or counted
                    // here; only the listener is called for it.
                    if (!subExamInfoMap.containsKey(rowitem.get(position).ExamId)) {
                        changeToAdd(boxLayout);
                        markIcon.setVisibility(View.VISIBLE);
                        rowitem.get(position).setIsSelected(true);
                        customerCategoriesCount++;
                    }
                    if (listener != null) {
                        listener.onExamSelected(rowitem.get(position), rowitem);
                    }
                }
            }
        });
        return convertView;
    }
    public void changeToAdd(View view)
    {
        try {
            // Casts the box background to GradientDrawable and sets a 2-pixel green stroke; a
            // background of another type throws ClassCastException, which is only logged.
            GradientDrawable drawable = (GradientDrawable)view.getBackground();
            drawable.setStroke(2, sContext.getResources().getColor(R.color.green));
        } catch(Exception e) {
            DebugHandler.LogException(e);
        }
    }
    public void changeToRemove(View view)
    {
        try {
            // Same as changeToAdd but with a black stroke; it is used for exams that are not
            // selected.
            GradientDrawable drawable = (GradientDrawable)view.getBackground();
            drawable.setStroke(2, sContext.getResources().getColor(R.color.black));
        } catch(Exception e) {
            DebugHandler.LogException(e);
        }
    }
}
