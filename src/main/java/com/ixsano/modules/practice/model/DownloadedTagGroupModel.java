/*
 * Mutable pair of a tag group id and a qc id, with plain getters and setters and no validation or
 * logic.
 */
package com.ixsano.modules.practice.model;

public class DownloadedTagGroupModel {

    private int tagGroupId;
    private int qcId;

    public DownloadedTagGroupModel(int tagGroupId, int qcId) {
        this.tagGroupId = tagGroupId;
        this.qcId = qcId;
    }

    public int getQcId() {
        return qcId;
    }

    public int getTagGroupId() {
        return tagGroupId;
    }

    public void setQcId(int qcId) {
        this.qcId = qcId;
    }

    public void setTagGroupId(int tagGroupId) {
        this.tagGroupId = tagGroupId;
    }
}
