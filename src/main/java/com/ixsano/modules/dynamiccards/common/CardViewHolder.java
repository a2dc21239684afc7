package com.ixsano.modules.dynamiccards.common;

import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.ixsano.modules.dynamiccards.cards.CurrentAffairMCQCardTemplate;

/**
 * The observer that fills a current-affairs MCQ card, and what its click listeners and the
 * seven-day observer need from it: the card builder, the layout shared as an image, the card's
 * template and the row that shows one cell per day.
 */
public abstract class CardViewHolder implements Observer {

    public final DrawDynamicCardUI ui;
    public final LinearLayout shareData;
    public final CurrentAffairMCQCardTemplate card;
    public final LinearLayout dayLayout;

    public CardViewHolder(DrawDynamicCardUI ui, LinearLayout shareData, CurrentAffairMCQCardTemplate card, LinearLayout dayLayout) {
        this.ui = ui;
        this.shareData = shareData;
        this.card = card;
        this.dayLayout = dayLayout;
    }
}
