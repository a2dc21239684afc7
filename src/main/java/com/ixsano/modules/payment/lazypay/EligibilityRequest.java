/*
 * Request body that holds the payer's mobile and email in UserDetails, the sum and currency in
 * Amount, and a source string. The class has only getters and setters and checks nothing, so the
 * caller must set each part before the body is sent.
 */
package com.ixsano.modules.payment.lazypay;

/**
 * Body of the LazyPay eligibility call: who pays (mobile and email), how much, and from where.
 */
public class EligibilityRequest {

    /**
     * UserDetails and Amount are inner, not static, classes, so each instance is created from an
     * enclosing request, as request.new UserDetails().
     */
    private UserDetails userDetails;
    private Amount amount;
    private String source;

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
         * Kept as a string rather than a number, so whatever text the caller sets is sent
         * unchanged.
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
