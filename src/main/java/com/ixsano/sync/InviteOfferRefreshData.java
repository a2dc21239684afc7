/*
 * Offer reply holder: result code, message, remaining offer count, last offer id and offers keyed
 * by string.
 */
package com.ixsano.sync;

import com.ixsano.model.data.rewardsystem.OfferInfo;

import java.util.Map;

public class InviteOfferRefreshData
{
    public int result;

    public String message;

    public int total_offers_left;

    public int last_offer_id;

    public Map<String, OfferInfo> offer_info;
}
