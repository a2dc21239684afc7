/*
 * Immutable pair of a sub-filter's numeric id and display name, set once in the constructor and
 * read by the filter adapter.
 */
package com.ixsano.modules.currentaffairs;

public class SubFilterData {

    private int subFilterId;
    private String subFilterName;

    public SubFilterData(int subFilterId, String subFilterName) {
        this.subFilterId = subFilterId;
        this.subFilterName = subFilterName;
    }

    public int getSubFilterId() {
        return subFilterId;
    }

    public String getSubFilterName() {
        return subFilterName;
    }
}
