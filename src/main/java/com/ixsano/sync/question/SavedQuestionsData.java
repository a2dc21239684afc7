/*
 * Pairs an int result and message with a String-keyed map of QuestionData.
 */
package com.ixsano.sync.question;

import com.ixsano.model.data.QuestionData;

import java.util.Map;

public class SavedQuestionsData {
	
	public int result;
	
	public String message;
	
	public Map<String, QuestionData> question_data;
	

}
