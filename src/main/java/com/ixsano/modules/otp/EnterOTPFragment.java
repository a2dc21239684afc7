/*
 * Runs a six-box one-time-code entry screen for three flows chosen by fragment arguments: forgot
 * password, email verification and phone verification. onCreateView reads the arguments, and
 * onActivityCreated calls initViews to bind views and listeners. The submit handler joins the six
 * boxes into one code. In the forgot-password flow it hands that code to the host activity.
 * Otherwise it starts a ProfileThread tagged with an action code, whose result comes back through
 * the fragment's own EventBus to onEventMainThread, matched by that code. On success the handler
 * updates and saves the cached profile, starts a follow-up thread and navigates according to the
 * origin flags.
 */
package com.ixsano.modules.otp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.CommonResponse;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.newlogin.LoginParameters;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.newlogin.interfaces.LoginApiSelection;
import com.ixsano.modules.newlogin.interfaces.PushFragmentListener;
import com.ixsano.modules.profile.ProfilingInputCardActivity;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.OTPForgotPwdResponseData;

import de.greenrobot.event.EventBus;

/**
 * One instance serves as the text watcher and key listener for all six boxes, so afterTextChanged
 * and onKey work out which box is active from focus, not from their arguments.
 */
public class EnterOTPFragment extends Fragment implements TextWatcher, View.OnKeyListener {

    public static final String TAG = "EnterOTPFragment";
    /**
     * Argument key for the forgot-password flag; push writes it, and initViews and the click
     * handlers read it.
     */
    private static final String IS_FROM_FORGOT_PASSWORD = "IS_FROM_FORGOT_PASSWORD";
    private TextView tvChangeNumber, tvResendOTP, tvYouWillRecieve, skipTextView, head;
    private Button btnSubmit;
    private EditText etPin1, etPin2, etPin3, etPin4, etPin5, etPin6;
    private ProgressDialog dialog;
    /**
     * mobileNumber starts as the phone number from the arguments, but in email mode
     * updateUserDetailsAndVerified overwrites it with the email address. enteredOtp keeps the last
     * submitted six-character code and is null until the first submit.
     */
    private String mobileNumber, otp, enteredOtp;
    /**
     * Action codes passed to ProfileThread and compared with getActionCode in onEventMainThread;
     * the three values 13, 17 and 19 must stay distinct for results to be routed.
     */
    private static final int VERIFY_MOBILE_THREAD = 13;
    /**
     * A private bus, not the shared default, so only threads handed this instance can reach this
     * fragment's handler.
     */
    public EventBus eventBus;
    /**
     * Time in milliseconds of the last delete key that onKey acted on, used for its 200 ms
     * debounce.
     */
    private long mDelPressed;
    private boolean isFromDeepLink, isFromProfile, isFromSignUp, isFromProfilingCard, isFromReferralScreen;
    private int VERIFY_USER_ENTERED_OTP = 17;
    private Toolbar toolbar;
    private int UPDATE_USER_DETAILS = 19;
    /**
     * Argument key for the user's email or login input, passed to resetPassword when a code is
     * resent in the forgot-password flow.
     */
    private static String USER_INPUT = "USER_INPUT";
    private boolean isVerifyEmailUsingOtp = false;


    /**
     * Needs getView to be non-null, which is why it runs from onActivityCreated after
     * onCreateView. It registers a new bus on every call; onDestroyView unregisters it.
     */
    private void initViews() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        eventBus = new EventBus();
        eventBus.register(this);
        head = (TextView) getView().findViewById(R.id.header_dynamic_cards);
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        tvChangeNumber = (TextView) getView().findViewById(R.id.tv_change_number);
        tvResendOTP = (TextView) getView().findViewById(R.id.tv_resend_otp);
        tvYouWillRecieve = (TextView) getView().findViewById(R.id.tv_you_will_recieve);
        btnSubmit = (Button) getView().findViewById(R.id.btn_submit);
        etPin1 = (EditText) getView().findViewById(R.id.et_pin_1);
        etPin2 = (EditText) getView().findViewById(R.id.et_pin_2);
        etPin3 = (EditText) getView().findViewById(R.id.et_pin_3);
        etPin4 = (EditText) getView().findViewById(R.id.et_pin_4);
        etPin5 = (EditText) getView().findViewById(R.id.et_pin_5);
        etPin6 = (EditText) getView().findViewById(R.id.et_pin_6);
        LinearLayout llResendPhoneNumber = (LinearLayout) getView().findViewById(R.id.layout_change_no_resend);
        skipTextView = (TextView) getView().findViewById(R.id.skip_textview);
        head.setText(getString(R.string.enter_otp));

