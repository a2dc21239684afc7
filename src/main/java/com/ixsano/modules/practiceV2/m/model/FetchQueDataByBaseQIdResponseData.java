/*
 * Read-only response holder with an error code, an error message and a list of question details.
 * No constructor or setter assigns them, so the list stays null unless written directly.
 */
package com.ixsano.modules.practiceV2.m.model;

import java.util.List;

public class FetchQueDataByBaseQIdResponseData {

    private String errorCode;
    private String errorMessage;
    private List<FetchedQuestionInfo> questionDetail = null;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<FetchedQuestionInfo> getQuestionDetail() {
        return questionDetail;
    }

}
