// Stand-in for the PayU merchant web service post params: the form body of the request.
package com.payu.india.PostParams;

import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PostData;

import java.util.LinkedHashMap;

public class MerchantWebServicePostParams {

    private final MerchantWebService merchantWebService;

    public MerchantWebServicePostParams(MerchantWebService merchantWebService) {
        this.merchantWebService = merchantWebService;
    }

    public PostData getMerchantWebServicePostParams() {
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        fields.put("key", merchantWebService.getKey());
        fields.put("command", merchantWebService.getCommand());
        fields.put("var1", merchantWebService.getVar1());
        fields.put("hash", merchantWebService.getHash());
        return PostParamsBuilder.build(fields, "key", "command", "hash");
    }
}
