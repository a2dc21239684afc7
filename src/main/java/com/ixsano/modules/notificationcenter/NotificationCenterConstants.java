/*
 * Keys and numeric codes for notification content, a default expiry value and the notification
 * type codes.
 */
package com.ixsano.modules.notificationcenter;

public class NotificationCenterConstants

{
    public static final String TopicTitle = "title";
    public static final Object TopicExternalBrowserUrl = "externalurlbrowser";
    public static final Object TopicExternalUrl = "externalurl";
    public static final Object TopicMessage = "message";
    public static final Object TopicImageUrl = "imageurl";
    public static final int ExpiryHours = 10;

    /**
     * getNotificationList treats type 0 as no filter, so this code lists every type.
     */
    public static final int AllNotificationType = 0;
    public static final int OfferNotificationType = 1;
    public static final int ContentNotificationType = 2;
    public static final int PersonalNotificationType = 3;

}
