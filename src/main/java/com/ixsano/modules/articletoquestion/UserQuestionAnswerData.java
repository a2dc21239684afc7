/*
 * Tallies correct and wrong answers for one question id; the two count setters add to the current
 * total instead of replacing it.
 */
package com.ixsano.modules.articletoquestion;

public class UserQuestionAnswerData {
    public int qId;

    public int qCorrectCount;

    public int getqCorrectCount() {
        return qCorrectCount;
    }

    public int getqId() {
        return qId;
    }

    public int getqWrongCount() {
        return qWrongCount;
    }

    /**
     * Adds: starting from 0, calling setqCorrectCount(1) twice gives 2.
     */
    public void setqCorrectCount(int qCorrectCount) {
        this.qCorrectCount = this.qCorrectCount + qCorrectCount;
    }

    public void setqId(int qId) {
        this.qId = qId;
    }

    public void setqWrongCount(int qWrongCount) {
        this.qWrongCount = this.qWrongCount + qWrongCount;
    }

    public int qWrongCount;

}
