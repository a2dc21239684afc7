/*
 * Holds a stream's id and name and its specializations in a mutable bean whose accessors pass
 * values through.
 */
package com.ixsano.model.data.profile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An education stream of the profile lists, with its specializations keyed by id.
 */
public class StreamData {

    private int educationId;
    private String educationName;
    /**
     * The field is typed as LinkedHashMap, so entries keep the order they were put in. The setter
     * keeps the caller's map by reference, not a copy, and the field is null until set.
     */
    private LinkedHashMap<String, SpecializationData> specialization;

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

    public LinkedHashMap<String, SpecializationData> getSpecialization() {
        return specialization;
    }

    public void setSpecialization(LinkedHashMap<String, SpecializationData> specialization) {
        this.specialization = specialization;
    }
}
