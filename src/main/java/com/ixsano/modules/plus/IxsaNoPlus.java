package com.ixsano.modules.plus;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.utils.DateTimeHelper;

import java.util.Date;

public class IxsaNoPlus {

    /** source code of the plus popup opened from a locked monthly current-affairs PDF */
    public static final int FROM_CA_PDF_MONTH_CLICK = 1;

    /** returns true if user's subscription is active and is a plus user */
    public boolean isUserPlus() {
        // Any exception while reading or parsing the expiry makes the method return false.
        try {

            Date customerPremiumAccountAvailability = null;
            int premiumAccountStatus;

            UserData userData = UserProfileData.getInstance().getUserData();
            Date currentDate = new Date(DateTimeHelper.getMilliSecondsFromDate(DateTimeHelper.GetCurrentDate()));

            // Profile data with a non-blank expiry string takes precedence. Only when it is absent
            // does the check fall back to the status and expiry kept by AccountCommon.
            if (userData != null && userData.getCustomer() != null && userData.getCustomer().getPremiumAccountExpired() != null && !userData.getCustomer().getPremiumAccountExpired().trim().isEmpty()) {

                String premiumExpiryDate = DateTimeHelper.convertTimeFromOneFormatToAnother(userData.getCustomer().getPremiumAccountExpired(), "yyyy-MM-dd", "dd MMM, yyyy");
                customerPremiumAccountAvailability = new Date(DateTimeHelper.getMilliSecondsFromDateTime(userData.getCustomer().getPremiumAccountExpired(), "yyyy-MM-dd"));
                premiumAccountStatus = userData.getCustomer().isPremiumAccount;

            } else {

                premiumAccountStatus = AccountCommon.isUserPremiumAccountStatus(IxsaNoApp.getCustomAppContext());

                // In the fallback path, any status other than plus returns false at once, so the
                // stored expiry string is parsed only for plus users.
                if (premiumAccountStatus != PlusAccountConstants.USER_PLUS_STATUS)
                    return false;

                customerPremiumAccountAvailability = new Date(DateTimeHelper.getMilliSecondsFromDateTime(AccountCommon.premiumAccountExpiredString(IxsaNoApp.getCustomAppContext()), "yyyy-MM-dd"));
            }
            // check for premium user and valid premium account
            if (customerPremiumAccountAvailability.compareTo(currentDate) >= 0) {
                // subscription active
                if (premiumAccountStatus == PlusAccountConstants.USER_PLUS_STATUS)
                    return true;
            }
        } catch (Exception e) {
            // just to make sure that nothing goes wrong!!
        }
        return false;
    }

    /** returns true if user was a plus user but the subscription is no longer active */
    public boolean wasUserPlusUser() {
        // An active plus user is never reported as a former one. Otherwise, a non-blank expiry in
        // the profile is taken to mean a plan once existed.
        if(isUserPlus())
            return false;
        UserData userData = UserProfileData.getInstance().getUserData();
        return userData != null && userData.getCustomer() != null && userData.getCustomer().getPremiumAccountExpired() != null && !userData.getCustomer().getPremiumAccountExpired().trim().isEmpty();
    }

    /** returns isUserPlus in string */
    public String isUserPlusString(){
        // Stays "false" if the check throws.
        String isUserPlusString = "false";

        try {
            if (isUserPlus())
                isUserPlusString = "true";
        } catch (Exception e) {
            //ignored
        }

        return isUserPlusString;
    }
}
