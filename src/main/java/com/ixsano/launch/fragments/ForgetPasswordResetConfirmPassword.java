/*
 * Runs the last step of a forgotten-password flow. The user enters a new password twice, the
 * fields are checked, and a change request runs on a background thread. That thread stores the raw
 * server reply in a fragment field and then posts an event on a bus private to this fragment.
 * onEventMainThread reads the field on the UI thread and shows either a success dialog that
 * returns to sign-in or an error dialog. Both password fields share one pattern: a text watcher
 * shows an eye icon only while the field has text, and a touch listener on that icon switches
 * between masked and plain text.
 */
package com.ixsano.launch.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.launch.activities.ForgetPasswordActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;

import androidx.appcompat.app.AlertDialog;

public class ForgetPasswordResetConfirmPassword extends ForgetpasswordCommonBaseFragment {
    private EditText new_password_editText;
    private EditText confirm_password_editText;
    private View view;
    /**
     * A bus created per fragment rather than a shared default, so only the ChangePwdLoad started
     * from this fragment posts to it.
     */
    EventBus eventBus;
    /**
     * Handoff slot between threads: ChangePwdLoad writes the reply here, and the event handler
     * reads it, because the posted event carries no reply text.
     */
    String changePasswordResponse;
    String custormer_id;
    String token_id;
    ResponseData scd = null;
    /**
     * Starts false, so the first tap on the icon switches the field to plain text.
     */
    private boolean isPasswordVisible;
    private boolean isConfirmPasswordVisible;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.forget_password_reset_confirm_layout, container, false);
        new_password_editText = (EditText) view.findViewById(R.id.new_login_pass);
        confirm_password_editText = (EditText) view.findViewById(R.id.new_login_pass1);
        TextView back_to_signIn = (TextView) view.findViewById(R.id.back_to_sign_in);
        back_to_signIn.setOnClickListener(onClickListener);
        TextView changePassword = (TextView) view.findViewById(R.id.changePassord);
        // Registering here lets greenrobot find onEventMainThread by its name; no request can be
        // started before this point because the button listener is attached later in this method.
        eventBus = new EventBus();
        eventBus.register(this);
        changePassword.setTypeface(OTResourceManager.getRobotoLightFont(getActivity()));
        new_password_editText.setTypeface(OTResourceManager.getRobotoLightFont(getActivity()));
        confirm_password_editText.setTypeface(OTResourceManager.getRobotoLightFont(getActivity()));
        ((ForgetPasswordActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.reset));
        changePassword.setOnClickListener(onClickListener);

        confirm_password_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon shows the action a tap will take: hide_password while text is visible,
                // show_password while masked. Emptying the field removes the icon, so the touch
                // listener then finds a null drawable and ignores taps.
                if (s.length() > 0) {
                    if (isConfirmPasswordVisible) {
                        confirm_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hide_password), null);
                    } else {
                        confirm_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.show_password), null);
                    }
                } else {
                    confirm_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        // Same icon rule as the confirm field, driven by isPasswordVisible instead.
        new_password_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        new_password_editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (new_password_editText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                        // Hit test against the rightmost strip as wide as the icon. For example,
                        // with a view width of 600 and an icon width of 48, a touch at x 552 or
                        // more toggles and x 551 does not; padding is not subtracted.
                        if (event.getX() >= (new_password_editText.getWidth() - new_password_editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            if (isPasswordVisible) {
                                isPasswordVisible = false;
                                new_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.show_password), null);
                                new_password_editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            } else {
                                isPasswordVisible = true;
                                new_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hide_password), null);
                                new_password_editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }
                            // Moving the selection to the end after changing the transformation
                            // keeps the cursor after the last character, so further typing
                            // appends.
                            Editable etext = new_password_editText.getText();
                            Selection.setSelection(etext, etext.length());
                            // Returning true consumes the tap on the icon; every other touch
                            // returns false and reaches the EditText's normal handling.
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Mirrors the new-password listener but flips its own flag, so each field's visibility is
        // independent.
        confirm_password_editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (confirm_password_editText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                        if (event.getX() >= (confirm_password_editText.getWidth() - confirm_password_editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            if (isConfirmPasswordVisible) {
                                isConfirmPasswordVisible = false;
                                confirm_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.show_password), null);
                                confirm_password_editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            } else {
                                isConfirmPasswordVisible = true;
                                confirm_password_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hide_password), null);
                                confirm_password_editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }
                            Editable etext = confirm_password_editText.getText();
                            Selection.setSelection(etext, etext.length());
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        return view;

    }

    @Override
    public void showAlertDialog(String title, String message) {
        UICommon.ShowDialog(getActivity(), title, message);
    }

    /**
     * Not cancelable, so back or an outside tap cannot close it. The only exit is OK, which
     * dismisses the dialog and navigates to sign-in.
     */
    public void showDialogRedirectToActivity(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(Utils.setLatoRegularFontAndColorOfString(getActivity(), R.color.dialog_title_color, title));
        builder.setMessage(Utils.setLatoLightFontAndColorOfString(getActivity(), R.color.dialog_message_color, message));
        builder.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(getActivity(), R.color.dialog_positive__btncolor, R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                goToSignInFragment();


            }
        });
        builder.show();
    }

    /**
     * One listener serves both the back link and the change button, dispatching on view id; other
     * ids fall through and do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_to_sign_in:
                    goToSignInFragment();
                    break;
                case R.id.changePassord:
                    checkPasswordCredencials();
                    break;
            }
        }
    };


    /**
     * Checks run in this order: connectivity, empty new password, empty confirmation, length of
     * each, then equality. The first failing check shows a dialog and stops. The length test
     * rejects fewer than 5 characters, so "abcd" fails and "abcde" passes.
     */
    private void checkPasswordCredencials() {
        if (!NetworkCommon.IsConnected(view.getContext())) {
            UICommon.ShowDialog(getActivity(), getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        } else if (new_password_editText.getText().toString().length() == 0) {
            showAlertDialog(getString(R.string.error), getString(R.string.empty_filed));
        } else if (confirm_password_editText.getText().toString().length() == 0) {
            showAlertDialog(getString(R.string.error), getString(R.string.empty_filed));
        } else if (new_password_editText.getText().toString().length() < 5) {
            showAlertDialog(getString(R.string.error), getString(R.string.password_shld_be_six_characters));
        } else if (confirm_password_editText.getText().toString().length() < 5) {
            showAlertDialog(getString(R.string.error), getString(R.string.password_shld_be_six_characters));
        } else if (!confirm_password_editText.getText().toString().equals(new_password_editText.getText().toString())) {
            showAlertDialog(getString(R.string.error), getString(R.string.password_confirm_password_do_not_match));
        } else {
            // Reads the customer id from the FORGOT_OTP preferences. If the key is absent, "-2" is
            // sent instead.
            custormer_id = getActivity().getSharedPreferences(SharedPreferenceConstants.FORGOT_OTP, Context.MODE_PRIVATE).getString(SharedPreferenceConstants.CUSTOMER_ID, "-2");
            token_id = AccountCommon.GetUserToken(getActivity());
            // Only this hashed value, not the typed text, is placed in the request array.
            String encPass = SecurityHandler.MD5Encryption(new_password_editText.getText().toString());

            // The array order is a leading "5", the customer id, the user token, then the hash. It
            // is passed unchanged to AccountCommon.callChangePassword.
            String[] strs = {Integer.toString(5), custormer_id, token_id, encPass};

            // Connectivity is checked a second time just before the thread is started.
            if (NetworkCommon.IsConnected(getActivity())) {
                new ChangePwdLoad(getActivity(), eventBus, strs).start();
            } else {
                showAlertDialog(getString(R.string.error), getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * An inner class, so run() can assign the enclosing fragment's changePasswordResponse
     * directly.
     */
    public class ChangePwdLoad extends Thread {
        Context con;
        EventBus eventBus;
        String str[];

        public ChangePwdLoad(Context con, EventBus eventBus, String str[]) {
            this.con = con;
            this.eventBus = eventBus;
            this.str = str;
        }


        @Override
        public void run() {
            super.run();

            try {

                try {
                    // On IOException or JSONException the trace is printed and the field keeps its
                    // earlier value (null on a first attempt), but the event is still posted, so
                    // the handler shows the error dialog.
                    changePasswordResponse = AccountCommon.callChangePassword(str);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The event's arguments are not read by the handler; it serves only as a
                // completion signal. If any other exception escapes the inner try, it is logged by
                // the outer catch and this post is skipped, so no dialog appears.
                eventBus.post(new EventBusContext(false, 1));

            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }

        }

    }

    /**
     * greenrobot calls this on the main thread because of its name, which makes showing dialogs
     * here allowed. Success means the reply contains "Success" anywhere in it. Any other reply, or
     * null, shows the error dialog, with scd.message appended when scd is non-null.
     */
    public void onEventMainThread(EventBusContext eb) {

        try {

            if (changePasswordResponse != null && changePasswordResponse.contains("Success")) {
                showDialogRedirectToActivity(getString(R.string.successfull), getString(R.string.password_changed));
            } else {
                UICommon.ShowDialog(getActivity(), getString(R.string.change_password), getString(R.string.error_while_reseting_password) + (scd != null ? scd.message : ""));
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }
}
