/*
 * Holds a question's text, an option id that getQuestionId returns, and a status string. The
 * single constructor sets all three, and no setters exist, so they stay fixed afterwards.
 */
package com.ixsano.view.rowitems;

public class QuestionRowItem
{
    private String q_text;
    private int q_options_id;
    private int qc_id;
    /**
     * Every constructor call overwrites the "" default, so status is null if null is passed.
     */
    private String status = "";

    public QuestionRowItem(String q_text,int q_options_id,String status){
        this.q_text = q_text;
        this.q_options_id = q_options_id;
        this.status = status;
    }

    public int getQuestionId(){
        return q_options_id;
    }
    public String getStatus(){
        return status;
    }

    public String getQuestion(){
        return q_text;
    }

}
