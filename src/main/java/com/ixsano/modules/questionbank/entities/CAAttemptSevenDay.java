/*
 * Room entity for table ca_attempt_seven_day, one row per date, question-category id and language
 * id. Those three columns together form the composite primary key, so the table cannot hold two
 * rows with the same triple.
 */
package com.ixsano.modules.questionbank.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "ca_attempt_seven_day",primaryKeys = {"date_added","qc_id","lang_id"})
public class CAAttemptSevenDay {



    @ColumnInfo(name = "qc_id")
    private int qcId;

    // Room requires every primary-key field to be non-null, and date_added is one of the three key
    // columns.
    @ColumnInfo(name = "date_added")
    @NonNull
    private String dateAdded;

    // The field is named dayCode but is stored in column week_code, so queries must use the column
    // name.
    @ColumnInfo(name = "week_code")
    private String dayCode;

    @ColumnInfo(name = "lang_id")
    private int langid;

    public CAAttemptSevenDay(int qcId, @NonNull String dateAdded, @NonNull String dayCode, int langid) {
        this.qcId = qcId;
        this.dateAdded = dateAdded;
        this.dayCode = dayCode;
        this.langid = langid;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDayCode() {
        return dayCode;
    }

    public int getLangid() {
        return langid;
    }

    public int getQcId() {
        return qcId;
    }

    public void setDateAdded(@NonNull String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDayCode(String dayCode) {
        this.dayCode = dayCode;
    }

    public void setLangid(int langid) {
        this.langid = langid;
    }

    public void setQcId(int qcId) {
        this.qcId = qcId;
    }
}
