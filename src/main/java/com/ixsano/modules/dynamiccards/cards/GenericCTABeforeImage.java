/*
 * Holds a card with header icon and text, title, subtitle, image, description and sub-description.
 * It also has one left button with its CTA, and CTAs for tapping the whole card and for closing
 * it. Unlike the below-image and next-to-image cards, it has no right button and no background
 * image. All values pass through plain accessors without checks, so unset fields stay null.
 */
package com.ixsano.modules.dynamiccards.cards;

public class GenericCTABeforeImage extends DynamicCardsBaseRow {

    private DynamicCardsCTA cardCTA;
    private DynamicCardsCTA crossCTA;
    private String description;
    /**
     * headerIcon and image are plain strings. Nothing here checks their format or that they are
     * non-empty.
     */
    private String headerIcon;
    private String headerText;
    private String image;
    /**
     * leftButtonText and leftButtonCTA are separate fields, so setting one leaves the other null
     * until it is set too. A caller can therefore get a label with no action, or the reverse.
     */
    private DynamicCardsCTA leftButtonCTA;
    private String leftButtonText;
    private String subDescription;
    private String subtitleText;
    private String titleText;

    public DynamicCardsCTA getCardCTA() {
        return cardCTA;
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

    public String getImage() {
        return image;
    }

    public DynamicCardsCTA getLeftButtonCTA() {
        return leftButtonCTA;
    }

    public String getLeftButtonText() {
        return leftButtonText;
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

    public void setCardCTA(DynamicCardsCTA cardCTA) {
        this.cardCTA = cardCTA;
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

    public void setImage(String image) {
        this.image = image;
    }

    public void setLeftButtonCTA(DynamicCardsCTA leftButtonCTA) {
        this.leftButtonCTA = leftButtonCTA;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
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
