/*
 * Keeps one process-wide holder for the last PerformanceProgressData. getInstance creates the
 * holder on first use. After destroyInstance, the next getInstance returns a new holder whose data
 * is null.
 */
package com.ixsano.modules.performance.data;

public class PerformanceProgressItemsList {
    private static PerformanceProgressItemsList instance = null;
    private PerformanceProgressData performanceProgressData;

    private PerformanceProgressItemsList() {
    }

    /**
     * Only drops the static reference; callers that still hold the old instance keep its data.
     */
    public static void destroyInstance() {
        if (null != instance) {
            instance = null;
        }
    }

    public static PerformanceProgressItemsList getInstance() {
        if (instance == null) {
            instance = new PerformanceProgressItemsList();
        }
        return instance;
    }

    /**
     * Replaces the shared holder; passing null acts like destroyInstance.
     */
    public static void setInstance(PerformanceProgressItemsList instance) {
        PerformanceProgressItemsList.instance = instance;
    }

    public PerformanceProgressData getPerformanceProgressData() {
        return performanceProgressData;
    }

    public void setPerformanceProgressData(PerformanceProgressData performanceProgressData) {
        this.performanceProgressData = performanceProgressData;
    }

}
