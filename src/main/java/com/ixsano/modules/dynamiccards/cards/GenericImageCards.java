/*
 * Holds an image URL, the CTA for a tap on the image, and an ad unit id for one row. Nothing
 * relates the three, and each is null until set.
 */
package com.ixsano.modules.dynamiccards.cards;

public class GenericImageCards extends DynamicCardsBaseRow {

    private String adUnitId;
    /**
     * A CTA object, not a listener; it is stored and returned as given.
     */
    private DynamicCardsCTA imageClick;
    private String imageUrl;

    public String getAdUnitId() {
        return adUnitId;
    }

    public DynamicCardsCTA getImageClick() {
        return imageClick;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setImageClick(DynamicCardsCTA imageClick) {
        this.imageClick = imageClick;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
