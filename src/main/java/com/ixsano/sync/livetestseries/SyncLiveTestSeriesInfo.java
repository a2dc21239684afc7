/*
 * Carries one page of live test series data: the series, their products and time slots, plus
 * response and error codes and the count of results still left to fetch.
 */
package com.ixsano.sync.livetestseries;

import com.ixsano.model.data.livetest.OtLiveTestSeries;
import com.ixsano.model.data.livetest.OtLiveTestSeriesProduct;
import com.ixsano.model.data.livetest.OtLiveTestSeriesTimeSlots;

import java.util.List;
import java.util.Map;

public class SyncLiveTestSeriesInfo  {
    public List<OtLiveTestSeries> otLiveTestSeries;
    public Map<Integer,List<OtLiveTestSeriesTimeSlots>> otLiveTestSeriesTimeSlots;
    public List<OtLiveTestSeriesProduct> otLiveTestSeriesProducts;

    public String responseCode;
    public String errorCode;
    public String responseMessage;

    public int totalResultLeft;
}
