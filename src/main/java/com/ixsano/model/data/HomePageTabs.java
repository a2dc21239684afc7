/*
 * Holds the home tabs as an insertion-ordered map from tab key to a map of string properties, plus
 * the index of the default tab. LinkedHashMap keeps the tabs in the order they were added or
 * parsed.
 */
package com.ixsano.model.data;

import java.util.LinkedHashMap;

public class HomePageTabs
{
    public LinkedHashMap<String,LinkedHashMap<String,String>> tabs;
    public int defaultIdx;

    public int getDefaultIdx() {
        return defaultIdx;
    }

    public LinkedHashMap<String,LinkedHashMap<String,String>> getTabs()
    {
        return this.tabs;
    }

    public void setDefaultIdx(int defaultIdx) {
        this.defaultIdx = defaultIdx;
    }

    public void setTabs(LinkedHashMap<String, LinkedHashMap<String, String>> tabs) {
        this.tabs = tabs;
    }
}
