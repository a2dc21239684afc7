/*
 * When the user confirms an answer delete, clears the row's tags and starts a DELETE thread for
 * the answer's RId with rowitem index position-2. On success the thread posts an event that
 * removes that answer and lowers the count.
 */
package com.ixsano.view.adapters;

import android.content.DialogInterface;

public class DeleteAnswerConfirmListener implements DialogInterface.OnClickListener {

    final AnswerMenuClickListener menuListener;

    public DeleteAnswerConfirmListener(AnswerMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuListener.longClickListener.adapter.hideView(menuListener.longClickListener.answerHolder.dialogLayout);
        // task 22 = delete, 121 = answer
        menuListener.longClickListener.adapter.new QuestionActionThread(menuListener.longClickListener.adapter.rowitem.get(menuListener.longClickListener.position - 2).getRId(), 22, 121, menuListener.longClickListener.position -2).start();

    }
}
