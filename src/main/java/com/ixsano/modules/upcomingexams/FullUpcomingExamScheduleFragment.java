/*
 * Shows a vertical timeline of schedule entries in a dialog fragment. The entries arrive as a
 * serialized list in the fragment arguments. onAttach keeps the host activity, and onCreateView
 * binds the toolbar and container views, reads that list and calls showFullScheduleData.
 * showFullScheduleData inflates one row per entry into the dynamic LinearLayout. Each row's
 * indicator image depends on where the row sits (first, middle, last, or sole entry) and on
 * whether its entry is active. The close icon hands control back to the host activity's back
 * handling.
 */
package com.ixsano.modules.upcomingexams;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.upcomingexams.data.FullScheduleData;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FullUpcomingExamScheduleFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Host activity stored in onAttach; showFullScheduleData takes its layout inflater, so rows
     * can only be built once the fragment is attached.
     */
    private Activity mContext;
    private LinearLayout mDynamicLL;
    private ImageView mImgCloseIcon;
    private TextView mToolbarTitle;
    private TextView mLoadingText;
    private MaterialProgressBar mProgressBar;

    /**
     * Replaced in onCreateView by the list read from the arguments; if that argument is missing,
     * the list becomes null and the row loop throws, so no rows are shown.
     */
    private List<FullScheduleData> mRowItems = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        mContext = (Activity) context;
    }

    private void showFullScheduleData() {
        // 1-based position of the row being built, compared with the list size to tell the first
        // and last rows apart.
        int i = 1;
        // An exception while building any row ends the loop, and rows already added stay on
        // screen.
        try {
            for(FullScheduleData impDate:mRowItems) {

                LayoutInflater layoutInflater = mContext.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.dialog_timeline_upcoming_exam_layout, null);

                TextView txtDateOfDay = (TextView) view.findViewById(R.id.timeline_date);
                TextView txtDateTypeName = (TextView) view.findViewById(R.id.timeline_description);

                ImageView imgIndicator = (ImageView) view.findViewById(R.id.timeline_indicator);
                txtDateOfDay.setText(impDate.getDateString());
                txtDateTypeName.setText(impDate.getDateTypeName());


                // With three entries, row 1 gets the down indicator, row 2 the plain one and row 3
                // the up indicator; a single entry meets both i == 1 and i == size, so it gets the
                // circle. Each shape has two drawables, and isDateActive picks between them.
                if(i == 1) {
                    if(i == mRowItems.size()) {

                        if (impDate.isDateActive()) {
                            imgIndicator.setImageResource(R.drawable.indicator_circle);
                        } else {
                            imgIndicator.setImageResource(R.drawable.indicator_circle_filles);
                        }
                    } else {
                        if (impDate.isDateActive()) {
                            imgIndicator.setImageResource(R.drawable.indicator_down);
                        } else {
                            imgIndicator.setImageResource(R.drawable.indicator_down_filled);
                        }
                    }

                } else if (i == mRowItems.size()) {
                    if (impDate.isDateActive()) {
                        imgIndicator.setImageResource(R.drawable.indicator_up);
                    } else {
                        imgIndicator.setImageResource(R.drawable.indicator_up_filled);
                    }
                } else {
                    if (impDate.isDateActive()) {
                        imgIndicator.setImageResource(R.drawable.indicator);
                    } else {
                        imgIndicator.setImageResource(R.drawable.indicator_filled);
                    }
                }

                // Rows are appended in list order, so the timeline keeps the order the caller
                // stored in the arguments.
                mDynamicLL.addView(view);
                i++;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_product_dialog_fragment, null);

        try {
            mImgCloseIcon = (ImageView) rootView.findViewById(R.id.toolbar_close_im);

            mToolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);

            mDynamicLL = (LinearLayout) rootView.findViewById(R.id.dynamicLayout);

            mProgressBar = (MaterialProgressBar) rootView.findViewById(R.id.progressBarHomepage);
            mLoadingText = (TextView) rootView.findViewById(R.id.loadingTextHomepage);

            mToolbarTitle.setText(getContext().getString(R.string.full_schedule_title));

            Bundle bundle = getArguments();
            // Unchecked cast: the caller must store a serializable List of FullScheduleData under
            // "lstFullSchedule".
            mRowItems = (List<FullScheduleData>) bundle.getSerializable("lstFullSchedule");

            mImgCloseIcon.setOnClickListener(this);

            // Must come after mDynamicLL and mRowItems are set, because it reads the list and
            // appends rows into that layout.
            showFullScheduleData();
        } catch (Exception e) {

        }

        return rootView;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.toolbar_close_im:
                try {
                    // Closing goes through the host activity's back press, so what happens to the
                    // dialog depends on how the host shows this fragment.
                    getActivity().onBackPressed();
                } catch (Exception e) {

                }
                break;
        }
    }
}
