/*
 * Tag group entry: string id, name, zip URL, sort order and qc id, integer totals and attempted
 * counts, and a downloaded flag. Field names with underscores match the JSON keys that Gson fills
 * by field name when PracticeTabJsonSingletonInstance parses the metadata.
 */
package com.ixsano.modules.practice.model;

public class PracticeTabTagDataModel
{

    private String tag_group_id;
    private String name;
    private String zip_url;
    /**
     * Kept as text, so a numeric ordering needs parsing first; as strings, "10" sorts before "9".
     */
    private String sort_order;
    private String qc_id;
    private int total_q;
    /**
     * No JSON key matches this field name, so after parsing it stays 0 until the setter is called.
     */
    private int attemptedQuestion;

    /**
     * Starts false; only the setter or a JSON key of the same name changes it.
     */
    private boolean isDownloaded = false;

    public String getSortOrder() {
        return sort_order;
    }

    public String getTagGroupId() { return tag_group_id;  }

    public String getName() { return  name; }

    public String getQc_id() {
        return qc_id;
    }

    public String getZipUrl() {
        return zip_url;
    }

    public int getAttemptedQuestion() {
        return attemptedQuestion;
    }

    public int getTotalQ() { return total_q; }

    public void setSortOrder(String sortOrder)
    {
        this.sort_order = sortOrder;
    }

    public void setTagGroupId(String tagGroupId) { this.tag_group_id = tagGroupId;  }

    public void setName(String name) {
        this.name = name;
    }

    public void setQc_id(String qcId) {
        this.qc_id = qcId;
    }

    public void setZipUrl(String zipUrl) {
        this.zip_url = zipUrl;
    }

    public void setAttemptedQuestion(int attemptedQuestion) {
        this.attemptedQuestion = attemptedQuestion;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setTotalQ(int totalQ) { this.total_q = totalQ; }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
}
