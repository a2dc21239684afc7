package com.ixsano.databases.tables;

/**
 * This class contains the table structure for OtEbookToProduct
 */
public class TableOtEbookToProduct {

    /**
     * This is the table structure of OtEbookToProduct
     */

    public static final String OtEbookToProduct = "ot_ebook_to_product";
    /**
     * Pairs products with ebooks, using the same column names as the other tables.
     */
    public static final String ProductId        = "product_id";
    public static final String EbookId          = "ebook_id";
}
