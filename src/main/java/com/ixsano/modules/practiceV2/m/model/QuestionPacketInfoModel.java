/*
 * Describes a question packet: its id, name, order, status, version, language and dates, plus
 * lists of QuestionPacketExamInfo and QuestionPacketTagInfo entries. As in the other models here,
 * every scalar is a String and every field is null until its setter is called.
 */
package com.ixsano.modules.practiceV2.m.model;

import java.util.List;

public class QuestionPacketInfoModel {

	private String date_added;
	private String date_modified;
	private String lang_id;
	private List<QuestionPacketExamInfo> packet_exam_info;
	private String packet_id;
	private String packet_name;
	/**
	 * Order is stored as text, so sorting on it directly compares characters: "10" sorts before
	 * "9". Parse it to a number before comparing packets.
	 */
	private String packet_order;
	private List<QuestionPacketTagInfo> packet_tag_info;
	private String status;
	private String version;
	
	public String getDate_added() {
		return date_added;
	}
	
	public String getDate_modified() {
		return date_modified;
	}
	
	public String getLang_id() {
		return lang_id;
	}
	
	/**
	 * Returns the stored list itself, so changes made through the result alter this packet's exam
	 * entries.
	 */
	public List<QuestionPacketExamInfo> getPacket_exam_info() {
		return packet_exam_info;
	}
	
	public String getPacket_id() {
		return packet_id;
	}
	
	public String getPacket_name() {
		return packet_name;
	}
	
	public String getPacket_order() {
		return packet_order;
	}
	
	public List<QuestionPacketTagInfo> getPacket_tag_info() {
		return packet_tag_info;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}
	
	public void setDate_modified(String date_modified) {
		this.date_modified = date_modified;
	}
	
	public void setLang_id(String lang_id) {
		this.lang_id = lang_id;
	}
	
	public void setPacket_exam_info(List<QuestionPacketExamInfo> packet_exam_info) {
		this.packet_exam_info = packet_exam_info;
	}
	
	public void setPacket_id(String packet_id) {
		this.packet_id = packet_id;
	}
	
	public void setPacket_name(String packet_name) {
		this.packet_name = packet_name;
	}
	
	public void setPacket_order(String packet_order) {
		this.packet_order = packet_order;
	}
	
	public void setPacket_tag_info(List<QuestionPacketTagInfo> packet_tag_info) {
		this.packet_tag_info = packet_tag_info;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
}
