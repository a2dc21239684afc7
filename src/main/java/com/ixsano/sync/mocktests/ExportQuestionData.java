/*
 * Response data for a question export.
 */
package com.ixsano.sync.mocktests;

import com.ixsano.sync.ResponseData;

public class ExportQuestionData extends ResponseData {

    /**
     * Copies only message and result from the given response, so passing null throws a
     * NullPointerException.
     */
    public ExportQuestionData(ResponseData responseData) {
        this.message = responseData.message;
        this.result = responseData.result;
    }
    public ExportQuestionData(int result, String message) {
        this.message = message;
        this.result = result;
    }
}
