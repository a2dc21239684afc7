/*
 * Serializable holder for a payment order reply: gateway id, id, order id, status, status id and a
 * nested set of payment links. The getters and setters store and return values without checks, so
 * any field may be null until it is set. ResponseData carries one of these as juspay_order_info.
 */
package com.ixsano.sync;

import java.io.Serializable;

public class JusPayResponse implements Serializable
{
    private String gateway_id;
    private String id;
    private String order_id;
    /**
     * Named in camelCase, unlike the snake_case fields beside it.
     */
    private PaymentLinks paymentLinks;
    private String status;
    private String status_id;

    /**
     * Accessor names keep the underscores of the fields they read and write.
     */
    public String getGateway_id() {
        return gateway_id;
    }

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public PaymentLinks getPaymentLinks() {
        return paymentLinks;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setGateway_id(String gateway_id) {
        this.gateway_id = gateway_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPaymentLinks(PaymentLinks paymentLinks) {
        this.paymentLinks = paymentLinks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing JusPayResponse. It holds
     * three link strings with plain accessors.
     */
    public class PaymentLinks
    {
        private String iframe;
        private String mobile;
        private String web;

        public String getIframe() {
            return iframe;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWeb() {
            return web;
        }

        public void setIframe(String iframe) {
            this.iframe = iframe;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setWeb(String web) {
            this.web = web;
        }
    }


}
