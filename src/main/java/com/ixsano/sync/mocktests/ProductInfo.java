/*
 * Carries one product row in snake_case fields, the shape that SyncProductData collects in its
 * product_info map keyed by string. The no-argument constructor leaves every field at 0 or null,
 * while the full constructor fills most of them.
 */
package com.ixsano.sync.mocktests;

public class ProductInfo {
    public int product_id;
    public String image;
    public int manufacturer_id;
    public double price;
    public int language_id;
    public String name;
    public String description;
    public String features;
    public String how_works;
    public int category_id;
    public int need_registration;
    public int ebook_id;
    public int test_type_id;
    public int target_exam_instance_id;
    public int app_enabled;
    public String date_modified;
    public int qc_id;
    /**
     * Kept as an int here, while ProductData keeps status as a boolean.
     */
    public int status;
    public int[] exam_product;
    public ProductInfo() {
    }

    public ProductInfo(int product_id, String image, int manufacturer_id, double price, int language_id,
                       String name, String description, String features, String how_works, int category_id, int need_registration, int target_exam_instance_id,
                       int app_enabled, String date_modified, int qc_id, int[] exam_product) {
        // Sets 16 of the 19 fields; ebook_id, test_type_id and status are not parameters and stay
        // 0. The exam_product array is stored as passed, not copied.
        this.product_id = product_id;
        this.image = image;
        this.manufacturer_id = manufacturer_id;
        this.price = price;
        this.language_id = language_id;
        this.name = name;
        this.description = description;
        this.features = features;
        this.how_works = how_works;
        this.category_id = category_id;
        this.need_registration = need_registration;
        this.target_exam_instance_id = target_exam_instance_id;
        this.app_enabled = app_enabled;
        this.date_modified = date_modified;
        this.qc_id = qc_id;
        this.exam_product = exam_product;
    }
}
