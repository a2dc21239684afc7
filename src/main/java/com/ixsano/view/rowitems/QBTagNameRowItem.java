/*
 * Holds one serializable tag row with a name, an id and several counters. Six constructors each
 * set a different subset, so counters they do not take stay 0. Only sectionId, totalCorrectCount,
 * totalCount and totalReadCount have setters; the rest change through a constructor or direct
 * field access.
 */
package com.ixsano.view.rowitems;

import java.io.Serializable;

public class QBTagNameRowItem implements Serializable {

    public int tag_id;
    private int sectionId;
    public String tag_name;
    public int totalCorrectCount;
    public int totalReadCount;
    public int totalCount;
    public int totalFavQue;
    public int totalReadFavCount;
    public int qc_id;

    public QBTagNameRowItem(String tag_name, int tag_id) {
        this.tag_name = tag_name;
        this.tag_id = tag_id;
    }

    /**
     * Puts the id before the name, and the argument types decide the overload: a call with 5, 3
     * and "Algebra" sets tag_id to 5 and totalFavQue to 3.
     */
    public QBTagNameRowItem(int tag_id, int totalFavQue, String tag_name) {
        this.tag_id = tag_id;
        this.totalFavQue = totalFavQue;
        this.tag_name = tag_name;
    }

    public QBTagNameRowItem(String tag_name, int tag_id, int totalFavQue, int totalReadFavCount) {
        this.tag_name = tag_name;
        this.tag_id = tag_id;
        this.totalFavQue = totalFavQue;
        this.totalReadFavCount = totalReadFavCount;
    }

    /**
     * The only constructor that sets sectionId, which comes first as an int ahead of the name.
     */
    public QBTagNameRowItem(int sectionId, String tag_name, int tag_id,
                            int totalFavQue, int totalReadFavCount) {
        this.tag_name = tag_name;
        this.tag_id = tag_id;
        this.totalFavQue = totalFavQue;
        this.totalReadFavCount = totalReadFavCount;
        this.sectionId = sectionId;
    }

    public QBTagNameRowItem(String tag_name, int tag_id, int qc_id) {
        this.tag_name = tag_name;
        this.tag_id = tag_id;
        this.qc_id = qc_id;
    }

    public int getTotalCorrectCount() {
        return totalCorrectCount;
    }

    public QBTagNameRowItem() {
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setTotalCorrectCount(int totalCorrectCount) {
        this.totalCorrectCount = totalCorrectCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalReadCount() {
        return totalReadCount;
    }

    public void setTotalReadCount(int totalReadCount) {
        this.totalReadCount = totalReadCount;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    /**
     * Returns qc_id, which only the three-argument name, id and qc_id constructor sets; rows built
     * any other way return 0.
     */
    public int getQuestionBankId() {
        return qc_id;
    }

}
