/*
 * Serializable catch-all reply whose public fields cover results, premium account state, orders,
 * wallet amounts, scores and a leaderboard. Several fields start at -1 or an empty string rather
 * than 0 or null, so a reader can tell that a value was never set.
 */
package com.ixsano.sync;

import java.io.Serializable;
import java.util.List;

public class ResponseData implements Serializable{
    // response of action, -1 by default
    public int result = -1;
    /**
     * Like result, -1 means no review outcome has been set.
     */
    public int save_review = -1;
    public String message = "";

    public String success = "";

    public int is_premium_account;

    public String premium_account_expired;

    public String premium_account_started;

    public int premium_account_type;

    public int promo_amount;

    public long time_spent;

    /**
     * -1 means no order status has been set.
     */
    public int order_status = -1;

    public String order_status_msg = "";

    public String order_id = "";

    public String pg_order_id = "";

    public String txn_id = "";

    public String date_added = "";

    public int int_order_id = 0;

    public int wallet_balance_left;

    public int wallet_amount;

    public JusPayResponse juspay_order_info;

    /**
     * -1 means no average has been set.
     */
    public float avg_marks = -1;

    public float best_score;

    public int user_rank;

    public int total_ranks;

    public List<TestTopperData> leaderboard;

    public String image_url;

    public int total;
}
