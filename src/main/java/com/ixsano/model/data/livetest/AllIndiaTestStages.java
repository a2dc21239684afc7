package com.ixsano.model.data.livetest;

//Registration to start event
//Regestration opened event
//Registration closed event
//Test to start event
//Test ready event
//Result pending event
//Result declared event
public enum AllIndiaTestStages
{
	
	/**
	 * No constants. The type only groups the int stage codes, numbered 1 to 7 in the order listed
	 * above.
	 */
	;

	public static int RegistrationToStart = 1;
	public static int RegistrationOpened = 2;
	public static int RegistrationClosed = 3;
	public static int TestToStart = 4;
	public static int TestReady = 5;
	public static int ResultPending = 6;
	public static int ResultDeclared = 7;
	
}
