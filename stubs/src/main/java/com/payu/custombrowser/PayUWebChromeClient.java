// Stand-in for the PayU custom browser chrome client: a plain WebChromeClient tied to its Bank.
package com.payu.custombrowser;

import android.webkit.WebChromeClient;

public class PayUWebChromeClient extends WebChromeClient {

    private final Bank bank;

    public PayUWebChromeClient(Bank bank) {
        this.bank = bank;
    }

    public Bank getBank() {
        return bank;
    }
}
