/*
 * Holds the header, sub-header, button text and button action for a trending-questions card, as
 * plain fields with setters and getters. Every field is null until assigned.
 */
package com.ixsano.modules.dynamiccards.cards;

public class TrendingquestionsTemplate extends DynamicCardsBaseRow {

    private String header;
    private String subHeader;
    private String buttonText;
    /**
     * The button label and its action are separate fields. Nothing pairs them, so a card may carry
     * text with no CTA or the reverse.
     */
    private DynamicCardsCTA buttonCTA;

    public DynamicCardsCTA getButtonCTA() {
        return buttonCTA;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getHeader() {
        return header;
    }

    public String getSubHeader() {
        return subHeader;
    }

    public void setButtonCTA(DynamicCardsCTA buttonCTA) {
        this.buttonCTA = buttonCTA;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }

}
