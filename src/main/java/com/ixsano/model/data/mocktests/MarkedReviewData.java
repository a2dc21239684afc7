/*
 * Holds a question's serial number together with a flag for whether it is marked; both fields are
 * public.
 */
package com.ixsano.model.data.mocktests;

public class MarkedReviewData
{
    public int Q_serial_num;
    public boolean marked;
    public MarkedReviewData(int questionSerialNum, boolean markedState)
    {
        this.Q_serial_num = questionSerialNum;
        this.marked = markedState;
    }
}
