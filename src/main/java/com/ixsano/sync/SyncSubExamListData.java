/*
 * Reply holder with an error code, a message, a results-left count and sub-exams keyed by string.
 */
package com.ixsano.sync;

import com.ixsano.model.data.SubExamInfo;

import java.util.Map;

public class SyncSubExamListData {

    public String errorCode;

    public String responseMessage;

    public int totalResultLeft;
    public Map<String, SubExamInfo> subExamMap;
}
