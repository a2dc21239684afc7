/*
 * Holds either a keyed map of AddressesInfo entries or a single AddressesInfo; each has its own
 * getter and setter, and setting one leaves the other unchanged.
 */
package com.ixsano.model.data.physicalstore;

import java.util.Map;

public class AddressesData {

    private Map<String, AddressesInfo> addresses;

    private AddressesInfo address;

    public AddressesInfo getAddress() {
        return address;
    }

    public Map<String, AddressesInfo> getAddresses() {
        return addresses;
    }

    public void setAddress(AddressesInfo address) {
        this.address = address;
    }

    public void setAddresses(Map<String, AddressesInfo> addresses) {
        this.addresses = addresses;
    }
}
