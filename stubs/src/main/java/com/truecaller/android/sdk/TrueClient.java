// Stand-in for the Truecaller client: there is no Truecaller app here, so it signs nobody in and
// every profile request fails with "app not installed".
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TrueClient {

    private final Context context;
    private final ITrueCallback callback;
    private String reqNonce;

    public TrueClient(Context context, ITrueCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setReqNonce(String reqNonce) {
        this.reqNonce = reqNonce;
    }

    public String getReqNonce() {
        return reqNonce;
    }

    public void getTruecallerUserProfile(Activity activity) {
        if (callback != null) {
            callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_APP_NOT_INSTALLED));
        }
    }

    /** No request of this client ever goes out, so no result is its own. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
