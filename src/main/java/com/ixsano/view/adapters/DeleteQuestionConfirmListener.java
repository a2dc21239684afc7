/*
 * When the user confirms, starts a DELETE thread for the menu's question id with action QUE and
 * index 0. That thread removes the question locally and on the server and then closes
 * CommunityQuestionActivity. The delete analytics event is sent right away, before any result.
 */
package com.ixsano.view.adapters;

import android.content.DialogInterface;

import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;

public class DeleteQuestionConfirmListener implements DialogInterface.OnClickListener {

    private final QuestionMenuListener menuListener;

    public DeleteQuestionConfirmListener(QuestionMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // task 22 = delete
        menuListener.adapter.new QuestionActionThread(menuListener.questionId, 22, AskAnswerListViewAdapter.QUE,0).start();
        AnalyticsManager.sendAnalyticsEvent(menuListener.adapter.sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.DELETE_QUESTION, "Community Question Detail Page");

    }
}
