/*
 * Holds a recommendation card: header and title text, a header button label with its
 * DynamicCardsCTA, an int product type and an ordered LinkedList of PackageProductInfo. No field
 * has an initializer, so the strings, the list and the CTA are null and productType is 0 until
 * set.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.packages.PackageProductInfo;

import java.util.LinkedList;

public class RecommendationCardHorizontalScrollable extends DynamicCardsBaseRow {


    private LinkedList<PackageProductInfo> products;
    private String headerText;
    private String headerButtonText;
    private String titleText;
    private int productType;
    private DynamicCardsCTA headerButtonCTA;

    public DynamicCardsCTA getHeaderButtonCTA() {
        return headerButtonCTA;
    }

    public String getHeaderButtonText() {
        return headerButtonText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getProductType() {
        return productType;
    }

    /**
     * Returns the stored list itself, so callers that add or remove products change this card's
     * list.
     */
    public LinkedList<PackageProductInfo> getProducts() {
        return products;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setHeaderButtonCTA(DynamicCardsCTA headerButtonCTA) {
        this.headerButtonCTA = headerButtonCTA;
    }

    public void setHeaderButtonText(String headerButtonText) {
        this.headerButtonText = headerButtonText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProducts(LinkedList<PackageProductInfo> products) {
        this.products = products;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
