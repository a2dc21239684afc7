/*
 * Runs the e-mail or mobile step of password recovery. A proceed click validates the typed
 * contact, shows a progress dialog and starts a SendOtpLoad worker, which calls the API and stores
 * the returned customer ID and OTP in shared preferences. The worker posts to a private EventBus.
 * onEventMainThread then reads the shared fields rd and occ to choose between the OTP entry
 * dialog, the reset screen and an error. A matching OTP starts VerifyOtpThread, whose completion
 * event with code 11 moves on to ForgetPasswordResetConfirmPassword.
 */
package com.ixsano.launch.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.OTPForgotPwdResponseData;
import com.ixsano.sync.OcCustomer;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import androidx.appcompat.app.AlertDialog;

public class ForgetPasswordVerificationByMailFragment extends ForgetpasswordCommonBaseFragment {

    private static final String EMPTY_STRING = "";
    EditText email_editText;
    TextView proceed;
    ProgressBar progressbar;
    EventBus eventBus;
    /**
     * Result of the OTP request. SendOtpLoad sets it on its worker thread, and the event handler,
     * the OTP dialog and VerifyOtpThread read it. It stays null when the request failed or when a
     * device account e-mail was verified instead.
     */
    OTPForgotPwdResponseData rd;
    AccountManager mAccountManager;
    /**
     * Customer returned when a device Google account e-mail is verified. When it is non-null and
     * rd is null, the event handler goes straight to the reset screen.
     */
    OcCustomer occ;
    /**
     * Text captured from the email field on each proceed click. Validation, the OTP guide message
     * and the choice of error text all read this field.
     */
    String userInput;

