/*
 * Row shape pairing a chapter id with its name, mapped from the chapter_id and chapter_name
 * columns.
 */
package com.ixsano.modules.practiceV2.m.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

public class PracticeChapterListModel {
    @ColumnInfo(name = "chapter_id")
    private int chapter_id;
    @ColumnInfo(name = "chapter_name")
    private String chapter_name;

    /**
     * Takes id before name. The tagging DAO builds it from each cursor row's chapter_id and
     * chapter_name values.
     */
    public PracticeChapterListModel(@NonNull int chapter_id, @NonNull String chapter_name) {
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
    }

    public int getChapter_id() {return chapter_id;}

    public String getChapter_name() {return chapter_name;}

    public void setChapter_id(int chapter_id) {this.chapter_id = chapter_id;}

    public void setChapter_name(String chapter_name) {this.chapter_name = chapter_name;}
}
