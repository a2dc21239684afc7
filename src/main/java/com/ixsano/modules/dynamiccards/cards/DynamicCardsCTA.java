package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.modules.dynamiccards.common.DynamicCardsEvents;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The action behind a card's button or tap: an in-app or web url, a command name, its parameters
 * and the analytics events sent on click. Any field is null when the card's data leaves it out.
 */
public class DynamicCardsCTA implements Serializable {

    private String url;
    private String command;
    private HashMap<String, String> params;
    private DynamicCardsEvents clickEvent;

    public DynamicCardsCTA() {

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public DynamicCardsEvents getClickEvent() {
        return clickEvent;
    }

    public void setClickEvent(DynamicCardsEvents clickEvent) {
        this.clickEvent = clickEvent;
    }
}
