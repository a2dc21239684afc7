/*
 * Generic reply shape with an error code and messages, optional marker data and a list of bookmark
 * integers, all held in public fields.
 */
package com.ixsano.model.data;

import com.ixsano.modules.practiceV2.m.model.SaveMarkerModel;

import java.util.List;

public class CommonResponse
{
    public String errorCode;
    public String errorMessage;
    public String responseMessage;
    public List<SaveMarkerModel> userMarkerData;
    public List<Integer> bookmarks;
}
