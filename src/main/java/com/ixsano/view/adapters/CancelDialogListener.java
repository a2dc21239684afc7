/*
 * Dismisses the dialog and does nothing else, so nothing is deleted and the row's tags stay
 * visible.
 */
package com.ixsano.view.adapters;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener  {
    public CancelDialogListener(AnswerMenuClickListener answerMenuClickListener) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
