/*
 * Describes one downloadable link entry: its name, type, subtype, URL, language, month, year,
 * status and date added, through plain getters and setters with no checks. Instances are the
 * values of the nested downloadLinks map in CAPdfResponseModelData, and PlusDasboardCommon writes
 * them to preferences as JSON and reads them back.
 */
package com.ixsano.premium;

public class CAPdfData {
    /**
     * Date added kept as raw text, separate from the numeric month and year fields.
     */
    private String dateAdded;

    private int langId;

    private String linkName;

    private String linkSubType;

    private String linkType;

    private String linkUrl;

    /**
     * month and year are ints that default to 0, and no check keeps month within a calendar range.
     */
    private int month;

    private int status;

    private int year;

    public String getDateAdded() {
        return dateAdded;
    }

    public int getLangId() {
        return langId;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkSubType() {
        return linkSubType;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getMonth() {
        return month;
    }

    public int getStatus() {
        return status;
    }

    public int getYear() {
        return year;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkSubType(String linkSubType) {
        this.linkSubType = linkSubType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
