/*
 * Click handler for the "start practice" button. It runs the card's button CTA through a new
 * DynamicCardCTAPresenter and then logs an analytics event.
 */
package com.ixsano.modules.dynamiccards.common;

import android.view.View;

import com.ixsano.marketing.AnalyticsManager;

public class StartPracticeClickListener implements View.OnClickListener {

    public final CardViewHolder holder;

    public StartPracticeClickListener(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        DynamicCardCTAPresenter presenter1 = new DynamicCardCTAPresenter(holder.ui.context);
        presenter1.handleCTAClick(holder.card.getButtonCTA());
        // Only the analytics call is guarded; an exception from the CTA handling is not caught
        // here.
        try {
            AnalyticsManager.sendAnalyticsEvent(holder.ui.context, "Current affairs MCQ", "start_practice", "CA MCQ start practice");
        } catch (Exception ignored) {
        }
    }
}
