/*
 * Describes a card with a display name, an image URL and one click action. The action is a
 * DynamicCardsCTA kept exactly as set, which may be null.
 */
package com.ixsano.modules.dynamiccards.cards;

public class CommonTextImageTemplate extends DynamicCardsBaseRow {

    private String name;
    private String imageUrl;
    private DynamicCardsCTA clickCTA;

    public CommonTextImageTemplate() {

    }

    public DynamicCardsCTA getClickCTA() {
        return clickCTA;
    }

    public void setClickCTA(DynamicCardsCTA clickCTA) {
        this.clickCTA = clickCTA;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
