/*
 * Pairs a question number with its chosen option; MockTestRunData updates Q_option in place.
 */
package com.ixsano.model.data.mocktests;

public class QuestionAttemptData {
    public int Q_serial_num;
    public int Q_option;

    public QuestionAttemptData(int Q_serial_num, int Q_option) {
        this.Q_serial_num = Q_serial_num;
        this.Q_option = Q_option;
    }
}
