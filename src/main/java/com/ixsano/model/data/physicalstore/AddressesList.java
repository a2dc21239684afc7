/*
 * Keeps one static AddressesList that carries the current AddressesData. getInstance creates it on
 * first use with null data, and destroyInstance drops it so the next getInstance builds a fresh,
 * empty holder.
 */
package com.ixsano.model.data.physicalstore;

public class AddressesList
{
    private static AddressesList instance;

    public AddressesData addressesData;

    /**
     *  private constructor, initially null - used singleton
     */
    private AddressesList()
    {
        addressesData = null;
    }

    /**
     *  get the singleton instance
     *
     * @return the singleton instance
     */
    public static AddressesList getInstance()
    {
        if(instance == null)
        {
            instance = new AddressesList();
        }

        return instance;
    }

    /**
     * Only the static reference is cleared; callers that kept the old instance still see its data.
     */
    public static void destroyInstance()
    {
        if(instance != null)
            instance = null;
    }

    public AddressesData getAddressesData() {
        return addressesData;
    }

    public void setAddressesData(AddressesData addressesData) {
        this.addressesData = addressesData;
    }
}
