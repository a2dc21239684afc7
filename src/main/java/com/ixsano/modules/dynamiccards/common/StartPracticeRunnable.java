/*
 * Runnable posted by PracticeCardClickListener. It publishes an EventBusContext carrying code 201
 * and the listener's view on the UI's event bus, then logs an analytics event.
 */
package com.ixsano.modules.dynamiccards.common;

import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.EventBusContext;

public class StartPracticeRunnable implements Runnable {
    public final PracticeCardClickListener listener;

    public StartPracticeRunnable(PracticeCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.ui.eventBus.post(new EventBusContext(201, listener.view));
        // The bus post happens before the guarded analytics call, so an analytics failure cannot
        // stop it.
        try {
            AnalyticsManager.sendAnalyticsEvent(listener.ui.context, "Question Bank Attempt Card", "Start Practicing", "Practice Tab");
        } catch (Exception ignored) {
        }
    }
}
