/*
 * Carries the texts for a cart-drop card: a timer value, the message shown below it, bottom text,
 * a coupon and two call-to-action labels, all as plain strings with no logic attached.
 */
package com.ixsano.modules.dynamiccards.cards;

public class CartDropFlowCard extends DynamicCardsBaseRow{
    /**
     * The timer is kept as a String and never parsed here, so whatever format it arrives in is
     * passed through unchanged to whatever renders the card.
     */
    private String timer;
    private String belowTimerMessage;
    private String bottomText;
    private String coupon;
    private String CTA1;
    private String CTA2;


    public String getBelowTimerMessage() {
        return belowTimerMessage;
    }

    public void setBelowTimerMessage(String belowTimerMessage) {
        this.belowTimerMessage = belowTimerMessage;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getCTA1() {
        return CTA1;
    }

    public void setCTA1(String CTA1) {
        this.CTA1 = CTA1;
    }

    public String getCTA2() {
        return CTA2;
    }

    public void setCTA2(String CTA2) {
        this.CTA2 = CTA2;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

}
