/*
 * Mutable day entry holding a day string, a boolean status and an integer week-day code. The
 * constructor sets all three and the setters replace them; nothing checks the code's range or its
 * agreement with the day string.
 */
package com.ixsano.modules.practice.model;

public class PracticeTabLocalDayWiseData {

    private String day;
    private boolean status;
    private int weekDayCode;

    public PracticeTabLocalDayWiseData(String day, boolean status, int weekDayCode) {
        this.day = day;
        this.status = status;
        this.weekDayCode = weekDayCode;
    }

    public String getDay() {
        return day;
    }

    public int getWeekDayCode() {
        return weekDayCode;
    }

    public boolean isStatus() {
        return status;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setWeekDayCode(int weekDayCode) {
        this.weekDayCode = weekDayCode;
    }
}
