/*
 * Plain holder for a report response's result code, message and result text as Strings, each null
 * until its setter is called.
 */
package com.ixsano.modules.mocktestplayer.data;

public class ReportData {

    private String resultCode;
    private String responseMessage;
    private String result;

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
