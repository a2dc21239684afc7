/*
 * Room entity recording a saved question marker with its customer, language, exam, section,
 * chapter, packet and base question ids plus a date string; getters let Room read each column
 * back.
 */
package com.ixsano.modules.practiceV2.m.PracticeEntities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "practice_save_marker_entity")
public class PracticeSaveMarkerEntity {
    /**
     * With autoGenerate, passing 0 as id on insert lets Room assign a new row id, while a non-zero
     * id is inserted as given.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "customer_id")
    private int customerId;

    /**
     * The field language is stored in the lang_id column.
     */
    @ColumnInfo(name = "lang_id")
    private int language;

    @ColumnInfo(name = "exam_id")
    private int examId;

    @ColumnInfo(name = "section_id")
    private int sectionId;

    @ColumnInfo(name = "chapter_id")
    private int chapterId;

    @ColumnInfo(name = "packet_id")
    private int packetId;

    @ColumnInfo(name = "base_q_id")
    private int baseQId;

    @ColumnInfo(name = "date_added")
    private String dateAdded;

    /**
     * The parameter names match the fields, so Room uses this constructor. Because id is the only
     * key, the table itself does not stop two rows having the same customer and base question.
     */
    public PracticeSaveMarkerEntity(int id,@NonNull int customerId,@NonNull int language,
                                    @NonNull int examId,@NonNull int sectionId,@NonNull int chapterId,
                                    @NonNull int packetId,@NonNull int baseQId,@NonNull String dateAdded)
    {
        this.id = id;
        this.customerId = customerId;
        this.language = language;
        this.examId = examId;
        this.sectionId = sectionId;
        this.chapterId = chapterId;
        this.packetId = packetId;
        this.baseQId = baseQId;
        this.dateAdded = dateAdded;
    }

    public int getBaseQId() {
        return baseQId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public int getExamId() {
        return examId;
    }

    public int getId() {
        return id;
    }

    public int getLanguage() {
        return language;
    }

    public int getPacketId() {
        return packetId;
    }

    public int getSectionId() {
        return sectionId;
    }
}
