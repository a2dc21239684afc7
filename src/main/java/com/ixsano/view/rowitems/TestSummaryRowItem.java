/*
 * Holds the totals of one finished test: the question count, the attempted and correct counts, the
 * total marks and the marks obtained. Values are stored as given; nothing is derived or checked
 * here.
 */
package com.ixsano.view.rowitems;

public class TestSummaryRowItem
{
    public int total_questions, attempted_questions, correct_questions;
    public double total_marks, marks_obtained;

    /**
     * The parameters mix types in the order total questions, total marks, marks obtained,
     * attempted, correct. Swapping the two doubles or the two trailing ints still compiles without
     * any warning.
     */
    public TestSummaryRowItem(int total_questions,
                              double total_marks,
                              double marks_obtained,
                              int attempted_questions,
                              int correct_questions)
    {
        this.total_questions = total_questions;
        this.total_marks = total_marks;
        this.marks_obtained = marks_obtained;
        this.attempted_questions = attempted_questions;
        this.correct_questions = correct_questions;
    }

    public int getAttemptedQuestions()
    {
        return attempted_questions;
    }

    public int getCorrectQuestions()
    {
        return correct_questions;
    }

    public double getMarksObtained()
    {
        return marks_obtained;
    }

    public double getTotalMarks()
    {
        return total_marks;
    }

    public int getTotalQuestions()
    {
        return total_questions;
    }

    public TestSummaryRowItem()
    {

    }
}
