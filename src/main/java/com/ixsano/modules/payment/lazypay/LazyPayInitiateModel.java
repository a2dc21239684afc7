/*
 * Plain bean for an initiation reply: a checkout page URL, two transaction ids and an array of
 * payment modes, each read and written through one getter and one setter.
 */
package com.ixsano.modules.payment.lazypay;

public class LazyPayInitiateModel {
    private String checkoutPageUrl;
    private String lpTxnId;
    private String txnRefNo;
    private String[] paymentModes;

    public LazyPayInitiateModel() {
    }

    public String getCheckoutPageUrl() {
        return checkoutPageUrl;
    }

    public String getLpTxnId() {
        return lpTxnId;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getPaymentModes() {
        return paymentModes;
    }

    public String getTxnRefNo() {
        return txnRefNo;
    }

    public void setCheckoutPageUrl(String checkoutPageUrl) {
        this.checkoutPageUrl = checkoutPageUrl;
    }

    public void setLpTxnId(String lpTxnId) {
        this.lpTxnId = lpTxnId;
    }

    /**
     * Varargs: setPaymentModes("A","B") builds a fresh two-element array, passing an existing
     * String[] stores that same array, and a call with no arguments stores an empty array rather
     * than null.
     */
    public void setPaymentModes(String... paymentModes) {
        this.paymentModes = paymentModes;
    }

    public void setTxnRefNo(String txnRefNo) {
        this.txnRefNo = txnRefNo;
    }
}
