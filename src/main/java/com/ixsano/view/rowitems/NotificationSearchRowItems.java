/*
 * Carries one notification search result as public int and String fields with matching getters and
 * setters. The only constructor takes no arguments, so each field stays 0 or null until set.
 */
package com.ixsano.view.rowitems;

public class NotificationSearchRowItems 
{
    /**
     * search_type has no getter or setter, so it is read and written only as a public field.
     */
    public int search_type;
    public String notification_title;
    public int notification_id;
    /**
     * An int rather than a boolean; whatever value a caller stores is kept unchanged.
     */
    public int notification_bookmark;
    public int notification_setting_group;
    public int notification_type;

    public NotificationSearchRowItems()
    {
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }
    public String getNotification_title()
    {
        return notification_title;
    }
    public void setNotification_id(int notification_id)
    {
        this.notification_id = notification_id;
    }
    public int getNotification_id()
    {
        return notification_id;
    }
    public void setNotification_bookmark(int notification_bookmark)
    {
        this.notification_bookmark = notification_bookmark;
    }
    public int getNotification_bookmark()
    {
        return  notification_bookmark;
    }
    public void setNotification_setting_group(int notification_setting_group)
    {
        this.notification_setting_group = notification_setting_group;
    }
    public int getNotification_setting_group()
    {
        return notification_setting_group;
    }
    public void setNotification_type(int notification_type)
    {
        this.notification_type = notification_type;
    }
    public int getNotification_type()
    {
        return notification_type;
    }
}
