/*
 * Request body that repeats the payer, amount and source fields of the eligibility request and
 * adds a transaction id, return and notify urls and an eligibility response id. It declares its
 * own inner UserDetails and Amount instead of reusing EligibilityRequest's, so values must be
 * copied field by field from one request to the other. The class has only getters and setters and
 * checks none of its values.
 */
package com.ixsano.modules.payment.lazypay;

/**
 * Body of the LazyPay initiation call: the eligibility request's fields plus our transaction id,
 * the return and notify urls and the id of the eligibility reply it follows.
 */
public class InitiateRequest {

    /**
     * These are this class's own inner types, created as request.new UserDetails(); objects of
     * EligibilityRequest's types with the same names cannot be assigned here.
     */
    private UserDetails userDetails;
    private Amount amount;
    private String source;
    private String merchantTxnId;
    private String returnUrl;
    private String notifyUrl;
    private String eligibilityResponseId;

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public void setMerchantTxnId(String merchantTxnId) {
        this.merchantTxnId = merchantTxnId;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * The caller sets this from the reply to an earlier eligibility call, so that call has to
     * finish before this request can be filled in.
     */
    public String getEligibilityResposneId() {
        return eligibilityResponseId;
    }

    public void setEligibilityResposneId(String eligibilityResponseId) {
        this.eligibilityResponseId = eligibilityResponseId;
    }

    public class UserDetails {

        private String mobile;
        private String email;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    public class Amount {

        /**
         * Kept as text and sent exactly as the caller sets it.
         */
        private String value;
        private String currency;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
