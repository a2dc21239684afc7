/*
 * Top-level response shape for upcoming-exam data: a response code and message, an error code,
 * caching values such as expiry, maxAge and cTime, and three maps. Two of the maps link string
 * keys to exam items, and the third maps a string key to an inner map of topic items. All maps are
 * LinkedHashMaps, so iterating them keeps the order in which entries were put in.
 */
package com.ixsano.model.data.upcoming;

import java.util.LinkedHashMap;

public class UpcomingExamsData {
    private String errorCode;
    /**
     * Same value type as upcomingExams. Which map an item is in is decided by whoever fills this
     * object, not by code here.
     */
    private LinkedHashMap<String, UpcomingExamItems> examTaken;
    private String expiry;
    /**
     * Boxed Integer, so it can be null when it is not set; unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer maxAge;
    private String responseCode;
    private String responseMessage;
    /**
     * Two-level lookup: the outer key chooses an inner map, and the inner key chooses a
     * TopicsItems. Both levels keep insertion order.
     */
    private LinkedHashMap<String, LinkedHashMap<String, TopicsItems>> topicPackageData;
    private LinkedHashMap<String, UpcomingExamItems> upcomingExams;
    /**
     * Also a boxed Integer that may be null. Its accessors are named getcTime and setcTime,
     * following the field name.
     */
    private Integer cTime;

    public String getErrorCode() {
        return errorCode;
    }

    public LinkedHashMap<String, UpcomingExamItems> getExamTaken() {
        return examTaken;
    }

    public String getExpiry() {
        return expiry;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * Returns the outer map itself, so changes a caller makes to it or to any inner map change
     * this object.
     */
    public LinkedHashMap<String, LinkedHashMap<String, TopicsItems>> getTopicPackageData() {
        return topicPackageData;
    }

    public LinkedHashMap<String, UpcomingExamItems> getUpcomingExams() {
        return upcomingExams;
    }

    public Integer getcTime() {
        return cTime;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExamTaken(LinkedHashMap<String, UpcomingExamItems> examTaken) {
        this.examTaken = examTaken;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    /**
     * Accepts null, which puts the field back to the unset state.
     */
    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    /**
     * Keeps the caller's nested map by reference; it is not copied at either level.
     */
    public void setTopicPackageData(LinkedHashMap<String, LinkedHashMap<String, TopicsItems>> topicPackageData) {
        this.topicPackageData = topicPackageData;
    }

    public void setUpcomingExams(LinkedHashMap<String, UpcomingExamItems> upcomingExams) {
        this.upcomingExams = upcomingExams;
    }

    /**
     * Accepts null just as setMaxAge does.
     */
    public void setcTime(Integer cTime) {
        this.cTime = cTime;
    }

}
