/*
 * Lazily created process-wide holder for payment state: a success flag and one PayU PaymentParams.
 * The setters write hash, card and net banking fields into that single params object.
 * destroyInstance drops the instance, so the next getInstance starts over.
 */
package com.ixsano.modules.payment;

import com.payu.india.Model.PaymentParams;

public class PaymentSingleton {

    private static PaymentSingleton instance = null;

    private boolean isPaymentSuccess = false;

    /**
     * Final and returned by reference, so values set through the setters here and through
     * getPayUPaymentParams callers all land in the same object.
     */
    private final PaymentParams payUPaymentParams = new PaymentParams();

    private PaymentSingleton() {
    }

    public static void destroyInstance() {

        if (instance != null) {

            // Only the static reference is cleared; code still holding the old instance keeps
            // using it and its params.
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

    /** Card details for a PayU card payment; the expiry comes as month and year strings. */
    public void setCreditCardParams(String cardNumber, String nameOnCard, String cardName, String expiryMonth, String expiryYear, String cvv) {
        payUPaymentParams.setCardNumber(cardNumber);
        payUPaymentParams.setNameOnCard(nameOnCard);
        payUPaymentParams.setCardName(cardName);
        payUPaymentParams.setExpiryMonth(expiryMonth);
        payUPaymentParams.setExpiryYear(expiryYear);
        payUPaymentParams.setCvv(cvv);
    }

    /** The bank chosen for a PayU net banking payment. */
    public void setNetBankingParams(String bankCode) {
        payUPaymentParams.setBankCode(bankCode);
    }
}
