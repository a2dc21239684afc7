/*
 * Holds one multiple-choice question for an article quiz: its text, up to five option strings, the
 * option count, the correct option number, an explanation, several integer ids and flags, a sort
 * order and the option the user attempted. It is Serializable so it can be carried in serialized
 * form, as the activity receives its questions through an Intent extra. ArticleToQuestionCommon
 * builds it from a database row through the full constructor and also saves it back. The setters
 * overwrite fields with no checks.
 */
package com.ixsano.modules.articletoquestion;

import java.io.Serializable;

public class ArticleQuestionDetailData implements Serializable {
    private int questionId;

    /**
     * Leaves every int at 0 and every String null until the setters run.
     */
    public ArticleQuestionDetailData() {
    }

    /**
     * Returns the attempted option as stored; insertArticleQuestionsInDb writes it as the
     * seventeenth, last column.
     */
    public int getAttempted_option() {
        return attempted_option;
    }

    private String qText;

    public int getCompositeqId() {
        return compositeqId;
    }

    public int getDcId() {
        return dcId;
    }

    public int getDirectionId() {
        return directionId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getStatus() {
        return status;
    }

    public int getTagGroupId() {
        return tagGroupId;
    }

    public int getVerified() {
        return verified;
    }

    /**
     * Returns the correct option as a plain number; nothing here checks it against qNoOption or
     * against which option strings are set.
     */
    public int getqCorrectOption() {
        return qCorrectOption;
    }

    public String getqExpAns() {
        return qExpAns;
    }

    /**
     * ArticleToQuestionCommon saves this count as text in the third column, while the other int
     * fields are bound as doubles.
     */
    public int getqNoOption() {
        return qNoOption;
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

    /**
     * Option texts one to five; a question may leave later ones null, which makes its row fail to
     * save in insertArticleQuestionsInDb.
     */
    private String qOption1;
    private String qOption2;
    private String qOption3;
    private String qOption4;
    private String qOption5;
    private int qNoOption;
    private int qCorrectOption;
    private String qExpAns;
    private int directionId;
    private int compositeqId;
    private int tagGroupId;

    public void setAttempted_option(int attempted_option) {
        this.attempted_option = attempted_option;
    }

    private int status;

    private int verified;

    public void setCompositeqId(int compositeqId) {
        this.compositeqId = compositeqId;
    }

    public void setDcId(int dcId) {
        this.dcId = dcId;
    }

    public void setDirectionId(int directionId) {
        this.directionId = directionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTagGroupId(int tagGroupId) {
        this.tagGroupId = tagGroupId;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setqCorrectOption(int qCorrectOption) {
        this.qCorrectOption = qCorrectOption;
    }

    public void setqExpAns(String qExpAns) {
        this.qExpAns = qExpAns;
    }

    public void setqNoOption(int qNoOption) {
        this.qNoOption = qNoOption;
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
     * Arguments follow the column order getQuestionForArticle reads, not the order the fields are
     * declared in; dcId, attempted_option and sortOrder come last, and since most arguments are
     * ints, a swapped pair still compiles.
     */
    public ArticleQuestionDetailData(int questionId, String qText, String qOption1, String qOption2, String qOption3, String qOption4, String qOption5,
                                     int qNoOption, int qCorrectOption, String qExpAns, int directionId, int compositeqId, int tagGroupId,
                                     int status, int verified, int dcId,int attempted_option,int sortOrder) {
        this.questionId = questionId;
        this.qText = qText;
        this.qOption1 = qOption1;
        this.qOption2 = qOption2;
        this.qOption3 = qOption3;
        this.qOption4 = qOption4;
        this.qOption5 = qOption5;
        this.qNoOption = qNoOption;
        this.qCorrectOption = qCorrectOption;
        this.qExpAns = qExpAns;
        this.directionId = directionId;
        this.compositeqId = compositeqId;
        this.tagGroupId = tagGroupId;
        this.status = status;
        this.verified = verified;
        this.dcId = dcId;
        this.attempted_option = attempted_option;
        this.sortOrder = sortOrder;
    }

    private int dcId;

    /**
     * Position within the article, taken from the relation table's sort_order, which the load
     * query sorts ascending.
     */
    private int sortOrder;

    private int attempted_option;

}
