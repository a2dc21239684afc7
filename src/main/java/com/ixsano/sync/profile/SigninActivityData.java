/*
 * Holds sign-in profile data in mostly public fields that callers read and write directly, while
 * the five premium fields at the end are private and reachable only through their getters and
 * setters. The referral code and referred-info map also have accessors even though their fields
 * stay public, so both paths touch the same value. No accessor copies anything: each getter
 * returns the stored reference and each setter replaces it.
 */
package com.ixsano.sync.profile;

import java.util.HashMap;
import java.util.Map;

public class SigninActivityData
{
    public String address;

    public String contact_num;

    public int result;

    public String token_id;

    public String email;

    public String city;

    public String name;

    public String qualification;

    public String registration_id;

    public String message;

    public String state;

    public String profile_image;

    /**
     * These boxed Integer fields and the maps below default to null, not zero or empty, so readers
     * must check before unboxing or iterating.
     */
    public Integer defaultExamId;

    public Integer defaultUpcomingExamId;

    public Map<Integer, String> subexamcategory;

    public Map<Integer, Boolean> notificationSetting;

    public Map<String, String> customer_referred_info;

    public String upcomingExams;

    public String preperationCategory;

    public String examcategory;

    public String dateofbirth;

    public String language;

    public HashMap<Integer,Integer> defaultUpcomingExamsMap;

    public String stateSubExams;

    public int customer_id;

    public String customer_referral_code;

    public int display_login_cta;

    public String getCustomer_referral_code() {
        return customer_referral_code;
    }

    /**
     * The setter is spelled with a lowercase c after set, and no setCustomer_referral_code exists,
     * so callers must use this exact name.
     */
    public void setcustomer_referral_code(String customer_referral_code) {
        this.customer_referral_code = customer_referral_code;
    }

    /**
     * Returns the same map instance, so changes made through it show up in this object.
     */
    public Map<String, String> getCustomer_referred_info() {
        return customer_referred_info;
    }

    public void setCustomer_referred_info(Map<String, String> customer_referred_info) {
        this.customer_referred_info = customer_referred_info;
    }

    // premium
    private String premium_account_expired;
    private String premium_account_started;
    /**
     * Premium status and the ads flag are Strings, so callers compare text rather than booleans.
     */
    private String is_premium_account;
    private String premium_account_type;
    private String disable_ads;

    public String getDisable_ads() {
        return disable_ads;
    }

    public void setDisable_ads(String disable_ads) {
        this.disable_ads = disable_ads;
    }

    public String getPremium_account_type() {
        return premium_account_type;
    }

    public void setPremium_account_type(String premium_account_type) {
        this.premium_account_type = premium_account_type;
    }

    public String getIs_premium_account() {
        return is_premium_account;
    }

    public void setIs_premium_account(String is_premium_account) {
        this.is_premium_account = is_premium_account;
    }

    public String getPremium_account_expired() {
        return premium_account_expired;
    }

    public void setPremium_account_expired(String premium_account_expired) {
        this.premium_account_expired = premium_account_expired;
    }

    public String getPremium_account_started() {
        return premium_account_started;
    }

    public void setPremium_account_started(String premium_account_started) {
        this.premium_account_started = premium_account_started;
    }
}
