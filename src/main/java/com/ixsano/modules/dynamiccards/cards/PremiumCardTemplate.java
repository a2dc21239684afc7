/*
 * Holds one premium product card: header, title, description, sub-text and image strings, left and
 * right button labels each paired with a DynamicCardsCTA, the two amounts mrp and price, and
 * category and product ids. It is a mutable bean whose accessors only store and return values;
 * nothing here compares, computes or formats the two amounts.
 */
package com.ixsano.modules.dynamiccards.cards;

public class PremiumCardTemplate extends DynamicCardsBaseRow {


    /**
     * The lowercase field names shape accessor names such as getHeadertext and getRightbuttontext,
     * while the CTA accessors use camel case, so callers must match each spelling exactly.
     */
    private String headertext;
    private String titletext;
    private String description;
    private String rightbuttontext;
    private String leftbuttontext;
    private String subtext;
    private String image;
    /**
     * Both amounts are doubles that default to 0.0 and are stored unchecked, negative values
     * included; binary doubles can carry small rounding errors, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double mrp;
    private double price;
    /**
     * Both ids are primitive ints and read 0 until set.
     */
    private int categoryId;
    private int productId;
    private DynamicCardsCTA leftButtonCTA;
    private DynamicCardsCTA rightButtonCTA;

    public int getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadertext() {
        return headertext;
    }

    public String getImage() {
        return image;
    }

    public DynamicCardsCTA getLeftButtonCTA() {
        return leftButtonCTA;
    }

    public String getLeftbuttontext() {
        return leftbuttontext;
    }

    public double getMrp() {
        return mrp;
    }

    public double getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    public DynamicCardsCTA getRightButtonCTA() {
        return rightButtonCTA;
    }

    public String getRightbuttontext() {
        return rightbuttontext;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getTitletext() {
        return titletext;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeadertext(String headertext) {
        this.headertext = headertext;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLeftButtonCTA(DynamicCardsCTA leftButtonCTA) {
        this.leftButtonCTA = leftButtonCTA;
    }

    public void setLeftbuttontext(String leftbuttontext) {
        this.leftbuttontext = leftbuttontext;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRightButtonCTA(DynamicCardsCTA rightButtonCTA) {
        this.rightButtonCTA = rightButtonCTA;
    }

    public void setRightbuttontext(String rightbuttontext) {
        this.rightbuttontext = rightbuttontext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public void setTitletext(String titletext) {
        this.titletext = titletext;
    }
}
