/*
 * Table and column name strings for ot_live_test_series_time_slots, in non-final fields that any
 * code can reassign; lt_id matches TableOtLiveTestSeries.LiveTestId.
 */
package com.ixsano.databases.tables;

public class OtLiveTestSeriesTimeSlot
{
    public static String OtLiveTestSeriesTimeSlotTable = "ot_live_test_series_time_slots";
    public static String TimeSlotId = "ts_id";
    public static String TimeSlotStartTime = "ts_start";
    public static String TimeSlotAdded = "ts_added";
    public static String TimeSlotOrder = "ts_order";
    public static String LiveTestId = "lt_id";
}
