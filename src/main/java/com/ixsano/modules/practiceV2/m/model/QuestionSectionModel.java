package com.ixsano.modules.practiceV2.m.model;

/**
 * One section a question is tagged with, as the question json gives it; ids are strings and start null.
 */
public class QuestionSectionModel {

	private String section_id;
	private String section_name;

	public String getSection_id() {
		return section_id;
	}
	
	public String getSection_name() {
		return section_name;
	}
	
	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}
	
	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}
	
}
