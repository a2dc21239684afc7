/*
 * Non-final strings naming two tables, ot_partner_info and ot_manufacturers_to_users, and their
 * columns, all in one class.
 */
package com.ixsano.databases.tables;

public class TableOtPartnerInfo
{
    public static String OtPartnerInfo = "ot_partner_info";
    public static String OtManufacturersToUsers = "ot_manufacturers_to_users";
    public static String Name = "name";
    public static String Url = "url";
    public static String Description = "description";
    public static String Logo = "logo";
    public static String UserId = "user_id";
}
