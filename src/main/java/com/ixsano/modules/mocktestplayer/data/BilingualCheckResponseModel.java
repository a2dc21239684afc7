/*
 * Plain data holder for a response carrying a map from string keys to integers, plus an error code
 * and a response message. Getters return and setters store the references as given, with no checks
 * or copies, so a caller that edits the returned map edits this object's map.
 */
package com.ixsano.modules.mocktestplayer.data;

import java.util.Map;

public class BilingualCheckResponseModel
{
    private Map<String, Integer> multilingualMocktestData;

    private String errorCode;

    private String responseMessage;

    public String getErrorCode ()
    {
        return errorCode;
    }

    public Map<String, Integer> getMultilingualMocktestData ()
    {
        return multilingualMocktestData;
    }

    public String getResponseMessage ()
    {
        return responseMessage;
    }

    public void setErrorCode (String errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setMultilingualMocktestData (Map<String, Integer> multilingualMocktestData)
    {
        this.multilingualMocktestData = multilingualMocktestData;
    }

    public void setResponseMessage (String responseMessage)
    {
        this.responseMessage = responseMessage;
    }
}
