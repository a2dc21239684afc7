/*
 * Runs the checkout screen that creates an order on the server, hands the buyer to a payment flow,
 * reports the outcome to the server and opens a result screen. onCreate reads the intent, then an
 * OrderProcessingThread creates the order off the main thread and posts an EventBusContext that
 * onEventMainThread uses to pick cash on delivery, Razorpay, Paytm or the LazyPayUtils OTP flow.
 * Gateway callbacks, the OTP flow and the back dialog all end in handleResponse, which records
 * success, starts a second OrderProcessingThread to update the order status and then shows the
 * result screen or finishes. The shared ResponseData field rd carries each server reply between
 * worker threads and the main thread, so each later step reads the ids the last call left there.
 */
package com.ixsano.modules.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.payment.lazypay.LazyPayAuthenticationModel;
import com.ixsano.modules.payment.lazypay.LazyPayInitiateModel;
import com.ixsano.modules.payment.lazypay.LazyPayResendOTPModel;
import com.ixsano.modules.payments.activities.PaymentConfirmationPagePremiumProduct;
import com.ixsano.modules.payments.activities.PaymentSuccessFailureActivity;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.premium.PremiumModel;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.ProductsSingleton;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.model.data.OrderHistoryData;
import com.ixsano.sync.mocktests.OrderHistory;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.ShimmerFrameLayoutLegacy;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import de.greenrobot.event.EventBus;

import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements PaymentResultListener so Razorpay Checkout reports back through onPaymentSuccess and
 * onPaymentError, and TextWatcher plus OnKeyListener so the four OTP boxes of the pay-later layout
 * move focus while the user types and deletes.
 */
public class MerchantActivity extends AppCompatActivity implements  PaymentResultListener, TextWatcher, View.OnKeyListener {
    /**
     * Passed as the coming_from extra on every result screen this activity opens, whether the
     * payment succeeded or not.
     */
    private static final int RESULT_TYPE_FAILURE = 1001;
    /**
     * The four single-digit OTP boxes; they are looked up and given listeners only in loadLazyPay,
     * so afterTextChanged and onKey fire only after that method has run.
     */
    public EditText etPin1, etPin2, etPin3, etPin4;
    /**
     * Third action code for OrderProcessingThread, next to ORDER_CREATE_THREAD (1) and
     * ORDER_CONFIRMED_THREAD (2); it sends analytics and is also passed to the analytics calls and
     * to AdParamsLocal.init.
     */
    private static final int SEND_ANALYIS = 3;
    /**
     * Set by onEventMainThread before an alert is shown: 1 finishes the screen when the alert's
     * button is pressed, 2 treats the order as already paid and takes the success path.
     */
    private int redirectCase;
    /**
     * Time in milliseconds of the last delete key handled by onKey, used to ignore repeats that
     * come within 200 ms.
     */
    private long mDelPressed;
    /**
     * Amount in rupees: read first from the price extra, then for single products replaced by
     * rd.total minus rd.promo_amount, and lowered by rd.wallet_amount when the wallet is applied;
     * every gateway is charged this value.
     */
    int price;
    public TextView priceViewBottom;
    private TextView payUsBack, termsLink;
    public ScrollView lazyPayLayout;
    private LinearLayout payBtnLayout, priceInfoLyt, unlockBtnLyt;
    public TextView unlockAllTestBtn;
    int productId;
    private ProgressBar progressBar;
    private TextView loadingText;
    /**
     * Action codes carried in EventBusContext; onEventMainThread acts only on ORDER_CREATE_THREAD
     * and treats any other code as a signal to hide the loading views.
     */
    private int ORDER_CREATE_THREAD = 1, ORDER_CONFIRMED_THREAD = 2;
    /**
     * A private EventBus instance rather than the shared default, so only this activity,
     * registered in onCreate, receives the events its own threads post.
     */
    private EventBus eventBus;
    private int examId;
    private boolean isCodAvailable,isPaymentSuccess;
    /**
     * payment_method selects the flow: 11 is cash on delivery, 3 Paytm, 24 the LazyPayUtils OTP
     * flow, 14 and 15 can go to Razorpay, and 12 also uploads the raw gateway result in
     * handleResponse.
     */
    private int product_category, payment_method;
    // true in case of single product checkout, false in case of cart checkout
    private boolean isSingleProductCheckout = true;
    private String snapshotCode;
    private int totalCartItem = 0;
    private String listAttribute;
    private String transactionId;
    private String orderId;
    private String razorPayOrderId;
    private String purchaseDate;
    private ShimmerFrameLayoutLegacy mShimmerViewContainer;
    private static final String TAG = "MSG";
    public ProgressDialog progressDialog;
    private String paymentGatewayTxnId;
    private boolean isWalletApplied;
    private String promCode;
    private boolean isPremiumProduct;
    /**
     * Months of premium validity passed to the success screen; stays 12 unless
     * callPaymentSuccessFailureActivity works out another value.
     */
    private int tyariplusMonthsSubscription = 12;
    private int gateway_id;
    private int address_id;
    /**
     * Parsed from the card_data JSON extra into key-value pairs.
     */
    private HashMap<String, String> cardData;
    /**
     * Method code sent to Razorpay as the prefill method and to the LazyPayUtils initiation call.
     */
    String paymentCode = "";
    /**
     * Transaction reference returned by the pay-later initiation call; onBackPressed passes it to
     * the cancel call.
     */
    String refNoLazyPay = "";
    /**
     * Integer flag read from is_referral_request (default 0) and passed to both single-product
     * order calls.
     */
    private int isReferralRequest;
    public boolean hasOnlyDigital = false;

