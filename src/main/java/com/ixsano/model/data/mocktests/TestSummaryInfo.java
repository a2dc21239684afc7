package com.ixsano.model.data.mocktests;

import com.ixsano.view.rowitems.TestSummaryRowItem;

import java.io.Serializable;

/**
 * Class containing overall summary information about a test's performance.<br>
 */
public class TestSummaryInfo implements Serializable
{
	// total number of questions
	public int total_questions;
	// total marks
	public double total_marks;
	
	// marks obtained 
	public double marks_obtained;
	// number of attempted questions
	public int attempted_questions;
	
	// number of correct questions
	public int correct_questions;
	
	/**
	 * Argument order matters. prepareTestSummary passes the question count, test marks, net marks,
	 * attempted count and correct count.
	 */
	public TestSummaryInfo(int total_questions,double total_marks,double marks_obtained,int attempted_questions, int correct_questions)
	{
		this.total_questions = total_questions;
		this.total_marks = total_marks;
		this.marks_obtained = marks_obtained;
		this.attempted_questions = attempted_questions;
		this.correct_questions = correct_questions;
	}
	
	/**
	 * This passes the same five values to the row item in the same order.
	 */
	public TestSummaryRowItem getTestSummaryRowItem()
	{
		return new TestSummaryRowItem(total_questions, total_marks, marks_obtained, attempted_questions, correct_questions);
	}
}
