/*
 * Pairs one packet's info with the list of QuestionDetailModel records it carries; both fields are
 * null until set, and the getters return the stored references without copying.
 */
package com.ixsano.modules.practiceV2.m.model;

import java.util.List;

public class QuestionJsonResponseModel {

	private QuestionPacketInfoModel packet_info;
	private List<QuestionDetailModel> question;
	
	public QuestionPacketInfoModel getPacket_info() {
		return packet_info;
	}
	
	public List<QuestionDetailModel> getQuestion() {
		return question;
	}
	
	public void setPacket_info(QuestionPacketInfoModel packet_info) {
		this.packet_info = packet_info;
	}
	
	public void setQuestion(List<QuestionDetailModel> question) {
		this.question = question;
	}
	
}
