/*
 * String keys for the fields of a saved review and English text for four reasons a user can give
 * for a low rating.
 */
package com.ixsano.modules.product.reviews;

public class ReviewsConstants {

    /**
     * The customer name goes under the key author.
     */
    public static final String Customer_Name = "author";
    public static final String Review = "review";
    public static final String Rating = "rating";
    public static final String CustomerId = "customer_id";
    public static final String Product_id = "product_id";
    public static final String FeedBackIds = "feedback_ids";


    // Feedbacks
    public static final String MISTAKES = "There are mistakes";
    public static final String NOT_GOOD = "Quality is not good";
    public static final String CONTENT_MISSING = "Content is missing";
    public static final String NOT_RELEVANT = "Not relevant for my exam";

}
