/*
 * Holds template-wide settings: duration, two integer switches, question total, marks for right
 * and wrong answers, and the template name and id. All fields are private with getters.
 * enable_sectional_locking has no setter, so it stays 0 unless code writes the field directly.
 * There is no toString override, so it prints in Object's default form.
 */
package com.ixsano.modules.mocktests.model;

public class MockTestTemplateInfo {

    private int t_time_duration;

    /**
     * Held as ints, not booleans. Code reading them compares numbers, and 0 is the default when
     * nothing sets them.
     */
    private int enable_sectional_locking;
    private int enable_web_section;
    private int total_question;

    public int getEnable_sectional_locking() {
        return enable_sectional_locking;
    }

    public int getEnable_web_section() {
        return enable_web_section;
    }

    /**
     * The field declarations continue after the first two getters, so the full field list is split
     * around them.
     */
    private double marks_right;

    private double marks_wrong;

    private String template_name;

    private int template_id;

    public int getT_time_duration() {
        return t_time_duration;
    }

    public double getMarks_right() {
        return marks_right;
    }

    public double getMarks_wrong() {
        return marks_wrong;
    }
    public String getTemplate_name() {
        return template_name;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public int getTotal_question() {
        return total_question;
    }

    /**
     * Stores the duration exactly as given; there is no unit conversion and no range check.
     */
    public void setT_time_duration(int t_time_duration)
    {
        this.t_time_duration = t_time_duration;
    }

    public void setEnable_web_section(int enable_web_section) {
        this.enable_web_section = enable_web_section;
    }

    public void setMarks_right(double marks_right)
    {
        this.marks_right = marks_right;
    }

    public void setMarks_wrong(double marks_wrong)
    {
        this.marks_wrong = marks_wrong;
    }

    public void setTemplate_name(String template_name)
    {
        this.template_name = template_name;
    }

    public void setTemplate_id(int template_id)
    {
        this.template_id = template_id;
    }

    public void setTotal_question(int total_question)
    {
        this.total_question = total_question;
    }
}
