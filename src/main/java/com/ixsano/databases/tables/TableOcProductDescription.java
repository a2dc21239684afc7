/*
 * Names for oc_product_description: product_id and language_id, plus name, description, features
 * and how_works columns; product_id matches TableOcProduct.ProductId.
 */
package com.ixsano.databases.tables;

public class TableOcProductDescription
{
    public static final String OcProductDescription = "oc_product_description";
    public static final String ProductId = "product_id";
    public static final String LanguageId = "language_id";
    public static final String Name = "name";
    public static final String Description = "description";
    public static final String Features = "features";
    public static final String HowWorks = "how_works";
}
