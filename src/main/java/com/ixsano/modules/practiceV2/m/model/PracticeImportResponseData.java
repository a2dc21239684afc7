/*
 * Import response: a list of integer bookmarks plus an error code and a response message, exposed
 * through getters only.
 */
package com.ixsano.modules.practiceV2.m.model;

import java.util.List;

public class PracticeImportResponseData {
    private List<Integer> bookmarks;
    private String errorCode;
    private String responseMessage;

    public List<Integer> getBookmarks() {
        return bookmarks;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
