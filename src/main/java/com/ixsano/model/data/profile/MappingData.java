/*
 * Response bean holding several lookup tables, each a LinkedHashMap from String keys to CityData,
 * InstituteData, CtcData or StreamData values, plus an error code and a response message. Both
 * coaching and institute use InstituteData values. Because the maps are LinkedHashMaps, iterating
 * one yields entries in the order they were inserted, not sorted by key. All fields are null until
 * set, and getters return the stored maps themselves.
 */
package com.ixsano.model.data.profile;

import java.util.LinkedHashMap;

public class MappingData{
	
	/**
	 * Public no-argument constructor that leaves every field null.
	 */
	public MappingData(){
		
	}
	
	private static MappingData instance;

	private LinkedHashMap<String, CityData> city;
	
	private LinkedHashMap<String, InstituteData> coaching;
	
	private LinkedHashMap<String, CtcData> ctc;
	
	private String errorCode;
	
	private LinkedHashMap<String, InstituteData> institute;
	
	private String responseMessage;
	
	private LinkedHashMap<String, StreamData> streams;

	public LinkedHashMap<String, CityData> getCity() {
		return city;
	}

	public LinkedHashMap<String, InstituteData> getCoaching() {
		return coaching;
	}

	public LinkedHashMap<String, CtcData> getCtc() {
		return ctc;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public LinkedHashMap<String, InstituteData> getInstitute() {
		return institute;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public LinkedHashMap<String, StreamData> getStreams() {
		return streams;
	}

	public void setCity(LinkedHashMap<String, CityData> city) {
		this.city = city;
	}

	public void setCoaching(LinkedHashMap<String, InstituteData> coaching) {
		this.coaching = coaching;
	}

	public void setCtc(LinkedHashMap<String, CtcData> ctc) {
		this.ctc = ctc;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setInstitute(LinkedHashMap<String, InstituteData> institute) {
		this.institute = institute;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public void setStreams(LinkedHashMap<String, StreamData> streams) {
		this.streams = streams;
	}
}
