/*
 * Result of validating a referral code, holding a message, an integer valid field and a map of
 * string details about the referred customer. AccountCommon.validateReferralCode returns it.
 */
package com.ixsano.modules.referral;

import java.util.Map;

public class ReferralValidationResponse {
    public String msg;
    public int valid;
    public Map<String, String> customer_referred_info;
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getValid() {
        return valid;
    }
    public void setValid(int valid) {
        this.valid = valid;
    }

    public Map<String, String> getCustomer_referred_info() {
        return customer_referred_info;
    }

    public void setCustomer_referred_info(Map<String, String> customer_referred_info) {
        this.customer_referred_info = customer_referred_info;
    }

}
