/*
 * Uploads two kinds of analytics dumps to the backend: the activity profile-card JSON and the
 * question bank usage JSON. Each method first refuses to run when the new API version is not
 * positive, and logs that case through the shared SyncManagerCommon. It then builds a
 * "customer_id=...&token_id=..." string from the stored account, encrypts it with SecurityHandler
 * and sends it with the data. Every exception raised inside either method is caught and discarded,
 * including the OTExceptions its own checks throw, so a caller learns nothing about the outcome.
 */
package com.ixsano.analytics.api;

import android.content.Context;

import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.sync.common.SyncFunctions;
import com.ixsano.api.OTException;
import com.ixsano.config.constants.UpdateSyncLogConstants;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncManagerCommon;

import retrofit2.Response;

public class DumpApi {

    /**
     * Created in the constructor and used only to write the invalid-version entry to the sync log.
     */
    public SyncManagerCommon smc;
    public Context context;

    public DumpApi(Context context) {
        this.context = context;
        smc = new SyncManagerCommon(context);
    }

    /**
     * Sends the given profile-card JSON unchanged; the customer id and token travel only inside
     * the encrypted payload.
     */
    public void dumpActivityUserData(String dataForProfileCard) throws OTException {
        try {

            if (SyncApiConstants.NewApiVersion <= 0) {
                smc.UpdateSyncLog(UpdateSyncLogConstants.INVALID_API_VERSION);
                throw new OTException("Invalid api version");
            }

            // Any negative id from the account store is sent as -2, so -1 becomes -2; zero and
            // positive ids pass unchanged.
            int customerId = AccountCommon.GetCustomerId(context);
            if (customerId < 0)
                customerId = -2;

            if (null == dataForProfileCard) {
                throw new OTException("Null DataForProfileCards to send");
            }

            String encKey = AccountCommon.GetUserToken(context);
            String payLoadFetch = "customer_id=" + customerId + "&token_id="+encKey;
            String encryptedPayload = SecurityHandler.publicEncryptApiPayload(payLoadFetch);
            Response response = OTUserAPI.dumpActivityUserData("android_app", SyncApiConstants.ApiVersion, dataForProfileCard, encryptedPayload);
            if (null != response) {
                response.body().toString();
            }

        } catch(Exception e) {

        }
    }

    /**
     * Sends the question bank usage JSON to the analysis service, signed with the encrypted
     * customer id and token. Failures are dropped like the activity dump's.
     */
    public void dumpQuestionBankData(String qbUserData) throws OTException {
        try {
            if (SyncApiConstants.NewApiVersion <= 0) {
                smc.UpdateSyncLog(UpdateSyncLogConstants.INVALID_API_VERSION);
                throw new OTException("Invalid api version");
            }
            if (null == qbUserData) {
                throw new OTException("Null question bank data to send");
            }
            // Here the null check runs before any account lookup, unlike in the activity dump.
            int customerId = AccountCommon.GetCustomerId(context);
            if (customerId < 0)
                customerId = -2;
            String payLoadFetch = "customer_id=" + customerId + "&token_id=" + AccountCommon.GetUserToken(context);
            String signature = SecurityHandler.publicEncryptApiPayload(payLoadFetch);
            // The endpoint is the write API base URL plus the question bank path; the response is
            // not read.
            String callUrl = AppConstants.getWriteJavaApiUrlNew() + SyncFunctions.QuestionBank;
            OTMainAPI.write.dumpQuestionBankData(callUrl, "android_app", SyncApiConstants.ApiVersion, qbUserData, signature).execute();
        } catch (Exception e) {

        }
    }
}
