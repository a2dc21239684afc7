/*
 * Response container whose downloadLinks map nests CAPdfData under two string keys, alongside an
 * error code and a response message. PlusDasboardCommon saves and restores a map of exactly this
 * shape.
 */
package com.ixsano.premium;

import java.util.Map;

public class CAPdfResponseModelData {
    /**
     * Stored and returned as the same map object, not a copy.
     */
    private Map<String, Map<String, CAPdfData>> downloadLinks;
    private String errorCode;
    private String responseMessage;

    public Map<String, Map<String, CAPdfData>> getDownloadLinks() {
        return downloadLinks;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setDownloadLinks(Map<String, Map<String, CAPdfData>> downloadLinks) {
        this.downloadLinks = downloadLinks;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
