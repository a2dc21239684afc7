/*
 * Builds one shared Retrofit stack in static fields. The constructor stores a context; setupAPI
 * then creates a 10 MB disk cache, an OkHttp client with interceptors and timeouts, a lenient Gson
 * converter, and the read and write service proxies. The other API classes call through the static
 * read and write fields, so the constructor and setupAPI must both run before any request.
 */
package com.ixsano.OTNetworkLibrary.API;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.ixsano.OTNetworkLibrary.Interceptors.CacheResponseInterceptor;
import com.ixsano.OTNetworkLibrary.Interceptors.NetworkCheckInterceptor;
import com.ixsano.OTNetworkLibrary.Interfaces.Read;
import com.ixsano.OTNetworkLibrary.Interfaces.Write;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import observer.ChapterQuestionCountObserver;

public class OTMainAPI {
    public static Cache cache;
    private static File cacheDirectory;
    public static Context context;
    public static ConnectivityManager connectivityManager;
    private static final long CONNECT_TIMEOUT_MILLIS = 20;
    private static final long WRITE_TIMEOUT_MILLIS = 20;
    private static final long READ_TIMEOUT_MILLIS = 20;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes is the most disk space OkHttp's cache may use.
     */
    private static final long maxSize = 10L * 1024 * 1024; // 10 MB of cache
    private static Gson gson;
    public static OkHttpClient client;
    public static OkHttpClient.Builder okHttpBuilder;
    public static Retrofit.Builder retrofitBuilder;
    public static Retrofit retrofit;
    public static final String http = "http://";
    public static final String https = "https://";
    public static final String slash = "/";
    public static final String colon = ":";

    public static Read read;
    public static Write write;

    public OTMainAPI(Context applicationContext) {
        context = applicationContext;
    }

    /**
     * Creates the cache lazily on the first call and returns the same instance afterwards; context
     * must already be set.
     */
    public static Cache getCache() {
        if (cache == null) {
            cache = new Cache(getCacheDirectory(), maxSize);
        }
        return cache;
    }

    private static File getCacheDirectory() {
        // The cast requires the application object to be an IxsaNoApp, or it throws
        // ClassCastException.
        IxsaNoApp ixsaNoApp = (IxsaNoApp) context.getApplicationContext();

        if (cacheDirectory == null) {
            cacheDirectory = new File(ixsaNoApp.getCacheDir() , "cache");
        }
        return cacheDirectory;
    }

    public static void setupAPI() {
        new ChapterQuestionCountObserver().count = 4;
        getCache();
        connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.cache(cache);


        // Application interceptors run in the order they are added, so the network check sees each
        // request before CustomInterceptor.
        NetworkCheckInterceptor networkCheckInterceptor = new NetworkCheckInterceptor(connectivityManager);
        okHttpBuilder.addInterceptor(networkCheckInterceptor);
        okHttpBuilder.addInterceptor(new CustomInterceptor());

        // Network interceptors run only when a request actually goes to the network, not for
        // responses served from the cache.
        okHttpBuilder.addNetworkInterceptor(new CacheResponseInterceptor());
        // The constants are applied with TimeUnit.SECONDS, so each timeout is 20 seconds.
        okHttpBuilder.connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(WRITE_TIMEOUT_MILLIS, TimeUnit.SECONDS);
        client = okHttpBuilder.build();

        GsonBuilder gsonBuilder = new GsonBuilder();
         gsonBuilder.setLenient();
        gson = gsonBuilder.create();
        retrofitBuilder = new Retrofit.Builder();
        retrofit = retrofitBuilder
                .baseUrl(http + AppConstants.getMainHost()+slash)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        read = retrofit.create(Read.class);
        write = retrofit.create(Write.class);
    }
}
