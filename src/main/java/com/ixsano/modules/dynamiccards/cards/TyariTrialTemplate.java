/*
 * Holds the header text, description, and know-more button text and action for a trial card, each
 * stored and returned unchanged. Each field is null until set.
 */
package com.ixsano.modules.dynamiccards.cards;

public class TyariTrialTemplate extends DynamicCardsBaseRow {
    private String headerTxt;
    /**
     * This field and the two know-more fields start with capital letters. Their setters therefore
     * assign them without this., because the parameter names differ in case and nothing shadows
     * the field.
     */
    private String Description;
    private DynamicCardsCTA KnowMoreButtonCTA;
    private String KnowMoreButtonText;

    public String getDescription() {
        return Description;
    }

    public String getHeaderTxt() {
        return headerTxt;
    }

    public DynamicCardsCTA getKnowMoreButtonCTA() {
        return KnowMoreButtonCTA;
    }

    public String getKnowMoreButtonText() {
        return KnowMoreButtonText;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setHeaderTxt(String headerTxt) {
        this.headerTxt = headerTxt;
    }

    public void setKnowMoreButtonCTA(DynamicCardsCTA knowMoreButtonCTA) {
        KnowMoreButtonCTA = knowMoreButtonCTA;
    }

    public void setKnowMoreButtonText(String knowMoreButtonText) {
        KnowMoreButtonText = knowMoreButtonText;
    }
}
