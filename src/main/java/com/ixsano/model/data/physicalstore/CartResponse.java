/*
 * Carries one cart reply as a mutable bean whose getters and setters pass values straight through;
 * fields left out stay null, or 0.0 for the two amounts.
 */
package com.ixsano.model.data.physicalstore;

import java.util.List;
import java.util.Map;

/**
 * Server answer for cart calls: the items keyed by product id, totals, the payment snapshot code and the order status steps.
 */
public class CartResponse {

    /**
     * The setter keeps the caller's map itself, not a copy, so changes made through getItems or
     * through the original map show in this response; lookups use a String key, so an int product
     * id must be turned into text first.
     */
    private Map<String, CartData> items;
    /**
     * Amounts are doubles, and the class never adds deliveryCharge to totalAmount or rounds either
     * one.
     */
    private double totalAmount;
    private double deliveryCharge;
    private String snapshot;
    private String errorCode;
    /**
     * Held by reference like items, in whatever order the setter was given.
     */
    private List<OrderStatusParams> orderStatus;

    public Map<String, CartData> getItems() {
        return items;
    }

    public void setItems(Map<String, CartData> items) {
        this.items = items;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public List<OrderStatusParams> getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(List<OrderStatusParams> orderStatus) {
        this.orderStatus = orderStatus;
    }
}
