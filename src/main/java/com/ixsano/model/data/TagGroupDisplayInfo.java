/*
 * Plain display record for a tag group entry: label text, group id, main tag id and two flags. The
 * defaults of "", -1 and false are overwritten by the only constructor.
 */
package com.ixsano.model.data;

public class TagGroupDisplayInfo
{
	public String DisplayString = "";
	public int Tag_Group_id = -1;
	public int MainTagId = -1;

	public boolean IsMainTagId = false;
	public boolean IsSingleChild = false;

	public TagGroupDisplayInfo(int tag_group_id, String DisplayString,
							   int MainTagId, boolean IsMainTagId, boolean IsSingleChild)
	{
		this.Tag_Group_id = tag_group_id;
		this.DisplayString = DisplayString;
		this.MainTagId = MainTagId;
		this.IsMainTagId = IsMainTagId;
		this.IsSingleChild = IsSingleChild;
	}
}
