/*
 * Links one live test series id to one product id.
 */
package com.ixsano.model.data.livetest;

public class OtLiveTestSeriesProduct
{
    public int ltId;
    public int productId;
}
