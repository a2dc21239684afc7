/*
 * Top-level wrapper for a set of cards: a creation time, an expiry, a tid, an int property, a type
 * string and a map of rows keyed by string. Unlike the row types, it does not extend
 * DynamicCardsBaseRow and is not Serializable.
 */
package com.ixsano.modules.dynamiccards.cards;

import java.util.LinkedHashMap;

public class DynamicCardsList {

    private String c_time;
    private String expiry;
    private String tid;
    private int property;
    private String type;

    public DynamicCardsList() {

    }

    /**
     * LinkedHashMap keeps rows in insertion order, so iterating over it yields the cards in the
     * order they were put in. The map is null until setDataHash runs.
     */
    private LinkedHashMap<String, DynamicCardsRow> dataHash;

    public LinkedHashMap<String, DynamicCardsRow> getDataHash() {
        return dataHash;
    }

    public void setDataHash(LinkedHashMap<String, DynamicCardsRow> dataHash) {
        this.dataHash = dataHash;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String time) {
        this.expiry = time;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
