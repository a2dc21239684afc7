package com.ixsano.databases.tables;

/**
 * Names for mock_test_updates. Its mock_test_id column holds the model_test_id of
 * TableModelTestInfo; lang_id shares its name with the language column there.
 */
public class TableMockTestUpdates
{
    public static final String MockTestUpdates = "mock_test_updates";
    public static final String MockTestId = "mock_test_id";
    public static final String LangId = "lang_id";
}
