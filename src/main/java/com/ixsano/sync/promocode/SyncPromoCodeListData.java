/*
 * Public-field holder grouping publisher, exam and product lists with a String-keyed map of
 * OcCoupon, plus response strings and an int count.
 */
package com.ixsano.sync.promocode;

import com.ixsano.model.data.promocode.OcCoupon;
import com.ixsano.model.data.promocode.PromoCodeExamList;
import com.ixsano.model.data.promocode.PromoCodeProductList;
import com.ixsano.model.data.promocode.PromoCodePublisherList;

import java.util.List;
import java.util.Map;

public class SyncPromoCodeListData
{
    public List<PromoCodePublisherList> publisherList;

    public List<PromoCodeExamList> examList;

    public List<PromoCodeProductList> productList;
    public Map<String,OcCoupon> promoCodeInfoList;

    public String errorCode;

    /**
     * Zero when unset, so it cannot be told apart from an explicit zero.
     */
    public int totalResultLeft;

    public String responseMessage;

    public String responseCode;
}
