/*
 * Click handler for the "practice more" button. It runs the card's button CTA through a new
 * DynamicCardCTAPresenter and then logs an analytics event.
 */
package com.ixsano.modules.dynamiccards.common;

import android.view.View;

import com.ixsano.marketing.AnalyticsManager;

public class PracticeMoreClickListener implements View.OnClickListener {

    public final CardViewHolder holder;

    public PracticeMoreClickListener(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        DynamicCardCTAPresenter presenter1 = new DynamicCardCTAPresenter(holder.ui.context);
        presenter1.handleCTAClick(holder.card.getButtonCTA());
        // Only the analytics call is guarded, so a failing event cannot undo the CTA, while an
        // exception from the CTA still propagates.
        try {
            AnalyticsManager.sendAnalyticsEvent(holder.ui.context, "Current affairs MCQ Return user", "practice more", "CA practice more");
        } catch (Exception ignored) {
        }
    }
}
