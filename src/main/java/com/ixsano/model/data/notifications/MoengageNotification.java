/*
 * Data holder for a notification's alert text, image address, subtext, title and web address, each
 * a private string behind a plain getter and setter.
 */
package com.ixsano.model.data.notifications;

public class MoengageNotification {

    /**
     * Every field starts null until its setter runs, and no method checks or fills a value.
     */
    private String gcm_alert;
    private String gcm_image_url;
    private String gcm_subtext;
    private String gcm_title;
    private String gcm_webUrl;

    public String getGcm_alert() {
        return gcm_alert;
    }

    public void setGcm_alert(String gcm_alert) {
        this.gcm_alert = gcm_alert;
    }

    public String getGcm_image_url() {
        return gcm_image_url;
    }

    public void setGcm_image_url(String gcm_image_url) {
        this.gcm_image_url = gcm_image_url;
    }

    public String getGcm_subtext() {
        return gcm_subtext;
    }

    public void setGcm_subtext(String gcm_subtext) {
        this.gcm_subtext = gcm_subtext;
    }

    public String getGcm_title() {
        return gcm_title;
    }

    public void setGcm_title(String gcm_title) {
        this.gcm_title = gcm_title;
    }

    public String getGcm_webUrl() {
        return gcm_webUrl;
    }

    public void setGcm_webUrl(String gcm_webUrl) {
        this.gcm_webUrl = gcm_webUrl;
    }
}
