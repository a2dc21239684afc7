package com.ixsano.modules.payment;

import com.payu.india.Model.PaymentParams;

/**
 * Holds one payment success flag. destroyInstance drops the instance, so the next getInstance
 * starts again with false.
 */
public class PaymentSingleton {

    private static PaymentSingleton instance = null;

    private boolean isPaymentSuccess = false;

    private final PaymentParams payUPaymentParams = new PaymentParams();

    private PaymentSingleton() {
    }

    public static void destroyInstance() {

        if (instance != null) {

            instance = null;

        }

    }

    public static PaymentSingleton getInstance() {
        if (instance == null)
            instance = new PaymentSingleton();
        return instance;
    }

    public boolean isPaymentSuccess() {
        return isPaymentSuccess;
    }

    public void setIsPaymentSuccess(boolean isPaymentSuccess) {
        this.isPaymentSuccess = isPaymentSuccess;
    }

    public PaymentParams getPayUPaymentParams() {
        return payUPaymentParams;
    }

    public void setPaymentHash(String paymentHash) {
        payUPaymentParams.setHash(paymentHash);
    }
}
