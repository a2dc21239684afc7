/*
 * Pairs an institute id with its name in a mutable bean; unset values stay 0 and null, and nothing
 * checks either value.
 */
package com.ixsano.model.data.profile;

/**
 * An institute or coaching centre of the profile lists.
 */
public class InstituteData {

    private int instituteId;
    private String instituteName;

    public int getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(int instituteId) {
        this.instituteId = instituteId;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }
}
