/*
 * Holds the data for a user-input card: an int id, several text fields, background, icon and image
 * strings, and left and right buttons that each have a label and a DynamicCardsCTA. Every member
 * is a direct setter and getter pair with no checks or derived values. Reference fields are null
 * until set.
 */
package com.ixsano.modules.dynamiccards.cards;

public class UserInputCardTemplate extends DynamicCardsBaseRow {

    /**
     * An int that defaults to 0, so a card whose id was never set cannot be told apart from one
     * set to 0.
     */
    private int cardId;
    private String titleText;
    private String headerText;
    private String cardSubTitle;
    private String cardSecondSubTitle;

    private String headerIcon;
    /**
     * cardBgUrl, headerIcon and image are only strings here. Nothing in this class loads or checks
     * them.
     */
    private String cardBgUrl;
    private String detailText;
    private String image;
    /**
     * Each side's CTA and its button text are separate fields. Nothing ensures that a side with a
     * label also has an action.
     */
    private DynamicCardsCTA leftButtonCTA;
    private DynamicCardsCTA rightButtonCTA;

    private String leftButtonText;
    private String rightButtonText;

    public String getCardBgUrl() {
        return cardBgUrl;
    }

    public int getCardId() {
        return cardId;
    }

    public String getCardSecondSubTitle() {
        return cardSecondSubTitle;
    }

    public String getCardSubTitle() {
        return cardSubTitle;
    }

    public String getDetailText() {
        return detailText;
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

    public String getTitleText() {
        return titleText;
    }

    public void setCardBgUrl(String cardBgUrl) {
        this.cardBgUrl = cardBgUrl;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardSecondSubTitle(String cardSecondSubTitle) {
        this.cardSecondSubTitle = cardSecondSubTitle;
    }

    public void setCardSubTitle(String cardSubTitle) {
        this.cardSubTitle = cardSubTitle;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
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

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

}
