/*
 * Room query result that pairs a section with a question count, mapped from the columns
 * section_id, section_name and question_count. Room can fill it through the three-argument
 * constructor, whose parameter names match the fields. The count is whatever the query computes
 * for that section; nothing here checks or bounds it.
 */
package com.ixsano.modules.practiceV2.m.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

public class PracticeSectionPacketListModel {
    @ColumnInfo(name = "section_id")
    private int section_id;
    @ColumnInfo(name = "section_name")
    private String section_name;
    @ColumnInfo(name = "question_count")
    private int question_count;

    /**
     * Arguments are taken in the order id, name, count.
     */
    public PracticeSectionPacketListModel( @NonNull int section_id, @NonNull String section_name, @NonNull int question_count ) {
        this.section_id = section_id;
        this.section_name = section_name;
        this.question_count = question_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getSection_id() {
        return section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setQuestion_count( int question_count ) {
        this.question_count = question_count;
    }

    public void setSection_id( int section_id ) {
        this.section_id = section_id;
    }

    public void setSection_name( String section_name ) {
        this.section_name = section_name;
    }
}
