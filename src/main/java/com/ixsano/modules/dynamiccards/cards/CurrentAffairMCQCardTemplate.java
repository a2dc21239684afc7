/*
 * Holds a current-affairs MCQ card's header, its total question count, the number of questions
 * attempted and a button action.
 */
package com.ixsano.modules.dynamiccards.cards;

public class CurrentAffairMCQCardTemplate extends DynamicCardsBaseRow {

    private String headerText;
    /**
     * The two totals are plain ints set independently. Nothing keeps totalAttempt at or below
     * totalMCQ, so any progress figure derived from them needs its own bounds.
     */
    private int totalMCQ;
    private int totalAttempt;
    private DynamicCardsCTA buttonCTA;

    public DynamicCardsCTA getButtonCTA() {
        return buttonCTA;
    }

    public void setButtonCTA(DynamicCardsCTA buttonCTA) {
        this.buttonCTA = buttonCTA;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public int getTotalAttempt() {
        return totalAttempt;
    }

    public void setTotalAttempt(int totalAttempt) {
        this.totalAttempt = totalAttempt;
    }

    public int getTotalMCQ() {
        return totalMCQ;
    }

    public void setTotalMCQ(int totalMCQ) {
        this.totalMCQ = totalMCQ;
    }
}
