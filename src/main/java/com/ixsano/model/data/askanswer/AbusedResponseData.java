/*
 * Holds the result, message and already-abused flag of a response.
 */
package com.ixsano.model.data.askanswer;

public class AbusedResponseData {
	public int result;
	public String message;
	public int is_already_abused;

	public AbusedResponseData() {}
}
