/*
 * Final names for tag_to_exam; it has the same column set as TableTagGroupToExam, except that
 * tag_id takes the place of parent_tag_group_id.
 */
package com.ixsano.databases.tables;

public class TableTagToExam
{

    public static final String TagToExam = "tag_to_exam";
    public static final String TagId = "tag_id";
    public static final String TagGroupId = "tag_group_id";
    public static final String ExamTypeId = "exam_type_id";
    public static final String SortOrder = "sort_order";
}
