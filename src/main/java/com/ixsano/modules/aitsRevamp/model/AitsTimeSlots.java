/*
 * Describes one selectable time slot: its display text, its index, a tsId and a long date-time
 * value. The constructor sets all four, and setters can change each one afterwards.
 */
package com.ixsano.modules.aitsRevamp.model;

public class AitsTimeSlots {

    private String timeSlotString;

    private int timeSlotIndex, tsId;

    private long timeSlotDateTime;

    /**
     * The timeSlotDate parameter is stored in timeSlotDateTime. The argument order is text, index,
     * tsId, date, which differs from the field declaration order.
     */
    public AitsTimeSlots(String timeSlotString, int timeSlotIndex, int tsId, long timeSlotDate){
        this.timeSlotIndex = timeSlotIndex;
        this.timeSlotString = timeSlotString;
        this.tsId = tsId;
        this.timeSlotDateTime = timeSlotDate;
    }

    public long getTimeSlotDateTime(){
        return timeSlotDateTime;
    }

    public int getTimeSlotIndex(){
        return timeSlotIndex;
    }

    public String getTimeSlotString(){
        return timeSlotString;
    }

    public int getTsId(){
        return tsId;
    }

    /**
     * The setter is spelled setTimeSLotString with a capital L, while the getter is
     * getTimeSlotString.
     */
    public void setTimeSLotString(String timeSLotString){
        this.timeSlotString = timeSLotString;
    }

    public void setTimeSlotDateTime(long timeSLotDateTime){
        this.timeSlotDateTime = timeSLotDateTime;
    }

    public void setTimeSlotIndex(int timeSlotIndex){
        this.timeSlotIndex = timeSlotIndex;
    }

    public void setTsId(int tsId){
        this.tsId = tsId;
    }
}
