package com.ixsano.model.data.askanswer;

/**
 * Response received from Ask and Answers API
 * for rating a question/answer with a positive
 * or negative rating
 */

public class RateResponseData {
	/**
	 * When no value is set, the counts default to 0 and message to null.
	 */
	public int result;
	public String message;
	public int is_already_rated;
	public int p_rating;
	public int n_rating;

	public RateResponseData() {}
}
