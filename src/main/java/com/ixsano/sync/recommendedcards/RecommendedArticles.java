/*
 * Four public fields, two int and two String, and no methods.
 */
package com.ixsano.sync.recommendedcards;

public class RecommendedArticles {
    public int t;

    public int a;

    public String tt;

    public String ht;
}
