/*
 * Lists the sub-exams of one exam category, each row with a name and a checkbox, and reports every
 * accepted check or uncheck to an OnExamSubCategorySelectedListener with the position, the
 * SubExamInfo and the category. The constructor picks the mode: an AddCoursesActivity context is
 * itself the listener, while any other context is treated as the home screen. A
 * HomepageTabMyExamFragment, when given, is copied into the listener at click time. A boolean
 * array parallel to the list holds each row's checked state; getView seeds it from the data, and
 * both click handlers call the listener and then set the array and checkbox together.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.launch.activities.AddCoursesActivity;
import com.ixsano.launch.fragments.HomepageTabMyExamFragment;
import com.ixsano.model.data.SubExamInfo;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.presenter.DatabaseCommon;

import java.util.List;

public class SelectExamSubCategoryDbAdapter extends BaseAdapter {
	private List<SubExamInfo> subExamList;
	private Context context;
	/**
	 * One flag per list position, sized once in the constructor, so the list must keep its length
	 * while this adapter is in use; it mirrors what each row's checkbox shows.
	 */
	private boolean[] checkBoxState;
	/**
	 * Passed back unchanged as the last argument of every listener call.
	 */
	int examCategory;
	private OnExamSubCategorySelectedListener listener;
    /**
     * Mode codes stored in activity; the constructor sets only ADD_COURSE_ACTIVITY or
     * HOME_ACTIVITY.
     */
    private static final int STORE_ACTIVITY = 1;
    private static final int ADD_COURSE_ACTIVITY = 2;
    private static final int HOME_ACTIVITY = 3;
    int activity;
    HomepageTabMyExamFragment fragment;
    public interface OnExamSubCategorySelectedListener {
		/**
		 * isChecked is the requested new state: true when a row is being selected, false when it
		 * is being cleared.
		 */
		public void OnExamSubCategoryChanged(Context context, int position,
				SubExamInfo subExamInfo, boolean isChecked, int examCategory);
	}

	// For storing all selected exam sub category id.
	List<Integer> subExamIdList;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	LocalCustomerDatabase lcd;

	public SelectExamSubCategoryDbAdapter(Context context,
			List<SubExamInfo> subExamList, int examCategory,HomepageTabMyExamFragment fragment) {

		this.context = context;
		this.subExamList = subExamList;

        // Here context is Add Course Activity, So we need to set this context. otherwise fragment.
        if(context instanceof AddCoursesActivity) {
            // The cast throws ClassCastException unless the activity implements this adapter's
            // listener interface.
            this.listener = (OnExamSubCategorySelectedListener) context;
            activity = ADD_COURSE_ACTIVITY;
        }
        else
        {
            // In this mode listener is left unset here; the click handlers take it from the
            // fragment.
            activity = HOME_ACTIVITY;
        }

        this.fragment = fragment;

		checkBoxState = new boolean[subExamList.size()];

		preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		editor = preferences.edit();

		this.examCategory = examCategory;
        // Used only on the clear path in store mode, to decide whether an uncheck may go through.
        lcd = DatabaseCommon.GetLocalCustomerDatabase(context);
	}

    @Override
    public int getCount() {
        return subExamList.size();
    }

    @Override
    public CharSequence getItem(int position) {
        return (CharSequence) subExamList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.select_course_sub_category_list_item, null);

        }


        // Set Exam Sub Category Name
        TextView subCategoryName = (TextView) convertView
                .findViewById(R.id.exam_subcategory_name);
        subCategoryName.setText(subExamList.get(position)
                .getSubExamName());

        // Check BoxState Change on Basics of Add Exam Activity
        final CheckBox checkBox = (CheckBox) convertView
                .findViewById(R.id.select_unselect_exam_checkbox);

        if( activity == STORE_ACTIVITY )
        {
            // In store mode a row counts as checked when subExamIdList contains its sub-exam type
            // id.
            if( subExamIdList.contains(subExamList.get(position).getSubexamTypeId()))
            {
                checkBoxState[position] = true;
                checkBox.setChecked(checkBoxState[position]);
            }
            else
            {
                checkBoxState[position] = false;
                checkBox.setChecked(checkBoxState[position]);
            }
        }
        if( activity == HOME_ACTIVITY )
        {
            // In home mode the state comes from SubExamInfo.isSelected(). In add-course mode
            // neither branch runs, so the array keeps its last value for this position, false
            // until the row is first clicked.
            if( subExamList.get(position).isSelected() )
            {
                checkBoxState[position] = true;
                checkBox.setChecked(checkBoxState[position]);
            }
            else
            {
                checkBoxState[position] = false;
                checkBox.setChecked(checkBoxState[position]);
            }

        }

        // Applied in every mode, including add-course mode where the branches above leave the
        // checkbox alone; without it a recycled checkbox would keep the previous row's state.
        checkBox.setChecked(checkBoxState[position]);
        // A CheckBox has already toggled itself when onClick runs, so the setChecked calls below
        // force it back in line with the array. This matters when a clear is refused and the box
        // must show checked again.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBoxState[position] == false) {

                    // A present fragment replaces whatever listener was set, so even in add-course
                    // mode the fragment gets the event when one was passed. The instanceof test
                    // only filters out null, since the field already has that type.
                    if( fragment != null && (fragment instanceof HomepageTabMyExamFragment) ) {
                        listener = (OnExamSubCategorySelectedListener) fragment;
                        listener.OnExamSubCategoryChanged(context, position,
                                subExamList.get(position), true, examCategory);
                    }
                    else {
                        listener.OnExamSubCategoryChanged(context, position,
                                subExamList.get(position), true, examCategory);
                    }
                    checkBoxState[position] = true;
                    checkBox.setChecked(checkBoxState[position]);

                } else {

                    // In store mode a clear goes through only when
                    // lcd.checkRemainingSelectedSubExam returns true for this item's exam type id.
                    // Otherwise the listener is not called, the box is set back to checked and a
                    // toast asks for at least one exam.
                    if( activity == STORE_ACTIVITY )
                    {
                        if(lcd.checkRemainingSelectedSubExam(context,subExamList.get(position).getExamTypeID())) {
                            if( fragment != null && (fragment instanceof HomepageTabMyExamFragment) ) {
                                listener = (OnExamSubCategorySelectedListener) fragment;
                                listener.OnExamSubCategoryChanged(context, position,
                                        subExamList.get(position), false, examCategory);
                            }
                            else {
                                listener.OnExamSubCategoryChanged(context, position,
                                        subExamList.get(position), false, examCategory);
                            }
                            checkBoxState[position] = false;
                            checkBox.setChecked(checkBoxState[position]);
                        }
                        else {
                            checkBoxState[position] = true;
                            checkBox.setChecked(checkBoxState[position]);
                            Toast.makeText(context, context.getString(R.string.need_to_select_one_exam), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {

                        if( fragment != null && (fragment instanceof HomepageTabMyExamFragment) ) {
                            listener = (OnExamSubCategorySelectedListener) fragment;
                            listener.OnExamSubCategoryChanged(context, position,
                                    subExamList.get(position), false, examCategory);
                        }
                        else {
                            listener.OnExamSubCategoryChanged(context, position,
                                    subExamList.get(position), false, examCategory);
                        }
                        checkBoxState[position] = false;
                        checkBox.setChecked(checkBoxState[position]);

                    }

                }
            }
        });

