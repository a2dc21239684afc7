package com.ixsano.modules.payment;

/**
 * Holds one payment success flag. destroyInstance drops the instance, so the next getInstance
 * starts again with false.
 */
public class PaymentSingleton {

    private static PaymentSingleton instance = null;

    private boolean isPaymentSuccess = false;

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
}
