/*
 * Public-field holder pairing response and error strings with a name, phone, int flag and a nested
 * SyncRegistrationData.
 */
package com.ixsano.sync.mocktests;

import com.ixsano.sync.livetestseries.SyncRegistrationData;

public class TestSeriesRegistrationData {
	
	public String errorCode;
	
	public String errorMessage;
	
	public String responseCode;
	
	public String responseMessage;
	
	public String name;
	
	public String phone;
	
	public int verified;
	
	public SyncRegistrationData responseData;
}
