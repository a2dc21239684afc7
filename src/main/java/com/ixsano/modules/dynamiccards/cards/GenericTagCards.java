/*
 * Holds one tag-style card: a header with icon, text and an optional button that has its own label
 * and DynamicCardsCTA, a cross DynamicCardsCTA, and an ordered list of CommonTextImageTemplate
 * entries. Only rowCount has a starting value; every other field is null until set.
 */
package com.ixsano.modules.dynamiccards.cards;

import java.util.LinkedList;

public class GenericTagCards extends DynamicCardsBaseRow {


    private String headerIcon;
    private String headerText;
    private DynamicCardsCTA crossCTA;

    private String headerButtonText;
    private DynamicCardsCTA headerButtonCTA;

    private LinkedList<CommonTextImageTemplate> dataList;

    /**
     * Starts at 3 unless a setter call replaces it; the setter accepts any int, zero or negative
     * included, without checks.
     */
    private int rowCount =3;

    public DynamicCardsCTA getCrossCTA() {
        return crossCTA;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this card; it is null
     * until setDataList runs.
     */
    public LinkedList<CommonTextImageTemplate> getDataList() {
        return dataList;
    }

    public DynamicCardsCTA getHeaderButtonCTA() {
        return headerButtonCTA;
    }

    public String getHeaderButtonText() {
        return headerButtonText;
    }

    public String getHeaderIcon() {
        return headerIcon;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setCrossCTA(DynamicCardsCTA crossCTA) {
        this.crossCTA = crossCTA;
    }

    public void setDataList(LinkedList<CommonTextImageTemplate> dataList) {
        this.dataList = dataList;
    }

    public void setHeaderButtonCTA(DynamicCardsCTA headerButtonCTA) {
        this.headerButtonCTA = headerButtonCTA;
    }

    public void setHeaderButtonText(String headerButtonText) {
        this.headerButtonText = headerButtonText;
    }

    public void setHeaderIcon(String headerIcon) {
        this.headerIcon = headerIcon;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
