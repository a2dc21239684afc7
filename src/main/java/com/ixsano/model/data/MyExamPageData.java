/*
 * Serializable holder for what an exam page shows: a count for each kind of saved item, plus the
 * selected exam's name and id and a text of other exams. It has only plain getters and setters,
 * and none of them reads another field.
 */
package com.ixsano.model.data;

import java.io.Serializable;

/**
 * All fields are primitives or Strings, so Java serialization handles every one of them directly.
 */
public class MyExamPageData implements Serializable {
    /**
     * These default texts stay until setSelectedExam or setOtherExam replaces them. otherExam is
     * one string, not a list.
     */
    private String selectedExam="SSC";
    private String otherExam="IBPS  Railways IAS";
    /**
     * Each count is 0 until its setter runs.
     */
    private int myEbookCount;
    private int myMocktestCount;
    private int myQbCount;
    private int myFavArticlesCount;
    private int myFavQuestionCount;
    /**
     * This field is read and written through getSelectedExamId and setSelectedExamId, not through
     * accessors named after it.
     */
    private int upcomingExamId;

    public int getMyEbookCount() {
        return myEbookCount;
    }

    public int getMyFavArticlesCount() {
        return myFavArticlesCount;
    }

    public int getMyFavQuestionCount() {
        return myFavQuestionCount;
    }

    public int getMyMocktestCount() {
        return myMocktestCount;
    }

    public int getMyQbCount() {
        return myQbCount;
    }

    public String getOtherExam() {
        return otherExam;
    }

    public String getSelectedExam() {
        return selectedExam;
    }

    public void setMyEbookCount(int myEbookCount) {
        this.myEbookCount = myEbookCount;
    }

    public void setMyFavArticlesCount(int myFavArticlesCount) {
        this.myFavArticlesCount = myFavArticlesCount;
    }

    public void setMyFavQuestionCount(int myFavQuestionCount) {
        this.myFavQuestionCount = myFavQuestionCount;
    }

    public void setMyMocktestCount(int myMocktestCount) {
        this.myMocktestCount = myMocktestCount;
    }

    public void setMyQbCount(int myQbCount) {
        this.myQbCount = myQbCount;
    }

    public void setOtherExam(String otherExam) {
        this.otherExam = otherExam;
    }

    public void setSelectedExam(String selectedExam) {
        this.selectedExam = selectedExam;
    }

    public int getSelectedExamId() {
        return upcomingExamId;
    }

    public void setSelectedExamId(int upcomingExamId) {
        this.upcomingExamId = upcomingExamId;
    }
}
