/*
 * Holds five strings for an exam-info card: header text, icon URL, an HTML body, a download URL
 * and download text. Each is stored as given, with no parsing or checking, and is null until set.
 */
package com.ixsano.modules.dynamiccards.cards;

public class TplExamInfo extends DynamicCardsBaseRow {
    private String headerText;
    private String iconUrl;
    /**
     * Raw HTML text. This class does not parse it or check its contents, so any rendering is left
     * to the view.
     */
    private String infoHtml;
    /**
     * downloadUrl and downloadText are independent fields. Nothing here ensures that one is set
     * whenever the other is.
     */
    private String downloadUrl;
    private String downloadText;

    public String getDownloadText() {
        return downloadText;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    public void setDownloadText(String downloadText) {
        this.downloadText = downloadText;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInfoHtml(String infoHtml) {
        this.infoHtml = infoHtml;
    }
}
