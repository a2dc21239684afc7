package com.ixsano.model.data.physicalstore;

import java.io.Serializable;

/**
 * Key of one product's info file on the content server.
 */
public class ProductInfoFilterKey implements Serializable {

    private int productId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
