/*
 * Inspects each HTTP exchange in an OkHttp interceptor chain: the request is forwarded unchanged,
 * and a 401 reply sets the session-expired flag through SessionExpiredUtils before the same
 * response is handed back to the caller.
 */
package com.ixsano.OTNetworkLibrary.API;

import com.ixsano.utils.SessionExpiredUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.http.RealInterceptorChain;

public class CustomInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = ((RealInterceptorChain)chain).request();
        Response response = ((RealInterceptorChain) chain).proceed(request);
        // An unauthorized response means the user's session is no longer valid
        if(response.code()==401)
        {
            SessionExpiredUtils sessionExpiredUtils = new SessionExpiredUtils();
            sessionExpiredUtils.setSessionExpired(true);

        }

        return response;
    }
}
