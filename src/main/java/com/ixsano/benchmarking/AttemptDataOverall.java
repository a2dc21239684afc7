/*
 * Data holder for the overall result of one test attempt: the user's marks and time, counts of
 * correct, wrong and unattempted questions, rank, and the matching average and topper figures. The
 * marks getters pass the stored value through Utils.round, while the averages for questions and
 * time are kept as doubles but returned cast to whole numbers.
 */
package com.ixsano.benchmarking;

import com.ixsano.utils.Utils;

public  class AttemptDataOverall{

    private int goodSectionId;
    private int badSectionId;
    private int is_editable;
    private int is_finished;
    private double avg_marks;
    /**
     * Starts at -1.0 while every other numeric field starts at 0, so a score that was never set
     * differs from a real score of zero.
     */
    private double tot_marks_scored = -1.0;
    private long tot_time_spent;
    private long totalTestTime;
    private int tot_ques_corr_attempts;
    private int tot_ques_wrong_attempts;
    /**
     * Stored as a double but written only through an int setter and read back cast to int; the
     * setter and getter are named avg_ques_wrong_attempts, not after this field.
     */
    private double avg_wrong_ques;
    /**
     * Backs getAvg_ques_corr_attempts and setAvg_ques_corr_attempts; the getter's cast truncates
     * toward zero, so a fractional value such as 4.8 would read as 4.
     */
    private double avg_right_ques;
    private int topper_wrong_attempt;
    private int topper_corr_attempt;
    private int rank;
    private double accuracy_rate;
    private double topper_tot_marks_scored;
    private long topper_tot_time_spent;
    /**
     * A double behind a long setter and getter; the getter's cast drops any fraction.
     */
    private double avg_time_spent;
    private int tot_users_attempted;
    private int tot_ques_unattempted;
    private int tot_ques_attempts;
    private double totalMarksTest;

    public double getAccuracy_rate() {
        return accuracy_rate;
    }

    /**
     * Rounds on every read while the raw value stays as set, so getting after setting may not
     * return the same number.
     */
    public double getAvg_marks() {
        return Utils.round(avg_marks);
    }

    public int getAvg_ques_corr_attempts() {
        return (int)avg_right_ques;
    }

    public int getAvg_ques_wrong_attempts() {
        return (int)avg_wrong_ques;
    }

    public long getAvg_time_spent() {
        return (long)avg_time_spent;
    }

    public int getBadSectionId() {
        return badSectionId;
    }
    public int getGoodSectionId() {
        return goodSectionId;
    }

    public int getIs_editable() {
        return is_editable;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public int getRank() {
        return rank;
    }

    public int getTopper_corr_attempt() {
        return topper_corr_attempt;
    }

    /**
     * Rounded the same way as getTot_marks_scored and getAvg_marks; accuracy_rate and
     * totalMarksTest are returned as stored.
     */
    public double getTopper_tot_marks_scored() {
        return Utils.round(topper_tot_marks_scored);
    }

    public long getTopper_tot_time_spent() {
        return topper_tot_time_spent;
    }

    public int getTopper_wrong_attempt() {
        return topper_wrong_attempt;
    }

    /**
     * Returns Utils.round of the stored value, which is -1.0 until setTot_marks_scored is called.
     */
    public double getTot_marks_scored()
    {
        return Utils.round(tot_marks_scored);
    }

    public int getTot_ques_attempts() {
        return tot_ques_attempts;
    }

    public int getTot_ques_corr_attempts() {
        return tot_ques_corr_attempts;
    }

    public int getTot_ques_unattempted() {
        return tot_ques_unattempted;
    }

    public int getTot_ques_wrong_attempts() {
        return tot_ques_wrong_attempts;
    }

    public long getTot_time_spent()
    {
        return tot_time_spent;
    }

    public int getTot_users_attempted() {
        return tot_users_attempted;
    }

    public void setAccuracy_rate(double accuracy_rate) {
        this.accuracy_rate = accuracy_rate;
    }

    public void setAvg_marks(double avg_marks) {
        this.avg_marks = avg_marks;
    }

    public void setAvg_ques_corr_attempts(int avg_ques_corr_attempts) {
        this.avg_right_ques = avg_ques_corr_attempts;
    }

    public void setAvg_ques_wrong_attempts(int avg_ques_wrong_attempts) {
        this.avg_wrong_ques = avg_ques_wrong_attempts;
    }

    public void setAvg_time_spent(long avg_time_spent) {
        this.avg_time_spent = avg_time_spent;
    }

    public void setBadSectionId(int badSectionId) {
        this.badSectionId = badSectionId;
    }

    public void setGoodSectionId(int goodSectionId) {
        this.goodSectionId = goodSectionId;
    }
    public void setIs_editable(int is_editable) {
        this.is_editable = is_editable;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTopper_corr_attempt(int topper_corr_attempt) {
        this.topper_corr_attempt = topper_corr_attempt;
    }

    public void setTopper_tot_marks_scored(double topper_tot_marks_scored) {
        this.topper_tot_marks_scored = topper_tot_marks_scored;
    }

    public void setTopper_tot_time_spent(long topper_tot_time_spent) {
        this.topper_tot_time_spent = topper_tot_time_spent;
    }

    public void setTopper_wrong_attempt(int topper_wrong_attempt) {
        this.topper_wrong_attempt = topper_wrong_attempt;
    }

    public void setTot_marks_scored(double tot_marks_scored)
    {
        this.tot_marks_scored=tot_marks_scored;
    }

    public void setTot_ques_attempts(int tot_ques_attempts) {
        this.tot_ques_attempts = tot_ques_attempts;
    }

    public void setTot_ques_corr_attempts(int tot_ques_corr_attempts) {
        this.tot_ques_corr_attempts = tot_ques_corr_attempts;
    }

    public void setTot_ques_unattempted(int tot_ques_unattempted) {
        this.tot_ques_unattempted = tot_ques_unattempted;
    }

    public void setTot_ques_wrong_attempts(int tot_ques_wrong_attempts) {
        this.tot_ques_wrong_attempts = tot_ques_wrong_attempts;
    }

    public void setTot_time_spent(long tot_time_spent)
    {
        this.tot_time_spent=tot_time_spent;
    }

    public void setTot_users_attempted(int tot_users_attempted) {
        this.tot_users_attempted = tot_users_attempted;
    }

    /**
     * Returned as stored, without Utils.round, unlike the scored-marks getters.
     */
    public double getTotalMarksTest() {
        return totalMarksTest;
    }

    public void setTotalMarksTest(double totalMarksTest) {
        this.totalMarksTest = totalMarksTest;
    }

    public long getTotalTestTime() {
        return totalTestTime;
    }

    public void setTotalTestTime(long totalTestTime) {
        this.totalTestTime = totalTestTime;
    }
}
