/*
 * Plain public-field holder for one coupon record: code, name, discount, totals, use counts,
 * amount bounds, start and end dates, and linked language and exam ids.
 */
package com.ixsano.model.data.promocode;

public class OcCoupon {

    public int couponId;

    public String dateAdded;

    public String code;

    public String name;

    public double discount;

    public double total;

    public int usesTotal;

    public int usesCustomer;

    public double maxAmount;

    public String type;

    public int langId;

    public int examId;

    public String dateStart;

    public String dateEnd;

    public int isOffer;

    public double minAmount;
}
