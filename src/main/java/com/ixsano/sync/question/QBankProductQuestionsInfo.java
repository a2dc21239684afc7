/*
 * Question record with text, five option strings, an explanation, a TagIds list and composite and
 * direction fields, all public and zero or null until set.
 */
package com.ixsano.sync.question;

import java.util.ArrayList;

public class QBankProductQuestionsInfo 
{

	public int q_id;
	
	public int status;
	
	public int sort_order;
	
	public int qc_id;
	
	public int tag_group_id;
	
	public String q_text;
	
	public String q_option_1;
	
	public String q_option_2;
	
	public String q_option_3;
	
	public String q_option_4;
	
	public String q_option_5;
	
	/**
	 * This and q_correct_option are Strings here, while TestQuestionsInfo keeps the correct option
	 * as an int and QBankProductQCollectionInfo keeps q_no_options as an int.
	 */
	public String q_no_option;
	
	public String q_correct_option;
	
	public String q_exp_ans;
	
	public ArrayList<TagIds> tag_id;
	
	public String date_added;
	
	public String date_modified;
	
	public int composite_q_id;
	
	public String composite_q_text;
	
	public int direction_id;
	
	public String direction_text;
	
	public String direction_name;
}
