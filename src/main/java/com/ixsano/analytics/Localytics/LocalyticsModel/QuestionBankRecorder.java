/*
 * Holds one shared record of a question-bank session: question count, sample flag, cost, time
 * values, answered and correct tallies with their percentages, and exam, bank and topic names.
 * getInstance creates the shared object on first use, and destroyInstance drops it so the next
 * call starts from zeros and nulls.
 */
package com.ixsano.analytics.Localytics.LocalyticsModel;

public class QuestionBankRecorder {

    private static QuestionBankRecorder instance;
    public int questions;
    public boolean sample;
    public int cost;
    public long timeSpent;
    public long timeTotal;
    public boolean clickPrevious;
    public int queAnsweredPercent;
    public int queAnswered = 0;
    public int queCorrectAnsweredPercent;
    public int queCorrectAnswered = 0;
    public String examName;
    public String qbName;
    public String topicName;
    public int langId;

    public static void destroyInstance() {
        instance = null;
    }

    public static QuestionBankRecorder getInstance() {
        try {
            if (instance == null) {
                instance = new QuestionBankRecorder();
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public int getQueAnswered() {
        return queAnswered;
    }


    /**
     * Adds to the tally instead of setting it: 2 then 3 answered gives 5. setQueCorrectAnswered
     * follows the same rule.
     */
    public void setQueAnswered(int setQueAnswered) {
        this.queAnswered += setQueAnswered;
    }
    public int getQueCorrectAnswered() {
        return queCorrectAnswered;
    }

    public void setQueCorrectAnswered(int count) {
        this.queCorrectAnswered += count;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }
}
