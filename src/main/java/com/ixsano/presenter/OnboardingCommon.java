/*
 * Copies bundled default JSON from the app's assets into local stores: the benchmarking feedback
 * format, the premium landing data and the onboarding data. Each method reads its asset fully into
 * a string and hands it to the matching store. Any failure is swallowed, leaving that store as it
 * was.
 */
package com.ixsano.presenter;

import android.content.Context;

import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.OnboardingWrapper;
import com.ixsano.benchmarking.BenchmarkingCommonDB;

import java.io.InputStream;

public class OnboardingCommon {
    /**
     * Used to open assets and to build the benchmarking store.
     */
    private Context context;

    public OnboardingCommon(Context context){
        this.context = context;
    }
    public void saveDefaultBenchmarkingFeedbackJson(){
        try
        {
            // The buffer is sized from available(), filled by one read and decoded with the
            // platform default charset.
            InputStream is = context.getAssets().open("json/benchmarking/feedback.json");

            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer);

            BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(context);
            // Replaces any feedback format already stored, on every call.
            benchmarkingCommonDB.setMockTestFeedbackFormat(json);
        }
        catch (Exception ex) {

        }
    }
    public void saveDefaultPremiumJson()
    {
        try
        {
            InputStream is = context.getAssets().open("json/premium/landing.json");

            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer);

            // Overwrites the premium JSON on every call.
            CommonDataWrapper.getInstance().setPremiumJson(json);
        }
        catch (Exception ex) {

        }
    }

    public void saveOnboardingData()
    {
        try {
            // Writes the default only when no onboarding data is stored yet, so existing data is
            // never replaced.
            if(OnboardingWrapper.getInstance().getOnboardingData() == null)
            {
                InputStream is = context.getAssets().open("json/onboarding/onboarding_default.json");

                int size = is.available();

                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String json = new String(buffer);
                OnboardingWrapper.getInstance().saveOnboardingData(json);
            }
        }
        catch (Exception ex)
        {

        }
    }
}
