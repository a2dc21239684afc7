/*
 * Metadata response whose outer map is keyed by medium id strings and whose inner maps are keyed
 * by exam id strings, each holding a list of exams. PracticeDatabaseCommon parses both keys as
 * ints.
 */
package com.ixsano.modules.practiceV2.m.model;

import java.util.List;
import java.util.Map;

public class PracticeV2MetadataResponseData {
    private String responseMessage;
    private String errorCode;
    private String errorMessage;

    public long getExpiry() {
        return expiry;
    }

    public Map<String, Map<String, List<PracticeExam>>> getMapData() {
        return mapData;
    }

    private long c_time;
    private long max_age;
    /**
     * Passed unchanged to Helper as the metadata expiry.
     */
    private long expiry;
    private Map<String, Map<String,List<PracticeExam>>> mapData;
}
