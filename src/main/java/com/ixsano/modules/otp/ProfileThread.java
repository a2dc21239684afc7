/*
 * Runs one background server request for the OTP screens, chosen by threadType, and reports
 * results over the EventBus it is given. Sending an OTP (13) and checking an entered OTP (17) post
 * an EventBusContext with the response. Marking a contact as verified (15) and saving the profile
 * (19) post nothing. Callers pick the type, fill in the needed fields and call start().
 */
package com.ixsano.modules.otp;

import android.content.Context;

import com.ixsano.api.SendToNewApi;
import com.ixsano.model.data.CommonResponse;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.sync.OTPForgotPwdResponseData;

import de.greenrobot.event.EventBus;

public class ProfileThread extends Thread{

    public String mobileNo;
    public Context con;
    private OTPForgotPwdResponseData otpForgotPwdResponseData;
    private CommonResponse commonResponse;
    public EventBus eventBus;
    public String enteredOtp;
    public boolean isSignUp;
    public boolean isVerifyEmailUsingOtp;
    public int threadType;

    /**
     * Unlike the two static codes below, these are per-instance fields, but they are compared with
     * threadType in the same way.
     */
    private int VERIFY_USER_ENTERED_OTP = 17;
    private int UPDATE_USER_DETAILS = 19;

    /**
     * Shared with OTPEnterNumberFragment, which filters incoming events on this same value.
     */
    private static final int VERIFY_MOBILE_THREAD= 13;
    private static final int UPDATE_VERFIED_CONTACT = 15;

    public ProfileThread(int threadType, String mobileNo, Context con, String enteredOtp,
                         EventBus eventBus, boolean isSignUp, boolean isVerifyEmailUsingOtp){
        this.threadType = threadType;
        this.mobileNo = mobileNo;
        this.con = con;
        this.eventBus = eventBus;
        this.enteredOtp = enteredOtp;
        this.isSignUp = isSignUp;
        this.isVerifyEmailUsingOtp = isVerifyEmailUsingOtp;
    }

    @Override
    public void run() {
        super.run();

        try {

            // The checks are separate ifs, but threadType can equal only one code, so at most one
            // request runs.
            if (this.threadType == ProfileThread.VERIFY_MOBILE_THREAD) {

                // Sign-up uses the guest OTP request, and the profile number screen passes false
                // to take the verifyUserForProfile path.
                if(isSignUp) {
                    otpForgotPwdResponseData = new SendToNewApi(con).requestOTPForGuest(mobileNo, 4);
                }
                else {
                    otpForgotPwdResponseData = new SendToNewApi(con).verifyUserForProfile(mobileNo, false,4);
                }
                eventBus.post(new EventBusContext(ProfileThread.VERIFY_MOBILE_THREAD, otpForgotPwdResponseData));
            }

            if (this.threadType == ProfileThread.UPDATE_VERFIED_CONTACT) {
                new SendToNewApi(con).updateContactDetailsVerifiedStatus(mobileNo);
            }

            if(this.threadType == VERIFY_USER_ENTERED_OTP){
                int requestFrom = 4;    // request id of api
                // The request id starts at 4 and becomes 5 when the OTP is verifying an email
                // rather than a phone number.
                if(isVerifyEmailUsingOtp) {
                    requestFrom = 5;
                }
                commonResponse = new SendToNewApi(con).verifyUserEnteredOtp(enteredOtp,requestFrom,mobileNo);
                eventBus.post(new EventBusContext(VERIFY_USER_ENTERED_OTP, commonResponse));
            }

            if(this.threadType == UPDATE_USER_DETAILS){
                // Sends whatever profile the UserProfileData singleton holds when the thread runs,
                // not when it was created.
                UserData userData = UserProfileData.getInstance().getUserData();
                new SendToNewApi(con).addEditUserProfile(6, userData);
            }
        }
        catch (Exception e)
        {
            // On failure the event is still posted so that listeners hear back, but its payload is
            // whatever the field holds, which is null when the request itself threw.
            if (this.threadType == ProfileThread.VERIFY_MOBILE_THREAD) {
                eventBus.post(new EventBusContext(ProfileThread.VERIFY_MOBILE_THREAD, otpForgotPwdResponseData));
            } else if (this.threadType == VERIFY_USER_ENTERED_OTP) {
                eventBus.post(new EventBusContext(VERIFY_USER_ENTERED_OTP, commonResponse));
            }
        }
    }
}
