/*
 * Links one coupon id to one product id per object.
 */
package com.ixsano.model.data.promocode;

public class PromoCodeProductList {
    public int couponId;

    public int productId;
}
