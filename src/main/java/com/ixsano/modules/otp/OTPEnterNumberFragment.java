/*
 * Collects a 10-digit mobile number, asks the server to send an OTP to it, and on success moves to
 * EnterOTPFragment. onCreateView reads the launch flags and any preset number from the arguments,
 * then onActivityCreated calls initViews, which needs the inflated view. The verify button checks
 * the number and calls sendOTP, which shows a progress dialog, starts the SMS Retriever and runs a
 * ProfileThread. The thread posts its result to this fragment's own EventBus, and
 * onEventMainThread dismisses the dialog and either navigates or shows the server message.
 */
package com.ixsano.modules.otp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;

import de.greenrobot.event.EventBus;

public class OTPEnterNumberFragment extends Fragment{

    public EditText etPhoneNumber;
    public Button btnVerifyNow;
    /**
     * Stays empty here; ProfileThread reads it only for its entered-OTP request type, so the
     * send-OTP request does not use it.
     */
    private String enteredOtp = "";
    /**
     * A private bus instance, not the default one, so only threads handed this instance (as
     * sendOTP does) can reach onEventMainThread.
     */
    private EventBus eventBus;
    /**
     * Created in sendOTP and dismissed in both result branches of onEventMainThread.
     */
    private ProgressDialog dialog;
    private boolean isFromProfile = false;
    private boolean isFromReferralScreen = false;
    private boolean isFromDeepLink = false;
    public TextView head;
    public Toolbar toolbar;
    public String phoneNumber;
    private String userNumber="";

    /**
     * Must equal ProfileThread's VERIFY_MOBILE_THREAD (13), because onEventMainThread ignores
     * events with any other action code.
     */
    private static final int VERIFY_MOBILE_THREAD = 13;

    /**
     * Loads the profile into the UserProfileData singleton if it is not there yet, then copies the
     * customer's contact number; any exception leaves userNumber as "".
     */
    private void getUserMobileNumber() {
        UserData userData;
        try{
            if (UserProfileData.getInstance().getUserData() == null) {
                UserDataWrapper.getInstance().getProfile();
            }
            userData = UserProfileData.getInstance().getUserData();
            if(userData != null && userData.getCustomer() != null)
                userNumber=userData.getCustomer().getContact_num();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Uses getView(), so it has to run after onCreateView has returned the layout, which is why
     * onActivityCreated calls it.
     */
    private void initViews(){

        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            eventBus = new EventBus();
            eventBus.register(this);

            head=(TextView)getView().findViewById(R.id.header_dynamic_cards);
            toolbar=(Toolbar)getView().findViewById(R.id.toolbar);
            etPhoneNumber = (EditText)getView().findViewById(R.id.et_phone_number);
            btnVerifyNow = (Button)getView().findViewById(R.id.btn_verify_now);

            etPhoneNumber.setText(phoneNumber);

            if(isFromReferralScreen || isFromDeepLink) {
                getUserMobileNumber();
                // For referral and deep-link launches the stored profile number replaces the
                // argument number, but only when it is non-empty and not the literal "9999999999";
                // otherwise the argument value stays.
                if(!"".equals(userNumber) && !"9999999999".equals(userNumber)) {
                    etPhoneNumber.setText(userNumber);
                }
            }

            etPhoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    int message = etPhoneNumber.length();

                    // After each edit, a field holding just "0" is cleared, so a zero cannot be
                    // typed as the first digit: typing "0" leaves it empty, while "98" is kept. A
                    // longer pasted value starting with "0" is not caught here but by the verify
                    // button's check.
                    if(message==1)
                    {
                        if(etPhoneNumber.getText().toString().trim().equalsIgnoreCase("0"))
                            etPhoneNumber.setText("");
                    }

                }
            });

