/*
 * Names for notification_to_tags; as in TableNotificationToBaseId, the table-name field carries
 * the class's own name.
 */
package com.ixsano.databases.tables;

public class TableNotificationToTags
{
    public static final String TableNotificationToTags = "notification_to_tags";
    public static final String NotificationId = "notification_id";
    public static final String NotificationTagId = "tag_id";
    public static final String NotificationLanguageId = "language_id";
}
