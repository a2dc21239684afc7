/*
 * Names for reward_points_info, which pairs customer_id with reward_points.
 */
package com.ixsano.databases.tables;

public class TableRewardPoints
{
    public static final String RewardPointsInfo = "reward_points_info";
    public static final String CustomerId = "customer_id";
    public static final String RewardPoints = "reward_points";
}
