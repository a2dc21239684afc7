/*
 * Describes one section of a mock test: its question range, marks, timing, tag group and its list
 * of directions. Every field is public, so the getters and setters are not the only way in, and
 * nothing validates or links them. Only six fields come from the constructor. direction_detail,
 * tag_group_info and section_time stay null and the other ints stay 0 until set. There is no
 * toString override, so printing one gives Object's class-name-and-hash form, which is also what
 * appears inside MockTestTemplateData's text.
 */
package com.ixsano.modules.mocktests.model;

import java.util.ArrayList;

public class MockTestSectionInfo {

    public int section_id;

    public String section_name;

    /**
     * Null until setDirection_detail runs. The getter returns this same list object, so changes
     * made through it show up in the section.
     */
    public ArrayList<DirectionDetailInfoData> direction_detail;

    public int direction_no;

    public int question_start;

    public int question_end;

    public double marks_right;

    public double marks_wrong;

    public String section_time;

    /**
     * Kept as an int, while TagGroupInfoData and MockTestMappedTag store their tag_group_id as a
     * String.
     */
    public int tag_group_id;

    public TagGroupInfoData tag_group_info;

    public int template_id;

    /**
     * The parameters take marks_wrong before marks_right, the reverse of the field order, so
     * callers must pass them in this order. The floats widen to double on assignment. 0.25f stays
     * exactly 0.25, but 0.1f becomes 0.10000000149011612.
     */
    public MockTestSectionInfo(int section_id,
                               int question_start,
                               int question_end,
                               String section_name,
                               float marks_wrong,
                               float marks_right)
    {

        this.section_id = section_id;
        this.question_start = question_start;
        this.question_end = question_end;
        this.section_name = section_name;
        this.marks_right = marks_right;
        this.marks_wrong = marks_wrong;
    }

    public ArrayList<DirectionDetailInfoData> getDirection_detail() {
        return direction_detail;
    }

    public int getDirection_no() {
        return direction_no;
    }

    public double getMarks_right() {
        return marks_right;
    }

    public double getMarks_wrong() {
        return marks_wrong;
    }

    public int getQuestion_end() {
        return question_end;
    }

    public int getQuestion_start() {
        return question_start;
    }

    public int getSection_id() {
        return section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public String getSection_time() {
        return section_time;
    }

    public int getTag_group_id() {
        return tag_group_id;
    }

    public TagGroupInfoData getTag_group_info() {
        return tag_group_info;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setDirection_detail(ArrayList<DirectionDetailInfoData> direction_detail)
    {
        // Stores the caller's list reference as given, without copying it.
        this.direction_detail = direction_detail;
    }

    public void setDirection_no(int direction_no)
    {
        this.direction_no = direction_no;
    }

    public void setMarks_right(double marks_right)
    {
        this.marks_right = marks_right;
    }

    public void setMarks_wrong(double marks_wrong)
    {
        this.marks_wrong = marks_wrong;
    }

    public void setQuestion_end(int question_end)
    {
        this.question_end = question_end;
    }

    public void setQuestion_start(int question_start)
    {
        this.question_start = question_start;
    }

    public void setSection_id(int section_id)
    {
        this.section_id = section_id;
    }

    public void setSection_name(String section_name)
    {
        this.section_name = section_name;
    }

    public void setTag_group_id(int tag_group_id)
    {
        this.tag_group_id = tag_group_id;
    }

    public void setTag_group_info(TagGroupInfoData tag_group_info)
    {
        this.tag_group_info = tag_group_info;
    }

    public void setTemplate_id(int template_id)
    {
        this.template_id = template_id;
    }
}
