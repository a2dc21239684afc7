/*
 * Describes a menu of icon items: a header, column and item counts, two on/off flags and a map
 * from string key to IconMenuCardTplItem. All access goes through plain getters and setters.
 */
package com.ixsano.modules.dynamiccards.cards;

import java.util.LinkedHashMap;

public class IconMenuCardTemplate extends DynamicCardsBaseRow {


    private String headerText;
    /**
     * Boxed Integer, so it stays null when unset; unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer colCount;
    /**
     * Defaults to 2; the setter stores any int unchecked.
     */
    private int itemCount = 2;
    /**
     * A LinkedHashMap iterates in insertion order; putting an existing key again replaces that
     * item but keeps its original position.
     */
    private LinkedHashMap<String, IconMenuCardTplItem> categories;
    private boolean showCTACard;
    private boolean showExamFollowCard;

    public LinkedHashMap<String, IconMenuCardTplItem> getCategories() {
        return categories;
    }

    public Integer getColCount() {
        return colCount;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getItemCount() {
        return itemCount;
    }

    public boolean isShowCTACard() {
        return showCTACard;
    }

    /**
     * The accessor pair is named showFollowExamCard while the field is showExamFollowCard, so
     * tools that read fields and tools that read bean accessors see different names; keep them
     * paired when renaming either.
     */
    public boolean isShowFollowExamCard() {
        return showExamFollowCard;
    }

    public void setCategories(LinkedHashMap<String, IconMenuCardTplItem> categories) {
        this.categories = categories;
    }

    public void setColCount(Integer colCount) {
        this.colCount = colCount;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setShowCTACard(boolean showCTACard) {
        this.showCTACard = showCTACard;
    }

    public void setShowFollowExamCard(boolean showExamFollowCard) {
        this.showExamFollowCard = showExamFollowCard;
    }
}
