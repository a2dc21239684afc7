// Stand-in for a Paytm order: the request parameters of one transaction.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap != null ? new HashMap<>(requestParamMap) : new HashMap<String, String>();
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
