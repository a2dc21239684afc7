/*
 * Holds one reply, linked to its question by q_id, with its ratings, answer mark, approval and
 * user flags.
 */
package com.ixsano.model.data.askanswer;

public class AskedQuestionReply {
	public int r_id;
	public int q_id;
	public String r_text;
	public String r_date;
	public int p_rating;
	public int n_rating;
	public int customer_id;
	public int is_marked_as_answer;
	public int r_approved;
	public String r_updated_date;
	public int is_user_verified;
	public int is_plus_user;
	public int is_delete;

	public AskedQuestionReply() {}

	/**
	 * is_delete is not a parameter and stays 0.
	 */
	public AskedQuestionReply(int r_id, int q_id, String r_text, String r_date,
	                           int p_rating, int n_rating, int customer_id,
	                           int is_marked_as_answer, int r_approved, int is_user_verified, int is_plus_user) {

		this.r_id = r_id;
		this.q_id = q_id;
		this.r_text = r_text;
		this.r_date = r_date;
		this.p_rating = p_rating;
		this.n_rating = n_rating;
		this.customer_id = customer_id;
		this.is_marked_as_answer = is_marked_as_answer;
		this.r_approved = r_approved;
		// The updated date starts as the reply date.
		this.r_updated_date = r_date;
		this.is_user_verified = is_user_verified;
		this.is_plus_user = is_plus_user;
	}
}
