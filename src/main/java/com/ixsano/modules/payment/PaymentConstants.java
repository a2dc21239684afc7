/*
 * Collects the shared payment keys, method ids and gateway settings, plus helpers for payment
 * data. The helpers build transaction and payment-URL strings, load the net banking list and the
 * default payments config from JSON assets, and provide regex patterns for detecting card type.
 * Both asset loaders read the whole file into memory, parse it with Gson and return an empty
 * default on any exception. Because of that, callers get an object back even when the asset is
 * missing or unparsable.
 */
package com.ixsano.modules.payment;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.presenter.LanguageManager;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;

/**
 *  This class is for payment related constants
 *
 */

public class PaymentConstants {

    /******************
     * unique key for particular ProductId
     ****************/
    public final static String ProductId = "product_id";

    /**
     * String keys such as these name values passed between screens; the method ids below are ints
     * compared directly.
     */
    public final static String TokenId = "token_id";

    public final static String CustomerId = "customer_id";

    ////Constants for Payment type

    public final static String PaymentFunction = "payment_function";

    public final static String SyncWalletCall = "sync_wallet_call";
    public final static String GetProductDetailCall = "get_product_detail_call";

    /**
     * Result codes, distinct from the method ids even though the values overlap (1 equals
     * PAYCHAMP).
     */
    public static final int PAYMENT_FAILED = 1;
    public static final int PAYMENT_SUCCESSFULL = 2;

    /**
     * ID for payment fail response
     */
    public final static String IS_PAYMENT_SUCCESS = "payment_failure_request";
    public final static String PAYMENT_GATEWAY_TXN_ID = "payment_gateway_txn_id";
    public static final String IsWalletApplied = "is_wallet_applied";
    public static final int WALLET = 5;

    //Special Key added for Free Products
    public static final int FreeProductCallVariable = 3;
    /**
     * Category codes form their own numbering; 3 here is the same value as FreeProductCallVariable
     * and PAYTM, so they must not be mixed in one switch.
     */
    public static final int PaidCategory = 1;
    public static final int RegistrationCategory = 2;
    public static final int SubscribtionCategory = 3;


   public static final String PAYTM_MERCHANT_MID = "YOUR_PAYTM_MERCHANT_MID";
   public static final String PAYTM_MERCHANT_WEBSITE = "YOUR_PAYTM_MERCHANT_WEBSITE";
   public static final String PAYTM_CHANNEL_ID = "WAP";
   public static final String PAYTM_INDUSTRY_TYPE_ID = "Retail115";

    /*******
     * Checksum Generation and Response Verification URL
     *******/
    public static final String PAYTM_CHECKSUM_GENARATION_URL = AppConstants.getOTHttpSUrl() + "/payment/generateChecksum.php";
    /**
     * Both checksum URLs are computed once, when the class is first loaded, from
     * AppConstants.getOTHttpSUrl(). A base URL changed after that point is not reflected here.
     */
    public static final String PAYTM_CHECKSUM_VALIDATION_URL = AppConstants.getOTHttpSUrl() + "/payment/verifyChecksum.php";


    /**
     * Constant for Juspay Payment Gateway
     **/

    public final static String CardNumber = "Number";
    /**
     * These four strings are key names for card fields, not card data.
     */
    public final static String CardCVV = "Cvv";
    public final static String CardExpiry = "Expiry";
    public final static String CardName = "Name";

    public static final String PAYTM_JUSPAY_KEY = "PAYTM";
    public static final String MOBIKWIK_JUSPAY_KEY = "MOBIKWIK";
    /**
     * Gateway ids live in their own numbering: PAYTM_GATEWAY_ID_FOR_JUSPAY is 18, the same value
     * as the method id MOBIKWIK_JUSPAY.
     */
    public static final int DEFAULT_GATEWAY_ID_FOR_JUSPAY = 0;

