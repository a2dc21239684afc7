/*
 * Bundles the parts of one state response: registration data, a String-keyed map of attempt
 * results, a single UserAitsAttemptData result, and an error code with a response message. Each
 * part has its own getter and setter, and none depends on another.
 */
package com.ixsano.modules.aitsRevamp.model;

import com.ixsano.model.data.livetest.OtAisResultData;
import com.ixsano.sync.livetestseries.SyncRegistrationData;

import java.util.Map;

public class AitsStateModel {

    private SyncRegistrationData registrationData;

    /**
     * Keys here are Strings, while AItsTotalAttemptModel's attemptCount map uses Integer keys. The
     * getter returns the stored map reference, not a copy.
     */
    private Map<String, OtAisResultData> userAttemptData;

    private UserAitsAttemptData testResult;

    private String errorCode, responseMessage;

    public String getErrorCode(){
        return errorCode;
    }

    public SyncRegistrationData getRegistrationData(){
        return registrationData;
    }

    public String getResponseMessage(){
        return responseMessage;
    }

    public UserAitsAttemptData getTestResult(){
        return testResult;
    }

    public Map<String, OtAisResultData> getUserAttemptData() {
        return this.userAttemptData;
    }

    public void setErrorCode(String errorCode){
        this.errorCode = errorCode;
    }

    public void setRegistrationData(SyncRegistrationData registrationData){
        this.registrationData = registrationData;
    }

    public void setResponseMessage(String responseMessage){
        this.responseMessage = responseMessage;
    }

    /**
     * The parameter is named userAitsAttemptData, but it is stored in testResult and read back
     * through getTestResult.
     */
    public void setTestResult(UserAitsAttemptData userAitsAttemptData){
        this.testResult = userAitsAttemptData;
    }

    public void setUserAttemptData(Map<String, OtAisResultData> userAttemptData){
        this.userAttemptData = userAttemptData;
    }
}
