/*
 * Room entity for a practice question as stored per packet: text, five options, option count,
 * correct option, explanation, status, dates, composite and direction content with their base ids,
 * difficulty, chapter, section and exam labels, chapter id and packet id. It also carries four
 * user-state columns (customer id and the read, correct and favourite flags) that neither
 * constructor sets; these start at zero and are filled only through the setters. Room builds rows
 * through the full constructor plus the setters, while code can build a lighter instance through
 * the ignored one.
 */
package com.ixsano.modules.practiceV2.m.PracticeEntities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * The key is base question id, language and packet, so the same question in the same language can
 * be stored once for each packet that contains it.
 */
@Entity(tableName = "practice_questions_info", primaryKeys = {"base_q_id","lang_id","packet_id"})
public class PracticeQuestionsInfo {

    // customerId, isRead, isCorrect and isFavourite share column names with
    // practice_question_user_data but are held here as this table's own columns; nothing in this
    // class keeps the two tables in step.
    @ColumnInfo(name = "customer_id")
    private int customerId;

    @ColumnInfo(name = "is_read")
    private int isRead;

    @ColumnInfo(name = "is_correct")
    private int isCorrect;

    @ColumnInfo(name = "is_favourite")
    private int isFavourite;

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
    // q_no_option is stored separately from the five option strings, and both constructors take
    // all five whatever its value is.
    @ColumnInfo(name="q_no_option")
    private int q_no_option;
    @ColumnInfo(name="q_correct_option")
    private int q_correct_option;
    @ColumnInfo(name="q_exp")
    private String q_explanation;
    // Several fields differ from their column names: q_status is status, q_explanation is q_exp,
    // analytical_difficulty is level, and chapter_str, section_str and exam_str are chapter,
    // section and exam; queries must use the column names.
    @ColumnInfo(name ="status")
    private int q_status;
    @ColumnInfo(name = "date_added")
    private String date_added;
    @ColumnInfo(name = "date_modified")
    private String date_modified;
    @ColumnInfo(name = "composite_text")
    private String composite_text;
    // composite_id and direction_id sit next to base_composite_id and base_direction_id, like the
    // q_id and base_q_id pair; of these, only base_q_id is part of the key.
    @ColumnInfo(name="composite_id")
    private int composite_id;
    @ColumnInfo(name = "base_composite_id")
    private int base_composite_id;
    @ColumnInfo(name = "direction_id")
    private int direction_id;
    @ColumnInfo(name = "base_direction_id")
    private int base_direction_id;

    @ColumnInfo(name = "direction_name")
    private String direction_name;
    @ColumnInfo(name = "direction_text")
    private String direction_text;
    @ColumnInfo(name = "level")
    private String analytical_difficulty;
    @ColumnInfo(name = "chapter")
    private String chapter_str;
    @ColumnInfo(name = "section")
    private String section_str;
    @ColumnInfo(name = "exam")
    private String exam_str;
    // chapterId and packetId are numeric ids, while chapter_str holds a text label; packetId is
    // also part of the primary key.
    @ColumnInfo(name="chapter_id")
    private int chapterId;
    @ColumnInfo(name = "packet_id")
    private int packetId;

    // @Ignore hides this constructor from Room, which then uses the full one. Instances built here
    // leave status, dates, composite, direction, labels, chapter id and packet id at 0 or null, so
    // such an object, if inserted, has packet_id 0 in its key.
    @Ignore
    public PracticeQuestionsInfo(int q_id,
                         int lang_id,
                         int base_q_id,
                         String q_text,
                         String q_option_1,
                         String q_option_2,
                         String q_option_3,
                         String q_option_4,
                         String q_option_5,
                         int q_no_option,
                         int q_correct_option,
                         String q_explanation)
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
    }

    // Room picks this constructor because its parameter names match the fields. The four
    // user-state columns are absent from it, so Room sets them afterwards through the setters;
    // without those setters it could not fill the private fields.
    public PracticeQuestionsInfo(@NonNull int q_id,
                                 @NonNull int lang_id,
                                 @NonNull int base_q_id,
                         @NonNull String q_text,@NonNull String q_option_1
                         , @NonNull String q_option_2
                         ,@NonNull String q_option_3,@NonNull String q_option_4,
                                 @NonNull String q_option_5,
                                 @NonNull int q_no_option,@NonNull int q_correct_option
                        ,@NonNull String q_explanation,@NonNull int q_status,@NonNull String date_added
            ,@NonNull String date_modified,@NonNull String composite_text
            ,@NonNull int composite_id,@NonNull int base_composite_id,@NonNull int direction_id,
                                 @NonNull int base_direction_id,@NonNull String direction_name
            ,@NonNull String direction_text,@NonNull String analytical_difficulty,
            @NonNull String chapter_str,@NonNull String section_str,
            @NonNull String exam_str,@NonNull int chapterId,@NonNull int packetId)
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
        this.q_status = q_status;
        this.date_added = date_added;
        this.date_modified = date_modified;
        this.composite_text = composite_text;
        this.composite_id = composite_id;
        this.base_composite_id = base_composite_id;
        this.direction_id = direction_id;
        this.base_direction_id = base_direction_id;
        this.direction_name = direction_name;
        this.direction_text = direction_text;
        this.analytical_difficulty = analytical_difficulty;
        this.chapter_str = chapter_str;
        this.section_str = section_str;
        this.exam_str = exam_str;
        this.chapterId = chapterId;
        this.packetId = packetId;
    }


    public String getAnalytical_difficulty() {
        return analytical_difficulty;
    }

    public int getBase_composite_id() {
        return base_composite_id;
    }

    public int getBase_direction_id() {
        return base_direction_id;
    }

    public int getBase_q_id() {
        return base_q_id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapter_str() {
        return chapter_str;
    }

    public int getComposite_id() {
        return composite_id;
    }

    public String getComposite_text() {
        return composite_text;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public int getDirection_id() {
        return direction_id;
    }

    public String getDirection_name() {
        return direction_name;
    }

    public String getDirection_text() {
        return direction_text;
    }

    public String getExam_str() {
        return exam_str;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getLang_id() {
        return lang_id;
    }

    public int getPacketId() {
        return packetId;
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

    public int getQ_status() {
        return q_status;
    }

    public String getQ_text() {
        return q_text;
    }

    public String getSection_str() {
        return section_str;
    }

    // These four setters are the only writers of the user-state fields after construction; every
    // other field is fixed once the constructor returns.
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

}
