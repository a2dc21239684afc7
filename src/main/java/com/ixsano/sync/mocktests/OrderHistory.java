/*
 * Plain data for one order, which carries both a string order id and an integer one.
 */
package com.ixsano.sync.mocktests;

public class OrderHistory {
    public double deliveryPrice;
    public double productPrice;
    public double price;
    public String date_modified;
    public String order_id;
    public String order_status;
    public String date_added;
    public String address;
    public String paymentMethod;
    public int order_status_id;
    public int product_id;
    public int int_order_id;

    /**
     * Leaves every field at its default value.
     */
    public OrderHistory(){
    }
    /**
     * date_modified is set equal to dateAdded, while deliveryPrice, productPrice, order_status,
     * address and paymentMethod stay at their defaults.
     */
    public OrderHistory(String orderId, int int_order_id, int orderStatusId, int productId, double price, String dateAdded){
            this.int_order_id=int_order_id;
            this.order_id=orderId;
            this.price=price;
            this.product_id=productId;
            this.order_status_id=orderStatusId;
            this.date_added=dateAdded;
            this.date_modified=dateAdded;
    }
}
