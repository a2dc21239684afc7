/*
 * Holds one section of a test: its id, its name, the first and last question numbers it spans, and
 * the marks for a correct and a wrong answer. All fields are private, and the question range can
 * be set only through the constructor.
 */
package com.ixsano.view.rowitems;

public class SectionRowItem
{
    private int section_id;
    private int question_start;
    private int question_end;
    private String section_name;
    private float markCorrect, markWrong;

    /**
     * Takes markWrong before markCorrect, the reverse of the order in which they are stored.
     * Callers must pass the wrong-answer mark fifth and the correct-answer mark sixth.
     */
    public SectionRowItem(int section_id, int question_start, int question_end, String name, float markWrong, float markCorrect)
    {
        this.section_id = section_id;
        this.question_start = question_start;
        this.question_end = question_end;
        this.section_name = name;
        this.markCorrect = markCorrect;
        this.markWrong = markWrong;
    }

    public float getMarkCorrect()
    {
        return markCorrect;
    }

    public float getMarkWrong()
    {
        return markWrong;
    }

    public int getQuestionEnd()
    {
        return question_end;
    }

    public int getQuestionStart()
    {
        return question_start;
    }

    public int getSection_id()
    {
        return section_id;
    }

    public String getSection_name()
    {
        return section_name;
    }

    public void setMarkCorrect(float markCorrect)
    {
        this.markCorrect = markCorrect;
    }

    public void setMarkWrong(float markWrong)
    {
        this.markWrong = markWrong;
    }

    public void setSection_id(int section_id)
    {
        this.section_id = section_id;
    }

    public void setSection_name(String section_name)
    {
        this.section_name = section_name;
    }


}
