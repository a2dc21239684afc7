package com.ixsano.modules.performance.data;

/**
 * Records one question attempt, or a reading record with time spent and pages read. The marked
 * option defaults to -1 and the time to 0.
 */
public class QuestionTimeTracker {
    // Marked option
    private int o = -1;
    private Integer qId;
    private int baseQId;
    // Time spent
    private long t = 0L;
    private Integer seqid;
    private Integer ch_id;
    private Integer[] rd_pages;

    /**
     * Constructor.
     *
     * @param qId      Question ID.
     * @param seqId    Sequence ID.
     * @param timeSpent Time Spent on Question
     * @param markedOption Marked Option
     */
    public QuestionTimeTracker(int qId, int seqId, long timeSpent, int markedOption) {
        this.qId = qId;
        this.seqid = seqId;
        this.t = timeSpent;
        this.o = markedOption;
    }


    /**
     * Constructor.
     *
     * @param qId      Question ID.
     * @param seqId    Sequence ID.
     * @param timeSpent Time Spent on Question
     * @param markedOption Marked Option
     * @param baseQId  Base question ID.
     */
    public QuestionTimeTracker(int qId, int seqId, long timeSpent, int markedOption, int baseQId) {
        this.qId = qId;
        this.seqid = seqId;
        this.t = timeSpent;
        this.o = markedOption;
        this.baseQId = baseQId;
    }

    /**
     * Constructor.
     * @param t_time Time spent
     * @param rd_pages List of read pages
     */
    public QuestionTimeTracker(long t_time, Integer[] rd_pages) {
        this.t = t_time;
        this.rd_pages = rd_pages;
     }

    /**
     * Leaves qId and seqid null until setqId and setqIndex are called.
     */
    public QuestionTimeTracker() {
    }

    /**
     * This is 0 unless it was set by the five-argument constructor or setBaseQId.
     */
    public int getBaseQId() {
        return baseQId;
    }

    public Integer getCh_id() {
        return ch_id;
    }

    public int getMarkedOption() {
        return o;
    }

    public Integer[] getRd_pages() {
        return rd_pages;
    }

    public long getTimeSpent() {
        return t;
    }

    /**
     * Unboxes qId, so this throws NullPointerException if qId was never set.
     */
    public int getqId() {
        return qId;
    }

    /**
     * Getter for seqId.
     *
     * @return seqId Question Index
     */
    public int getqIndex() {
        // Unboxes seqid and has the same null precondition as getqId.
        return seqid;
    }

    public void setBaseQId(int baseQId) {
        this.baseQId = baseQId;
    }

    public void setCh_id(Integer ch_id) {
        this.ch_id = ch_id;
    }

    public void setMarkedOption(int markedOption) {
        this.o = markedOption;
    }

    public void setRd_pages(Integer[] rd_pages) {
        this.rd_pages = rd_pages;
    }

    public void setTimeSpent(long timeSpent) {
        this.t = timeSpent;
    }

    public void setqId(int qId) {
        this.qId = qId;
    }

    public void setqIndex(int qIndex) {
        this.seqid = qIndex;
    }
}
