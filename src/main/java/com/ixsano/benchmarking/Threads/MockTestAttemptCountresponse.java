/*
 * Holds one response that maps mock test ids to attempt counts, with error code, response code and
 * message strings; every field starts null and changes only through its setter, so callers must
 * handle a null map.
 */
package com.ixsano.benchmarking.Threads;

import java.util.Map;

public class MockTestAttemptCountresponse {
    /**
     * Keys are mock test ids and values their attempt counts; the setter stores the map it is
     * given.
     */
    private Map<Integer, Integer> mockTestToAttempt = null;  //mockTestId->AttemptCount
    private String errorCode = null;
    private String responseCode = null;
    private String responseMessage = null;

    public String getErrorCode() {
        return errorCode;
    }
    public Map<Integer, Integer> getMockTestToAttempt() {
        return mockTestToAttempt;
    }

    public String getResponseCode() {
        return responseCode;
    }
    public String getResponseMessage() {
        return responseMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    public void setMockTestToAttempt(Map<Integer, Integer> mockTestToAttempt) {
        this.mockTestToAttempt = mockTestToAttempt;
    }
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
