/*
 * Holds a result, message, new question id and date, and an already-asked flag.
 */
package com.ixsano.model.data.askanswer;

public class AskQuestionResponse {
	public int result;
	public String message;
	public int q_id;
	public String q_date;
	public int is_already_asked;

	public AskQuestionResponse() {}
}
