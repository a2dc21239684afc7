package com.ixsano.analytics.api;

import android.content.Context;

import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.api.OTException;
import com.ixsano.config.constants.UpdateSyncLogConstants;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncManagerCommon;

import retrofit2.Response;

/**
 * Sends the user's activity data as a JSON string, with customer id and token in an encrypted
 * payload.
 */
public class DumpApi {

    public SyncManagerCommon smc;
    public Context context;

    public DumpApi(Context context) {
        this.context = context;
        smc = new SyncManagerCommon(context);
    }

    public void dumpActivityUserData(String dataForProfileCard) throws OTException {
        try {

            // A version of 0 or below is logged and aborts the send; the throw lands in the catch
            // below, so the method just returns.
            if (SyncApiConstants.NewApiVersion <= 0) {
                smc.UpdateSyncLog(UpdateSyncLogConstants.INVALID_API_VERSION);
                throw new OTException("Invalid api version");
            }

            int customerId = AccountCommon.GetCustomerId(context);
            // Any negative id is sent as -2.
            if (customerId < 0)
                customerId = -2;

            if (null == dataForProfileCard) {
                throw new OTException("Null DataForProfileCards to send");
            }

            String encKey = AccountCommon.GetUserToken(context);
            String payLoadFetch = "customer_id=" + customerId + "&token_id="+encKey;
            // The id and token travel only inside this encrypted string, e.g.
            // "customer_id=-2&token_id=<token>".
            String encryptedPayload = SecurityHandler.publicEncryptApiPayload(payLoadFetch);
            Response response = OTUserAPI.dumpActivityUserData("android_app", SyncApiConstants.ApiVersion, dataForProfileCard, encryptedPayload);
            if (null != response) {
                response.body().toString();
            }

        } catch(Exception e) {

        }
    }
}
