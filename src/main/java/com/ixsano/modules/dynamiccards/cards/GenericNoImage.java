/*
 * Holds the display data for one card as a mutable bean of eleven fields, each with a plain getter
 * and setter and no logic between them. Eight fields are strings: header text and icon, title,
 * description, sub-description, subtitle, center button label and a background image reference.
 * The other three hold DynamicCardsCTA objects for the center button, the cross and the card as a
 * whole. No constructor sets anything, so every field reads as null until its setter runs, and
 * callers must handle null for any part they did not fill.
 */
package com.ixsano.modules.dynamiccards.cards;

public class GenericNoImage extends DynamicCardsBaseRow {


    /**
     * Kept as a plain string and never loaded or checked here, so whoever calls the setter must
     * supply the form the renderer expects.
     */
    private String backgroundImage;
    private String headerText;
    private String headerIcon;
    private String titleText;
    private String description;
    private String subDescription;
    private String subtitleText;
    private String centerButtonText;
    /**
     * The three CTA fields are independent: setting one never touches the others, and each may
     * stay null.
     */
    private DynamicCardsCTA centerButtonCTA;
    private DynamicCardsCTA crossCTA;
    private DynamicCardsCTA cardCTA;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public DynamicCardsCTA getCardCTA() {
        return cardCTA;
    }

    public DynamicCardsCTA getCenterButtonCTA() {
        return centerButtonCTA;
    }

    public String getCenterButtonText() {
        return centerButtonText;
    }

    public DynamicCardsCTA getCrossCTA() {
        return crossCTA;
    }

    public String getDescription() {
        return description;
    }

    public String getHeaderIcon() {
        return headerIcon;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getSubDescription() {
        return subDescription;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * Each setter stores its argument as is, null included, and a later call overwrites the
     * earlier value.
     */
    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setCardCTA(DynamicCardsCTA cardCTA) {
        this.cardCTA = cardCTA;
    }

    public void setCenterButtonCTA(DynamicCardsCTA centerButtonCTA) {
        this.centerButtonCTA = centerButtonCTA;
    }

    public void setCenterButtonText(String centerButtonText) {
        this.centerButtonText = centerButtonText;
    }

    public void setCrossCTA(DynamicCardsCTA crossCTA) {
        this.crossCTA = crossCTA;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeaderIcon(String headerIcon) {
        this.headerIcon = headerIcon;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
