/*
 * Renders question rows in a ListView. Each row shows the question text as HTML and a status dot,
 * red with black text when the row's status equals NEW_TAG and gray with muted text otherwise. Row
 * views are recycled through convertView, with a holder stored in the view's tag.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.presenter.QuestionCommon;
import com.ixsano.view.rowitems.QuestionRowItem;

import java.util.List;

public class QuestionListViewAdapter extends ArrayAdapter<QuestionRowItem> {
	Context context;
	ArrayAdapter adapter;
	/**
	 * A single ARGB colour, white with alpha 0x30, applied as every row's background.
	 */
	private int[] colors = new int[] { 0x30FFFFFF };


	public QuestionListViewAdapter(Context context, int resourceId,
								   List<QuestionRowItem> items) {
		super(context, resourceId, items);
		this.context = context;
	}

	/*private view holder class*/
	private class RowViewHolder {
		TextView title;
		View statusIcon;


	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RowViewHolder holder = null;
		QuestionRowItem rowItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflation happens only when no recycled view is offered, and the holder stored through
		// setTag lets reused rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.question_listing_row, null);
			holder = new RowViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.statusIcon = convertView.findViewById(R.id.status_icon_affairs);

			convertView.setTag(holder);

		} else
			holder = (RowViewHolder) convertView.getTag();

		QuestionCommon.getNumberOfQUserNotSee(context);

		// The status is compared by calling equals on the row's value, so a null status throws
		// here.
		if(rowItem.getStatus().equals(AppConstants.NEW_TAG)){
			holder.statusIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_shape_red));
			holder.title.setTextColor(context.getResources().getColor(R.color.black));

		}
		else{
			holder.statusIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_shape_gray));
			holder.title.setTextColor(context.getResources().getColor(R.color.disable_color_login));
		}
		String title = rowItem.getQuestion();

		holder.title.setText(Html.fromHtml(title));

		// The background is set on every call, so each recycled row gets the same tint.
		convertView.setBackgroundColor(colors[0]);

		return convertView;
	}
}
