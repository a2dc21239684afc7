/*
 * String names for the oc_review table and its columns, in non-final static fields that any code
 * can reassign, unlike the final fields of TableOcProduct.
 */
package com.ixsano.databases.tables;

public class TableOcReview
{
    public static String OcReview = "oc_review";
    public static String ReviewId = "review_id";
    public static String ProductId = "product_id";
    public static String CustomerId = "customer_id";
    public static String Author = "author";
    public static String DateAdded = "date_added";
    public static String DateModified = "date_modified";
    public static String Status = "status";
    public static String Text = "text";
    public static String Rating = "rating";
    public static String ImagePath = "image_path";
}
