// Stand-in for the PayU payment post params: the form body posted to the payment page.
package com.payu.india.PostParams;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;

import java.util.LinkedHashMap;

public class PaymentPostParams {

    private final PaymentParams params;
    private final String paymentMode;

    public PaymentPostParams(PaymentParams params, String paymentMode) {
        this.params = params;
        this.paymentMode = paymentMode;
    }

    public PostData getPaymentPostParams() {
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        PaymentParams p = params != null ? params : new PaymentParams();
        fields.put("key", p.getKey());
        fields.put("txnid", p.getTxnId());
        fields.put("amount", p.getAmount());
        fields.put("productinfo", p.getProductInfo());
        fields.put("firstname", p.getFirstName());
        fields.put("email", p.getEmail());
        fields.put("phone", p.getPhone());
        fields.put("surl", p.getSurl());
        fields.put("furl", p.getFurl());
        fields.put("hash", p.getHash());
        fields.put("pg", paymentMode);
        if ("CC".equals(paymentMode)) {
            fields.put("ccnum", p.getCardNumber());
            fields.put("ccname", p.getNameOnCard());
            fields.put("ccexpmon", p.getExpiryMonth());
            fields.put("ccexpyr", p.getExpiryYear());
            fields.put("ccvv", p.getCvv());
            return PostParamsBuilder.build(fields, "key", "txnid", "amount", "hash", "pg", "ccnum", "ccexpmon", "ccexpyr");
        }
        fields.put("bankcode", p.getBankCode());
        if ("NB".equals(paymentMode)) {
            return PostParamsBuilder.build(fields, "key", "txnid", "amount", "hash", "pg", "bankcode");
        }
        return PostParamsBuilder.build(fields, "key", "txnid", "amount", "hash", "pg");
    }
}
