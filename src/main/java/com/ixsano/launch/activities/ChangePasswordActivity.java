/*
 * Lets a signed-in customer set a new password. onCreate reads the token, email and customer id
 * from the launching intent and wires the reset button. The button's click listener validates the
 * two password fields, checks connectivity and starts ChangePasswordAscTask. That task shows a
 * progress dialog, calls AccountCommon.callChangePassword off the main thread and leaves the raw
 * reply in the activity field changePasswordResponse, which onPostExecute then inspects on the
 * main thread. A reply containing "Success" shows a confirmation whose OK button finishes the
 * activity; anything else shows an error dialog and leaves the form open for another try.
 */
package com.ixsano.launch.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class ChangePasswordActivity extends CommonBaseActivity {
    Button ResetPass;
    EditText NewPassword,ConfirmPassword;
    /**
     * changePasswordResponse is written by the background task and read in its onPostExecute, so
     * it carries the server reply between the two threads instead of the task's return value.
     */
    String token_id,changePasswordResponse,customer_emailID,newPassword,confirmPassword;
    int custormer_id;
    EditText customer_email;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Only portrait mode
        setContentView(R.layout.change_password_activity);


        setToolBarTitle(getString(R.string.change_password));

        Intent i = getIntent();
        token_id=i.getStringExtra(IntentConstants.TOKEN_ID);
        customer_emailID=i.getStringExtra(IntentConstants.EMAIL_ID);
        // A missing customer id extra becomes -1, and that value is still sent to the server as
        // the string "-1".
        custormer_id=i.getIntExtra(IntentConstants.CUSTOMER_ID, -1);
        UICommon.getOverflowMenu(this);
        try {
            ResetPass=(Button)findViewById(R.id.changePassord);
            NewPassword=(EditText)findViewById(R.id.new_login_pass);
            ConfirmPassword=(EditText)findViewById(R.id.new_login_pass1);

            customer_email = (EditText)findViewById(R.id.customer_email);
            // The email is only displayed; it is not part of what the task sends.
            customer_email.setText(customer_emailID);

            ResetPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DebugHandler.Log("Reset Button Clicked");

                    // Both fields are read at click time, so each press validates the current
                    // text.
                    newPassword=NewPassword.getText().toString();
                    confirmPassword=ConfirmPassword.getText().toString();
                    String inputErrorText = "";
                    // Checks run in order and stop at the first problem, so at most one message is
                    // collected: blank or whitespace-only new password, then length under 5, then
                    // blank confirmation. For example "abcd" yields only the too-short message and
                    // the confirmation is never looked at, while "a    " passes the length check
                    // because the untrimmed length is 5.
                    if(newPassword == null || newPassword.trim().compareTo("") == 0)
                    {
                        inputErrorText += getString(R.string.enter_password) + "\n";
                    }
                    else {
                        if (newPassword.length() < 5) {
                            inputErrorText += getString(R.string.password_should_be_more_than_5_character_long);
                        }
                        else {
                            if (confirmPassword == null || confirmPassword.trim().compareTo("") == 0) {
                                inputErrorText += getString(R.string.enter_your_confirm_password);
                            }
                        }
                    }
                        if(inputErrorText == "")
                        {
                            // Reached only when every field check passed; for example "abcde"
                            // against "abcdf" shows the mismatch dialog and no request is made.
                            if (newPassword.equals(confirmPassword) && confirmPassword.equals(newPassword))
                            {
                                // Connectivity is checked only after the input is valid, so
                                // offline users still see input errors first.
                                if (!NetworkCommon.IsConnected(view.getContext()))
                                {
                                    UICommon.ShowDialog(ChangePasswordActivity.this,"", getString(R.string.no_internet_connection));
                                }
                                else {
                                    ArrayList<Integer> examValue = AccountCommon.getExamChoice(ChangePasswordActivity.this);
                                    String exam_choice = "";
                                    for (int i = 0; i < examValue.size(); i++) {
                                        exam_choice += examValue.get(i) + ",";
                                    }
                                    if (exam_choice.length() > 0) {
                                        exam_choice = exam_choice.substring(0, exam_choice.length() - 1);
                                    }
                                    // The newPassword field is overwritten with the result of
                                    // SecurityHandler.MD5Encryption, so the typed text itself is
                                    // not what the task receives.
                                    newPassword=SecurityHandler.MD5Encryption(newPassword);
                                    DebugHandler.Log("Password encrypted");
                                    // A new task object is built on every valid click, because an
                                    // AsyncTask instance can be executed only once. Parameters are
                                    // passed in the order "5", customer id as a string, token,
                                    // processed password.
                                    new ChangePasswordAscTask().execute("5", "" + custormer_id, token_id, newPassword);
                                }
                            }
                            else
                            {
                                UICommon.ShowDialog(ChangePasswordActivity.this,getString(R.string.invalid_input), getString(R.string.password_confirm_password_do_not_match));
                            }
                        }
                        else
                        {
                            UICommon.ShowDialog(ChangePasswordActivity.this, getString(R.string.invalid_input), inputErrorText);
                        }
                    }

            });
            // Logged once per creation of the screen, and only when the view setup above did not
            // throw.
            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.CHANGE_PASSWORD_PAGE_PROFILE);
        }catch (Exception e) {
            // Any failure during setup is only printed, which can leave the button without its
            // click listener.
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugHandler.Log("Item selected");
        // NavigationCommon handles the shared action bar items before the default handling runs.
        NavigationCommon.CommonActionBarInitialize(this, item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        DebugHandler.Log("Item selected Firat");
        // Inflates the shared action bar menu used by the other screens.
        getMenuInflater().inflate(R.menu.common_actionbar, menu);
        return super.onCreateOptionsMenu(menu);
    }



    public class ChangePasswordAscTask extends AsyncTask<String, Long, ResponseData>
    {
        /**
         * The dialog is created in the constructor with the activity as its context, shown in
         * onPreExecute and dismissed in onPostExecute.
         */
        final ProgressDialog pDialog;

        public ChangePasswordAscTask() {
            this.pDialog = new ProgressDialog(ChangePasswordActivity.this);
        }

        @Override
        protected void onPreExecute() {

            this.pDialog.setMessage(getString(R.string.please_wait));
            this.pDialog.show();
        }

        @Override
        protected ResponseData doInBackground(String... params) {

            try {
                // On IOException or JSONException the field keeps whatever value it held before
                // this run.
                changePasswordResponse = AccountCommon.callChangePassword(params);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always returns null, so onPostExecute receives null and works only from
            // changePasswordResponse.
            return null;
        }

        @Override
        protected void onPostExecute(ResponseData responseData)
        {
            this.pDialog.dismiss();
            // Success is judged by a substring match, so any reply text containing "Success"
            // counts.
            if(changePasswordResponse!=null && changePasswordResponse.contains("Success"))
            {
                if(changePasswordResponse.contains("Success"))
                {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(ChangePasswordActivity.this);
                    dialog.setMessage(getString(R.string.pswdChange_successfully));
                    dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the activity only after the user acknowledges makes sure the
                            // confirmation is seen.
                            finish();
                        }
                    });

                    dialog.show();
                }

            }
            else
            {
                final String title =  getString(R.string.change_password);
                // responseData is the null returned by doInBackground, so the message is the error
                // string alone.
                final String message = getString(R.string.error_while_resetting_password)+(responseData != null ? responseData.message : "");
                UICommon.ShowDialog(ChangePasswordActivity.this, title, message);
            }
        }

    }
}
