/*
 * Final names for review_info: product_id, review_count, avg_review and total_users columns;
 * product_id matches TableOcProduct.
 */
package com.ixsano.databases.tables;

public class TableReviewInfo
{
    public static final String ReviewInfo = "review_info";
    public static final String ProductId = "product_id";
    public static final String ReviewCount = "review_count";
    public static final String AvgReview = "avg_review";
    public static final String TotalUsers = "total_users";
}
