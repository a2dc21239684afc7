/*
 * Tag group record with ids, sort order, date strings and a ChildTags list that stays null until
 * set.
 */
package com.ixsano.sync.question;

import java.util.ArrayList;

public class ChildTagGroup
{
	public int tag_group_id;
	
	public ArrayList<ChildTags> child_tags;
	
	public int tg_sort_order;
	
	public String tg_date_added;
	
	public String tg_date_modified;
	
	public int parent_tag_group_id;
	
	public String tag_group_name;
}
