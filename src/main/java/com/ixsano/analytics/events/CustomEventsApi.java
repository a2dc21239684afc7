/*
 * Posts one batch of custom events to the events dump endpoint as Gson JSON, with the source
 * "android_app". When the new API version is not positive, it logs that and sends nothing. Every
 * exception is caught here, including that one, so callers cannot learn whether a batch arrived.
 */
package com.ixsano.analytics.events;

import com.google.gson.Gson;
import com.ixsano.OTNetworkLibrary.API.OTMiscAPI;
import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.UpdateSyncLogConstants;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncManagerCommon;

import java.util.List;

import retrofit2.Response;

public class CustomEventsApi {

    public static void eventApi(List<CustomEventData> customEvents) {

        try {

            // The list is serialized first, before the version check, so changes the caller makes
            // to it later do not affect this call.
            String eventsJson = new Gson().toJson(customEvents);

            if (SyncApiConstants.NewApiVersion <= 0) {
                SyncManagerCommon syncManagerCommon = new SyncManagerCommon();
                syncManagerCommon.UpdateSyncLog(UpdateSyncLogConstants.INVALID_API_VERSION);
                throw new OTException("Invalid api version");
            }

            int customerId = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());

            String appSource = "android_app";
            Response response = OTMiscAPI.dumpEventsApi(appSource, eventsJson);

            if (null != response) {
                response.body().toString();
            }


        } catch (Exception e) {

        }
    }
}
