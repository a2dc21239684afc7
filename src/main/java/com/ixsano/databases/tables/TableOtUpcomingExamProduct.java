/*
 * Names for ot_upcoming_exam_product, which pairs upcoming_exam_id with product_id in two columns.
 */
package com.ixsano.databases.tables;

public class TableOtUpcomingExamProduct
{
    public static final String OtUpcomingExamProduct = "ot_upcoming_exam_product";
    public static final String UpcomingExamId = "upcoming_exam_id";
    public static final String ProductId = "product_id";
}
