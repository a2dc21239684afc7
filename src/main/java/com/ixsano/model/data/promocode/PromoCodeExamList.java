/*
 * Links one coupon id to one exam id per object.
 */
package com.ixsano.model.data.promocode;

public class PromoCodeExamList {

    public int couponId;

    public int examId;

}
