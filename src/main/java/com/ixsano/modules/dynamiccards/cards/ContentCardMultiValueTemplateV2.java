/*
 * Has the same fields as ContentCardMultiValue: a title, a list of notifications, a dismiss
 * action, and a header button text with its action. Because it is a distinct class, an instanceof
 * check or the class name can tell the two templates apart even though their data are identical.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.model.data.notifications.GcmNotification;

import java.util.LinkedList;

public class ContentCardMultiValueTemplateV2 extends DynamicCardsBaseRow {

    private String titleText;
    /**
     * The list is stored by reference, so the returned list is this card's own list and not a
     * copy.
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
