/*
 * Carries the mark values for a correct and a wrong answer, with an optional template time.
 */
package com.ixsano.model.data.mocktests;

public class MarksInfo
{
    public double MarkCorrect;
    public double MarkWrong;
    public int tTemplateTime;

    /**
     * Leaves tTemplateTime at the int default of zero.
     */
    public MarksInfo(double markCorrect, double markWrong)
    {
        this.MarkCorrect = markCorrect;
        this.MarkWrong = markWrong;
    }

    public MarksInfo(double markCorrect, double markWrong, int tTemplateTime)
    {
        this.MarkCorrect = markCorrect;
        this.MarkWrong = markWrong;
        this.tTemplateTime = tTemplateTime;
    }
}
