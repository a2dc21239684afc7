/*
 * Shows a warning dialog that offers to report a problem by email. Pressing Report builds a send
 * intent to the support recipient, copies in the user's account email, adds the given subject and
 * body, and opens a chooser of email apps. Pressing Cancel finishes the reading activity when one
 * is set. The dialog and both callbacks use the context field, so it must hold a live context
 * before ReportProblem is called.
 */
package com.ixsano.help;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;

public class ReportToIxsaNo {

    Context context;

    MuPDFActivity readingActivity;

    /**
     * Title becomes the dialog message, email the subject line and emailText the body. Failures
     * while building or showing the dialog are logged rather than thrown.
     */
    public void ReportProblem(String Title, final String email, final String emailText)
    {
        try{
            // Creating alert Dialog with two Buttons
            AlertDialog set_android_version_dialog = new AlertDialog.Builder(context).create();

            // Setting Dialog Title
            set_android_version_dialog.setTitle("Warning");

            // Setting Dialog Message
            set_android_version_dialog.setMessage(Title);

            set_android_version_dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    "Report", new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialog, int which) {

                            DebugHandler.Log("Send email");
                            String[] recipient = { "support@reports.example" };
                            // The copy address is fetched when Report is pressed, not when the
                            // dialog is built.
                            String[] cc = {AccountCommon.GetEmailId(context)};

                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            // setType clears data set earlier, so the intent ends up carrying only
                            // the rfc822 type, which the chooser uses to list email apps.
                            emailIntent.setData(Uri.parse("mailto:"));
                            emailIntent.setType("message/rfc822");
                            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipient);
                            emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc);
                            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, email);
                            emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

                            try {
                                // When no app can handle the intent, ActivityNotFoundException is
                                // caught and a short toast is shown instead.
                                context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client"));
                                DebugHandler.Log("Finished sending email...");

                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "Reporting failed as no email program found.",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            set_android_version_dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    "Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // Without a reading activity, Cancel only dismisses the dialog.
                            if(readingActivity!= null)
                                readingActivity.finish();
                        }
                    });

            // Showing Alert Message
            set_android_version_dialog.show();
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

}
