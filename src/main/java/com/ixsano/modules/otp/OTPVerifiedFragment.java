/*
 * Shows the confirmation screen once a phone number or an email has been verified through an OTP,
 * and decides where each action leads based on how the flow was started. onCreateView reads the
 * profile, deep-link and email flags from the arguments, and onActivityCreated then wires the
 * toolbar, the profile link and the home button and plays the tick animation. Launches from the
 * profile return result code 23 to the calling activity. Deep-link launches open activities
 * directly, and other launches return result code 66.
 */
package com.ixsano.modules.otp;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.profile.NewProfileActivity;

public class OTPVerifiedFragment extends Fragment {

    public TextView tvGoToProfile;
    public Button btnHome;

    public Toolbar toolbar;
    private View view;
    private boolean isFromProfile;
    private boolean isFromDeepLink = false;
    private boolean isEmailVerifyUsingOtp;
    private ImageView tickImage;

    private TextView txtVerifyNumber;
    private TextView txtVerifyNumberChange;
    /**
     * Result code returned to the caller when the flow was started from the profile screen.
     */
    private static final int verifiedCallback = 23;
    /**
     * Result code returned to callers that were neither the profile nor a deep link, so that they
     * can handle going home themselves.
     */
    private static final int verifiedCallbackForHome = 66;
    private void initViews(){
        try {
            // Hides any keyboard left open by the earlier OTP entry screen.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
            tvGoToProfile = (TextView) getView().findViewById(R.id.tv_go_to_profile);
            btnHome = (Button) getView().findViewById(R.id.btn_home);
            tickImage = (ImageView) getView().findViewById(R.id.verifiedOtp);
            txtVerifyNumber = (TextView) getView().findViewById(R.id.verify_string);
            txtVerifyNumberChange = (TextView) getView().findViewById(R.id.verify_string_change);

            toolbar.setTitle(getString(R.string.verify_phone));

            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

            try {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            catch (Exception e)
            {
            }
            // The layout's default texts are about the phone number; the email flag swaps them for
            // the email wording.
            if(isEmailVerifyUsingOtp) {
                txtVerifyNumber.setText(getString(R.string.your_email_is_verified));
                txtVerifyNumberChange.setText(getString(R.string.you_can_change_your_email_from_profile));
            }
            toolbar.setBackgroundResource(R.color.toolbarPrimary);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Back from the profile returns code 23; from a deep link it just finishes,
                    // since there is no caller expecting a result; otherwise it returns code 66.
                    if(isFromProfile) {
                        getActivity().setResult(verifiedCallback);
                        getActivity().finish();
                    }
                    else{
                        if(isFromDeepLink) {
                            getActivity().finish();
                        }
                        else{
                            getActivity().setResult(verifiedCallbackForHome);
                            getActivity().finish();
                        }
                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(getActivity(),
                                "OTP Popup",
                                "Back Press",
                                "OTP Successfull Submission Page");
                    }
                    catch (Exception e){
                    }
                }
            });

            tvGoToProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // From the profile, finishing with code 23 returns to the existing profile
                    // screen; otherwise a fresh NewProfileActivity is opened.
                    if(isFromProfile){
                        getActivity().setResult(verifiedCallback);
                        getActivity().finish();
                    }
                    else{
                        Intent ni = new Intent(getActivity(), NewProfileActivity.class);
                        // CLEAR_TOP removes activities above an existing NewProfileActivity in the
                        // task instead of stacking another copy.
                        ni.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ni);
                        getActivity().finish();
                    }
                    try{
                        AnalyticsManager.sendAnalyticsEvent(getActivity(),
                                "OTP Popup",
                                "View Profile",
                                "Intents");
                    }
                    catch (Exception e)
                    {
                    }
                }
            });

            try {
                // Starts the tick drawable's animation after 500 ms; if the drawable is not
                // Animatable, the cast throws and the exception is ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((Animatable) tickImage.getDrawable()).start();
                        } catch (Exception e) {
                        }
                    }
                }, 500);
            }
            catch (Exception e){
            }

            btnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Profile and deep-link launches open NewHomeActivity directly; other callers
                    // get code 66 and finish.
                    if(isFromProfile || isFromDeepLink) {
                        Intent i = new Intent(getActivity(), NewHomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        getActivity().finish();
                    }
                    else{
                        getActivity().setResult(verifiedCallbackForHome);
                        getActivity().finish();
                    }
                    try{
                        AnalyticsManager.sendAnalyticsEvent(getActivity(),
                                "OTP Popup",
                                "View Home Page",
                                "Intents");
                    }
                    catch (Exception e)
                    {
                    }
                }
            });
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_otp_verified, container, false);
        // Unlike the number screen, the arguments are read without a try block, so this fragment
        // must be created with arguments set.
        isFromDeepLink = getArguments().getBoolean("is_from_deeplink", false);
        isFromProfile = getArguments().getBoolean("is_from_profile", false);
        isEmailVerifyUsingOtp = getArguments().getBoolean("verify_email_using_otp",false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            AnalyticsManager.AddTrackEvent(getActivity(), "OTP Successfull Submission Page");
        } catch (Exception e) {
        }
    }
}
