/*
 * Handles the question detail popup menu. Each recognized item checks connectivity and then opens
 * a yes/no dialog, whose yes button hands this listener to a confirm class that acts on adapter,
 * questionId and view. Without a connection a warning dialog appears instead, and an item id not
 * listed does nothing.
 */
package com.ixsano.view.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.hinkhoj.questionbank.R;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;

public class QuestionMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Public so the confirm listeners can reach the adapter, the question id passed from report(),
     * and the anchor view used for a login snackbar.
     */
    public final AskAnswerListViewAdapter adapter;
    public final int questionId;
    public final View view;


    public QuestionMenuListener(AskAnswerListViewAdapter adapter, int questionId, View view) {

        this.adapter = adapter;
        this.questionId = questionId;
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem mi) {
        switch (mi.getItemId()) {
            // Edit asks for confirmation, and EditQuestionConfirmListener then opens the ask
            // screen in edit mode.
            case R.id.edit_question:
                if (NetworkCommon.IsConnected(adapter.sContext)) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(adapter.sContext);
                    builder1.setTitle(adapter.sContext.getString(R.string.caution));
                    builder1.setMessage(adapter.sContext.getString(R.string.edit_ques));

                    builder1.setPositiveButton(adapter.sContext.getString(R.string.yes), new EditQuestionConfirmListener(this));
                    // No only closes the dialog, and the question is left as it is.
                    builder1.setNegativeButton(adapter.sContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.show();

                } else {

                    UICommon.ShowDialog(adapter.sContext, adapter.sContext.getString(R.string.warning), adapter.sContext.getString(R.string.no_internet_connection));
                }
                break;
            // Report abuse confirms through ReportAbuseConfirmListener, which reports the
            // adapter's q_id rather than questionId.
            case R.id.report_abuse_question_detail:
                if (NetworkCommon.IsConnected(adapter.sContext)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.sContext);
                    builder.setTitle(adapter.sContext.getString(R.string.caution));
                    builder.setMessage(adapter.sContext.getString(R.string.report_abused_warning));

                    builder.setPositiveButton(adapter.sContext.getString(R.string.yes), new ReportAbuseConfirmListener(this));
                    builder.setNegativeButton(adapter.sContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();

                } else {
                    UICommon.ShowDialog(adapter.sContext, adapter.sContext.getString(R.string.warning), adapter.sContext.getString(R.string.no_internet_connection));
                }
                break;

            // The follow_question item opens the delete-question dialog (delete_ques message), and
            // its yes button runs DeleteQuestionConfirmListener.
            case R.id.follow_question:
                if (NetworkCommon.IsConnected(adapter.sContext)) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(adapter.sContext);
                    builder1.setTitle(adapter.sContext.getString(R.string.caution));
                    builder1.setMessage(adapter.sContext.getString(R.string.delete_ques));

                    builder1.setPositiveButton(adapter.sContext.getString(R.string.yes), new DeleteQuestionConfirmListener(this));
                    builder1.setNegativeButton(adapter.sContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.show();

                } else {

                    UICommon.ShowDialog(adapter.sContext, adapter.sContext.getString(R.string.warning), adapter.sContext.getString(R.string.no_internet_connection));
                }

                break;




        }
        // Returns false for every item, so the click is reported as not consumed.
        return false;
    }
}
