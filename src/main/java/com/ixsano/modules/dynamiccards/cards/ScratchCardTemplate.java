/*
 * Holds a scratch card's header, description, date and image text, a claim button label with its
 * DynamicCardsCTA, and an int amount. Values are stored and returned unchanged.
 */
package com.ixsano.modules.dynamiccards.cards;

public class ScratchCardTemplate extends DynamicCardsBaseRow{


    private String headerTxt;
    /**
     * Capitalised field name; getDescription and setDescription are the only way to reach it, so
     * its spelling matters only to code that reads fields directly.
     */
    private String Description;
    /**
     * Date is kept as a string and never parsed here.
     */
    private String date;
    private String imageText;
    private String claimButtonText;
    private int amount;
    private DynamicCardsCTA claimButtonCTA;


    public int getAmount() {
        return amount;
    }

    public DynamicCardsCTA getClaimButtonCTA() {
        return claimButtonCTA;
    }

    public String getClaimButtonText() {
        return claimButtonText;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return Description;
    }

    public String getHeaderTxt() {
        return headerTxt;
    }

    public String getImageText() {
        return imageText;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setClaimButtonCTA(DynamicCardsCTA claimButtonCTA) {
        this.claimButtonCTA = claimButtonCTA;
    }

    public void setClaimButtonText(String claimButtonText) {
        this.claimButtonText = claimButtonText;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        // No this is needed because Java names are case-sensitive: the parameter description and
        // the field Description are different variables.
        Description = description;
    }

    public void setHeaderTxt(String headerTxt) {
        this.headerTxt = headerTxt;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }
}
