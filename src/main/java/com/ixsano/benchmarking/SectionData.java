/*
 * Holds per-section benchmarking figures for a test: its identity and question range, totals,
 * averages, accuracy, and the topper's figures, plus a comparator that ranks sections. Several
 * getters narrow or round on read. Accuracy and average right and wrong counts are truncated to
 * int, average time to long, and mark totals go through Utils.round. The matching setters accept
 * only int or long. SettingBenchmarkingAttemptData.saveSectionData sets only the id, name and
 * question range, so every other field keeps its default value there.
 */
package com.ixsano.benchmarking;

import com.ixsano.utils.Utils;

import java.util.Comparator;

public class SectionData {
    private int sectionId;
    private String sectionName;
    private int tot_ques_corr_attempts;
    /**
     * Question numbers bounding this section; saveQuestionData treats such ranges as inclusive at
     * both ends.
     */
    private int questionStart;
    private int questionEnd;
    private int tot_ques_wrong_attempts;
    private int tot_users_attempted;
    private long tot_time_spent;
    private double tot_marks_scored;
    private double totalSectionMarks;
    private long totalTestTime;
    /**
     * Stored as doubles, but their setters take int or long and their getters cast back down on
     * read.
     */
    private double avg_time_spent;
    private double avg_marks;
    private double accuracy_rate;
    private double avg_right_ques;
    private double avg_wrong_ques;
    private int tot_ques_unattempted;
    private int tot_ques_attempts;


    /**
     * The top scorer's figures, kept beside the section's aggregate figures; of these, only the
     * marks getter rounds.
     */
    private int topper_corr_attempt;
    private int topper_wrong_attempt;
    private long topper_tot_time_spent;
    private double topper_tot_marks_scored;

    /**
     * Orders sections by higher accuracy first, then by lower time spent, and returns 0 when both
     * are equal. The method is declared to throw Exception,
     * so callers must handle it even though building the comparator throws nothing.
     */
    public static Comparator<SectionData> getByAccuracy() throws Exception {
        // A raw Comparator with Object parameters, so the cast below throws ClassCastException if
        // anything other than a SectionData is passed in.
        return new Comparator() {
            public int compare(Object o1, Object o2) {
                SectionData a = (SectionData) o1, b = (SectionData) o2;
                // Compares the int-truncated accuracy, so 72.9 and 72.1 both read as 72 and fall
                // through to the time tie-break. Accuracy 80 against 75 returns -1, putting the 80
                // first.
                if (a.getAccuracy_rate() != b.getAccuracy_rate()) return a.getAccuracy_rate() > b.getAccuracy_rate() ? -1 : 1;
                // A three-way comparison rather than subtracting the longs, so widely different
                // times cannot overflow. At equal accuracy, 120 against 150 returns -1.
                return a.getTot_time_spent() < b.getTot_time_spent() ? -1 : (a.getTot_time_spent() == b.getTot_time_spent() ? 0 : 1);
            }
        };
    }

    public int getAccuracy_rate() {
        // Truncates toward zero rather than rounding, so a stored 87.9 reads as 87.
        return (int) accuracy_rate;
    }

    public double getAvg_marks() {
        // Rounds only on read; the field keeps whatever precision it was set with, and the other
        // Utils.round getters work the same way.
        return Utils.round(avg_marks);
    }

    public int getAvg_ques_corr_attempts() {
        // Backed by avg_right_ques, and paired with setAvg_ques_corr_attempts under the same
        // public name; truncated to int on read.
        return (int) avg_right_ques;
    }

    public int getAvg_ques_wrong_attempts() {
        return (int) avg_wrong_ques;
    }

    public long getAvg_time_spent() {
        // Cast to long on read, which drops any fractional part.
        return (long) avg_time_spent;
    }

    public int getQuestionEnd() {
        return questionEnd;
    }

    public int getQuestionStart() {
        return questionStart;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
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

    public int getTot_ques_unattempted() {
        return tot_ques_unattempted;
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

    public double getTotalSectionMarks() {
        return Utils.round(totalSectionMarks);
    }

    public long getTotalTestTime() {
        return totalTestTime;
    }

    /**
     * Takes only an int, so a caller must convert a fractional accuracy before storing it.
     */
    public void setAccuracy_rate(int accuracy_rate) {
        this.accuracy_rate = accuracy_rate;
    }

    public void setAvg_marks(double avg_marks) {
        this.avg_marks = avg_marks;
    }

    public void setAvg_ques_corr_attempts(int avg_right_ques) {
        this.avg_right_ques = avg_right_ques;
    }

    public void setAvg_ques_wrong_attempts(int avg_wrong_ques) {
        this.avg_wrong_ques = avg_wrong_ques;
    }

    public void setAvg_time_spent(long avg_time_spent) {
        this.avg_time_spent = avg_time_spent;
    }

    public void setQuestionEnd(int questionEnd) {
        this.questionEnd = questionEnd;
    }

    public void setQuestionStart(int questionStart) {
        this.questionStart = questionStart;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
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

    public void setTot_marks_scored(double tot_marks_scored) {
        this.tot_marks_scored = tot_marks_scored;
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

    public void setTot_time_spent(long tot_time_spent) {
        this.tot_time_spent = tot_time_spent;
    }

    public void setTot_users_attempted(int tot_users_attempted) {
        this.tot_users_attempted = tot_users_attempted;
    }

    public void setTotalSectionMarks(double totalSectionMarks) {
        this.totalSectionMarks = totalSectionMarks;
    }

    public void setTotalTestTime(long totalTestTime) {
        this.totalTestTime = totalTestTime;
    }
}
