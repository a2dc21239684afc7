/*
 * Bean for one topic package: test counts by kind, attempts, student count, available languages
 * and the linked product, topic and section. Every field is private and reached only through a
 * plain getter and setter, so an object is built empty and then filled one setter at a time.
 */
package com.ixsano.model.data.upcoming;

import java.util.ArrayList;

public class TopicsItems {
    private int countOfAttempt;
    private int countOfFullLength;
    private int countOfSectional;
    private int countOfpreviouspaper;
    /**
     * Stays null until setLanguagesAvailable is called; no default list is created.
     */
    private ArrayList<Integer> languagesAvailable;
    private int productId;
    private String sectionName;
    private int studentsCount;
    private int topicId;
    /**
     * No method here computes this from the per-kind counts. It holds only what setTotalTestCount
     * last stored, so it can differ from their sum.
     */
    private int totalTestCount;

    public int getCountOfAttempt() {
        return countOfAttempt;
    }

    public int getCountOfFullLength() {
        return countOfFullLength;
    }

    public int getCountOfSectional() {
        return countOfSectional;
    }

    public int getCountOfpreviouspaper() {
        return countOfpreviouspaper;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's data.
     */
    public ArrayList<Integer> getLanguagesAvailable() {
        return languagesAvailable;
    }

    public int getProductId() {
        return productId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getStudentsCount() {
        return studentsCount;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getTotalTestCount() {
        return totalTestCount;
    }

    public void setCountOfAttempt(int countOfAttempt) {
        this.countOfAttempt = countOfAttempt;
    }

    public void setCountOfFullLength(int countOfFullLength) {
        this.countOfFullLength = countOfFullLength;
    }

    public void setCountOfSectional(int countOfSectional) {
        this.countOfSectional = countOfSectional;
    }

    /**
     * The lower-case "p" in the name is kept in both accessors, so getter and setter follow the
     * same spelling.
     */
    public void setCountOfpreviouspaper(int countOfpreviouspaper) {
        this.countOfpreviouspaper = countOfpreviouspaper;
    }

    /**
     * Keeps the caller's list by reference; later changes the caller makes to that list show
     * through this object.
     */
    public void setLanguagesAvailable(ArrayList<Integer> languagesAvailable) {
        this.languagesAvailable = languagesAvailable;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setStudentsCount(int studentsCount) {
        this.studentsCount = studentsCount;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTotalTestCount(int totalTestCount) {
        this.totalTestCount = totalTestCount;
    }
}
