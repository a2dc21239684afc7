/*
 * Holds a question sync reply: approved and unapproved questions, answers and participants, each
 * in a map with String keys, plus a result and message.
 */
package com.ixsano.model.data.askanswer;

import java.util.Map;

public class SyncAskedQuestionsResponse {
	public int result;
	public String message;
	public Map<String, AskedQuestion> questions_info;
	public Map<String, AskedQuestion> unapproved_questions_info;
	public Map<String, AskedQuestionReply> answers_info;
	public Map<String, ParticipantData> customer_info;

	public SyncAskedQuestionsResponse() {}
}
