/*
 * Describes one question cell in a test grid: its number, the chosen answer, the correct answer,
 * flags for marked, not visited and attempted, and optional question text. Four constructors fill
 * different subsets of these, and any field a constructor skips keeps its default of 0, false or
 * null.
 */
package com.ixsano.view.rowitems;

public class GridListRowItems {

    public int question_number;

    public int checked_answer;

    public int correct_answer;

    public boolean marked_status;

    public boolean notVisited;
    /**
     * Only the third constructor and setAttempted change it; the others leave it false.
     */
    private boolean attempted = false;
    public String questionText;

    public GridListRowItems(int question_number, int checked_answer, int correct_answer) {
        this.question_number = question_number;
        this.checked_answer = checked_answer;
        this.correct_answer = correct_answer;
    }

    /**
     * Leaves correct_answer at 0 and questionText null.
     */
    public GridListRowItems(int question_number, int checked_answer, boolean marked_status, boolean not_visited) {
        this.question_number = question_number;
        this.checked_answer = checked_answer;
        this.marked_status = marked_status;
        this.notVisited = not_visited;
    }

    /**
     * Leaves marked_status and notVisited false.
     */
    public GridListRowItems(int question_number, int checked_answer, int correct_answer, boolean attempted, String questionText) {
        this.question_number = question_number;
        this.checked_answer = checked_answer;
        this.correct_answer = correct_answer;
        this.attempted = attempted;
        this.questionText = questionText;
    }

    /**
     * Same as the second form, plus questionText.
     */
    public GridListRowItems(int question_number, int checked_answer, boolean marked_status, boolean not_visited, String questionText) {
        this.question_number = question_number;
        this.checked_answer = checked_answer;
        this.marked_status = marked_status;
        this.notVisited = not_visited;
        this.questionText = questionText;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }

    public boolean getMarkedStatus() {
        return marked_status;
    }

    /**
     * Returns the notVisited flag, so true means the question was not visited.
     */
    public boolean getVisitedStatus() {
        return notVisited;
    }

    public int getQuestionNumber() {
        return question_number;
    }

    public int getCheckedAnswer() {
        return this.checked_answer;
    }

    public int getCorrectAnswer() {
        return this.correct_answer;
    }
}
