/*
 * Pairs a product id with its stock count in a mutable bean; both values stay 0 until set, and
 * nothing limits the count's range.
 */
package com.ixsano.model.data.physicalstore;

/**
 * Stock answer for a product.
 */
public class InventoryCheck {

    private int productId;
    private int totalInventory;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getTotalInventory() {
        return totalInventory;
    }

    public void setTotalInventory(int totalInventory) {
        this.totalInventory = totalInventory;
    }
}
