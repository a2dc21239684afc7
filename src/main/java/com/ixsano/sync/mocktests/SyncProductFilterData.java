/*
 * Holds a string error code, expiry and message, with FilterItems keyed by string in a
 * LinkedHashMap that iterates in insertion order.
 */
package com.ixsano.sync.mocktests;

import com.ixsano.model.data.physicalstore.FilterItems;

import java.util.LinkedHashMap;

public class SyncProductFilterData {
    public String errorCode;
    public String expiry;
    public String responseMessage;
    public LinkedHashMap<String, FilterItems> filterData;

    public SyncProductFilterData(){

    }

}
