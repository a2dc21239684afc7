/*
 * Holds an alert's message text and an alertType string. Both stay null until set, and the type is
 * free text that is not checked here.
 */
package com.ixsano.modules.dynamiccards.cards;

public class DynamicCardsAlerts extends DynamicCardsBaseRow {

    private String alert;
    private String alertType;

    public DynamicCardsAlerts() {

    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

}
