/*
 * Sets up process-wide state when the app starts: it publishes the application context through a
 * static getter, runs third-party and app startup code, reads the language type, builds a small
 * expiring cache and applies the stored night mode. Each step in onCreate has its own try block,
 * so a failure in one is reported or ignored and the later steps still run. The night mode flag is
 * kept in CommonDataWrapper; startNightModeStatus applies it and changeNightStatus flips it. The
 * static context is null until onCreate has run.
 */
package com.ixsano.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.TimeExpiringLruCache;

import startup.AppStartup;

public class IxsaNoApp extends MultiDexApplication {

    /**
     * Set from getApplicationContext in onCreate; getCustomAppContext returns null if it is called
     * before then.
     */
    private static Context context;
    private static Integer logNum;
    /**
     * Null until onCreate builds it with 25 and 120000 (1000*60*2) as constructor arguments.
     */
    public TimeExpiringLruCache<String,Object> CacheMap = null;
    private int langType = 0;

    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate, so langType still holds its initial 0 here; the language type read
        // later in onCreate is not applied to this base context. A MultiDex failure is reported
        // and startup goes on.
        super.attachBaseContext(LocaleHelper.onAttach(base,langType));
        try {
            MultiDex.install(base);
        } catch (Exception e) {
            DebugHandler.ReportException(base, e);
        }
    }

    /**
     * Flips the stored flag: when it is on, forces light mode and stores false, otherwise forces
     * dark mode and stores true, so the applied mode and the stored flag stay in step. Errors are
     * ignored.
     */
    public static void changeNightStatus()
    {
        try {
            if(CommonDataWrapper.getInstance().isNightModeEnabled())
            {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                CommonDataWrapper.getInstance().setNightMode(false);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                CommonDataWrapper.getInstance().setNightMode(true);
            }
        } catch (Exception e) {

        }
    }

    public static Context getCustomAppContext() {
        return IxsaNoApp.context;
    }

    /**
     * Applies the stored flag without changing it; onCreate calls it so the saved choice takes
     * effect at launch.
     */
    public static void startNightModeStatus()
    {
        try {
            if(CommonDataWrapper.getInstance().isNightModeEnabled())
            {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } catch(Exception e) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = getApplicationContext();
        this.logNum = 0;

        try {
            initializeMoEngage();

            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            DebugHandler.ReportException(this, e);
        }

        try {
            AppStartup.initialize(this);
        } catch (Exception e) {
            DebugHandler.ReportException(this, e);
        }

        // Read after the base context is attached; LanguageManager then uses the same base context
        // to change the app language.
        langType = LanguageManager.getLanguageMediumType(getBaseContext());
        CacheMap = new TimeExpiringLruCache<String,Object>(25, 1000*60*2);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        try {
            LanguageManager.changeAppLanguage(getBaseContext());
        } catch (Exception e) {
            DebugHandler.ReportException(this, e);
        }

        // Load the AsyncTask class on the main thread
        try {
            // Loading the class here makes AsyncTask's static initialisation run on the main
            // thread.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            //ignore
        }

        try {
            OTMainAPI api = new OTMainAPI(this);
            api.setupAPI();
        } catch (Exception e) {
            DebugHandler.ReportException(this, e);
        }

        try {
            IxsaNoApp.startNightModeStatus();
        } catch (Exception e) {

        }

        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        } catch (Exception e) {

        }
    }

    public void initializeMoEngage() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("Account_preferences", Context.MODE_PRIVATE);

            sharedPreferences.contains("Lang_Medium_type");

        } catch (Exception e) {
            DebugHandler.ReportException(getApplicationContext(), e);
        }
    }

    public int getLangType() {
        return langType;
    }

    public void setLangType(int langType) {
        this.langType = langType;
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }


    /**
     * True only when the language type is 2.
     */
    public boolean isHindiLanguage() {
        if (getLangType() == 2) {
            return true;
        } else {
            return false;
        }
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
}
