/*
 * Plain mutable record for one search hit: nine public fields, each with a getter and a setter
 * that only read or write that field. There is no validation, no derived value and no link between
 * fields.
 */
package com.ixsano.view.rowitems;

/**
 * Holder for one product search result. Prices are whole rupees; product_type is the product
 * category id (61 mock test, 62 question bank, 63 ebook, 68 physical book). Ints stay 0 and
 * strings null until set.
 */
public class ProductSearchRowItems
{
    /**
     * The fields are public and also wrapped by accessors, so a field may be written either way;
     * both paths reach the same field.
     */
    public String product_name;
    public int product_id;
    public String product_image;
    public int exam_category;
    public int product_type;
    public String publisher_name;
    /**
     * The three prices are independent ints, and nothing here keeps product_price, physicalPrice
     * and mrp consistent with one another.
     */
    public int product_price;
    public int physicalPrice;
    public int mrp;

    /**
     * Leaves every field at its default, so a row read before it is filled reports 0 prices and a
     * null name. HomeJobsTest's names helper reads only getProduct_name.
     */
    public ProductSearchRowItems()
    {
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public int getExam_category() {
        return exam_category;
    }

    public void setExam_category(int exam_category) {
        this.exam_category = exam_category;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public int getProduct_price() {
        return product_price;
    }

    public void setProduct_price(int product_price) {
        this.product_price = product_price;
    }

    public int getPhysicalPrice() {
        return physicalPrice;
    }

    public void setPhysicalPrice(int physicalPrice) {
        this.physicalPrice = physicalPrice;
    }

    public int getMrp() {
        return mrp;
    }

    public void setMrp(int mrp) {
        this.mrp = mrp;
    }
}
