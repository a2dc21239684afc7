/*
 * Per-tag counters for read, correct and total questions, with an optional tag name. Three
 * constructors set different subsets, and nothing checks that the correct count is at most the
 * read count or that the read count is at most the total.
 */
package com.ixsano.modules.practice.model;

public class PracticeTabLocalTagData {

    private int totalReadQuestion;
    private int totalCorrectQuestion;
    private int totalQuestion;
    /**
     * Has no setter; it is written directly or through the four-argument constructor.
     */
    public String tagName;

    public PracticeTabLocalTagData(int totalReadQuestion, int totalCorrectQuestion, int totalQuestion, String tagName) {
        this.totalReadQuestion = totalReadQuestion;
        this.totalCorrectQuestion = totalCorrectQuestion;
        this.totalQuestion = totalQuestion;
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTotalCorrectQuestion() {
        return totalCorrectQuestion;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public int getTotalReadQuestion() {
        return totalReadQuestion;
    }

    public void setTotalCorrectQuestion(int totalCorrectQuestion) {
        this.totalCorrectQuestion = totalCorrectQuestion;
    }

    public void setTotalQuestion(int totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public void setTotalReadQuestion(int totalReadQuestion) {
        this.totalReadQuestion = totalReadQuestion;
    }

    /**
     * Leaves tagName null.
     */
    public PracticeTabLocalTagData(int totalReadQuestion, int totalCorrectQuestion, int totalQuestion) {

        this.totalReadQuestion = totalReadQuestion;
        this.totalCorrectQuestion = totalCorrectQuestion;
        this.totalQuestion = totalQuestion;
    }

    /**
     * Leaves every count at 0 and tagName null.
     */
    public PracticeTabLocalTagData() {
    }
}
