/*
 * Holds the same data as GenericCTABelowImage, field for field: a background image, header icon
 * and text, title, subtitle, an image, and description and sub-description texts. It also has left
 * and right buttons with their CTAs, plus card and close CTAs. The separate type lets callers tell
 * the two layouts apart, while the stored values are identical in shape. No accessor validates or
 * transforms its value, and every field is null until its setter runs.
 */
package com.ixsano.modules.dynamiccards.cards;

public class GenericCTANextToImage extends DynamicCardsBaseRow {

    /**
     * backgroundImage is independent of image. Clearing or setting one has no effect on the other.
     */
    private String backgroundImage;
    private DynamicCardsCTA cardCTA;
    private DynamicCardsCTA crossCTA;
    private String description;
    private String headerIcon;
    private String headerText;
    private String image;
    /**
     * Each button's label and CTA are separate fields, with no rule that both be set. A button may
     * end up with text but no action, or the reverse.
     */
    private DynamicCardsCTA leftButtonCTA;
    private String leftButtonText;
    /**
     * The right-button pair mirrors the left-button pair. Both are optional and default to null.
     */
    private DynamicCardsCTA rightButtonCTA;
    private String rightButtonText;
    private String subDescription;
    private String subtitleText;
    private String titleText;

    public String getBackgroundImage() {
        return backgroundImage;
    }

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

    public DynamicCardsCTA getRightButtonCTA() {
        return rightButtonCTA;
    }

    public String getRightButtonText() {
        return rightButtonText;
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

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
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

    public void setRightButtonCTA(DynamicCardsCTA rightButtonCTA) {
        this.rightButtonCTA = rightButtonCTA;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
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
