/*
 * Holds one question's chosen and correct option, and it counts as correct exactly when the two
 * ints are equal.
 */
package com.ixsano.model.data.mocktests;

public class QuestionResultData {
    public int checkedOption;
    public int correctOption;

    public QuestionResultData(int checkedOption, int correctOption) {
        this.checkedOption = checkedOption;
        this.correctOption = correctOption;
    }

    public boolean isCorrectQuestion() {
        return (checkedOption == correctOption);
    }
}
