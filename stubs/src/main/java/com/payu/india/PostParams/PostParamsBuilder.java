// Stand-in helper for the PayU post-params classes: builds an x-www-form-urlencoded body.
package com.payu.india.PostParams;

import com.payu.india.Model.PostData;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

final class PostParamsBuilder {

    private PostParamsBuilder() {
    }

    /** Code 0 with the body when every required field is set; else code 5 naming the first missing one. */
    static PostData build(LinkedHashMap<String, String> fields, String... required) {
        PostData postData = new PostData();
        for (String name : required) {
            String v = fields.get(name);
            if (v == null || v.trim().isEmpty()) {
                postData.setCode(5);
                postData.setStatus("ERROR");
                postData.setResult("Mandatory param " + name + " is missing");
                return postData;
            }
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (Exception ex) {
            postData.setCode(5);
            postData.setStatus("ERROR");
            postData.setResult(ex.getMessage());
            return postData;
        }
        postData.setCode(0);
        postData.setStatus("SUCCESS");
        postData.setResult(body.toString());
        return postData;
    }
}
