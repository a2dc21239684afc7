package com.ixsano.model.data.mocktests;

import java.io.Serializable;

/**
 * Class containing data for a question to be run in test
 */
public class TestRunQuestionData implements Serializable
{
	// Question text
	public String q_text;
	// Question directions composite text
	public String direcCompositeText;
	// Question number
	public int q_num;
	// Answer option 1
	public String q_option_1;
	// Answer option 2
	public String q_option_2;
	// Answer option 3
	public String q_option_3;
	// Answer option 4
	public String q_option_4;
	// Anwer option 5
	public String q_option_5;
	// Explantory answer
	public String q_exp_ans;
	// Correct option id
	public int q_correct_option;
	
	/**
	 * Only direcCompositeText starts as an empty string. The other texts stay null and
	 * q_correct_option stays 0 until assigned.
	 */
	public TestRunQuestionData(int q_num) 
	{
		direcCompositeText = "";
		
		this.q_num = q_num;
		
		
	}

}
