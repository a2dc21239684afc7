package com.ixsano.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ixsano.application.IxsaNoApp;

/**
 * Listens for GPS updates and keeps the latest fix in location.
 */
public class AppLocationService implements LocationListener {
	private Context context = null;

	// flags for network and GPS status
	public boolean isNetworkEnabled = false;
	public boolean isGPSEnabled = false;

	// flag for whether a location can be obtained
	public boolean canGetLocation = false;

	private Location location = null; // location

	public double latitude = 0; // latitude

	public double longitude = 0; // longitude

	// The minimum distance to change Updates in meters
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

	// The minimum time between updates in milliseconds
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 10; // 10 minute

	// Declaring a Location Manager
	private LocationManager locationManager = null;

	public AppLocationService(Context context) {
		this.context = context;
	}

	/**
	 * Registers for GPS updates every 5 minutes (300000 ms) or 1 m of movement. It then returns
	 * the last fix received, which is null until onLocationChanged has run. Without location
	 * permission the SecurityException is swallowed and the stored value is returned unchanged.
	 */
	public Location getLocationValue() {
		try {
			locationManager = (LocationManager) IxsaNoApp.getCustomAppContext().getSystemService(Context.LOCATION_SERVICE);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 300000, 1.0f, this);
		} catch (SecurityException securityException) {
		}
		return location;
	}

	/**
	 * Does nothing if getLocationValue never ran.
	 */
	public void stopUsingGPS() {
		try {
			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
		} catch (SecurityException e) {
		}

	}

	/**
	 * Falls back to the last cached value, which is 0 before any fix.
	 */
	public double getLatitude() {
		if (location != null) {
			latitude = location.getLatitude();
		}

		// return latitude
		return latitude;
	}

	public double getLongitude() {
		if (location != null) {
			longitude = location.getLongitude();
		}

		// return longitude
		return longitude;
	}

	public boolean canGetLocation() {
		return this.canGetLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		this.canGetLocation = true;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
