/*
 * Runs the sign-in screen: the Google and Facebook buttons hand off to the host activity, and the
 * login button opens a dialog for email and password. The dialog suggests device account emails,
 * validates what is typed, gathers the device ID, exam choices and language, and starts a
 * LoginAsyncTask. The task's result, the typed user id and the tracking value all go to the host's
 * onLoginResult. Listeners share the adapter built in onCreateView, the emailSelected and
 * isPasswordVisible flags, and the dialog field. The host must be a CommonLoginBaseActivity, and a
 * LoginMainActivity for Facebook login.
 */
package com.ixsano.launch.fragments;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.launch.activities.CommonLoginBaseActivity;
import com.ixsano.launch.activities.ForgetPasswordActivity;
import com.ixsano.launch.activities.LoginMainActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.login.SigninCheckJson;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

public class SignInFragment extends Fragment {

    /**
     * Filled in on each login click; userid is read again in onPostExecute, so it holds the email
     * of the most recent attempt.
     */
    String userid, pswrd;
    /**
     * Lets the text watcher skip the one text change caused by picking a suggestion, so the list
     * stays hidden after a pick.
     */
    private boolean emailSelected;
    AlertDialog dialog ;
    private View view;
    /**
     * Starts true because the password field is shown in plain text at first (its transformation
     * method is set to null).
     */
    private boolean isPasswordVisible = true;
    /**
     * Defaults to 7 unless setUserLoginTracking is called; it is only logged and passed on to
     * onLoginResult.
     */
    int userlogintracking=7;
    TextView google_login, faceboook_login,Login;
    /**
     * Stays null when no account names are found, and null turns off the email suggestion list in
     * the dialog.
     */
    private ArrayAdapter<String> dataAdapter;
    AccountManager mAccountManager;
    /**
     * Kept from onAttach and cast to the host activity types in the click handlers and in
     * onPostExecute.
     */
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onStart() {
        super.onStart();

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_sign_in_fragment, container, false);
        // Logs the tracking value as it is when the view is built, after any call to
        // setUserLoginTracking made before this point.
        DebugHandler.Log("signin fragment usertarcking "+userlogintracking);
        try {

            google_login = (TextView) view.findViewById(R.id.google_icon);
            faceboook_login = (TextView) view.findViewById(R.id.fb_icon);
            Login = (TextView) view.findViewById(R.id.new_login_btn);

            google_login.setTypeface(OTResourceManager.getRobotoLightFont(context));
            faceboook_login.setTypeface(OTResourceManager.getRobotoLightFont(context));

            /**
             * facebook login
             */
            faceboook_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Checks the network before handing off; with no connection a dialog is
                        // shown and the host is not called.
                        if (!NetworkCommon.IsConnected(getActivity())) {
                            UICommon.ShowDialog(getActivity(),
                                    getActivity().getString(R.string.internet_connection),
                                    getActivity().getString(R.string.no_internet_connection));
                        } else {
                            ((LoginMainActivity) context).loginToFacebook();
                        }
                    } catch (Exception e) {
                        // A failed cast or an error inside the host's Facebook login ends up here,
                        // so the user sees a toast instead of a crash.
                        DebugHandler.Log("Error while trying to login");
                        Toast.makeText(getActivity(), "Problem while trying to login.", Toast.LENGTH_LONG).show();
                    }
                    // Sent after the try block, so the click is counted whether the login started,
                    // was stopped for lack of network, or failed.
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.ClickTrack,
                            AnalyticsConstants.LoginPage, AnalyticsConstants.FacebookLogin);
                }


            });


            ((CommonLoginBaseActivity) context).changeLoginStatus();
            List<String> names = null;
            try {
                names = Utils.getAccountNames();
                // If getAccountNames returns null, this throws and the empty catch below swallows
                // it, leaving dataAdapter null and suggestions off.
                if (names.size() != 0) {
                    dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.email_list_view_item, names);
                }

            } catch (Exception e) {

            }


            Login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showLogInDialog();
                }
            });


            try {
                google_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            // Same flow as the Facebook button: check the network, delegate to the
                            // host activity, show a toast on error, then count the click.
                            if (!NetworkCommon.IsConnected(getActivity())) {
                                UICommon.ShowDialog(getActivity(),
                                        getActivity().getString(R.string.internet_connection),
                                        getActivity().getString(R.string.no_internet_connection));
                            } else {

                                ((CommonLoginBaseActivity) context).signInWithGplus();

                            }
                        } catch (Exception e) {
                            DebugHandler.Log("Error while trying to login");
                            Toast.makeText(getActivity(), "Problem while trying to login.", Toast.LENGTH_LONG).show();
                        }
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.ClickTrack,
                                AnalyticsConstants.LoginPage, AnalyticsConstants.GooglePlusLogin);

                    }
                });
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        } catch (Exception e) {
            DebugHandler.Log("Exception " + e.toString());


            Toast.makeText(getActivity(), "Problem in loading application", Toast.LENGTH_LONG).show();
        }

        return view;
    }

    public void showLogInDialog() {

        // Inflated with a null root because the AlertDialog becomes the parent once setView is
        // called.
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.signin_details_dialog_layout, null);
        AlertDialog.Builder apps = new AlertDialog.Builder(getActivity());
        apps.setView(dialogLayout);

        final EditText mail_id = (EditText) dialogLayout.findViewById(R.id.new_login_email);
        final EditText password = (EditText) dialogLayout.findViewById(R.id.new_login_pass);
        TextView login_btn = (TextView) dialogLayout.findViewById(R.id.new_login_btn);
        TextView recover_pass_tv = (TextView) dialogLayout.findViewById(R.id.recover_pass_tv);
        final ListView accountListView = (ListView) dialogLayout.findViewById(R.id.accountEmailslistView);
        ImageView cross_btn = (ImageView)dialogLayout.findViewById(R.id.cross_btn);

        try {
            // SRC_ATOP tints only the existing background pixels, giving both fields the unfocused
            // color.
            mail_id.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);
            password.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);


            List<String> names = null;

            names = Utils.getAccountNames();

            if (names != null && names.size() > 0) {
                // Prefills the first account. This runs before the text watcher is added, so it
                // does not filter the list or open it.
                mail_id.setText(names.get(0));
                // A new adapter is built only if onCreateView already made one, so a null adapter
                // there means no list here.
                if (dataAdapter != null) {
                    dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.email_list_view_item, names);
                    accountListView.setAdapter(dataAdapter);
                    accountListView.setTextFilterEnabled(true);
                }

            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the dialog field, which is assigned further down before the dialog is
                // shown, so it is set by the time anyone can tap.
                dialog.dismiss();
            }
        });

        mail_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


                // Typing shows the list and filters it by the current text through the adapter's
                // filter, so "ra" keeps names that start with "ra".
                if (dataAdapter != null && !emailSelected) {
                    accountListView.setVisibility(View.VISIBLE);
                    dataAdapter.getFilter().filter(charSequence.toString());
                } else {

                    // Reached right after a suggestion is picked: the click set emailSelected to
                    // true, the setText call lands here and flips it back to false, so the list
                    // stays hidden and the next typed character filters again.
                    emailSelected = !emailSelected;

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dataAdapter != null) {

                    // Set before setText so the text watcher knows this change came from a pick.
                    emailSelected = !emailSelected;
                    accountListView.setVisibility(View.GONE);
                    mail_id.setText(((TextView) view).getText());
                    // Moves the caret to the end of the chosen email so the user can keep editing
                    // from there.
                    Selection.setSelection(mail_id.getText(), mail_id.getText().length());
                }
            }
        });

        // The password starts in plain text, which matches isPasswordVisible being true at first.
        password.setTransformationMethod(null);
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The right-hand icon shows the action a tap will take: hide_password while the
                // text is visible, show_password while it is masked.
                if (password.getText().toString().length() > 0) {
                    if (isPasswordVisible) {

                        password.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hide_password), null);
                    } else {
                        password.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.show_password), null);
                    }
                } else {
                    // With no text the icon is removed, and that also turns off the tap toggle,
                    // which needs a right drawable.
                    password.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Tapping the right-hand drawable toggles password visibility
        password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable; the order is
                    // left, top, right, bottom.
                    if (password.getCompoundDrawables()[2] != null) {
                        // Counts only touches inside the icon's width at the right edge: with a
                        // 600 px field and a 48 px icon, an x of 552 or more toggles.
                        if (event.getX() >= (password.getWidth()
                                - password.getCompoundDrawables()[2].getBounds()
                                .width())) {
                            if (isPasswordVisible) {

                                isPasswordVisible = false;
                                password.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.show_password), null);
                                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            } else {
                                isPasswordVisible = true;

                                password.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hide_password), null);
                                password.setTransformationMethod(null);
                            }
                            // Changing the transformation method can move the caret, so it is put
                            // back at the end of the text.
                            Editable t = password.getText();
                            Selection.setSelection(t, t.length());
                            // Consumes the tap so the EditText does not also move the cursor to
                            // where the icon was tapped.
                            return true;

                        }
                    }

                }
                // Any other touch is left to the EditText's normal handling.
                return false;
            }
        });

        recover_pass_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other handlers, this uses the attached context for the connectivity
                // check.
                if (!NetworkCommon.IsConnected(context)) {
                    UICommon.ShowDialog(getActivity(),
                            getActivity().getString(R.string.internet_connection),
                            getActivity().getString(R.string.no_internet_connection));
                } else {
                    try {
                        DebugHandler.Log("click forget password");

                        Intent forget_intent = new Intent(getActivity(), ForgetPasswordActivity.class);
                        startActivity(forget_intent);

                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
                AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.ClickTrack,
                        AnalyticsConstants.LoginPage, AnalyticsConstants.ForgetPassword);


            }
        });


        /**
         * login button
         */
        login_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Here view is the fragment's root field, not the click parameter v, so the
                // keyboard is hidden only while the fragment has a view.
                if (getActivity() != null && view != null) {
                    DebugHandler.Log("hide keyboard");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the dialog's window token to hide the keyboard opened by the
                    // dialog's fields.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                userid = mail_id.getText().toString();
                pswrd = password.getText().toString();

                String Input_Validation_message = "";
                boolean isInput_Online_Validation = true;
                // The email format is checked only when the field is not blank, and the password
                // check runs on its own, so both messages can build up.
                if ((userid == null || userid.trim().compareTo("") == 0)) {
                    Input_Validation_message = Input_Validation_message + getActivity().getString(R.string.enter_email_id) + "\n";
                    isInput_Online_Validation = false;
                } else if (!userid.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+")) {
                    Input_Validation_message = Input_Validation_message + "Invalid User-Id Please Check It" + "\n";
                    isInput_Online_Validation = false;
                }
                if (pswrd == null || pswrd.trim().compareTo("") == 0) {
                    Input_Validation_message = Input_Validation_message + getActivity().getString(R.string.password_field_blank) + "\n";
                    isInput_Online_Validation = false;
                }
                if (isInput_Online_Validation) {

                    if (!NetworkCommon.IsConnected(getActivity())) {
                        UICommon.ShowDialog(getActivity(),
                                getActivity().getString(R.string.internet_connection),
                                getActivity().getString(R.string.no_internet_connection));

                    } else {

                        String deviceID = "";
                        // ANDROID_ID is the per-device identifier from secure settings, sent as
                        // the third argument to the login call.
                        deviceID = Settings.Secure.getString(getActivity().getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                        ArrayList<Integer> examChoice = AccountCommon.getExamChoice(getActivity());
                        String examChoiceStr = "";
                        // Joins the exam choice ids with commas: [3, 7] gives "3,7," and the trim
                        // below turns it into "3,7".
                        for (int i = 0; i < examChoice.size(); i++) {
                            examChoiceStr += examChoice.get(i) + ",";
                        }

                        // Only trims when something was added, so an empty choice list is sent as
                        // "".
                        if (examChoiceStr.length() > 0)
                            examChoiceStr = examChoiceStr.substring(0, examChoiceStr.length() - 1);

                        int languageId = LanguageManager.getLanguageMediumType(getActivity());

                        DebugHandler.Log("Come here with usertrackinf Calling Login validate"+userlogintracking);
                        // The input dialog is closed before the task starts; the task's own
                        // progress dialog takes its place.
                        dialog.dismiss();
                        LoginAsyncTask loginAsyncTask = new LoginAsyncTask();
                        // Argument order matters because doInBackground hands the array as it is
                        // to SigninJsonResult: email, password, device ID, exam choices, language
                        // id as text, and an empty string.
                        loginAsyncTask.execute(userid, pswrd, deviceID, examChoiceStr, ""+languageId,"");

                    }
                } else {
                    // Shows every message found, one per line; a blank email and a blank password
                    // give two lines.
                    Toast.makeText(getActivity().getApplicationContext(), Input_Validation_message, Toast.LENGTH_LONG).show();
                }

                // Counted on every tap of the login button, whether or not the input passed
                // validation.
                AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.ClickTrack,
                        AnalyticsConstants.LoginPage, AnalyticsConstants.OTLogin);

            }
        });

        dialog = apps.create();


        // Back or a tap outside closes the dialog without starting a login.
        dialog.setCancelable(true);
        dialog.show();

    }


    public void setUserLoginTracking(int userlogintracking){
        this.userlogintracking =userlogintracking;
    }
    /**
     * Inner class, so it reads the fragment's context, userid and userlogintracking fields when
     * the task ends.
     */
    public class LoginAsyncTask extends AsyncTask<String, Long, SigninActivityData> {

        ProgressDialog pDialog;

        public LoginAsyncTask() {
            pDialog = null;
        }

        @Override
        protected void onPreExecute() {
            // Needs the fragment to be attached, because getActivity() supplies the progress
            // dialog's context.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.please_wait));
            pDialog.show();
        }

        @Override
        protected SigninActivityData doInBackground(String... data) {
            SigninActivityData signinData = null;

            try {
                // Any exception is logged and swallowed, so the result passed to onPostExecute can
                // be null.
                signinData = SigninCheckJson.SigninJsonResult(data);

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
            return signinData;
        }

        @Override
        protected void onPostExecute(SigninActivityData result) {


            try {
                // Closes the progress dialog only if it is still showing before the result is
                // handed on.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            ((CommonLoginBaseActivity)context).onLoginResult(result,userid,userlogintracking);

        }
    }
}
