/*
 * Data holder for a bookmark action's response: a bookmark count, error code, bookmark flag, item
 * id, response message and view total, each behind a getter and setter, plus a map of
 * notifications keyed by string.
 */
package com.ixsano.model.data.notifications;

import java.util.Map;

public class BookmarkNotification {

    private Integer bookmarkCounts;
    private String errorCode;
    private Integer isBookmark;
    private Integer itemId;
    /**
     * Public, yet also exposed through getNotificationInfo and setNotificationInfo, so direct
     * access and the accessors read and write the same map reference; it stays null until
     * something sets it.
     */
    public Map<String, GcmNotification> notificationInfo;
    private String responseMessage;
    private Integer totalViews;

    public Integer getBookmarkCounts() {
        return bookmarkCounts;
    }

    public void setBookmarkCounts(Integer bookmarkCounts) {
        this.bookmarkCounts = bookmarkCounts;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getIsBookmark() {
        return isBookmark;
    }

    public void setIsBookmark(Integer isBookmark) {
        this.isBookmark = isBookmark;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Map<String, GcmNotification> getNotificationInfo() {
        return notificationInfo;
    }

    public void setNotificationInfo(Map<String, GcmNotification> notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public Integer getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(Integer totalViews) {
        this.totalViews = totalViews;
    }
}
