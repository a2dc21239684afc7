/*
 * Plain holder for an event card: display texts, three CTA slots, event timing, a state code, a
 * live test id, an attempt count and a registration flag. Every value is set and read through a
 * matching accessor, with no checks and no derived values. Unset object fields read back as null,
 * ints as 0 and the flag as false.
 */
package com.ixsano.modules.dynamiccards.cards;

import java.util.Date;

public class EventCardTemplateAITS extends DynamicCardsBaseRow {

    private DynamicCardsCTA bottomButtonCTA;
    private String bottomButtonText;
    private DynamicCardsCTA cardCTA;
    private DynamicCardsCTA crossCTA;
    /**
     * eventDate is free text, kept apart from the Date fields below. Nothing here derives one from
     * the other, so setting the start or end date leaves this string unchanged.
     */
    private String eventDate;
    /**
     * Both Date fields keep the reference passed to their setter and stay null until set. No order
     * between start and end is enforced, so an end before the start is stored as given.
     */
    private Date eventEndDate;
    private Date eventStartDate;
    /**
     * Stored as given, with no range check. It reads 0 if setEventState is never called.
     */
    private int eventState;
    private String eventSubDescription;
    private String headerText;
    private int liveTestId;
    /**
     * Reads 0 until set, and nothing stops a negative count.
     */
    private int noOfAttempted;
    private String titleText;
    /**
     * The getter is isRegistered() and the setter is setRegistered, following the boolean accessor
     * pattern. The value defaults to false.
     */
    private boolean isRegistered;

    public DynamicCardsCTA getBottomButtonCTA() {
        return bottomButtonCTA;
    }

    public String getBottomButtonText() {
        return bottomButtonText;
    }

    public DynamicCardsCTA getCardCTA() {
        return cardCTA;
    }

    public DynamicCardsCTA getCrossCTA() {
        return crossCTA;
    }

    public String getEventDate() {
        return eventDate;
    }

    public Date getEventEndDate() {
        return eventEndDate;
    }

    public Date getEventStartDate() {
        return eventStartDate;
    }

    public int getEventState() {
        return eventState;
    }

    public String getEventSubDescription() {
        return eventSubDescription;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getLiveTestId() {
        return liveTestId;
    }

    public int getNoOfAttempted() {
        return noOfAttempted;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setBottomButtonCTA(DynamicCardsCTA bottomButtonCTA) {
        this.bottomButtonCTA = bottomButtonCTA;
    }

    public void setBottomButtonText(String bottomButtonText) {
        this.bottomButtonText = bottomButtonText;
    }

    public void setCardCTA(DynamicCardsCTA cardCTA) {
        this.cardCTA = cardCTA;
    }

    public void setCrossCTA(DynamicCardsCTA crossCTA) {
        this.crossCTA = crossCTA;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventEndDate(Date eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public void setEventStartDate(Date eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public void setEventState(int eventState) {
        this.eventState = eventState;
    }

    public void setEventSubDescription(String eventSubDescription) {
        this.eventSubDescription = eventSubDescription;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setLiveTestId(int liveTestId) {
        this.liveTestId = liveTestId;
    }

    public void setNoOfAttempted(int noOfAttempted) {
        this.noOfAttempted = noOfAttempted;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

}
