// Stand-in for the PayU payment related details response: the net banking list.
package com.payu.india.Model;

import java.util.ArrayList;

public class PayuResponse {

    private ArrayList<PaymentDetails> netBanks = new ArrayList<>();

    public ArrayList<PaymentDetails> getNetBanks() {
        return netBanks;
    }

    public void setNetBanks(ArrayList<PaymentDetails> netBanks) {
        this.netBanks = netBanks;
    }

    public boolean isNetBanksAvailable() {
        return netBanks != null && !netBanks.isEmpty();
    }
}
