/*
 * Mutable holder for a question's text, its four options and four matching q_options_ex strings,
 * plus a numeric q_options_id. Callers read and write the public fields directly.
 */
package com.ixsano.model.data;

public class QuestionOptionsInfo
{
	public String q_text;
	public String q_options_1;
	public String q_options_2;
	public String q_options_3;
	public String q_options_4;
	public String q_options_ex_1;
	public String q_options_ex_2;
	public String q_options_ex_3;
	public String q_options_ex_4;
	public int q_options_id;

	public QuestionOptionsInfo(String q_text, int q_options_id, String q_options_1, String q_options_2, String q_options_3, String q_options_4,
							   String q_options_ex_1, String q_options_ex_2, String q_options_ex_3, String q_options_ex_4)
	{
		this.q_text = q_text;
		this.q_options_id = q_options_id;
		this.q_options_1 = q_options_1;
		this.q_options_2 = q_options_2;
		this.q_options_3 = q_options_3;
		this.q_options_4 = q_options_4;
		this.q_options_ex_1 = q_options_ex_1;
		this.q_options_ex_2 = q_options_ex_2;
		this.q_options_ex_3 = q_options_ex_3;
		this.q_options_ex_4 = q_options_ex_4;
	}

	/**
	 * Leaves q_options_id at 0 and all four q_options_ex fields null, so callers that need them
	 * must assign them afterwards.
	 */
	public QuestionOptionsInfo(String q_text, String q_options_1, String q_options_2, String q_options_3, String q_options_4)
	{
		this.q_text = q_text;
		this.q_options_1 = q_options_1;
		this.q_options_2 = q_options_2;
		this.q_options_3 = q_options_3;
		this.q_options_4 = q_options_4;
	}

	/**
	 * Every field starts as null or 0 until it is set directly.
	 */
	public QuestionOptionsInfo()
	{

	}
}
