/*
 * Carries a payment result as a plain mutable bean: each private field has one getter and one
 * setter that read or overwrite it with no checks or conversions. Per-entry details live in a map
 * from string keys to ResponseDataLP objects, an inner class with three string fields of its own.
 * Each value is exactly what the last setter call stored, and unset fields keep Java defaults.
 */
package com.ixsano.modules.payment.lazypay;

import java.util.HashMap;

public class LazyPayAuthenticationModel {



    /**
     * Whole-number long that stays 0 until setAmount is called.
     */
    private long amount;
    private String signature;
    private String errorCode;
    private String transactionId;
    private String currency;
    private String merchantOrderId;
    /**
     * Kept as a String here, unlike the int count in LazyPayResendOTPModel, so callers must parse
     * it before doing arithmetic.
     */
    private String attemptsRemaining;
    /**
     * Null until setResponseData runs, so callers must check it before looking up keys.
     */
    private HashMap<String, LazyPayAuthenticationModel.ResponseDataLP> responseData;

    public long getAmount() {
        return this.amount;
    }

    public String getAttemptsRemaining() {
        return this.attemptsRemaining;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getMerchantOrderId() {
        return this.merchantOrderId;
    }

    /**
     * Returns the stored map itself, so changes made through it show up in this model.
     */
    public HashMap<String, ResponseDataLP> getResponseData() {
        return responseData;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAttemptsRemaining(String attemptsRemaining) {
        this.attemptsRemaining = attemptsRemaining;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    /**
     * Stores the caller's map reference as given; later changes to that map are visible here.
     */
    public void setResponseData(HashMap<String, ResponseDataLP> responseData) {
        this.responseData = responseData;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }


    /**
     * Non-static inner class, so each instance carries a hidden reference to an enclosing
     * LazyPayAuthenticationModel and must be created through one, e.g. model.new ResponseDataLP().
     */
    public class ResponseDataLP {

        private String pgResponseCode;
        private String reason;
        private String status;


        public String getPgResponseCode() {
            return this.pgResponseCode;
        }

        public String getReason() {
            return this.reason;
        }

        public String getStatus() {
            return this.status;
        }

        public void setPgResponseCode(String pgResponseCode) {
            this.pgResponseCode = pgResponseCode;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
