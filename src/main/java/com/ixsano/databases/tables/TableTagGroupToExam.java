/*
 * Final names for tag_group_to_exam, which links tag_group_id and parent_tag_group_id to
 * exam_type_id, with a sort_order column.
 */
package com.ixsano.databases.tables;

public class TableTagGroupToExam
{
    public static final String TagGroupToExam = "tag_group_to_exam";
    public static final String TagGroupId = "tag_group_id";
    public static final String ParentTagGroupId = "parent_tag_group_id";
    public static final String ExamTypeId = "exam_type_id";
    public static final String SortOrder = "sort_order";
}
