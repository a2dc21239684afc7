/*
 * Room entity recording, for an exam on a given date string, the customer id and a day code, which
 * are read back through its getters.
 */
package com.ixsano.modules.practiceV2.m.PracticeEntities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * The key is date and exam only, so a second row for the same date and exam, even one for another
 * customer, targets the existing row.
 */
@Entity(tableName = "practice_attempt_seven_day", primaryKeys = {"date_added","exam_id"})
public class PracticeAttemptSevenDay {

    @ColumnInfo(name="customer_id")
    private int customerId;

    @ColumnInfo(name="exam_id")
    private int examId;

    @NonNull
    @ColumnInfo(name="date_added")
    private String dateAdded;

    @ColumnInfo(name="week_code")
    private String dayCode;

    public PracticeAttemptSevenDay(int customerId,int examId,@NonNull String dateAdded,@NonNull String dayCode)
    {
        this.customerId = customerId;
        this.examId = examId;
        this.dateAdded = dateAdded;
        this.dayCode = dayCode;
    }


    public int getCustomerId() {
        return customerId;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDayCode() {
        return dayCode;
    }

    public int getExamId() {
        return examId;
    }
}
