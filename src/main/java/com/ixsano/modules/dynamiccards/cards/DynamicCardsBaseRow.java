/*
 * Common base for every card type here. It holds a data URL action, a creation time, an expiry, a
 * tid and an exam type id. Implementing Serializable lets any card be handled as this base type
 * wherever Java serialization is used.
 */
package com.ixsano.modules.dynamiccards.cards;

import java.io.Serializable;

public class DynamicCardsBaseRow implements Serializable {

    private DynamicCardsCTA dataUrl;
    /**
     * The creation time and expiry are kept as strings and are never parsed or compared in this
     * class.
     */
    private String c_time;
    private String expiry;
    private String tid;
    /**
     * This field is exposed as getExamId and setExamId rather than under its own name. It is zero
     * when never set.
     */
    private int examTypeId;

    public DynamicCardsBaseRow() {


    }

    public DynamicCardsCTA getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(DynamicCardsCTA dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public int getExamId() {
        return examTypeId;
    }

    public void setExamId(int exam_id) {
        this.examTypeId = exam_id;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
