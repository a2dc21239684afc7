package com.ixsano.sync.recommendedcards;

// Field names are the keys of the synced JSON data.
public class RecommendedProducts {

    public int t;
    // product id
    public int p;
    public String tt;
    public String ht;
}
