package com.ixsano.modules.practiceV2.m.model;

/**
 * One chapter a question is tagged with, as the question json gives it; ids are strings and start null.
 */
public class QuestionChapterModel {

	private String chapter_id;
	private String chapter_name;
	private String topic_id;
	private String topic_name;

	public String getChapter_id() {
		return chapter_id;
	}
	
	public String getChapter_name() {
		return chapter_name;
	}
	
	public String getTopic_id() {
		return topic_id;
	}
	
	public String getTopic_name() {
		return topic_name;
	}
	
	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}
	
	public void setChapter_name(String chapter_name) {
		this.chapter_name = chapter_name;
	}
	
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	
	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}
	
}
