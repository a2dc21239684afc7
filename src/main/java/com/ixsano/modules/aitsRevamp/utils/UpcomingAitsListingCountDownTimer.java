/*
 * Countdown for an upcoming test row. Each tick writes the time left into txtRemainingTime: whole
 * days rounded up while a day or more remains, otherwise a line that joins hour, minute and second
 * parts with colons, with the part after the prefix colored red. On finish it shows the start-now
 * text and replaces the grey button with the active Start button.
 */
package com.ixsano.modules.aitsRevamp.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.utils.CommonUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UpcomingAitsListingCountDownTimer extends CountDownTimer
{
	public TextView txtRemainingTime;
	public TextView txtActionButton;
	public TextView txtActionButtonGrey;

	public UpcomingAitsListingCountDownTimer(long millisInFuture, long countDownInterval, TextView txtActionButtonTemp, TextView txtActionButtonGreyTemp, TextView txtRemainingTimeTemp)
	{
		super(millisInFuture, countDownInterval);
		txtActionButton = txtActionButtonTemp;
		txtRemainingTime = txtRemainingTimeTemp;
		txtActionButtonGrey = txtActionButtonGreyTemp;
	}

	@Override
	public void onFinish()
	{
		txtRemainingTime.setText(IxsaNoApp.getCustomAppContext().getString(R.string.start_now));
		txtActionButton.setText(IxsaNoApp.getCustomAppContext().getString(R.string.start));
		txtActionButton.setVisibility(View.VISIBLE);
		txtActionButtonGrey.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// Whole units are taken off in turn. For 93,784,000 ms, toDays gives 1 and leaves
		// 7,384,000 ms; that is 2 hours, leaving 184,000 ms, which is 3 minutes, leaving 4
		// seconds.
		long dayCount = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
		String days = String.format(Locale.ENGLISH, "", dayCount);
		millisUntilFinished = millisUntilFinished - TimeUnit.DAYS.toMillis(dayCount);

		String hours = String.format(Locale.ENGLISH, "", TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
		millisUntilFinished = millisUntilFinished - TimeUnit.HOURS.toMillis(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));

		String minutes = String.format(Locale.ENGLISH, "", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
		millisUntilFinished = millisUntilFinished - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

		String seconds = String.format(Locale.ENGLISH, "", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));

		// toDays truncates, so this branch covers 24 hours or more and the next covers the last
		// day.
		if (dayCount > 0)
		{
			// Adds one to the whole-day count, so 1 day and 2 hours left reads as 2 days.
			String remainingTime = IxsaNoApp.getCustomAppContext().getString(R.string.test_starts_in) + new StringBuilder("").append(dayCount + 1).append(" ").toString() + IxsaNoApp.getCustomAppContext().getString(R.string.days) + "";

			SpannableString spannableString = new SpannableString(CommonUtils.fromHtml(remainingTime));
			txtRemainingTime.setText(spannableString);
		}
		else if (dayCount == 0)
		{
			String remainingTime = IxsaNoApp.getCustomAppContext().getString(R.string.test_starts_in) + " " + hours + " : " + minutes + " : " + seconds;
			SpannableString spannableString = new SpannableString(CommonUtils.fromHtml(remainingTime));
			// The span starts one past the prefix length to skip the space, so only the time part
			// turns red. This relies on fromHtml keeping the prefix the same length.
			spannableString.setSpan(new ForegroundColorSpan(Color.RED), IxsaNoApp.getCustomAppContext().getString(R.string.test_starts_in).length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtRemainingTime.setText(spannableString);
		}
	}
}
