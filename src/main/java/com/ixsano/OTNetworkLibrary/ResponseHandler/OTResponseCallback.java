/*
 * Adapts Retrofit's Callback to an OTResponseHandler: a network failure goes to onFailure, and any
 * HTTP response reaches onSuccess.
 */
package com.ixsano.OTNetworkLibrary.ResponseHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTResponseCallback implements Callback {

    private OTResponseHandler otResponseHandler;

    public OTResponseCallback( OTResponseHandler otResponseHandler) {
        this.otResponseHandler = otResponseHandler;

    }

    @Override
    public void onFailure(Call call, Throwable t) {
        otResponseHandler.onFailure(t);
    }

    @Override
    public void onResponse(Call call, Response response) {
            // Error statuses such as 404 also arrive here, so the handler has to check the
            // Response itself.
            otResponseHandler.onSuccess(response);
    }
}
