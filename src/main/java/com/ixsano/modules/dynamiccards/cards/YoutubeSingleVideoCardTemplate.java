/*
 * Holds the fields of a single-video card: header and title text, a video id, a thumbnail, a
 * header button label and action, a discount percentage and a coupon. Each is stored and returned
 * unchanged. Strings are null and the discount is 0 until set.
 */
package com.ixsano.modules.dynamiccards.cards;

public class YoutubeSingleVideoCardTemplate extends DynamicCardsBaseRow {
    private String headerText;
    private String titleText;
    /**
     * Stored exactly as given. The thumbnail field is separate and is not derived from this id.
     */
    private String videoId;
    private DynamicCardsCTA headerButtonCTA;
    private String headerButtonText;
    /**
     * Plain int with no range check. Any value, including a negative one or one above 100, is kept
     * as passed, and 0 is both the default and a settable value.
     */
    private int discountPercentage;
    /**
     * Independent of discountPercentage. Either can be set without the other.
     */
    private String coupon;
    private String thumbnail;

    public String getCoupon() {
        return coupon;
    }

    public int getDiscountPercentage() {
        return discountPercentage;
    }

    public DynamicCardsCTA getHeaderButtonCTA() {
        return headerButtonCTA;
    }

    public String getHeaderButtonText() {
        return headerButtonText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitleText() {
        return titleText;
    }


    public String getVideoId() {
        return videoId;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setDiscountPercentage(int discountPercentage) {
        this.discountPercentage = discountPercentage;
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

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
