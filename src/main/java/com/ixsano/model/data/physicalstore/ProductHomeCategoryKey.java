/*
 * Groups a language, result type, API version, exam id, category id and last-modified string. The
 * numeric fields are boxed Integers, so any field never set reads as null rather than zero.
 */
package com.ixsano.model.data.physicalstore;

public class ProductHomeCategoryKey
{
    private Integer language;
    private Integer resultType;
    private Integer apiVersion;
    private String examId;
    private Integer categoryId;
    private String lastModified;

    public Integer getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId)
    {
        this.categoryId = categoryId;
    }

    /**
     * lastModified can be set here, but no getter for it is declared in this class.
     */
    public void setLastModified(String lastModified)
    {
        this.lastModified = lastModified;
    }

    /**
     * The exam id is kept as a String, while the other ids are Integer.
     */
    public void setExamId(String examId)
    {
        this.examId = examId;
    }

    public Integer getApiVersion()
    {
        return apiVersion;
    }

    public void setApiVersion(Integer apiVersion)
    {
        this.apiVersion = apiVersion;
    }

    public String getExamId()
    {
        return this.examId;
    }

    public Integer getResultType()
    {
        return resultType;
    }

    public void setResultType(Integer resultType)
    {
        this.resultType = resultType;
    }

    public Integer getLanguage()
    {
        return this.language;
    }

    public void setLanguage(Integer language)
    {
        this.language = language;
    }
}
