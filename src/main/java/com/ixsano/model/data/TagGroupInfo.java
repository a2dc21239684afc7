/*
 * Bean for a tag group: its id, name, parent group id, exam type id, sort order, and added and
 * modified dates as text. Each getter returns its field and each setter overwrites it, with no
 * validation. Unset ints read as 0 and unset strings as null.
 */
package com.ixsano.model.data;

public class TagGroupInfo {

    private int tagGorupId;
    private String tagGroupName;
    /**
     * Holds the id of another group, and is 0 when never set.
     */
    private int parentTagGorupId;
    private int examTypeId;
    /**
     * The sort order is only stored here, and this class does no sorting itself.
     */
    private int sortOrder;
    private String dateAdded;
    private String dateModified;

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDateModified() {
        return dateModified;
    }

    public int getExamTypeId() {
        return examTypeId;
    }

    public int getParentTagGorupId() {
        return parentTagGorupId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getTagGorupId() {
        return tagGorupId;
    }

    public String getTagGroupName() {
        return tagGroupName;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setExamTypeId(int examTypeId) {
        this.examTypeId = examTypeId;
    }

    public void setParentTagGorupId(int parentTagGorupId) {
        this.parentTagGorupId = parentTagGorupId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTagGorupId(int tagGorupId) {
        this.tagGorupId = tagGorupId;
    }

    public void setTagGroupName(String tagGroupName) {
        this.tagGroupName = tagGroupName;
    }
}