    /**
     * Method ids across this class, including WALLET, must stay distinct because one int selects
     * the method. The next free value after JUSPAY is 26.
     */
    public static final int CCAVENUE = 0;
    public static final int PAYCHAMP = 1;
    public static final int IPAYY = 4;
    public static final int PAYUMONEY = 6;
    public static final int MOBIKWIK_WALLET = 7;
    public static final int PAYTM = 3;
    public static final int CARD_JUSPAY = 16;
    public static final int PAYTM_JUSPAY = 17;
    public static final int MOBIKWIK_JUSPAY = 18;
    public static final int ALL_WALLETS_JUSPAY = 19;
    public static final int NETBANKING_JUSPAY = 20;
    /**
     * A name string used for the catch-all net banking choice, unlike the int method ids around
     * it.
     */
    public static final String NETBANKING_JUSPAY_OTHERS = "Others";
    public static final int UPI_JUSPAY_COLLECT = 21;
    public static final int UPI_JUSPAY_SDK = 22;
    public static final int PAYTM_GATEWAY_ID_FOR_JUSPAY = 18;
    public static final int MOBIKWIK_GATEWAY_ID_FOR_JUSPAY = 31;
    public static final int RAZORPAYWALLET = 14;
    public static final int RAZORPAYUPI = 15;

    /**
     * Boolean to check if paytm is available for testing or not
     */
    public static final boolean IsPaytmAppEnabled = true;

    /**
     * Boolean to check if Ipayy is available for testing or not
     */
    public static final boolean IsIpayyEnabled = true;

    /**
     * Juspay merchant id and client id
     */
    public static final String JUSPAY_MERCHANT_ID = "YOUR_JUSPAY_MERCHANT_ID";
    public static final String JUSPAY_CLIENT_ID = "YOUR_JUSPAY_CLIENT_ID";
    public static final String JUSPAY_SUCCESSFUL_CODE = "CHARGED";

    /********************
     * Juspay Payment Gateway Constants
     ***************************/
    public static final String PaytmJusPay = "paytm_juspay";
    public static final String MobikWikJusPay = "mobikwik_juspay";
    public static final String WalletsJusPay = "wallets_juspay";
    public static final String NetBankingJusPay = "netbanking_juspay";
    public static final String CardJusPay = "card_juspay";
    public static final String OthersJusPay = "others_juspay";
    public static final String UPIJusPay = "upi_juspay";
    public static final String UPIJusPaySdk = "upi_juspay_sdk";
    public static final String WHATSAPP_UPI = "whatsapp_upi";
    public static final String PAYZAP_UPI = "payzap_upi";
    public static final String BHIM_UPI = "bhim_upi";
    public static final String PHONEPAY_UPI = "phonepay_upi";
    public static final String PAYTM_UPI = "paytm_upi";
    public static final String GOOGLEPAY_UPI = "googlepay_upi";


    public static final String RazorpayNetBanking = "netbanking";
    public static final String RazorpayWallets = "wallet";
    public static final String RazorpayCard = "card";
    public static final String RazorpayUPI = "upi";
    public static final String EpayLater = "epaylater";
    public static final String LazyPay = "lazypay";

    public static final String VISA_CARD = "visa_card";
    public static final String MASTER_CARD = "master_card";
    public static final String RUPAY_CARD = "rupay_card";
    public static final String Others = "others";

    /**
     * These continue the method id numbering. 8 to 13 fill the gap between MOBIKWIK_WALLET and
     * RAZORPAYWALLET, and 23 to 25 follow UPI_JUSPAY_SDK, with JUSPAY at 25 as the highest.
     */
    public static final int SCRATCH_CARD = 13;
    public static final int PD_COD_PAYMENT = 11;
    public static final int RAZOR_PAY = 12;
    public static final int PAYUMONEY_WALLET = 8;
    public static final int PAYUMONEY_CC = 9;
    public static final int PAYUMONEY_NB = 10;
    public static final int EPAYLATER = 23;
    public static final int LAZYPAY = 24;
    public static final int JUSPAY = 25;
    // var1 of the PayU payment related details call when no user credentials are sent.
    public static final String PAYUMONEY_VAR1 = "default";

