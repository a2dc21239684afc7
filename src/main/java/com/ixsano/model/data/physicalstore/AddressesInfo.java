/*
 * Plain holder for one address record: each of the eight fields has a getter and setter that read
 * or write it directly, with no checks or formatting.
 */
package com.ixsano.model.data.physicalstore;

/**
 * One saved delivery address of the customer, as the store server sends it.
 */
public class AddressesInfo {

    /**
     * Defaults to 0 when no id has been set.
     */
    private int addressId;
    private String firstname;
    /**
     * Mobile number and postcode are kept as text, so leading zeros and any non-digit characters
     * are preserved as received.
     */
    private String mobileNo;
    private String address1;
    private String city;
    private String state;
    private String postcode;
    /**
     * Stored as an int, not a boolean, so any value the server sends is kept unchanged.
     */
    private int isDefaultPayment;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public int getIsDefaultPayment() {
        return isDefaultPayment;
    }

    public void setIsDefaultPayment(int isDefaultPayment) {
        this.isDefaultPayment = isDefaultPayment;
    }
}
