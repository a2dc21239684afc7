package com.ixsano.modules.currentaffairs;

/**
 * One filter the user has applied: the sub-filter's id and name and the type of its filter
 * (for example "MONTH"). Kept in maps by filter id and saved as JSON.
 */
public class AppliedFilterData {
    private int filterId;
    private String filterName;
    private String filterType;

    public int getFilterId() {
        return filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }
}
