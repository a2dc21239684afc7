package com.ixsano.modules.practiceV2.m.model;

/**
 * One exam a packet belongs to, as the packet json gives it; ids are strings and start null.
 */
public class QuestionPacketExamInfo {

	private String exam_id;
	private String packet_id;

	public String getExam_id() {
		return exam_id;
	}
	
	public String getPacket_id() {
		return packet_id;
	}
	
	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
	
	public void setPacket_id(String packet_id) {
		this.packet_id = packet_id;
	}
	
}
