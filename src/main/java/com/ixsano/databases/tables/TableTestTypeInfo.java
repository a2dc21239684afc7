/*
 * String constants naming the test_type_info table and its columns, such as duration, marks for
 * right and wrong answers, and question and option counts.
 */
package com.ixsano.databases.tables;

public class TableTestTypeInfo {

	public static final String TestTypeInfo = "test_type_info";	
	/**
	 * The language column here is lang_id, unlike language_id in the test_type_product table.
	 */
	public static final String LangId = "lang_id";
	public static final String TestTypeId = "test_type_id";
	public static final String Time_Duration = "time_duration";
	public static final String MarkRight = "mark_right";
	public static final String MarkWrong = "mark_wrong";
	public static final String NumQuestions = "num_questions";
	public static final String NumOfOptions = "num_of_options";
	public static final String TestTypeName = "test_type_name";
	public static final String DateModified = "date_modified";
	public static final String LauncherText = "launcher_text";
	public static final String MockType = "mock_type";
}
