/*
 * Lists the user's exams in a RecyclerView, where an entry with ExamId 0 acts as an add row shown
 * in gray with an icon and no divider. Tapping the add row opens AddCoursesActivity. Tapping any
 * other row stores that exam's id as the selection in the shared ExamSingleton and passes the exam
 * to an OnExamsSelectedListener. When no listener was given, one is taken from the context, which
 * then has to be a HomeActivity. Every tap ends by re-enabling the drawer toggle's indicator.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.interfaces.OnExamsSelectedListener;
import com.ixsano.launch.activities.AddCoursesActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.ExamSingleton;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBarDrawerToggle;

public class HomePageSpinnerAdapter extends RecyclerView.Adapter<HomePageSpinnerAdapter.MyViewHolder> {
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtExamName;
        ImageView mImgAddIcon;
        RelativeLayout mRlExamNameLayout;
        View viewDivider;
        /**
         * Captured from the layout when the holder is built, so a recycled holder that was grayed
         * for the add row can get its normal colors back.
         */
        ColorStateList mDefaultExamNameColors;

        public MyViewHolder(View view) {
            super(view);
            mTxtExamName = (TextView) view.findViewById(R.id.exam_name);
            mDefaultExamNameColors = mTxtExamName.getTextColors();
            mImgAddIcon = (ImageView) view.findViewById(R.id.exam_name_icon);
            mRlExamNameLayout = (RelativeLayout) view.findViewById(R.id.rl_exam_name);
            viewDivider = view.findViewById(R.id.view_divider);
        }
    }
    Context mContext;
    ArrayList<ExamInfo> examInfos;

    private OnExamsSelectedListener onExamsSelectedListener;

    private ActionBarDrawerToggle toggle;

    public HomePageSpinnerAdapter(Context context, ArrayList<ExamInfo> listData, OnExamsSelectedListener listener, ActionBarDrawerToggle drawerToggle) {
        this.mContext = context;
        this.examInfos = listData;
        this.onExamsSelectedListener = listener;
        this.toggle = drawerToggle;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_page_exam_spinner_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            holder.mTxtExamName.setText(examInfos.get(position).ExamName);
            // Both branches set the icon, the color and the divider, because holders are recycled
            // and would otherwise keep the look of the row bound before.
            if (examInfos.get(position).ExamId == 0) {
                holder.mImgAddIcon.setVisibility(View.VISIBLE);
                holder.mTxtExamName.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                holder.viewDivider.setVisibility(View.GONE);
            } else {
                holder.mImgAddIcon.setVisibility(View.GONE);
                holder.mTxtExamName.setTextColor(holder.mDefaultExamNameColors);
                holder.viewDivider.setVisibility(View.VISIBLE);
            }
            // The position is captured in a one-element array for the listener and fixed at bind
            // time; if items move without a rebind, a tap acts on the old index.
            final int[] positions = {position};
            holder.mRlExamNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOnExamName(positions[0]);
                    // Runs after clickOnExamName for both kinds of row, including when that call
                    // hit an exception and logged it.
                    toggle.setDrawerIndicatorEnabled(true);
                }
            });
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an exam's id changes when the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list held by reference, which includes the add entry when the
        // caller put one in it.
        return examInfos.size();
    }

    private void clickOnExamName(int position) {
        try {
            if (examInfos.get(position).ExamId == 0) {
                Intent addCourseActivity = new Intent(mContext, AddCoursesActivity.class);
                (mContext).startActivity(addCourseActivity);
            } else {
                ExamSingleton examSingleton = ExamSingleton.getInstance();
                // Both branches end with the same state: the selected flag true and the tapped
                // exam's id stored.
                if (examSingleton.isSelected())
                    examSingleton.setSelectedItemId(examInfos.get(position).ExamId);
                else {
                    examSingleton.setIsSelected(true);
                    examSingleton.setSelectedItemId(examInfos.get(position).ExamId);
                }
                if (onExamsSelectedListener != null)
                    onExamsSelectedListener.onExamSelected(null, examInfos.get(position));
                else {
                    // Fallback for a missing listener: it is fetched from the context cast to
                    // HomeActivity. If the context is another type, the cast throws and the catch
                    // below logs it. Once a listener is found, it is kept for later taps.
                    onExamsSelectedListener = ((HomeActivity) mContext).getListener();
                    if (onExamsSelectedListener != null)
                        onExamsSelectedListener.onExamSelected(null, examInfos.get(position));
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
}
