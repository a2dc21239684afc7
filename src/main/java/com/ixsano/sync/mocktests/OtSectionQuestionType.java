/*
 * Right and wrong marks for a range of questions within one section of a template.
 */
package com.ixsano.sync.mocktests;

public class OtSectionQuestionType {
    public int question_start;
    public int question_end;
    public double marks_right;
    public double marks_wrong;

    public int section_id;
    public int template_id;
}
