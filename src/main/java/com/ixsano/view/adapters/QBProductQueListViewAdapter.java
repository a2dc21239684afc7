package com.ixsano.view.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.view.rowitems.QBQueRowItem;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

/**
 * List rows for question bank questions, with a bookmark toggle and read/unread styling.
 */
public class QBProductQueListViewAdapter extends ArrayAdapter<QBQueRowItem> {

	Context context;
	/**
	 * Used only as the argument passed to the login dialog when a signed-out user taps the
	 * bookmark.
	 */
	int qc_id = 0;
	ArrayList<QBQueRowItem> rowItems;
	/**
	 * A single semi-transparent white (alpha 0x30) that getView applies to every row's background
	 * at the end.
	 */
	private int[] colors = new int[] { 0x30FFFFFF };

	public QBProductQueListViewAdapter(Context context,
			int resourceId, ArrayList<QBQueRowItem> objects, int qc_id) {
		super(context, resourceId, objects);
		this.context = context;
		this.qc_id = qc_id;
		this.rowItems = objects;
	}

	/* private view holder class */
	public class ViewHolder {
		public ImageView startIcon;
		public TextView question_text;
		public LinearLayout queHolderLL;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final QBQueRowItem rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows are recycled. The holder is created once per inflated view and kept in its tag, so
		// every bind has to set the state of each view again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.question_bank_listing_layout,
					null);
			holder = new ViewHolder();
			holder.question_text = (TextView) convertView
					.findViewById(R.id.title);
			holder.startIcon = (ImageView) convertView.findViewById(R.id.arrow_img);
			holder.queHolderLL = (LinearLayout)convertView.findViewById(R.id.que_holder_ll);
						
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DebugHandler.Log("Value of is_sample is:" + rowItem.getIs_sample());

		// Only non-sample questions (is_sample 0) get a bookmark icon. Sample rows hide it
		// instead.
		if(rowItem.getIs_sample() == 0)
		{

			if(rowItem.isFavourite())
			{
				holder.startIcon.setImageResource(R.drawable.bookmark);
			}
			else
			{
				holder.startIcon.setImageResource(R.drawable.un_bookmarked);
			}

			// A new listener is attached on each bind so that it captures this row's item rather
			// than the item the recycled view showed before.
			holder.startIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(AccountCommon.IsLoggedIn(context)) {

						// The icon and favourite flag are flipped locally, then the same
						// setFavQueDataForQue call runs in both branches. The analytics event is
						// sent only when a bookmark is added.
						if (rowItem.isFavourite()) {

							holder.startIcon.setImageResource(R.drawable.un_bookmarked);
							rowItem.setFavStatus(false);


							QuestionBankCommon.setFavQueDataForQue(context, rowItem.getQuestion_id(), rowItem.getQc_id(),rowItem.getSort_order());

						} else {
							holder.startIcon.setImageResource(R.drawable.bookmark);
							rowItem.setFavStatus(true);

							QuestionBankCommon.setFavQueDataForQue(context, rowItem.getQuestion_id(), rowItem.getQc_id(), rowItem.getSort_order());

							AnalyticsManager.sendAnalyticsEvent(context,AnalyticsConstants.QUESTION_BANK,AnalyticsConstants.BOOKMARK,"QB List");

						}
					}
					else
					{
						// A signed-out user gets the login dialog instead, and the bookmark state
						// is left unchanged.
						UICommon.showLoginDialog(context,qc_id,rowItem.getQc_name(),0,11);

					}

				}
			});
		}
		else
		{
			holder.startIcon.setVisibility(View.GONE);
		}

		String question = rowItem.getQuestion();
		holder.question_text.setText(Html.fromHtml(question));

		// Read questions get the tinted background and the light font. Unread questions get a
		// white background and the regular font.
		if (rowItem.isReadStatus()) {
			holder.queHolderLL.setBackgroundColor(ContextCompat
					.getColor(context, R.color.ca_que_new_bg_color));

			Typeface roboto_light = Typeface
					.createFromAsset(context.getAssets(),
							"fonts/roboto_light.ttf");

			holder.question_text.setTypeface(roboto_light);
		} else {
			holder.queHolderLL
				.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

			Typeface roboto_regular = Typeface.createFromAsset(context
					.getAssets(),
					"fonts/roboto_regular.ttf");

			holder.question_text.setTypeface(roboto_regular);
		}

		convertView.setBackgroundColor(colors[0]);

		return convertView;
	}

}
