/*
 * Shared keys and numeric codes for the AITS screens: string keys for passing live test data,
 * numbered test states, request ids, list keys, exam-type codes, a student display limit and an
 * activity flag name.
 */
package com.ixsano.modules.aitsRevamp.utils;

public class AITsConstants
{
	/**
	 * Also the default shared preferences key under which AITsUtils.downloadWork stores the latest
	 * nonzero live test id.
	 */
	public static final String LIVE_TEST_ID = "live_test_id";
	public static final String LIVE_TEST_NAME = "live_test_name";
	public static final String LIVE_TEST_DATE = "live_test_date";
	public static final String LIVE_TEST_END_DATE = "live_test_end_date";
	public static final String LIVE_TEST_USERS = "live_test_users";
	public static final String PRODUCT_ID = "product_id";

	public static final int AIT_UPCOMING_EXAM_STATE = 1;
	public static final int AIT_START_TEST_STATE = 2;
	public static final int AIT_ATTEMPTED_EXAM_STATE = 3;
	public static final int AIT_MISSED_STATE = 4;
	public static final int AIT_RESULT_PENDING_STATE = 5;
	public static final int AIT_RESULT_DECLARED_STATE = 6;
	public static final int AIT_ATTEMPTED_RESULT_DECLARED_STATE = 7;
	public static final int AIT_ATTEMPTED_RESULT_PENDING_STATE = 8;
	public static final int AIT_NOT_ATTEMPTED_RESULT_DECLARED_STATE = 9;
	public static final int AIT_NOT_ATTEMPTED_RESULT_PENDING_STATE = 10;
	public static final int AIT_UPCOMING_EXAM_STATE_CONFIGURE = 11;
	public static final int AIT_START_DOWNLOAD = 12;
	public static final int AIT_START_TEST_STATE_DISABLE = 13;
	public static final int AIT_NO_UPCOMING_EXAM_FOUND = 14;

	/**
	 * Request ids 41 to 44 lie outside the state range 1 to 14, so a request id never equals a
	 * state value.
	 */
	public static final int AIT_LIVE_TEST_REQUEST_ID = 41;
	public static final int AIT_UPCOMING_REQUEST_ID = 42;
	public static final int AIT_ATTEMPTED_REQUEST_ID = 43;
	public static final int AIT_MISSED_REQUEST_ID = 44;
	public static final String AIT_STATE = "ait_state";

	/**
	 * These reuse the values 1 to 4, the same numbers as the first four states, so the two sets
	 * can't be told apart by value alone.
	 */
	public static final int UPCOMING_EXAM_LIST_KEY = 1;
	public static final int START_EXAM_LIST_KEY = 2;
	public static final int ATTEMPTED_EXAM_LIST_KEY = 3;
	public static final int MISSED_EXAM_LIST_KEY = 4;

	public final static Integer ALLEXAMSTYPE=101;
	public final static Integer UPCOMINGEXAMSTYPE=102;
	public final static Integer ATTEMPTEDEXAMSTYPE=103;

	public static final int LIMIT_TO_DISPLAY_NO_OF_STUDENT = 200;

	public static final String IS_FROM_TEST_LIST_ACTIVITY = "isFromTestListActivity";
}
