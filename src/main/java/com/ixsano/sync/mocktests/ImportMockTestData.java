/*
 * Imported mock test data: an array of test type info, questions and test models keyed by string,
 * plus a result and a message.
 */
package com.ixsano.sync.mocktests;

import com.ixsano.model.data.QuestionData;
import com.ixsano.model.data.TestModelData;

import java.util.Map;

public class ImportMockTestData {
    public MockTestSeriesSyncData test_type_info[];
    public Map<String,QuestionData> question_data;
    public Map<String, TestModelData> test_model_info;
    public String message;
    public int result;
}
