/*
 * Three public fields: a sort order, an id and a name.
 */
package com.ixsano.sync.question;

public class ChildTags 
{
	public int tag_sort_order;

    public int tag_id;

    public String tag_name;
}
