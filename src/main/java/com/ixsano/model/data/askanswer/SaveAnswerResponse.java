/*
 * Holds the saved reply's result, message, id, date and points, and an already-replied flag.
 */
package com.ixsano.model.data.askanswer;

public class SaveAnswerResponse {

	public int result;
	public String message;
	public int is_already_replied;
	public int r_id;
	public String r_date;
    public int points;

	public SaveAnswerResponse() {}
}
