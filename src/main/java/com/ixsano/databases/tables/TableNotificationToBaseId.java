/*
 * Names for notification_to_base_id; the field holding the table name shares the class name, and
 * base_id is held in NotificationToBaseId.
 */
package com.ixsano.databases.tables;

public class TableNotificationToBaseId
{
    public static final String TableNotificationToBaseId = "notification_to_base_id";

    public static final String NotificationId = "notification_id";
    public static final String NotificationToBaseId = "base_id";
    public static final String NotificationLanguageId = "language_id";
}
