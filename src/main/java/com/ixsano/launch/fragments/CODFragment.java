/*
 * Runs the cash-on-delivery step of a payment screen, with or without mobile OTP verification, as
 * chosen by remote config. On the OTP path, "send OTP" shows a progress dialog and starts a
 * ProfileThread that calls the API off the main thread. The thread stores the result in a fragment
 * field and posts an EventBusContext on the fragment's own EventBus. onEventMainThread then reads
 * that field on the UI thread: it opens the OTP entry dialog, whose OK starts a second thread to
 * check the code. A successful check swaps in the verified-number layout. Both pay buttons hand
 * off to the host activity, which must be a PDPaymentOptionsActivity.
 */
package com.ixsano.launch.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.model.data.CommonResponse;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.payment.PDPaymentOptionsActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.OTPForgotPwdResponseData;

import de.greenrobot.event.EventBus;

public class CODFragment extends Fragment implements View.OnClickListener {

    /**
     * Used both as ProfileThread types and as event action codes, so the two must stay distinct.
     */
    private final static int VERIFY_MOBILE_THREAD = 1;
    private final static int VERIFY_OTP_THREAD = 2;
    private final static int VERIFY_EMAIL_MOBILE_PROGRESS_MSG = 101;
    private static final String EMPTY_STRING = "";
    private EditText enterNumber;
    /**
     * Set in onAttach, which runs before onCreateView. Every dialog, API call and the payment cast
     * depend on it.
     */
    private Context context;

    private Button sendOtp, editMobile;
    /**
     * otpLyt and withoutLyt are alternatives picked by remote config. afterOtpLyt replaces otpLyt
     * once the OTP is accepted.
     */
    RelativeLayout otpLyt, afterOtpLyt, withoutLyt;

    private ProgressDialog progressDialog;

    private Button payNow;
    private Button payNowWithoutOtp;

    TextView mobileNumber;

    /**
     * A private bus rather than the shared default one, so only this fragment's ProfileThreads
     * reach its handler.
     */
    EventBus eventBus;


