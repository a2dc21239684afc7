/*
 * Holds an answer sync reply: approved and unapproved answers, participants and questions, each in
 * a map with String keys, plus a result and message.
 */
package com.ixsano.model.data.askanswer;

import java.util.Map;

public class SyncAnswersResonseData {
	public int result;
	public String message;
	public Map<String, AskedQuestionReply> answers_info;
	public Map<String, AskedQuestionReply> unapproved_answers_info;
	public Map<String, ParticipantData> customer_info;

	public Map<String, AskedQuestion> questions_info;

	public SyncAnswersResonseData() {}
}
