/*
 * Carries out one tag action picked from an answer row's long-press tags. It reaches the row,
 * adapter and holder through the AnswerLongClickListener that built the tag. Copy and Report clear
 * the row's tags at once, while Delete clears them only after the user confirms in a dialog
 * handled by DeleteAnswerConfirmListener. Report and a confirmed Delete run on an adapter
 * QuestionActionThread, and that thread's success event makes the adapter drop the answer from
 * rowitem.
 */
package com.ixsano.view.adapters;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.hinkhoj.questionbank.R;
import com.ixsano.presenter.CommunitySingleton;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;

public class AnswerMenuClickListener implements View.OnClickListener{
    /**
     * The tag label, which must match a case string exactly; any other label makes the click do
     * nothing.
     */
    final String  action;
    /**
     * Shared with DeleteAnswerConfirmListener, which reaches the adapter, holder and row position
     * through it.
     */
    final AnswerLongClickListener longClickListener;
    public AnswerMenuClickListener(AnswerLongClickListener longClickListener, String action) {
        this.longClickListener = longClickListener;
        this.action = action;
    }

    @Override
    public void onClick(final View view) {
        switch (action){
            case "Copy":
                longClickListener.adapter.hideView(longClickListener.answerHolder.dialogLayout);
                ClipboardManager clipboard = (ClipboardManager)  longClickListener.adapter.sContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text shown in the bound answer's TextView (rendered from HTML), not
                // the raw text held in rowitem.
                ClipData clip = ClipData.newPlainText("simple text", longClickListener.answerHolder.answerText.getText());
                clipboard.setPrimaryClip(clip);
                UICommon.ShowShortToastWithHandler(longClickListener.adapter.sContext, longClickListener.adapter.sContext.getString(R.string.ans_copy));

                break;
            case "Delete":
                // Without a connection no dialog opens, and the tags stay until another row's long
                // press or action clears them.
                if (NetworkCommon.IsConnected(longClickListener.adapter.sContext)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(longClickListener.adapter.sContext);
                    builder.setTitle(longClickListener.adapter.sContext.getString(R.string.caution));
                    builder.setMessage(longClickListener.adapter.sContext.getString(R.string.delete_answer));

                    builder.setPositiveButton(longClickListener.adapter.sContext.getString(R.string.yes), new DeleteAnswerConfirmListener(this));
                    builder.setNegativeButton(longClickListener.adapter.sContext.getString(R.string.no), new CancelDialogListener(this));
                    builder.show();

                }
                else {
                    UICommon.ShowDialog(longClickListener.adapter.sContext, longClickListener.adapter.sContext.getString(R.string.warning), longClickListener.adapter.sContext.getString(R.string.no_internet_connection));
                }
                break;
            case "Report":
                // Adapter position maps to rowitem index position-2, because rows 0 and 1 are the
                // question card and the answer count. A tap on the row at position 4 reports
                // rowitem[2], and that index travels with the thread so the success event removes
                // the right entry.
                longClickListener.adapter.hideView(longClickListener.answerHolder.dialogLayout);
                // task 11 = report, 121 = answer
                longClickListener.adapter.new QuestionActionThread(longClickListener.adapter.rowitem.get(longClickListener.position -2).getRId(), 11, 121, longClickListener.position -2).start();
                // Recorded locally at once, before the report request has run or succeeded.
                longClickListener.adapter.communityRecorder.addInAbusedQIds(longClickListener.adapter.rowitem.get(longClickListener.position -2).getRId());
                CommunitySingleton instance = CommunitySingleton.getInstance();
                // Stores the question's position in the list it was opened from, so that screen
                // can react to the report.
                instance.setReportAbuseStatusItemPosition(longClickListener.adapter.questionItemPostion);
                instance.setIsReportAbuseStatusChanged(true);

                break;


        }

    }
}
