/*
 * Keeps notification-screen state for the whole process in one lazily created instance: a
 * bookmark-status map keyed by item id, a list of read notification ids, and loading, read,
 * refresh and update flags. Getters return the live collections, so callers read and change the
 * shared state directly.
 */
package com.ixsano.presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationsSingleton {

    private static NotificationsSingleton instance = null;
    private HashMap<Integer,Integer> bookmarkedStatusItemId = new HashMap<>();
    private boolean isCommunityLoading = false;
    private boolean isUpdateLoading = false;
    private boolean isPageRefreshed = false;
    private int flowCount = 0;
    private boolean isRead = false;
    private boolean isUpdateRequired = false;
    private List<Integer> readNotificationList = new ArrayList<>();

    private NotificationsSingleton(){

    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static NotificationsSingleton getInstance() {
        if (instance == null) {
            instance = new NotificationsSingleton();
        }

        return instance;
    }

    public HashMap<Integer,Integer> getBookmarkedStatusItemId() {
        return bookmarkedStatusItemId;
    }

    public List<Integer> getReadNotificationList() {
        return readNotificationList;
    }

    public boolean isCommunityLoading () {
        return this.isCommunityLoading;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isUpdateLoading () {
        return isUpdateLoading;
    }

    public boolean isUpdateRequired() {
        return isUpdateRequired;
    }

    /**
     * Takes no argument and swaps in a new empty map, clearing all bookmark entries; maps fetched
     * earlier keep their old contents.
     */
    public void setBookmarkedStatusItemId() {
        this.bookmarkedStatusItemId = new HashMap<>();
    }

    public void setIsPageRefreshed(boolean flag) {
        this.isPageRefreshed = flag;
    }

    public void setIsRead (boolean flag) {
        this.isRead = flag;
    }

    public void setIsUpdateLoading (boolean flag) { this.isUpdateLoading = flag; }

    /**
     * Stores the caller's list itself, so later edits through either reference are shared.
     */
    public void setReadNotificationList(List<Integer> readNotificationList) {
        this.readNotificationList = readNotificationList;
    }

    public void setUpdateRequired(boolean updateRequired) {
        isUpdateRequired = updateRequired;
    }
}
