/*
 * Four public fields, three String and one int, and no methods.
 */
package com.ixsano.sync.recommendedcards;

public class RecommendedSponsers {
    public String i_url;

    public String r_url;

    public int t;

    public String ht;
}
