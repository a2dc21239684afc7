/*
 * Links one coupon id to one publisher id per object.
 */
package com.ixsano.model.data.promocode;

public class PromoCodePublisherList {
    public int couponId;

    public int publisherId;
}
