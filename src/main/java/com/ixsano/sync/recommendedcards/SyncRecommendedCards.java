package com.ixsano.sync.recommendedcards;

import java.util.List;

// Field names are the keys of the synced JSON data.
public class SyncRecommendedCards {

    /**
     * Of these lists, RecommendedProductThread reads only t1, and treats a null or empty t1 as
     * nothing to fetch.
     */
    public String _id;
    // recommended articles
    public List<RecommendedArticles> t2;
    // recommended products
    public List<RecommendedProducts> t1;
    // recommended sponsors
    public List<RecommendedSponsers> t3;
}
