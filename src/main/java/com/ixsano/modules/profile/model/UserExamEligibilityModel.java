/*
 * Holds one eligibility entry: an upcoming exam's id and name plus a separate exam name, each
 * readable and replaceable through plain getters and setters.
 */
package com.ixsano.modules.profile.model;

public class UserExamEligibilityModel {

    private String examName;
    private int upcomingExamId;
    private String upcomingExamName;

    /**
     * Argument order differs from field order: title, the third argument, becomes examName.
     */
    public UserExamEligibilityModel(int id, String name, String title){
        this.upcomingExamId = id;
        this.upcomingExamName = name;
        this.examName = title;
    }

    public String getExamName() {
        return examName;
    }

    public int getUpcomingExamId() {
        return upcomingExamId;
    }
    public String getUpcomingExamName() {return upcomingExamName;}

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setUpcomingExamId(int upcomingExamId) {
        this.upcomingExamId = upcomingExamId;
    }
    public void setUpcomingExamName(String upcomingExamName) {
        this.upcomingExamName = upcomingExamName;
    }
}
