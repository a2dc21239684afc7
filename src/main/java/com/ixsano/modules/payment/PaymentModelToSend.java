/*
 * Carries the details of one payment result: the transaction id, the gateway's response, the
 * method, status, product, customer and app version. It is plain getters and setters with no
 * checks. The snake_case field names are what Gson would use as JSON keys if the object is
 * serialized that way. Only booking_media has a default; the strings start null and customer_id
 * starts at 0.
 */
package com.ixsano.modules.payment;

public class PaymentModelToSend {
    private String txn_id;
    private String payment_response;
    private String payment_method;
    private String payment_status;
    private String product_id;
    private int customer_id;
    private String app_version;
    private String app_version_code;
    /**
     * Stays "android-app" unless setBooking_media replaces it.
     */
    private String booking_media = "android-app";

    public String getApp_version() {
        return app_version;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public String getBooking_media() {
        return booking_media;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getPayment_response() {
        return payment_response;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getTxn_id() {
        return txn_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public void setBooking_media(String booking_media) {
        this.booking_media = booking_media;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public void setPayment_response(String payment_response) {
        this.payment_response = payment_response;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTxn_id(String txn_id) {
        this.txn_id = txn_id;
    }
}
