/*
 * Response holder for a map of string keys to boolean flags, kept in insertion order by
 * LinkedHashMap, plus an error code and a response message.
 */
package com.ixsano.modules.referral;

import java.util.LinkedHashMap;

public class ContactListResponse {

    public LinkedHashMap<String, Boolean> content;
    public String errorCode;
    public String responseMessage;

    public LinkedHashMap<String, Boolean> getContent() {
        return content;
    }

    public void setContent(LinkedHashMap<String, Boolean> content) {
        this.content = content;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
