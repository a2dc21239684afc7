/*
 * Holds a list of OcCustomer users, error and response texts, max_age and c_time numbers and an
 * expiry string.
 */
package com.ixsano.modules.revamp.notification;

import com.ixsano.sync.OcCustomer;

import java.util.List;

public class PurchaseHistoryResponse {
    public List<OcCustomer> users;
    public String errorCode;
    public String errorMessage;
    public String responseMessage;
    public long max_age;
    public long c_time;
    public String expiry;
}
