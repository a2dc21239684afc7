/*
 * Plain mutable bean holding an eligibility answer: strings for code, response id, reason and
 * sign-up modes, plus three booleans, each with a matching getter and setter that store values
 * unchanged.
 */
package com.ixsano.modules.payment.lazypay;

public class LazyPayEligibilityModel {
    private String code;
    /**
     * Spelled the same as LazypayRequestParams.EligibilityResponse, the key string callers use for
     * this id.
     */
    private String eligibilityResponseId;
    private String reason;
    private String signUpModes;
    /**
     * The three booleans default to false, so an object whose setters were never called reads as
     * not eligible, with no email required.
     */
    private boolean emailRequired;
    private boolean txnEligibility;
    private boolean userEligibility;


    public String getCode() {
        return code;
    }

    public String getEligibilityResponseId() {
        return eligibilityResponseId;
    }

    public String getReason() {
        return reason;
    }

    public String getSignUpModes() {
        return signUpModes;
    }

    public boolean isEmailRequired() {
        return emailRequired;
    }

    public boolean isTxnEligibility() {
        return txnEligibility;
    }

    public boolean isUserEligibility() {
        return userEligibility;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEligibilityResponseId(String eligibilityResponseId) {
        this.eligibilityResponseId = eligibilityResponseId;
    }

    public void setEmailRequired(boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSignUpModes(String signUpModes) {
        this.signUpModes = signUpModes;
    }

    public void setTxnEligibility(boolean txnEligibility) {
        this.txnEligibility = txnEligibility;
    }

    public void setUserEligibility(boolean userEligibility) {
        this.userEligibility = userEligibility;
    }
}
