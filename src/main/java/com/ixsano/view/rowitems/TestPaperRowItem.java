/*
 * Holds one question for a test paper view: its text, four option strings and a serial number. No
 * constructor is declared, so every field starts as null or 0. The text and options are then
 * filled through setters whose names map one to one onto the fields.
 */
package com.ixsano.view.rowitems;

public class TestPaperRowItem
{
    private String q_text;
    private String q_options_1;
    private String q_options_2;
    private String q_options_3;
    private String q_options_4;
    private int q_serial_number;


    public String getQuestionText(){
        return q_text;
    }

    public void setQuestionText(String q_text){
        this.q_text = q_text;
    }

    public String getOption1(){
        return q_options_1;
    }

    /**
     * setOption1 to setOption4 write q_options_1 to q_options_4 in the same order that getOption1
     * to getOption4 read them.
     */
    public void setOption1(String q_options_1){
        this.q_options_1 = q_options_1;
    }

    public String getOption2(){
        return q_options_2;
    }

    public void setOption2(String q_options_2){
        this.q_options_2 = q_options_2;
    }

    public String getOption3(){
        return q_options_3;
    }

    public void setOption3(String q_options_3){
        this.q_options_3 = q_options_3;
    }

    public String getOption4(){
        return q_options_4;
    }

    public void setOption4(String q_options_4){
        this.q_options_4 = q_options_4;
    }

    public int getQuestionSerialNumber(){
        return  q_serial_number;
    }

}
