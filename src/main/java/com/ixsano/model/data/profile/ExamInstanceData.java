/*
 * Mutable bean holding one exam-instance result for a customer: ids, two integer clearance values,
 * marks as a double, a rank, a roll number, and added and modified dates as strings. Every member
 * only reads or writes its field, with no checking or conversion.
 */
package com.ixsano.model.data.profile;

public class ExamInstanceData {
	private int customerId;
	
	/**
	 * Int fields default to 0 until set, so an unset rank or clearance value reads the same as an
	 * explicit 0.
	 */
	private int cuttoffCleared;
	
	private String dateAdded;
	
	private String dateModified;
	
	private int examCleared;
	
	private int examInstanceId;
	
	private double marks;
	
	private int rank;
	
	/**
	 * Kept as text, so any leading zeros survive.
	 */
	private String rollNumber;

	public int getCustomerId() {
		return customerId;
	}

	public int getCuttoffCleared() {
		return cuttoffCleared;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public String getDateModified() {
		return dateModified;
	}

	public int getExamCleared() {
		return examCleared;
	}

	public int getExamInstanceId() {
		return examInstanceId;
	}

	public double getMarks() {
		return marks;
	}

	public int getRank() {
		return rank;
	}

	public String getRollNumber() {
		return rollNumber;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public void setCuttoffCleared(int cuttoffCleared) {
		this.cuttoffCleared = cuttoffCleared;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}

	public void setExamCleared(int examCleared) {
		this.examCleared = examCleared;
	}

	public void setExamInstanceId(int examInstanceId) {
		this.examInstanceId = examInstanceId;
	}

	public void setMarks(double marks) {
		this.marks = marks;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setRollNumber(String rollNumber) {
		this.rollNumber = rollNumber;
	}
}
