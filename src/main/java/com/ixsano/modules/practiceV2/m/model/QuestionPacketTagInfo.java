/*
 * Plain holder for one tag entry read from packet json: eight string fields, each with a getter
 * and a setter, with no checks or conversions between them.
 */
package com.ixsano.modules.practiceV2.m.model;

/**
 * One tag (section, topic, chapter) of a packet, as the packet json gives it; ids are strings and start null.
 */
public class QuestionPacketTagInfo {

	private String section_id;
	private String section_name;
	private String topic_id;
	private String topic_name;
	private String chapter_id;
	private String chapter_name;
	/**
	 * Kept as text, so comparing two of these as strings puts "10" before "9"; parse the value
	 * before sorting by it as a number.
	 */
	private String sort_order;
	private String practice_mode;

	public String getSection_id() {
		return section_id;
	}
	
	public String getSection_name() {
		return section_name;
	}
	
	public String getTopic_id() {
		return topic_id;
	}
	
	public String getTopic_name() {
		return topic_name;
	}
	
	public String getChapter_id() {
		return chapter_id;
	}
	
	public String getChapter_name() {
		return chapter_name;
	}
	
	public String getSort_order() {
		return sort_order;
	}
	
	public String getPractice_mode() {
		return practice_mode;
	}
	
	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}
	
	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}
	
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	
	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}
	
	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}
	
	public void setChapter_name(String chapter_name) {
		this.chapter_name = chapter_name;
	}
	
	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
	
	public void setPractice_mode(String practice_mode) {
		this.practice_mode = practice_mode;
	}
	
}
