/*
 * Holds one attempt record: customer, language and model test ids, an int finished value, and the
 * result data as a String. Each field has a plain getter and setter.
 */
package com.ixsano.modules.aitsRevamp.model;

public class UserAitsAttemptData {

    private int customerId, finished, langId, modelTestId;

    /**
     * resultData is kept exactly as given; this class neither parses nor checks it.
     */
    private String resultData;

    public int getCustomerId(){
        return customerId;
    }

    public int getFinished(){
        return finished;
    }

    public int getLangId(){
        return langId;
    }

    public int getModelTestId(){
        return modelTestId;
    }

    public String getResultData(){
        return resultData;
    }

    public void setCustomerId(int customerId){
        this.customerId = customerId;
    }

    public void setFinished(int finished){
        this.finished = finished;
    }

    public void setLangId(int langId){
        this.langId = langId;
    }

    public void setModelTestId(int modelTestId){
        this.modelTestId = modelTestId;
    }

    public void setResultData(String resultData){
        this.resultData = resultData;
    }


}
