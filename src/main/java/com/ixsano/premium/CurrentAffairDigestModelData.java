/*
 * Value object holding a month name, a year name and a combined month-year label, set together by
 * the constructor and replaceable one at a time through setters. Each string is stored as given,
 * so nothing keeps monthYear consistent with the other two.
 */
package com.ixsano.premium;

public class CurrentAffairDigestModelData {

    private String monthName;
    private String yearName;
    private String monthYear;

    public CurrentAffairDigestModelData(String monthName, String yearName, String monthYear) {
        this.monthName = monthName;
        this.yearName = yearName;
        this.monthYear = monthYear;
    }

    public String getMonthName() {
        return monthName;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public String getYearName() {
        return yearName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }


}
