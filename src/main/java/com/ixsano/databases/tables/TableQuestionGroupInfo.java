/*
 * Final names for the question_group_info table and its columns.
 */
package com.ixsano.databases.tables;

public class TableQuestionGroupInfo
{
    public static final String QuestionGroupInfo = "question_group_info";
    public static final String QGroupId = "q_group_id";
    public static final String QGroupName = "q_group_name";
    /**
     * The constant names carry a QGroup prefix, but exam_id and language_id are plain, the same
     * text as in other classes here.
     */
    public static final String QGroupExamId = "exam_id";
    public static final String Priority = "priority";
    public static final String DateAdded = "date_added";
    public static final String DateModified = "date_modified";
    public static final String QGroupLangId = "language_id";
    public static final String QGroupEnable = "group_enable";
}
