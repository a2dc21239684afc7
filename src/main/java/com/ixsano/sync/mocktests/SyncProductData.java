/*
 * Gathers string-keyed maps of categories, ProductInfo rows, manufacturers, exam types and
 * ReviewInfo summaries, together with the last ids and remaining counts for products and reviews.
 * Every field is public, and the empty constructor leaves each one at 0 or null.
 */
package com.ixsano.sync.mocktests;

import java.util.Map;

/**
 * Data sync of product related info
 *
 */
public class SyncProductData {
    public int result;
    public String message;
    public Map<String, CategoryInfo> category_info;
    public Map<String, ProductInfo> product_info;
    public Map<String, ManufacturerInfo> manufacturer_info;
    public Map<String, ExamTypeInfo> exam_type_info;
    public Map<String, ReviewInfo> review_info;
    public int last_product_id;
    public int total_products_left;
    public int total_product_updates_left;
    public int last_review_id;
    public int last_review_product_id;
    public int total_reviews_left;
    public int total_count;

    public SyncProductData() {
    }
}
