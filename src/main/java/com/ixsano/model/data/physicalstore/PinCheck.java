/*
 * Holds one pincode answer as a mutable bean of five strings, each returned exactly as set.
 */
package com.ixsano.model.data.physicalstore;

/**
 * Delivery check of one pincode: where it is and which payment modes reach it (null when not available).
 */
public class PinCheck {

    /**
     * The pin is a String, so leading zeros survive.
     */
    private String pin;
    private String district;
    private String state;
    /**
     * cod and prepaid are text, not booleans, so a caller testing availability must check for null
     * rather than for true or false.
     */
    private String cod;
    private String prepaid;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getPrepaid() {
        return prepaid;
    }

    public void setPrepaid(String prepaid) {
        this.prepaid = prepaid;
    }
}
