/*
 * Names for notification_to_subtype_id; the column text is subtype_id, while TableNotificationInfo
 * uses sub_type.
 */
package com.ixsano.databases.tables;

public class TableNotificationToSubTypeId
{
    public static final String NotificationToSubtypeId = "notification_to_subtype_id";
    public static final String NotificationId = "notification_id";
    public static final String SubTypeId = "subtype_id";
}
