/*
 * Builds a Base64 payload holding the signed-in customer's id and token, a product id and a
 * payment function name, with account data read through the context passed to the constructor.
 */
package com.ixsano.modules.payment;

import android.content.Context;
import android.util.Base64;

import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCommon {

    Context context = null;

    public PaymentCommon(Context ctx) {
        context = ctx;
    }

    /**
     * Encodes required payment parameters to base64
     */
    public String PaymentJson(int productId, String paymentFunction){
        String tokenId = AccountCommon.GetUserToken(context);
        int customerId = AccountCommon.GetCustomerId(context);

        JSONObject jObj = new JSONObject();

        // A failed put is only printed, so the payload may lack some fields.
        try {
            jObj.put("customer_id", customerId);
            jObj.put("token_id", tokenId);
            jObj.put("product_id", productId);
            jObj.put("payment_function", paymentFunction);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Flag 0 is Base64.DEFAULT, which pads the output and breaks lines every 76 characters;
        // the JSON bytes use the platform default charset.
        String base64Json  = Base64.encodeToString(jObj.toString().getBytes(), 0);
        // the token is kept out of the log
        DebugHandler.Log("Payment json for product id:" + productId + " function:" + paymentFunction);
        return base64Json;
    }
}
