/*
 * Final names for ot_section_question_types; template_id, section_id, marks_right and marks_wrong
 * use the same text as in TableOtTestTemplate and TableOtTestSection.
 */
package com.ixsano.databases.tables;

public class TableOtSectionQuestionType
{
    public static final String OtSectionQuestionTypes = "ot_section_question_types";
    public static final String TemplateId = "template_id";
    public static final String SectionId = "section_id";
    public static final String QuestionStart = "question_start";
    public static final String QuestionEnd = "question_end";
    public static final String MarksRight = "marks_right";
    public static final String MarksWrong = "marks_wrong";
}
