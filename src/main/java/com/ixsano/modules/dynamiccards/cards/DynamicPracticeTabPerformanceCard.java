/*
 * Holds a description string and a practice-tab data model for one card row, on top of what
 * DynamicCardsBaseRow carries. Each getter returns what the matching setter last stored, or null
 * before any set.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.modules.practice.model.PracticeTabLocalDataModel;

public class DynamicPracticeTabPerformanceCard extends DynamicCardsBaseRow{

    private String description;
    /**
     * The field is public, so callers can assign it without setLocalData.
     * getPracticeTabLocalDataModel then returns that same reference.
     */
    public PracticeTabLocalDataModel practiceTabLocalDataModel;

    public String getDescription() {
        return description;
    }

    public PracticeTabLocalDataModel getPracticeTabLocalDataModel() {
        return practiceTabLocalDataModel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The setter name does not follow the field name. It is the write side of
     * getPracticeTabLocalDataModel.
     */
    public void setLocalData(PracticeTabLocalDataModel practiceTabLocalDataModel) {
        this.practiceTabLocalDataModel = practiceTabLocalDataModel;
    }

}
