/*
 * Holds one article row: notification id, type, status and time, title, subtype, description,
 * image, favourite flag, and like, comment and read counters. It is Serializable, so the whole row
 * can go through Java serialization. compareTo orders rows newest first, uses the id to break ties
 * and treats equal ids as the same row.
 */
package com.ixsano.view.rowitems;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ArticlesListRowItem implements Serializable , Comparable<ArticlesListRowItem> {

    public String title, subType;

    public int notification_id;

    public int notification_type;

    /**
     * The time that compareTo sorts on; a larger value means the row appears earlier in the list.
     */
    public long notification_dtime;

    public int notification_status;

    public int total_comment;
    public int total_likes, is_already_liked;
    public boolean isFavourite;
    public int is_read;
    public String notification_description;
    public String notificationImage;

    /**
     * Leaves every field at its default (null, 0 or false) for callers that fill the public fields
     * directly.
     */
    public ArticlesListRowItem()
    {

    }

    /**
     * Arguments map one to one onto fields; total_comments lands in total_comment, which
     * getNotificationComment returns.
     */
    public ArticlesListRowItem(int id, String title, int type, boolean favourite, long date,int status,String description,int total_comments,
                               int total_likes, int is_already_liked, int is_read,String subType) {
        this.notification_id = id;
        this.title = title;
        this.notification_type = type;
        this.isFavourite = favourite;
        this.notification_dtime = date;
        this.notification_status = status;
        this.notification_description = description;
        this.total_comment = total_comments;
        this.total_likes = total_likes;
        this.is_already_liked = is_already_liked;
        this.is_read = is_read;
        this.subType = subType;
    }

    public boolean getIsFavourite() {
        return isFavourite;
    }

    public long getNotificationDtime() {
        return notification_dtime;
    }

    public String getNotificationDescription() {
        return notification_description;
    }

    public int getNotificationStatus() {
        return notification_status;
    }

    public int getNotificationComment() {
        return total_comment;
    }

    public int getNotificationId() {
        return notification_id;
    }

    public int getNotificationType() {
        return notification_type;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public int getIs_already_liked() {
        return is_already_liked;
    }

    public void setIs_already_liked(int is_already_liked) {
        this.is_already_liked = is_already_liked;
    }

    public int getTotalLikes() {
        return total_likes;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setTotalLikes(int total_likes) {
        this.total_likes = total_likes;
    }

    /**
     * The same notification id counts as equal whatever the times. Otherwise the later
     * notification_dtime comes first, and equal times are ordered by the smaller id.
     */
    @Override
    public int compareTo(@NonNull ArticlesListRowItem articlesListRowItem) {
        // Example: ids 4 and 4 with times 10 and 20 return 0 here, before any time test runs.
        if (articlesListRowItem.getNotificationId() == getNotificationId()) {
            return 0;
        }
        else if(notification_dtime>articlesListRowItem.notification_dtime)
        {
            return -1;
        }
        else if(notification_dtime == articlesListRowItem.notification_dtime)
        {
            // Example: ids 3 and 8 at the same time give -1 for id 3, so it sorts before id 8;
            // this branch never yields 0 because equal ids returned above.
            return getNotificationId() < articlesListRowItem.getNotificationId() ? -1 : 1;
        }
        // Reached only when this time is smaller, e.g. 10 against 20, which places this row after
        // the other.
        return 1;
    }
}
