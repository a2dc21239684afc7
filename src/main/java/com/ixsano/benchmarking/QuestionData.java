/*
 * Holds one question's attempt result and marking values as plain fields with getters and setters,
 * with no computation or checks. SettingBenchmarkingAttemptData.saveQuestionData creates one per
 * question, sets the attempted flag, selected option, correctness and right and wrong marks, and
 * stores it in the attempt's question map under the question id.
 */
package com.ixsano.benchmarking;

public class QuestionData {
    /**
     * Marks for a right answer; saveQuestionData adds this up over every question, attempted or
     * not, to get the test's total marks.
     */
    private double corr_marks;
    private int difficulty_level;
    /**
     * Marks for a wrong answer, stored exactly as given by the test type or section, with no sign
     * applied here.
     */
    private double negative_marks;
    private int section_id;
    /**
     * Reached through getSelectedOption and setSelectedOption; it stays 0 for an unattempted
     * question because saveQuestionData sets it only in the attempted branch.
     */
    private int sel_op;
    private boolean isAttempted;
    /**
     * Stays false for unattempted questions, so read isAttempted first to tell a wrong answer from
     * a skipped one.
     */
    private boolean isCorrect;
    /**
     * Aggregate counters that this class only stores; nothing here keeps them consistent with one
     * another.
     */
    private int tot_ques_attempts;
    private int tot_ques_corr_attempts;
    private int tot_ques_wrong_attempts;
    private int tot_users_attempted;
    private long tot_time_spent;

    public double getCorr_marks() {
        return corr_marks;
    }

    public int getDifficulty_level() {
        return difficulty_level;
    }

    public double getNegative_marks() {
        return negative_marks;
    }

    public int getSelectedOption() {
        return sel_op;
    }

    public int getSection_id() {
        return section_id;
    }

    public int getTot_ques_attempts() {
        return tot_ques_attempts;
    }

    public int getTot_ques_corr_attempts() {
        return tot_ques_corr_attempts;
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

    public boolean isAttempted() {
        return isAttempted;
    }

    public void setAttempted(boolean attempted) {
        isAttempted = attempted;
    }

    public void setCorr_marks(double corr_marks) {
        this.corr_marks = corr_marks;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setDifficulty_level(int difficulty_level) {
        this.difficulty_level = difficulty_level;
    }

    public void setNegative_marks(double negative_marks) {
        this.negative_marks = negative_marks;
    }

    public void setTot_ques_attempts(int tot_ques_attempts) {
        this.tot_ques_attempts = tot_ques_attempts;
    }

    public void setSelectedOption(int sel_op) {
        this.sel_op = sel_op;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setTot_ques_corr_attempts(int tot_ques_corr_attempts) {
        this.tot_ques_corr_attempts = tot_ques_corr_attempts;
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
}
