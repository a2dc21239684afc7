/*
 * Holds one entry of the net banking list that PaymentConstants.getNetBankingList fills from a
 * JSON asset through Gson.
 */
package com.ixsano.modules.payment;

public class NetBankingModel {
    private String FIELD1;
    private String FIELD2;

    public String getFIELD1() {
        return FIELD1;
    }

    public String getFIELD2() {
        return FIELD2;
    }

    public void setFIELD1(String FIELD1) {
        this.FIELD1 = FIELD1;
    }

    public void setFIELD2(String FIELD2) {
        this.FIELD2 = FIELD2;
    }
}
