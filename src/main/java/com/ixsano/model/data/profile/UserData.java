/*
 * Mutable bean for a user's profile: a CustomerInfo, an error code and a response message, and for
 * each of coaching, education, employment and exam instance both a single record and a
 * String-keyed map of records. The single records start null, while the four maps start as empty
 * HashMaps, so their getters return a usable map until a setter replaces it. Getters return the
 * stored references, so changes to a returned map or record show in this object.
 */
package com.ixsano.model.data.profile;

import java.util.HashMap;
import java.util.Map;

public class UserData {
	private CoachingData coaching;
	
	/**
	 * If a setter replaces any of these maps with null, the empty default is gone and the matching
	 * getter then returns null.
	 */
	private Map<String,CoachingData> coachingData = new HashMap<>();
	
	private CustomerInfo customer;
	
	private EducationData education;
	
	private Map<String,EducationData> educationData = new HashMap<>();
	
	private EmploymentData employement;
	
	private Map<String,EmploymentData> employementData = new HashMap<>();
	
	/**
	 * errorCode and responseMessage are plain strings with no default, and nothing here checks or
	 * interprets them.
	 */
	private String errorCode;
	
	private ExamInstanceData examInstance;
	
	private Map<String,ExamInstanceData> examInstanceData = new HashMap<>();
	
	private String responseMessage;

	public CoachingData getCoaching() {
		return coaching;
	}

	public Map<String, CoachingData> getCoachingData() {
		return coachingData;
	}

	public CustomerInfo getCustomer() {
		return customer;
	}

	public EducationData getEducation() {
		return education;
	}

	public Map<String, EducationData> getEducationData() {
		return educationData;
	}

	public EmploymentData getEmployement() {
		return employement;
	}

	public Map<String, EmploymentData> getEmployementData() {
		return employementData;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public ExamInstanceData getExamInstance() {
		return examInstance;
	}

	public Map<String, ExamInstanceData> getExamInstanceData() {
		return examInstanceData;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setCoaching(CoachingData coaching) {
		this.coaching = coaching;
	}

	public void setCoachingData(Map<String, CoachingData> coachingData) {
		this.coachingData = coachingData;
	}

	public void setCustomer(CustomerInfo customer) {
		this.customer = customer;
	}

	public void setEducation(EducationData education) {
		this.education = education;
	}

	public void setEducationData(Map<String, EducationData> educationData) {
		this.educationData = educationData;
	}

	public void setEmployement(EmploymentData employement) {
		this.employement = employement;
	}

	public void setEmployementData(Map<String, EmploymentData> employementData) {
		this.employementData = employementData;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setExamInstance(ExamInstanceData examInstance) {
		this.examInstance = examInstance;
	}

	public void setExamInstanceData(
			Map<String, ExamInstanceData> examInstanceData) {
		this.examInstanceData = examInstanceData;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	
	
}
