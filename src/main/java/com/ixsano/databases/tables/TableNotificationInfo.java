/*
 * Final string names for the notification_info table and its columns. Most column strings carry a
 * notification_ prefix, but several do not, so a column's text cannot be built from its constant
 * name.
 */
package com.ixsano.databases.tables;

public class TableNotificationInfo
{
    public static final String NotificationInfo = "notification_info";

    public static final String NotificationId = "notification_id";
    public static final String NotificationTitle = "notification_title";
    public static final String NotificationSummary = "notification_summary";
    public static final String NotificationType = "notification_type";
    public static final String NotificationDescription = "notification_description";
    public static final String NotificationImage = "notification_image";
    /**
     * bucket_type and sub_type drop the notification_ prefix that the constant names suggest.
     */
    public static final String NotificationBucketType = "bucket_type";
    public static final String NotificationSubType = "sub_type";
    public static final String NotificationQId = "notification_q_id";
    public static final String NotificationStatus = "notification_status";
    public static final String NotificationAdded = "notification_added";
    public static final String NotificationModified = "notification_modified";
    public static final String NotificationShortLogo = "notification_short_logo";
    public static final String NotificationAppUrl = "notification_app_url";
    public static final String NotificationIsImage = "notification_is_image";
    public static final String NotificationExpiry = "notification_expiry";
    /**
     * language_id is the same text as NotificationLanguageId in TableNotificationToBaseId and
     * TableNotificationToTags.
     */
    public static final String NotificationLanguageId = "language_id";
    public static final String NotificationIsPlayable = "is_playable";
    /**
     * The value is notif_display_type, with a shortened prefix.
     */
    public static final String NotificationDisplayType = "notif_display_type";
    /**
     * The read flag is stored under is_read, not under a notification_ name.
     */
    public static final String NotificationReadStatus = "is_read";
    public static final String NotificationIsAlreadyLiked = "notification_is_already_liked";
    public static final String NotificationTotalLikes = "notification_total_likes";
    public static final String NotificationTotalComments = "notification_total_comments";
}
