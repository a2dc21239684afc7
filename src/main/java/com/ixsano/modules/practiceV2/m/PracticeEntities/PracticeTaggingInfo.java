/*
 * Room entity flattening a topic, section, chapter and packet into one row, with each level's id
 * and name, a sort order and a practice mode; the names are repeated on every row that shares a
 * level.
 */
package com.ixsano.modules.practiceV2.m.PracticeEntities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * All four ids form the key, so one packet may appear under several topic, section and chapter
 * combinations, and a repeated combination targets its existing row.
 */
@Entity(tableName = "practice_tagging_info", primaryKeys = {"topic_id", "section_id","chapter_id","packet_id"})
public class PracticeTaggingInfo {

    @ColumnInfo(name = "topic_id")
    private int topic_id;

    @ColumnInfo(name = "topic_name")
    private String topic_name;

    @ColumnInfo(name = "section_id")
    private int section_id;

    @ColumnInfo(name = "section_name")
    private String section_name;

    @ColumnInfo(name = "chapter_id")
    private int chapter_id;

    @ColumnInfo(name = "chapter_name")
    private String chapter_name;

    @ColumnInfo(name = "packet_id")
    private int packet_id;

    @ColumnInfo(name = "packet_name")
    private String packet_name;

    // This field is filled from the constructor's order parameter and is stored in the sort_order
    // column.
    @ColumnInfo(name = "sort_order")
    private int sort_order;

    @ColumnInfo(name = "practice_mode")
    private int practice_mode;

    // Values pass straight into the fields, and the class has only getters, so no id, name, sort
    // order or mode can change after construction.
    public PracticeTaggingInfo(@NonNull int topic_id,@NonNull String topic_name,@NonNull int section_id,@NonNull String section_name,
                        @NonNull int chapter_id,@NonNull String chapter_name,@NonNull int packet_id,
                        @NonNull String packet_name, int order, int practice_mode)
    {
        this.topic_id = topic_id;
        this.topic_name = topic_name;
        this.section_id = section_id;
        this.section_name = section_name;
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.packet_id = packet_id;
        this.packet_name = packet_name;
        this.sort_order = order;
        this.practice_mode = practice_mode;
    }


    public int getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public int getPacket_id() {
        return packet_id;
    }

    public String getPacket_name() {
        return packet_name;
    }

    public int getPractice_mode() {
        return practice_mode;
    }

    public int getSection_id() {
        return section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }
}
