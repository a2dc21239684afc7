/*
 * Holds one participant's id, name, image URL, points, and verified and plus flags. The
 * six-argument constructor sets them all; the empty constructor leaves them at 0 and null.
 */
package com.ixsano.model.data.askanswer;

public class ParticipantData {
	public int customer_id;
	public String customer_name;
	public String customer_image_url;
	public int points;
	public int is_user_verfied;
	public int is_plus_user;

	public ParticipantData() {}

	public ParticipantData(int customer_id, String customer_name, String customer_image_url,
	                       int points, int is_user_verfied, int is_plus_user) {

		this.customer_id = customer_id;
		this.customer_name = customer_name;
		this.customer_image_url = customer_image_url;
		this.points = points;
		this.is_user_verfied = is_user_verfied;
		this.is_plus_user = is_plus_user;
	}
}
