/*
 * Holds one announcement row for a list: notification id, type, status and modified time, text and
 * image fields, an app link, and like, comment and read counters. Public fields and setters fill
 * it, and getters read it back. compareTo orders items by notification_modified, so a sort puts
 * the most recently changed item first.
 */
package com.ixsano.view.rowitems;

import androidx.annotation.NonNull;

public class AnouncementsListRowItem implements Comparable<AnouncementsListRowItem> {

    public String title;
    public int notification_id;
    public int notification_type;
    public int notification_status;
    /**
     * Compared as a plain long by compareTo; a larger value means the item sorts earlier.
     */
    public long notification_modified;
    public String notification_added;
    private String description;
    /**
     * Kept as an int flag, not a boolean; the constructor starts it at 0 and isImageNotification()
     * returns it unchanged.
     */
    private int isImageNotification;
    private String notificationImageUrl;
    private String notificationAppUrl;
    private String imageSummary;
    private String subType;


    public int q_id, total_likes, total_comments;
    public int is_already_liked, is_read;

    /**
     * Only notificationAppUrl and isImageNotification get start values here; the other reference
     * fields stay null and the counters stay 0 until set.
     */
    public AnouncementsListRowItem()
    {
        notificationAppUrl = "";
        isImageNotification=0;
    }

    public int getIs_already_liked() {
        return is_already_liked;
    }

    public void setIs_already_liked(int is_already_liked) {
        this.is_already_liked = is_already_liked;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getQ_id() {
        return q_id;
    }

    public void setQ_id(int q_id) {
        this.q_id = q_id;
    }

    public int getTotal_likes() {
        return total_likes;
    }

    public void setTotal_likes(int total_likes) {
        this.total_likes = total_likes;
    }

    public int getTotal_comments() {
        return total_comments;
    }

    public void setTotal_comments(int total_comments) {
        this.total_comments = total_comments;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsImageNotification(int isImageNotification) {
        this.isImageNotification = isImageNotification;
    }


    public void setNotificationImageUrl(String notificationImageUrl) {
        this.notificationImageUrl = notificationImageUrl;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Returns the int flag, so callers compare it with a number rather than use it directly as a
     * condition.
     */
    public int isImageNotification() {
        return isImageNotification;
    }

    public String getNotificationImageUrl() {
        return notificationImageUrl;
    }

    public void setNotificationAppUrl(String notificationAppUrl) {
        this.notificationAppUrl = notificationAppUrl;
    }



    public String getDescription() {
        return description;
    }

    public String getNotificationAppUrl() {
        return notificationAppUrl;
    }

    public String getNotificationAdded() {
        return notification_added;
    }

    public int getNotificationId() {
        return notification_id;
    }

    public long getNotificationModified() {
        return notification_modified;
    }

    public int getNotificationType() {
        return notification_type;
    }

    public String getTitle() {
        return title;
    }

    public void setImageSummary(String imageSummary) {
        this.imageSummary = imageSummary;
    }

    public String getImageSummary() {
        return imageSummary;
    }


    /**
     * Sorts by notification_modified, larger values first. Equal values return 0.
     */
    @Override
    public int compareTo(@NonNull AnouncementsListRowItem another) {
        // Example: 200 against 100 returns -1, so in an ascending sort the item modified at 200
        // comes before the one at 100.
        if(notification_modified>another.notification_modified){
            return -1;
        }
        // Equal times tie here, so a stable sort such as Collections.sort keeps those items in
        // their input order.
        if(notification_modified==another.notification_modified){
            return 0;
        }
        return 1;
    }
}
