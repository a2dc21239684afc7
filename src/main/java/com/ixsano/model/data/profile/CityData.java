/*
 * Pairs a city id with its name in a mutable bean; the id stays 0 and the name null until set.
 */
package com.ixsano.model.data.profile;

/**
 * A city of the profile location list.
 */
public class CityData {

    private int cityId;
    private String cityName;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
