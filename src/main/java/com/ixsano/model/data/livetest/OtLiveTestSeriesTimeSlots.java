/*
 * Holds one time slot of a live test series; AllIndiaTestInfo converts tsStart from AM/PM text
 * into attempt times.
 */
package com.ixsano.model.data.livetest;

public class OtLiveTestSeriesTimeSlots
{
    public int tsId;
    public String tsStart;
    public int ltId;
    public int tsOrder;
    public String tsAdded;

    /**
     * Both flags start false and no constructor sets them.
     */
    public boolean isExpired = false;
    public boolean isSelected = false;


    public OtLiveTestSeriesTimeSlots()
    {

    }

    /**
     * Leaves ltId and tsOrder at zero and tsAdded null.
     */
    public OtLiveTestSeriesTimeSlots(int tsId, String tsStart)
    {
        this.tsId = tsId;
        this.tsStart = tsStart;
    }


    public OtLiveTestSeriesTimeSlots(int tsId, String tsStart, int ltId, int tsOrder, String tsAdded)
    {
        this.tsId = tsId;
        this.tsStart = tsStart;
        this.ltId = ltId;
        this.tsOrder = tsOrder;
        this.tsAdded = tsAdded;
    }


}
