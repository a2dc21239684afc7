/*
 * Carries one server reply with four text fields: an error code and message, plus the coupon code
 * and the text shown with it. Each field has a plain getter and setter with no checks, so any
 * field can be null when the reply leaves it out.
 */
package com.ixsano.OTNetworkLibrary.Interfaces;

/**
 * Server answer with the offer coupon to show on the purchase summary of a product.
 */
public class PurchaseScreenOfferCouponResponse {

    /**
     * All four fields stay null until a setter, or a parser that writes fields directly, fills
     * them.
     */
    private String errorCode;
    private String errorMessage;
    private String couponCode;
    private String couponText;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }
}
