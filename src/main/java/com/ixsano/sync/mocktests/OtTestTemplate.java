/*
 * Test template with its total question count, default marks, duration and per-section question
 * types keyed by string.
 */
package com.ixsano.sync.mocktests;

import java.util.Map;

public class OtTestTemplate {
    public int    template_id;
    public String template_name;

    public int    total_question;
    public double marks_right;
    public double marks_wrong;
    public int t_time_duration;
    public int enable_web_section;

    // this holds the value for each sections
    public Map<String,OtSectionQuestionType> section_info;
}
