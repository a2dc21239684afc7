/*
 * A mutable record of one attempt session. It holds user, exam and product identifiers and an
 * insertion-ordered map from integer keys to QuestionTimeTracker entries.
 */
package com.ixsano.modules.performance.data;

import java.util.LinkedHashMap;

public class DumpPerformanceProgressData {
    private Integer pid;
    private String userid;
    private int exam_id;
    private Integer qbank_id;
    /**
     * Starts at -1, whereas the other int ids start at 0, so an unset practice id reads as -1.
     */
    private int practice_id = -1;
    private int packet_id;
    private Integer ebook_id;
    private int section_id;
    private int chapter_id;
    /**
     * This field is boxed and starts as null, so getMocktest_id must not be called before
     * setMocktest_id: unboxing null into int throws NullPointerException.
     */
    private Integer mocktest_id;
    private int langid;
    /**
     * LinkedHashMap keeps insertion order, so iteration returns entries in the order they were
     * put; putting an existing key again keeps that key's original position.
     */
    private LinkedHashMap<Integer, QuestionTimeTracker> attempt;

    public LinkedHashMap<Integer, QuestionTimeTracker> getAttempt() {
        return attempt;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    /**
     * Returns null when the ebook id was never set, unlike the int ids, which read as 0.
     */
    public Integer getEbook_id() {
        return ebook_id;
    }

    public int getExam_id() {
        return exam_id;
    }

    public int getLangid() {
        return langid;
    }

    public int getMocktest_id() {
        return mocktest_id;
    }

    public int getPacket_id() {
        return packet_id;
    }

    public Integer getPid() {
        return pid;
    }

    public int getPractice_id() {
        return practice_id;
    }

    public Integer getQbank_id() {
        return qbank_id;
    }

    public int getSection_id() {
        return section_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setAttempt(LinkedHashMap<Integer, QuestionTimeTracker> attempt) {
        this.attempt = attempt;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setEbook_id(Integer ebook_id) {
        this.ebook_id = ebook_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public void setLangid(int langid) {
        this.langid = langid;
    }

    public void setMocktest_id(int mocktest_id) {
        this.mocktest_id = mocktest_id;
    }

    public void setPacket_id(int packet_id) {
        this.packet_id = packet_id;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setPractice_id(int practice_id) {
        this.practice_id = practice_id;
    }

    public void setQbank_id(Integer qbank_id) {
        this.qbank_id = qbank_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
