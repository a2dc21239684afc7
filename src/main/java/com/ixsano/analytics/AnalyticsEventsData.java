/*
 * Carries one analytics request for AnalyticsEventsCommon.processOnRecordedData: the flags choose
 * which pipelines run, and two maps hold their values.
 */
package com.ixsano.analytics;

import java.util.Map;

public class AnalyticsEventsData {
    
    /**
     * Already enriched by addLocalyticDimensions when set, and later edited in place by
     * processOnRecordedData.
     */
    private Map<String, Object> valuesCustomEventMap;
    private Map<String, String> valueAnalyticsMap;
    
    public Map<String, String> getValueAnalyticsMap() {
        return valueAnalyticsMap;
    }
    
    public Map<String, Object> getValuesCustomEventMap() {
        return valuesCustomEventMap;
    }
    
    public boolean isAnalytics() {
        return isAnalytics;
    }
    
    public boolean isCustomEvents() {
        return isCustomEvents;
    }
    
    public boolean isLocalytics() {
        return isLocalytics;
    }
    
    /**
     * All flags start false, so a new instance sends nothing until a setter enables a branch.
     */
    private boolean isAnalytics;
    private boolean isCustomEvents;
    private boolean isLocalytics;
    
    public AnalyticsEventsData() {
    }
    
    public void setAnalytics(boolean analytics) {
        isAnalytics = analytics;
    }
    
    public void setCustomEvents(boolean customEvents) {
        isCustomEvents = customEvents;
    }
    
    public void setLocalytics(boolean localytics) {
        isLocalytics = localytics;
    }
    
    public void setValueAnalyticsMap(Map<String, String> valueAnalyticsMap) {
        this.valueAnalyticsMap = valueAnalyticsMap;
    }
    
    public void setValuesCustomEventMap(Map<String, Object> valuesCustomEventMap) {
        // A null map is ignored and any earlier map stays; otherwise the caller's own map gains
        // the dimension entries, because addLocalyticDimensions returns the same map it was given.
        if(valuesCustomEventMap != null)
            this.valuesCustomEventMap = AnalyticsEventsCommon.addLocalyticDimensions(valuesCustomEventMap);
    }
}
