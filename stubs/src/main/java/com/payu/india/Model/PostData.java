// Stand-in for the PayU post data result: code 0 with the body, or an error code with a message.
package com.payu.india.Model;

public class PostData {

    private int code;
    private String result;
    private String status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
