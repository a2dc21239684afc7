/*
 * Search reply holder: suggestion strings, response code and message, error code, and lists of
 * matching products and notifications.
 */
package com.ixsano.sync;

import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.sync.mocktests.ProductData;

import java.util.List;

public class SearchResponseData
{
    public List<String> suggestions;

    public String responseMessage;

    public String errorCode;

    public String responseCode;

    public  List<ProductData> product;

    public  List<GcmNotification> notification;
}
