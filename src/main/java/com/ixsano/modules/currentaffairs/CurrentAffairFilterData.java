/*
 * Mutable holder for one filter: its id, its type name and the sub-filter entries listed under it.
 */
package com.ixsano.modules.currentaffairs;

import java.util.ArrayList;

public class CurrentAffairFilterData {
    private int filterId;
    private String filterType;

    private ArrayList<SubFilterData> subFilterDataList;

    /**
     * The list starts empty, so callers can add entries without a null check; the setter can
     * replace it with any list.
     */
    public CurrentAffairFilterData() {
        this.subFilterDataList = new ArrayList<>();
    }

    public int getFilterId() {
        return filterId;
    }

    public String getFilterType() {
        return filterType;
    }

    public ArrayList<SubFilterData> getSubFilterDataList() {
        return subFilterDataList;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setSubFilterDataList(ArrayList<SubFilterData> subFilterDataList) {
        this.subFilterDataList = subFilterDataList;
    }
}
