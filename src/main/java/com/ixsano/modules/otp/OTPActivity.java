/*
 * Runs the flow that verifies the user's mobile number with a one-time password. onCreate reads
 * the launch flags from the intent. A sign-up launch sends the OTP at once. Any other launch goes
 * through handleIntent, which picks onboarding, login, the verify popup or a fragment, based on
 * those flags and the profile's telephone-verified value. sendOTP starts the SMS Retriever, shows
 * a progress dialog and starts a ProfileThread that is given this activity's private EventBus;
 * onEventMainThread then swaps in EnterOTPFragment or reports the response. Both broadcast
 * receivers are registered in onResume and removed in onStop, and onBackPressed's result depends
 * on the same launch flags.
 */
package com.ixsano.modules.otp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.LocaleHelper;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Registers the custom-scheme and https forms of the same path, each with and without a trailing
 * slash, so all four URIs open this activity.
 */
@DeepLink({"inapp://exampleapp.example/verifymobile", "inapp://exampleapp.example/verifymobile/",
        "https://exampleapp.example/verifymobile", "https://exampleapp.example/verifymobile/"})
public class OTPActivity extends AppCompatActivity {

    // Action code handed to ProfileThread and matched in onEventMainThread's switch; events
    // carrying any other code are ignored there.
    private static final int VERIFY_MOBILE_THREAD = 13;
    // Result code returned to a profile-launched caller when back is pressed after the number is
    // already verified.
    private static final int verifiedCallback = 23;
    // A private bus built in onCreate, not the default instance, so onEventMainThread only
    // receives events posted on this object, such as by the ProfileThread that sendOTP passes it
    // to.
    private EventBus eventBus;
    // Created anew by each sendOTP call and stays null until the first one; onEventMainThread
    // dismisses it.
    private ProgressDialog dialog;
    private OTPReceiver otpReceiver;
    private SmsReceiver smsReceiver;
    // Overwritten in onCreate by the "user_number" extra, which may be null, and by
    // getUserMobileNumber from the cached profile.
    private String userNumber = "";
    // Set to true only by showOTPDialogPopup when a usable number is found, and never reset; it
    // decides whether Verify sends the OTP or opens the number-entry fragment.
    private boolean isNumberAvailable = false;
    // A userNumber equal to this value is handled like an empty one in showOTPDialogPopup, so the
    // number row stays hidden.
    private String defaultNumber = "9999999999";
    private String enteredOtp = "";
    private boolean isFromProfile = false;
    private boolean isfromReferralActivity = false;
    private boolean isFromDeepLink = false;
    // Kept so showOTPDialogPopup can skip building a second popup while one is showing, and so the
    // event handler and onBackPressed can check and dismiss it.
    public AlertDialog otpDialog;
    // Boxed so that null means the profile value was never read; only the value 1 counts as
    // verified in the checks below.
    private Integer isUserVerified;
    private boolean isFromSignUp;
    /**
     * To get the mobile number of user
     * Try to get from userProfileData else fetchProfile and read UserProfileData again
     */

    private void getUserMobileNumber() {

        // If the profile cache is empty, asks UserDataWrapper to load the profile and then reads
        // the cache again; if it is still empty, or anything throws, userNumber keeps its previous
        // value.
        try {
            if (UserProfileData.getInstance().getUserData() == null) {
                UserDataWrapper.getInstance().getProfile();
            }
            UserData tempUserData = UserProfileData.getInstance().getUserData();

            // Both the user data and its customer object must be present before the contact number
            // is read.
            if(tempUserData != null && tempUserData.getCustomer() != null) {
                userNumber = tempUserData.getCustomer().getContact_num();
            }
        } catch (Exception e) {
        }
    }

