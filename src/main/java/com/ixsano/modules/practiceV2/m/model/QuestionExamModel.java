/*
 * Holds one exam link for a question, an exam id, a sub-exam id and an upcoming-exam id, all as
 * Strings that stay null until set; QuestionDetailModel keeps a list of these.
 */
package com.ixsano.modules.practiceV2.m.model;

public class QuestionExamModel {

	private String exam_id;
	private String sub_exam_id;
	private String upcoming_exam_id;
	
	public String getExam_id() {
		return exam_id;
	}
	
	public String getSub_exam_id() {
		return sub_exam_id;
	}
	
	public String getUpcoming_exam_id() {
		return upcoming_exam_id;
	}
	
	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
	
	public void setSub_exam_id(String sub_exam_id) {
		this.sub_exam_id = sub_exam_id;
	}
	
	public void setUpcoming_exam_id(String upcoming_exam_id) {
		this.upcoming_exam_id = upcoming_exam_id;
	}
	
}
