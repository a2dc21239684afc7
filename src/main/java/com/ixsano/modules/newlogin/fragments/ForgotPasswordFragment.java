/*
 * Shows the reset-password screen: on Proceed the typed value is trimmed, lowercased and passed
 * with a LoginParameters to the host activity's resetPassword. When a remote config flag is set,
 * the screen first tries to prefill the field from device accounts. It asks for the accounts
 * permission, then reads AccountManager below API 26 or starts the Google account chooser from API
 * 26, whose pick returns in onActivityResult. accountList is the state these paths share, and the
 * Proceed handler reads it to mark whether the typed value matches one of those accounts.
 * onActivityCreated must store rootView and mActivity before initViews runs, since every lookup
 * and callback uses them.
 */
package com.ixsano.modules.newlogin.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.AccountPicker;
import com.hinkhoj.questionbank.R;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.LoginParameters;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.newlogin.interfaces.LoginApiSelection;
import com.ixsano.modules.newlogin.interfaces.PushFragmentListener;
import com.ixsano.presenter.AccountCommon;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ForgotPasswordFragment extends Fragment {

    public Button btnProceed;
    private static final String TAG = "ForgotPasswordFragment";
    private View rootView;
    private Activity mActivity;
    public AutoCompleteTextView etEnteredValue;
    public Toolbar toolbar;

    public String userInput;
    /**
     * Email-shaped account names from the device or the chooser, filled by initializeAccountList
     * and onActivityResult and read by the Proceed handler; each add is guarded by a contains
     * check, so entries stay unique.
     */
    public ArrayList<String> accountList = new ArrayList<String>();

    /**
     * Handles the answer to the prompt raised with code 3 in checkForPermissions. Only a first
     * result of PERMISSION_GRANTED continues, taking the same API-level branch that
     * checkForPermissions takes when permission is already held. A denial or any other code does
     * nothing.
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
                        // Only accounts of type "com.google" are offered; the pick comes back to
                        // onActivityResult under code 110.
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
     * Entry point for prefill, called from initViews only when the remote flag is true. Without
     * the accounts permission it prompts and defers to onRequestPermissionsResult; with it, it
     * branches on API level right away.
     */
    private void checkForPermissions() {
        if (!AccountCommon.hasPermissions(this.getContext(), AccountCommon.GET_ACCOUNTS_PERMISSIONS)) {
            // We don't have permission so prompt the user
            this.requestPermissions(
                    AccountCommon.GET_ACCOUNTS_PERMISSIONS,
                    3
            );
        } else {
            if (Build.VERSION.SDK_INT < 26) {
                initializeAccountList();
            } else {
                Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                        new String[]{"com.google"}, false, null, null, null, null);
                startActivityForResult(intent, 110);
            }
        }
    }

    /**
     * Binds the toolbar, input and button, wires their listeners, schedules the keyboard and
     * starts the optional prefill. The whole body sits in one try, so an exception at any step,
     * such as a host that is not an AppCompatActivity, silently skips every later step, including
     * the Proceed listener.
     */
    private void initViews() {
        try {

            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            etEnteredValue = (AutoCompleteTextView)rootView.findViewById(R.id.et_entered_value);
            btnProceed = (Button) rootView.findViewById(R.id.btn_proceed);

            ((AppCompatActivity)mActivity).setSupportActionBar(toolbar);
            // The support action bar may be null here; this inner try keeps that from aborting the
            // rest of initViews.
            try {
                ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {}
            toolbar.setTitle(getString(R.string.reset_password));
            toolbar.setBackgroundResource(R.color.toolbarPrimary);

            toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewLoginActivity.hideKeyboard(mActivity);
                    mActivity.onBackPressed();
                }
            });

            // Focus and keyboard are requested 500 ms later, once the view is laid out; if the
            // fragment has left its activity by then, getActivity() is null and the inner catch
            // drops the attempt.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        etEnteredValue.setFocusableInTouchMode(true);
                        etEnteredValue.requestFocus();
                        InputMethodManager imm =
                                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etEnteredValue, 0);
                    } catch (Exception e) {}
                }
            }, 500);

            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The entered value is trimmed and lowercased. accountList entries are
                    // compared ignoring case.
                    userInput = etEnteredValue.getText().toString().trim();

                    if(userInput != null){
                        userInput = userInput.toLowerCase();
                    }

                    // A fresh LoginParameters per tap; setIsPlayStoreEmail is called only when
                    // accountList has entries, so with no prefill data the flag keeps the default
                    // LoginParameters gives it.
                    LoginParameters loginParameters = new LoginParameters();

                    if(accountList.size() > 0) {
                        boolean isPlayStoreEmail = false;
                        // Example: with two entries and input equal to the second apart from case,
                        // the second pass sets the flag true; input matching neither leaves it
                        // false. The loop keeps scanning after a match, which does not change the
                        // result.
                        for (String account : accountList) {
                            if (userInput.equalsIgnoreCase(account)) {
                                isPlayStoreEmail = true;
                            }
                        }
                        loginParameters.setIsPlayStoreEmail(isPlayStoreEmail);
                    }

                    // The host activity must implement LoginApiSelection; the cast below happens
                    // at click time.
                    NewLoginActivity.hideKeyboard(mActivity);
                    ((LoginApiSelection)mActivity).resetPassword(userInput,
                            loginParameters);
                }
            });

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
     * Below API 26 it rebuilds accountList from every device account whose name matches
     * Patterns.EMAIL_ADDRESS, skipping repeats; from API 26 it keeps the list as is. A non-empty
     * list puts its first entry in the field, and two or more entries also attach a drop-down that
     * opens after one typed character. Example: entries [a, b] show a and suggest both.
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
        }

        if(!accountList.isEmpty()) {
            if (accountList.size() == 1) {
                etEnteredValue.setText(accountList.get(0));
            } else {
                etEnteredValue.setText(accountList.get(0));
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, accountList);
                etEnteredValue.setAdapter(adapter);
                etEnteredValue.setThreshold(1);
            }
        }
    }

    /**
     * Adds a new instance with no arguments to the host's fragment stack under this class's TAG.
     */
    public static void push(PushFragmentListener pushFragmentListener) {
        Fragment nextFragment = new ForgotPasswordFragment();
        pushFragmentListener.pushFragments(nextFragment, TAG, true, true, false, "");
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // onStart runs each time the screen becomes visible, so returning to it logs the page
            // again; tracking failures are ignored.
            AnalyticsManager.AddTrackEvent(getActivity(),"Verify Email Mobile Page");
        } catch (Exception e) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        return view;
    }

    /**
     * getView() is non-null here because onCreateView returned the inflated layout. ADJUST_RESIZE
     * makes the window resize above the keyboard instead of being covered by it. initViews sits
     * outside the try and runs even if this setup throws.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 110 pairs with the chooser started in checkForPermissions and
        // onRequestPermissionsResult. A picked name not already in the list is appended, and the
        // field shows the picked name.
        if (requestCode == 110) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if(!accountList.contains(accountName)) {
                    accountList.add(accountName);
                    // From API 26 this call only refreshes the field and adapter from the list as
                    // it now stands.
                    initializeAccountList();
                }
                // Runs after initializeAccountList, which has put the first entry in the field, so
                // the picked name wins; it also runs when the name was already listed.
                etEnteredValue.setText(accountName);
            }
        }
    }
}
