/*
 * Background thread that fetches the user profile for one mock test only when the device is
 * connected and the local benchmarking database has no profile with attempts for that test in the
 * language derived from the product id; otherwise it does nothing.
 */
package com.ixsano.benchmarking.Threads;

import android.content.Context;

import com.ixsano.api.SendToNewApi;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;

public class UserProfileThread extends Thread {
    private int mockTestId;
    private Context context;
    private int productId;
    public UserProfileThread(int mockTestId,Context context,int productId) {
        this.mockTestId = mockTestId;
        this.context = context;
        this.productId = productId;
    }

    @Override
    public void run() {
        super.run();
        if (NetworkCommon.IsConnected(this.context)) {
            int langId = ProductCommon.getLangIdByProductId(this.productId);
            BenchmarkingCommonDB commonDb = new BenchmarkingCommonDB(this.context);
            UserProfile userProfile = commonDb.getUserProfile(mockTestId, langId);
            // A missing profile, a null attempts list and an empty one all count as not yet
            // synced, so each triggers the network fetch below; the fetch result is not checked
            // here.
            if (userProfile == null || userProfile.getAttempts() == null || userProfile.getAttempts().size()==0) {
                SendToNewApi sendToNewApi = new SendToNewApi(this.context);
                int langIdByProductId = ProductCommon.getLangIdByProductId(this.productId);
                sendToNewApi.getUserProfile(mockTestId,langIdByProductId);
            }
        }
    }
}
