/*
 * Holds two public int fields, both zero until a caller assigns them.
 */
package com.ixsano.sync.mocktests;

public class TestReadySyncData {
	public int model_test_id;
	
	public int test_type_id;
}
