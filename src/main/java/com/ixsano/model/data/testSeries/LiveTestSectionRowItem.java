/*
 * One section's name and marks, used as an element of a topper's section list.
 */
package com.ixsano.model.data.testSeries;

public class LiveTestSectionRowItem {
    public double SectionMarks;
    public String SectionName;

    public LiveTestSectionRowItem(double SectionMarks, String SectionName) {
        this.SectionMarks = SectionMarks;
        this.SectionName = SectionName;
    }
}
