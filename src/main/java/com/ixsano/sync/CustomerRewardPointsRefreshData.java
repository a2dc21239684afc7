/*
 * Plain reply holder with a result code, a message and a reward point count, as public fields.
 */
package com.ixsano.sync;

public class CustomerRewardPointsRefreshData
{
    public String message;
    public int result;
    public int reward_points;
}
