/*
 * Read-only record of one question: base question, question and language ids, read and correct
 * flags held as ints, the question text, an explanation, five option strings, an option count and
 * a correct option number. With no constructor or setters, every field keeps its default of 0 or
 * null until it is written directly.
 */
package com.ixsano.modules.practiceV2.m.model;

public class FetchedQuestionInfo {
    private int baseQId;
    private int is_correct;
    private int is_read;
    private int langId;
    private int qCorrectOption;
    private String qExplanation;
    private int qId;
    private int qNoOption;
    private String qOption1;
    private String qOption2;
    private String qOption3;
    private String qOption4;
    private String qOption5;
    private String qText;


    public int getBaseQId() {
        return baseQId;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public int getIs_read() {
        return is_read;
    }

    public int getLangId() {
        return langId;
    }

    public int getqCorrectOption() {
        return qCorrectOption;
    }

    public String getqExplanation() {
        return qExplanation;
    }

    public int getqId() {
        return qId;
    }

    public int getqNoOption() {
        return qNoOption;
    }

    public String getqOption1() {
        return qOption1;
    }

    public String getqOption2() {
        return qOption2;
    }

    public String getqOption3() {
        return qOption3;
    }

    public String getqOption4() {
        return qOption4;
    }

    public String getqOption5() {
        return qOption5;
    }

    public String getqText() {
        return qText;
    }
}
