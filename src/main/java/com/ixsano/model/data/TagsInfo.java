/*
 * Plain holder for one tag record: each of the nine fields has a getter and setter that read or
 * write it directly, with no checks or defaults beyond Java's zero and null.
 */
package com.ixsano.model.data;

/**
 * One tag of the exam tag tree, with its place in the tree and the exam type it belongs to.
 */
public class TagsInfo {

    private int tagId;
    private String tagName;
    /**
     * Holds the tagId of another tag; this link is what places the tag in the tree.
     */
    private int parentTagId;
    /**
     * Kept as an int rather than a boolean, so nothing here limits it to 0 or 1; the same holds
     * for taggable.
     */
    private int isActive;
    private String displayText;
    private int taggable;
    private int examTypeId;
    /**
     * Only stored here; this class does no ordering itself.
     */
    private int sortOrder;
    private int tagGroupId;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getParentTagId() {
        return parentTagId;
    }

    public void setParentTagId(int parentTagId) {
        this.parentTagId = parentTagId;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public int getTaggable() {
        return taggable;
    }

    public void setTaggable(int taggable) {
        this.taggable = taggable;
    }

    public int getExamTypeId() {
        return examTypeId;
    }

    public void setExamTypeId(int examTypeId) {
        this.examTypeId = examTypeId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getTagGroupId() {
        return tagGroupId;
    }

    public void setTagGroupId(int tagGroupId) {
        this.tagGroupId = tagGroupId;
    }
}
