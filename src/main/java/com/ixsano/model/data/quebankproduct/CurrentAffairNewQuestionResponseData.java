/*
 * Public-field holder for a new-questions response: a result code and message, the last question
 * id, a count of questions left, collection info, and question and meta maps keyed by strings.
 */
package com.ixsano.model.data.quebankproduct;

import com.ixsano.sync.question.QBankProductQCollectionInfo;
import com.ixsano.sync.question.QBankProductQMetaInfo;
import com.ixsano.sync.question.QBankProductQuestionsInfo;

import java.util.Map;

public class CurrentAffairNewQuestionResponseData {
    public int result;
    public String message;
    public int last_q_id;
    public int questions_left;
    public QBankProductQCollectionInfo collection_info;
    public Map<String, QBankProductQuestionsInfo> questions_info;
    public Map<String, QBankProductQMetaInfo> meta_info;

}
