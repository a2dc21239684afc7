// Stand-in for the PayU payment parameters of one transaction.
package com.payu.india.Model;

/**
 * Only these fields are kept; PayU's class also carries others, such as udf1 to udf5 and user
 * credentials, which this stub cannot hold.
 */
public class PaymentParams {

    private String key;
    private String txnId;
    private String amount;
    private String productInfo;
    private String firstName;
    private String email;
    private String phone;
    private String surl;
    private String furl;
    private String hash;
    private String bankCode;
    private String cardNumber;
    private String nameOnCard;
    private String cardName;
    private String expiryMonth;
    private String expiryYear;
    private String cvv;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getTxnId() { return txnId; }
    public void setTxnId(String txnId) { this.txnId = txnId; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getProductInfo() { return productInfo; }
    public void setProductInfo(String productInfo) { this.productInfo = productInfo; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getSurl() { return surl; }
    public void setSurl(String surl) { this.surl = surl; }
    public String getFurl() { return furl; }
    public void setFurl(String furl) { this.furl = furl; }
    public String getHash() { return hash; }
    public void setHash(String hash) { this.hash = hash; }
    public String getBankCode() { return bankCode; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getNameOnCard() { return nameOnCard; }
    public void setNameOnCard(String nameOnCard) { this.nameOnCard = nameOnCard; }
    public String getCardName() { return cardName; }
    public void setCardName(String cardName) { this.cardName = cardName; }
    public String getExpiryMonth() { return expiryMonth; }
    public void setExpiryMonth(String expiryMonth) { this.expiryMonth = expiryMonth; }
    public String getExpiryYear() { return expiryYear; }
    public void setExpiryYear(String expiryYear) { this.expiryYear = expiryYear; }
    public String getCvv() { return cvv; }
    public void setCvv(String cvv) { this.cvv = cvv; }
}
