/*
 * Mutable holder of public fields with no methods: question and direction text, five option
 * strings, an explanation and integer ids, all zero or null until set.
 */
package com.ixsano.sync.mocktests;

public class TestQuestionsInfo
{
    public String q_exp_ans;

    public int mock_test_id;

    public int tag_group_id;

    public String q_option_1;

    public String q_option_2;

    public String q_option_3;

    public String q_option_4;

    public String q_option_5;

    public int mock_composite_q_id;

    public int q_num;

    public String direcCompositeText;

    public String q_text;

    /**
     * This is an int here, while QBankProductQuestionsInfo keeps q_correct_option as a String.
     */
    public int q_correct_option;

    public String mock_composite_q_text;

    public int direction_id;

    public String direction_text;

    public String direction_name;
}
