/*
 * When the user confirms, reports the adapter's question on a background thread with action QUE,
 * records the id as abused and flags the question's list position in CommunitySingleton. It then
 * opens NewHomeActivity with CLEAR_TOP, so screens above the home screen close. The report request
 * runs while the home screen opens, and its success event goes to the adapter's private bus.
 */
package com.ixsano.view.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.CommunitySingleton;

public class ReportAbuseConfirmListener implements DialogInterface.OnClickListener {


    private final QuestionMenuListener menuListener;

    public ReportAbuseConfirmListener(QuestionMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // task 11 = report
        menuListener.adapter.new QuestionActionThread(menuListener.adapter.q_id, 11, AskAnswerListViewAdapter.QUE,0).start();
        // Recorded before the report request's result is known.
        menuListener.adapter.communityRecorder.addInAbusedQIds(menuListener.adapter.q_id);
        CommunitySingleton instance = CommunitySingleton.getInstance();
        instance.setReportAbuseStatusItemPosition(menuListener.adapter.questionItemPostion);
        instance.setIsReportAbuseStatusChanged(true);

        Intent intent = new Intent(menuListener.adapter.sContext, NewHomeActivity.class);
        intent.putExtra(IntentConstants.DEFAULT_TAB_ID, 3);
        intent.putExtra(IntentConstants.ACTIVITY_INFO, 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        menuListener.adapter.sContext.startActivity(intent);

        AnalyticsManager.sendAnalyticsEvent(menuListener.adapter.sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.REPORT_ABUSE, "Community Question Detail Page");


    }
}
