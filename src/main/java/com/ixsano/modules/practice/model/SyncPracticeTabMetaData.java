/*
 * Holds an exam type id, a fixed namespace and a metadata string; only the exam type id has a
 * setter.
 */
package com.ixsano.modules.practice.model;

public class SyncPracticeTabMetaData
{
    private String namespace = "exam_practice_meta_data";
    private String examTypeId;
    private String metaData;

    public String getExamTypeId()
    {
        return examTypeId;
    }

    public String getMetaData()
    {
        return metaData;
    }

    public void setExamTypeId(String examTypeId)
    {
        this.examTypeId = examTypeId;
    }
}
