/*
 * Final names for the ot_order table; it holds two id columns, int_order_id and order_id, plus
 * product_id and customer_id, which are shared with other classes here.
 */
package com.ixsano.databases.tables;

public class TableOtOrder
{
    public static final String OtOrder = "ot_order";
    public static final String IntOrderId = "int_order_id";
    public static final String OrderId = "order_id";
    public static final String ProductId = "product_id";
    public static final String CustomerId = "customer_id";
    public static final String Price = "price";
    public static final String OrderStatusId = "order_status_id";
    public static final String DateModified = "date_modified";
    public static final String DateAdded = "date_added";
}
