/*
 * Holds one notification's display and state data as plain fields with accessors. Int flags such
 * as isRead, isAlreadyLiked and isPlayable are stored and returned as given, while
 * notificationIsImage is turned into a boolean when read. The only parsing logic is
 * getProductIdFromUrl, which pulls a number out of the stored app URL, so setNotificationAppUrl
 * must first be given a URL of the matching shape. The id can be set only through the one-argument
 * constructor.
 */
package com.ixsano.modules.notification.data;

import java.util.List;

public class NotificationInfo {
    private int id;
    private String title;
    private String description;
    private int qId;
    private String appUrl;
    private int notificationType;
    /**
     * No method of this class assigns likeCount, so on an object built through these constructors
     * and setters getNotificationLikes returns 0.
     */
    private int likeCount;
    private boolean isFavourite;
    /**
     * Starts at 0, so getNotificationIsImage returns false until setNotificationIsImage(1) is
     * called.
     */
    private int notificationIsImage=0;
    private long notificationTime;
    private String notification_image;
    private String notification_short_logo;
    private int base_notification_id;
    private int isRead;
    private int isAlreadyLiked;
    private int languageId;
    private int display_type;
    private String bucketType;
    private int isPlayable;
    private int commentCount;
    private List<String> tags;
    private String recommended_ids;
    private String lastModifiedDate;
    private String imageSummary;

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public NotificationInfo()
    {

    }

    /**
     * This is the only place in the class that sets id; the no-argument constructor leaves it at
     * 0.
     */
    public NotificationInfo(int notificationId)
    {
        this.id = notificationId;
    }

    public int getBase_notification_id() {
        return base_notification_id;
    }

    public void setBase_notification_id(int base_notification_id) {
        this.base_notification_id = base_notification_id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getNotification_short_logo() {
        return notification_short_logo;
    }

    public void setNotification_short_logo(String notification_short_logo) {
        this.notification_short_logo = notification_short_logo;
    }

    public String getNotification_image() {
        return notification_image;
    }

    public void setNotification_image(String notification_image) {
        this.notification_image = notification_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Takes the text after the first '=' and before the last '&' and parses it as an int: for
     * "item?pid=42&lang=1" the slice is "42", giving 42. With no '&', or with the last '&' before
     * the first '=', substring throws StringIndexOutOfBoundsException. With several '&', as in
     * "a=1&b=2&c", the slice "1&b=2" makes parseInt throw NumberFormatException. A null URL throws
     * NullPointerException.
     */
    public int getProductIdFromUrl() {
        return Integer.parseInt(appUrl.substring(appUrl.indexOf("=") + 1, appUrl.lastIndexOf("&")));
    }

    public String getNotificationAppUrl() {
        return appUrl;
    }

    public void setNotificationAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public void setNotificationIsImage(int notificationIsImage) {
        this.notificationIsImage = notificationIsImage;
    }

    /**
     * Only exactly 1 reads as true; any other value, such as 2, reads as false.
     */
    public boolean getNotificationIsImage() {

        if(this.notificationIsImage==1){
            return  true;
        }
        return false;
    }

    public int getNotificationLikes() {
        return likeCount;
    }

    public void setNotificationTime(long notificationTime) {
        this.notificationTime = notificationTime;
    }

    public long getNotificationTime() {
        return notificationTime;
    }

    public int getId() {
        return id;
    }

    public String getRecommended_ids() {
        return recommended_ids;
    }

    public void setRecommended_ids(String recommended_ids) {
        this.recommended_ids = recommended_ids;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getIsPlayable() {
        return isPlayable;
    }

    public void setIsPlayable(int isPlayable) {
        this.isPlayable = isPlayable;
    }

    public void setqId(int qId) {
        this.qId = qId;
    }

    public void setIsAlreadyLiked(int isAlreadyLiked) {
        this.isAlreadyLiked = isAlreadyLiked;
    }

    public int getIsAlreadyLiked() {
        return isAlreadyLiked;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public void setBucketType(String bucketType) {
        this.bucketType = bucketType;
    }

    public String getBucketType() {
        return bucketType;
    }

    public String getImageSummary() {
        return imageSummary;
    }

    public void setImageSummary(String imageSummary) {
        this.imageSummary = imageSummary;
    }
}
