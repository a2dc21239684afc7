/*
 * Final strings naming two tables, tag_info and ot_tag_group_to_tags, and their columns, in one
 * class that does not say which table each column belongs to.
 */
package com.ixsano.databases.tables;

public class TableTagInfo
{
    public static final String TagInfo = "tag_info";
    public static final String OtTagGroupToTags = "ot_tag_group_to_tags";
    public static final String TagId = "tag_id";
    public static final String TagName = "tag_name";
    public static final String Active = "active";
    public static final String TagGroupId = "tag_group_id";
    public static final String Taggable = "taggable";
    public static final String ParentTagId = "parent_tag_id";
    public static final String DisplayText = "display_text";
}
