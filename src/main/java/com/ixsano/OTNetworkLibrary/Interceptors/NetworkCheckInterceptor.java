/*
 * Fails each request early with an IOException reading "No Network" when the ConnectivityManager
 * reports no active network, or one not in the CONNECTED state; otherwise it forwards the request
 * unchanged.
 */
package com.ixsano.OTNetworkLibrary.Interceptors;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Purpose: Used to check connectivity before request
 */
public class NetworkCheckInterceptor implements Interceptor {
    private ConnectivityManager connectivityManager = null;

    public NetworkCheckInterceptor(ConnectivityManager connectivityManager){
        this.connectivityManager = connectivityManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The check runs on every request, and a null manager passed to the constructor makes this
        // call throw NullPointerException.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if(activeNetwork == null || activeNetwork.getState() != NetworkInfo.State.CONNECTED){

            throw new IOException("No Network");
        }

        Request request = chain.request();
        return chain.proceed(request);
    }
}
