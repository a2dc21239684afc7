/*
 * Row shape holding a section id, its name and a language id. ColumnInfo maps the query columns
 * section_id, section_name and lang_id onto public fields, which also have plain getters and
 * setters.
 */
package com.ixsano.modules.practiceV2.m.model;

import androidx.room.ColumnInfo;

public class FavQuestionWithSectionModel {
    @ColumnInfo(name = "section_id")
    public int sectionId;
    @ColumnInfo(name = "section_name")
    public String section_name;
    @ColumnInfo(name = "lang_id")
    public int lang_id;

    /**
     * All-argument constructor with parameter names matching the fields, so Room can fill every
     * field through it.
     */
    public FavQuestionWithSectionModel(int sectionId, String section_name, int lang_id) {
        this.sectionId = sectionId;
        this.section_name = section_name;
        this.lang_id = lang_id;
    }

    public int getLang_id() {
        return lang_id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setLang_id(int lang_id) {
        this.lang_id = lang_id;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }
}