    /**
     * Asks for confirmation instead of leaving at once; the dialog cannot be cancelled, so the
     * user must choose Ok or Cancel.
     */
    @Override
    public void onBackPressed() {
        try {
                AlertDialog.Builder builder = new AlertDialog.Builder(MerchantActivity.this);
                builder.setCancelable(false);
                builder.setMessage("Do you really want to cancel the transaction ?");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // For the pay-later flow the open transaction is cancelled on a background
                        // thread so the network call stays off the main thread; it is skipped
                        // without a connection and any failure is ignored.
                        if (payment_method == 24) {
                            if (NetworkCommon.IsConnected(MerchantActivity.this)) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LazyPayUtils lpu = new LazyPayUtils(MerchantActivity.this);
                                            lpu.callCancelTransactionAPI(refNoLazyPay, price);
                                        } catch (Exception e) {
                                        }
                                    }
                                }).start();
                            }
                        }
                        // Leaving counts as a failed payment: isPaymentSuccess becomes false, the
                        // order status is updated on the server and the screen finishes with
                        // result code 2.
                        handleResponse(false, true, "");
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
        } catch (Exception e) {
        }
    }

    private boolean isReferral = false;

    /**
     * Sets up the screen and starts order creation; getDataFromIntent must run before
     * payment_method is checked, because whether the pay-later layout shows depends on the intent
     * values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_merchant);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            loadingText = (TextView) findViewById(R.id.payment_loading);
            // Prepares Razorpay Checkout ahead of time so it is ready when startRazorPayPayment
            // opens it.
            Checkout.preload(getApplicationContext());
            eventBus = new EventBus();
            eventBus.register(this);
            UserDataWrapper.getInstance().getProfile();

            getDataFromIntent();

            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);

            priceViewBottom = (TextView) findViewById(R.id.priceView);
            payUsBack = (TextView) findViewById(R.id.payUsBack);
            termsLink = (TextView) findViewById(R.id.termsLink);
            lazyPayLayout = (ScrollView) findViewById(R.id.lazyPayLayout);
            unlockAllTestBtn = (TextView) findViewById(R.id.unlockBtn);
            payBtnLayout = (LinearLayout) findViewById(R.id.payBtnLayout);
            priceInfoLyt = (LinearLayout) findViewById(R.id.priceInfoLyt);
            unlockBtnLyt = (LinearLayout) findViewById(R.id.unlockBtnLyt);

            mShimmerViewContainer = (ShimmerFrameLayoutLegacy) findViewById(R.id.shimmer_view_container);
            // For the pay-later flow the OTP layout replaces the loading spinner and the keyboard
            // is kept open for the OTP boxes; errors from the shimmer setup and price label are
            // ignored.
            if (payment_method == 24) {
                lazyPayLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                unlockBtnLyt.setVisibility(View.VISIBLE);

                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                try {
                    mShimmerViewContainer.setBaseAlpha(0.8f);
                    mShimmerViewContainer.setDropoff(0.1f);
                    mShimmerViewContainer.setIntensity(0.35f);
                    mShimmerViewContainer.startShimmerAnimation();
                    // Shows the intent price for now; loadLazyPay rewrites the label with the
                    // price left after order creation.
                    priceViewBottom.setText(String.format(getString(R.string.rupees_symbol_), price));
                } catch (Exception e) {

                }
            }

            // Started last so every field the worker reads, such as productId, payment_method and
            // promCode, is already set; its result arrives in onEventMainThread.
            new OrderProcessingThread(ORDER_CREATE_THREAD).start();
        } catch (Exception ex) {
            DebugHandler.ReportException(this, ex);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Maps a payment method code to its analytics label; 3 and 17 share the Paytm label, and any
     * unknown code falls back to the card label, e.g. 99 yields CreditDebitCards.
     */
    private String getPaymentMethodName(int paymentMethod) {
        switch (paymentMethod) {
            case 3:
            case 17:
                return AnalyticsConstants.PAYTM;
            case 18:
                return AnalyticsConstants.MOBIKWIK;
            case 20:
                return AnalyticsConstants.NETBANKING;
            case 16:
                return AnalyticsConstants.CreditDebitCards;
            case 21:
                return AnalyticsConstants.UPI;
            case 19:
                return AnalyticsConstants.OthersWallets;
            case 12:
                return AnalyticsConstants.RAZOR_PAY;
            case 24:
                return AnalyticsConstants.LazyPay;
            default:
                return AnalyticsConstants.CreditDebitCards;
        }
    }

    /**
     * Latest server reply, written by OrderProcessingThread and read on the main thread and by the
     * other worker threads; each new call replaces it, so ids must be read after the call that
     * produced them.
     */
    ResponseData rd;

    /**
     * Reports a Razorpay outcome to the server on its own thread; started only by handleResponse
     * when payment_method is 12.
     */
    public class UploadPaymentData extends Thread {

        public String response = "";
        public boolean isDone;
        /**
         * response is the gateway text (the payment id on success, the error text on failure) and
         * isDone selects the Success or Failure status.
         */
        public UploadPaymentData(String response,boolean isDone) {
            this.response = response;
            this.isDone = isDone;

        }

        @Override
        public void run() {
            super.run();
            try {
                PaymentModelToSend payModel = new PaymentModelToSend();
                // Uses rd.pg_order_id, the same value given to Razorpay as its order id, as the
                // transaction id of the upload.
                payModel.setTxn_id(rd.pg_order_id);
                payModel.setProduct_id(String.valueOf(productId));
                payModel.setCustomer_id(AccountCommon.GetCustomerId(MerchantActivity.this));
                payModel.setPayment_method(String.valueOf(payment_method));
                payModel.setPayment_response(response);
                payModel.setApp_version("16.5.6");
                payModel.setApp_version_code(String.valueOf(791));

                if (isDone)
                    payModel.setPayment_status("Success");
                else
                    payModel.setPayment_status("Failure");

                SendToNewApi sendObj = new SendToNewApi(MerchantActivity.this);
                // Upload errors are swallowed, so the payment flow neither waits for nor reacts to
                // this call.
                sendObj.uploadPaymentData(payModel);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Worker that runs one server or analytics step per instance, chosen by actionCode, and ends
     * by posting an EventBusContext so onEventMainThread can react on the main thread.
     */
    public class OrderProcessingThread extends Thread {

        public int actionCode = 1;
        /**
         * Set to 1 when the step throws; it travels in the posted event.
         */
        public int resultCode = 0;

        public OrderProcessingThread(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void run() {
            super.run();

            try {
                // Order creation: single products and carts use different server calls, and only
                // the single-product reply supplies the date, order id and final price.
                if (actionCode == ORDER_CREATE_THREAD) {
                    if (isSingleProductCheckout) {
                        rd = AccountCommon.CreateOrderOnServer(MerchantActivity.this, productId, payment_method, isWalletApplied, promCode, examId, address_id, "", gateway_id,isReferralRequest);
                        purchaseDate = rd.date_added;
                        orderId = rd.order_id;
                        // For example total 500 with promo_amount 100 leaves price 400; the wallet
                        // share is taken off later in onEventMainThread.
                        price = rd.total - rd.promo_amount;
                        transactionId = rd.txn_id;
                        razorPayOrderId = rd.pg_order_id;
                    } else {
                        rd = AccountCommon.CreateOrderOnServerForCart(MerchantActivity.this, snapshotCode, payment_method, examId, address_id, gateway_id);
                        transactionId = rd.txn_id;
                        razorPayOrderId = rd.pg_order_id;
                    }

                    LocalCustomerDatabase db = DatabaseCommon.GetLocalCustomerDatabase(MerchantActivity.this);

                    // Status 17 is logged as a wallet payment: the remaining wallet balance is
                    // stored and the finished order saved locally. Status 1 on a single product
                    // saves the order locally with status 1 before any payment happens.
                    if (rd.order_status == 17) {
                        RewardPointsCommon.InsertRewardPoints(MerchantActivity.this, rd.wallet_balance_left);
                        AnalyticsManager.sendAnalyticsEvent(MerchantActivity.this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.PAYMENT_VIA, AnalyticsConstants.WALLET_PAYMENT, 0);
                        db.InsertOtOrder(new OrderHistory(rd.order_id, rd.int_order_id, rd.order_status, productId, price, rd.date_added));
                    } else if (rd.order_status == 1 && isSingleProductCheckout) {
                        db.InsertOtOrder(new OrderHistory(rd.order_id, rd.int_order_id, 1, productId, price, rd.date_added));
                    }
                } else if (actionCode == ORDER_CONFIRMED_THREAD) {
                    // Posted before the server call so the main thread hides the loading views
                    // straight away.
                    eventBus.post(new EventBusContext(actionCode, resultCode));
                    if (isSingleProductCheckout) {
                        // Sends the final status using isPaymentSuccess and paymentGatewayTxnId as
                        // they stand when the call runs; single products name the order by order
                        // id, carts by transaction id.
                        rd = AccountCommon.ChangeOrderStatusOnServer(MerchantActivity.this, rd.order_id, isWalletApplied, promCode, payment_method, examId, paymentGatewayTxnId,isPaymentSuccess
                                ,isReferralRequest);
                    } else {
                        rd = AccountCommon.ChangeOrderStatusOnServerForCart(MerchantActivity.this, rd.txn_id, payment_method, examId, address_id, paymentGatewayTxnId,isPaymentSuccess);
                    }
                    // Premium flags from the new reply are copied into the profile on a separate
                    // thread.
                    if (isPremiumProduct) {
                        new ConfigureProfileForPremium().start();
                    }
                    LocalCustomerDatabase db = DatabaseCommon.GetLocalCustomerDatabase(MerchantActivity.this);
                    // Saves the order locally with the status returned by the status-change call.
                    db.InsertOtOrder(new OrderHistory(rd.order_id, rd.int_order_id, rd.order_status, productId, price, rd.date_added));
                    if (isWalletApplied) {
                        RewardPointsCommon.InsertRewardPoints(MerchantActivity.this, rd.wallet_balance_left);
                    }
                    // Counts the transaction in shared preferences, using the context held by
                    // OTMainAPI.
                    updateNumberOfTransactions(OTMainAPI.context);
                    // the confirmation event was already posted above
                    return;
                } else if (actionCode == SEND_ANALYIS) {
                    // Sends transaction analytics for the single product, and purchase analytics
                    // only when the payment succeeded; started from onDestroy.
                    ProductInfo productInfo = ProductInfo.getProductInfo(MerchantActivity.this, productId);

                    AnalyticsManager.sendTransactionDetails(MerchantActivity.this, productId, productInfo.getProductName(), productInfo.getInstructorName(), ProductCommon.getProductCategoryName(MerchantActivity.this,
                            productId), 1, price, listAttribute, transactionId, price, getPaymentMethodName(payment_method), SEND_ANALYIS, "Payment Activity");

                    if (isPaymentSuccess) {
                        AnalyticsManager.sendPurchaseDetails(MerchantActivity.this, productId, productInfo.getProductName(), productInfo.getInstructorName(), ProductCommon.getProductCategoryName(MerchantActivity.this,
                                productId), price, listAttribute, transactionId, price, getPaymentMethodName(payment_method), "Purchase Screen");
                    }
                }
            } catch (Exception ex) {
                resultCode = 1;
            }

            // Create and analytics steps post here even after an exception, so onEventMainThread
            // still runs and can show an error when rd is null.
            eventBus.post(new EventBusContext(actionCode, resultCode));
        }
    }

    /**
     * Called on the main thread under the greenrobot EventBus naming convention for each posted
     * EventBusContext; it hides the loading views, then, for order creation only, starts payment,
     * declares success or shows an alert.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);

        try {
            int actionCode = eventBusContext.ActionCode;
            String errorMessage = "";
            boolean showAlert = true;
            if (actionCode == ORDER_CREATE_THREAD) {

                // rd is null when the create call threw before assigning it; the alert then
                // finishes the screen.
                if (rd == null) {
                    errorMessage = "Problem while connecting to server. Please try again.";
                    redirectCase = 1;
                } else if (rd.result != 1) {
                    errorMessage = rd.message;
                    redirectCase = 1;
                } else {
                    // Status 1 needs payment, 3 only closes the screen after the alert, 17 is
                    // already paid, and any other status is treated as an earlier purchase.
                    switch (rd.order_status) {
                        case 1:
                            // now go to payment layout
                            if (isSingleProductCheckout || rd.txn_id == null) {

                                // An empty order id, the id SMORD0 or a zero numeric id counts as
                                // a failed creation, so the user is told and the screen closes.
                                if (rd.order_id == null || rd.order_id.equals("") || rd.int_order_id == 0 || rd.order_id.equals("SMORD0")) {
                                    errorMessage = "Error while creating order. Please try again or contact with us at support@examprep.example.";
                                    redirectCase = 1;
                                } else {
                                    if (isWalletApplied) {
                                        // Example: price 400 with wallet_amount 150 leaves 250 for
                                        // the gateway to charge.
                                        price = price - rd.wallet_amount;
                                    }

                                    String orderId = rd.order_id;
                                    int orderIntId = rd.int_order_id;

                                    showAlert = false;

                                    // Method 11 uses no gateway and is confirmed at once.
                                    if (payment_method == 11) {
                                        loadCod();
                                    }else {
                                            loadJusPay();
                                    }
                                }
                            } else {
                                loadJusPay();
                                showAlert = false;
                            }


                            break;
                        case 3:
                            // errorMessage stays empty here, so the alert shows only its title
                            // before finishing.
                            redirectCase = 1;
                            break;
                        case 17:
                            // Already paid: orderProcess is false, so no status-change call is
                            // made.
                            handleResponse(true, false, "");
                            showAlert = false;
                            break;
                        default:
                            errorMessage = "You have already subscribed/purchased this product. Please sync your account.";
                            redirectCase = 2;
                            break;
                    }
                }
            } else {
                showAlert = false;
            }

            // The alert ignores back presses and outside taps, so redirectCase is applied only
            // through its button.
            if (showAlert) {
                final AlertDialog alert = new AlertDialog.Builder(MerchantActivity.this).create();
                alert.setTitle(getString(R.string.sorry));
                alert.setMessage(errorMessage);
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);
                alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alert.dismiss();

                        if (redirectCase == 1) {
                            finish();
                        } else if (redirectCase == 2) {
                            handleResponse(true, false, "");
                            if (isPremiumProduct) {
                                new MerchantActivity.ConfigureProfileForPremium().start();
                            }
                        }
                    }
                });
                alert.show();
            }


        } catch (Exception e) {

        }
    }

    /**
     * Copies the premium start, expiry and flag from rd into the cached profile, saves it, tells
     * listeners in this app by local broadcast and sends the profile to the server with code 6;
     * nothing happens if no customer record is loaded.
     */
    public class ConfigureProfileForPremium extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Reloads the stored profile when none is cached in memory.
                if (UserProfileData.getInstance().getUserData() == null) {
                    UserDataWrapper.getInstance().getProfile();
                }

                UserProfileData userProfile = UserProfileData.getInstance();
                if (userProfile != null && userProfile.getUserData() != null && userProfile.getUserData().getCustomer() != null) {
                    UserData userData = userProfile.getUserData();
                    userData.getCustomer().setPremiumAccountExpired(rd.premium_account_expired);
                    userData.getCustomer().setIsPremiumAccount(rd.is_premium_account);
                    userData.getCustomer().setPremiumAccountExpired(rd.premium_account_expired);
                    userProfile.setUserData(userData);

                    UserDataWrapper.getInstance().saveProfile(new Gson().toJson(userData));

                    // The show_other_package_card broadcast carries the start and expiry strings
                    // to receivers in this process only.
                    LocalBroadcastManager.getInstance(
                            MerchantActivity.this).sendBroadcast(
                            new Intent("show_other_package_card").putExtra(IntentConstants.MEMBER_SINCE, rd.premium_account_started)
                                    .putExtra(IntentConstants.EXPIRY_DATE, rd.premium_account_expired));

                    SendToNewApi myProfileObj = new SendToNewApi(MerchantActivity.this);
                    myProfileObj.addEditUserProfile(6, userData);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Counts finished transactions in the apprater preferences, e.g. a stored 4 becomes 5; apply
     * writes to disk in the background.
     */
    private void updateNumberOfTransactions(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        final SharedPreferences.Editor editor = prefs.edit();
        long numTransactions = prefs.getLong("Transactions", 0);
        editor.putLong("Transactions", ++numTransactions);
        editor.apply();
    }

    /**
     * Sends analytics as the screen goes away, when the payment outcome is known; if rd is null
     * the first line throws into the catch and nothing is sent, and super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            transactionId = rd.txn_id;
            razorPayOrderId = rd.pg_order_id;

            if (isPaymentSuccess) {
                // Records success in PaymentSingleton so the flag stays set after this activity is
                // destroyed.
                PaymentSingleton.getInstance().setIsPaymentSuccess(true);
            }


            if (isSingleProductCheckout) {
                new OrderProcessingThread(SEND_ANALYIS).start();
            } else {
                // Cart analytics have no single product, so id 0, no names and the physical-books
                // category are sent, with totalCartItem as the quantity.
                AnalyticsManager.sendTransactionDetails(MerchantActivity.this, 0, null, null, AnalyticsConstants.PHYSICAL_BOOKS, totalCartItem, price, listAttribute, transactionId, price, getPaymentMethodName(payment_method), SEND_ANALYIS, "Payment Activity");

                if (isPaymentSuccess) {
                    AnalyticsManager.sendPurchaseDetails(MerchantActivity.this, 0, null, null, AnalyticsConstants.PHYSICAL_BOOKS, price, listAttribute, transactionId, price, getPaymentMethodName(payment_method), "Purchase Screen");
                }
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    //In case of COD order
    private void loadCod() {
        try {
            new OrderProcessingThread(ORDER_CONFIRMED_THREAD).start();
            isPaymentSuccess = true;
            callPaymentSuccessFailureActivity(2);
        } catch (Exception e) {

        }
    }

    // Starts the payment flow of the selected online payment method
    private void loadJusPay() {
        try {
            // Methods 14 and 15 go to Razorpay only when the user has both an email and a phone
            // number; otherwise they fall through to the checks below.
            if ((payment_method == 14 || payment_method == 15) && redirectToRazorpayForUPI()) {
                startRazorPayPayment(paymentCode);
            } else {
                if (payment_method == 3) {
                    loadPaytm();
                } else if (payment_method == 24) {
                    loadLazyPay();
                }else {
                    if (rd != null && rd.juspay_order_info != null) {
                        Handler mainHandler = new Handler(this.getMainLooper());
                    } else { // handle the error
                        // Without gateway order information the order cannot be paid, so an alert
                        // says so and its button finishes the screen.
                        final AlertDialog alert = new AlertDialog.Builder(MerchantActivity.this).create();
                        alert.setTitle(getString(R.string.sorry));
                        alert.setMessage("Error while creating order. Please try again or contact with us at support@examprep.example.");
                        alert.setCanceledOnTouchOutside(false);
                        alert.setCancelable(false);
                        alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alert.dismiss();
                                finish();
                            }
                        });
                        alert.show();
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Builds the Paytm order from the current transaction id and price, starts a production
     * transaction and maps each callback to handleResponse; every error path marks failure and
     * passes its message.
     */
    private void loadPaytm() {
        PaytmPGService Service = PaytmPGService.getProductionService();

        // parameters needed to construct the PaytmOrder object
        HashMap<String, String> paramMap = new HashMap<>();
         paramMap.put( "MID" , "YOUR_PAYTM_MERCHANT_ID");
         paramMap.put( "ORDER_ID" , rd.txn_id);
         paramMap.put( "CUST_ID" , AccountCommon.GetCustomerId(this)+"");
         paramMap.put( "CHANNEL_ID" , "WAP");
         paramMap.put( "INDUSTRY_TYPE_ID" , "Retail115");
         paramMap.put( "WEBSITE" , "YOUR_PAYTM_WEBSITE");
         // Sent as whole rupees in text, e.g. price 250 becomes "250".
         paramMap.put( "TXN_AMOUNT" , ""+price);
        String url = PaymentConstants.PAYTM_CHECKSUM_VALIDATION_URL;
         paramMap.put( "CALLBACK_URL" , url);

        paramMap.put( "EMAIL" , AccountCommon.GetEmailId(this));
        // The mobile number comes from the cached profile when present and non-empty, otherwise
        // from AccountCommon.
        if(UserProfileData.getInstance().getUserData()!=null && UserProfileData.getInstance().getUserData().getCustomer()!=null && UserProfileData.getInstance().getUserData().getCustomer().getContact_num()!=null && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase("")){
            paramMap.put("MOBILE_NO", UserProfileData.getInstance().getUserData().getCustomer().getContact_num());
        } else
            paramMap.put("MOBILE_NO", AccountCommon.GetContactNum(this));

        PaytmOrder Order = new PaytmOrder(paramMap);
         // The merchant object carries the checksum generation and validation URLs from
         // PaymentConstants.
         Service.initialize(Order,
                 new PaytmMerchant(PaymentConstants.PAYTM_CHECKSUM_GENARATION_URL,
                         PaymentConstants.PAYTM_CHECKSUM_VALIDATION_URL), null);
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String s) {
                handleResponse(false,true,s);
            }

            @Override
            public void networkNotAvailable() {
                // If network is not available, then this method gets called.
                handleResponse(false,true,"");
            }

            @Override
            public void clientAuthenticationFailed(String s) {
                handleResponse(false,true,s);
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                handleResponse(false,true,s);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                handleResponse(false,true,"");
            } // Called when transaction is cancelled off
            @Override
            public void onTransactionFailure(String s, Bundle bundle) {
                // Called when transaction failed.
                handleResponse(false,true,s);
            }

            @Override
            public void onTransactionSuccess(Bundle bundle) {
                try {
                    // Success passes an empty id, so the paymentGatewayTxnId field is not filled
                    // on the Paytm path.
                    handleResponse(true, true, "");
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Opens Razorpay Checkout for the server-created Razorpay order; the result comes back to this
     * activity through onPaymentSuccess or onPaymentError.
     */
    private void startRazorPayPayment(String paymentCode) {
        final Activity activity = this;
        Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Exam Prep");
            options.put("description", getString(R.string.complete_pay));
            options.put("currency", "INR");
            // Razorpay takes the amount in paise, so price 250 is sent as "25000".
            options.put("amount", "" + (price * 100));

            JSONObject notes = new JSONObject();
            // transactionId is attached as a note so the Razorpay payment can be matched to this
            // app's order.
            notes.put("shopping_order_id", transactionId);
            options.put("notes", notes);

            JSONObject prefill = new JSONObject();
            prefill.put("email", AccountCommon.GetEmailId(this));
            try {
                UserData userData = UserProfileData.getInstance().getUserData();
                if (userData != null && UserProfileData.getInstance().getUserData().getCustomer()!=null && UserProfileData.getInstance().getUserData().getCustomer().getContact_num()!=null && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase(""))
                    prefill.put("contact", UserProfileData.getInstance().getUserData().getCustomer().getContact_num());
                else
                    prefill.put("contact", AccountCommon.GetContactNum(this));
            } catch (Exception e) {

            }

            // paymentCode preselects the payment method inside Checkout.
            prefill.put("method", paymentCode);
            options.put("prefill", prefill);
            options.put("order_id", razorPayOrderId);
            co.open(activity, options);
        } catch (Exception e) {
            // Building the options or opening Checkout failed: the message is shown and the
            // payment counts as failed.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            handleResponse(false, true, "");
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        // Razorpay failure: the error text is passed on, and for method 12 it reaches the server
        // through UploadPaymentData.
        handleResponse(false, true, response);
    }

    @Override
    public void onPaymentSuccess(String paymentGatewayTxnId) {
        // The gateway payment id is stored before handleResponse because the confirmation thread
        // it starts reads this field.
        this.paymentGatewayTxnId = paymentGatewayTxnId;
        handleResponse(true, true, paymentGatewayTxnId);
    }

    /**
     * Copies the launch extras into fields; an exception stops the reads midway, leaving the
     * remaining fields at their defaults.
     */
    private void getDataFromIntent() {
        try {
            Intent intent = getIntent();

            product_category = intent.getIntExtra("product_type", -1);
            productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            examId = AccountCommon.getSelectedExamExamId(this);
            isSingleProductCheckout = intent.getBooleanExtra("is_single_product_checkout", true);
            isCodAvailable = intent.getBooleanExtra("is_cod_available", false);
            hasOnlyDigital = intent.getBooleanExtra("has_only_digital_product", false);
            // product_type is read twice and this later read wins, so a missing extra gives 1, not
            // -1.
            product_category = intent.getIntExtra("product_type", 1);
            totalCartItem = intent.getIntExtra("total_cart", 0);
            snapshotCode = intent.getStringExtra("snapshot_code");
            isReferral = intent.getBooleanExtra("is_referral", false);
            // -1 when absent; for single-product checkout the server total replaces it after order
            // creation.
            price = intent.getIntExtra("price", -1);
            address_id = intent.getIntExtra("address_id", 0);
            payment_method = intent.getIntExtra("payment_type", 0);
            isWalletApplied = intent.getBooleanExtra(IntentConstants.IS_WALLET_APPLIED, false);
            listAttribute = intent.getStringExtra("list_attribute");
            promCode = intent.getStringExtra("promo_code");
            isPremiumProduct = intent.getBooleanExtra("is_premium_product", false);
            gateway_id = intent.getIntExtra("gateway_id", 0);
            paymentCode = intent.getStringExtra("payment_code");
            String userInfo = intent.getStringExtra("card_data");
            Gson gson = new Gson();
            // Gson returns null for a null string, so a missing card_data extra leaves cardData
            // null.
            cardData = gson.fromJson(userInfo, new TypeToken<HashMap<String, String>>() {
            }.getType());
            isReferralRequest = intent.getIntExtra("is_referral_request", 0);
        } catch (Exception e) {
        }
    }

    /**
     * True only when both an email and a phone number are non-empty; the phone comes from the
     * cached profile first, otherwise from AccountCommon, and any exception gives false.
     */
    public boolean redirectToRazorpayForUPI() {
        try {
            String phNo;
            if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer()!=null && UserProfileData.getInstance().getUserData().getCustomer().getContact_num()!=null && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase("")) {
                phNo = UserProfileData.getInstance().getUserData().getCustomer().getContact_num();
            } else {
                phNo = AccountCommon.GetContactNum(this);
            }
            if ((AccountCommon.GetEmailId(this) != null && !AccountCommon.GetEmailId(this).equalsIgnoreCase("")) && (phNo != null && !phNo.equalsIgnoreCase("")))
                return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Single exit for gateway and OTP outcomes: it records success, optionally starts the server
     * status update, then opens the result screen on success or finishes with result code 2 on
     * failure; for method 12 it also uploads the raw response.
     */
    public void handleResponse(boolean status, boolean orderProcess, String paymentGatewayTxnId){
        if (status ==true)
            isPaymentSuccess=true;
        else
            isPaymentSuccess =false;

        // orderProcess is false only when the order was already settled, so no second status
        // update is sent.
        if (orderProcess ==true)
        {
            // Started after isPaymentSuccess is set, since the thread reports that flag to the
            // server.
            new OrderProcessingThread(ORDER_CONFIRMED_THREAD).start();
        }

        if (isPaymentSuccess) {
            callPaymentSuccessFailureActivity(2);
        } else {
            Intent resultIntent = new Intent();
            setResult(2, resultIntent);
            finish();
        }
        //Uploading Payment Data To Server for Razorpay.
        if (payment_method == 12){
            new MerchantActivity.UploadPaymentData(paymentGatewayTxnId,status).start();
        }
        finish();
    }

    /**
     * Works out the premium months to show, then opens the result screen for the checkout type;
     * variety 2 means success and opens the premium confirmation page for premium products.
     */
    private void callPaymentSuccessFailureActivity(int variety) {


        if (variety == 2) {
            ProductsSingleton.getInstance().setIsMySectionDataChange(true);
        }
        Date x = new Date(DateTimeHelper.getMilliSecondsFromDateTime(AccountCommon.premiumAccountExpiredString(IxsaNoApp.getCustomAppContext()), "yyyy-MM-dd"));
        Date y = new Date(DateTimeHelper.getMilliSecondsFromDateTime(AccountCommon.premiumAccountStartedString(IxsaNoApp.getCustomAppContext()), "yyyy-MM-dd"));
        // diffDays is the length of the stored premium period, e.g. a start and expiry 365 days
        // apart give 365.
        long diff = x.getTime() - y.getTime();
        long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
        // With no current period the months come from the tyari_plus_day_validity extra, e.g.
        // "365" / 30 = 12.
        if (diffDays <= 0 && isPremiumProduct) {
            tyariplusMonthsSubscription = Integer.parseInt(getIntent().getStringExtra("tyari_plus_day_validity")) / 30;
        } else {
            PremiumModel responseData = CommonDataWrapper.getInstance().getPremiumJson();
            if (responseData != null) {
                Map<String, ProductData> products = responseData.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(MerchantActivity.this))).getTyariPLUsProducts();
                if (products != null && diffDays > 0) {
                    for (Map.Entry<String, ProductData> entry : products.entrySet()) {
                        if (entry.getValue().getProductValidity() != null && Integer.parseInt(entry.getValue().getProductValidity()) > 0) {
                            // Otherwise a premium product whose validity in 30-day months equals
                            // the period's months sets the value, e.g. 180 days on both sides
                            // gives 6; if several match, the last one in map order wins.
                            if ((Integer.parseInt(entry.getValue().getProductValidity()) / 30) == (diffDays / 30)) {
                                LocalCustomerDatabase localCustomerDatabase = new LocalCustomerDatabase(IxsaNoApp.getCustomAppContext());
                                OrderHistoryData orderHistory = localCustomerDatabase.getOrderInfoByCustomerIdProductId(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), entry.getValue().getProductId());
                                tyariplusMonthsSubscription = Integer.parseInt(entry.getValue().getProductValidity()) / 30;
                            }
                        }
                    }
                }
            }
        }
        if (isSingleProductCheckout) {
            //purchase is successfull
            if (variety == 2) {
                // Clears the added-to-cart flag for the bought product id.
                OTPreferenceManager.instance().setProductAddedIntoCart(productId, false);
                Intent i;
                if (isPremiumProduct) {
                    i = new Intent(MerchantActivity.this, PaymentConfirmationPagePremiumProduct.class);
                } else {
                    i = new Intent(MerchantActivity.this, PaymentSuccessFailureActivity.class);
                }
                i.putExtra("tyari_plus_months_subscription", tyariplusMonthsSubscription);
                i.putExtra("product_name", getIntent().getStringExtra("product_name"));
                i.putExtra(IntentConstants.PRODUCT_ID, productId);
                i.putExtra("price", price);
                i.putExtra(IntentConstants.EXPIRY_DATE, rd.premium_account_expired);
                i.putExtra(IntentConstants.MEMBER_SINCE, rd.premium_account_started);

                i.putExtra("exam_id", AccountCommon.getSelectedExamExamId(MerchantActivity.this));
                i.putExtra("product_type", product_category);
                i.putExtra("payment_type", payment_method);
                i.putExtra(IntentConstants.PAYMENT_STATUS, variety);
                i.putExtra(IntentConstants.ORDER_TEXT_ID, orderId);
                i.putExtra(IntentConstants.ORDER_RECIEVED_DATE, purchaseDate);
                i.putExtra("coming_from", RESULT_TYPE_FAILURE);

                // FLAG_ACTIVITY_SINGLE_TOP reuses the result screen if it is already on top, and
                // finish removes this screen from the back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(i);
                finish();
            } else {
                // payment is not done because transaction went failur
                Intent i = new Intent(MerchantActivity.this, PaymentSuccessFailureActivity.class);
                i.putExtra(IntentConstants.PRODUCT_ID, productId);
                i.putExtra("exam_id", AccountCommon.getSelectedExamExamId(MerchantActivity.this));
                i.putExtra("product_type", product_category);
                i.putExtra("payment_type", payment_method);
                i.putExtra(IntentConstants.PAYMENT_STATUS, variety);
                i.putExtra(IntentConstants.ORDER_TEXT_ID, orderId);
                i.putExtra("price", price);
                i.putExtra(IntentConstants.ORDER_RECIEVED_DATE, purchaseDate);
                i.putExtra("coming_from", RESULT_TYPE_FAILURE);

                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(i);
                finish();
            }

        } else {

            if (variety == 2) {
                // A successful cart checkout empties the stored cart and resets its item count to
                // 0.
                OTPreferenceManager.instance().clearProductCart();
                OTPreferenceManager.instance().setCartItemCount(false, 0, false);
                Intent i;
                if (isPremiumProduct) {
                    i = new Intent(MerchantActivity.this, PaymentConfirmationPagePremiumProduct.class);
                } else {
                    i = new Intent(MerchantActivity.this, PaymentSuccessFailureActivity.class);
                }
                i.putExtra("tyari_plus_months_subscription", tyariplusMonthsSubscription);
                i.putExtra("product_name", getIntent().getStringExtra("product_name"));
                i.putExtra(IntentConstants.PRODUCT_ID, productId);
                i.putExtra(IntentConstants.EXPIRY_DATE, rd.premium_account_expired);
                i.putExtra(IntentConstants.MEMBER_SINCE, rd.premium_account_started);

                i.putExtra("is_single_product_checkout", isSingleProductCheckout);

                i.putExtra("price", price);
                i.putExtra("exam_id", AccountCommon.getSelectedExamExamId(MerchantActivity.this));
                i.putExtra("product_type", product_category);
                i.putExtra("has_only_digital_product", hasOnlyDigital);
                i.putExtra("payment_type", payment_method);
                i.putExtra(IntentConstants.PAYMENT_STATUS, variety);
                i.putExtra(IntentConstants.ORDER_TEXT_ID, orderId);
                i.putExtra(IntentConstants.ORDER_RECIEVED_DATE, purchaseDate);
                i.putExtra("coming_from", RESULT_TYPE_FAILURE);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(i);
                finish();
            } else {
                Intent i = new Intent(MerchantActivity.this, PaymentSuccessFailureActivity.class);
                i.putExtra("product_name", getIntent().getStringExtra("product_name"));
                i.putExtra(IntentConstants.PRODUCT_ID, productId);

                i.putExtra("is_single_product_checkout", isSingleProductCheckout);

                i.putExtra("price", price);
                i.putExtra("exam_id", AccountCommon.getSelectedExamExamId(MerchantActivity.this));
                i.putExtra("product_type", product_category);
                i.putExtra("payment_type", payment_method);
                i.putExtra(IntentConstants.PAYMENT_STATUS, variety);
                i.putExtra(IntentConstants.ORDER_TEXT_ID, orderId);
                i.putExtra(IntentConstants.ORDER_RECIEVED_DATE, purchaseDate);
                i.putExtra("coming_from", RESULT_TYPE_FAILURE);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
            }
        }

        AdParamsLocal adObj = new AdParamsLocal();
        adObj.init(SEND_ANALYIS);
    }

    /**
     * Returns true when the URL's query string holds status=CHARGED in any letter case, e.g.
     * "...?id=7&status=charged" gives true; a URL without '?' gives false, and any split or
     * decoding failure is caught and gives false.
     */
    public static boolean checkOrderStatus(String URL) {
        try {
            Map<String, String> params = new HashMap<>();
            String[] parts = URL.split("\\?");
            if (parts.length > 1) {
                String queryString = parts[1];
                String[] paemetersStr = queryString.split("&");
                for (String paramStr : paemetersStr) {
                    String[] keyVal = paramStr.split("=");
                    String key = URLDecoder.decode(keyVal[0], "UTF-8");
                    String value = URLDecoder.decode(keyVal[1], "UTF-8");
                    if (key.equalsIgnoreCase("status") && value.equalsIgnoreCase("CHARGED")) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    //Lazy Pay method
    public void loadLazyPay(){
            // Runs the pay-later OTP flow: shows the terms and due date, wires the four OTP boxes,
            // starts the initiation call that sends the OTP and lets the unlock button verify the
            // code; network calls run on new threads and post back through handler.
            try{
                termsLink.setText(Html.fromHtml("By proceeding, you agree to the <a href=\"https://lazypay.in/tnc.html\">T&C</a> of LazyPay"));
                termsLink.setMovementMethod(LinkMovementMethod.getInstance());
            }catch (Exception e){}
            try{
                // Due date rule: on days 1 to 15 of the month the text is the 18th of this month,
                // later days give the 3rd of next month; e.g. day 20 shows "3rd" with next month's
                // name and year.
                Calendar cal = Calendar.getInstance();
                String payByDate = "";
                int date = Integer.parseInt(new SimpleDateFormat("dd", Locale.ENGLISH).format(cal.getTime()));
                if (date <= 15){
                    payByDate = "18th " + new SimpleDateFormat("MMM, yyyy", Locale.ENGLISH).format(cal.getTime());
                }else {
                    cal = Calendar.getInstance();
                    cal.add(Calendar.MONTH, 1);
                    payByDate = "3rd " + new SimpleDateFormat("MMM, yyyy", Locale.ENGLISH).format(cal.getTime());
                }
                payUsBack.setText(Html.fromHtml("Pay us back "+getString(R.string.rupee_symbol)+" "+price+" online by<br><b>"+payByDate+"</b>"));
            }catch (Exception e){}
            try {
                priceViewBottom.setText(String.format(getString(R.string.rupees_symbol_), price));
                // A one-element array so the anonymous listeners and threads can share and replace
                // the initiation result, since they may only capture final locals.
                final LazyPayInitiateModel[] initiationModel = {null};

                showDialogForLazyPay("Initiating Payment...",true);
                final Handler handler = new Handler(this.getMainLooper());
                etPin1 = (EditText) findViewById(R.id.et_pin_1);
                etPin2 = (EditText) findViewById(R.id.et_pin_2);
                etPin3 = (EditText) findViewById(R.id.et_pin_3);
                etPin4 = (EditText) findViewById(R.id.et_pin_4);

                etPin1.addTextChangedListener(this);
                etPin2.addTextChangedListener(this);
                etPin3.addTextChangedListener(this);
                etPin4.addTextChangedListener(this);

                etPin1.setOnKeyListener(this);
                etPin2.setOnKeyListener(this);
                etPin3.setOnKeyListener(this);
                etPin4.setOnKeyListener(this);

                etPin1.requestFocus();
                final TextView resendOtpView = (TextView) findViewById(R.id.tv_resend_otp);
                unlockAllTestBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Payment API
                        if(!NetworkCommon.IsConnected(MerchantActivity.this))
                        {
                            UICommon.showSnakeBar(progressBar,MerchantActivity.this);
                            return;
                        }

                        // The OTP is the four boxes joined in order and must have at least four
                        // characters; verification also waits until initiation has produced a
                        // model.
                        final String otp = etPin1.getText().toString() + etPin2.getText().toString()
                                + etPin3.getText().toString() + etPin4.getText().toString();
                        if(otp==null || otp.length()<4){
                            UICommon.showSnakeBarCustom(unlockAllTestBtn,MerchantActivity.this,getString(R.string.enter_correct_otp));
                            return;
                        }
                        if (initiationModel[0] == null) {
                            UICommon.showSnakeBarCustom(unlockAllTestBtn, MerchantActivity.this, getString(R.string.something_went_wrong_));
                            return;
                        }
                        showDialogForLazyPay("Verifying Payment.Please wait...",true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LazyPayUtils lpu = new LazyPayUtils(MerchantActivity.this);
                                    // Only the first payment mode offered by initiation is
                                    // charged, with the entered OTP and the transaction reference.
                                    final LazyPayAuthenticationModel lazyPayAuthenticationModelResponse = lpu.callPaymentAPI(initiationModel[0].getPaymentModes()[0], otp,initiationModel[0].getTxnRefNo(), price);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                showDialogForLazyPay("Verifying Payment.Please wait...",false);
                                                // A null reply or one without response data only
                                                // shows a message and leaves the user on the screen;
                                                // an incorrect OTP also allows another try, while
                                                // any other status is final.
                                                if (lazyPayAuthenticationModelResponse != null && lazyPayAuthenticationModelResponse.getResponseData() != null) {
                                                    if (lazyPayAuthenticationModelResponse != null && lazyPayAuthenticationModelResponse.getErrorCode() != null && lazyPayAuthenticationModelResponse.getErrorCode().equalsIgnoreCase("LP_INCORRECT_OTP")) {
                                                        UICommon.showSnakeBarCustom(progressBar, MerchantActivity.this, "Please Enter Correct OTP");
                                                    } else if (lazyPayAuthenticationModelResponse != null && lazyPayAuthenticationModelResponse.getResponseData() != null &&
                                                            lazyPayAuthenticationModelResponse.getResponseData().get(initiationModel[0].getPaymentModes()[0]) != null &&
                                                            lazyPayAuthenticationModelResponse.getResponseData().get(initiationModel[0].getPaymentModes()[0]).getStatus() != null
                                                            && lazyPayAuthenticationModelResponse.getResponseData().get(initiationModel[0].getPaymentModes()[0]).getStatus().equalsIgnoreCase("success")
                                                            ) {
                                                        handleResponse(true, true, "");
                                                    } else {
                                                        handleResponse(false, true, "");
                                                    }
                                                } else {
                                                    UICommon.showSnakeBarCustom(progressBar, MerchantActivity.this, getString(R.string.something_went_wrong_));
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                } catch (Exception ex) {

                                }
                            }
                        }).start();
                    }
                });
                //Initiation api to generate OTP to enter OTP.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LazyPayUtils lpu = new LazyPayUtils(MerchantActivity.this);
                            // Initiation needs rd.txn_id, which is set because onEventMainThread
                            // calls this method only after order creation has finished.
                            initiationModel[0] = lpu.callInitiationAPI(paymentCode,rd.txn_id, price, productId);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showDialogForLazyPay("Initiating Payment...",false);
                                        // A null model means the payment cannot start, so it
                                        // counts as failed and the order status is updated.
                                        if (initiationModel[0] == null){
                                            UICommon.ShowToast(MerchantActivity.this,getString(R.string.transaction_cannot_be_processed));
                                            handleResponse(false,true,getString(R.string.transaction_cannot_be_processed));
                                        }else if (initiationModel[0] != null && initiationModel[0].getTxnRefNo() != null && !initiationModel[0].getTxnRefNo().equalsIgnoreCase("")){
                                            refNoLazyPay = initiationModel[0].getTxnRefNo();
                                            // Resend is wired only after a non-empty reference
                                            // arrives, because the resend call needs that
                                            // reference.
                                            resendOtpView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //Resend OTP API
                                                    showDialogForLazyPay("Resending OTP. Please wait...",true);
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                LazyPayUtils lpu = new LazyPayUtils(MerchantActivity.this);
                                                                final LazyPayResendOTPModel recentOTPModel = lpu.callRecentOTPAPI(initiationModel[0].getTxnRefNo(), price);

                                                                handler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            showDialogForLazyPay("Resending OTP. Please wait...", false);
                                                                            if (recentOTPModel != null && recentOTPModel.isStatus()){
                                                                                UICommon.showSnakeBarCustom(unlockAllTestBtn , MerchantActivity.this,getString(R.string.new_otp_has_been_sent_on_your_mobile_number));
                                                                            }else {
                                                                                UICommon.showSnakeBarCustom(unlockAllTestBtn , MerchantActivity.this,getString(R.string.something_went_wrong_));
                                                                            }
                                                                        } catch (Exception e) {
                                                                        }
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }).start();
                                                }
                                            });
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }

                    }
                }).start();

            } catch (Exception e) {}
    }

    public void loadEPayLater() {
    }

    /**
     * Only afterTextChanged acts on OTP input; the other two TextWatcher methods do nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    /**
     * On delete, moves focus one box back after 50 ms, letting the box handle the key first since
     * false is returned; presses within 200 ms of the last handled one are ignored, e.g. deletes
     * at 1000 ms and 1150 ms move focus once.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mDelPressed + 200 > System.currentTimeMillis()) {
                return false;
            } else {
                mDelPressed = System.currentTimeMillis();
            }
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (etPin4.hasFocus()) {
                        etPin3.requestFocus();
                    } else if (etPin3.hasFocus()) {
                        etPin2.requestFocus();
                    } else if (etPin2.hasFocus()) {
                        etPin1.requestFocus();
                    }

                }
            }, 50);
        }
        return false;
    }
    /**
     * Moves focus forward when the focused box holds its one digit; the fourth box has no next
     * box, so typing there leaves focus in place.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (etPin1.hasFocus() && etPin1.length() == 1) {
            etPin1.clearFocus();
            etPin2.requestFocus();
            etPin2.setCursorVisible(true);
        } else if (etPin2.hasFocus() && etPin2.length() == 1) {
            etPin2.clearFocus();
            etPin3.requestFocus();
            etPin3.setCursorVisible(true);
        } else if (etPin3.hasFocus() && etPin3.length() == 1) {
            etPin3.clearFocus();
            etPin4.requestFocus();
            etPin4.setCursorVisible(true);
        }
    }

    /**
     * Shares one lazily created progress dialog across the pay-later steps: show=true sets the
     * message and shows it, show=false dismisses it only if it is showing, so an extra false does
     * nothing; errors are swallowed.
     */
    public void showDialogForLazyPay(String message , boolean show){
        try{
            if(progressDialog==null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if(progressDialog.isShowing() && !show)
                progressDialog.dismiss();
            else if (show) {
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        }catch (Exception e) {}
    }

}
