/*
 * Holds a physical product order's address and money figures as a mutable bean whose getters
 * return what the setters stored.
 */
package com.ixsano.model.data.physicalstore;

/**
 * Prices and address of a physical product order.
 */
public class ProductPurchaseInfo {

    /**
     * The address is kept both as an id and as display text, and nothing keeps the two in step.
     */
    private int addressId;
    private String addressString;
    private String paymentMethod;
    /**
     * Prices are whole ints, so fractional amounts cannot be held.
     */
    private int productPrice;
    private int deliveryPrice;
    /**
     * total is stored, not computed: it equals productPrice plus deliveryPrice only if the caller
     * sets it that way, so prices of 450 and 50 need setTotal(500).
     */
    private int total;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getAddressString() {
        return addressString;
    }

    public void setAddressString(String addressString) {
        this.addressString = addressString;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public int getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(int deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
