/*
 * String constants naming a table and its two id columns, used when building queries.
 */
package com.ixsano.databases.tables;

public class TableTestToUpcoming {
	public static final String TestToUpcoming = "test_to_upcoming";
	public static final String ModelTestId = "model_test_id";
	public static final String UpcomingExamId = "upcoming_exam_id";
}
