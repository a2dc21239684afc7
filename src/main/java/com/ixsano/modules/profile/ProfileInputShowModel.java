/*
 * Row model for the dynamic cards list that carries an ordered map from input names to booleans, a
 * display string key, a flag and a stored count of required info.
 */
package com.ixsano.modules.profile;

import com.ixsano.modules.dynamiccards.cards.DynamicCardsBaseRow;

import java.util.LinkedHashMap;

public class ProfileInputShowModel extends DynamicCardsBaseRow {
    public boolean isShowUsingFireBase = false;
    /**
     * LinkedHashMap keeps insertion order, so iteration follows the order in which entries were
     * put.
     */
    public LinkedHashMap<String, Boolean> inputInfoLinkedHasMap;
    public String toDisplayStringKey;
    /**
     * Not computed from the map; it holds whatever setCountOfRequiredInfo last stored, 0 by
     * default.
     */
    private int countOfRequiredInfo;

    public ProfileInputShowModel() {
        inputInfoLinkedHasMap = new LinkedHashMap<String, Boolean>();
    }

    public int getCountOfRequiredInfo() {
        return countOfRequiredInfo;
    }

    public LinkedHashMap<String, Boolean> getInputInfoLinkedHasMap() {
        return inputInfoLinkedHasMap;
    }

    public String getToDisplayStringKey() {
        return toDisplayStringKey;
    }

    public boolean isShowUsingFireBase() {
        return isShowUsingFireBase;
    }

    public void setCountOfRequiredInfo(int countOfRequiredInfo) {
        this.countOfRequiredInfo = countOfRequiredInfo;
    }

    /**
     * Replaces the map reference and discards the constructor's empty map; passing null leaves the
     * field null.
     */
    public void setInputInfoLinkedHasMap(LinkedHashMap<String, Boolean> inputInfoLinkedHasMap) {
        this.inputInfoLinkedHasMap = inputInfoLinkedHasMap;
    }

    public void setShowUsingFireBase(boolean showUsingFireBase) {
        isShowUsingFireBase = showUsingFireBase;
    }

    public void setToDisplayStringKey(String toDisplayStringKey) {
        this.toDisplayStringKey = toDisplayStringKey;
    }
}
