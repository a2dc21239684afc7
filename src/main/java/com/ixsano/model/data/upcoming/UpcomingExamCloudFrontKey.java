/*
 * Pair of string fields, exam ids and sub exam ids, set and read through plain accessors. Both are
 * null until their setters run.
 */
package com.ixsano.model.data.upcoming;

public class UpcomingExamCloudFrontKey {
    private String examIds;
    private String subExamIds;

    public String getExamIds() {
        return examIds;
    }

    public String getSubExamIds() {
        return subExamIds;
    }

    public void setExamIds(String examIds) {
        this.examIds = examIds;
    }

    public void setSubExamIds(String subExamIds) {
        this.subExamIds = subExamIds;
    }

}
