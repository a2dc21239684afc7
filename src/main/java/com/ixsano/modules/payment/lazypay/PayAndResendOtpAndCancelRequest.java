/*
 * Mutable request bean holding a transaction reference, OTP text, payment mode and an int cancel
 * flag, each exposed through a plain getter and setter.
 */
package com.ixsano.modules.payment.lazypay;

public class PayAndResendOtpAndCancelRequest {

    /**
     * The string fields stay null until their setters run.
     */
    private String txnRefNo;
    private String otp;
    private String paymentMode;
    /**
     * Starts at 0 explicitly, and setCancelTxn stores any int unchanged, so no range is enforced
     * here.
     */
    private int cancelTxn =0;

    public int getCancelTxn() {
        return cancelTxn;
    }

    public String getOtp() {
        return otp;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getTxnRefNo() {
        return txnRefNo;
    }

    public void setCancelTxn(int cancelTxn) {
        this.cancelTxn = cancelTxn;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setTxnRefNo(String txnRefNo) {
        this.txnRefNo = txnRefNo;
    }
}