//        when the checkbox is disable on click on whole row

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap repeats the checkbox logic but reads the checkbox's own state instead
                // of the array. The two agree because every path sets both together.
                if (!checkBox.isChecked()) {

                    if( fragment != null && (fragment instanceof HomepageTabMyExamFragment) ) {
                        listener = (OnExamSubCategorySelectedListener) fragment;
                        listener.OnExamSubCategoryChanged(context, position,
                                subExamList.get(position), true, examCategory);
                    }
                    else {
                        listener.OnExamSubCategoryChanged(context, position,
                                subExamList.get(position), true, examCategory);
                    }

                    checkBoxState[position] = true;
                    checkBox.setChecked(checkBoxState[position]);


                } else {
                    if( activity == STORE_ACTIVITY )
                    {
                        if(lcd.checkRemainingSelectedSubExam(context,subExamList.get(position).getExamTypeID())) {

                            if( fragment != null && (fragment instanceof HomepageTabMyExamFragment) ) {
                                listener = (OnExamSubCategorySelectedListener) fragment;
                                listener.OnExamSubCategoryChanged(context, position,
                                        subExamList.get(position), false, examCategory);
                            }
                            else {
                                listener.OnExamSubCategoryChanged(context, position,
                                        subExamList.get(position), false, examCategory);
                            }

                            checkBoxState[position] = false;
                            checkBox.setChecked(checkBoxState[position]);
                        }
                        else {
                            checkBoxState[position] = true;
                            checkBox.setChecked(checkBoxState[position]);
                            Toast.makeText(context, context.getString(R.string.need_to_select_one_exam), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        if( fragment != null && (fragment instanceof HomepageTabMyExamFragment) ) {
                            listener = (OnExamSubCategorySelectedListener) fragment;
                            listener.OnExamSubCategoryChanged(context, position,
                                    subExamList.get(position), false, examCategory);
                        }
                        else {
                            listener.OnExamSubCategoryChanged(context, position,
                                    subExamList.get(position), false, examCategory);
                        }
                        checkBoxState[position] = false;
                        checkBox.setChecked(checkBoxState[position]);
                    }
                }

            }

        });
        return convertView;

    }
}
