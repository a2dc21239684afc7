/*
 * Shows a screen where the user types and confirms a new password, checks both fields on the
 * device, and then sends the change through a background task. onCreate wires up the views. A text
 * watcher and a touch listener on the new-password field share the isPasswordVisible flag to keep
 * a show/hide icon in step with how the text is shown. The reset button calls resetPassword, and
 * the back link opens the login screen. resetPassword validates the input, checks the network,
 * reads the stored customer id and token, and starts ChangePasswordAscTask, which parses the
 * server reply with Gson and on success swaps the form for a success container.
 */
package com.ixsano.launch.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class ResetForgetPassword extends AppCompatActivity {

    /**
     * newPassword and confirmPassword below are filled by resetPassword and then read when it
     * builds the task parameters.
     */
    EditText new_password_editText, ConfirmPassword;
    int custormer_id;
    String token_id;
    TextView resetPass;
    private TextView back_to_sign_in;
    String newPassword;
    String confirmPassword;
    /**
     * Shared by the text watcher and the touch listener. It starts false, so the first icon the
     * watcher draws is the "show" icon.
     */
    private boolean isPasswordVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force screen orientation to Portrait only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.forget_password_reset_confirm_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.change_password));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UICommon.getOverflowMenu(this);

        // If finding a view or attaching a listener throws, a toast appears instead of a crash.
        // Listeners attached before the failure stay in place.
        try {

            back_to_sign_in = (TextView) findViewById(R.id.back_to_sign_in);
            resetPass = (TextView) findViewById(R.id.changePassord);
            new_password_editText = (EditText) findViewById(R.id.new_login_pass);
            ConfirmPassword = (EditText) findViewById(R.id.new_login_pass1);

            back_to_sign_in.setTypeface(OTResourceManager.getRobotoLightFont(this));
            resetPass.setTypeface(OTResourceManager.getRobotoLightFont(this));
            new_password_editText.setTypeface(OTResourceManager.getRobotoLightFont(this));
            ConfirmPassword.setTypeface(OTResourceManager.getRobotoLightFont(this));

            // onTextChanged runs after every edit, so the icon appears with the first character
            // typed and reflects the current visibility flag.
            new_password_editText.addTextChangedListener(new TextWatcher() {
                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {

                     // The icon follows the field's length, so it stays while any text remains
                     // and is cleared only when the field is empty.
                     if (s.length() > 0) {
                         if (isPasswordVisible) {
                             new_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hide_password), null);

                         } else {
                             new_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.show_password), null);
                         }
                     } else {
                         new_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                     }
                 }

                 @Override
                 public void beforeTextChanged(CharSequence s, int start,
                                               int count, int after) {

                 }

                 @Override
                 public void afterTextChanged(Editable s) {

                 }
             });

            new_password_editText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    boolean isEaten = false; // the event was not consumed

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Index 2 is the right-hand drawable. A release whose view-relative X lies
                        // within that drawable's width of the field's right edge toggles visibility. With
                        // no drawable shown, the tap is left to the field.
                        if (new_password_editText.getCompoundDrawables()[2] != null && event.getX() >= (new_password_editText.getWidth() - new_password_editText.getCompoundDrawables()[2].getBounds().width())) {

                            // Flips the flag and then swaps both the icon and the transformation.
                            // HideReturnsTransformationMethod shows the characters in plain form,
                            // while PasswordTransformationMethod masks them.
                            if (!isPasswordVisible) {
                                isPasswordVisible = true;
                                new_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hide_password), null);

                                new_password_editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                isPasswordVisible = false;

                                new_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.show_password), null);


                                new_password_editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                            }
                            // Move the cursor to the last text position
                            Editable text = new_password_editText.getText();
                            Selection.setSelection(text, text.length());

                            // Consuming the release stops the field from also handling the icon
                            // tap. Every other event returns false, so normal focus and cursor
                            // handling still work.
                            isEaten = true;
                        }


                    }
                    return isEaten;
                }
            });

            resetPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetPassword(view);
                }
            });

            back_to_sign_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    goToSignInFragment();


                }
            });

            AnalyticsManager.AddTrackEvent(ResetForgetPassword.this, AnalyticsConstants.RESET_FORGOT_PASSWORD_PAGE);
        } catch(Exception ex) {
            Toast.makeText(this, getString(R.string.problem_in_loading_app), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on each tap of the reset button. It collects at most one validation message, shows it
     * in a dialog, and sends nothing unless every check passes.
     */
    public void resetPassword(View view) {
        DebugHandler.Log("Reset Button Clicked");

        newPassword = new_password_editText.getText().toString();
        confirmPassword = ConfirmPassword.getText().toString();

        String errorString = "";

        // The checks are nested, so only the first failure is reported. A blank new password comes
        // first, then a length under 4 (for example "abc" fails and "abcd" passes), then a blank
        // confirmation.
        if (newPassword == null || newPassword.trim().compareTo("") == 0) {
            errorString += " Enter Your Password\n";
        } else {
            // The length is taken from the untrimmed text, so surrounding spaces count toward the
            // four characters once the blank check has passed.
            if (newPassword.length() < 4) {
                errorString += "Password should be more than 3 character long.";
            } else {
                if (confirmPassword == null || confirmPassword.trim().compareTo("") == 0)
                {
                    errorString += " Enter Your Confirm-Password";
                }
            }
        }

        if (errorString.equals("")) {

            // The comparison is exact and case-sensitive. "Pass1" against "pass1" leads to the
            // mismatch dialog.
            if (newPassword.equals(confirmPassword) && confirmPassword.equals(newPassword)) {

                boolean isOnline = NetworkCommon.IsConnected(view.getContext());
                // When offline, a dialog is shown and no task is started.
                if (!isOnline) {
                    UICommon.ShowDialog(this, "Internet connection", getString(R.string.no_internet_connection));
                } else {
                    String deviceId = "";

                    deviceId = Settings.Secure.getString(getBaseContext().getContentResolver(),
                            "android_id");

                    ArrayList<Integer> examArrayList = AccountCommon.getExamChoice(this);

                    String examIds = "";

                    // Joins the chosen exam ids with a comma after each one. For example, [3, 7]
                    // gives "3,7,".
                    for (int i = 0; i < examArrayList.size(); i++) {
                        examIds += examArrayList.get(i) + ",";
                    }

                    if (examIds.length() > 0) {
                        examIds.substring(0, examIds.length()-1);
                    }

                    String student_course_preparation = String.valueOf(LanguageManager.getLanguageMediumType(this));

                    // The id and token come from the stored account and are kept in fields before
                    // being passed to the task.
                    custormer_id = AccountCommon.GetCustomerId(this);
                    token_id = AccountCommon.GetUserToken(this);
                    // Parameter order matters to AccountCommon.callChangePassword: "5", then the
                    // customer id as text, the token, the new password, and the confirmation.
                    new ChangePasswordAscTask().execute(new String[] { "5",
                            ""+custormer_id, token_id, newPassword,
                            confirmPassword });


                }
            } else {


                UICommon.ShowDialog(this, "Invalid Input", "Your Password and Confirm-Password\n does not match.");
            }
        }
        else
        {

            UICommon.ShowDialog(this, "Invalid Input", errorString);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // NavigationCommon handles the item first. The default handling still runs afterwards.
        NavigationCommon.CommonActionBarInitialize(this, item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Chooses the tracking extra by whether the student still needs configuring, opens the login
     * screen, and calls finish() so that Back does not return here.
     */
    public void goToSignInFragment() {
        Intent loginIntent = new Intent(this, LoginMainActivity.class);
        if (AccountCommon.NeedStudentConfigure(this)) {
            loginIntent.putExtra(IntentConstants.USERLOGIN_TRACKING, LoginConstants.NewStudentConfigureTracking);
        } else {
            loginIntent.putExtra(IntentConstants.USERLOGIN_TRACKING, LoginConstants.HomeActivityTracking);
        }
        startActivity(loginIntent);
        finish();
    }

    /**
     * A new instance is created for each reset attempt, because an AsyncTask runs only once.
     */
    public class ChangePasswordAscTask extends AsyncTask<String, Long, ResponseData> {
        /**
         * The dialog is built with the task and belongs to it. onPreExecute shows it and
         * onPostExecute dismisses it.
         */
        final ProgressDialog pDialog = new ProgressDialog(ResetForgetPassword.this);

        @Override
        protected void onPreExecute() {
            pDialog.setMessage(getString(R.string.please_wait));
            pDialog.show();
        }

        /**
         * Runs off the main thread. The raw reply from callChangePassword is parsed into
         * ResponseData, and an IOException or JSONException turns into a null result.
         */
        @Override
        protected ResponseData doInBackground(String... params) {
            try {
                return new com.google.gson.Gson().fromJson(AccountCommon.callChangePassword(params), ResponseData.class);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final ResponseData asyncTaskResult) {
            // Dismissing first closes the dialog on every outcome.
            pDialog.dismiss();
            if (asyncTaskResult != null) {
                // A result of 1 means success: the success container is shown and the form is
                // hidden. Any other value shows the server's message, and a null result shows a
                // generic error.
                if(asyncTaskResult.result == 1) {
                    findViewById(R.id.mail_send_success_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.changePassord_layout).setVisibility(View.GONE);
                } else {
                    UICommon.ShowDialog(ResetForgetPassword.this, getString(R.string.error), "Unable to change due to " + asyncTaskResult.message);
                }
            } else {
                UICommon.ShowDialog(ResetForgetPassword.this, getString(R.string.change_password), "Error while reseting password.");
            }
        }
    }

}
