/*
 * Holds a response's error code, message and a "results left" count kept as text, plus a map of
 * Integer keys to Integer counts. All four are set and read only through plain setters and
 * getters.
 */
package com.ixsano.modules.aitsRevamp.model;

import java.util.Map;

public class AItsTotalAttemptModel {

    private String errorCode, responseMessage,totalResultLeft;
    /**
     * getAttemptCount returns the stored map reference itself, so changes made through it show up
     * in this model.
     */
    private Map<Integer, Integer> attemptCount;

    public Map<Integer, Integer> getAttemptCount(){
        return attemptCount;
    }

    public String getErrorCode(){
        return errorCode;
    }

    public String getResponseMessage(){
        return responseMessage;
    }

    public String getTotalResultLeft(){
        return totalResultLeft;
    }

    public void setAttemptCount(Map<Integer, Integer> attemptCount){
        this.attemptCount = attemptCount;
    }

    public void setErrorCode(String errorCode){
        this.errorCode = errorCode;
    }

    public void setResponseMessage(String responseMessage){
        this.responseMessage = responseMessage;
    }

    public void setTotalResultLeft(String totalResultLeft){
        this.totalResultLeft = totalResultLeft;
    }

}
