/*
 * Key object for a package list of one upcoming exam in one language. It starts at id 0, language
 * 0 and the namespace "package", and then takes the ids through setters.
 */
package com.ixsano.model.data.upcoming;

public class CDNProductPackagesListForUpcoming {
    private int upcomingId;
    private int languageId;
    private String namespace;

    /**
     * Only the two ids can be changed later; no setter exists for namespace, so it stays
     * "package".
     */
    public CDNProductPackagesListForUpcoming() {
        this.upcomingId = 0;
        this.languageId = 0;
        this.namespace = "package";
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * Reads upcomingId, even though the getter's name differs from the setter setUpcomingId.
     */
    public int getUpcomingExamId() {
        return upcomingId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setUpcomingId(int upcomingId) {
        this.upcomingId = upcomingId;
    }

}
