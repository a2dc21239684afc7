/*
 * Final string names for the oc_manufacturer table and its columns.
 */
package com.ixsano.databases.tables;

public class TableOcManufacturer
{
    public static final String OcManufacturer = "oc_manufacturer";

    /**
     * manufacturer_id has the same text as TableOcProduct.ManufacturerId; sort_order and status
     * below also appear in other classes here.
     */
    public static final String ManufacturerId = "manufacturer_id";
    public static final String Name = "name";
    public static final String ManuImage = "manu_image";
    public static final String SellerEmail = "seller_email";
    public static final String SellerPhone = "seller_phone";
    public static final String SortOrder = "sort_order";
    public static final String Status = "status";
}
