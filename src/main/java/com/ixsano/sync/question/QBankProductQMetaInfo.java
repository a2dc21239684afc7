/*
 * Meta entry joining collection and tag-group fields with lists of ChildTags and ChildTagGroup;
 * each ChildTagGroup holds its own ChildTags list, giving two levels of nesting.
 */
package com.ixsano.sync.question;

import java.util.ArrayList;

public class QBankProductQMetaInfo 
{
	
	public int qc_md_id;
	
	public int qc_id;
	
	public int tag_group_id;
	
	public int qc_md_sort_order;
	
	public String qc_md_date_added;
	
	public String qc_md_date_modified;
	
	public int tg_sort_order;
	
	public String tg_date_added;
	
	public String tg_date_modified;
	
	/**
	 * A String here, whereas ChildTagGroup holds parent_tag_group_id as an int.
	 */
	public String parent_tag_group_id;
	
	public String tag_group_name;
	
	public ArrayList<ChildTags> child_tags;
	
	public ArrayList<ChildTagGroup> child_tag_group;

}
