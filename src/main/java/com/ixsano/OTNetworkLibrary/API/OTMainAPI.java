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

import httpclient.HttpClient;
import httpclient.ResponseCache;

import httputil.HttpUtil;

import jsonsupport.GsonConfigBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import observer.ChapterQuestionCountObserver;

public class OTMainAPI {
    public static ResponseCache cache;
    private static File cacheDirectory;
    public static Context context;
    public static ConnectivityManager connectivityManager;
    private static final long CONNECT_TIMEOUT_MILLIS = 20;
    private static final long WRITE_TIMEOUT_MILLIS = 20;
    private static final long READ_TIMEOUT_MILLIS = 20;
    private static final long maxSize = 10L * 1024 * 1024; // 10 MB of cache
    private static Gson gson;
    public static HttpClient client;
    public static HttpClient.Builder okHttpBuilder;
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

    public static ResponseCache getCache() {
        if (cache == null) {
            cache = new ResponseCache(getCacheDirectory(), maxSize);
        }
        return cache;
    }

    private static File getCacheDirectory() {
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
        okHttpBuilder = new HttpClient.Builder();
        okHttpBuilder.cache = cache;
        okHttpBuilder.internalCache = null;


        NetworkCheckInterceptor networkCheckInterceptor = new NetworkCheckInterceptor(connectivityManager);
        okHttpBuilder.interceptors.add(networkCheckInterceptor);
        okHttpBuilder.interceptors.add(new CustomInterceptor());

        okHttpBuilder.networkInterceptors.add(new CacheResponseInterceptor());
        okHttpBuilder.connectTimeout = HttpUtil.checkDuration("timeout", CONNECT_TIMEOUT_MILLIS, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout = HttpUtil.checkDuration("timeout", READ_TIMEOUT_MILLIS, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout = HttpUtil.checkDuration("timeout", WRITE_TIMEOUT_MILLIS, TimeUnit.SECONDS);
        client = new HttpClient(okHttpBuilder);

        GsonConfigBuilder gsonBuilder = new GsonConfigBuilder();
         gsonBuilder.lenient = true;
        gson = gsonBuilder.build();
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
