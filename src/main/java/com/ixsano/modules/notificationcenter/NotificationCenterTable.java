/*
 * Name of the SQLite table for notifications and the names of its columns, used in every query and
 * write in NotificationCenterCommon.
 */
package com.ixsano.modules.notificationcenter;

public class NotificationCenterTable
{

    public static String TableNotificationCenterData = "notification_center_data";

    /**
     * getNotificationList orders and pages by this column, newest first.
     */
    public static String Id = "notif_id";
    public static String Title = "title";
    public static String  Type = "type";
    public static String Timestamp = "timestamp";
    public static String Subtitle = "subtitle";
    public static String IsSilent = "is_silent";
    public static String IsCTA = "is_cta";
    public static String ImageUrl = "image_url";
    public static String IconUrl = "icon_url";
    /**
     * Stored as text in yyyy-MM-dd HH:mm:ss form and compared as text against the current time.
     */
    public static String Expiry = "expiry";
    public static String CTAText = "cta_text";
    public static String CTAUrl = "cta_url";
    public static String IsRead = "is_read";
    public static String Language = "language";
    public static String CustomerId = "customer_id";
    /**
     * A soft-delete flag: rows stay in the table, and only rows with 0 are listed.
     */
    public static String IsDeleted = "is_deleted";
}
