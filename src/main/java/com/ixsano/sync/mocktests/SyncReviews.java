/*
 * Holds a result code, a message, the last review id, the number of reviews left and ReviewData
 * keyed by string.
 */
package com.ixsano.sync.mocktests;

import java.util.Map;

public class SyncReviews {
    public int result;
    public String message;
    public int total_reviews_left;
    public int last_review_id;
    public Map<String, ReviewData> review_info;
    public SyncReviews(){

    }
}
