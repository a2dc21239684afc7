/*
 * Result of generating a referral code, holding a message, the code and an integer result.
 * AccountCommon.generateCode returns it and ReferralThread posts it.
 */
package com.ixsano.modules.referral;

public class ReferralResponse {
    public String message;
    public String referral_code;
    public int result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
