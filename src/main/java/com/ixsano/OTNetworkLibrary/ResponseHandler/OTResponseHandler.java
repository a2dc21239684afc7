/*
 * Receives the outcome of a Retrofit call: the raw Response, or the failure's Throwable.
 */
package com.ixsano.OTNetworkLibrary.ResponseHandler;

import retrofit2.Response;

public interface OTResponseHandler {

    void onSuccess(Response response);
    void onFailure(Throwable t);

}
