/*
 * Mutable pair of a tag id and its name.
 */
package com.ixsano.model.data;

public class TagInfo
{
	public int tag_id;
	public String tag_name;

	public TagInfo(int tag_id, String tag_name)
	{
		this.tag_id = tag_id;
		this.tag_name = tag_name;
	}

	public TagInfo()
	{

	}
}
