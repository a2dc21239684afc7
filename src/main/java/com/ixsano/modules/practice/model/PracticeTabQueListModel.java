/*
 * Data object for one practice question: its id, text, up to five options, explanation and correct
 * option number, together with read, correct and favourite flags, a qc id, a sort order and a wall
 * flag. Four constructors fill different subsets. The list-state constructor sets the flags, qc id
 * and sort order, while the content constructor sets options, explanation and correct option, so
 * each leaves the other group at its Java defaults. A caller that needs both groups must use
 * setters after construction. Getter and setter names follow the field spellings, as in getqId.
 */
package com.ixsano.modules.practice.model;

public class PracticeTabQueListModel {

    private int qId;
    private String qText;

    private String qOption1;
    private String qOption2;
    private String qOption3;
    private String qOption4;
    /**
     * Null when no fifth option was supplied; nothing here counts how many options are present.
     */
    private String qOption5;
    private String qExp;
    /**
     * No range check is made against the option fields, and it is 0 when a constructor that does
     * not take it was used.
     */
    private int correctOption;
    private boolean isRead;
    private boolean isCorrect;
    private boolean isFavourite;
    private int qcId;
    private int sortOrder;
    /**
     * Stored and returned as given; nothing in this class computes it from dates.
     */
    private boolean showWallForDayDifference;

    /**
     * Leaves options and explanation null and correctOption 0.
     */
    public PracticeTabQueListModel(int qId, String qText, boolean isRead, boolean isCorrect, boolean isFavourite, int qcId, int sortOrder, boolean showWallForDayDifference) {
        this.qId = qId;
        this.qText = qText;
        this.isRead = isRead;
        this.isCorrect = isCorrect;
        this.isFavourite = isFavourite;
        this.qcId = qcId;
        this.sortOrder = sortOrder;
        this.showWallForDayDifference = showWallForDayDifference;
    }

    public int getCorrectOption() {
        return correctOption;
    }

    public int getQcId() {
        return qcId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getqExp() {
        return qExp;
    }

    public int getqId() {
        return qId;
    }

    public String getqOption1() {
        return qOption1;
    }

    public String getqOption2() {
        return qOption2;
    }

    public String getqOption3() {
        return qOption3;
    }

    public String getqOption4() {
        return qOption4;
    }

    public String getqOption5() {
        return qOption5;
    }

    public String getqText() {
        return qText;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isShowWallForDayDifference() {
        return showWallForDayDifference;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setCorrectOption(int correctOption) {
        this.correctOption = correctOption;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setQcId(int qcId) {
        this.qcId = qcId;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setShowWallForDayDifference(boolean showWallForDayDifference) {
        this.showWallForDayDifference = showWallForDayDifference;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setqExp(String qExp) {
        this.qExp = qExp;
    }

    public void setqId(int qId) {
        this.qId = qId;
    }

    public void setqOption1(String qOption1) {
        this.qOption1 = qOption1;
    }

    public void setqOption2(String qOption2) {
        this.qOption2 = qOption2;
    }

    public void setqOption3(String qOption3) {
        this.qOption3 = qOption3;
    }

    public void setqOption4(String qOption4) {
        this.qOption4 = qOption4;
    }

    public void setqOption5(String qOption5) {
        this.qOption5 = qOption5;
    }

    public void setqText(String qText) {
        this.qText = qText;
    }

    /**
     * Every field keeps its default: null strings, 0 numbers, false flags.
     */
    public PracticeTabQueListModel() {
    }

    /**
     * Leaves the flags false and qcId and sortOrder 0.
     */
    public PracticeTabQueListModel(int qId, String qText, String qOption1, String qOption2, String qOption3, String qOption4, String qOption5, String qExp, int correctOption) {
        this.qId = qId;
        this.qText = qText;
        this.qOption1 = qOption1;
        this.qOption2 = qOption2;
        this.qOption3 = qOption3;
        this.qOption4 = qOption4;
        this.qOption5 = qOption5;
        this.qExp = qExp;
        this.correctOption = correctOption;
    }

    /**
     * Sets only id and text; all other fields keep their defaults.
     */
    public PracticeTabQueListModel(int qId, String qText) {
        this.qId = qId;
        this.qText = qText;


    }
}
