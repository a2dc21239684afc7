/*
 * Holds column name strings only; unlike the other classes here, it has no table name constant.
 */
package com.ixsano.databases.tables;

public class TableLocalCustomer
{
    public static final String Name = "name";
    public static final String Email = "email";
    public static final String Customer_id = "customer_id";

    public static final String Telephone = "telephone";
}
