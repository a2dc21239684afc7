package com.ixsano.model.data;

/**
 * Server answer when a distributor or subscriber code is checked: the OTP sent, its SMS id and expiry, and a message.
 */
public class DistributorValidationData {

    private String otp;
    private String smsId;
    private String expiryTime;
    private String responseMessage;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
