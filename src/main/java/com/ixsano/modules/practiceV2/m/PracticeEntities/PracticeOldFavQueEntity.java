/*
 * Room entity holding a stored copy of a favourited question: its text, five option strings, an
 * option count, the correct option number, an explanation and the owning customer id. Values come
 * only through the constructor, and its parameter names match the fields so Room can rebuild rows
 * with it.
 */
package com.ixsano.modules.practiceV2.m.PracticeEntities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * The key is base question id and language, so there is one row per question per language;
 * customer_id and q_id are outside the key, so saving the same question for another customer
 * targets the same row.
 */
@Entity(tableName = "practice_old_fav_question", primaryKeys = {"base_q_id","lang_id"})
public class PracticeOldFavQueEntity {

    // q_id is kept alongside base_q_id, but only base_q_id is part of the key.
    @ColumnInfo(name="q_id")
    private int q_id;

    @ColumnInfo(name="lang_id")
    private int lang_id;

    @ColumnInfo(name="base_q_id")
    private int base_q_id;

    @ColumnInfo(name="q_text")
    private String q_text;
    @ColumnInfo(name="q_option_1")
    private String q_option_1;
    @ColumnInfo(name="q_option_2")
    private String q_option_2;
    @ColumnInfo(name="q_option_3")
    private String q_option_3;
    @ColumnInfo(name="q_option_4")
    private String q_option_4;
    @ColumnInfo(name="q_option_5")
    private String q_option_5;
    // q_no_option is stored independently of the option fields, and the constructor takes all five
    // option strings whatever this count is.
    @ColumnInfo(name="q_no_option")
    private int q_no_option;
    @ColumnInfo(name="q_correct_option")
    private int q_correct_option;
    // The field name differs from its q_exp column, so queries must use q_exp.
    @ColumnInfo(name="q_exp")
    private String q_explanation;
    @ColumnInfo(name="customer_id")
    private int customerId;

    public PracticeOldFavQueEntity(@NonNull int q_id,@NonNull int lang_id,@NonNull int base_q_id,@NonNull String q_text
                         ,@NonNull String q_option_1, @NonNull String q_option_2
                         ,@NonNull String q_option_3,@NonNull String q_option_4,
                                   @NonNull String q_option_5, @NonNull int q_no_option, @NonNull int q_correct_option,
                                   @NonNull String q_explanation, @NonNull int customerId)
    {
        this.q_id = q_id;
        this.lang_id = lang_id;
        this.base_q_id = base_q_id;
        this.q_text  = q_text;
        this.q_option_1 = q_option_1;
        this.q_option_2 = q_option_2;
        this.q_option_3 = q_option_3;
        this.q_option_4 = q_option_4;
        this.q_option_5 = q_option_5;
        this.q_no_option = q_no_option;
        this.q_correct_option = q_correct_option;
        this.q_explanation = q_explanation;
        this.customerId = customerId;
    }


    public int getBase_q_id() {
        return base_q_id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getLang_id() {
        return lang_id;
    }

    public int getQ_correct_option() {
        return q_correct_option;
    }

    public String getQ_explanation() {
        return q_explanation;
    }

    public int getQ_id() {
        return q_id;
    }

    public int getQ_no_option() {
        return q_no_option;
    }

    public String getQ_option_1() {
        return q_option_1;
    }

    public String getQ_option_2() {
        return q_option_2;
    }

    public String getQ_option_3() {
        return q_option_3;
    }

    public String getQ_option_4() {
        return q_option_4;
    }

    public String getQ_option_5() {
        return q_option_5;
    }

    public String getQ_text() {
        return q_text;
    }
}