    // Creates a new instance of CODFragment
    public static CODFragment newInstance(Context context, int id) {
        Bundle args = new Bundle();
        CODFragment fragment = new CODFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();

        View view = null;
        try {
            //set xml layout of fragment
            view = inflater.inflate(R.layout.cod_fragment, container, false);

            //Initialize UI Component
            enterNumber = (EditText) view.findViewById(R.id.enter_number);


            mobileNumber = (TextView) view.findViewById(R.id.verified_mobile);
            sendOtp = (Button) view.findViewById(R.id.send_otp);
            editMobile = (Button) view.findViewById(R.id.edit_mobile);
            editMobile.setOnClickListener(this);


            payNow = (Button) view.findViewById(R.id.pay_now_button);
            payNowWithoutOtp = (Button) view.findViewById(R.id.pay_now_button_without_otp);
            payNow.setOnClickListener(this);
            payNowWithoutOtp.setOnClickListener(this);

            otpLyt = (RelativeLayout) view.findViewById(R.id.otp_layout);
            afterOtpLyt = (RelativeLayout) view.findViewById(R.id.after_otp_layout);
            withoutLyt = (RelativeLayout) view.findViewById(R.id.without_otp_lyt);
            progressDialog = new ProgressDialog(context);

            //On the basis of remote config...to show mobile number and corresponding layout
            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
            // When enabled, the OTP layout is shown and the no-OTP layout hidden. Otherwise the
            // reverse.
            if (remoteConfigCommon.isCodOtpEnabledStatus()) {
                otpLyt.setVisibility(View.VISIBLE);
                withoutLyt.setVisibility(View.GONE);

            } else {
                withoutLyt.setVisibility(View.VISIBLE);
                otpLyt.setVisibility(View.GONE);
            }


            //Check number starts with 7, 8 or 9
            enterNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Clears the field only when its whole text is a single character other than
                    // 7, 8 or 9. For example, typing "5" first empties the field, while "95" or a
                    // pasted "5123" is kept. The setText call triggers this watcher again with an
                    // empty string, which has length 0 and is left alone.
                    if (!(s.toString().length() != 1 || s.toString().equals("9") || s.toString().equals("8") || s.toString().equals("7"))) {
                        enterNumber.setText(EMPTY_STRING);
                    }
                }
            });

            //Set on click listener
            sendOtp.setOnClickListener(this);


            //Event Bus Registered
            eventBus = new EventBus();
            // greenrobot EventBus finds onEventMainThread by name and delivers posts from worker
            // threads to it on the main thread.
            eventBus.register(this);


        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // respond to clicks
        switch (v.getId()) {
            case R.id.send_otp:

                //If Network Connected -Then Show Progress Bar And call-- verifyUserForProfile()
                if (NetworkCommon.IsConnected(context)) {
                    showHideProgressDialog(true, VERIFY_EMAIL_MOBILE_PROGRESS_MSG);
                    // The result comes back through onEventMainThread, which also dismisses the
                    // progress dialog.
                    new ProfileThread(VERIFY_MOBILE_THREAD).start();
                } else {
                    UICommon.ShowDialog(context, getString(R.string.error), getString(R.string.no_internet_connection));
                }

                break;

            // Brings the number entry back so a different number can be verified.
            case R.id.edit_mobile:

                otpLyt.setVisibility(View.VISIBLE);
                afterOtpLyt.setVisibility(View.GONE);
                break;

            case R.id.pay_now_button:

                if (NetworkCommon.IsConnected(context)) {
                    //Call payment api
                    callPaymentOption();

                } else {
                    UICommon.ShowToast(context, context.getString(R.string.no_internet_connection));
                }
                break;

            // Does the same as pay_now_button, for the layout shown when OTP is disabled.
            case R.id.pay_now_button_without_otp:

                if (NetworkCommon.IsConnected(context)) {
                    //Call payment option
                    callPaymentOption();
                } else {
                    UICommon.ShowToast(context, context.getString(R.string.no_internet_connection));
                }
                break;

        }
    }

    //call when PayNow btn is clicked
    public void callPaymentOption() {
        try {
            // The cast throws if the host activity is of another type; the catch then logs it and
            // nothing is paid.
            PDPaymentOptionsActivity.class.cast(context).callWebPaymentByOptions(11);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }

    }

    /**
     * Written by ProfileThread on a worker thread and read in onEventMainThread after the post.
     */
    private OTPForgotPwdResponseData otpForgotPwdResponseData;
    CommonResponse commonResponse;

    //On the basis Progress Message show and dismiss Dialog
    public void showHideProgressDialog(boolean show, int progressMsgId) {
        try {
            if (!show && progressDialog.isShowing()) {
                progressDialog.dismiss();
            } else {
                progressDialog.setCanceledOnTouchOutside(false);
                String msg = EMPTY_STRING;
                // Only VERIFY_EMAIL_MOBILE_PROGRESS_MSG has text; any other id shows the dialog
                // with an empty message.
                switch (progressMsgId) {
                    case VERIFY_EMAIL_MOBILE_PROGRESS_MSG:
                        msg = getString(R.string.verifying);
                        break;
                }

                progressDialog.setMessage(msg);
                progressDialog.show();
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    //Event Bus OnEvent
    public void onEventMainThread(EventBusContext event) {
        try {

            // Dismissed for every event, including ones that follow a failed call.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (event.getActionCode() == VERIFY_MOBILE_THREAD) {
                // Null if verifyUserForProfile returned null or threw, in which case the thread
                // clears it before posting.
                if (otpForgotPwdResponseData != null) {
                    // Masks whatever the field holds now, which is not necessarily the number sent
                    // if it was edited meanwhile.
                    showEnterOTPDilaog(enterNumber.getText().toString());
                }
            }

            if (event.getActionCode() == VERIFY_OTP_THREAD) {
                if (commonResponse != null) {

                    // The server message is shown whatever the outcome. Only errorCode "OT000"
                    // swaps the layouts and copies the entered number into the verified label.
                    showMessageDialog(commonResponse.responseMessage);
                    if (commonResponse.errorCode.equalsIgnoreCase("OT000")) {
                        otpLyt.setVisibility(View.GONE);
                        mobileNumber.setText(enterNumber.getText().toString());
                        afterOtpLyt.setVisibility(View.VISIBLE);
                    }

                }
            }

        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    //Show Dialog- For Entering OTP
    public void showEnterOTPDilaog(String otpNumber) {
        //set up dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog);
        // Tapping outside closes the dialog without verifying anything.
        dialog.setCanceledOnTouchOutside(true);

        TextView header_dialog = (TextView) dialog.findViewById(R.id.header_dialog);
        LinearLayout addLinLyt = (LinearLayout) dialog.findViewById(R.id.addLyt);


        TextView closeDialog = (TextView) dialog.findViewById(R.id.cancel_btn);
        TextView messageDialog = (TextView) dialog.findViewById(R.id.ok_btn);

        header_dialog.setText(Html.fromHtml(getString(R.string.enter_otp)));
        closeDialog.setText(Html.fromHtml(getString(R.string.cancel)));
        messageDialog.setText(Html.fromHtml(getString(R.string.ok)));

        LayoutInflater layoutinflater = LayoutInflater.from(context);
        View otpDialog = layoutinflater.inflate(R.layout.otp_dialog_lyt, null);
        //Fetch Id's from Dialog
        TextView dynamicText = (TextView) otpDialog.findViewById(R.id.dynamicTextView);
        final EditText otpEditText = (EditText) otpDialog.findViewById(R.id.otp_editText);

        // For example, "9876543210" is shown as "98******10" after the mobile label.
        String message = getResources().getString(R.string.otp_sent_to_your_mobile) + " " + getStarEncodedString(otpNumber, getResources().getString(R.string.Mobile));
        dynamicText.setText(message);


        messageDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sent as typed, including an empty string.
                String otp = otpEditText.getText().toString();
                showHideProgressDialog(true, VERIFY_EMAIL_MOBILE_PROGRESS_MSG);
                // The progress dialog and thread start before this dialog closes. The result
                // arrives later as a VERIFY_OTP_THREAD event.
                new ProfileThread(VERIFY_OTP_THREAD, otp).start();
                dialog.dismiss();

            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }


        });

        // The inflated OTP view goes into the common dialog's content container, between the
        // header and the buttons.
        addLinLyt.addView(otpDialog);
        // Show Dialog

        dialog.show();
    }

    //Returns the mobile number with digits masked by '*'
    public String getStarEncodedString(String message, String type) {
        String encodedString = EMPTY_STRING;

        if (message == null) {
            encodedString = EMPTY_STRING;
        } else {
            // Masks only the characters at positions 2 to 7 that exist. For example, "9876543210"
            // becomes "98******10".
            StringBuilder masked = new StringBuilder(message);
            // Strings shorter than three characters come back unchanged; for example, "12345"
            // becomes "12***".
            for (int i = 2; i <= 7 && i < masked.length(); i++) {
                masked.setCharAt(i, '*');
            }
            message = masked.toString();


            encodedString = message;
        }

        return encodedString;
    }


    /**
     * An inner class, so it writes the fragment's result fields directly. threadType chooses the
     * API call and is echoed back as the event's action code.
     */
    public class ProfileThread extends Thread {

        int threadType;
        String query;

        public ProfileThread(int type) {

            threadType = type;
        }

        public ProfileThread(int type, String otp) {
            threadType = type;
            query = otp;
        }

        @Override
        public void run() {
            super.run();
            try {

                if (threadType == VERIFY_MOBILE_THREAD) {
                    otpForgotPwdResponseData = new OTPForgotPwdResponseData();
                    otpForgotPwdResponseData = new SendToNewApi(context).verifyUserForProfile(enterNumber.getText().toString(), false, 1);
                    // Posted when the call returns; the catch below posts after an exception.
                    eventBus.post(new EventBusContext(threadType));
                }

                if (threadType == VERIFY_OTP_THREAD) {
                    // Sends the typed OTP together with the number currently in the entry field.
                    commonResponse = new SendToNewApi(context).verifyUserEnteredOtp(query, 1, enterNumber.getText().toString());
                    eventBus.post(new EventBusContext(threadType));
                }

            } catch (Exception ex) {
                DebugHandler.LogException(ex);
                // Clearing the result field for the failed call makes onEventMainThread skip its
                // follow-up dialog.
                if (threadType == VERIFY_MOBILE_THREAD) {
                    otpForgotPwdResponseData = null;
                } else {
                    commonResponse = null;
                }
                // Posting on failure too lets the main thread dismiss the progress dialog.
                eventBus.post(new EventBusContext(threadType));
            }
        }
    }

    /**
     * Shows msg rendered as HTML in the common dialog, with the header and cancel button hidden,
     * so OK is the only way out besides tapping outside.
     */
    public void showMessageDialog(String msg) {
        try {
            //set up dialog
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(true);

            TextView header_dialog = (TextView) dialog.findViewById(R.id.header_dialog);
            LinearLayout addLinLyt = (LinearLayout) dialog.findViewById(R.id.addLyt);


            TextView closeDialog = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView messageDialog = (TextView) dialog.findViewById(R.id.ok_btn);

            header_dialog.setVisibility(View.GONE);
            closeDialog.setText(Html.fromHtml(getString(R.string.cancel)));
            messageDialog.setText(Html.fromHtml(getString(R.string.ok)));

            LayoutInflater layoutinflater = LayoutInflater.from(context);
            View messageView = layoutinflater.inflate(R.layout.single_textview_message, null);
            TextView dynamicText = (TextView) messageView.findViewById(R.id.dynamicTextView);

            dynamicText.setText(Html.fromHtml(msg));

            closeDialog.setVisibility(View.GONE);
            messageDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            addLinLyt.addView(messageView);
            dialog.show();
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }


}
