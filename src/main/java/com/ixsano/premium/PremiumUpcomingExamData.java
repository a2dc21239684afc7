/*
 * Plain mutable holder for a card announcing an upcoming exam: icon, titles, a button text with
 * its action target, the exam type id, the exam name, its launch date and an ordered set of key
 * features. Every accessor only reads or writes its field, so unset values stay null.
 */
package com.ixsano.premium;

import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;

import java.util.LinkedHashMap;

public class PremiumUpcomingExamData {
    private String icon;
    private String titleText;
    private String bottomButtomText;
    private String examTypeId;
    /**
     * A LinkedHashMap keeps features in insertion order, so a display that iterates it lists them
     * as they were put in.
     */
    private LinkedHashMap<String, String> keyFeatures;
    private String upcomingExamName;
    /**
     * Held as plain text; nothing here parses or checks it as a date.
     */
    private String launchDate;
    private DynamicCardsCTA bottomButtomCTA;

    public DynamicCardsCTA getBottomButtomCTA() {
        return bottomButtomCTA;
    }

    public String getBottomButtomText() {
        return bottomButtomText;
    }

    public String getExamTypeId() {
        return examTypeId;
    }

    public String getIcon() {
        return icon;
    }

    public LinkedHashMap<String, String> getKeyFeatures() {
        return keyFeatures;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getUpcomingExamName() {
        return upcomingExamName;
    }

    public void setBottomButtomCTA(DynamicCardsCTA bottomButtomCTA) {
        this.bottomButtomCTA = bottomButtomCTA;
    }

    public void setBottomButtomText(String bottomButtomText) {
        this.bottomButtomText = bottomButtomText;
    }

    public void setExamTypeId(String examTypeId) {
        this.examTypeId = examTypeId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKeyFeatures(LinkedHashMap<String, String> keyFeatures) {
        this.keyFeatures = keyFeatures;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setUpcomingExamName(String upcomingExamName) {
        this.upcomingExamName = upcomingExamName;
    }
}
