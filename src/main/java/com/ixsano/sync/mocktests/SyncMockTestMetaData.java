/*
 * Carries a result code, a message, several remaining-count and last-id integers, and
 * TestModelData entries keyed by string, with no logic of its own.
 */
package com.ixsano.sync.mocktests;

import com.ixsano.model.data.TestModelData;

import java.util.Map;

public class SyncMockTestMetaData {
    public int result;
    public String message;
    public int total_mock_test_updates_left;
    public int last_model_test_id;
    public int total_mock_tests_left;
    public int total_count;

    public Map<String,TestModelData> test_model_info;
    public SyncMockTestMetaData(){

    }
}
