/*
 * Background service that, on each start command, resets the stored version code to 0. It then
 * sends the device registration id to the server on a worker thread, but only when the device is
 * online, a user is logged in and the stored customer id is not -1. The service cannot be bound,
 * and START_STICKY asks the system to restart it if it is killed.
 */
package com.ixsano.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.ixsano.api.google.GoogleApiCommon;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;

public class BootService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	public void SetNewRegitration() {
		Runnable runnable = null;
		runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// The three checks run in order, and each one gates the next. Any exception
					// ends the attempt silently.
					if (NetworkCommon.IsConnected(BootService.this)) {
						if (AccountCommon.IsLoggedIn(BootService.this)) {
							if (AccountCommon.GetCustomerId(BootService.this) != -1) {
								new GoogleApiCommon(BootService.this).SendRegistrationIdOnServer();
							}
						}
					}
				} catch (Exception e) {
				}

			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}


	@Override

	public int onStartCommand(final Intent intent, int flags, int startId) {

		try {
			SharedPreferences prefs;
			SharedPreferences.Editor editor;

			prefs = getSharedPreferences(SharedPreferenceConstants.VERSION_CODE, MODE_PRIVATE);
			editor = prefs.edit();
			editor.putInt(SharedPreferenceConstants.VERSION_CODE, 0);
			editor.commit();

			SetNewRegitration();


		} catch (Exception e) {
		}


		return START_STICKY;

	}
}
