/*
 * Public-field holder with no methods; unlike TestTypeData it uses camelCase names and keeps the
 * option count as an int, not a String.
 */
package com.ixsano.sync.mocktests;

public class TestTypeInfo 
{	
	public int mockType;
	
	public int testTypeId;
	
	public int productId;
	 
	public int instructorId;
	
	public int language;
	
	public String testTypeName;
	
	public String launcherText;
	
	public int timeDuration;
	
	public float markRight;
	
	public float markWrong;
	
	public int numQuestions;
	
	public int numOfOptions;
	
	public int[] modelTestIds;
	
	public String dateModified;
	
	public String regOpenDate;
	
	public String regEndDate;
	
	public String resultDate;
	
}
