/*
 * Serializable set of product-list query values: category, exam ids, featured and paid flags, sort
 * string and sort type, two language values, API version, sync tag, result type, algo, and a
 * filter map from names to string lists. The getters and setters work directly on the fields.
 * getFilter creates an empty map on first read. The copy constructor builds a separate key whose
 * filter lists can be changed without touching the source.
 */
package com.ixsano.model.data.physicalstore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductListFilterKey implements Serializable
{
    private int categoryId;
    private String examIds;
    private Boolean isFeatured;
    private Boolean isPaid;
    /**
     * Defaults to an empty string, so getSort returns "" rather than null until it is set.
     */
    private String sort = "";
    private int languageId;
    /**
     * language is separate from languageId, and the copy constructor fills each from the source's
     * matching value.
     */
    private int language;
    private int apiVersion;
    private String syncTag;
    private Integer resultType;
    private int sortType;
    public int getLanguageId()
    {
        return languageId;
    }

    public void setLanguageId(int language)
    {
        this.languageId = language;
    }

    /**
     * Ordered map from a filter name to its selected values; it stays null until getFilter or
     * setFilter is called.
     */
    private LinkedHashMap<String,List<String>> new_filters;

    public int getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getExamId() {
        return examIds;
    }

    private int algo;

    public int getAlgo() {
        return algo;
    }

    public void setAlgo(int algo) {
        this.algo = algo;
    }

    /**
     * Creates and stores an empty map when none is set, so callers always get a map they can add
     * to.
     */
    public LinkedHashMap<String,List<String>> getFilter()
    {
        if(new_filters==null)
        {
            new_filters = new LinkedHashMap<>();
        }
        return new_filters;
    }

    public void setFilter(LinkedHashMap<String,List<String>> new_filters) {
        this.new_filters = new_filters;
    }


    public void setExamId(String examIds) {
        this.examIds = examIds;
    }

    public Boolean getFeatured() {
        return isFeatured;
    }

    public void setFeatured(Boolean featured) {
        isFeatured = featured;
    }

    /**
     * Returns the boxed flag, which is null when it has never been set.
     */
    public Boolean ispaid() {
        return isPaid;
    }

    public void setIspaid(Boolean ispaid) {
        this.isPaid = ispaid;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public ProductListFilterKey()
    {

    }
    /**
     * Copies each value from NSfk field by field. resultType is not among the copied fields, so
     * the copy starts with it null.
     */
    public ProductListFilterKey(ProductListFilterKey NSfk)
    {
        categoryId = NSfk.getCategoryId();
        examIds = NSfk.getExamId();
        isPaid = NSfk.ispaid();
        sort = NSfk.getSort();
        languageId = NSfk.getLanguageId();
        // Taken from getLanguage, not getLanguageId, so the source's own language value is
        // carried over.
        language = NSfk.getLanguage();
        apiVersion = NSfk.getApiVersion();
        syncTag = NSfk.getSyncTag();
        sortType = NSfk.getSortType();
        isFeatured = NSfk.getFeatured();
        // Because getFilter never returns null, the null test always passes. Calling getFilter
        // here also gives the source an empty map if it had none.
        if(NSfk.getFilter()!=null && NSfk.getFilter().size()>0)
        {
            new_filters = new LinkedHashMap<>();
            for (Map.Entry<String, List<String> > entry : NSfk.getFilter().entrySet())
            {
                // Each value list is copied into a new ArrayList, so adding to or removing from
                // the copy's lists leaves the source's lists unchanged.
                new_filters.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
        else
        {
            // An empty source filter still gives the copy its own new map rather than sharing one.
            new_filters = new LinkedHashMap<>();
        }
        algo = NSfk.getAlgo();
    }

    public int getApiVersion()
    {
        return apiVersion;
    }

    public void setApiVersion(int apiVersion)
    {
        this.apiVersion = apiVersion;
    }

    public String getSyncTag()
    {
        return syncTag;
    }

    public void setSyncTag(String syncTag)
    {
        this.syncTag = syncTag;
    }

    public Integer getResultType()
    {
        return resultType;
    }

    public void setResultType(Integer resultType)
    {
        this.resultType = resultType;
    }

    public int getSortType()
    {
        return sortType;
    }

    public void setSortType(int sortType)
    {
        this.sortType = sortType;
    }

    public int getLanguage()
    {
        return language;
    }

    public void setLanguage(int language)
    {
        this.language = language;
    }
}
