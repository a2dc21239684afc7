// Stand-in for the PayU hashes a server computes for one merchant and transaction.
package com.payu.india.Model;

public class PayuHashes {

    private String paymentHash;
    private String merchantIbiboCodesHash;
    private String vasForMobileSdkHash;
    private String paymentRelatedDetailsForMobileSdkHash;
    private String deleteCardHash;
    private String storedCardsHash;
    private String editCardHash;
    private String saveCardHash;
    private String checkOfferStatusHash;
    private String checkIsDomesticHash;

    public String getPaymentHash() { return paymentHash; }
    public void setPaymentHash(String v) { paymentHash = v; }
    public String getMerchantIbiboCodesHash() { return merchantIbiboCodesHash; }
    public void setMerchantIbiboCodesHash(String v) { merchantIbiboCodesHash = v; }
    public String getVasForMobileSdkHash() { return vasForMobileSdkHash; }
    public void setVasForMobileSdkHash(String v) { vasForMobileSdkHash = v; }
    public String getPaymentRelatedDetailsForMobileSdkHash() { return paymentRelatedDetailsForMobileSdkHash; }
    public void setPaymentRelatedDetailsForMobileSdkHash(String v) { paymentRelatedDetailsForMobileSdkHash = v; }
    public String getDeleteCardHash() { return deleteCardHash; }
    public void setDeleteCardHash(String v) { deleteCardHash = v; }
    public String getStoredCardsHash() { return storedCardsHash; }
    public void setStoredCardsHash(String v) { storedCardsHash = v; }
    public String getEditCardHash() { return editCardHash; }
    public void setEditCardHash(String v) { editCardHash = v; }
    public String getSaveCardHash() { return saveCardHash; }
    public void setSaveCardHash(String v) { saveCardHash = v; }
    public String getCheckOfferStatusHash() { return checkOfferStatusHash; }
    public void setCheckOfferStatusHash(String v) { checkOfferStatusHash = v; }
    public String getCheckIsDomesticHash() { return checkIsDomesticHash; }
    public void setCheckIsDomesticHash(String v) { checkIsDomesticHash = v; }
}
