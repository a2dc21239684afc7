/*
 * Plain bean for a resend-OTP reply: a success flag, the OTP type string and an int count of
 * attempts left.
 */
package com.ixsano.modules.payment.lazypay;

public class LazyPayResendOTPModel {
    private boolean status;
    private String otpType;
    /**
     * Primitive int, so an unset count reads as 0 rather than null.
     */
    private int attemptsRemaining;


    public int getAttemptsRemaining() {
        return attemptsRemaining;
    }

    public String getOtpType() {
        return otpType;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAttemptsRemaining(int attemptsRemaining) {
        this.attemptsRemaining = attemptsRemaining;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
