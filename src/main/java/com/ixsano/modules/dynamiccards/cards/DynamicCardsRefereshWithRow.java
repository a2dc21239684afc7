/*
 * Carries a refresh result for one card: whether to delete it, a replacement row, an alert to
 * show, and a map of extra values for the follow-up action.
 */
package com.ixsano.modules.dynamiccards.cards;

import java.util.LinkedHashMap;

public class DynamicCardsRefereshWithRow extends DynamicCardsBaseRow{

    /**
     * This flag is boxed and stays null until setDelete runs, so getDelete can return null. A
     * caller that tests it as a boolean needs a null check first.
     */
    private Boolean isDelete;
    private DynamicCardsRow row;
    private DynamicCardsAlerts alert;
    private LinkedHashMap<String, Object> dataForAction;

    public Boolean getDelete() {
        return isDelete;
    }

    public void setDelete(Boolean delete) {
        isDelete = delete;
    }

    public DynamicCardsRow getRow() {
        return row;
    }

    public void setRow(DynamicCardsRow row) {
        this.row = row;
    }

    public DynamicCardsAlerts getAlert() {
        return alert;
    }

    public void setAlert(DynamicCardsAlerts alert) {
        this.alert = alert;
    }

    public LinkedHashMap<String, Object> getDataForAction() {
        return dataForAction;
    }

    public void setDataForAction(LinkedHashMap<String, Object> dataForAction) {
        this.dataForAction = dataForAction;
    }

}
