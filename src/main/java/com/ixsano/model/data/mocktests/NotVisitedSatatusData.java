/*
 * Records, for one question number, the flag kept in the not-visited map.
 */
package com.ixsano.model.data.mocktests;

public class NotVisitedSatatusData {
    public int Q_serial_num;
    public boolean notVisited;

    public NotVisitedSatatusData(int notVisited_num, boolean marked) {
        this.Q_serial_num = notVisited_num;
        this.notVisited = marked;
    }
}
