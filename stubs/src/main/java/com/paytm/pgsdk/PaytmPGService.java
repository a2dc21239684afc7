// Stand-in for the Paytm payment gateway: no gateway here, so every transaction answers failed
// unless a test has set the next outcome with setNextTransactionSucceeds.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

    private static boolean nextTransactionSucceeds = false;

    private final boolean production;
    private PaytmOrder order;
    private PaytmMerchant merchant;

    private PaytmPGService(boolean production) {
        this.production = production;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService(true);
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService(false);
    }

    /** For tests only: the outcome of the next transaction; it falls back to failed afterwards. */
    public static synchronized void setNextTransactionSucceeds(boolean succeeds) {
        nextTransactionSucceeds = succeeds;
    }

    public boolean isProduction() {
        return production;
    }

    /**
     * The certificate argument is ignored and nothing is checked.
     */
    public synchronized void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
        this.merchant = merchant;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                                     PaytmPaymentTransactionCallback callback) {
        if (callback == null) {
            return;
        }
        if (order == null || merchant == null) {
            callback.someUIErrorOccurred("Service not initialized");
            return;
        }
        // Unlike the Paytm SDK, which opens its payment screen and answers later, the callback
        // runs before this method returns.
        Bundle response = new Bundle();
        String orderId = order.getRequestParamMap().get("ORDER_ID");
        response.putString("ORDERID", orderId);
        response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        boolean succeeds;
        synchronized (PaytmPGService.class) {
            succeeds = nextTransactionSucceeds;
            nextTransactionSucceeds = false;
        }
        if (succeeds) {
            response.putString("STATUS", "TXN_SUCCESS");
            callback.onTransactionSuccess(response);
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            callback.onTransactionFailure("Payment gateway not available", response);
        }
    }
}
