/*
 * Holds one product review as public fields with no logic; SyncReviews maps these by string key
 * and SyncProductInfo lists them.
 */
package com.ixsano.sync.mocktests;

public class ReviewData {
    public int review_id;
    public int productId;
    public String author;
    public double rating;
    public String date_added;
    public String text;
    public int status;

    public String date_modified;
    public String imagePath;
    public int customer_id;

    public ReviewData(){

    }

}
