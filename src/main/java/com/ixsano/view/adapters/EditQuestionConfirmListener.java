/*
 * When the user confirms the edit dialog, opens AskQuestionByCategoryActivity filled with the
 * question text and q_id. A logged-out user gets a login snackbar on the menu's anchor view
 * instead.
 */
package com.ixsano.view.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.askanswer.AskQuestionByCategoryActivity;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.UICommon;

public class EditQuestionConfirmListener implements DialogInterface.OnClickListener {

    private final QuestionMenuListener menuListener;

    public EditQuestionConfirmListener(QuestionMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!AccountCommon.IsLoggedIn(menuListener.adapter.sContext)) {
            UICommon.showSnackBarForLogin(menuListener.adapter.sContext, menuListener.view);
        } else {
            Intent intentAsk = new Intent(menuListener.adapter.sContext, AskQuestionByCategoryActivity.class);
            intentAsk.putExtra("exam_id", AccountCommon.getSelectedExamExamId(menuListener.adapter.sContext));
            // With CLEAR_TOP, if the ask screen is already in the task, the screens above it are
            // closed. The EDIT request code lets CommunityQuestionActivity pick out the result,
            // and the cast requires sContext to be that activity.
            intentAsk.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentAsk.putExtra(IntentConstants.ASK_QUESTION_TEXT, menuListener.adapter.communityQuestionInfo.getQText());
            intentAsk.putExtra(IntentConstants.Q_ID, menuListener.adapter.q_id);
            ((CommunityQuestionActivity) menuListener.adapter.sContext).startActivityForResult(intentAsk, AskAnswerListViewAdapter.EDIT);
            AnalyticsManager.sendAnalyticsEvent(menuListener.adapter.sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ASK_COMMUNITY_QUESTION, AnalyticsConstants.True);
        }

        // Sent on every confirm, whether or not the user was logged in.
        AnalyticsManager.sendAnalyticsEvent(menuListener.adapter.sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.DELETE_QUESTION, "Community Question Detail Page");

    }
}
