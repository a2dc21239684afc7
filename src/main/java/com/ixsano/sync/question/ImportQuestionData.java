/*
 * Holds an int result, a message and an int array that stays null until assigned.
 */
package com.ixsano.sync.question;

public class ImportQuestionData {
	
	public int result;
	
	public String message;
	
	public int[] question_list;

}
