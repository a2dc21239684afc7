/*
 * Holds one exam from the metadata response: an id, a name and the sections that the database
 * writers walk down to packets.
 */
package com.ixsano.modules.practiceV2.m.model;

import java.util.List;

public class PracticeExam {
    private int id;
    private String name;

    public List<PracticeSection> getSection() {
        return section;
    }

    private List<PracticeSection> section;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
