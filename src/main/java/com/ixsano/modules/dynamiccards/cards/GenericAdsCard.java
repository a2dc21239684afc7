/*
 * Holds an ad type string and an ad unit id string for one row. Both are stored as given and read
 * back unchanged, or null until set.
 */
package com.ixsano.modules.dynamiccards.cards;

public class GenericAdsCard extends DynamicCardsBaseRow {

    private String adType;
    private String adUnitId;

    public String getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

}
