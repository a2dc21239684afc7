/*
 * Shows the reset-password screen with two password fields, a save button and the host's toolbar
 * taken over as action bar. Setup runs in onActivityCreated, which captures the view and the
 * activity before initViews wires the widgets, so initViews must not run earlier. Saving hands
 * both trimmed entries to the host activity through LoginApiSelection and hides the keyboard. The
 * host must therefore be an AppCompatActivity that implements that interface.
 */
package com.ixsano.modules.newlogin.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.hinkhoj.questionbank.R;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.newlogin.interfaces.LoginApiSelection;
import com.ixsano.modules.newlogin.interfaces.PushFragmentListener;

public class SetNewPasswordFragment extends Fragment {

    public static final String TAG = "SetNewPasswordFragment";
    public Toolbar toolbar;
    public TextInputEditText etNewPassword;
    public TextInputEditText etConfirmPassword;
    public Button btnSaveNewPassword;
    private View rootView;
    private Activity mActivity;
    public SetNewPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Asks the listener to show a new instance under TAG, with the animate, add and reset-password
     * flags all true and LoginOptionFragment.TAG as the target tag.
     */
    public static void push(PushFragmentListener listener)
    {
        listener.pushFragments(new SetNewPasswordFragment(), TAG, true, true,true,LoginOptionFragment.TAG);
    }
    /**
     * Any exception here, such as one from a null rootView when the fragment has no view, is
     * swallowed and leaves the screen without its listeners.
     */
    private void initViews() {
        try {
            toolbar = rootView.findViewById(R.id.toolbar);
            etNewPassword = rootView.findViewById(R.id.et_new_password);
            etConfirmPassword = rootView.findViewById(R.id.et_confirm_password);
            btnSaveNewPassword = rootView.findViewById(R.id.btn_save_new_password);
            ((AppCompatActivity) mActivity).setSupportActionBar(toolbar);

            try {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
            }
            toolbar.setTitle(getString(R.string.reset_password));
            toolbar.setBackgroundResource(R.color.toolbarPrimary);
            // The back arrow hides the keyboard first and then runs the activity's own back
            // handling.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewLoginActivity.hideKeyboard(mActivity);
                    mActivity.onBackPressed();
                }
            });
            // The 500 ms delay lets the layout settle before the first field is focused and the
            // keyboard opened. If the fragment is detached by then, getActivity returns null and
            // the resulting exception is swallowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        etNewPassword.setFocusableInTouchMode(true);
                        etNewPassword.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(etNewPassword, 0);
                    } catch (Exception e) {
                    }
                }
            }, 500);

            // Passes both entries with surrounding spaces trimmed, and nothing here checks that
            // they match or are non-empty. This listener runs later, outside the enclosing try, so
            // an exception thrown inside it is not caught there.
            btnSaveNewPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LoginApiSelection) mActivity).updatePassword(etNewPassword.getText().toString().trim(),etConfirmPassword.getText().toString().trim());
                    NewLoginActivity.hideKeyboard(mActivity);
                }
            });
        }catch (Exception e){}
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try
        {
            // getView is non-null here because onCreateView has already returned the inflated
            // layout. ADJUST_RESIZE shrinks the window when the keyboard opens, so the fields and
            // button are not hidden behind it.
            rootView = getView();
            mActivity = getActivity();
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }catch (Exception e){}
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_set_new_password, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Logs a page view each time the fragment starts, so returning to it counts again.
            // Analytics errors are ignored.
            AnalyticsManager.AddTrackEvent(getActivity(), "Reset Password Page");
        }catch (Exception e){}
    }
}
