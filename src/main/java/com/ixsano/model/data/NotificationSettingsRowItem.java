/*
 * Row for a notification setting list, made of an id, a label text and a muted flag. The
 * constructor sets all three, and setters can change them later.
 */
package com.ixsano.model.data;

public class NotificationSettingsRowItem {
    private String text;
    /**
     * The id is a boxed Integer, so it may be null, unlike the primitive isMute flag.
     */
    private Integer id;
    private boolean isMute;

    public NotificationSettingsRowItem(Integer id, String text, boolean isMute) {
        this.text = text;
        this.id = id;
        this.isMute = isMute;
    }

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public void setText(String text) {
        this.text = text;
    }
}
