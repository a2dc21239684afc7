package com.ixsano.modules.questionbank.model;

/**
 * One entry of the seven-day view: a day initial, its date, an attempted flag and that day's
 * detail data. The constructor stores all four values as given, so caDayWiseData may be null and
 * isAttempt is never checked against its status.
 */
public class CaAttemptlastSevenDayModel {



    private String dayNameInitial ;
    private String dateAdded ;
    private boolean isAttempt ;
    private CaLocalDayWiseData caDayWiseData ;

    public CaAttemptlastSevenDayModel(String dayNameInitial, String dateAdded, boolean isAttempt, CaLocalDayWiseData caDayWiseData) {
        this.dayNameInitial = dayNameInitial;
        this.dateAdded = dateAdded;
        this.isAttempt = isAttempt;
        this.caDayWiseData = caDayWiseData;
    }

    /**
     * Returns CALocalDayWiseData for model
     * @return caDayWiseData
     */
    public CaLocalDayWiseData getCALocalDayWiseData(){
        return this.caDayWiseData ;
    }

    /**
     * Returns dateAdded attribute value for model
     * @return
     */
    public String getDateAdded(){
        return this.dateAdded ;
    }

    /**
     * Returns dayNameInitial attribute value for model
     * @return
     */
    public String getDayNameInitial(){
        return this.dayNameInitial ;
    }

    /**
     * Returns isAttempt attribute value for model
     * @return
     */
    public boolean isAttempt(){
        // Because the getter is named isAttempt, bean-style tools see the property as "attempt",
        // which matches setAttempt.
        return this.isAttempt ;
    }

    /**
     * Sets caDayWiseData.
     * @param caDayWiseData
     */
    public void setCALocalDayWiseData(CaLocalDayWiseData caDayWiseData){
        this.caDayWiseData = caDayWiseData;
    }

    /**
     * Sets date added of model
     * @param dateAdded
     */
    public void setDateAdded(String dateAdded){
        this.dateAdded = dateAdded ;
    }

    /**
     * Sets day name initial of model.
     * @param dayNameInitial
     */
    public void setDayNameInitial(String dayNameInitial){
        this.dayNameInitial = dayNameInitial ;
    }

    /**
     * Sets Attempt of model.
     * @param isAttempt
     */
    public void setAttempt(boolean isAttempt){
        this.isAttempt = isAttempt ;
    }
}
