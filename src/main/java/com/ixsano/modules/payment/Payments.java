/*
 * Gson target for the default payments JSON asset. It holds a two-level map of payment types,
 * keyed by string at each level, plus an expiry string. The LinkedHashMaps keep the order in which
 * the JSON listed the entries.
 */
package com.ixsano.modules.payment;

import java.util.LinkedHashMap;

public class Payments {

    /**
     * Gson matches the field name, so the JSON key must be "paymentListData" even though the
     * accessors say PaymentList.
     */
    private LinkedHashMap<String, LinkedHashMap<String, PaymentsType>> paymentListData;

    private String expiry;

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public LinkedHashMap<String, LinkedHashMap<String, PaymentsType>> getPaymentList() {
        return paymentListData;
    }

    public void setPaymentList(LinkedHashMap<String, LinkedHashMap<String, PaymentsType>> paymentListData) {
        this.paymentListData = paymentListData;
    }

}
