/*
 * Runs one of two referral calls off the UI thread, chosen by threadType: 17 validates a code that
 * the user entered and 15 generates a code. Each result is posted to the given EventBus inside an
 * EventBusContext tagged with the same number, so subscribers tell the results apart by tag. Any
 * other threadType does nothing and posts nothing. The constructor that takes a code is the one
 * needed for validation.
 */
package com.ixsano.modules.referral;

import android.content.Context;

import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;

import de.greenrobot.event.EventBus;

public class ReferralThread extends Thread
{
    /**
     * Serves both as the value that selects validation and as the tag on the posted event.
     */
    private final int VALIDATE_USER_ENTERED_CODE = 17;
    private static final int GENERATE_CODE = 15;
    public String getCustomer_referral_code;
    public Context mContext;
    public EventBus eventBus;
    public int threadType;
    /**
     * Leaves the referral code null, so it fits generation only.
     */
    public ReferralThread(int threadType, Context context, EventBus eventBus){
        this.threadType = threadType;
        this.mContext = context;
        this.eventBus = eventBus;
    }
    public ReferralThread(int threadType, Context context, String customerReferralCode, EventBus eventBus){
        this.threadType = threadType;
        this.mContext = context;
        this.getCustomer_referral_code = customerReferralCode;
        this.eventBus = eventBus;
    }

    @Override
    public void run()
    {
        super.run();

        try {

            if (threadType == VALIDATE_USER_ENTERED_CODE) {
                // This is done to validate user entered referral code
                ReferralValidationResponse response = AccountCommon.validateReferralCode(this.mContext, getCustomer_referral_code);
                // On an exception the same tag is posted with a null response.
                eventBus.post(new EventBusContext(VALIDATE_USER_ENTERED_CODE, response));
            }
            // A separate if rather than else-if. Since the two tags differ, at most one branch
            // runs.
            if(threadType == GENERATE_CODE){
                ReferralResponse referralCodeDetails = AccountCommon.generateCode(this.mContext);
                eventBus.post(new EventBusContext(GENERATE_CODE, referralCodeDetails));

            }


        } catch (Exception e) {
            if (threadType == VALIDATE_USER_ENTERED_CODE) {
                // The null is cast to the response type so that the same EventBusContext
                // constructor applies as on the success path.
                eventBus.post(new EventBusContext(VALIDATE_USER_ENTERED_CODE, (ReferralValidationResponse) null));
            } else if (threadType == GENERATE_CODE) {
                eventBus.post(new EventBusContext(GENERATE_CODE, (ReferralResponse) null));
            }

        }
    }
}
