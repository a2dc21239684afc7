/*
 * Names for tag_group_to_product, which pairs tag_group_id with product_id.
 */
package com.ixsano.databases.tables;

public class TableTagGroupToProduct
{
    public static final String TagGroupToProduct = "tag_group_to_product";
    public static final String TagGroupId = "tag_group_id";
    public static final String ProductId = "product_id";
}
