/*
 * Holds aggregate results of one mock test across its users: averages, topper figures, totals, a
 * marks distribution, and per-question and per-section data. Fields that start at -1 mark values
 * not yet known. Several getters return rounded or truncated forms of the stored doubles rather
 * than the raw values.
 */
package com.ixsano.benchmarking;

import com.ixsano.utils.Utils;

import java.util.LinkedHashMap;

public class MockTestProfile {
    private String _id;
    private double cuttoff;
    private int doc_version;
    /**
     * -1.0 marks an unset average; getAvg_marks passes it through Utils.round like the other
     * rounding getters.
     */
    private double avg_marks = -1.0;
    private double tot_marks_scored;
    private double avg_wrong_ques = -1.0;
    private double avg_right_ques = -1.0;
    private double avg_time_spent = -1.0;
    /**
     * Divisor of the percentage in calculateRank.
     */
    private int tot_users_attempted;
    private int tot_ques_attempts;
    private int tot_ques_wrong_attempts;
    private int tot_ques_corr_attempts;
    /**
     * The topper fields likewise start at -1 until they are set.
     */
    private int topper_corr_attempt = -1;
    private int topper_wrong_attempt = -1;
    private long topper_tot_time_spent = -1;
    /**
     * Marks distribution read by calculateRank, with keys of marks times 100 as strings and values
     * of user counts; it is exposed as getMarks and setMarks despite the field's name.
     */
    private LinkedHashMap<String, Integer> ranks;
    private LinkedHashMap<String, QuestionData> questions;
    private double topper_tot_marks_scored = -1.0;
    private LinkedHashMap<String, SectionData> sections;
    private String date_modified;
    private long tot_time_spent;
    private int tot_ques_test;

    public MockTestProfile() {

    }

    public double getAvg_marks() {
        double aVg_marks = Utils.round(avg_marks);
        return aVg_marks;
    }

    /**
     * The cast truncates toward zero, so an average of 7.9 correct questions reads as 7, and an
     * unset -1.0 reads as -1.
     */
    public int getAvg_ques_corr_attempts() {
        return (int)avg_right_ques;
    }

    public int getAvg_ques_wrong_attempts() {
        return (int)avg_wrong_ques;
    }

    /**
     * Time is truncated the same way, so 95.6 becomes 95.
     */
    public long getAvg_time_spent() {
        return (long) avg_time_spent;
    }

    public double getCuttoff() {
        return Utils.round(cuttoff);
    }

    public String getDate_modified() {
        return date_modified;
    }

    public int getDoc_version() {
        return doc_version;
    }

    public LinkedHashMap<String, Integer> getMarks() {
        return ranks;
    }

    public LinkedHashMap<String, QuestionData> getQuestions() {
        return questions;
    }

    public LinkedHashMap<String, SectionData> getSections() {
        return sections;
    }

    public int getTopper_corr_attempt() {
        return topper_corr_attempt;
    }

    public double getTopper_tot_marks_scored() {
        return Utils.round(topper_tot_marks_scored);
    }

    public long getTopper_tot_time_spent() {
        return topper_tot_time_spent;
    }

    public int getTopper_wrong_attempt() {
        return topper_wrong_attempt;
    }

    public double getTot_marks_scored() {
        return Utils.round(tot_marks_scored);
    }

    public int getTot_ques_attempts() {
        return tot_ques_attempts;
    }

    public int getTot_ques_corr_attempts() {
        return tot_ques_corr_attempts;
    }

    public int getTot_ques_test() {
        return tot_ques_test;
    }

    public int getTot_ques_wrong_attempts() {
        return tot_ques_wrong_attempts;
    }

    public long getTot_time_spent() {
        return tot_time_spent;
    }

    public int getTot_users_attempted() {
        return tot_users_attempted;
    }

    public String get_id() {
        return _id;
    }

    public void setAvg_marks(double avg_marks) {
        this.avg_marks = avg_marks;
    }

    /**
     * Stores an int into the double field, so averages set through here are whole numbers.
     */
    public void setAvg_ques_corr_attempts(int avg_ques_corr_attempts) {
        this.avg_right_ques = avg_ques_corr_attempts;
    }

    public void setAvg_ques_wrong_attempts(int avg_ques_wrong_attempts) {
        this.avg_wrong_ques = avg_ques_wrong_attempts;
    }

    public void setAvg_time_spent(long avg_time_spent) {
        this.avg_time_spent = avg_time_spent;
    }

    public void setCuttoff(double cuttoff) {
        this.cuttoff = cuttoff;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public void setDoc_version(int doc_version) {
        this.doc_version = doc_version;
    }

    public void setMarks(LinkedHashMap<String, Integer> marks) {
        this.ranks = marks;
    }

    public void setQuestions(LinkedHashMap<String, QuestionData> questions) {
        this.questions = questions;
    }

    public void setSections(LinkedHashMap<String, SectionData> sections) {
        this.sections = sections;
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

    /**
     * Stored raw; getTot_marks_scored rounds it on read.
     */
    public void setTot_marks_scored(double tot_marks_scored) {
        this.tot_marks_scored = tot_marks_scored;
    }

    public void setTot_ques_attempts(int tot_ques_attempts) {
        this.tot_ques_attempts = tot_ques_attempts;
    }

    public void setTot_ques_corr_attempts(int tot_ques_corr_attempts) {
        this.tot_ques_corr_attempts = tot_ques_corr_attempts;
    }

    public void setTot_ques_test(int tot_ques_test) {
        this.tot_ques_test = tot_ques_test;
    }

    public void setTot_ques_wrong_attempts(int tot_ques_wrong_attempts) {
        this.tot_ques_wrong_attempts = tot_ques_wrong_attempts;
    }

    public void setTot_time_spent(long tot_time_spent) {
        this.tot_time_spent = tot_time_spent;
    }

    public void setTot_users_attempted(int tot_users_attempted) {
        this.tot_users_attempted = tot_users_attempted;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
