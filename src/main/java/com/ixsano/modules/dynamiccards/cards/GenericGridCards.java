/*
 * Holds a grid card: a header with icon, text and a button with its CTA, a close CTA, a list of
 * CommonTextImageTemplate items and an item count. The count is stored apart from the list and is
 * never checked against it, so the two can disagree.
 */
package com.ixsano.modules.dynamiccards.cards;

import java.util.LinkedList;

public class GenericGridCards extends DynamicCardsBaseRow {

    private DynamicCardsCTA crossCTA;
    private DynamicCardsCTA headerButtonCTA;
    private String headerButtonText;
    private String headerIcon;
    private String headerText;
    /**
     * Defaults to 4 until setItemCount is called, and nothing ties it to dataList.size(). For
     * example, with a list of 2 items, getItemCount still returns 4 unless set; setting it to 0 or
     * a negative number is also accepted.
     */
    private int itemCount = 4;
    /**
     * Stays null until setDataList is called. The getter returns the same LinkedList reference, so
     * changes made through it alter this card's list.
     */
    private LinkedList<CommonTextImageTemplate> dataList;

    public DynamicCardsCTA getCrossCTA() {
        return crossCTA;
    }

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

    public int getItemCount() {
        return itemCount;
    }

    public void setCrossCTA(DynamicCardsCTA crossCTA) {
        this.crossCTA = crossCTA;
    }

    /**
     * Stores the reference passed in without copying it, and accepts null.
     */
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

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

}
