/*
 * Mutable bean holding one coaching entry: integer ids, a name, an exam name, start and end years,
 * added and modified dates as strings, and a status code. Every member only reads or writes its
 * field except getEndYear, which turns one special stored year into a localized label through the
 * app context.
 */
package com.ixsano.model.data.profile;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;

public class CoachingData {
	private int coachingId;
	
	private String coachingName;
	
	private int customerCoachingId;
	
	private int customerId;
	
	private String dateAdded;
	
	private String dateModified;
	
	private String endYear;

	private String examName;
	
	private String startYear;
	
	private int status;

	public int getCoachingId() {
		return coachingId;
	}

	public String getCoachingName() {
		return coachingName;
	}

	public int getCustomerCoachingId() {
		return customerCoachingId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public String getDateModified() {
		return dateModified;
	}

	/**
	 * Returns endYear unchanged unless it equals "1970" ignoring case, in which case the text of
	 * R.string.present is returned instead; for example "2018" gives "2018" and "1970" gives the
	 * label. A null endYear gives null, since equalsIgnoreCase on the literal is false for null.
	 * The setter stores values raw, so the field and this getter can disagree.
	 */
	public String getEndYear() {
		if("1970".equalsIgnoreCase(endYear)){
			return IxsaNoApp.getCustomAppContext().getString(R.string.present);
		}
		return endYear;
	}

	public String getExamName() {
		return examName;
	}

	public String getStartYear() {
		return startYear;
	}

	public int getStatus() {
		return status;
	}

	public void setCoachingId(int coachingId) {
		this.coachingId = coachingId;
	}

	public void setCoachingName(String coachingName) {
		this.coachingName = coachingName;
	}

	public void setCustomerCoachingId(int customerCoachingId) {
		this.customerCoachingId = customerCoachingId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}

	public void setEndYear(String endYear) {
		this.endYear = endYear;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public void setStartYear(String startYear) {
		this.startYear = startYear;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
