package com.ixsano.premium;

/**
 * The support section of the premium page: its title and description.
 */
public class PremiumaSupportData {
    private String titleText;
    private String description;

    public String getTitleText() {
        return titleText;
    }

    public String getDescription() {
        return description;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
