/*
 * Public-field record of one question: its ids, answer option, type, date and text, four option
 * texts, four q_options_ex texts and a tag list.
 */
package com.ixsano.model.data;

public class QuestionData {

    public int q_id;
    public int q_category_id;
    public int q_answer_option;
    public int q_type_id;
    public int q_options_id;
    public String q_date_added;
    public String q_text;

    public String q_options_1;
    public String q_options_2;
    public String q_options_3;
    public String q_options_4;

    public String q_options_ex_1;
    public String q_options_ex_2;
    public String q_options_ex_3;
    public String q_options_ex_4;
    /**
     * This is a C-style array declaration, so tag_list is an int[]. It is null until assigned.
     */
    public int tag_list[];

    public void LogDebug() {
    }
}
