/*
 * Holds the full record for one question: its text, up to five option strings, the correct option,
 * the explanation, attempt counts, status, dates and the chapter, exam and section lists it
 * belongs to. Every scalar value is stored as a String, including ids, counts, flags and dates, so
 * callers parse numbers themselves and must handle null, which each field holds until its setter
 * runs. The class has no logic of its own: each getter returns exactly what the matching setter
 * last stored. Several values come in pairs, such as current_state with current_state_str and
 * chapter with chapter_str, and nothing here keeps the two halves of a pair in step.
 */
package com.ixsano.modules.practiceV2.m.model;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument constructor is the only way to create
 * one, and the object is filled field by field through the setters.
 */
public class QuestionDetailModel {

	private String analytical_difficulty;
	private String base_composite_id;
	private String base_direction_id;
	private String base_q_id;
	/**
	 * A list of chapter entries; chapter_str below is a separate String, and no code here derives
	 * one from the other.
	 */
	private List<QuestionChapterModel> chapter;
	private String chapter_str;
	private String composite_id;
	private String composite_text;
	private String concepts;
	private String connections;
	/**
	 * Attempt count kept as text, so arithmetic needs parsing first: Integer.parseInt on "3" gives
	 * 3, while null or a non-numeric value throws NumberFormatException.
	 */
	private String correct_attempt;
	private String current_state;
	private String current_state_str;
	private String date_added;
	private String date_modified;
	private String direction_id;
	private String direction_name;
	private String direction_text;
	private List<QuestionExamModel> exam;
	private String exam_str;
	private String lang_id;
	/**
	 * Held as a String rather than a boolean, so callers compare its text to decide whether the
	 * flag is on.
	 */
	private String mathjax_enabled;
	private String mathjax_enabled_str;
	/**
	 * Stored as given, with no check that it refers to one of the five option fields below.
	 */
	private String q_correct_option;
	private String q_explanation;
	private String q_id;
	/**
	 * Nothing ties this value to how many of q_option_1 to q_option_5 are filled; all five slots
	 * exist on every instance regardless.
	 */
	private String q_no_option;
	/**
	 * Five fixed option slots; a slot whose setter is never called stays null, so display code
	 * should expect null for unused options.
	 */
	private String q_option_1;
	private String q_option_2;
	private String q_option_3;
	private String q_option_4;
	private String q_option_5;
	private String q_status;
	private String q_status_str;
	private String q_text;
	private String search_key;
	private List<QuestionSectionModel> section;
	private String section_str;
	private String short_composite_text;
	private String source_id;
	private String source_name;
	/**
	 * Held as text like the other numeric-looking values here, so any arithmetic on it needs
	 * parsing first.
	 */
	private String time_taken;
	private String user_id;
	private String user_name;
	private String wrong_attempt;

    /**
     * The C-style declaration String mathjaxMap[] gives the same type as String[], which is how
     * the getter and setter declare it.
     */
    private String mathjaxMap[];
	
	public String getAnalytical_difficulty() {
		return analytical_difficulty;
	}
	
	public String getBase_composite_id() {
		return base_composite_id;
	}
	
	public String getBase_direction_id() {
		return base_direction_id;
	}
	
