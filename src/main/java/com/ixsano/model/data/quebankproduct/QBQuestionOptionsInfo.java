/*
 * Holds one question with up to five option texts, the correct answer number, direction and shared
 * text, explanation, sort position and flags. Every field is public, and the getters and setters
 * only read or write those fields, so callers may use either route. The three constructors fill
 * different amounts: nothing, the text with its options and count, or every field.
 */
package com.ixsano.model.data.quebankproduct;

public class QBQuestionOptionsInfo {
    public String q_text;
    public String QOption1;
    public String QOption2;
    public String QOption3;
    public String QOption4;
    public String QOption5;
    /**
     * Stored as given; nothing here checks it against how many QOption fields are non-null.
     */
    public int TotalOption;
    public int correct_ans;
    public String direction_text;
    /**
     * Starts as an empty string, so the no-arg and seven-argument constructors leave
     * getCommonQText returning "" until it is set. The full constructor overwrites it with
     * whatever is passed, null included.
     */
    public String CommonQText = "";
    public int sortOrder;
    public int qcId;
    public String q_exp;
    /**
     * favouriteFlag, showWallForDayDifference and qId have no getter or setter; only the full
     * constructor or direct field writes set them.
     */
    public boolean favouriteFlag;
    public boolean showWallForDayDifference;
    public int qId;



    /**
     * Leaves every field at its default, with CommonQText empty, for the setters or direct field
     * writes to fill.
     */
    public QBQuestionOptionsInfo() {


    }

    // Getter Methods

    public String getQ_text() {
        return q_text;
    }

    public String getQOption1() {
        return QOption1;
    }

    public String getQOption2() {
        return QOption2;
    }

    public String getQOption3() {
        return QOption3;
    }

    public String getQOption4() {
        return QOption4;
    }

    public String getQOption5() {
        return QOption5;
    }

    public int getTotalOption() {
        return TotalOption;
    }

    public int getCorrect_ans() {
        return correct_ans;
    }

    public String getDirection_text() {
        return direction_text;
    }

    public String getCommonQText() {
        return CommonQText;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getQcId() {
        return qcId;
    }

    public String getQ_exp() {
        return q_exp;
    }

    // Setter Methods

    public void setQ_text(String q_text) {
        this.q_text = q_text;
    }

    public void setQOption1(String QOption1) {
        this.QOption1 = QOption1;
    }

    public void setQOption2(String QOption2) {
        this.QOption2 = QOption2;
    }

    public void setQOption3(String QOption3) {
        this.QOption3 = QOption3;
    }

    public void setQOption4(String QOption4) {
        this.QOption4 = QOption4;
    }

    public void setQOption5(String QOption5) {
        this.QOption5 = QOption5;
    }

    public void setTotalOption(int TotalOption) {
        this.TotalOption = TotalOption;
    }

    public void setCorrect_ans(int correct_ans) {
        this.correct_ans = correct_ans;
    }

    public void setDirection_text(String direction_text) {
        this.direction_text = direction_text;
    }

    public void setCommonQText(String CommonQText) {
        this.CommonQText = CommonQText;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setQcId(int qcId) {
        this.qcId = qcId;
    }

    public void setQ_exp(String q_exp) {
        this.q_exp = q_exp;
    }


    /**
     * Arguments follow field order except that q_exp comes before sortOrder and qcId.
     * direction_text and CommonQText are neighbouring Strings, so passing them swapped still
     * compiles.
     */
    public QBQuestionOptionsInfo(String q_text, String QOption1, String QOption2, String QOption3, String QOption4,
                                 String QOption5, int TotalOption, int correct_ans, String direction_text, String CommonQText,
                                 String q_exp, int sortOrder, int qcId, boolean favouriteFlag, boolean showWallForDayDifference,int qId) {
        super();
        this.q_text = q_text;
        this.QOption1 = QOption1;
        this.QOption2 = QOption2;
        this.QOption3 = QOption3;
        this.QOption4 = QOption4;
        this.QOption5 = QOption5;
        this.TotalOption = TotalOption;
        this.correct_ans = correct_ans;
        this.direction_text = direction_text;
        this.CommonQText = CommonQText;
        this.q_exp = q_exp;
        this.sortOrder = sortOrder;
        this.qcId = qcId;
        this.favouriteFlag=favouriteFlag;
        this.showWallForDayDifference=showWallForDayDifference;
        this.qId=qId;

    }

    /**
     * Fills only the question text, options and count. correct_ans, sortOrder, qcId and qId stay
     * 0, direction_text and q_exp stay null, CommonQText stays empty and both flags stay false.
     */
    public QBQuestionOptionsInfo(String q_text, String QOption1,
                                 String QOption2, String QOption3, String QOption4, String QOption5,
                                 int TotalOption) {
        super();
        this.q_text = q_text;
        this.QOption1 = QOption1;
        this.QOption2 = QOption2;
        this.QOption3 = QOption3;
        this.QOption4 = QOption4;
        this.QOption5 = QOption5;
        this.TotalOption = TotalOption;

    }
}
