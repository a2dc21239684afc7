/*
 * Reads facts about the installed app and the device through the application context from
 * IxsaNoApp: the version name and code, the Android ID, and the city of the current location. Each
 * static method catches its own failures and returns a fallback instead of throwing.
 */
package com.ixsano.analytics.packageDump;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.services.AppLocationService;

import java.util.List;
import java.util.Locale;

public class PackageUtils {

    public PackageUtils()
    {

    }

    /**
     * Returns null when the package lookup fails rather than throwing.
     */
    public static String getAppVersion()
    {
        String versionName = null;
        try {
            PackageInfo pInfo = IxsaNoApp.getCustomAppContext().getPackageManager().getPackageInfo(IxsaNoApp.getCustomAppContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
        return versionName;
    }

    /**
     * Falls back to 0 when the package lookup fails.
     */
    public static int getAppVersionCode()
    {
        int versionCode = 0;

        try {
            PackageInfo pInfo = IxsaNoApp.getCustomAppContext().getPackageManager().getPackageInfo(IxsaNoApp.getCustomAppContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
        return  versionCode;
    }

    /**
     * Returns Settings.Secure.ANDROID_ID, or null if reading it throws.
     */
    public static String getDeviceId()
    {
        try {
            String androidId = Settings.Secure.getString(IxsaNoApp.getCustomAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            return androidId;
        }
        catch (Exception e)
        {

        }
        return null;
    }

    /**
     * Returns the locality of the first geocoder match for the location from AppLocationService.
     * It returns an empty string when fine location permission is missing, no location is
     * available, or any step throws.
     */
    public static String getLocationByNetwork()
    {
        try {
            if (ContextCompat.checkSelfPermission(IxsaNoApp.getCustomAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                AppLocationService appLocationService = new AppLocationService(
                        IxsaNoApp.getCustomAppContext());

                Location nwLocation = appLocationService.getLocationValue();
                String cityName = "";
                if(nwLocation != null) {

                    String currentCityName = "";
                    // The English locale makes the geocoder return place names in English, and a
                    // getFromLocation failure ends in the outer catch, giving "".
                    Geocoder gcd = new Geocoder(IxsaNoApp.getCustomAppContext(), Locale.ENGLISH);
                    List<Address> addresses = gcd.getFromLocation(nwLocation.getLatitude(), nwLocation.getLongitude(), 1);

                    if (addresses != null & addresses.size() > 0) {
                        currentCityName = addresses.get(0).getLocality();
                        // An empty address list leaves cityName as "", while getLocality may
                        // itself return null, which is then returned.
                        cityName = addresses.get(0).getLocality();
                    }
                    return cityName;
                }
            }

        }
        catch (Exception ep)
        {

        }
        return "";
    }

}