    public static final boolean isPaymentCheckoutEnable = true;

    // This funcion will generates the transaction information string
    public static String getProductInfoString(int productId) {
        // For example, product 42 yields "products information-42".
        return "products information-" + productId;
    }

    public static String GetPaymentUrl(Context context) {
        // The result ends with the parameter name and "=", so callers append the request data
        // value directly. Unlike the checksum URLs, the base is looked up from the context on
        // every call.
        return LanguageManager.getWSSecureUrl(context) + "/apppayment/paymententry.php?payment_request_data=";
    }

    public static LinkedList<NetBankingModel> getNetBankingList() {


        // Starts as an empty list, so a missing or broken asset yields an empty list, not null.
        LinkedList<NetBankingModel> gsonToList = new LinkedList<NetBankingModel>();

        try {
            InputStream is = IxsaNoApp.getCustomAppContext().getAssets().open("json/netbanking/netbanking_json.json");

            // available() is taken as the full file size and read in a single call, so the buffer
            // holds the whole asset only when the stream reports its entire length.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();
            // The bytes are decoded with the platform's default charset.
            String json = new String(buffer);

            // convert JSON string to list from google gson library

            Type bankTypeList = new TypeToken<LinkedList<NetBankingModel>>() {
            }.getType();

            // The TypeToken subclass keeps the generic type LinkedList<NetBankingModel>, so Gson
            // builds NetBankingModel elements rather than generic maps.
            gsonToList = new Gson().fromJson(json, bankTypeList);


        } catch (Exception e) {
            return gsonToList;
        }

        return gsonToList;
    }

    public static HashMap<String, Byte> listOfCardPattern() {

        // Each key is a regex and each value a card type code. The patterns can overlap: a
        // 16-digit number starting with 6011 matches both Discover and RuPay, and a HashMap has no
        // fixed iteration order among them.
        HashMap<String, Byte> cardsPatterns = new HashMap<>();

        try {

            // A prefix is enough for a match, so "4111111" (a 4 followed by six digits) already
            // counts as Visa.
            cardsPatterns.put("^4[0-9]{6,}$", (byte) 0); //Visa card

            cardsPatterns.put("^5[1-5][0-9]{5,}$", (byte) 1); // MasterCard

            cardsPatterns.put("^3[47][0-9]{5,}$", (byte) 2);//American Express

            cardsPatterns.put("^3(?:0[0-5]|[68][0-9])[0-9]{4,}$", (byte) 3); // Diner Club

            cardsPatterns.put("^6(?:011|5[0-9]{2})[0-9]{3,}$", (byte) 5); // Discover

            cardsPatterns.put("^(?:2131|1800|35[0-9]{3})[0-9]{3,}$", (byte) 7); // JCB

            cardsPatterns.put("^(5018|5020|5038|6304|6759|6761|6763)[0-9]{8,15}$", (byte) 8); // Maestro

            // RuPay matches only exactly 16 digits in total, unlike the open-ended lengths above.
            cardsPatterns.put("^6[0-9]{15}$", (byte) 9); // RuPay

        } catch (Exception e) {
            return cardsPatterns;

        }

        return cardsPatterns;
    }

    public static Payments getPaymentDefaultJson(){

        // The fallback is a fresh Payments whose payment list and expiry are both null.
        Payments gsonToList = new Payments();

        try {
            InputStream is = IxsaNoApp.getCustomAppContext().getAssets().open("json/payments/payments.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();
            String json = new String(buffer);

            // convert JSON string to Payments object with google gson library

            Type type = Payments.class;

            // Payments has no generic fields at the top level, so its plain class serves as the
            // Gson target type.
            gsonToList = new Gson().fromJson(json, type);


        } catch (Exception e) {

            return gsonToList;
        }

        return  gsonToList;
    }
}