	public String getBase_q_id() {
		return base_q_id;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from the result changes
	 * this model.
	 */
	public List<QuestionChapterModel> getChapter() {
		return chapter;
	}
	
	public String getChapter_str() {
		return chapter_str;
	}
	
	public String getComposite_id() {
		return composite_id;
	}
	
	public String getComposite_text() {
		return composite_text;
	}
	
	public String getConcepts() {
		return concepts;
	}
	
	public String getConnections() {
		return connections;
	}
	
	public String getCorrect_attempt() {
		return correct_attempt;
	}
	
	public String getCurrent_state() {
		return current_state;
	}
	
	public String getCurrent_state_str() {
		return current_state_str;
	}
	
	public String getDate_added() {
		return date_added;
	}
	
	public String getDate_modified() {
		return date_modified;
	}
	
	public String getDirection_id() {
		return direction_id;
	}
	
	public String getDirection_name() {
		return direction_name;
	}
	
	public String getDirection_text() {
		return direction_text;
	}
	
	public List<QuestionExamModel> getExam() {
		return exam;
	}
	
	public String getExam_str() {
		return exam_str;
	}
	
	public String getLang_id() {
		return lang_id;
	}
	
	/**
	 * Returns the stored array itself, so writing into an element of the result changes what later
	 * callers of this getter see.
	 */
	public String[] getMathjaxMap() {
		return mathjaxMap;
	}

	public String getMathjax_enabled() {
		return mathjax_enabled;
	}
	
	public String getMathjax_enabled_str() {
		return mathjax_enabled_str;
	}
	
	public String getQ_correct_option() {
		return q_correct_option;
	}
	
	public String getQ_explanation() {
		return q_explanation;
	}
	
	public String getQ_id() {
		return q_id;
	}
	
	public String getQ_no_option() {
		return q_no_option;
	}
	
	public String getQ_option_1() {
		return q_option_1;
	}
	
	public String getQ_option_2() {
		return q_option_2;
	}
	
	public String getQ_option_3() {
		return q_option_3;
	}
	
	public String getQ_option_4() {
		return q_option_4;
	}
	
	public String getQ_option_5() {
		return q_option_5;
	}
	
	public String getQ_status() {
		return q_status;
	}
	
	public String getQ_status_str() {
		return q_status_str;
	}
	
	public String getQ_text() {
		return q_text;
	}
	
	public String getSearch_key() {
		return search_key;
	}
	
	public List<QuestionSectionModel> getSection() {
		return section;
	}
	
	public String getSection_str() {
		return section_str;
	}
	
	public String getShort_composite_text() {
		return short_composite_text;
	}
	
	public String getSource_id() {
		return source_id;
	}
	
	public String getSource_name() {
		return source_name;
	}
	
	public String getTime_taken() {
		return time_taken;
	}
	
	public String getUser_id() {
		return user_id;
	}
	
	public String getUser_name() {
		return user_name;
	}
	
	public String getWrong_attempt() {
		return wrong_attempt;
	}
	
	public void setAnalytical_difficulty(String analytical_difficulty) {
		this.analytical_difficulty = analytical_difficulty;
	}
	
	public void setBase_composite_id(String base_composite_id) {
		this.base_composite_id = base_composite_id;
	}
	
	public void setBase_direction_id(String base_direction_id) {
		this.base_direction_id = base_direction_id;
	}
	
	public void setBase_q_id(String base_q_id) {
		this.base_q_id = base_q_id;
	}
	
	/**
	 * Keeps the caller's list reference as given, and null is accepted; later changes the caller
	 * makes to that list show through getChapter.
	 */
	public void setChapter(List<QuestionChapterModel> chapter) {
		this.chapter = chapter;
	}
	
	public void setChapter_str(String chapter_str) {
		this.chapter_str = chapter_str;
	}
	
	public void setComposite_id(String composite_id) {
		this.composite_id = composite_id;
	}
	
	public void setComposite_text(String composite_text) {
		this.composite_text = composite_text;
	}
	
	public void setConcepts(String concepts) {
		this.concepts = concepts;
	}
	
	public void setConnections(String connections) {
		this.connections = connections;
	}
	
	public void setCorrect_attempt(String correct_attempt) {
		this.correct_attempt = correct_attempt;
	}
	
	public void setCurrent_state(String current_state) {
		this.current_state = current_state;
	}
	
	public void setCurrent_state_str(String current_state_str) {
		this.current_state_str = current_state_str;
	}
	
	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}
	
	public void setDate_modified(String date_modified) {
		this.date_modified = date_modified;
	}
	
	public void setDirection_id(String direction_id) {
		this.direction_id = direction_id;
	}
	
	public void setDirection_name(String direction_name) {
		this.direction_name = direction_name;
	}
	
	public void setDirection_text(String direction_text) {
		this.direction_text = direction_text;
	}
	
	/**
	 * Stores the list reference without copying, with the same sharing as the chapter and section
	 * lists.
	 */
	public void setExam(List<QuestionExamModel> exam) {
		this.exam = exam;
	}
	
	public void setExam_str(String exam_str) {
		this.exam_str = exam_str;
	}
	
	public void setLang_id(String lang_id) {
		this.lang_id = lang_id;
	}
	
	/**
	 * Stores the caller's array without copying, so the caller and this model share one array
	 * afterwards.
	 */
	public void setMathjaxMap(String[] mathjaxMap)
	{
		this.mathjaxMap = mathjaxMap;
	}

	public void setMathjax_enabled(String mathjax_enabled) {
		this.mathjax_enabled = mathjax_enabled;
	}
	
	public void setMathjax_enabled_str(String mathjax_enabled_str) {
		this.mathjax_enabled_str = mathjax_enabled_str;
	}
	
	public void setQ_correct_option(String q_correct_option) {
		this.q_correct_option = q_correct_option;
	}
	
	public void setQ_explanation(String q_explanation) {
		this.q_explanation = q_explanation;
	}
	
	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}
	
	public void setQ_no_option(String q_no_option) {
		this.q_no_option = q_no_option;
	}
	
	public void setQ_option_1(String q_option_1) {
		this.q_option_1 = q_option_1;
	}
	
	public void setQ_option_2(String q_option_2) {
		this.q_option_2 = q_option_2;
	}
	
	public void setQ_option_3(String q_option_3) {
		this.q_option_3 = q_option_3;
	}
	
	public void setQ_option_4(String q_option_4) {
		this.q_option_4 = q_option_4;
	}
	
	public void setQ_option_5(String q_option_5) {
		this.q_option_5 = q_option_5;
	}
	
	public void setQ_status(String q_status) {
		this.q_status = q_status;
	}
	
	public void setQ_status_str(String q_status_str) {
		this.q_status_str = q_status_str;
	}
	
	public void setQ_text(String q_text) {
		this.q_text = q_text;
	}
	
	public void setSearch_key(String search_key) {
		this.search_key = search_key;
	}
	
	/**
	 * Stores the list reference as given; null is accepted and comes back unchanged from
	 * getSection.
	 */
	public void setSection(List<QuestionSectionModel> section) {
		this.section = section;
	}
	
	public void setSection_str(String section_str) {
		this.section_str = section_str;
	}
	
	public void setShort_composite_text(String short_composite_text) {
		this.short_composite_text = short_composite_text;
	}
	
	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}
	
	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}
	
	public void setTime_taken(String time_taken) {
		this.time_taken = time_taken;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	public void setWrong_attempt(String wrong_attempt) {
		this.wrong_attempt = wrong_attempt;
	}
	
}
