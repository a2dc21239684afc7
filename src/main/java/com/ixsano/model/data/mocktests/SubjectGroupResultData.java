/*
 * Accumulates results for one subject tag group. Each question number is added at most once, and
 * every scored answer goes through updateMarks, which keeps the attempted, correct, net and total
 * marks in step. total_qs is refreshed only when getTotalQuestions is called.
 */
package com.ixsano.model.data.mocktests;

import java.util.ArrayList;
import java.util.List;

public class SubjectGroupResultData {
    public int tag_group_id;
    public String tag_group_name;
    public int total_qs = 0;
    public double total_marks = 0;
    public int correct_qs = 0;
    public int attempted_qs = 0;
    public double net_marks = 0;
    public List<Integer> q_num_list;

    public SubjectGroupResultData(int tag_group_id, String tag_group_name) {
        this.tag_group_id = tag_group_id;
        this.tag_group_name = tag_group_name;
        q_num_list = new ArrayList<>();
    }

    public void addQuestionNum(int q_num) {
        // The linear contains check keeps the list free of duplicates.
        if (!q_num_list.contains(q_num)) {
            q_num_list.add(q_num);
        }
    }

    public int getAttemptedQuestions() {
        return attempted_qs;
    }

    public double getNetMarks() {
        return net_marks;
    }

    public int getTagGroupId() {
        return tag_group_id;
    }

    public String getTagGroupName() {
        return tag_group_name;
    }

    public int getTotalCorrectQuestions() {
        return correct_qs;
    }

    public int getTotalQuestions() {
        this.total_qs = this.q_num_list.size();
        return total_qs;
    }

    public void setNetMarks(double net_marks) {
        this.net_marks = net_marks;
    }

    /**
     * With mark_correct 2 and mark_wrong 0.5, one right and one wrong answer give net 1.5,
     * total_marks 4, attempted 2 and correct 1. mark_wrong is subtracted, so it is passed as a
     * positive penalty.
     */
    public void updateMarks(double mark_correct, double mark_wrong, boolean is_correct_q) {
        if (is_correct_q) {
            this.net_marks += mark_correct;
            this.correct_qs++;
        } else {
            this.net_marks -= mark_wrong;
        }

        this.total_marks += mark_correct;
        this.attempted_qs++;
    }
}
