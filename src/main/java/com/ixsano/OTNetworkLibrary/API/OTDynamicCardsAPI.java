/*
 * Sends a request to a caller-supplied URL for dynamic rows and returns the JSON reply as a raw
 * Response. A POST goes through OTMainAPI.write with an encrypted payload of account and build
 * fields plus the caller's data. Any other method is sent as a GET through OTMainAPI.read.
 */
package com.ixsano.OTNetworkLibrary.API;

import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.common.SyncApiConstants;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class OTDynamicCardsAPI {
    /*
        Common method for getting /refereshing data on dynamic rows
        Use method name to determine whether request is GET or POST
     */
    public static Response getOrRefereshRows(String url, String method, String data) {
        int customerId = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
        // Any negative customer id is sent as -2. For example, -1 becomes -2, while 0 and positive
        // ids pass through unchanged.
        if (customerId < 0) {
            customerId = -2;
        }

        String tokenId = AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext());
        String appVersion = "16.5.6";
        String buildVersion = 791 + "";

        String params = "app_version=" + appVersion + "&" + "customer_id" + "=" + customerId + "&" + "token_id" +
                "=" + tokenId + "&" + "build_version" + "=" + buildVersion;

        // The plain key=value string is never sent as is. Only its encrypted form from
        // SecurityHandler goes out, and only on the POST path.
        String safe_parms = SecurityHandler.publicEncryptApiPayload(params);


        Call<JsonObject> call = null;
        // The comparison ignores case, so "post" also selects POST. A null method throws here
        // before any request exists.
        if (method.equalsIgnoreCase("POST")) {
            call = OTMainAPI.write.getDataOnDynamicUrlCall(url, "android_app", SyncApiConstants.ApiVersion, safe_parms, data);
        } else {

            String cacheControl = null;
            // When CacheConstants.SyncCart is null, no max-age value is built and cacheControl
            // stays null.
            if (CacheConstants.SyncCart != null) {
                cacheControl = "max-age=" + CacheConstants.SyncCart;
            }
            call = OTMainAPI.read.getDataOnDynamicUrlCall(cacheControl, url);
        }
        Response<JsonObject> response = null;
        try {
            response = call.execute();
        } catch (Exception e) {
        }

        return response;
    }
}
