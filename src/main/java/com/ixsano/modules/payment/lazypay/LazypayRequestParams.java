/*
 * Gathers the payment gateway's constants and request signing in one place: it picks the base URL
 * and key pair, builds the endpoint URLs on that base, and defines the literal field-name strings
 * callers use. Each of its three signature methods builds a message string, signs it with
 * HMAC-SHA1 keyed by getSecretKey() and returns the digest as lowercase hex. All members are
 * static, so no instance or call order is needed. The eligibility signature also reads the current
 * user's contact number and email when it is called.
 */
package com.ixsano.modules.payment.lazypay;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.AccountCommon;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public class LazypayRequestParams {

    // Lazypay MERCHANT DETAILS PARAM
    public static final String MerchantName = "IxsaNo";
    public static final String AccessKey = "accessKey";

    // Always the live endpoint
    public static String getLazyPayUrl() {
        // Every URL builder below prefixes this value, so it alone decides which host all four
        // endpoints point at.
        return LazyPayProductionUrl;
    }

    public static String getAccessKeyKey() {
        // Supplies the merchantAccessKey value embedded in the initiation and payment signature
        // messages.
        return LazyPayAccessKeyLive;
    }

    public static String getSecretKey() {
        // Used as the raw HMAC key bytes in all three signature methods.
        return LazyPaySecretKeyLive;
    }

    public static final String LazyPayAccessKeyTest = "YOUR_LAZYPAY_TEST_ACCESS_KEY";
    public static final String LazyPaySecretKeyTest = "YOUR_LAZYPAY_TEST_SECRET_KEY";

    public static final String LazyPayAccessKeyLive = "YOUR_LAZYPAY_LIVE_ACCESS_KEY";
    public static final String LazyPaySecretKeyLive = "YOUR_LAZYPAY_LIVE_SECRET_KEY";


    public static final String LazyPaySandboxUrl = "https://sboxapi.lazypay.in";
    /**
     * There is no trailing slash here and the endpoint paths start with '/', so plain
     * concatenation puts exactly one slash between host and path.
     */
    public static final String LazyPayProductionUrl = "https://api.lazypay.in";


    public static final String ContentType = "Content-Type";

    /**
     * The value, not the constant name, is the text callers get, so editing a value changes that
     * key for every use.
     */
    public static final String ProductSku = "productSkuDetails";
    public static final String Mobile = "mobile";
    public static final String Email = "email";
    public static final String FirstName = "firstName";
    public static final String LastName = "lastName";


    public static final String Price = "price";
    public static final String Currency = "currency";
    public static final String ProductId = "productId";


    public static final String UserDetail = "userDetails";
    public static final String Address = "address";


    public static final String ReturnUrl = "returnUrl";
    public static final String NotifyUrl = "notifyUrl";

    public static final String TxnrefNo = "txnRefNo";

    public static final String Amount = "amount";
    public static final String EligibilityResponse = "eligibilityResponseId";
    public static final String MerchantTxnId = "merchantTxnId";
    public static final String Value = "value";
    public static final String CustomParams = "customParams";

    public static final String Success = "success";
    public static final String Source = "source";
    public static final String PaymentMode = "paymentMode";
    public static final String OTP = "otp";
    public static final String CancelTxn = "cancelTxn";



    // UseCase Urls
    public static String getCheckEligibilityUrl() {
        // The version segment is fixed per endpoint: eligibility and initiate use v2, while pay
        // and resend OTP use v0.
        return getLazyPayUrl() + "/api/lazypay/v2/payment/eligibility";
    }

    public static String getInititationUrl() {
        return getLazyPayUrl() + "/api/lazypay/v2/payment/initiate";
    }

    public static String getPaymentUrl() {
        return getLazyPayUrl() + "/api/lazypay/v0/payment/pay";
    }

    public static String getResendOtpUrl() {
        return getLazyPayUrl() + "/api/lazypay/v0/resendOtp";
    }

    // Signature Creators
    public static String getSignatureEligibility(int Amount) {
        String textA = "";
        String secret = "";
        String signature = "";

        // Prefer the profile's contact number, fall back to the account's one
        UserData userData = UserProfileData.getInstance().getUserData();
        // Each check re-reads the singleton rather than using userData. A null customer, a null
        // number or an empty number sends control to the account fallback.
        if (userData != null
                && UserProfileData.getInstance().getUserData().getCustomer() != null
                && UserProfileData.getInstance().getUserData().getCustomer().getContact_num() != null
                && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase("")) {
            textA = UserProfileData.getInstance().getUserData().getCustomer().getContact_num() + AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext()) + Amount + "INR";
        } else {
            textA = AccountCommon.GetContactNum(IxsaNoApp.getCustomAppContext()) + AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext()) + Amount + "INR";
        }

        secret = LazypayRequestParams.getSecretKey();

        try {
            Mac sha1_HMAC = Mac.getInstance("HmacSHA1");
            // Both key and message use String.getBytes() with the platform default charset. SHA-1
            // yields 20 bytes, which Hex turns into 40 lowercase hex characters, decoded here as
            // UTF-8.
            SecretKeySpec secret_key = new javax.crypto.spec.SecretKeySpec(secret.getBytes(), "HmacSHA1");
            sha1_HMAC.init(secret_key);
            Hex hex = new Hex();
            signature = new String(hex.encode(sha1_HMAC.doFinal(textA.getBytes())), ("UTF-8"));


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return signature;

    }

    /**
     * Signs "merchantAccessKey=<access key>&transactionId=<id>&amount=<amount>", e.g. id T1 and
     * amount 250 end the message in "&transactionId=T1&amount=250". A null transactionId is
     * appended as the text "null".
     */
    public static String getSignatureInitiation(int Amount, String transactionId) {
        String textA = "";
        String secret = "";

        textA = (new StringBuilder()).append("merchantAccessKey").append("=").append(LazypayRequestParams.getAccessKeyKey()).append('&').append("transactionId").append("=").append(transactionId).append('&').append("amount").append("=").append(Amount).toString();
        secret = LazypayRequestParams.getSecretKey();
        try {
            Mac sha1_HMAC = Mac.getInstance("HmacSHA1");
            SecretKeySpec secret_key = new javax.crypto.spec.SecretKeySpec(secret.getBytes(), "HmacSHA1");
            sha1_HMAC.init(secret_key);
            Hex hex = new Hex();
            String signature = new String(hex.encode(sha1_HMAC.doFinal(textA.getBytes())), ("UTF-8"));
            // Success returns from inside the try, and every caught exception falls through to the
            // empty-string return below.
            return signature;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * The signed message depends only on the access key and txnRefNo, as
     * "merchantAccessKey=<access key>&txnRefNo=<ref>", so every call with the same reference
     * yields the same signature.
     */
    public static String getSignaturePaymentAndResendAndCancelOtp(int Amount, String txnRefNo) {
        String textA = "";
        String secret = "";

        textA = new StringBuilder().append("merchantAccessKey").append("=").append(LazypayRequestParams.getAccessKeyKey()).append('&').append("txnRefNo").append("=").append(txnRefNo).toString();
        secret = LazypayRequestParams.getSecretKey();
        try {
            Mac sha1_HMAC = Mac.getInstance("HmacSHA1");
            SecretKeySpec secret_key = new javax.crypto.spec.SecretKeySpec(secret.getBytes(), "HmacSHA1");
            sha1_HMAC.init(secret_key);
            Hex hex = new Hex();
            String signature = new String(hex.encode(sha1_HMAC.doFinal(textA.getBytes())), ("UTF-8"));
            return signature;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty string marks a signing failure, matching the other two signature methods.
        return "";

    }



}
