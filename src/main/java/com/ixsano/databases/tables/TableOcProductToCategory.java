/*
 * Names for oc_product_to_category, which pairs product_id with category_id in two columns.
 */
package com.ixsano.databases.tables;

public class TableOcProductToCategory
{
    public static final String OcProductToCategory = "oc_product_to_category";
    public static final String ProductId = "product_id";
    public static final String CategoryId = "category_id";
}
