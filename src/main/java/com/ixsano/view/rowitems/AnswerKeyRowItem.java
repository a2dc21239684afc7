/*
 * Holds one question as shown in an answer key: its text, up to five option strings, an int
 * returned by getAnswer, the int of the checked option, a serial number, an explanation and a
 * shared question text. The constructor sets every value. The private ones are then read only
 * through getters, while q_exp, commonQueText and q_checked_options are also public fields that
 * callers can change directly.
 */
package com.ixsano.view.rowitems;

public class AnswerKeyRowItem
{
    private String q_texts;
    private int q_options;
    private String q_options_1;
    private String q_options_2;
    private String q_options_3;
    private String q_options_4;
    private String q_options_5;
    private int q_serial_number;
    public String q_exp;
    public String commonQueText;

    public int q_checked_options;

    /**
     * The parameter order differs from the field order: q_options comes first and the question
     * text second. q_checked_options and q_serial_number are adjacent ints, so swapping them at a
     * call site still compiles.
     */
    public AnswerKeyRowItem(int q_options,String q_text,String q_options_1,String q_options_2,
                            String q_options_3,String q_options_4,String q_options_5,int q_checked_options,int q_serial_number,String q_exp,String commonQueText){

        this.q_options = q_options;
        this.q_options_1 = q_options_1;
        this.q_options_2 = q_options_2;
        this.q_options_3 = q_options_3;
        this.q_options_4 = q_options_4;
        this.q_options_5 = q_options_5;
        this.q_checked_options = q_checked_options;
        this.q_serial_number = q_serial_number;
        this.q_texts = q_text;
        this.q_exp = q_exp;
        this.commonQueText = commonQueText;
    }

    /**
     * Returns the q_options value passed as the constructor's first argument.
     */
    public int getAnswer(){
        return q_options;
    }

    public String getOption1(){
        return q_options_1;
    }
    public String getExp(){
        return q_exp;
    }
    public String getOption2(){
        return q_options_2;
    }
    public String getOption3(){
        return  q_options_3;
    }
    public String getOption4(){
        return q_options_4;
    }
    public String getOption5(){
        return  q_options_5;
    }
    public int getCheckedOption(){
        return q_checked_options;
    }
    public String getQText(){
        return q_texts;
    }
    public int getQuestSerialNumber(){
        return  q_serial_number;
    }
}
