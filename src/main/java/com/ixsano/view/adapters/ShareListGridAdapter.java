/*
 * Fills a grid with one cell per ResolveInfo, each cell showing the app's label and icon loaded
 * through the supplied PackageManager. getView reuses a recycled cell when given one, otherwise it
 * inflates share_grid_item against the parent without attaching it, and bindView then writes the
 * label and icon for that position.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.presenter.DebugHandler;

import java.util.List;

public class ShareListGridAdapter extends ArrayAdapter<ResolveInfo> {
	Context contex;
	public ShareListGridAdapter(Context context, PackageManager packageManager, List<ResolveInfo> resolveInfos) {
		super(context, R.layout.share_grid_item, resolveInfos);
		pm = packageManager;
		contex = context;
	}

	/**
	 * Field initializers run before the constructor body, so this null is replaced by the
	 * constructor's argument; pm stays null only if null was passed in.
	 */
	private PackageManager pm = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {


			Log.e("convertView", convertView +"");
			convertView = newView(parent);
		}

		bindView(position, convertView);

		return convertView;
	}

	private View newView(ViewGroup parent) {
		return ((LayoutInflater) contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.share_grid_item, parent, false);
	}

	private void bindView(int position, View row) {

		TextView label = (TextView) row.findViewById(R.id.app_name);
		try {
			// The label is loaded only when pm is set, and any exception is logged, leaving the
			// text the layout or the recycled cell already had.
			if(pm != null) label.setText(getItem(position).loadLabel(pm));
		}
		catch (Exception e) {
            DebugHandler.LogException(e);
		}
		ImageView icon = (ImageView) row.findViewById(R.id.app_icon);
		// The icon is set on every bind, so a recycled cell never shows the previous app's icon.
		icon.setImageDrawable(getItem(position).loadIcon(pm));

	}

}
