/*
 * Final names for the ot_test_template table and its columns.
 */
package com.ixsano.databases.tables;

public class TableOtTestTemplate
{
    public static final String OtTestTemplate = "ot_test_template";
    public static final String TemplateName = "template_name";
    public static final String TemplateId = "template_id";
    /**
     * The constant is TempTimeDuration, and the column text is t_time_duration.
     */
    public static final String TempTimeDuration = "t_time_duration";
    public static final String TotalQuestion = "total_question";
    /**
     * marks_right and marks_wrong also appear in TableOtSectionQuestionType.
     */
    public static final String MarksRight = "marks_right";
    public static final String MarksWrong = "marks_wrong";
    public static final String EnableWebSection = "enable_web_section";
}
