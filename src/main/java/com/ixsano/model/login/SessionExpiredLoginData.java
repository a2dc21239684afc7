/*
 * Holds the views of one dialog (its message text, a progress bar, two button views, a text input
 * and the Dialog itself) so they can be passed around as a single object. Each field has a plain
 * getter and setter, and nothing is checked, so any of them may be null.
 */
package com.ixsano.model.login;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SessionExpiredLoginData
{
    private TextView dialogText;
    private ProgressBar prgBar;
    private TextView positiveBtn;
    private TextView negativeBtn;
    private EditText userInputEditText;
    private Dialog dialogView;

    /**
     * Arguments arrive in a different order from the field declarations. Both buttons are
     * TextView, so swapping positive and negative at a call site still compiles but wires the
     * wrong view.
     */
    public SessionExpiredLoginData(TextView dialogText, ProgressBar prgBar, TextView positiveBtn, TextView negativeBtn, EditText userInputEditText, Dialog dialogView)
    {
        this.dialogText = dialogText;
        this.positiveBtn = positiveBtn;
        this.negativeBtn = negativeBtn;
        this.prgBar = prgBar;
        this.userInputEditText = userInputEditText;
        this.dialogView = dialogView;
    }

    public TextView getDialogText()
    {
        return dialogText;
    }

    public Dialog getDialogView()
    {
        return dialogView;
    }

    public TextView getNegativeBtn()
    {
        return negativeBtn;
    }

    public TextView getPositiveBtn()
    {
        return positiveBtn;
    }

    public ProgressBar getPrgBar()
    {
        return prgBar;
    }

    public EditText getUserInputEditText()
    {
        return userInputEditText;
    }

    public void setDialogText(TextView dialogText)
    {
        this.dialogText = dialogText;
    }

    public void setDialogView(Dialog dialogView)
    {
        this.dialogView = dialogView;
    }

    public void setNegativeBtn(TextView negativeBtn)
    {
        this.negativeBtn = negativeBtn;
    }

    public void setPositiveBtn(TextView positiveBtn)
    {
        this.positiveBtn = positiveBtn;
    }

    public void setPrgBar(ProgressBar prgBar)
    {
        this.prgBar = prgBar;
    }

    public void setUserInputEditText(EditText userInputEditText)
    {
        this.userInputEditText = userInputEditText;
    }
}