    /**
     * Sentinel returned by checkMobileNumberValidity for an accepted number. Any other return
     * value is a message to show the user.
     */
    private static final String VALID_MOBILE_NO = "VALID_MOBILE_NO";
    /**
     * Action code posted by VerifyOtpThread. onEventMainThread treats every other code as a
     * SendOtpLoad result.
     */
    private static final int UPDATE_CONTACT_THREAD = 11;
    private ProgressDialog verifyMailDialog;
    private View view;
    /**
     * OTP entry dialog, kept so the verification event can dismiss it.
     */
    AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.forget_password_verify_email_fragment,container,false);
        // The bus is private to this fragment, so only its two worker threads post here.
        // Registering lets onEventMainThread receive their events on the main thread.
        eventBus = new EventBus();
        eventBus.register(this);
        proceed=(TextView)view.findViewById(R.id.proceed);
        email_editText=(EditText)view.findViewById(R.id.email);
        progressbar=(ProgressBar)view.findViewById(R.id.otpProgress);
        proceed.setOnClickListener(onClickListener);
        view.findViewById(R.id.back_to_sign_in).setOnClickListener(onClickListener);
        setFontOfTexts();
        return view;
    }

    public void setFontOfTexts()
    {
        try {
            proceed.setTypeface(OTResourceManager.getRobotoLightFont(getActivity()));
            email_editText.setTypeface(OTResourceManager.getRobotoLightFont(getActivity()));
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * One listener serves both the proceed and the back-to-sign-in views, and the clicked view id
     * picks the action.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.proceed: {
                    if (NetworkCommon.IsConnected(getActivity())) {
                        // The progress dialog opens before validation, so the invalid-input branch
                        // below has to close it again.
                        showProgressBar();
                        userInput = email_editText.getText().toString();
                        // Returns the Mobile or Email resource string for accepted input, and
                        // otherwise the error message to display.
                        String validationType = CheckEmailIdValidity(userInput);
                        DebugHandler.Log("check forgot password: "+validationType);
                        if (validationType.equals(getActivity().getString(R.string.Mobile))) {
                            // A phone number never takes the store-email path, so the worker
                            // requests an OTP.
                            Boolean isStoreEmail = false;
                            new SendOtpLoad(getActivity(), eventBus, userInput, isStoreEmail).start();
                        }
                        else if(validationType.equals(getActivity().getString(R.string.Email))) {
                            // An e-mail that is a Google account on this device is verified directly
                            Boolean isStoreEmail = false;
                            String[] emailArr = getAccountNames();
                            for(String mail_id : emailArr) {
                                if(mail_id.equals(userInput)) {
                                    isStoreEmail = true;
                                    break;
                                }
                            }
                            if(isStoreEmail) {
                                new SendOtpLoad(getActivity(), eventBus, userInput, isStoreEmail).start();
                            }
                            else {
                                new SendOtpLoad(getActivity(), eventBus, userInput, isStoreEmail).start();
                            }
                        }
                        else {
                            // No worker was started, so no event will arrive to close the progress
                            // UI, and it is closed here instead.
                            progressbar.setVisibility(View.GONE);
                            if (verifyMailDialog != null) {
                                verifyMailDialog.dismiss();
                            }
                            showAlertDialog(getString(R.string.error), validationType);
                        }
                    }
                    else
                    {
                        // Nothing is started while offline, and no progress dialog has been opened
                        // yet.
                        UICommon.ShowDialog(getActivity(), getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                    break;
                }
                case R.id.back_to_sign_in:
                {
                    goToSignInFragment();
                    break;
                }
            }
        }
    };

    /**
     * Collects the names of all Google accounts on the device. With no accounts the array is
     * empty, and the caller's loop finds no match.
     */
    private String[] getAccountNames()
    {
        mAccountManager = AccountManager.get(getActivity());
        Account[] accounts = mAccountManager.getAccountsByType("com.google");
        String[] mail_ids = new String[accounts.length];
        for (int i = 0; i < mail_ids.length; i++) {
            mail_ids[i] = accounts[i].name;
        }
        return mail_ids;
    }

    /**
     * ProgressDialog.show creates and displays an indeterminate dialog. The reference is kept so
     * that failed validation and the event handler can dismiss it.
     */
    public void showProgressBar() {
        verifyMailDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.please_wait), true);
        verifyMailDialog.show();
    }

    /**
     * Error dialog for a wrong OTP. Its OK button reopens the OTP dialog, so the user can try
     * again against the same rd.
     */
    public void showAlertDialogOTP(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Utils.setLatoRegularFontAndColorOfString(getActivity(), R.color.dialog_title_color, title));
        builder.setMessage(Utils.setLatoLightFontAndColorOfString(getActivity(), R.color.dialog_message_color, message));
        builder.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(getActivity(),R.color.dialog_positive__btncolor,R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
                showEnterOTPDilaog("","");
            }
        });
        builder.show();
    }

    // Masks a few characters of the given contact string with '*'
    public String getStarEncodedString(String str,String identifyStr)
    {
        String returnString = EMPTY_STRING;
        if (str == null) {
            return returnString;
        }
        // With the Email identifier, indices 2 to 5 are starred, so str needs at least six
        // characters; for example, 9876543210 becomes 98****3210.
        if(identifyStr.equals(getResources().getString(R.string.Email)))
        {
            StringBuilder masked = new StringBuilder(str);
            masked.setCharAt(2, '*');
            masked.setCharAt(3, '*');
            masked.setCharAt(4, '*');
            masked.setCharAt(5, '*');
            returnString = masked.toString();

        }
        else
        {
            int index = str.indexOf("@");
            if (str.length() > 2) {
                StringBuilder masked = new StringBuilder(str);
                masked.setCharAt(index - 1, '*');
                masked.setCharAt(index - 2, '*');
                masked.setCharAt(index - 3, '*');
                returnString = masked.toString();
            }
        }
        return returnString;
    }

    /**
     * Builds the OTP dialog from the current rd, which must be non-null because its fields are
     * read directly. The savedOtpFromPref argument is replaced by the OTP that SendOtpLoad stored
     * under FORGOT_OTP_MOBILE.
     */
    public void showEnterOTPDilaog(String otpReceived, String savedOtpFromPref)
    {
        try
        {
            // If reading preferences fails, the error is logged and the passed value is kept.
            SharedPreferences prefs = getActivity().getSharedPreferences(SharedPreferenceConstants.FORGOT_OTP, Context.MODE_PRIVATE);
            savedOtpFromPref = prefs.getString(SharedPreferenceConstants.FORGOT_OTP_MOBILE, EMPTY_STRING);
        }
        catch(Exception e)
        {
            DebugHandler.LogException(e);
        }

        final String otp = otpReceived;
        final String otpSavedInPref = savedOtpFromPref;
        View otpView = LayoutInflater.from(getActivity())
                .inflate(R.layout.forget_password_enter_otp_code, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(otpView);

        TextView guide_msg = (TextView) otpView.findViewById(R.id.guide_msg);

        // When the request used an e-mail and a telephone is on record, the message names the
        // e-mail and the starred telephone. Otherwise it names the typed input and the starred
        // e-mail.
        if (Patterns.EMAIL_ADDRESS.matcher(userInput).matches() && !rd.telephone.equals(EMPTY_STRING)) {
            guide_msg.setText(getResources().getString(R.string.otp_sent_to_your) + " email-Id  " +
                    userInput + " and mobile number " +
                    getStarEncodedString(rd.telephone,getResources().getString(R.string.Email)) + " or " + getResources().getString(R.string.follow_insttuction));
        }
        else {
            guide_msg.setText(getResources().getString(R.string.otp_sent_to_your) +
                    userInput + " or " + getResources().getString(R.string.follow_insttuction) +
                    " " + getStarEncodedString(rd.email,getResources().getString(R.string.Mobile)));
        }

        final EditText otpEditText = (EditText) otpView.findViewById(R.id.otp_editText);
        otpEditText.setTypeface(OTResourceManager.getRobotoLightFont(getActivity()));

        // The field is pre-filled only when the passed OTP equals the stored one.
        if(otp.equals(otpSavedInPref))
        {
            otpEditText.setText(otp);
        }
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                String otpTemp = otpEditText.getText().toString();
                // The code is checked locally against both OTPs the server returned. Only a match
                // starts verification, and a miss replaces this dialog with an error that leads to
                // a fresh one.
                if (otpTemp.equals(rd.OTPMobile) || otpTemp.equals(rd.OTPEmail)) {
                    VerifyOtpThread thread = new VerifyOtpThread(otpTemp);
                    thread.start();
                }
                else {
                    if(dialog != null)
                        dialog.dismiss();

                    showAlertDialogOTP(getString(R.string.error),getString(R.string.enter_correct_otp));
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });

        // The dialog is not cancelable, so it closes only through its buttons or the verification
        // event.
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // AlertDialog returns its buttons only after show(), so the colors are applied after the
        // dialog is displayed.
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.login_btn_color));
        Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.cursor_color));
    }

    /**
     * Code 11 means the contact was marked verified. Any other code is a SendOtpLoad result: rd
     * takes precedence over occ, and if neither is set, the input's pattern picks the error text.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getActionCode() == UPDATE_CONTACT_THREAD)
            {
                if (dialog != null) {
                    dialog.dismiss();
                }
                changeFragment(new ForgetPasswordResetConfirmPassword());
            }
            else
            {
                if (verifyMailDialog != null) {
                    verifyMailDialog.dismiss();
                }
                progressbar.setVisibility(View.GONE);

                if (rd != null) {
                    showEnterOTPDilaog("","");
                }
                else if(occ != null)
                {
                    changeFragment(new ForgetPasswordResetConfirmPassword());
                }
                else
                {
                    if (Patterns.PHONE.matcher(userInput).matches()) {
                        showAlertDialog(getString(R.string.error),getString(R.string.mobile_not_registered));
                    }
                    else if(Patterns.EMAIL_ADDRESS.matcher(userInput).matches())
                    {
                        showAlertDialog(getString(R.string.error),getString(R.string.email_not_registered));
                    }
                    else
                    {
                        showAlertDialog(getString(R.string.error), getString(R.string.otp_not_sent_invalid_mob_or_email));
                    }
                }
            }
        }
        catch(Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    public String CheckEmailIdValidity(String input)
    {
        String returnString = EMPTY_STRING;
        String validationAlert = EMPTY_STRING;
        if (userInput == null || userInput.trim().compareTo(EMPTY_STRING) == 0)
        {
            returnString = getString(R.string.empty_edittext_field);
        }
        else if (Patterns.PHONE.matcher(userInput).matches())
        {
            validationAlert = checkMobileNumberValidity();
            if (validationAlert.equals(VALID_MOBILE_NO))
            {
                returnString = getActivity().getString(R.string.Mobile);
            }
            else
            {
                returnString = validationAlert;
            }
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(userInput).matches())
        {
            returnString = getString(R.string.invalid_email_check_it);
        }
        else
        {
            returnString = getActivity().getString(R.string.Email);
        }
        return returnString;
    }

    /**
     * Reached only for non-blank input, so a first character exists. Ten characters starting with
     * 9, 8 or 7 pass. For example, 98765 gets the ten-digits message and 6123456789 gets the
     * invalid-number message.
     */
    private String checkMobileNumberValidity()
    {
        String mNumberStart = userInput.substring(0, 1);
        if (userInput.length() != 10)
        {
            return getString(R.string.please_enter_ten_digits);
        }
        else
        {
            if ((!mNumberStart.equals("9")) && (!mNumberStart.equals("8")) && (!mNumberStart.equals("7")))
            {
                return getString(R.string.invalid_mobile_number);
            }
            else
            {
                return VALID_MOBILE_NO;
            }
        }
    }

    /**
     * Worker that runs the network request off the main thread. Its flag chooses between verifying
     * a device account e-mail and requesting an OTP.
     */
    public class SendOtpLoad extends Thread
    {
        Context con;
        String str;
        EventBus eventBus;
        Boolean isStoreEmail;

        public SendOtpLoad(Context con,EventBus eventBus,String email,Boolean flag)
        {
            this.con=con;
            this.eventBus=eventBus;
            this.str=email;
            this.isStoreEmail = flag;
        }
        @Override
        public void run()
        {
            super.run();
            try
            {
                // Both results are cleared first so the event handler never acts on a previous
                // attempt's response.
                occ = null;
                rd = null;
                if(isStoreEmail)
                {
                    DebugHandler.Log("occ inside store email");
                    occ = new SendToNewApi(getActivity()).verifyStoreEmail(str);
                    if(occ != null)
                    {
                        DebugHandler.Log("occ is not null");
                        // The customer ID is stored in FORGOT_OTP for the later reset steps.
                        SharedPreferences prefs = getActivity().getSharedPreferences(SharedPreferenceConstants.FORGOT_OTP,Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(SharedPreferenceConstants.CUSTOMER_ID, Integer.toString(occ.customerId));
                        editor.commit();
                    }
                }
                else {
                    rd = new SendToNewApi(getActivity()).sendOtpResponseForgotPassword(str);
                    if(rd != null) {
                        SharedPreferences prefs = getActivity().getSharedPreferences(SharedPreferenceConstants.FORGOT_OTP, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // The mobile OTP goes to two places: FORGOT_OTP for the OTP dialog, and
                        // the default preferences under OTP_VALUE.
                        editor.putString(SharedPreferenceConstants.FORGOT_OTP_MOBILE, rd.OTPMobile);
                        editor.putString(SharedPreferenceConstants.CUSTOMER_ID, rd.customerId);
                        editor.commit();
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(SharedPreferenceConstants.OTP_VALUE, rd.OTPMobile).commit();
                    }
                }
                // The same event is posted on success and on failure, so the main thread always
                // closes the progress UI. The handler tells the outcomes apart by rd and occ.
                eventBus.post(new EventBusContext(isStoreEmail, 1));
            } catch (Exception e) {
                DebugHandler.LogException(e);
                // A failed call leaves rd and occ null, which leads the handler to the
                // not-registered or invalid-input error.
                eventBus.post(new EventBusContext(isStoreEmail, 1));
            }
        }
    }

    /**
     * Runs the contact verification update off the main thread after a locally matched OTP.
     */
    class VerifyOtpThread extends Thread
    {
        String input;

        public VerifyOtpThread(String str)
        {
            input = str;
        }

        @Override
        public void run()
        {
            // The matched OTP decides whether the telephone or the e-mail is marked verified
            String updationString = (input.equals(rd.OTPMobile)) ? rd.telephone : rd.email;
            new SendToNewApi(getActivity()).updateContactDetailsVerifiedStatus(updationString);

            // Posted after the update call returns, whatever it returned. The handler then
            // dismisses the OTP dialog and opens the reset screen.
            eventBus.post(new EventBusContext(UPDATE_CONTACT_THREAD));
        }
    }
}
