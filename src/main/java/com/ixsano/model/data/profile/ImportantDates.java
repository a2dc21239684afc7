/*
 * Mutable bean pairing an exam instance id with a date type id and name and two string values for
 * its start and end. The strings are stored and returned exactly as set, with no parsing or
 * validation, and stay null until their setters run.
 */
package com.ixsano.model.data.profile;

public class ImportantDates {
	private String endDateType;
	
	private int examDateTypeId;
	
	private String examDateTypeName;
	
	private int examInstanceId;
	
	private String startDateType;

	public String getEndDateType() {
		return endDateType;
	}

	public int getExamDateTypeId() {
		return examDateTypeId;
	}

	public String getExamDateTypeName() {
		return examDateTypeName;
	}

	public int getExamInstanceId() {
		return examInstanceId;
	}

	public String getStartDateType() {
		return startDateType;
	}

	public void setEndDateType(String endDateType) {
		this.endDateType = endDateType;
	}

	public void setExamDateTypeId(int examDateTypeId) {
		this.examDateTypeId = examDateTypeId;
	}

	public void setExamDateTypeName(String examDateTypeName) {
		this.examDateTypeName = examDateTypeName;
	}

	public void setExamInstanceId(int examInstanceId) {
		this.examInstanceId = examInstanceId;
	}

	public void setStartDateType(String startDateType) {
		this.startDateType = startDateType;
	}
}
