package com.ixsano.modules.questionbank.model;

/**
 * Per-day attempt record, where status is the attempted flag. weekDayCode is an int here, while
 * CAAttemptSevenDay stores week_code as a String, so values must be converted between the two.
 */
public class CaLocalDayWiseData {

    private String day ;
    private boolean status ;
    private int weekDayCode ;

    public CaLocalDayWiseData(String day, boolean status, int weekDayCode) {
        this.day = day;
        this.status = status;
        this.weekDayCode = weekDayCode;
    }

    /**
     * Returns the day value of model.
     * @return day
     */
    public String getDay(){
        return this.day ;
    }

    /**
     * Returns weekDayCode value
     * @return weekDayCode
     */
    public int getWeekDayCode(){
        return this.weekDayCode ;
    }

    /**
     * Returns status of attempt.
     * @return
     */
    public boolean isStatus(){
        return status ;
    }

    /**
     * Sets day value of a model
     * @param day
     */
    public void setDay(String day){
        this.day = day ;
    }

    /**
     * Sets status.
     * @param status
     */
    public void setStatus(boolean status){
        this.status = status ;
    }

    /**
     * Sets weekDayCode of models
     * @param weekDayCode
     */
    public void setWeekDayCode(int weekDayCode){
        this.weekDayCode = weekDayCode;
    }
}
