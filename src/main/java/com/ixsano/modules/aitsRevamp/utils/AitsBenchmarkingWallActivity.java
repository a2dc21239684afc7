/*
 * Shows an upgrade wall as a dialog over this activity's layout and finishes the activity as soon
 * as the dialog closes. Tapping the join text opens PremiumLandingActivity, logs a click event,
 * dismisses the wall and finishes. A viewed event is logged once the wall has been built and
 * shown, or after building it failed.
 */
package com.ixsano.modules.aitsRevamp.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.hinkhoj.questionbank.R;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.utils.LocaleHelper;

public class AitsBenchmarkingWallActivity extends AppCompatActivity
{

	private AlertDialog wallDialog;

	/**
	 * Wraps the base context through LocaleHelper before anything else, so the strings loaded in
	 * showWall come from the wrapped context.
	 */
	@Override
	public void attachBaseContext(Context newBase)
	{
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aits_benchmarking_wall );
		showWall();
	}


	private void showWall()
	{
		try
		{
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.non_plus_user_wall_layout, null);

			TextView txtAlert = (TextView) layout.findViewById(R.id.tv_alert);
			TextView txtHeading = (TextView) layout.findViewById(R.id.tv_heading);
			TextView txtSubHeading = (TextView) layout.findViewById(R.id.tv_sub_heading);
			TextView txtPointOne = (TextView) layout.findViewById(R.id.tv_point_one);
			TextView txtPointTwo = (TextView) layout.findViewById(R.id.tv_point_two);
			TextView txtPointThree = (TextView) layout.findViewById(R.id.tv_point_three);
			TextView txtAboveButton = (TextView) layout.findViewById(R.id.tv_above_button);
			TextView txtJoinNow = (TextView) layout.findViewById(R.id.tv_join_now);

			txtAlert.setText(getString(R.string.ait_analysis_wall_alert));
			txtHeading.setText(getString(R.string.get_detailed_analysis_));
			txtSubHeading.setText(getString(R.string.get_access_to));
			txtPointOne.setText(getString(R.string.detailed_analysis_and_solutions));
			txtPointTwo.setText(getString(R.string.monthly_current_affair_digest));
			txtPointThree.setText(getString(R.string.unlimted_test_and_lot_more));
			txtAboveButton.setText(getString(R.string.join_tyariplus_));

			RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
			// The button label comes from remote config, not from a string resource like the other
			// texts.
			String sctaText = remoteConfigCommon.getPlusWallsCTAText();
			txtJoinNow.setText(sctaText);

			wallDialog = new AlertDialog.Builder(AitsBenchmarkingWallActivity.this).create();
			wallDialog.setView(layout);
			// Touches outside are ignored, but the back key can still cancel the dialog, which
			// ends in the dismiss listener and so finishes the activity.
			wallDialog.setCanceledOnTouchOutside(false);

			wallDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				public void onDismiss(DialogInterface dialog)
				{
					try
					{
						// The guard skips the extra dismiss when the dialog is already closed.
						// finish runs in every case, so the activity never stays open without its
						// wall.
						if (wallDialog != null && wallDialog.isShowing())
						{
							wallDialog.dismiss();
						}
					}
					catch (Exception e)
					{
					}

					finish();
				}
			});

			txtJoinNow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent i = new Intent(AitsBenchmarkingWallActivity.this, PremiumLandingActivity.class);
					startActivity(i);

					try
					{
						AnalyticsManager.sendAnalyticsEvent(AitsBenchmarkingWallActivity.this, "Plus Access Wall", "View Plus Details", "Ait Detail Analysis");
					}
					catch (Exception e)
					{
					}


					try
					{
						if (wallDialog != null && wallDialog.isShowing())
						{
							// This dismiss also fires the listener above, which calls finish as
							// well.
							wallDialog.dismiss();
						}
					}
					catch (Exception e)
					{
					}

					finish();
				}
			});

			wallDialog.show();

		}
		catch (Exception e)
		{
		}

		try
		{
			// Sent from outside the first try, so the viewed event is logged even if building or
			// showing the wall threw.
			AnalyticsManager.sendAnalyticsEvent(AitsBenchmarkingWallActivity.this, "Plus Access Wall", "Wall Viewed", "Ait Detail Analysis");
		}
		catch (Exception e)
		{
		}
	}
}
