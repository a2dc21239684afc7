/*
 * Background thread that runs only when the device is connected: it asks SendToNewApi for the
 * profile of one mock test in one language, then sends the local broadcast action
 * "mock_test_profile_update" so receivers in this app can refresh; when offline it does nothing
 * and sends no broadcast.
 */
package com.ixsano.benchmarking.Threads;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixsano.api.SendToNewApi;
import com.ixsano.presenter.NetworkCommon;

public class MockTestProfileThread extends Thread {
    private int mockTestId;
    private Context context;
    private int langId;
    public MockTestProfileThread(int mockTestId,Context context,int langId) {
        this.mockTestId = mockTestId;
        this.langId = langId;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        if (NetworkCommon.IsConnected(this.context)) {
            SendToNewApi sendToNewApi = new SendToNewApi(this.context);
            sendToNewApi.getMockTestProfile(this.mockTestId, this.langId);
            // Sent after getMockTestProfile returns on this thread, so receivers hear of it
            // whatever that call stored.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("mock_test_profile_update"));
        }
    }
}
