/*
 * Public-field record of a saved question: its id, text and qc_id, either all set by the
 * constructor or all left at their defaults.
 */
package com.ixsano.model.data;

public class SavedQuestionInfo {

    public int q_id;
    public String q_text;
    public int qc_id;

    public SavedQuestionInfo(int q_id, String q_text, int qc_id) {
        this.q_id = q_id;
        this.q_text = q_text;
        this.qc_id = qc_id;
    }

    public SavedQuestionInfo() {
    }
}
