/*
 * Keeps a template's id, name, question count, float marks for right and wrong answers, and
 * duration in private fields.
 */
package com.ixsano.sync.mocktests;

public class TemplateData {

    private int templateId;
    private String templateName;
    private int totalQuestion;
    private float marksRight;
    private float marksWrong;
    private int timeDuration;

    public TemplateData(){

    }
}
