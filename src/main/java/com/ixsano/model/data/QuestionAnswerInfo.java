/*
 * Public-field record of one question's answer data: the question id, an options text, four
 * q_options_ex texts, a correct-option text and an options id.
 */
package com.ixsano.model.data;

public class QuestionAnswerInfo {

    public int q_id;
    public String q_options;
    public String q_options_ex_1;
    public String q_options_ex_2;
    public String q_options_ex_3;
    public String q_options_ex_4;
    public String q_correct_option;
    public int q_options_id;

    public QuestionAnswerInfo() {
    }

    /**
     * Sets every field except q_correct_option, which stays null unless it is assigned directly.
     */
    public QuestionAnswerInfo(int q_id, String q_options, String q_options_ex_1, String q_options_ex_2, String q_options_ex_3, String q_options_ex_4, int q_options_id) {
        this.q_id = q_id;
        this.q_options = q_options;
        this.q_options_ex_1 = q_options_ex_1;
        this.q_options_ex_2 = q_options_ex_2;
        this.q_options_ex_3 = q_options_ex_3;
        this.q_options_ex_4 = q_options_ex_4;
        this.q_options_id = q_options_id;

    }
}
