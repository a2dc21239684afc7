/*
 * Mutable entry for one day in a seven-day attempt strip: a day-name initial, a date string, an
 * attempted flag and optional day-wise data. The constructor sets all four values and each setter
 * replaces one. No field is checked or derived from another, so a caller must keep isAttempt
 * consistent with the attached data.
 */
package com.ixsano.modules.practice.model;

public class PracticeAttemptLastSevenDayModel {

    private String dayNameInitial;
    /**
     * Kept as an unparsed string; no date parsing or format check happens here.
     */
    private String dateAdded;
    private boolean isAttempt;
    /**
     * Stored as given and may be null; the getter returns the same object, so a change made
     * through it is seen by every holder.
     */
    private PracticeTabLocalDayWiseData practiceTabLocalDayWiseData;

    public PracticeAttemptLastSevenDayModel(String dayNameInitial, String dateAdded, boolean isAttempt, PracticeTabLocalDayWiseData practiceTabLocalDayWiseData) {
        this.dayNameInitial = dayNameInitial;
        this.dateAdded = dateAdded;
        this.isAttempt = isAttempt;
        this.practiceTabLocalDayWiseData = practiceTabLocalDayWiseData;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDayNameInitial() {
        return dayNameInitial;
    }

    public PracticeTabLocalDayWiseData getPracticeTabLocalDayWiseData() {
        return practiceTabLocalDayWiseData;
    }

    public boolean isAttempt() {
        return isAttempt;
    }

    public void setAttempt(boolean attempt) {
        isAttempt = attempt;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDayNameInitial(String dayNameInitial) {
        this.dayNameInitial = dayNameInitial;
    }

    public void setPracticeTabLocalDayWiseData(PracticeTabLocalDayWiseData practiceTabLocalDayWiseData) {
        this.practiceTabLocalDayWiseData = practiceTabLocalDayWiseData;
    }
}
