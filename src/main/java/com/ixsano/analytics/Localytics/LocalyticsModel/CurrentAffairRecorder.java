/*
 * Collects the distinct filter names chosen, in one shared, lazily created recorder.
 * destroyInstance clears the names by dropping the instance.
 */
package com.ixsano.analytics.Localytics.LocalyticsModel;

import java.util.ArrayList;
import java.util.List;

public class CurrentAffairRecorder {

    private static CurrentAffairRecorder instance;
    private List<String> filterNameString = new ArrayList<>();

    public static void destroyInstance() {
        instance = null;
    }

    public static CurrentAffairRecorder getInstance() {
        try {
            if (instance == null) {
                instance = new CurrentAffairRecorder();
            }
        } catch (Exception e) {
        }
        return instance;
    }

    /**
     * Skips a name already present, compared with equals, so adding "x" twice leaves one entry;
     * names are kept in first-seen order.
     */
    public void addInFilterName(String name) {
        if (!filterNameString.contains(name))
            filterNameString.add(name);
    }

    public List<String> getFilterNameString() {
        return filterNameString;
    }
}
