/*
 * Room result model pairing a section id with its name. The @ColumnInfo names map the query
 * columns section_id and section_name, and Room can build it through the constructor because its
 * parameter names match the fields.
 */
package com.ixsano.modules.practiceV2.m.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

public class PracticeSectionByExamLangModel {
    public PracticeSectionByExamLangModel(@NonNull  int section_id, @NonNull String section_name) {
        this.section_id = section_id;
        this.section_name = section_name;
    }

    @ColumnInfo(name = "section_id")
    private int section_id;
    @ColumnInfo(name = "section_name")
    private String section_name;

    public int getSection_id() {
        return section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_id( int section_id ) {
        this.section_id = section_id;
    }

    public void setSection_name( String section_name ) {
        this.section_name = section_name;
    }
}
