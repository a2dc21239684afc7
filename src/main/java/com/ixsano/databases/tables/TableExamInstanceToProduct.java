package com.ixsano.databases.tables;

/**
 * This class contains the table structure for ExamInstanceToProduct
 */
public class TableExamInstanceToProduct {

    /**
     * Table name; the two columns below pair an exam instance with a product.
     */
    public static final String ExamInstanceToProduct = "exam_instance_to_product";
    public static final String ExamInstanceId        = "exam_instance_id";
    public static final String ProductId             = "product_id";
}
