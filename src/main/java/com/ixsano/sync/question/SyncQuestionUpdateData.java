/*
 * Update response with a String-keyed map of QuestionData, int counts, the last question id and a
 * resolution date string.
 */
package com.ixsano.sync.question;

import com.ixsano.model.data.QuestionData;

import java.util.Map;

public class SyncQuestionUpdateData {

    public int result;

    public String message;

    public int last_question_id;

    public int total_count;

    public int total_updates_left;

    public String resolution_date;

    public Map<String, QuestionData> question_data;
}
