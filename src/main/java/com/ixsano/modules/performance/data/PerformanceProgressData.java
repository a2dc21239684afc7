/*
 * Wraps a response code, a message, an error code and a map from string keys to
 * PerformanceProgressItems; the map is the only field with accessors.
 */
package com.ixsano.modules.performance.data;

import java.util.LinkedHashMap;

public class PerformanceProgressData {
    private String responseCode;
    private String responseMessage;
    private String errorCode;
    private LinkedHashMap<String,PerformanceProgressItems> data;

    public LinkedHashMap<String, PerformanceProgressItems> getData() {
        return this.data;
    }

    public void setData(LinkedHashMap<String, PerformanceProgressItems> data) {
        this.data = data;
    }
}
