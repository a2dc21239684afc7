package com.ixsano.databases.tables;

/**
 * This class contains the table structure for ExamProduct
 */
public class TableOtExamProduct {

    /**
     * This is the table structure of ExamProduct
     */

    public static final String OtExamProduct = "ot_exam_product";
    /**
     * Pairs exams with products; product_id matches the name in the other link tables.
     */
    public static final String ExamId        = "exam_id";
    public static final String ProductId     = "product_id";


}
