/*
 * Runs AnalyticsEventsCommon.processOnRecordedData on its own thread for the AnalyticsEventsData
 * given at construction, and discards any exception it throws.
 */
package com.ixsano.tasks.threads;

import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;

public class AnalyticsCustomEventThread extends Thread {

    private AnalyticsEventsData analyticsEventsData;

    public AnalyticsCustomEventThread(AnalyticsEventsData analyticsEventsData) {
        this.analyticsEventsData = analyticsEventsData;
    }

    @Override
    public void run() {
        super.run();

        try {
            AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
        }catch (Exception ex) {
        }
    }
}
