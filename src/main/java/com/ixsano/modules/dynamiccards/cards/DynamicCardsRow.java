/*
 * A row in the card list, with its type, subtype, interaction type and subtype key, plus the list
 * of cards it shows. It extends DynamicCardsBaseRow and its data list holds that base type, so a
 * row can carry cards of any subclass, including other rows.
 */
package com.ixsano.modules.dynamiccards.cards;

import java.util.LinkedList;

public class DynamicCardsRow extends DynamicCardsBaseRow{

    private String type;
    private String subType;
    private String interactionType;
    private String subTypeKey;
    /**
     * The insertion order of this list is the only ordering kept. The list is stored and returned
     * by reference and is null until set.
     */
    private LinkedList<DynamicCardsBaseRow> data;


    public DynamicCardsRow() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubTypeKey() {
        return subTypeKey;
    }

    public void setSubTypeKey(String subTypeKey) {
        this.subTypeKey = subTypeKey;
    }

    public LinkedList<DynamicCardsBaseRow> getData() {
        return data;
    }

    public void setData(LinkedList<DynamicCardsBaseRow> data) {
        this.data = data;
    }

}
