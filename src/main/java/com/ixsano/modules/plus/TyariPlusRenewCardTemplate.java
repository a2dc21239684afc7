/*
 * Holds a heading, detail text and a PremiumModel for one dynamic card row. The fields stay null
 * until their setters are called, and the accessors store and return values as given, with no
 * validation.
 */
package com.ixsano.modules.plus;

import com.ixsano.modules.dynamiccards.cards.DynamicCardsBaseRow;
import com.ixsano.premium.PremiumModel;

public class TyariPlusRenewCardTemplate extends DynamicCardsBaseRow {

    private String heading;
    private String detail;
    private PremiumModel premiumModel;

    public String getDetail() {
        return detail;
    }

    public String getHeading() {
        return heading;
    }

    public PremiumModel getPremiumModel() {
        return premiumModel;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setPremiumModel(PremiumModel premiumModel) {
        this.premiumModel = premiumModel;
    }
}
