/*
 * Holds one asked question with its category, rating counts, approval, deletion and bookmark
 * flags, and topic ids. It is built empty or by either of two partial constructors.
 */
package com.ixsano.model.data.askanswer;

import java.util.List;

public class AskedQuestion {
	public int q_id;
	public int q_category_id;
	public String q_text;
	public String q_date;
	public int no_viewed;
	public int customer_id;
	public int is_liked;
	public int p_rating;
	public int n_rating;
	public int q_approved;
	public String q_updated_date;
	public int group_id;
	public int is_delete;
	public int bookmarked;

	public List<Integer> topic_ids;
	public String upcoming_exam_id;

	public AskedQuestion() {}

	/**
	 * Sets only the id, text and updated date; the rest stay 0 or null, including topic_ids.
	 */
	public AskedQuestion(int q_id, String q_text, String q_updated_date) {
		this.q_id = q_id;
		this.q_text = q_text;
		this.q_updated_date = q_updated_date;
	}
	/**
	 * is_liked, bookmarked, topic_ids and upcoming_exam_id are not parameters and stay 0 or null.
	 */
	public AskedQuestion(int q_id, int q_category_id, String q_text, String q_date,
	                     int no_viewed, int customer_id,
	                     int p_rating, int n_rating,
	                     int q_approved, int group_id, int is_delete) {

		this.q_id = q_id;
		this.q_category_id = q_category_id;
		this.q_text = q_text;
		this.q_date = q_date;
		this.no_viewed = no_viewed;
		this.customer_id = customer_id;
		this.p_rating = p_rating;
		this.n_rating = n_rating;
		this.q_approved = q_approved;
		// The updated date starts equal to the posted date.
		this.q_updated_date = q_date;
		this.group_id = group_id;
		this.is_delete = is_delete;
	}
}
