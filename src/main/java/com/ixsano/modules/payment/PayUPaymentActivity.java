/*
 * Runs a PayU checkout inside a WebView. onCreate reads the product, price, payment method and
 * PayuConfig from the launching intent, loadPayU picks the POST endpoint, and HashLoadTask fetches
 * the payment hashes from the app's server off the main thread. When that task finishes, it
 * attaches PayU's custom browser fragment, builds the post body for the chosen payment method and
 * POSTs it to the endpoint. If any step of that setup throws, it sets up a plain WebView instead,
 * whose page reports back through a JavaScript bridge. PaymentSingleton supplies the payment
 * params and transaction id and receives the payment hash, and outcomes reach the caller through
 * setResult before finish.
 */
package com.ixsano.modules.payment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.payu.custombrowser.Bank;
import com.payu.custombrowser.PayUWebChromeClient;
import com.payu.custombrowser.PayUWebViewClient;
import com.payu.india.Extras.PayUSdkDetails;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.Payu;
import com.payu.india.Payu.PayuUtils;
import com.payu.india.PostParams.PaymentPostParams;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Activity where we load a webView to get the PayU checkout
 */
public class PayUPaymentActivity extends AppCompatActivity {
    /**
     * Shared holder whose payment params supply the transaction id and the data that is posted to
     * PayU.
     */
    PaymentSingleton paymentSingleton;
    Bundle bundle;
    /**
     * Payment method code from the intent, 3 when the extra is absent; 10, 9 and 8 build post
     * params of type "NB", "CC" and "PAYU_MONEY" respectively.
     */
    int payment_method;
    int product_type;
    int product_id;

    String product_name;
    int examCategory;
    /**
     * Sent with the hash request, the retry checkout and analytics; stays 0 if the intent has no
     * price.
     */
    int price = 0;

    private WebView webView;

    /**
     * Filled by HashLoadTask from the server's response; only the payment hash is read back in
     * this class.
     */
    private PayuHashes payuHashes;
    private PostData postData;
    private PayuConfig payuConfig;

    /**
     * Empty until loadPayU sets it, and it stays empty when no PayuConfig was passed in.
     */
    String url = "";
    /**
     * Receiver that the custom browser registers through the Bank callbacks, kept so it can be
     * unregistered exactly once.
     */
    private BroadcastReceiver mReceiver = null;

    /**
     * True only for payment method 10; passed to the custom browser and, in the fallback, turns on
     * the WebView's wide viewport.
     */
    private boolean viewPortWide = false;

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(com.hinkhoj.questionbank.R.layout.payu_layout);
        // The PayU SDK is given this activity as its instance before any PayU classes are used
        // below.
        Payu.setInstance(this);
        webView = (WebView) findViewById(com.hinkhoj.questionbank.R.id.webView_checkout);

        bundle = getIntent().getExtras();
        payment_method = bundle.getInt("payment_type", 3);
        product_type = bundle.getInt("product_type");
        product_id = bundle.getInt(IntentConstants.PRODUCT_ID);
        // Arrives as a Parcelable; its environment picks the endpoint, and it later carries the
        // post body.
        payuConfig = bundle.getParcelable("payu_config");

        DebugHandler.Log("In payment web Product id is:" + product_id);

        product_name = bundle.getString("product_name");
        price = bundle.getInt("price");

        examCategory = bundle.getInt("exam_category");
        paymentSingleton = PaymentSingleton.getInstance();

        loadPayU();

        AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.PAYMENT_PAGE);
    }

    /**
     * This function is called to load the order and make the final payment by POSTing Data to the webView
     */
    private void loadPayU() {
        try {
            if (payment_method == 10) {
                viewPortWide = true;
            }
            if (payuConfig != null) {
                // Environment 0 selects PayU's live payment URL and any other value the mobile
                // test URL; the hash task then starts asynchronously, so this method returns
                // before anything is posted.
                url = payuConfig.getEnvironment() == 0 ? "https://secure.payu.in/_payment" : "https://mobiletest.payu.in/_payment";
            }
            (new HashLoadTask()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the PayU hashes from the server, then posts the payment data to the webView
     * through the PayU custom browser, falling back to a plain webView if that fails
     */
    class HashLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // A fresh PayuHashes is created on each run; if the request or the JSON parse fails,
            // the exception is only printed and the hashes stay partly or wholly unset, and
            // onPostExecute still runs.
            payuHashes = new PayuHashes();

            try {
                SendToApi sendToApi = new SendToApi(PayUPaymentActivity.this);
                String hashResponse = sendToApi.getPayUHash(PayUPaymentActivity.this,
                        product_id,
                        paymentSingleton.getPayUPaymentParams().getTxnId(),
                        price);

                JSONObject jsonObject = new JSONObject(hashResponse);

                // Each key in the response is matched against PayU's hash names and copied through
                // the matching setter; keys that match no case are skipped.
                Iterator<?> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();

                    switch (key) {
                        case "payment_hash":
                            payuHashes.setPaymentHash(jsonObject.getString(key));
                            break;
                        case "get_merchant_ibibo_codes_hash":
                            payuHashes.setMerchantIbiboCodesHash(jsonObject.getString(key));
                            break;
                        case "vas_for_mobile_sdk_hash":
                            payuHashes.setVasForMobileSdkHash(jsonObject.getString(key));
                            break;
                        case "payment_related_details_for_mobile_sdk_hash":
                            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(jsonObject.getString(key));
                            break;
                        case "delete_user_card_hash":
                            payuHashes.setDeleteCardHash(jsonObject.getString(key));
                            break;
                        case "get_user_cards_hash":
                            payuHashes.setStoredCardsHash(jsonObject.getString(key));
                            break;
                        case "edit_user_card_hash":
                            payuHashes.setEditCardHash(jsonObject.getString(key));
                            break;
                        case "save_user_card_hash":
                            payuHashes.setSaveCardHash(jsonObject.getString(key));
                            break;
                        case "check_offer_status_hash":
                            payuHashes.setCheckOfferStatusHash(jsonObject.getString(key));
                            break;
                        case "check_isDomestic_hash":
                            payuHashes.setCheckIsDomesticHash(jsonObject.getString(key));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("JavascriptInterface")
        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, so views and fragments can be touched here.
            // Class.forName throws ClassNotFoundException when the custom browser library is not
            // on the classpath, which sends control to the plain WebView fallback in the outer
            // catch.
            try {
                Class.forName("com.payu.custombrowser.Bank");
                // The Bank fragment calls back into these methods: receivers are registered
                // against this activity and remembered in mReceiver, and the help panel in
                // R.id.parent is shown or hidden along with the overlay.
                Bank bank = new Bank() {
                    @Override
                    public void registerBroadcast(BroadcastReceiver receiver, IntentFilter filter) {
                        mReceiver = receiver;
                        registerReceiver(receiver, filter);
                    }

                    @Override
                    public void unregisterBroadcast(BroadcastReceiver receiver) {
                        // Because the field is cleared after the first unregister, repeated calls
                        // do nothing.
                        if (mReceiver != null) {
                            unregisterReceiver(mReceiver);
                            mReceiver = null;
                        }
                    }

                    @Override
                    public void onHelpUnavailable() {
                        findViewById(R.id.parent).setVisibility(View.GONE);
                        findViewById(R.id.trans_overlay).setVisibility(View.GONE);
                    }

                    @Override
                    public void onBankError() {
                        findViewById(R.id.parent).setVisibility(View.GONE);
                        findViewById(R.id.trans_overlay).setVisibility(View.GONE);
                    }

                    @Override
                    public void onHelpAvailable() {
                        findViewById(R.id.parent).setVisibility(View.VISIBLE);
                    }
                };

                Bundle args = new Bundle();
                args.putInt("webView", R.id.webView_checkout);
                args.putInt("tranLayout", R.id.trans_overlay);
                args.putInt("mainLayout", R.id.main_layout_payment);
                args.putBoolean("viewPortWide", viewPortWide);
                args.putBoolean("auto_select_otp", true);
                args.putBoolean("auto_approve", true);
                // When the params carry no transaction id, the current time in milliseconds, as a
                // string, is sent to the custom browser instead.
                args.putString("txnid", paymentSingleton.getPayUPaymentParams().getTxnId() == null ? String.valueOf(System.currentTimeMillis()) : paymentSingleton.getPayUPaymentParams().getTxnId());
                // A fixed placeholder string is sent when no merchant key is configured.
                args.putString("merchantid", AppConstants.getPayUKey() != null ? AppConstants.getPayUKey() : "could not find");
                args.putString("sdkname", new PayUSdkDetails().getSdkVersionName());

                // showCustom defaults to true and is replaced only when the launching intent
                // carries that extra, read with false as its fallback.
                args.putBoolean("showCustom", true);
                if (getIntent().getExtras().containsKey("showCustom")) {
                    args.putBoolean("showCustom", getIntent().getBooleanExtra("showCustom", false));
                }
                bank.setArguments(args);

                // Raising the fragment container keeps the custom browser's panel drawn above the
                // WebView.
                findViewById(R.id.parent).bringToFront();
                try {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.cb_fade_in, R.anim.cb_face_out);
                    // If the fragment cannot be added, for example because commit is called after
                    // the activity's state was saved, the activity finishes and nothing is posted.
                    transaction.add(R.id.parent, bank).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    return;
                }

                PaymentSingleton singleton = PaymentSingleton.getInstance();
                // The server's payment hash is stored on the singleton before the post params are
                // built from that singleton's payment params.
                singleton.setPaymentHash(payuHashes.getPaymentHash());

                // For example, payment method 9 builds "CC" post params from the singleton's
                // payment params.
                if (payment_method == 10) {
                    postData = new PaymentPostParams(singleton.getPayUPaymentParams(), "NB").getPaymentPostParams();
                } else if (payment_method == 9) {
                    postData = new PaymentPostParams(singleton.getPayUPaymentParams(), "CC").getPaymentPostParams();
                } else if (payment_method == 8) {
                    postData = new PaymentPostParams(singleton.getPayUPaymentParams(), "PAYU_MONEY").getPaymentPostParams();
                }

                // A code of 0 means the post params were built; their result is the form body,
                // stored in payuConfig and sent as the POST bytes with PayU's WebView clients
                // wired to the Bank fragment.
                if (postData.getCode() == 0) {
                    payuConfig.setData(postData.getResult());
                    if (payment_method == 10 || payment_method == 8 || payment_method == 9) {
                        webView.setWebChromeClient(new PayUWebChromeClient(bank));
                        webView.setWebViewClient(new PayUWebViewClient(bank));
                        webView.postUrl(url, payuConfig.getData().getBytes());
                        PayuUtils payuUtils = new PayuUtils();
                        // After the POST starts, device analytics go to PayU, keyed by the
                        // merchant key and transaction id.
                        payuUtils.deviceAnalytics(PayUPaymentActivity.this, AppConstants.getPayUKey(), singleton.getPayUPaymentParams().getTxnId());
                    }
                } else {
                    // Any non-zero code shows a dialog that cannot be cancelled; its only button
                    // restarts checkout for the same product, category, type and price with a
                    // blank coupon and zero discount, then closes this activity.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayUPaymentActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle(getString(com.hinkhoj.questionbank.R.string.oops));
                        builder.setMessage(getString(com.hinkhoj.questionbank.R.string.entered_wrong_card_detail));

                        builder.setPositiveButton(getString(com.hinkhoj.questionbank.R.string.try_again),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        PaymentInfoData paymentinfo = new PaymentInfoData();
                                        paymentinfo.productId = product_id;
                                        paymentinfo.examCategory = examCategory;
                                        paymentinfo.productType = product_type;
                                        paymentinfo.total = price;
                                        paymentinfo.couponCode = " ";
                                        paymentinfo.couponDiscount = 0;
                                        paymentinfo.couponCodeType = " ";
                                        LaunchProductPageCommon.callPaymentCheckout(PayUPaymentActivity.this, paymentinfo);
                                        finish();
                                        AnalyticsManager.sendAnalyticsEvent(PayUPaymentActivity.this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.COMPLETE_PAYMENT, product_name, price);
                                    }
                                }
                        );

                        builder.show();
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
            } catch (Exception e) {

                // Fallback for when the custom browser is missing or any step above throws: a
                // plain WebView with JavaScript and DOM storage enabled, no cache and pop-up
                // windows allowed loads the same endpoint.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setSupportMultipleWindows(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                if (viewPortWide) {
                    webView.getSettings().setUseWideViewPort(viewPortWide);
                }
                findViewById(R.id.trans_overlay).setVisibility(View.GONE);
                // The page calls window.PayU.onSuccess or onFailure; WebView runs these bridge
                // methods on a background thread, so the result is handed to the UI thread before
                // setResult and finish. The page's string is returned under the "result" extra
                // with RESULT_OK or RESULT_CANCELED.
                webView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void onSuccess(final String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("result", result);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                    }

                    @JavascriptInterface
                    public void onFailure(final String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("result", result);
                                setResult(Activity.RESULT_CANCELED, intent);
                                finish();
                            }
                        });
                    }
                }, "PayU");
                webView.setWebChromeClient(new WebChromeClient());
                webView.setWebViewClient(new WebViewClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                // Posts whatever body payuConfig holds, which is the one set above when the try
                // block reached that step.
                webView.postUrl(url, payuConfig.getData().getBytes());
            }
        }
    }

    /**
     * Back does not leave directly: a dialog that cannot be cancelled asks for confirmation; Ok
     * returns result code 100 with PAYMENT_STATUS 1 and finishes, and Cancel only dismisses the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setCancelable(false);
            builder.setMessage("Do you really want to cancel the transaction ?");

            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra(IntentConstants.PAYMENT_STATUS, 1);
                            setResult(100, intent);
                            finish();
                        }
                    }
            );
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );

            builder.show();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
}
