/*
 * Public-field question summary with an id, a text and, optionally, a category name. No
 * constructor sets q_category_id, so it stays 0 until assigned.
 */
package com.ixsano.model.data;

public class QuestionInfo {

    public int q_id;
    public int q_category_id;
    public String q_text;
    public String q_category_name;

    public QuestionInfo(int q_id, String q_text, String q_category_name) {
        this.q_id = q_id;
        this.q_text = q_text;
        this.q_category_name = q_category_name;
    }

    public QuestionInfo(int q_id, String q_text) {
        this.q_id = q_id;
        this.q_text = q_text;
    }

    public QuestionInfo() {
    }

}
