/*
 * Synced settings of one mock test series: price, question count, duration, registration date,
 * marks for right and wrong answers, and option count.
 */
package com.ixsano.sync.mocktests;

public class MockTestSeriesSyncData {
    public int test_type_id;
    public int price;
    public int num_questions;
    public int time_duration;
    public String reg_open_date;
    public int payment_type;
    public float mark_right;
    public float mark_wrong;
    public String test_type_name;
    public int num_of_options;
    public int mock_type;
}
