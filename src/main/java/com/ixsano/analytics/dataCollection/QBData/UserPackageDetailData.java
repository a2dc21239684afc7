/*
 * Holds one record of device and package details as plain strings: device identifiers, a MAC
 * address, a city name, JSON text of packages and a time value. Each field has its own getter and
 * setter with no checks. Unset fields read as null, and the JSON and time strings are stored
 * exactly as given.
 */
package com.ixsano.analytics.dataCollection.QBData;

public class UserPackageDetailData {

    private String IMEIs;

    private String jsonPackages;
    private String deviceId;
    private String cityName;

    private String macAddress;

    private String time;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIMEIs() {
        return IMEIs;
    }

    public void setIMEIs(String IMEIs) {
        this.IMEIs = IMEIs;
    }

    public String getJsonPackages() {
        return jsonPackages;
    }

    public void setJsonPackages(String jsonPackages) {
        this.jsonPackages = jsonPackages;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
