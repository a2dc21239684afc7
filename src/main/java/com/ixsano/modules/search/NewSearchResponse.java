/*
 * Carries one search response as a plain mutable bean: each field has a matching getter and
 * setter, nothing is validated, and every field reads as null until its setter is called.
 */
package com.ixsano.modules.search;

import java.util.LinkedHashMap;
import java.util.List;

public class NewSearchResponse {

    private String errorCode;
    /**
     * A LinkedHashMap, so iterating the suggestions gives keys back in the order they were put.
     */
    private LinkedHashMap<String, Object> newsuggestions;
    private String responseCode;
    private String responseMessage;
    /**
     * Boxed Integer, so an unset count reads as null rather than 0.
     */
    private Integer totalResults;
    /**
     * Starts null, so callers of getCategory must handle null as well as an empty list.
     */
    private List<Integer> category = null;


    public List<Integer> getCategory() {
        return category;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public LinkedHashMap<String, Object> getNewsuggestions() {
        return newsuggestions;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public Integer getTotalResults() {
        return totalResults;
    }

    public void setCategory(List<Integer> category) {
        this.category = category;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setNewsuggestions(LinkedHashMap<String, Object> newsuggestions) {
        this.newsuggestions = newsuggestions;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setTotalResults(Integer totalResults) {
        this.totalResults = totalResults;
    }
}
