/*
 * Holds the heading, sub-heading and attempt-now button text for a category package card. Each
 * stays null until set, and all other data comes from the base row.
 */
package com.ixsano.modules.dynamiccards.cards;

public class CategoryPackageCard extends DynamicCardsBaseRow{

    private String heading;
    private String subHeading;
    private String attemptNowText;

    public CategoryPackageCard() {

    }

    public String getAttemptNowText() {
        return attemptNowText;
    }

    public void setAttemptNowText(String attemptNowText) {
        this.attemptNowText = attemptNowText;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }
}
