/*
 * Final names for ot_test_section; section_id matches TableOtSectionQuestionType.SectionId and
 * tag_group_id matches TableTagGroup.TagGroupId.
 */
package com.ixsano.databases.tables;

public class TableOtTestSection
{
    public static final String OtTestSection = "ot_test_section";
    public static final String SectionId = "section_id";
    public static final String SectionName = "section_name";
    public static final String DirectionNo = "direction_no";
    public static final String TagGroupId = "tag_group_id";
}