        // Waits 500 ms so the view is attached before focusing the first box and opening the
        // keyboard. If the fragment has detached by then, getActivity returns null and the
        // exception is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    etPin1.setFocusableInTouchMode(true);
                    etPin1.requestFocus();
                    InputMethodManager keyboard = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(etPin1, 0);
                } catch (Exception e) {

                }
            }
        }, 500);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // getSupportActionBar can return null, and the try ignores that case.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        toolbar.setBackgroundResource(R.color.toolbarPrimary);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
                try {
                    AnalyticsManager.sendAnalyticsEvent(getActivity(),
                            "OTP Popup", "Back Press", "OTP Submit Page");
                } catch (Exception ex) {
                }
            }
        });

        // Missing boolean arguments read as false, so a bundle built by push leaves email and
        // profiling-card modes off.
        isVerifyEmailUsingOtp = getArguments().getBoolean("verify_email_using_otp");
        isFromProfilingCard = getArguments().getBoolean("is_from_profiling_Card");
        // Forgot password takes precedence over email verification, and phone verification is the
        // fallback. The phone text uses the mobileNumber read in onCreateView, which is null when
        // no number was passed.
        if (getArguments().getBoolean(IS_FROM_FORGOT_PASSWORD)) {
            toolbar.setTitle(getString(R.string.verify_otp));
            tvChangeNumber.setText(R.string.change_number_email);
            tvYouWillRecieve.setText(getString(R.string.you_will_receive_an_OTP_on) + " " + getString(R.string.email_mobile));
        } else if(isVerifyEmailUsingOtp){
            toolbar.setTitle(getString(R.string.verify_email));
            tvYouWillRecieve.setText(getString(R.string.you_will_receive_an_OTP_on) + " "
                    + getArguments().getString(IntentConstants.EMAIL_ID));

        }else{
            toolbar.setTitle(getString(R.string.verify_phone));

            tvYouWillRecieve.setText(getString(R.string.you_will_receive_an_OTP_on) + " " + mobileNumber);
        }

        // Every box gets the same watcher and key listener. etPin6 has no next box, so the watcher
        // never moves focus away from it.
        etPin6.setOnKeyListener(this);
        etPin1.addTextChangedListener(this);
        etPin2.addTextChangedListener(this);
        etPin3.addTextChangedListener(this);
        etPin4.addTextChangedListener(this);
        etPin5.addTextChangedListener(this);
        etPin6.addTextChangedListener(this);
        etPin1.setOnKeyListener(this);
        etPin2.setOnKeyListener(this);
        etPin3.setOnKeyListener(this);
        etPin4.setOnKeyListener(this);
        etPin5.setOnKeyListener(this);

        // Email mode hides the change-number and resend row. The skip link opens the home screen
        // and finishes this activity.
        if(isVerifyEmailUsingOtp){
            llResendPhoneNumber.setVisibility(View.INVISIBLE);
            skipTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(getActivity(), NewHomeActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    getActivity().finish();
                }
            });
            try {
                // Reveal the skip option after five seconds
                new CountDownTimer(5000, 1000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        skipTextView.setVisibility(View.VISIBLE);
                    }
                }.start();
            } catch (Exception e) {
            }
        }

        // In the forgot-password flow this only goes back. Otherwise it pops this fragment and
        // opens the number-entry fragment, unless one with that tag already exists. The current
        // number and origin flags are carried over only when mobileNumber is non-empty.
        tvChangeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getArguments().getBoolean(IS_FROM_FORGOT_PASSWORD)) {
                    getActivity().onBackPressed();
                } else {
                    // popBackStack is queued rather than run at once, so the tag lookup below
                    // still sees the fragment manager's state before the pop.
                    getActivity().getSupportFragmentManager().popBackStack();
                    if (getActivity().getSupportFragmentManager().findFragmentByTag("OTPEnterNumberFragment") == null) {
                        Fragment fragment = new OTPEnterNumberFragment();
                        if (!TextUtils.isEmpty(mobileNumber)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile_number", mobileNumber);
                            bundle.putBoolean("is_from_deeplink", isFromDeepLink);
                            bundle.putBoolean("is_from_profile", isFromProfile);
                            bundle.putBoolean("is_from_referral_activity", isFromReferralScreen);
                            fragment.setArguments(bundle);
                        }
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                        fragmentTransaction.replace(R.id.content_container, fragment, "OTPEnterNumberFragment");
                        fragmentTransaction.addToBackStack("OTPEnterNumberFragment");
                        fragmentTransaction.commit();
                        try {
                            AnalyticsManager.sendAnalyticsEvent(getActivity(),
                                    "OTP Popup", "Change Phone Number", "OTP Submit Page");
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });

        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, an error dialog is shown instead. In the forgot-password flow the
                // host activity resends through resetPassword with the stored user input and a
                // fresh LoginParameters. In other flows a progress dialog is shown, SMS listening
                // restarts and a VERIFY_MOBILE_THREAD request starts; the handler later closes the
                // dialog. That request passes enteredOtp, which is null before any submit.
                if (NetworkCommon.IsConnected(getActivity())) {
                    if (getArguments().getBoolean(IS_FROM_FORGOT_PASSWORD)) {
                        NewLoginActivity.hideKeyboard(getActivity());
                        LoginParameters loginParameter = new LoginParameters();
                        ((LoginApiSelection) getActivity()).resetPassword(getArguments().getString(USER_INPUT), loginParameter);
                    } else {
                        dialog = new ProgressDialog(getActivity());
                        dialog.setMessage("Sending OTP");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        startSmsRetriever();
                        new ProfileThread(VERIFY_MOBILE_THREAD, mobileNumber,
                                getContext(), enteredOtp, eventBus, false,
                                false).start();
                        try {

                            AnalyticsManager.sendAnalyticsEvent(getActivity(),
                                    "OTP Popup", "Resend OTP", "OTP Submit Page");
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    UICommon.ShowDialog(getActivity(),
                            getString(R.string.error), getString(R.string.no_internet_connection));
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed box contents are joined and only the total length is checked. For
                // example, boxes "1","2","","4","5","6" give "12456", which has length 5 and
                // produces the toast.
                enteredOtp = etPin1.getText().toString().trim() +
                        etPin2.getText().toString().trim() +
                        etPin3.getText().toString().trim() +
                        etPin4.getText().toString().trim() +
                        etPin5.getText().toString().trim() +
                        etPin6.getText().toString().trim();
                if (enteredOtp.length() != 6) {
                    Toast.makeText(getActivity(), "Please enter a valid OTP", Toast.LENGTH_SHORT).show();
                } else {
                    // Forgot-password codes are verified by the host activity. Every other flow
                    // goes through updateUserDetailsAndVerified and the event bus.
                    if (getArguments().getBoolean(IS_FROM_FORGOT_PASSWORD)) {
                        ((LoginApiSelection) getActivity()).verifyOTP(enteredOtp);
                        NewLoginActivity.hideKeyboard(getActivity());
                    } else {
                        updateUserDetailsAndVerified(enteredOtp);
                    }
                }
            }
        });
    }

    /**
     * Builds the forgot-password variant with only the flag and the user input. onCreateView
     * therefore finds mobile_number and otp null and all origin flags false. A null
     * isFromForgotPasswordFlow throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void push(PushFragmentListener pushFragmentListener, Boolean isFromForgotPasswordFlow, String emailValue) {
        EnterOTPFragment fragment = new EnterOTPFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_FORGOT_PASSWORD, isFromForgotPasswordFlow);
        bundle.putString(USER_INPUT, emailValue);
        fragment.setArguments(bundle);
        pushFragmentListener.pushFragments(fragment, TAG, true, true, false, "");
    }

    /**
     * Starts Play services SMS retrieval so an incoming code can be read automatically. Both task
     * listeners are empty and any exception is swallowed, so failure is silent.
     */
    private void startSmsRetriever() {
        try {
            SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
            Task<Void> task = client.startSmsRetriever();

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                }
            });
        }catch (Exception e){

        }
    }

    /**
     * In email mode mobileNumber is replaced by the email argument before the thread starts. From
     * then on the success path and the follow-up update use the address. Any exception, such as a
     * detached activity, is swallowed and no dialog appears.
     */
    private void updateUserDetailsAndVerified(String enteredOtp) {
        try {
            if(isVerifyEmailUsingOtp){
                mobileNumber = getArguments().getString(IntentConstants.EMAIL_ID);
            }
            new ProfileThread(VERIFY_USER_ENTERED_OTP, mobileNumber,
                    getActivity(), enteredOtp, eventBus, false, isVerifyEmailUsingOtp).start();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.please_wait));
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Moves focus forward: the first box in order that has focus and holds exactly one character
     * passes focus to the next box. For example, typing "3" into etPin2 gives it length 1, so
     * focus moves to etPin3. A deletion leaves length 0 and focus does not move. Because setText
     * also triggers this watcher, filling the boxes in order while etPin1 is focused walks focus
     * along the boxes.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (etPin1.hasFocus() && etPin1.length() == 1) {
            etPin1.clearFocus();
            etPin2.requestFocus();
            etPin2.setCursorVisible(true);
        } else if (etPin2.hasFocus() && etPin2.length() == 1) {
            etPin2.clearFocus();
            etPin3.requestFocus();
            etPin3.setCursorVisible(true);
        } else if (etPin3.hasFocus() && etPin3.length() == 1) {
            etPin3.clearFocus();
            etPin4.requestFocus();
            etPin4.setCursorVisible(true);
        } else if (etPin4.hasFocus() && etPin4.length() == 1) {
            etPin4.clearFocus();
            etPin5.requestFocus();
            etPin5.setCursorVisible(true);
        } else if (etPin5.hasFocus() && etPin5.length() == 1) {
            etPin5.clearFocus();
            etPin6.requestFocus();
            etPin6.setCursorVisible(true);
        }
    }

    /**
     * The activity and view both exist at this point, which initViews depends on.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Unregistering stops the bus from holding or calling a fragment whose view is gone. A later
     * initViews registers a new bus.
     */
    @Override
    public void onDestroyView() {
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * The try swallows the NullPointerException thrown when no arguments were set; every field
     * then keeps its default. Missing keys give null strings and false booleans.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mobileNumber = getArguments().getString("mobile_number");
            otp = getArguments().getString("otp");
            isFromDeepLink = getArguments().getBoolean("is_from_deeplink", false);
            isFromProfile = getArguments().getBoolean("is_from_profile", false);
            isFromReferralScreen = getArguments().getBoolean("is_from_referral_activity", false);
            isFromSignUp = getArguments().getBoolean("is_from_sign_up", false);
        } catch (Exception e) {
        }

        return inflater.inflate(R.layout.fragment_enter_otp, container, false);
    }


    /**
     * Under EventBus's onEventMainThread convention this runs on the main thread. Only the resend
     * and verify action codes have branches, so UPDATE_USER_DETAILS results reach no branch and
     * are ignored.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getActionCode() == VERIFY_MOBILE_THREAD) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // A null forgotOtp only closes the dialog. "OT000" means the resend succeeded
                    // and the returned OTPMobile replaces otp. Any other code shows the server's
                    // responseMessage.
                    OTPForgotPwdResponseData forgotData = eventBusContext.forgotOtp;
                    if (forgotData != null) {
                        if (forgotData.errorCode.equals("OT000")) {
                            Toast.makeText(getActivity(), getString(R.string.new_otp_has_been_sent_on_your_mobile_number), Toast.LENGTH_SHORT).show();
                            otp = eventBusContext.forgotOtp.OTPMobile;
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(getActivity(), eventBusContext.forgotOtp.responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                }
            }

            if (eventBusContext.getActionCode() == VERIFY_USER_ENTERED_OTP) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                } catch (Exception ex) {
                }
                // A missing response returns after the dialog is already closed, with no toast.
                CommonResponse commonResponse = eventBusContext.commonResponse;
                if (commonResponse == null) {
                    return;
                }
                // On success the flags are checked in order: sign-up, then referral, then
                // profiling card, then the default verified screen. Sign-up returns result code 23
                // with the number and skips the profile update entirely.
                if (commonResponse.errorCode.equals("OT000")) {
                    try {
                        AnalyticsManager.sendAnalyticsEvent(getActivity(),
                                "OTP Popup", "Submit OTP", "Success |OTP Submit Page");
                    } catch (Exception ex) {
                    }

                    try {
                        if (isFromSignUp) {
                            Intent intent = new Intent();
                            intent.putExtra("mobile_number", mobileNumber);
                            getActivity().setResult(23, intent);
                            getActivity().finish();
                        } else {
                            try {
                                if(isVerifyEmailUsingOtp){
                                    // Marks the cached customer's email or phone as verified with
                                    // the value 1, using mobileNumber, which holds the email in
                                    // email mode.
                                    UserProfileData.getInstance().getUserData().getCustomer().setEmail(mobileNumber);
                                    UserProfileData.getInstance().getUserData().getCustomer().setEmailVerified(1);
                                }else {
                                    UserProfileData.getInstance().getUserData().getCustomer().setContact_num(mobileNumber);
                                    UserProfileData.getInstance().getUserData().getCustomer().setTelephoneVerified(1);
                                }

                                // The whole user data object is serialized with Gson and saved. If
                                // any step throws, the save is skipped but the follow-up thread
                                // and navigation still run.
                                String userProfileData = new Gson().toJson(UserProfileData.getInstance().getUserData());
                                UserDataWrapper.getInstance().saveProfile(userProfileData);
                            } catch (Exception ex) {
                            }
                            // Starts the follow-up update with the submitted code; as noted above,
                            // its result has no handler branch here.
                            new ProfileThread(UPDATE_USER_DETAILS, mobileNumber, getActivity(), enteredOtp, eventBus, false, false).start();
                            OTPActivity.hideKeyboard(getActivity());
                            // Referral callers receive RESULT_OK both as the result code and as
                            // the "result" extra, and then this activity closes.
                            if (isFromReferralScreen) {
                                Intent intent = new Intent();
                                intent.putExtra("result", Activity.RESULT_OK);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                if (isFromProfilingCard) {
                                    // A null name with POP_BACK_STACK_INCLUSIVE pops every
                                    // back-stack entry before the profiling activity opens.
                                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    Intent intent = new Intent(getActivity(), ProfilingInputCardActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("is_from_deeplink", isFromDeepLink);
                                    bundle.putBoolean("is_from_profile", isFromProfile);
                                    bundle.putBoolean("verify_email_using_otp", isVerifyEmailUsingOtp);
                                    OTPVerifiedFragment fragment = new OTPVerifiedFragment();
                                    fragment.setArguments(bundle);
                                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                                    // Email mode adds the verified fragment into frameLayout under
                                    // this class's TAG, leaving this fragment in place. Phone mode
                                    // replaces content_container. Both paths push the same
                                    // back-stack name.
                                    if(isVerifyEmailUsingOtp) {
                                        fragmentTransaction.add(R.id.frameLayout, fragment, EnterOTPFragment.TAG);
                                    }else{
                                        fragmentTransaction.replace(R.id.content_container, fragment, "OTPVerifiedFragment");
                                    }
                                    fragmentTransaction.addToBackStack("OTPVerifiedFragment");
                                    fragmentTransaction.commit();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // An exception during navigation returns here, which also skips the final
                        // dialog dismissal below.
                        return;
                    }
                } else {
                    // Any error code other than "OT000" counts as a wrong code, and this screen
                    // stays open for another try.
                    Toast.makeText(getActivity(), getString(R.string.wrong_otp_entered), Toast.LENGTH_SHORT).show();
                    try {
                        AnalyticsManager.sendAnalyticsEvent(getActivity(),
                                "OTP Popup", "Submit OTP", "Failed |OTP Submit Page");
                    } catch (Exception ex) {
                    }
                }
                // The dialog was already closed at the start of this branch, so this is a second,
                // guarded attempt.
                try {
                    if (dialog.isShowing() && dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Only the delete key is acted on, and the method always returns false. The box therefore
     * still handles the delete itself, so one press both clears the current box and steps focus
     * back.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete events that arrive within 200 ms of the last handled one are ignored. For
            // example, a key down at 1000 ms is handled, and its key up at 1080 ms falls inside
            // the 1200 ms window and is skipped, so one press moves back one box.
            if (mDelPressed + 200 > System.currentTimeMillis()) {
                return false;
            }
            mDelPressed = System.currentTimeMillis();
            // The 50 ms delay lets the delete act on the current box before focus leaves it.
            // etPin1 has no earlier box, so focus stays there.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    if (etPin6.hasFocus()) {
                        etPin5.requestFocus();
                    } else if (etPin5.hasFocus()) {
                        etPin4.requestFocus();
                    } else if (etPin4.hasFocus()) {
                        etPin3.requestFocus();
                    } else if (etPin3.hasFocus()) {
                        etPin2.requestFocus();
                    } else if (etPin2.hasFocus()) {
                        etPin1.requestFocus();
                    }
                }
            }, 50);
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records the screen in analytics on every start, including returns from other screens.
        try {
            AnalyticsManager.AddTrackEvent(getActivity(),
                    "OTP Submit Page");
        } catch (Exception ex) {
        }
    }

    /**
     * Accepts only a six-character code. It fills the boxes one character each and then submits
     * through the same click handler as manual entry. If it is called before initViews, the box
     * fields are null and the exception is swallowed.
     */
    public void receiveAutoReadOTP(String otpCode){
        try {
            if(!TextUtils.isEmpty(otpCode) && otpCode.length()==6){
                etPin1.setText(String.valueOf(otpCode.charAt(0)));
                etPin2.setText(String.valueOf(otpCode.charAt(1)));
                etPin3.setText(String.valueOf(otpCode.charAt(2)));
                etPin4.setText(String.valueOf(otpCode.charAt(3)));
                etPin5.setText(String.valueOf(otpCode.charAt(4)));
                etPin6.setText(String.valueOf(otpCode.charAt(5)));
                btnSubmit.performClick();
            }
        }catch (Exception ex){

        }
    }
}
