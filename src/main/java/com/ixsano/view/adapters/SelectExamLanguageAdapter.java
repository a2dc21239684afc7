/*
 * Backs a list of exams: each row shows the exam name in a bordered box with a check mark, and
 * tapping the box flips the ExamInfo's isSelected flag, restyles the row and tells the listener.
 * The selection state lives only in the ExamInfo objects, so getView redraws each row from that
 * flag whenever it is bound. The click handler is the only place the flag changes.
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

import com.hinkhoj.questionbank.R;
import com.ixsano.launch.activities.NewStudentConfigure;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.presenter.DebugHandler;

import java.util.List;

public class SelectExamLanguageAdapter extends BaseAdapter {

	 /**
	  * Notified after each toggle; it may be null, and every call to it is guarded.
	  */
	 private OnExamSelectedListener listener;

	private Context context;
	private List<ExamInfo> rowitem;

	/**
	 * The listener parameter is typed as NewStudentConfigure, so that class must implement
	 * OnExamSelectedListener for this assignment to compile. rowitem is kept by reference, so flag
	 * changes made here are seen through the caller's list.
	 */
	public SelectExamLanguageAdapter(Context context,NewStudentConfigure listener, List<ExamInfo> rowitem) {
		this.context = context;
		this.rowitem = rowitem;
		this.listener = listener;
	}

	public interface OnExamSelectedListener {
		void onExamSelected(ExamInfo examInfo);
		void onExamUnSelected(ExamInfo examInfo);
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
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated only when no recycled one is passed in; a recycled row's mark,
		// border and click listener are all overwritten below.
		if (convertView == null) {
            convertView = new View(context);
            convertView = mInflater.inflate(R.layout.new_add_remove_exam_list_row, null);
		}

            TextView txtName = (TextView) convertView.findViewById(R.id.add_remove_button);
			final RelativeLayout examBox = (RelativeLayout) convertView.findViewById(R.id.exam_box_id);
            markIcon = (ImageView) convertView.findViewById(R.id.mark_id);



			// Selected rows get the check mark and a green border; others hide the mark with GONE,
			// so it takes no space, and get a black border.
			if( rowitem.get(position).isSelected ) {
                markIcon.setVisibility(View.VISIBLE);
                changeToAdd(examBox);
			}
			else {
                markIcon.setVisibility(View.GONE);
                changeToRemove(examBox);
			}


			txtName.setText(rowitem.get(position).ExamName);

			// The handler captures this position and this row's views; a recycled row gets a new
			// handler on every bind, so the stale position is replaced.
			examBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (rowitem.get(position).isSelected == true) {

						changeToRemove(examBox);
						markIcon.setVisibility(View.GONE);
						rowitem.get(position).setIsSelected(false);

						if( listener != null )
							listener.onExamUnSelected(rowitem.get(position));
					} else {

						changeToAdd(examBox);
						markIcon.setVisibility(View.VISIBLE);
						rowitem.get(position).setIsSelected(true);

						if( listener != null )
							listener.onExamSelected(rowitem.get(position));
					}

				}
			});

		return convertView;
	}

	/**
	 * mutate() gives this view its own drawable state, so the stroke change does not spread to
	 * other rows sharing the background. If the background is not a GradientDrawable the cast
	 * throws, and that exception, like a null background, is only logged.
	 */
	public void changeToAdd(View view) {

		try {
            GradientDrawable shape =  (GradientDrawable) view.getBackground().mutate();
            shape.setStroke(2, context.getResources().getColor(R.color.green));

		} catch (Exception e) {
			DebugHandler.LogException(e);
		}

	}

	/**
	 * Same steps as changeToAdd but with a black 2-pixel stroke, used for unselected rows.
	 */
	public void changeToRemove(View view) {
		try {

            GradientDrawable shape =  (GradientDrawable) view.getBackground().mutate();
            shape.setStroke(2, context.getResources().getColor(R.color.black));

		} catch (Exception e) {
			DebugHandler.LogException(e);
		}

	}
}
