package com.ixsano.model.data.physicalstore;

/**
 * One step of an order's progress (pending, confirmed, shipped, delivered) and whether it is reached.
 */
public class OrderStatusParams {

    private String orderStatusName;
    private boolean orderStatus;

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public boolean isOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(boolean orderStatus) {
        this.orderStatus = orderStatus;
    }
}
