/*
 * Describes one question row in a question-bank list, or a placeholder row marked as ad,
 * supercharge or bottom progress bar. Nine constructors each set a different subset of fields and
 * leave the rest at Java defaults, so which getters carry meaning depends on which constructor
 * built the row. It implements Serializable with no transient fields, so every field, including
 * the Character, is written when the row is serialized.
 */
package com.ixsano.view.rowitems;

import java.io.Serializable;

public class QBQueRowItem implements Serializable {
    private int question_id;
    private String q_text;
    private String qc_name;
    public boolean isAd;
    public boolean isBottomProgressBar;
    public boolean isSuperCharge;
    public Character character;
    /**
     * Starts false and only the eleven-argument constructor sets it; no getter exists, so callers
     * read the field directly.
     */
    public boolean showWallForDayDifference = false;
    public int questionIndex;
    private boolean isCorrect;
    public int qc_id;
    public int absoluteIndex; //Absolute index where the question inside the list

    /**
     * Both start false; only the constructors that take these flags, and setFavStatus for
     * favStatus, overwrite them.
     */
    public boolean favStatus = false,readStatus = false;

    /**
     * Starts at 0 and only the five-argument constructor that takes is_sample sets it.
     */
    public int is_sample = 0;

    public int sort_order;
    public int getSort_order() {
        return sort_order;
    }

    public int getQc_id() {
        return qc_id;
    }

    /**
     * dateModified stays null unless built by the eleven-argument constructor or one of the two
     * placeholder constructors.
     */
    private String dateModified;

    public boolean isWrong;

    public String getDateModified() {
        return dateModified;
    }

    public String getQ_text() {
        return q_text;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public int getIs_sample() {
        return is_sample;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setAbsoluteIndex(int absoluteIndex) {
         this.absoluteIndex = absoluteIndex;
    }
    public int getAbsoluteIndex() {
        return absoluteIndex;
    }
    public QBQueRowItem(int question_id, String q_text,
                        boolean favStatus, boolean readStatus,
                        int sort_order, String qc_name, int qc_id) {

        this.q_text = q_text;
        this.question_id = question_id;
        this.favStatus = favStatus;
        this.readStatus = readStatus;
        this.sort_order = sort_order;
        this.qc_name = qc_name;
        this.qc_id = qc_id;
    }

    /**
     * Sets the sample flag but leaves favStatus, readStatus and isWrong false and qc_name null.
     */
    public QBQueRowItem(int question_id, String q_text,
                        int qc_id, int sort_order, int is_sample) {

        this.question_id = question_id;
        this.q_text = q_text;
        this.qc_id = qc_id;
        this.sort_order = sort_order;
        this.is_sample = is_sample;
    }

    public QBQueRowItem(int question_id, String q_text,
                        boolean favStatus, boolean readStatus, boolean isWrong,
                        int sort_order, String dateModified, int qc_id, int questionIndex,
                        boolean isCorrect, boolean showWallForDayDifference) {

        this.q_text = q_text;
        this.question_id = question_id;
        this.favStatus = favStatus;
        this.readStatus = readStatus;
        this.isWrong = isWrong;
        this.sort_order = sort_order;
        this.dateModified = dateModified;
        this.qc_id = qc_id;
        this.questionIndex = questionIndex;
        this.isCorrect = isCorrect;
        this.showWallForDayDifference = showWallForDayDifference;
    }

    /**
     * Like the eleven-argument form but without dateModified, questionIndex, isCorrect or the wall
     * flag, so those keep their defaults of null, 0, false and false.
     */
    public QBQueRowItem(int question_id, String q_text,
                        boolean favStatus, boolean readStatus, boolean isWrong,
                        int sort_order, int qc_id) {

        this.q_text = q_text;
        this.question_id = question_id;
        this.favStatus = favStatus;
        this.readStatus = readStatus;
        this.sort_order = sort_order;
        this.qc_id = qc_id;
        this.isWrong = isWrong;
    }

    public QBQueRowItem(int question_id, String q_text,
                        boolean favStatus, boolean readStatus,
                        int sort_order, String qc_name) {

        this.q_text = q_text;
        this.question_id = question_id;
        this.favStatus = favStatus;
        this.readStatus = readStatus;
        this.sort_order = sort_order;
        this.qc_name = qc_name;
    }

    /**
     * Builds a supercharge placeholder: question_id stays 0 and q_text null, and questionIndex
     * stores the position passed in.
     */
    public QBQueRowItem(boolean isSuperCharge, String dateModified, boolean isBottomProgressBar, int questionIndex) {
        this.isSuperCharge = isSuperCharge;
        this.dateModified = dateModified;
        this.isBottomProgressBar = isBottomProgressBar;
        this.questionIndex = questionIndex;
    }

    /**
     * Builds an ad-style placeholder; it differs from the supercharge form by setting isAd and
     * character instead of isSuperCharge.
     */
    public QBQueRowItem(boolean isAd, Character character, String dateModified, boolean isBottomProgressBar, int questionIndex) {
        this.isAd = isAd;
        this.character = character;
        this.dateModified = dateModified;
        this.isBottomProgressBar = isBottomProgressBar;
        this.questionIndex = questionIndex;

    }
    /**
     * Leaves sort_order at 0 and both status flags false.
     */
    public QBQueRowItem(int question_id, String q_text,
                        int qc_id, String qc_name) {

        this.question_id = question_id;
        this.q_text = q_text;
        this.qc_id = qc_id;
        this.qc_name = qc_name;
    }

    public QBQueRowItem() {}

    public Character getCharacter() {
        return character;
    }

    public void setCharacter(Character character) {
        this.character = character;
    }

    /**
     * The only getter for favStatus; readStatus has a getter but no setter, so it changes only
     * through a constructor or direct assignment.
     */
    public boolean isFavourite() {
        return favStatus;
    }
    public void setFavStatus(boolean favStatus) {
        this.favStatus = favStatus;
    }

    public boolean isWrong() {
        return isWrong;
    }

    public String getQc_name() {
        return qc_name;
    }

    /**
     * getQuestion_id and getQuestionId return the same field, just as getQ_text and getQuestion
     * both return q_text, so either name gives the same value.
     */
    public int getQuestion_id() {
        return question_id;
    }

    public String getQuestion() {
       return q_text;
    }

    public int getQuestionId() {
        return question_id;
    }
}
