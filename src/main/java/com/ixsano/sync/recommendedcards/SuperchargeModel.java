/*
 * Holds content text, two long timing values and response strings; it computes no expiry itself.
 */
package com.ixsano.sync.recommendedcards;

public class SuperchargeModel
{
    public long max_age;

    public long c_time;//caching time from current system

    public String contentData;

    public String expiry;

    public String responseMessage;

    public String errorCode;

    public String errorMessage;
}
