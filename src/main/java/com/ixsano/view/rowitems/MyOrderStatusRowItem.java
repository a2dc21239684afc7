/*
 * Holds one order row with product id, name, instructor, price, order status, product type,
 * purchase date, order id and image link. It is Serializable, and its getters cover the product
 * fields.
 */
package com.ixsano.view.rowitems;

import java.io.Serializable;

public class MyOrderStatusRowItem implements Serializable {
    public String ProductName;
    public String order_id;
    public String InstructorName;
    /**
     * productType and orderStatus have no getters; callers read the public fields.
     */
    public int productId, Price, orderStatus, productType;
    public String purchaseDate;
    public String image;

    /**
     * Price comes from productPrice, and purchaseDate comes from the last argument, purchase_date.
     */
    public MyOrderStatusRowItem(int _productId, String _ProductName, String _InstructorName, int couponDiscount, int productPrice, int _orderStatus, String order_id, String imageUrl, String orderDate, int product_type, String purchase_date) {
        productId = _productId;
        ProductName = _ProductName;
        InstructorName = _InstructorName;
        Price = productPrice;
        orderStatus = _orderStatus;
        productType = product_type;
        purchaseDate = purchase_date;
        this.order_id = order_id;
        image = imageUrl;
    }

    public int getProductPrice() {
        return Price;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getInstructorName() {
        return InstructorName;
    }
}
