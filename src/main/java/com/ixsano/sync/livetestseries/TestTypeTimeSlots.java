/*
 * Plain holder for one time slot of a test type.
 */
package com.ixsano.sync.livetestseries;

public class TestTypeTimeSlots {
    public int testTypeId;
    public int tsOrder;
    public int tsId;
    public String tsStart;
    public String tsStartOld;
    public String tsAdded;

    public TestTypeTimeSlots() {

    }

    /**
     * The option argument is stored as tsId, while testTypeId, tsOrder and tsAdded keep their
     * defaults of 0 or null.
     */
    public TestTypeTimeSlots(int option, String tsStart,String tsStartOld) {
        this.tsId = option;
        this.tsStart = tsStart;
        this.tsStartOld = tsStartOld;
    }
}
