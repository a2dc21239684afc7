package com.ixsano.databases.tables;

/**
 * Names for mock_test_updates. Both columns share names with the id and language columns of
 * TableModelTestInfo.
 */
public class TableMockTestUpdates
{
    public static final String MockTestUpdates = "mock_test_updates";
    public static final String MockTestId = "mock_test_id";
    public static final String LangId = "lang_id";
}
