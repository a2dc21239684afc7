/*
 * Holds the settings of one test type as public String fields, including marks per right and wrong
 * answer, duration and question count, plus a private int flag for sectional locking.
 */
package com.ixsano.modules.mocktestplayer.data;

public class TestTypeInfoModel
{
    public String test_type_id;
    public String product_id;
    public String test_type_name;
    public String lang_id;
    public String mark_right;
    public String mark_wrong;
    public String totalMarks;
    public String mock_type;
    public String time_duration;
    public String num_of_options;
    public String num_questions;
    public String date_modified;
    public String active;
    public String launcher_text;
    public String tt_priority;
    /**
     * As an int field it defaults to 0 until setEnable_sectional_locking is called.
     */
    private int enable_sectional_locking;

    public int getEnable_sectional_locking()
    {
        return enable_sectional_locking;
    }

    public void setEnable_sectional_locking(int enable_sectional_locking)
    {
        this.enable_sectional_locking = enable_sectional_locking;
    }
}
