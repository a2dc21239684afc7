/*
 * Entry for one topper of a live test, with marks held as text. Each of the three constructors
 * fills a different subset of fields, and any field a constructor skips keeps its default value of
 * 0 or null.
 */
package com.ixsano.model.data.testSeries;

import java.util.ArrayList;

public class LiveTestTopperRowItem {
    public int guid, fromOT;
    public String profileURL, institute;
    public String name,marks;
    /**
     * Filled only by the first constructor; it is null when either of the other two is used.
     */
    public ArrayList<LiveTestSectionRowItem> section_list_all;
    /**
     * Set only by the (name, marks, rank) constructor; the other constructors leave it at 0.
     */
    public int rank;

    /**
     * Stores the caller's section list as given, without copying it.
     */
    public LiveTestTopperRowItem(int guid, String name, String marks, String institute, int fromOT, String profileURL, ArrayList<LiveTestSectionRowItem> section_list_all) {
        this.guid = guid;
        this.name = name;
        this.marks = marks;
        this.institute = institute;
        this.profileURL = profileURL;
        this.fromOT = fromOT;
        this.section_list_all = section_list_all;
    }

    public String getTopperMarks() {
        return marks;
    }

    public String getTopperName() {
        return name;
    }

    /**
     * Turns the numeric marks into text with String.valueOf, so 87.5 becomes "87.5" and 90 becomes
     * "90.0". guid, fromOT, institute and profileURL stay at their defaults.
     */
    public LiveTestTopperRowItem(String name, double marks, int rank) {
        this.name = name;
        this.marks = String.valueOf(marks);
        this.rank = rank;
    }

    /**
     * Same fields as the first constructor except section_list_all. Marks come last in the
     * argument list here and third in the first constructor.
     */
    public LiveTestTopperRowItem(int guid, String name, String institute, int fromOT, String profileURL, String marks) {
        this.guid = guid;
        this.name = name;
        this.institute = institute;
        this.fromOT = fromOT;
        this.profileURL = profileURL;
        this.marks = marks;
    }
}
