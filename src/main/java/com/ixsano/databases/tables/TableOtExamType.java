/*
 * Final names for ot_exam_type; exam_type_id is the same text used by TableTagGroupToExam and
 * TableTagToExam.
 */
package com.ixsano.databases.tables;

public class TableOtExamType
{
    public static final String OtExamType = "ot_exam_type";

    public static final String ExamTypeId = "exam_type_id";
    public static final String IsGroup = "is_group";
    public static final String DateModified = "date_modified";
    public static final String Status = "status";
    /**
     * The nickname column is exam_type_nick_name, with nick and name split.
     */
    public static final String ExamTypeNickName = "exam_type_nick_name";
    public static final String Priority = "priority";
}
