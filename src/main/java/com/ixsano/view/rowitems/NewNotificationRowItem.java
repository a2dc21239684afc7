/*
 * Holds one row of a notification-style list as a plain mutable object. Callers either start from
 * the no-argument constructor and fill fields through setters or direct field access, or pick one
 * of three constructors that each set a different subset of fields. The first constructor fills
 * notification data, and the second fills question-style data: favourite, read, wrong and correct
 * flags, index and modification date. The third builds a row marked by the ad and bottom progress
 * bar flags, with a Character and a time. No method derives one field from another, so every
 * getter returns exactly what was last stored.
 */
package com.ixsano.view.rowitems;

import com.ixsano.modules.currentaffairs.SubFilterData;

public class NewNotificationRowItem {

    //region members
    public String title;
    private String notification_short_logo;
    public long notification_time;
    public int notification_type;
    /**
     * is_read is an int kept apart from the boolean readStatus: setIs_read does not touch
     * readStatus and setReadStatus does not touch is_read, so the two can disagree unless callers
     * update both.
     */
    public int is_read;
    public int sort_order;
    /**
     * No constructor sets dateForSync, so it stays 0 until setDateForSync or a direct assignment
     * changes it.
     */
    public long dateForSync;
    private String bucketType;
    /**
     * isBookmarked is an int, unlike the boolean favStatus; among the constructors only the
     * notification one sets it.
     */
    public int isBookmarked;

    public long getDateForSync() {
        return dateForSync;
    }

    public void setDateForSync(long dateForSync) {
        this.dateForSync = dateForSync;
    }

    /**
     * dateModified is stored as given text and never parsed, so a null or malformed value passed
     * to a constructor or setter is kept as is.
     */
    private String dateModified;
    public boolean isAd;
    public boolean isBottomProgressBar;
    /**
     * Boxed Character, so it can be null; only the third constructor and setCharacter assign it.
     */
    public Character character;
    public int questionIndex;
    public int notification_id;
    public int qc_id;
    private int isPlayable;
    public boolean isWrong;
    public int total_likes;

    public String notificationImage;
    /**
     * Both flags start false, so a row built by the first or third constructor reads as not
     * favourite and not read.
     */
    public boolean favStatus = false,readStatus = false;
    private int display_type;
    public SubFilterData notifSubFilterData;

    /**
     * Starts false and no constructor sets it; only setTapMoreToLoad or a direct assignment
     * changes it.
     */
    public boolean tapMoreToLoad = false;
    private boolean isCorrect;
    //endregion

    //region getter/setter
    public void setIsBookmarked(int isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public int getIsBookmarked() {

        return isBookmarked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotification_short_logo(String notification_short_logo) {
        this.notification_short_logo = notification_short_logo;
    }

    public void setNotification_time(long notification_time) {
        this.notification_time = notification_time;
    }

    public void setNotification_type(int notification_type) {
        this.notification_type = notification_type;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setTotal_likes(int total_likes) {
        this.total_likes = total_likes;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_likes() {
        return total_likes;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_short_logo() {
        return notification_short_logo;
    }

    public long getNotification_time() {
        return notification_time;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public int getQc_id() {
        return qc_id;
    }

    public void setQc_id(int qc_id) {
        this.qc_id = qc_id;
    }

    public int getNotification_type() {
        return notification_type;
    }

    public int getNotification_id() {
        return notification_id;
    }

    public int getIsPlayable() {
        return isPlayable;
    }

    public void setIsPlayable(int isPlayable) {
        this.isPlayable = isPlayable;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getBucketType() {
        return bucketType;
    }

    public void setBucketType(String bucketType) {
        this.bucketType = bucketType;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    /**
     * Reads the private isCorrect flag, which only the question-style constructor and setCorrect
     * assign; every other row returns false.
     */
    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public boolean isTapMoreToLoad() {
        return tapMoreToLoad;
    }

    public void setTapMoreToLoad(boolean tapMoreToLoad) {
        this.tapMoreToLoad = tapMoreToLoad;
    }

    public boolean isFavStatus() {
        return favStatus;
    }

    public void setFavStatus(boolean favStatus) {
        this.favStatus = favStatus;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public int getQuestionIndex() {
        return this.questionIndex;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public boolean isBottomProgressBar() {
        return isBottomProgressBar;
    }

    public void setBottomProgressBar(boolean bottomProgressBar) {
        isBottomProgressBar = bottomProgressBar;
    }

    public Character getCharacter() {
        return character;
    }

    public void setCharacter(Character character) {
        this.character = character;
    }

    public boolean isWrong() {
        return isWrong;
    }

    public void setWrong(boolean wrong) {
        isWrong = wrong;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public void setNotificationImage(String notificationImage) {
        this.notificationImage = notificationImage;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    public SubFilterData getNotifSubFilterData() {
        return notifSubFilterData;
    }

    public void setNotifSubFilterData(SubFilterData notifSubFilterData) {
        this.notifSubFilterData = notifSubFilterData;
    }
//endregion

    public NewNotificationRowItem() { }

    /**
     * Builds a notification row; fields it does not take keep Java defaults, so favStatus and
     * readStatus stay false, dateModified stays null and questionIndex stays 0.
     */
    public NewNotificationRowItem(int notification_id, String title,
                                  int notification_type, int isBookmarked,
                                  int is_read, long notification_time,int sort_order,int qc_id) {

        this.title = title;
        this.notification_id = notification_id;
        this.notification_type = notification_type;
        this.isBookmarked = isBookmarked;
        this.is_read = is_read;
        this.notification_time = notification_time;
        this.sort_order = sort_order;
        this.qc_id = qc_id;
    }

    /**
     * Builds a question-style row; notification_type, is_read, isBookmarked and notification_time
     * are not set and stay 0, so code reading notification_type sees 0 for these rows.
     */
    public NewNotificationRowItem(int notification_id, String title,
                                  boolean favStatus, boolean readStatus,
                                  boolean isWrong, int sort_order, String dateModified,
                                  int qc_id, int questionIndex, boolean isCorrect) {

        this.title = title;
        this.notification_id = notification_id;
        this.favStatus = favStatus;
        this.readStatus = readStatus;
        this.isWrong = isWrong;
        this.sort_order = sort_order;
        this.dateModified = dateModified;
        this.qc_id = qc_id;
        this.questionIndex = questionIndex;
        this.isCorrect = isCorrect;
    }

    /**
     * Takes no id or title, so notification_id stays 0 and title stays null; a lookup by id over a
     * list finds rows built this way only under id 0.
     */
    public NewNotificationRowItem(boolean isAd, Character character, String dateModified, boolean isBottomProgressBar, long notificationTime) {
        this.isAd = isAd;
        this.character = character;
        this.dateModified = dateModified;
        this.isBottomProgressBar = isBottomProgressBar;
        this.notification_time = notificationTime;

    }


}
