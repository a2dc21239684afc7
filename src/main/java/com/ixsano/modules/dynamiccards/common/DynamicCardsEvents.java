/*
 * Serializable bean holding analytics payloads for a card: key-value maps for custom, Firebase and
 * GA events and for a custom screen view, plus a GA screen-view string. Every field is null until
 * its setter runs. Each getter returns the stored map object itself. Because the maps are
 * LinkedHashMap, their pairs are iterated in insertion order.
 */
package com.ixsano.modules.dynamiccards.common;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class DynamicCardsEvents implements Serializable {
    private LinkedHashMap<String, String> customEvent;
    private LinkedHashMap<String, String> firebaseEvent;
    private LinkedHashMap<String, String> gaEvent;
    private LinkedHashMap<String, String> screenView_custom;
    private String screenView_ga;

    public LinkedHashMap<String, String> getCustomEvent() {
        return customEvent;
    }

    public LinkedHashMap<String, String> getFirebaseEvent() {
        return firebaseEvent;
    }

    public LinkedHashMap<String, String> getGaEvent() {
        return gaEvent;
    }

    public LinkedHashMap<String, String> getScreenView_custom() {
        return screenView_custom;
    }

    public String getScreenView_ga() {
        return screenView_ga;
    }

    public void setCustomEvent(LinkedHashMap<String, String> customEvent) {
        this.customEvent = customEvent;
    }

    public void setFirebaseEvent(LinkedHashMap<String, String> firebaseEvent) {
        this.firebaseEvent = firebaseEvent;
    }

    public void setGaEvent(LinkedHashMap<String, String> gaEvent) {
        this.gaEvent = gaEvent;
    }

    public void setScreenView_custom(LinkedHashMap<String, String> screenView_custom) {
        this.screenView_custom = screenView_custom;
    }

    public void setScreenView_ga(String screenView_ga) {
        this.screenView_ga = screenView_ga;
    }
}
