/*
 * Summarizes one product's reviews: its average rating, user count and review count.
 */
package com.ixsano.sync.mocktests;

public class ReviewInfo {
    public int product_id;
    public double avg_review;
    public int total_users;
    public int review_count;

    public ReviewInfo(){

    }


}
