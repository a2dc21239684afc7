/*
 * Pairs a specialization's id and name in a mutable bean, using the same educationId and
 * educationName field names as StreamData; unset values stay 0 and null.
 */
package com.ixsano.model.data.profile;

/**
 * A specialization of an education stream in the profile lists.
 */
public class SpecializationData {

    private int educationId;
    private String educationName;

    public int getEducationId() {
        return educationId;
    }

    public void setEducationId(int educationId) {
        this.educationId = educationId;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }
}
