/*
 * Wraps one ordered map from an outer key to an ordered map of BottomTabs by inner key; it stays
 * null until setTabs stores a reference.
 */
package com.ixsano.modules.bottomNavBar;

import java.util.LinkedHashMap;

public class Tabs {

    private LinkedHashMap<String, LinkedHashMap<String, BottomTabs>> tabs;

    public Tabs() {
    }

    public LinkedHashMap<String, LinkedHashMap<String, BottomTabs>> getTabs() {
        return tabs;
    }

    public void setTabs(LinkedHashMap<String, LinkedHashMap<String, BottomTabs>> tabs) {
        this.tabs = tabs;
    }
}