    // The context must be an Activity, because its focused view supplies the window token; a
    // failed cast is caught, and with no focused view nothing happens.
    public static void hideKeyboard(Context context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = ((Activity) context).getCurrentFocus();
            if (v == null)
                return;

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    // Listens for the Play services SMS_RETRIEVED_ACTION broadcast; onResume calls this only while
    // smsReceiver is null, so the receiver is never registered twice.
    private void registerSMSReceiver() {
        IntentFilter smsIntentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        smsReceiver = new SmsReceiver();
        registerReceiver(smsReceiver, smsIntentFilter);
    }

    // Only works when a network connection is present; otherwise the user sees the no-internet
    // dialog and no request is made.
    private void sendOTP() {
        try {
            if (NetworkCommon.IsConnected(this)) {
                try {
                    // The retriever is started before the request so that it is already listening
                    // when a matching SMS arrives; if it fails to start, the request still goes
                    // ahead.
                    startSmsRetriever();
                } catch (Exception e) {

                }
                // Cannot be closed by an outside touch, so it stays up until onEventMainThread
                // dismisses it.
                dialog = new ProgressDialog(this);
                dialog.setMessage("Sending OTP");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Sends the action code, the number, the entered OTP and the shared bus, so the
                // response comes back to onEventMainThread on this activity's bus.
                new ProfileThread(VERIFY_MOBILE_THREAD, userNumber, this, enteredOtp, eventBus, isFromSignUp, false).start();
            } else {
                UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {

        }
    }

    // Builds the verify-phone popup from dialog_otp and connects its three actions. Change Number
    // and Verify both open OTPEnterNumberFragment, Verify only when there is no usable number.
    // Later closes the activity.
    private void showOTPDialogPopup() {
        try {
            final View dialogView = getLayoutInflater().inflate(R.layout.dialog_otp, null);

            final TextView phoneNumberView = (TextView) dialogView.findViewById(R.id.tv_phone_number);
            final TextView changeNumberView = (TextView) dialogView.findViewById(R.id.tv_change_number);
            final Button verifyButton = (Button) dialogView.findViewById(R.id.btn_verify_now);
            final TextView mLaterButton = (TextView) dialogView.findViewById(R.id.tv_ask_me_later);
            final TextView mDialogHeader = (TextView) dialogView.findViewById(R.id.header_dynamic_cards);

            mDialogHeader.setText(getString(R.string.verify_phone));

            // Example: if userNumber is "" the number and change-number views keep their layout
            // visibility and isNumberAvailable stays false, so Verify opens the number-entry
            // fragment instead of sending.
            if (userNumber != null && !userNumber.isEmpty() && !userNumber.equals(defaultNumber)) {
                isNumberAvailable = true;
                phoneNumberView.setVisibility(View.VISIBLE);
                changeNumberView.setVisibility(View.VISIBLE);
                phoneNumberView.setText(userNumber);
            }

            // Exit if the otpDialog is already showing
            if(otpDialog != null && otpDialog.isShowing()) {
                // The number check above has already run, so isNumberAvailable may have become
                // true even when no new popup is built.
                return;
            }

            otpDialog = new AlertDialog.Builder(this).create();
            otpDialog.setView(dialogView);
            // Neither an outside touch nor back closes the popup; only its own buttons or the code
            // below dismiss it.
            otpDialog.setCanceledOnTouchOutside(false);
            otpDialog.setCancelable(false);

            changeNumberView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Passes the number currently shown in the popup as
                                                        // "mobile_number" so the entry fragment can prefill
                                                        // it.
                                                        final Bundle args = new Bundle();
                                                        String userPhoneNumber = phoneNumberView.getText().toString().trim();
                                                        args.putString("mobile_number", userPhoneNumber);
                                                        OTPEnterNumberFragment mOTPEnterNumberFragment = new OTPEnterNumberFragment();
                                                        mOTPEnterNumberFragment.setArguments(args);
                                                        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();

                                                        fragmentManager.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                                                                R.anim.in_from_left, R.anim.out_to_right);
                                                        // Replaces whatever is in content_container and
                                                        // records a back-stack entry, which onBackPressed
                                                        // later counts to decide whether to finish or reshow
                                                        // the popup.
                                                        fragmentManager.replace(R.id.content_container, mOTPEnterNumberFragment,
                                                                "OTPEnterNumberFragment");
                                                        fragmentManager.addToBackStack("OTPEnterNumberFragment");
                                                        fragmentManager.commit();

                                                        // The popup is dismissed after the commit so the
                                                        // fragment is shown underneath it.
                                                        if (otpDialog.isShowing()) {
                                                            AppCompatDialog tempOTPDialog = otpDialog;
                                                            if (tempOTPDialog != null) {
                                                                tempOTPDialog.dismiss();
                                                            }
                                                        }
                                                        try {
                                                            AnalyticsManager.sendAnalyticsEvent( OTPActivity.this, "OTP Popup", "Change Phone Number", "Mobile Verify Intent Page");
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }

            );

            verifyButton.setOnClickListener(new View.OnClickListener() {
                                                @RequiresApi(api = Build.VERSION_CODES.M)
                                                @Override
                                                public void onClick(View v) {
                                                    // With a known number the OTP goes straight to that
                                                    // number; otherwise the user must enter one first.
                                                    if (isNumberAvailable) {
                                                        sendOTP();
                                                        try {
                                                            AnalyticsManager.sendAnalyticsEvent( OTPActivity.this, "OTP Popup", "Mobile Verify Intent", "TRUE |Mobile Verify Intent Page");
                                                        } catch (Exception e) {

                                                        }
                                                    } else {
                                                        // Unlike the Change Number path, this fragment gets
                                                        // no arguments, so it opens with no number filled
                                                        // in.
                                                        OTPEnterNumberFragment mOTPEnterNumberFragment = new OTPEnterNumberFragment();
                                                        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                                                        fragmentManager.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                                                                R.anim.in_from_left, R.anim.out_to_right);
                                                        fragmentManager.replace(R.id.content_container, mOTPEnterNumberFragment,
                                                                "OTPEnterNumberFragment");
                                                        fragmentManager.addToBackStack("OTPEnterNumberFragment");
                                                        fragmentManager.commit();
                                                        if (otpDialog.isShowing()) {
                                                            AppCompatDialog tempOTPDialog = otpDialog;
                                                            if (tempOTPDialog != null) {
                                                                tempOTPDialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                }
                                            }

            );

            // Closes the popup and finishes without calling setResult, so the caller gets the
            // default cancelled result.
            mLaterButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (otpDialog.isShowing()) {
                                                        AppCompatDialog tempOTPDialog = otpDialog;
                                                        if (tempOTPDialog != null) {
                                                            tempOTPDialog.dismiss();
                                                        }
                                                    }
                                                    finish();
                                                    try {
                                                        AnalyticsManager.sendAnalyticsEvent( OTPActivity.this, "OTP Popup", "Mobile Verify Intent", AnalyticsConstants.LATER);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }

            );
            otpDialog.show();
        } catch (Exception e) {
        }
    }

    // Both listeners are empty, so whether the retriever started is never reported; a matching
    // message shows up only as a broadcast to smsReceiver.
    private void startSmsRetriever() {
        try {
            // Get an instance of SmsRetrieverClient, used to start listening for a matching
            // SMS message.
            SmsRetrieverClient client = SmsRetriever.getClient(this);

            // Starts SmsRetriever; a matching SMS message will be sent via a Broadcast Intent with
            // action SmsRetriever#SMS_RETRIEVED_ACTION.
            Task<Void> task = client.startSmsRetriever();

            // Listen for success/failure of the start Task.
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Successfully started retriever, expect broadcast intent
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Failed to start retriever
                }
            });
        } catch (Exception e) {
        }
    }

    // Clearing the field lets onResume register a fresh receiver after the next onStop/onResume
    // cycle.
    private void unregisterSMSReceiver() {
        if (smsReceiver != null) {
            this.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    // The base context is passed through LocaleHelper.onAttach first, so resources loaded by this
    // activity come from the context it returns.
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    // Returns the first visible fragment in the fragment manager's list order, or null when none
    // is visible or the lookup throws.
    public Fragment getVisibleFragment() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        } catch (Exception e) {
        }
        return null;
    }

    // Routing order: onboarding first, then login, then the non-deep-link cases (profile,
    // referral, popup), and last the deep-link case, which checks whether the telephone is already
    // verified.
    public void handleIntent(){
        try {
            // Filled in first so that sendOTP and the popup both see the number from the profile.
            getUserMobileNumber();
            if (!AccountCommon.isOnboardingComplete()) {
                startActivity(new Intent(this, OnboardingActivity.class));
                // Finishes so that back from onboarding does not return to this screen.
                this.finish();
            }else if(!AccountCommon.IsLoggedIn(this)){
                startActivity(new Intent(this, NewLoginActivity.class));
                this.finish();
            }else if(isFromDeepLink == false){
                if(isFromProfile){
                    // A profile launch skips the popup and sends the OTP at once to the current
                    // userNumber.
                    sendOTP();
                }else if(isfromReferralActivity) {
                    // The referral flag is passed on so the number-entry fragment knows how it was
                    // opened.
                    final Bundle args = new Bundle();
                    args.putBoolean("is_from_referral_activity",isfromReferralActivity);
                    OTPEnterNumberFragment mOTPEnterNumberFragment = new OTPEnterNumberFragment();
                    mOTPEnterNumberFragment.setArguments(args);
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();

                    fragmentManager.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                            R.anim.in_from_left, R.anim.out_to_right);
                    fragmentManager.replace(R.id.content_container, mOTPEnterNumberFragment,
                            "OTPEnterNumberFragment");
                    fragmentManager.addToBackStack("OTPEnterNumberFragment");
                    fragmentManager.commit();
                }else {
                    showOTPDialogPopup();
                }
            }else {

                // Reads the verified flag the same way getUserMobileNumber reads the number,
                // fetching the profile first if the cache is empty.
                try {
                    if (UserProfileData.getInstance().getUserData() == null) {
                        UserDataWrapper.getInstance().getProfile();
                    }
                    UserData tempUserData = UserProfileData.getInstance().getUserData();

                    if (tempUserData != null && tempUserData.getCustomer() != null) {
                        isUserVerified = tempUserData.getCustomer().getTelephoneVerified();
                    }
                } catch (Exception e) { }

                // Example: a deep link for a user whose telephone-verified value is 1 shows
                // OTPVerifiedFragment; a value of 0 or null opens number entry instead.
                if (isUserVerified != null && isUserVerified == 1) {
                    final Bundle args = new Bundle();
                    args.putBoolean("is_from_deeplink",isFromDeepLink);
                    OTPVerifiedFragment mOTPVerifiedFragment = new OTPVerifiedFragment();
                    mOTPVerifiedFragment.setArguments(args);
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                            R.anim.in_from_left, R.anim.out_to_right);
                    fragmentManager.replace(R.id.content_container, mOTPVerifiedFragment,
                            "OTPVerifiedFragment");
                    fragmentManager.addToBackStack("OTPVerifiedFragment");
                    fragmentManager.commit();
                } else {
                    final Bundle args = new Bundle();
                    args.putBoolean("is_from_deeplink",isFromDeepLink);
                    // this is to check whether the code is from link
                    OTPEnterNumberFragment mOTPEnterNumberFragment = new OTPEnterNumberFragment();
                    mOTPEnterNumberFragment.setArguments(args);
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();

                    fragmentManager.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                            R.anim.in_from_left, R.anim.out_to_right);
                    fragmentManager.replace(R.id.content_container, mOTPEnterNumberFragment,
                            "OTPEnterNumberFragment");
                    fragmentManager.addToBackStack("OTPEnterNumberFragment");
                    fragmentManager.commit();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Sign-up: after the normal back step, the whole back stack is cleared and the activity
        // ends, whichever fragment was showing.
        if(isFromSignUp){
            super.onBackPressed();
            this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            this.finish();
        }else {
            // get latest value of isUserVerified
            try {

                // The verified flag is reread here because an OTP may have been confirmed since
                // handleIntent read it.
                if (UserProfileData.getInstance().getUserData() == null) {
                    UserDataWrapper.getInstance().getProfile();
                }
                UserData tempUserData = UserProfileData.getInstance().getUserData();

                if (tempUserData != null && tempUserData.getCustomer() != null) {
                    isUserVerified = tempUserData.getCustomer().getTelephoneVerified();
                }
                // handle back button pressed if link is external
                if (isFromDeepLink) {
                    // With only one entry left, popping it would leave an empty container, so the
                    // activity finishes instead.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1)
                        finish();
                    else
                        super.onBackPressed();
                }
            } catch (Exception e) {

            }
            try {
                // Referral: leaving from the last entry returns RESULT_CANCELED with an empty
                // intent to the caller.
                if (isfromReferralActivity) {
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    try {
                        if (isFromProfile) {
                            // A profile launch that sent the OTP directly may still have no
                            // entries, such as when the request failed, so zero entries means
                            // finish.
                            if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                                finish();
                            else
                                super.onBackPressed();
                        }
                    } catch (Exception e) {

                    }
                }

                // Once verified, every non-sign-up launch finishes here; only a profile launch
                // also gets the verifiedCallback result code.
                if (isUserVerified != null && isUserVerified == 1) {
                    if (isFromProfile) {
                        setResult(verifiedCallback);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    // A plain launch (no deep link, referral or profile flag) pops one fragment.
                    // Example: back from the number-entry fragment opened by the popup leaves zero
                    // entries, so the hidden popup is shown again.
                    if (!isFromDeepLink && !isfromReferralActivity && !isFromProfile)
                        super.onBackPressed();
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        if (otpDialog != null && !otpDialog.isShowing())
                            showOTPDialogPopup();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // The bus is registered before any sendOTP call below, so the response event has a
        // receiver.
        eventBus = new EventBus();
        eventBus.register(this);

        Intent intent = getIntent();
        isfromReferralActivity = intent.getBooleanExtra("is_from_referral_activity", false);
        isFromProfile = intent.getBooleanExtra("is_from_profile", false);
        isFromDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);
        isFromSignUp = intent.getBooleanExtra("is_from_sign_up", false);
        // May be null when the extra is missing; the sign-up branch then falls back to the profile
        // number.
        userNumber = intent.getStringExtra("user_number");
        // Sign-up launches bypass handleIntent's onboarding and login checks and send the OTP
        // right away.
        if(isFromSignUp){
            if(userNumber == null || userNumber.equalsIgnoreCase("")) {
                getUserMobileNumber();
            }
            sendOTP();
        }else {
            handleIntent();
        }
    }

    // greenrobot EventBus delivers methods with this name on the main thread, so the fragment
    // transactions and toasts here run on the UI thread.
    public void onEventMainThread(EventBusContext type) {
        try {
            switch (type.getActionCode()) {
                case VERIFY_MOBILE_THREAD:
                    if (type.forgotOtp != null) {
                        // On error code "OT000" the response's telephone and OTPMobile values,
                        // along with both flags, go to EnterOTPFragment, and the progress dialog
                        // and popup are closed.
                        if (type.forgotOtp.errorCode.equals("OT000")) {
                            final Bundle args = new Bundle();
                            args.putString("mobile_number", type.forgotOtp.telephone);
                            args.putBoolean("is_from_profile",isFromProfile);
                            args.putBoolean("is_from_sign_up", isFromSignUp);
                            args.putString("otp", type.forgotOtp.OTPMobile);
                            EnterOTPFragment mEnterOTPFragment = new EnterOTPFragment();
                            mEnterOTPFragment.setArguments(args);
                            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                            fragmentManager.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                                    R.anim.in_from_left, R.anim.out_to_right);
                            fragmentManager.replace(R.id.content_container, mEnterOTPFragment,
                                    "EnterOTPFragment");
                            fragmentManager.addToBackStack("EnterOTPFragment");
                            fragmentManager.commit();
                            if (dialog.isShowing()) {
                                ProgressDialog tempDialog = dialog;
                                if (tempDialog != null) {
                                    tempDialog.dismiss();
                                }
                            }
                            if (otpDialog != null && otpDialog.isShowing()) {
                                otpDialog.dismiss();
                            }
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(this, "" + type.forgotOtp.responseMessage, Toast.LENGTH_SHORT).show();
                            if(isFromProfile){
                                finish();
                            }
                        }
                    } else {
                        // With no forgotOtp payload at all, the activity closes after showing the
                        // generic error toast.
                        if (dialog.isShowing()) {
                            ProgressDialog tempDialog = dialog;
                            if (tempDialog != null) {
                                tempDialog.dismiss();
                            }
                        }
                        finish();
                        Toast.makeText(this, getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {

        // register sms receiver

        try {
            // Each receiver is registered only if its field is null, so repeated resumes without a
            // stop do not register it twice.
            if (smsReceiver == null)
                registerSMSReceiver();
            if (otpReceiver == null)
                registerReceiver();
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Records a page view each time the activity becomes visible, including after
            // returning from the background.
            AnalyticsManager.AddTrackEvent( this, "Mobile Verify Intent Page");
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        try {
            // unregister sms receiver
            unregisterSMSReceiver();
            // Both receivers are removed in the same stop step; since registration happens in
            // onResume, no broadcast is handled while the activity is stopped.
            unregisterReceiver();
        } catch (Exception e) {
        }

        super.onStop();
    }

    // This no-argument overload stands beside Activity's registerReceiver methods; inside it, the
    // two-argument framework call does the registration for the custom action.
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("my.action.string");
        otpReceiver = new OTPReceiver();
        registerReceiver(otpReceiver, intentFilter);
    }

    // A no-argument overload next to Activity's unregisterReceiver; it calls the framework method
    // only when a receiver is held, so a second call does nothing.
    public void unregisterReceiver() {
        if (otpReceiver != null) {
            this.unregisterReceiver(otpReceiver);
            otpReceiver = null;
        }
    }

    // An inner class so it can call getVisibleFragment on this activity; an OTP arriving while
    // EnterOTPFragment is not the visible fragment is dropped.
    public class OTPReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    if (action != null && action.equalsIgnoreCase("my.action.string")) {
                        Bundle bundle = intent.getExtras();
                        // An intent with no extras makes bundle null; the call then throws and the
                        // catch below swallows it.
                        String otp = bundle.getString(IntentConstants.AUTO_READ_OTP);
                        if (getVisibleFragment() instanceof EnterOTPFragment)
                            ((EnterOTPFragment) getVisibleFragment()).receiveAutoReadOTP(otp);
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
