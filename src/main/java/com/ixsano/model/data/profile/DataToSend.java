/*
 * Container bean that gathers maps of employment, education, coaching and exam-instance records,
 * bookmark lists, a list of integers and a CustomerInfo into one object. It does no work of its
 * own: each field starts null and only its setter fills it. Each getter returns the stored
 * reference itself, so edits made through a returned map or list change this object.
 */
package com.ixsano.model.data.profile;

import com.ixsano.modules.askanswer.Bookmarks;

import java.util.List;
import java.util.Map;

public class DataToSend {
	// UserData
	private Map<String,EmploymentData> employementData;
	private Map<String,EducationData> educationData;
	private Map<String,CoachingData> coachingData;
	private Map<String,ExamInstanceData> examInstanceData;
	
	/**
	 * Keyed by Integer, unlike the String-keyed record maps above, and each key maps to a whole
	 * list of Bookmarks rather than to a single record.
	 */
	private Map<Integer,List<Bookmarks>> bookmarks;
	private List<Integer> feedbackList;
	
	// Customer data
	private CustomerInfo customer;
	public Map<Integer, List<Bookmarks>> getBookmarks() {
		return bookmarks;
	}
	public Map<String, CoachingData> getCoachingData() {
		return coachingData;
	}
	public CustomerInfo getCustomer() {
		return customer;
	}
	public Map<String, EducationData> getEducationData() {
		return educationData;
	}
	public Map<String, EmploymentData> getEmployementData() {
		return employementData;
	}
	public Map<String, ExamInstanceData> getExamInstanceData() {
		return examInstanceData;
	}
	public List<Integer> getFeedbackList() {
		return feedbackList;
	}
	public void setBookmarks(Map<Integer, List<Bookmarks>> bookmarks) {
		this.bookmarks = bookmarks;
	}
	public void setCoachingData(Map<String, CoachingData> coachingData) {
		this.coachingData = coachingData;
	}
	public void setCustomer(CustomerInfo customer) {
		this.customer = customer;
	}
	public void setEducationData(Map<String, EducationData> educationData) {
		this.educationData = educationData;
	}
	public void setEmployementData(Map<String, EmploymentData> employementData) {
		this.employementData = employementData;
	}
	public void setExamInstanceData(
			Map<String, ExamInstanceData> examInstanceData) {
		this.examInstanceData = examInstanceData;
	}
	public void setFeedbackList(List<Integer> feedbackList) {
		this.feedbackList = feedbackList;
	}
}
