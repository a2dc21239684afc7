/*
 * Holds one tag for lists, with an id, a name, a state tag id, a question total and an optional
 * Context. Each of the four constructors fills a different subset, and any field a constructor
 * skips keeps 0 or null, so callers must use the constructor that matches what they read later.
 */
package com.ixsano.view.rowitems;

import android.content.Context;

public class TagInfo
{
	public int tag_id;
	public String tag_name;
	public int state_tag_id;
	public int totalq;
	public Context context = null;
	
	public TagInfo(Context context,int tag_id, String name)
	{
		this.tag_id = tag_id;
		this.tag_name = name;
		this.context = context;
	}

	public TagInfo(Context context,int tag_id, int state_tag_id)
	{
		this.tag_id = tag_id;
		this.state_tag_id =  state_tag_id;
		this.context = context;
	}
	
	public TagInfo(String tag_name, int tag_id, int totalq)
	{
		this.tag_name = tag_name;
		this.tag_id = tag_id;
		this.totalq = totalq;
	}
	
	public TagInfo(int tag_id, String tag_name, int state_tag_id,
			int totalq)
	{
		this.tag_name = tag_name;
		this.tag_id = tag_id;
		this.state_tag_id = state_tag_id;
		this.totalq = totalq;
	}

	public int getTag_id()
	{
		return tag_id;
	}

	/**
	 * Returns tag_name, the same value as getTag_name.
	 */
	public String getQuestion()
	{
		return tag_name;
	}

	public String getTag_name()
	{
		return tag_name;
	}
	
	public int getTotalQuestion()
	{
		return totalq;
	}
	
}
