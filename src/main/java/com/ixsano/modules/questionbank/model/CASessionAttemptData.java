package com.ixsano.modules.questionbank.model;

/**
 * Holds the attempt totals for one session. Nothing here keeps correctAttempts at or below
 * totalAttempts, so any ratio computed from these values must guard against a total of zero.
 */
public class CASessionAttemptData {

    private String attemptDate;
    private int correctAttempts;
    private int totalAttempts;

    /**
     * Returns session attempt date
     * @return
     */
    public String getAttemptDate(){
        return attemptDate ;
    }

    /**
     * Returns count of correct attempts in a session
     * @return
     */
    public int getCorrectAttempts(){
        return correctAttempts;
    }

    /**
     * Returns total attempts for a particular session
     * @return
     */
    public int getTotalAttempts(){
        return totalAttempts;
    }

    /**
     * Sets attempt date of session
     * @param attemptDate
     */
    public void setAttemptDate(String attemptDate){
        this.attemptDate = attemptDate;
    }

    /**
     * Sets correct attempts obtained in a session
     * @param correctAttempts
     */
    public void setCorrectAttempts(int correctAttempts){
        this.correctAttempts = correctAttempts;
    }

    /**
     * Sets total attempts for a particular session.
     * @param totalAttempts
     */
    public void setTotalAttempts(int totalAttempts){
        this.totalAttempts = totalAttempts;
    }
}
