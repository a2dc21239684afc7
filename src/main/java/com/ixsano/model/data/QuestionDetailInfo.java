/*
 * Mutable holder for one question's text, its four option strings and its id, which is stored as a
 * string. The six-argument constructor leaves the four q_options_ex fields null, and the
 * no-argument constructor leaves every field null.
 */
package com.ixsano.model.data;

public class QuestionDetailInfo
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
	public String q_id;

	public QuestionDetailInfo(String q_text, String q_options_1, String q_options_2, String q_options_3, String q_options_4, String q_id)
	{
		this.q_text = q_text;
		this.q_options_1 = q_options_1;
		this.q_options_2 = q_options_2;
		this.q_options_3 = q_options_3;
		this.q_options_4 = q_options_4;
		this.q_id=q_id;
	}

	public QuestionDetailInfo()
	{

	}
}
