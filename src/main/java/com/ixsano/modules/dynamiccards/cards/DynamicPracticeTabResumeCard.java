/*
 * Carries a practice-tab tag data object and an int tag id alongside the base row fields. The two
 * are stored separately, so nothing here keeps the id in step with the tag data.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.modules.practice.model.PracticeTabLocalTagData;

public class DynamicPracticeTabResumeCard extends DynamicCardsBaseRow{

    private PracticeTabLocalTagData practiceTabLocalTagData;
    /**
     * Reads 0 until setTagId is called, because it is a primitive int.
     */
    private int tagId;

    public PracticeTabLocalTagData getPracticeTabLocalTagData() {
        return practiceTabLocalTagData;
    }

    public int getTagId() {
        return tagId;
    }

    public void setPracticeTabLocalTagData(PracticeTabLocalTagData practiceTabLocalTagData) {
        this.practiceTabLocalTagData = practiceTabLocalTagData;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

}
