/*
 * Plain data holder for a response whose payload maps string keys to booleans, alongside an error
 * code and a response message. Accessors pass references straight through without validation or
 * copying, and every field stays null until it is set.
 */
package com.ixsano.modules.mocktestplayer.data;

import java.util.Map;

public class MockTestAttemptsResponse
{
    private Map<String, Boolean> data;

    private String errorCode;

    private String responseMessage;

    public Map<String, Boolean> getData ()
    {
        return data;
    }

    public String getErrorCode ()
    {
        return errorCode;
    }

    public String getResponseMessage ()
    {
        return responseMessage;
    }

    public void setData (Map<String, Boolean> data)
    {
        this.data = data;
    }

    public void setErrorCode (String errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setResponseMessage (String responseMessage)
    {
        this.responseMessage = responseMessage;
    }
}
