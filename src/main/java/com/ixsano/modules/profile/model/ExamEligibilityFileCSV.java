/*
 * Public-field holder for response messages, error code, expiry, content text and two longs.
 */
package com.ixsano.modules.profile.model;

public class ExamEligibilityFileCSV {
    public String responseMessage;
    public String errorMessage;
    public String errorCode;
    public String expiry;
    public String contentData;
    public long c_time;
    public long max_age;
}
