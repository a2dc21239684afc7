/*
 * Click handler that shares a card's performance report. It briefly changes the report text and
 * hides the toggle view while the card's shareNow runs, then puts them back.
 */
package com.ixsano.modules.dynamiccards.common;

import android.view.View;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.questionbank.model.CASessionAttemptData;

public class PerformanceReportClickListener implements View.OnClickListener {

    public final CardViewHolder holder;
    public final TextView toggleView;
    public final TextView reportText;
    public final CASessionAttemptData attemptData;

    public PerformanceReportClickListener(CardViewHolder holder, TextView toggleView, TextView reportText, CASessionAttemptData attemptData) {
        this.holder = holder;
        this.toggleView = toggleView;
        this.reportText = reportText;
        this.attemptData = attemptData;
    }

    @Override
    public void onClick(View view) {
        // Before sharing, the toggle is hidden and the text switches to the "my performance
        // report" wording with the attempt date.
        toggleView.setVisibility(View.GONE);
        reportText.setText(String.format(IxsaNoApp.getCustomAppContext().getString(R.string.my_performance_report_for), attemptData.getAttemptDate()));
        holder.ui.shareNow(holder.shareData, false);
        // Right after shareNow returns, the "your performance report" wording and the toggle are
        // restored, so the on-screen card goes back to its normal state.
        reportText.setText(String.format(IxsaNoApp.getCustomAppContext().getString(R.string.your_performance_report_for), attemptData.getAttemptDate()));
        toggleView.setVisibility(View.VISIBLE);
    }
}
