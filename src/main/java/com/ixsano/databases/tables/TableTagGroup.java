/*
 * Final names for the tag_group table and its columns.
 */
package com.ixsano.databases.tables;

public class TableTagGroup
{
    public static final String TagGroup = "tag_group";
    public static final String TagGroupId = "tag_group_id";
    public static final String TagGroupName = "tag_group_name";
    /**
     * parent_tag_group_id is a column both here and in TableTagGroupToExam.
     */
    public static final String ParentTagGroupId = "parent_tag_group_id";
    /**
     * The sort and date columns carry a tg_ prefix here.
     */
    public static final String TgSortOrder = "tg_sort_order";
    public static final String TgDateAdded = "tg_date_added";
    public static final String TgDateModified = "tg_date_modified";
}
