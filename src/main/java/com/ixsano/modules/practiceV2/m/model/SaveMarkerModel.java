package com.ixsano.modules.practiceV2.m.model;

/**
 * The fields are public and also have getters and setters, and both routes use the same storage.
 * No value is checked, so zero or negative ids are kept as given.
 */
public class SaveMarkerModel {
    
    public int customerId;
    
    // exam_id
    public int examId;
    
    // Language
    public int language;
    
    // section_id
    public int sectionId;
    
    // chapter_id
    public int chapterId;
    
    // packet_id
    public int packetId;
    
    /**
     * This is an int, while QuestionDetailModel holds base_q_id as a string. A value such as
     * "4521" must be parsed before it fits here.
     */
    public int baseQId;
    
    /**
     * All seven parameters are int, so swapping two of them in a call still compiles. Keep the
     * order customerId, examId, language, sectionId, chapterId, packetId, baseQId.
     */
    public SaveMarkerModel(int customerId, int examId, int language, int sectionId, int chapterId, int packetId,
                    int baseQId) {
        this.customerId = customerId;
        this.examId = examId;
        this.language = language;
        this.sectionId = sectionId;
        this.chapterId = chapterId;
        this.packetId = packetId;
        this.baseQId = baseQId;
    }
    
    /**
     * 
     * @return
     *         base question id
     */
    public int getBaseQId() {
        return baseQId;
    }
    
    /**
     * 
     * @return
     *         chapter id
     */
    public int getChapterId() {
        return chapterId;
    }
    
    /**
     * 
     * @return
     *         customer id
     */
    public int getCustomerId() {
        return customerId;
    }
    
    /**
     * 
     * @return
     *         exam id
     */
    public int getExamId() {
        return examId;
    }
    
    /**
     * 
     * @return
     *         language id
     */
    public int getLanguage() {
        return language;
    }
    
    /**
     * 
     * @return
     *         packet id
     */
    public int getPacketId() {
        return packetId;
    }
    
    /**
     * 
     * @return
     *         section id
     */
    public int getSectionId() {
        return sectionId;
    }
    
    /**
     * 
     * @param baseQId
     *            base question id
     */
    public void setBaseQId(int baseQId) {
        this.baseQId = baseQId;
    }
    
    /**
     * 
     * @param chapterId
     *            chapter id
     */
    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }
    
    /**
     * 
     * @param customerId
     *            customer id
     */
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
    
    /**
     * 
     * @param examId
     *            exam id
     */
    public void setExamId(int examId) {
        this.examId = examId;
    }
    
    /**
     * 
     * @param language
     *            language id
     */
    public void setLanguage(int language) {
        this.language = language;
    }
    
    /**
     * 
     * @param packetId
     *            packet id
     */
    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }
    
    /**
     * 
     * @param sectionId
     *            section id
     */
    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }
    
}
