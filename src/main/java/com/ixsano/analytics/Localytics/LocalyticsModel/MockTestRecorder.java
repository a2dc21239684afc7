/*
 * Holds one shared, lazily created record of a mock-test session: question count, answered and
 * correct tallies with their percentages, review marks, time values and test details. Most fields
 * are public and can be written directly. setMarkReviewCount, setQueAnswered and
 * setQueCorrectAnswered add to the current value, while the percent, summary, question-count and
 * time setters overwrite it. destroyInstance drops the instance, so the next getInstance starts
 * with zeros, false and null.
 */
package com.ixsano.analytics.Localytics.LocalyticsModel;

public class MockTestRecorder {

    private static MockTestRecorder instance;
    public int questions;
    public double cost;
    public long timeSpent;
    public long timeTotal;
    public int markReviewCount;
    public int queAnsweredPercent;
    public int queCorrectAnsweredPercent;
    public boolean viewTestSummary;
    public int testId;
    public String testName;
    public String rating;
    public String examName;
    public boolean sample;
    public int queAnswered;
    public int queCorrectAnswered;
    private MockTestRecorder() {
    }

    public static void destroyInstance() {
        instance = null;
    }

    public static MockTestRecorder getInstance() {
        try {
            if (instance == null) {
                instance = new MockTestRecorder();
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public int getMarkReviewCount() {
        return markReviewCount;
    }
    public void setMarkReviewCount(int count) {
        this.markReviewCount += count;
    }

    public int getQueAnswered() {
        return queAnswered;
    }
    /**
     * Accumulates rather than assigns: with queAnswered at 4, passing 1 makes 5, and passing -1
     * takes it back to 4.
     */
    public void setQueAnswered(int setQueAnswered) {
        this.queAnswered += setQueAnswered;
    }

    public int getQueAnsweredPercent() {
        return queAnsweredPercent;
    }
    /**
     * Stores the given percent as it is; nothing here derives it from queAnswered and questions.
     */
    public void setQueAnsweredPercent(int percent) {
        this.queAnsweredPercent = percent;
    }

    public int getQueCorrectAnswered() {
        return queCorrectAnswered;
    }
    public void setQueCorrectAnswered(int count) {
        this.queCorrectAnswered += count;
    }

    public int getQueCorrectAnsweredPercent() {
        return queCorrectAnsweredPercent;
    }
    public void setQueCorrectAnsweredPercent(int percent) {
        this.queCorrectAnsweredPercent = percent;
    }

    public boolean isViewTestSummary() {
        return viewTestSummary;
    }
    public void setViewTestSummary(boolean viewTestSummary) {
        this.viewTestSummary = viewTestSummary;
    }

    public int getQuestions() {
        return questions;
    }

    public void setQuestions(int questions) {
        this.questions = questions;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }
}
