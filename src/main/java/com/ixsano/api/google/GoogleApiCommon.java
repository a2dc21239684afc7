package com.ixsano.api.google;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.CloudMessageHandler;

public class GoogleApiCommon {
    public Context context;

    public GoogleApiCommon(Context ctx) {
        this.context = ctx;
    }

    /**
     * Sends the FCM id using the application-wide context from IxsaNoApp, not this object's
     * context field. Any exception ends here and is not rethrown.
     */
    public boolean SendRegistrationIdOnServer() {
        boolean bReturn = false;
        try {
            CloudMessageHandler.SendFCMIdToServer(IxsaNoApp.getCustomAppContext());
            bReturn = true;
        } catch(Exception e) {

        }
        return bReturn;
    }

    /**
     * Each call starts a new thread. Nothing waits for it or reports whether the upload worked.
     */
    public void StartRegistrationTask() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SendRegistrationIdOnServer();
                    } catch (Exception e) {

                    }
                }
            });
            thread.start();
        } catch (Exception e) {

        }
    }

    private static final String REGISTRATION_PREFERENCES = "cloud_message_registration";
    private static final String REGISTRATION_ID = "registration_id";

    /**
     * Keeps the registration id the server returned at login; null or empty ids are not stored.
     */
    public void InsertRegistrationId(String registrationId) {
        if (registrationId == null || registrationId.trim().isEmpty()) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(REGISTRATION_PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putString(REGISTRATION_ID, registrationId).apply();
    }

    /**
     * True once a registration id is stored.
     */
    public boolean IsRegistrationIdSet() {
        SharedPreferences preferences = context.getSharedPreferences(REGISTRATION_PREFERENCES, Context.MODE_PRIVATE);
        return !preferences.getString(REGISTRATION_ID, "").isEmpty();
    }
}
