/*
 * Mutable bean holding one education entry: ids for the entry, customer, education, institute,
 * location and specialization, their names, a percentage as a double, start and end years, added
 * and modified dates as strings, and a status code. Every member only reads or writes its field
 * except getEndYear, which swaps a special stored year for a localized label. All string fields
 * start null except startYear, which starts empty.
 */
package com.ixsano.model.data.profile;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;

public class EducationData {

	private int customerEducationId;
	
	private int customerId;
	
	private String dateAdded;
	
	private String dateModified;
	
	private int educationId;
	
	private String educationName;
	
	private String endYear;

	private int instituteId;
	
	private String instituteName;

	private String location;
	
	private int locationId;
	
	/**
	 * Defaults to 0.0 until set, so an unset percentage can't be told apart from a real zero by
	 * its value alone.
	 */
	private double percentageMarks;

	private int specializationId;
	
	private String specializationName;
	
	/**
	 * Starts as an empty string, so getStartYear returns "" rather than null before setStartYear
	 * is called, while getEndYear returns null in the same situation.
	 */
	private String startYear = "";
	
	private int status;

	public int getCustomerEducationId() {
		return customerEducationId;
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

	public int getEducationId() {
		return educationId;
	}

	public String getEducationName() {
		return educationName;
	}

	/**
	 * A stored "1970" comes back as the localized "present" label, so this getter and the stored
	 * value differ. Copying a record through getEndYear into setEndYear replaces "1970" with the
	 * label. The app context from IxsaNoApp must be available when this is called.
	 */
	public String getEndYear() {
		// The literal goes first so a null endYear doesn't throw: equalsIgnoreCase(null) is false
		// and the getter returns null, while a value such as "2015" is returned as is.
		if("1970".equalsIgnoreCase(endYear)){
			return IxsaNoApp.getCustomAppContext().getString(R.string.present);
		}
		return endYear;
	}

	public int getInstituteId() {
		return instituteId;
	}

	public String getInstituteName() {
		return instituteName;
	}

	public String getLocation() {
		return location;
	}

	public int getLocationId() {
		return locationId;
	}

	public double getPercentageMarks() {
		return percentageMarks;
	}

	public int getSpecializationId() {
		return specializationId;
	}

	public String getSpecializationName() {
		return specializationName;
	}

	public String getStartYear() {
		return startYear;
	}

	public int getStatus() {
		return status;
	}

	public void setCustomerEducationId(int customerEducationId) {
		this.customerEducationId = customerEducationId;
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

	public void setEducationId(int educationId) {
		this.educationId = educationId;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public void setEndYear(String endYear) {
		this.endYear = endYear;
	}

	public void setInstituteId(int instituteId) {
		this.instituteId = instituteId;
	}

	public void setInstituteName(String instituteName) {
		this.instituteName = instituteName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public void setPercentageMarks(double percentageMarks) {
		this.percentageMarks = percentageMarks;
	}

	public void setSpecializationId(int specializationId) {
		this.specializationId = specializationId;
	}

	public void setSpecializationName(String specializationName) {
		this.specializationName = specializationName;
	}

	/**
	 * Passing null here replaces the empty default, after which getStartYear returns null.
	 */
	public void setStartYear(String startYear) {
		this.startYear = startYear;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
