// Stand-in for the PayU custom browser page client: reports page load errors to its Bank.
package com.payu.custombrowser;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PayUWebViewClient extends WebViewClient {

    private final Bank bank;

    public PayUWebViewClient(Bank bank) {
        this.bank = bank;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (bank != null && request != null && request.isForMainFrame()) {
            bank.onBankError();
        }
    }
}
