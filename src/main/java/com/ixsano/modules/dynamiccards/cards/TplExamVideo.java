package com.ixsano.modules.dynamiccards.cards;

/**
 * The exam video card of an upcoming exam. url holds the embed markup of the video (possibly
 * HTML-escaped), not a plain link. Both fields start null.
 */
public class TplExamVideo extends DynamicCardsBaseRow {
    private String title;
    private String url;


    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
