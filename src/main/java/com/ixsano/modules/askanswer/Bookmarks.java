/*
 * Plain holder for a bookmark response: counts, the list of bookmarked item ids, an error code, a
 * message and a view total, each exposed through a getter and a setter. Boxed types let any field
 * stay null when it is not set.
 */
package com.ixsano.modules.askanswer;

import java.util.List;

public class Bookmarks {
    private Integer bookmarkCounts;
    private List<Integer> bookmarkItems = null;
    private String errorCode;
    /**
     * Kept as an Integer flag rather than a boolean, so both the raw number and null are
     * preserved.
     */
    private Integer isBookmark;
    private Integer itemId;
    private String responseMessage;
    private Integer totalViews;

    public Integer getBookmarkCounts() {
        return bookmarkCounts;
    }

    public List<Integer> getBookmarkItems() {
        return bookmarkItems;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Integer getIsBookmark() {
        return isBookmark;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public Integer getTotalViews() {
        return totalViews;
    }

    public void setBookmarkCounts(Integer bookmarkCounts) {
        this.bookmarkCounts = bookmarkCounts;
    }

    public void setBookmarkItems(List<Integer> bookmarkItems) {
        this.bookmarkItems = bookmarkItems;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setIsBookmark(Integer isBookmark) {
        this.isBookmark = isBookmark;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setTotalViews(Integer totalViews) {
        this.totalViews = totalViews;
    }

}
