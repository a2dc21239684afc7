package com.ixsano.model.data.profile;

/**
 * A salary (CTC) range of the profile employment list.
 */
public class CtcData {

    private int ctcId;
    private String salaryRange;

    public int getCtcId() {
        return ctcId;
    }

    public void setCtcId(int ctcId) {
        this.ctcId = ctcId;
    }

    public String getSalaryRange() {
        return salaryRange;
    }

    public void setSalaryRange(String salaryRange) {
        this.salaryRange = salaryRange;
    }

    /** The id of the salary range; the same as ctcId. */
    public int getSalaryId() {
        return ctcId;
    }

    public void setSalaryId(int salaryId) {
        this.ctcId = salaryId;
    }
}
