/*
 * Mutable holder for one notification. NotificationCenterCommon fills it from a cursor row or from
 * the pushed fields, and copies it into ContentValues when inserting.
 */
package com.ixsano.modules.notificationcenter;

public class NotificationModelItem
{
    /**
     * Set only from a cursor. A new item keeps 0, and its id comes from the database when it is
     * inserted.
     */
    private int id;
    private String title;
    private int type;
    private String timestamp;
    private String subTitle;
    private int isSilent;
    private int isCta;
    /**
     * imageUrl and ctaUrl start as empty strings while the other strings start as null, so an item
     * whose setter is never called returns "" for these two.
     */
    private String imageUrl = "";
    private String iconUrl;
    /**
     * Text in yyyy-MM-dd HH:mm:ss form, compared as text in the list and mark-as-read queries.
     */
    private String expiry;
    private String ctaText;
    private String ctaUrl = "";
    /**
     * The mark methods set this to 1, and markAllNotificationsAsRead selects rows where it is 0.
     */
    private int isRead;
    /**
     * Used in the duplicate check and compared with LanguageManager.getLanguageMediumType when
     * listing.
     */
    private int langauge;
    /**
     * Written on insert but not read back by getNotificationList, so listed items keep 0 here.
     */
    private int customerId;

    public String getCtaText() {
        return ctaText;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsCta() {
        return isCta;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsSilent() {
        return isSilent;
    }

    public int getLangauge() {
        return langauge;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsCta(int isCta) {
        this.isCta = isCta;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public void setLangauge(int langauge) {
        this.langauge = langauge;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