            //set cursor to edit text
            etPhoneNumber.setFocusableInTouchMode(true);
            etPhoneNumber.requestFocus();
            // The keyboard is requested 500 ms after focus is taken; an exception at that point,
            // for example when the fragment is no longer attached, is ignored.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.showSoftInput(etPhoneNumber, 0);
                    } catch (Exception e) {
                    }
                }
            }, 500);
        }
        catch (Exception e)
        {
        }

        // Runs outside the try block, so it depends on the view lookups above having assigned head
        // and toolbar.
        head.setText(getString(R.string.enter_primary_phone_number));
        toolbar.setTitle(getString(R.string.verify_phone));

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception e)
        {
        }

        toolbar.setBackgroundResource(R.color.toolbarPrimary);
        // Up navigation hands back to the activity's own back handling, then logs the back press.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

                try {
                    AnalyticsManager.sendAnalyticsEvent(getActivity(),
                            "OTP Popup",
                            "Back Press",
                            "Mobile Form Page");
                }
                catch (Exception e){

                }
            }
        });


        btnVerifyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(View v) {
                // Counts the raw, untrimmed text: 9 or 11 characters show a toast and return
                // before any request is made.
                if(etPhoneNumber.length() != 10) {
                    Toast.makeText(getActivity(),getString(R.string.enter_10_digit_phone_number),Toast.LENGTH_SHORT).show();
                    return;
                }

                // Takes the first character of the trimmed text, which is safe to read because the
                // length was already checked to be 10.
                String phoneStart = String.valueOf(etPhoneNumber.getText().toString().trim().charAt(0));

                if(phoneStart.equalsIgnoreCase("0"))
                {
                    Toast.makeText(getActivity(), getString(R.string.invalid_mobile_number), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The analytics event below is sent after sendOTP whether or not the device was
                // online.
                sendOTP();

                try{
                    AnalyticsManager.sendAnalyticsEvent(getActivity(),
                            "OTP Popup",
                            "Mobile Verify Intent",
                            "TRUE |Mobile Form Page");
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    /**
     * Starts the Play Services SMS Retriever before the request goes out, so a matching OTP SMS
     * can be picked up; the outcome of the start task is not used and exceptions are ignored.
     */
    private void startSmsRetriever() {
        try {
            // Get an instance of SmsRetrieverClient, used to start listening for a matching
            // SMS message.
            SmsRetrieverClient client = SmsRetriever.getClient(getActivity());

            // Starts SmsRetriever, which waits for a matching SMS message.
            Task<Void> task = client.startSmsRetriever();

            // Success and failure of the start Task are not acted upon.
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
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // If there are no arguments the exception is caught, the flags keep their false
            // defaults and phoneNumber stays null.
            isFromDeepLink = getArguments().getBoolean("is_from_deeplink", false);
            isFromReferralScreen = getArguments().getBoolean("is_from_referral_activity", false);
            isFromProfile = getArguments().getBoolean("is_from_profile", false);
            phoneNumber=getArguments().getString("mobile_number","");
        }
        catch (Exception e)
        {
        }
        return inflater.inflate(R.layout.fragment_otp_enter_number, container, false);
    }

    @Override
    public void onDestroyView() {
        // eventBus is null when initViews failed before creating it, hence the check before
        // unregistering.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread, so the dialog, the toast and the fragment
     * transaction all run on the UI thread even though the thread posts from the background. A
     * null forgotOtp, as the thread posts when its request throws, matches neither branch.
     */
    public void onEventMainThread(EventBusContext event) {
        try {
            if (event.getActionCode() == VERIFY_MOBILE_THREAD) {
                if (event.forgotOtp != null) {
                    // Only the error code "OT000" moves on; the launch flags plus the telephone
                    // and OTPMobile values returned by the server are passed on to
                    // EnterOTPFragment.
                    if (event.forgotOtp.errorCode.equals("OT000")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_from_deeplink", isFromDeepLink);
                        bundle.putBoolean("is_from_profile", isFromProfile);
                        bundle.putBoolean("is_from_referral_activity", isFromReferralScreen);
                        bundle.putString("mobile_number", event.forgotOtp.telephone);
                        bundle.putString("otp", event.forgotOtp.OTPMobile);

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        Fragment enterOTPFragment = new EnterOTPFragment();
                        enterOTPFragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                        fragmentTransaction.replace(R.id.content_container, enterOTPFragment, "EnterOTPFragment");
                        // Added to the back stack so that back from the OTP screen returns to this
                        // number screen.
                        fragmentTransaction.addToBackStack("EnterOTPFragment");

                        // The event can arrive after the activity has saved its state, where a
                        // plain commit would throw IllegalStateException.
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Any other code shows the server's responseMessage, leaving the user on
                        // this screen to retry.
                        Toast.makeText(getActivity(), event.forgotOtp.responseMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        catch (Exception e){
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            AnalyticsManager.AddTrackEvent(getActivity(), "Mobile Form Page");
        } catch (Exception e) {
        }
    }

    public void sendOTP() {

        // When offline, only an error dialog is shown, and no progress dialog or thread is
        // started.
        if(NetworkCommon.IsConnected(getActivity())) {

            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Sending OTP");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            startSmsRetriever();

            // isSignUp is false, so the thread takes the verifyUserForProfile path; passing
            // eventBus routes its result back to onEventMainThread.
            ProfileThread thread = new ProfileThread(VERIFY_MOBILE_THREAD, etPhoneNumber.getText().toString().trim(), getContext(), enteredOtp,
                   eventBus, false, false);
            thread.start();


        }
        else
        {
            UICommon.ShowDialog(getActivity(), getString(R.string.error), getString(R.string.no_internet_connection));
        }
    }
}
