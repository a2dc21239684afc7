/*
 * Names for ot_mock_test_composite_question; mock_composite_q_id and mock_test_id use the same
 * text as the matching fields in TableMockTestData.
 */
package com.ixsano.databases.tables;

public class TableMockTestCompositeQuestion
{
    public static final String OtMockTestCompositeQuestion = "ot_mock_test_composite_question";
    public static final String MockCompositeQId = "mock_composite_q_id";
    public static final String MockTestId = "mock_test_id";
    public static final String Composite_Question_Text = "mock_composite_q_text";
}
