/*
 * Room entity keeping one user's state for a question in a language: read, correct and favourite
 * flags as ints, the question id, and added and modified date strings. The constructor is the only
 * way the fields are set, and its parameter names match them, so Room uses it to rebuild rows; the
 * getters let Room read them back.
 */
package com.ixsano.modules.practiceV2.m.PracticeEntities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * With customer, base question and language as the key, each customer gets one row per question
 * per language, and an update must reuse all three values to reach that row.
 */
@Entity(tableName = "practice_question_user_data", primaryKeys = {"customer_id","base_q_id","lang_id"})
public class PracticeQuestionUserDetailEntity {

    public PracticeQuestionUserDetailEntity(@NonNull int customerId,@NonNull int baseQId,@NonNull int langId,@NonNull int queId,@NonNull int isRead
            ,@NonNull int isCorrect,@NonNull int isFavourite,@NonNull String dateAdded,@NonNull String dateModified)
    {
        this.customerId = customerId;
        this.baseQId = baseQId;
        this.langId = langId;
        this.queId = queId;
        this.isRead = isRead;
        this.isCorrect = isCorrect;
        this.isFavourite = isFavourite;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
    }

    @ColumnInfo(name = "customer_id")
    private int customerId;
    @ColumnInfo(name="base_q_id")
    private int baseQId;
    @ColumnInfo(name="lang_id")
    private int langId;
    // The field queId maps to the q_id column, which lies outside the key.
    @ColumnInfo(name="q_id")
    private int queId;
    @ColumnInfo(name="is_read")
    private int isRead;
    @ColumnInfo(name="is_correct")
    private int isCorrect;
    @ColumnInfo(name="is_favourite")
    private int isFavourite;
    @ColumnInfo(name="date_added")
    private String dateAdded;
    @ColumnInfo(name="date_modified")
    private String dateModified;

    //Getters for room db.


    public int getCustomerId() {
        return customerId;
    }

    public int getBaseQId() {
        return baseQId;
    }

    public int getLangId() {
        return langId;
    }

    public int getQueId() {
        return queId;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDateModified() {
        return dateModified;
    }
}
