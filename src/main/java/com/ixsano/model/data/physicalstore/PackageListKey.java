/*
 * Serializable key made of an exam id, an upcoming id, a package type, a language id and a
 * namespace string. The namespace starts from a fixed default until it is replaced.
 */
package com.ixsano.model.data.physicalstore;

import java.io.Serializable;

public class PackageListKey implements Serializable
{
    private int examId;
    private int upcomingId;
    private String packageType;

    public int languageId;

    /**
     * getUpcomingExamId and getUpcomingId both read the one upcomingId field, and both setters
     * write it, so the two pairs are interchangeable.
     */
    public int getUpcomingExamId() {
        return upcomingId;
    }

    public void setUpcomingExamId(int upcomingId) {
        this.upcomingId = upcomingId;

    }
    public int getExamId()
    {
        return examId;
    }

    public void setExamId(int examId)
    {
        this.examId = examId;
    }

    public String getPackageType()
    {
        return packageType;
    }

    public void setPackageType(String packageType)
    {
        this.packageType = packageType;
    }


    public void setUpcomingId(int upcomingId)
    {
        this.upcomingId = upcomingId;
    }
    public int getUpcomingId()
    {
        return upcomingId;
    }

    /**
     * Every new key starts with this namespace until setNamespace replaces it.
     */
    public String namespace = "pkg_upcmg_product_data_list";

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
    public int getLanguageId()
    {
        return languageId;
    }

    public void setLanguageId(int language)
    {
        this.languageId = language;
    }
}
