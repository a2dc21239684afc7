/*
 * Holds one question on a test paper: its text, five options, the correct option number in
 * q_options, the chosen option number in q_checked_options, and an explanation. commonQueText is
 * set only by direct assignment.
 */
package com.ixsano.model.data;

import com.ixsano.presenter.DebugHandler;

public class TestPaperInfo
{
	public String q_text;
	public String q_options_1;
	public String q_options_2;
	public String q_options_3;
	public String q_options_4;
	public String q_options_5;
	public int q_options;//Question Correct Option
	public int q_checked_options;
	public String q_exp;
	public String commonQueText;

	public TestPaperInfo(String q_text,String q_options_1, String q_options_2, String q_options_3, String q_options_4,String q_options_5,
						 int q_options,int q_checked_options,String q_exp)
	{
		this.q_text = q_text;
		this.q_options_1 = q_options_1;
		this.q_options_2 = q_options_2;
		this.q_options_3 = q_options_3;
		this.q_options_4 = q_options_4;
		this.q_options_5 = q_options_5;
		this.q_options = q_options;
		this.q_checked_options = q_checked_options;
		this.q_exp=q_exp;
	}

	public TestPaperInfo()
	{

	}

	/**
	 * Logs the question text together with the chosen and correct option numbers, for checking
	 * answers while debugging.
	 */
	public void Print()
	{
		DebugHandler.Log("Q Text:"+this.q_text+" checked : "+this.q_checked_options+" correct: "+this.q_options);
	}


}
