/*
 * Holds a benchmarking profile document: its id, version, modification date and attempts keyed by
 * string, reached through plain getters and setters.
 */
package com.ixsano.benchmarking;

import java.util.LinkedHashMap;

public class UserProfile {
    private String date_modified;
    /**
     * Exposed as getAttempts and setAttempts. LinkedHashMap keeps insertion order, and
     * TestAttemptedActivity uses the first key as the attempt key.
     */
    private LinkedHashMap<String, AttemptData> profiles;
    private String _id;
    private Integer doc_version;

    public LinkedHashMap<String, AttemptData> getAttempts() {
        return this.profiles;
    }

    public String getDate_modified() {
        return this.date_modified;
    }

    public Integer getDoc_version() {
        return this.doc_version;
    }

    public String get_id() {
        return this._id;
    }

    public void setAttempts(LinkedHashMap<String, AttemptData> profiles) {
        this.profiles = profiles;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public void setDoc_version(Integer doc_version) {
        this.doc_version = doc_version;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
