/*
 * Plain holder for one upcoming exam entry: its date-type name, exam name and date as a long, each
 * with a getter and setter and no checks. A new instance has null strings and a date of 0 until
 * the setters run.
 */
package com.ixsano.modules.calendar;

public class UpcomingExamCalendarDetailData {

    private String upcomingExamDateTypeName;
    private String upcomingExamName;
    private long upcomingExamDate;

    public String getUpcomingExamDateTypeName() {
        return upcomingExamDateTypeName;
    }

    public void setUpcomingExamDateTypeName(String upcomingExamDateTypeName){
        this.upcomingExamDateTypeName = upcomingExamDateTypeName;
    }

    public String getUpcomingExamName() {
        return upcomingExamName;
    }

    public void setUpcomingExamName(String upcomingExamName){
        this.upcomingExamName = upcomingExamName;
    }

    public long getUpcomingExamDate() {
        return upcomingExamDate;
    }

    public void setUpcomingExamDate(long upcomingExamDate){
        this.upcomingExamDate = upcomingExamDate;
    }
}
