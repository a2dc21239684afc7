/*
 * Collection summary of int counts and flags with string dates, all public and zero or null by
 * default.
 */
package com.ixsano.sync.question;

public class QBankProductQCollectionInfo 
{
	public int qc_id;
	
	public String name;
	
	public int total_questions;
	
	public String date_added;
	
	public String date_modified;
	
	public int sample_total_questions;
	
	public int has_sample;
	
	public int q_no_options;

}
