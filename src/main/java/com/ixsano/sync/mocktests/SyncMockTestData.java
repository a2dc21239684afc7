package com.ixsano.sync.mocktests;

import java.util.LinkedHashMap;
import java.util.Map;

public class SyncMockTestData {

    public Map<String, MockTestImageUrls> image_urls;
    public LinkedHashMap<String, TestQuestionsInfo> questions_info;
    public int result;
    public String message;
    public int total_questions;
    public int num_images;
    public int total_questions_left;
    public SyncMockTestData() {
    }


    /**
     * Merges the given question info into the existing one, or sets it if there is none yet.
     *
     * @param questionInfo
     *            TestQuestionInfo
     */
    public void setQuestionInfo(LinkedHashMap<String, TestQuestionsInfo> questionInfo) {
        // When a non-empty map already exists, entries are merged. A repeated key keeps its
        // original position but takes the new value. putAll throws if questionInfo is null.
        if (questions_info != null && questions_info.size() != 0) {
            questions_info.putAll(questionInfo);
        } else {
            // Otherwise the caller's own map becomes the field, so later merges also change it. A
            // null argument leaves the field null.
            questions_info = questionInfo;
        }
    }
}
