/*
 * Holds one cart line as a plain mutable bean: each getter returns exactly what its setter stored,
 * and fields never set stay 0 or null.
 */
package com.ixsano.model.data.physicalstore;

/**
 * One cart line: the product, its exam, quantity and stock.
 */
public class CartData {

    private int id;
    private int customerId;
    /**
     * The client id is a String kept beside the int customerId, and nothing here ties the two
     * together.
     */
    private String clientId;
    private int productId;
    private int examId;
    /**
     * Quantity and stock are independent values, and no setter compares them, so a quantity above
     * totalInventory, or one that is zero or negative, is kept as given.
     */
    private int quantity;
    private int totalInventory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getTotalInventory() {
        return totalInventory;
    }

    public void setTotalInventory(int totalInventory) {
        this.totalInventory = totalInventory;
    }
}
