package com.ixsano.api.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the framework to the Authenticator of the local sync account.
 */
public class AuthenticatorService extends Service {

    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
