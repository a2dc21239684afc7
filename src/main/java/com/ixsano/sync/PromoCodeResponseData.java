package com.ixsano.sync;

/**
 * Promo code check: a valid flag, prices before and after, the discount and the coupon type.
 */
public class PromoCodeResponseData
{
    public int valid;

    public String message;

    // Error code for coupon
    public String errorCode;

    public double price;

    public double updated_price;

    public int is_referral_request;

    public double discount_price;

    public String responseMessage;

    // Coupon Type
    public String coupon_type;

    // Discount type: "P" percent or "F" flat, and the discount value
    public String discountType;

    public double discount;
}
