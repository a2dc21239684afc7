/*
 * Holds one job entry as a mutable bean; every accessor passes its field straight through, and no
 * setter checks or converts its value.
 */
package com.ixsano.model.data.profile;

/**
 * One job in the user's profile. Years are strings; an end year of 1970 stands for a job held now.
 */
public class EmploymentData {

    /**
     * Reached through getEmployementId and setEmployementId, which keep the field's spelling.
     */
    private int employementId;
    private int customerId;
    private String organization;
    private String designation;
    /**
     * The salary is held twice, as text in ctc and as the number ctcId; setting one does not
     * update the other, so callers must set both.
     */
    private String ctc;
    private int ctcId;
    /**
     * Start and end years are strings, so arithmetic such as the length of a job needs parsing
     * first, and an empty string is stored without complaint.
     */
    private String startYear;
    private String endYear;
    private String location;
    /**
     * The added and modified stamps are strings that this class never fills itself; they hold
     * whatever the setter received.
     */
    private String dateAdded;
    private String dateModified;

    public int getEmployementId() {
        return employementId;
    }

    public void setEmployementId(int employementId) {
        this.employementId = employementId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCtc() {
        return ctc;
    }

    public void setCtc(String ctc) {
        this.ctc = ctc;
    }

    public int getCtcId() {
        return ctcId;
    }

    public void setCtcId(int ctcId) {
        this.ctcId = ctcId;
    }

    public String getStartYear() {
        return startYear;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getEndYear() {
        return endYear;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }
}
