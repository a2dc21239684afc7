/*
 * Top-level response holder with an error code, a response message, expiry text and a
 * LinkedHashMap of PremiumModelData keyed by string, which keeps insertion order when iterated.
 * The accessors are plain, with no validation or copying.
 */
package com.ixsano.premium;

import java.util.LinkedHashMap;

public class PremiumModel {
    private String errorCode;
    private LinkedHashMap<String, PremiumModelData> premiumData;
    private String responseMessage;
    /**
     * Expiry is raw text; nothing here compares it with the current time.
     */
    private String expiry;

    public String getErrorCode() {
        return errorCode;
    }

    public String getExpiry() {
        return expiry;
    }

    public LinkedHashMap<String, PremiumModelData> getPremiumData() {
        return premiumData;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setPremiumData(LinkedHashMap<String, PremiumModelData> premiumData) {
        this.premiumData = premiumData;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }


}
