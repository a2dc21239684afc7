/*
 * One entry of an icon menu: a title, an icon URL string and a DynamicCardsCTA for its action.
 */
package com.ixsano.modules.dynamiccards.cards;

public class IconMenuCardTplItem extends DynamicCardsBaseRow {


    private String title;
    private String iconUrl;
    private DynamicCardsCTA cta;

    /**
     * The only constructor, so every item starts with a title, while icon URL and CTA stay null
     * until set.
     */
    public IconMenuCardTplItem(String title) {
        this.title = title;
    }

    public DynamicCardsCTA getCta() {
        return cta;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCta(DynamicCardsCTA cta) {
        this.cta = cta;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
