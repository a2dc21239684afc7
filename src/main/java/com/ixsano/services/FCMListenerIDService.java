/*
 * Runs when Firebase issues a new messaging token. It reads that token and the device's Android
 * ID, builds an encrypted payload from the app version, customer id and user token, and sends
 * everything to the server through the user API.
 */
package com.ixsano.services;

import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.common.SyncApiConstants;

public class FCMListenerIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        String deviceId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        DebugHandler.Log("FCMT" + deviceToken);

        int customerId = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
        // Any negative customer id is sent as -2. Zero and positive ids pass through unchanged.
        customerId = (customerId < 0) ? -2 : customerId;
        String encryptedPayload = SecurityHandler.publicEncryptApiPayload("app_version=11.1.0.6" +
                "&customer_id=" + customerId +
                "&token_id=" + AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
        OTUserAPI.sendFCMIDOnServer(customerId, deviceId, SyncApiConstants.ApiVersion, deviceToken, encryptedPayload);

    }

}
