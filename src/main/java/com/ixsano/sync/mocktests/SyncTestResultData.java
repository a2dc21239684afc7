/*
 * Holds TestResultData keyed by string and an int array of response data, each part with its own
 * result, message and count fields beside the overall result and message.
 */
package com.ixsano.sync.mocktests;

import java.util.Map;

public class SyncTestResultData {

    public int result;
    public String message;
    public Map<String, TestResultData> ot_test_result;
    public int[] response_data;
    public int last_model_test_id;
    public int total_test_results_left;
    public int ot_test_result_result;
    public String ot_test_result_message;
    public int ot_test_result_count;
    public int response_data_result;
    public String response_data_message;
    public int response_data_count;

    public SyncTestResultData() {
    }
}
