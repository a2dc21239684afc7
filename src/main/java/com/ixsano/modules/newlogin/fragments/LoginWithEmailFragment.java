/*
 * Shows the email login screen: on Continue the trimmed email and password go to the host
 * activity's loginWithEmail, and the forgot-password link pushes ForgotPasswordFragment. When a
 * remote config flag is set, the email field is prefilled from device accounts: once the accounts
 * permission is granted, initializeAccountList reads AccountManager below API 26 or starts the
 * Google account chooser, whose pick returns in onActivityResult. accountList is shared by those
 * methods and backs the field's suggestion drop-down. onActivityCreated stores rootView and
 * mActivity before initViews, which needs both; the policy view is bound earlier, in onCreateView.
 */
package com.ixsano.modules.newlogin.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.AccountPicker;
import com.google.android.material.textfield.TextInputEditText;
import com.hinkhoj.questionbank.R;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.newlogin.interfaces.LoginApiSelection;
import com.ixsano.modules.newlogin.interfaces.PushFragmentListener;
import com.ixsano.presenter.AccountCommon;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LoginWithEmailFragment extends Fragment {

    private static final String TAG = "LoginWithEmailFragment";

    public TextInputEditText etPassword;
    public TextView tvForgotPassword;
    public Button btnContinueToHome;

    private View rootView;
    private Activity mActivity;
    public Toolbar toolbar;

    public AutoCompleteTextView etEmail;
    private TextView txtPolicyText;
    /**
     * Suggestion source for etEmail; each add is guarded by a contains check, so names stay
     * unique.
     */
    public ArrayList<String> accountList = new ArrayList<String>();

    /**
     * email and password hold the values last submitted by Continue.
     */
    public String email;
    public String password;

    /**
     * Adds a new instance with no arguments to the host's fragment stack under this class's TAG.
     */
    public static void push(PushFragmentListener pushFragmentListener) {
        Fragment nextFragment = new LoginWithEmailFragment();
        pushFragmentListener.pushFragments(nextFragment, TAG, true, true, false, "");
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            AnalyticsManager.AddTrackEvent(getActivity(),"Email Login Page");
        } catch (Exception e) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_with_email, container, false);
        // Looked up on the freshly inflated view, before getView() is available; initViews fills
        // it later.
        txtPolicyText = (TextView)view.findViewById(R.id.policyText);
        return view;
    }

    /**
     * ADJUST_RESIZE makes the window resize above the keyboard so the fields are not covered;
     * initViews runs outside the try, after rootView and mActivity are set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            this.rootView = this.getView();
            this.mActivity = getActivity();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {}

        initViews();
    }

    /**
     * All binding and wiring sits in one try, so an exception at any step, such as a host that is
     * not an AppCompatActivity, skips every later step, including the Continue listener and the
     * prefill check.
     */
    private void initViews() {
        try {

            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            etEmail = (AutoCompleteTextView)rootView.findViewById(R.id.et_email);
            etPassword = (TextInputEditText)rootView.findViewById(R.id.et_password);
            tvForgotPassword = (TextView)rootView.findViewById(R.id.tv_forgot_password);
            btnContinueToHome = (Button)rootView.findViewById(R.id.btn_continue_to_home);
            ((AppCompatActivity)mActivity).setSupportActionBar(toolbar);
            // The support action bar may be null; this inner try keeps that from aborting
            // initViews.
            try{
                ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }catch(Exception e){}
            toolbar.setTitle(getString(R.string.login));
            toolbar.setBackgroundResource(R.color.toolbarPrimary);

            toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewLoginActivity.hideKeyboard(mActivity);
                    mActivity.onBackPressed();
                }
            });

            // Opens the reset screen through the host's fragment stack; the analytics event
            // follows the push.
            tvForgotPassword.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgotPasswordFragment.push((PushFragmentListener) mActivity);
                    try{
                        AnalyticsManager.sendAnalyticsEvent(mActivity, "SignUp PopUp", "Forgot Password", "Intent");
                    }catch(Exception e){}
                }
            });

            btnContinueToHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both values are trimmed, so leading or trailing spaces in the password are
                    // dropped as well; no emptiness check happens here, and empty strings are
                    // passed on as they are.
                    email = etEmail.getText().toString().trim();
                    password = etPassword.getText().toString().trim();

                    ((LoginApiSelection) mActivity).loginWithEmail(email, password);

                    NewLoginActivity.hideKeyboard(mActivity);
                }
            });

            try {
                CharSequence text = Html.fromHtml("By signing Up, you accept and agree to StudyPortal's <a href=\"https://www.studyportal.example/privacy-policy\">Privacy Policy</a> and <a href=\"https://www.studyportal.example/tos\">Terms of Use.</a>");
                txtPolicyText.setText(text);
                txtPolicyText.setMovementMethod(LinkMovementMethod.getInstance()); // without LinkMovementMethod, link can not click
            } catch (Exception e) {}

            // Prefill runs only when the flag is true; the Boolean is unboxed here, so a null
            // would throw into the outer catch.
            RemoteConfigCommon mRemoteConfigCommon = new RemoteConfigCommon();
            Boolean remoteFlag = mRemoteConfigCommon.getContactPermissionAutofillEmailFlag();
            if (remoteFlag) {
                checkForPermissions();
            }

        } catch (Exception e) {}
    }

    /**
     * Answers the prompt raised with code 3 in checkForPermissions; a grant repeats
     * initializeAccountList's API split inline, while a denial or any other code leaves the field
     * untouched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT < 26) {
                        initializeAccountList();
                    } else {
                        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                                new String[]{"com.google"}, false, null, null, null, null);
                        startActivityForResult(intent, 110);
                    }
                }
                return;
            }
        }
    }

    /**
     * With permission already held it calls initializeAccountList directly, which makes the
     * API-level choice itself.
     */
    private void checkForPermissions() {
        if (!AccountCommon.hasPermissions(this.getContext(), AccountCommon.GET_ACCOUNTS_PERMISSIONS)) {
            // We don't have permission so prompt the user
            this.requestPermissions(
                    AccountCommon.GET_ACCOUNTS_PERMISSIONS,
                    3
            );
        } else {
            initializeAccountList();
        }
    }

    /**
     * Below API 26 it rebuilds accountList from device accounts whose names match
     * Patterns.EMAIL_ADDRESS, skipping repeats, then shows the first in the field. Example:
     * accounts a, b and one non-email name give the list [a, b] and the field a. From API 26 it
     * starts the chooser instead.
     */
    private void initializeAccountList() {
        if (Build.VERSION.SDK_INT < 26) {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level 8+
            Account[] accounts = AccountManager.get(mActivity).getAccounts();
            accountList.clear();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    if(!accountList.contains(account.name)) {
                        accountList.add(account.name);
                    }
                }
            }

            if(!accountList.isEmpty()) {
                // With a single account no adapter is set, so the field shows that account but
                // offers no drop-down.
                if (accountList.size() == 1) {
                    etEmail.setText(accountList.get(0));
                } else {
                    etEmail.setText(accountList.get(0));
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, accountList);
                    etEmail.setAdapter(adapter);
                    etEmail.setThreshold(1);
                }
            }
        } else {
            // Only accounts of type "com.google" are offered; the pick returns in onActivityResult
            // under code 110.
            Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                    new String[]{"com.google"}, false, null, null, null, null);
            startActivityForResult(intent, 110);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Appends the picked name if it is new. The field shows the picked name. Suggestions open
        // after one typed character.
        if (requestCode == 110) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // The text is set before the list check, so a pick that is already listed still
                // replaces the current text.
                etEmail.setText(accountName);
                if(!accountList.contains(accountName)) {
                    accountList.add(accountName);
                    // A new adapter over the whole list replaces any earlier one each time a new
                    // name is added.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, accountList);
                    etEmail.setAdapter(adapter);
                    etEmail.setThreshold(1);
                }
            }
        }
    }
}
