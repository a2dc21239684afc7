/*
 * Final string names for the coupon_info table and its columns; many strings, such as date_start,
 * date_end, uses_total, uses_customer, discount and status, are the same as in TableOtOfferInfo.
 */
package com.ixsano.databases.tables;

public class TableOcCouponInfo
{
    public static final String CouponInfo = "coupon_info";
    public static final String CouponId = "coupon_id";
    public static final String Name = "name";
    public static final String DateAdded = "date_added";
    /**
     * exam_id is the same text as TableNotificationToExam.ExamId and
     * TableQuestionGroupInfo.QGroupExamId.
     */
    public static final String ExamId = "exam_id";
    public static final String Code = "code";
    public static final String Discount = "discount";
    public static final String Type = "type";
    public static final String DateStart = "date_start";
    public static final String DateEnd = "date_end";
    public static final String DateModified = "date_modified";
    public static final String UsesTotal = "uses_total";
    public static final String UsesCustomer = "uses_customer";
    public static final String Status = "status";
    public static final String Total = "total";
    public static final String IsOffer = "is_offer";
    /**
     * min_amount and max_amount are two separate columns.
     */
    public static final String MinAmount = "min_amount";
    public static final String MaxAmount = "max_amount";
}
