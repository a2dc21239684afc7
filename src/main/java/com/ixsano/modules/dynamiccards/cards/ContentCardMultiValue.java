/*
 * Describes a card that lists several notifications under a title. It also has a dismiss action
 * and an optional header button, which is made up of its text and its own action. All values are
 * plain fields, read and written through accessors.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.model.data.notifications.GcmNotification;

import java.util.LinkedList;

public class ContentCardMultiValue extends DynamicCardsBaseRow {

    private String titleText;
    /**
     * The getter and setter hand over the same LinkedList reference, so any change a caller makes
     * to the returned list shows up in this card.
     */
    private LinkedList<GcmNotification> notifications;
    private DynamicCardsCTA crossCTA;

    private String headerButtonText;
    private DynamicCardsCTA headerButtonCTA;

    public DynamicCardsCTA getCrossCTA() {
        return crossCTA;
    }

    public void setCrossCTA(DynamicCardsCTA crossCTA) {
        this.crossCTA = crossCTA;
    }

    public DynamicCardsCTA getHeaderButtonCTA() {
        return headerButtonCTA;
    }

    public void setHeaderButtonCTA(DynamicCardsCTA headerButtonCTA) {
        this.headerButtonCTA = headerButtonCTA;
    }

    public String getHeaderButtonText() {
        return headerButtonText;
    }

    public void setHeaderButtonText(String headerButtonText) {
        this.headerButtonText = headerButtonText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public LinkedList<GcmNotification> getNotifications() {
        return notifications;
    }

    public void setNotifications(LinkedList<GcmNotification> notifications) {
        this.notifications = notifications;
    }

}
