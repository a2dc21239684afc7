package com.ixsano.sync.mocktests;

/**
 * Class that hold the test result ready for sync.
 */
public class TestResultData {
	
	public int finished;
	
	public String result_data;
	
	public int model_test_id;
	
	public String submit_time;

}
