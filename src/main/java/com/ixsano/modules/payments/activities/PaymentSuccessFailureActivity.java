/*
 * Shows the result screen after a checkout, reading order and payment details from the launching
 * intent and switching the layout between a failure view and a success view. onCreate binds the
 * views and then calls getDataFromIntent before setToolBarTitle, because the title depends on
 * payment_status loaded from the extras. The fields filled there are shared by the status branches
 * in onCreate, the button listeners and onBackPressed. Each of these tests payment_status against
 * 1 for failure and 2 for success. On success the screen also sends a local broadcast and reports
 * the purchase to analytics, ad conversion tracking and Facebook event logging.
 */
package com.ixsano.modules.payments.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.launch.activities.SupportCenterActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.UICommon;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * The fields below are set from the intent in onCreate each time the activity is created; nothing
 * here restores them from savedInstanceState.
 */
public class PaymentSuccessFailureActivity extends CommonBaseActivity {

    /**
     * This value of the "coming_from" extra, together with a multi-product checkout, marks the
     * order as physical delivery.
     */
    private final static int COMING_FROM_PAYMENT_PD = 1001;
    /**
     * Loaded only for single-product checkout, so it stays null otherwise; it is read only inside
     * a try block.
     */
    private ProductInfo pi = null;
    private ImageView payment_status_iv;
    private Button startLearning, home_btn;
    private Button track_order_btn;
    private TextView order_id;
    private TextView order_status;
    private TextView payment_status_message;
    private TextView payment_message_tv;
    /**
     * physicaDeliveryButtons holds the buttons shown in place of startLearning when product_type
     * is 68.
     */
    private LinearLayout order_info, physicaDeliveryButtons;
    private LinearLayout report_issue;

    private LinearLayout callLayout;
    private TextView callOtSupport;

    private String order_reciept_id = "";
    private String order_recieved_date = "";
    private int payment_status;
    private int payment_method;
    private int product_type;
    private int exam_category;
    private boolean orderId, intOrderId;
    private int product_id;
    private Bundle bundle;
    private int comingFrom;
    private boolean isSingleProductCheckout;
    private AppEventsLogger logger;
    private int price;

    /**
     * Public and filled from the "has_only_digital_product" extra; within this class it is only
     * assigned.
     */
    public boolean hasOnlyDigital = false;

    /**
     * Copies the intent extras into fields, with defaults where a key is absent: payment_type 5,
     * coming_from 0, is_single_product_checkout true, has_only_digital_product false and price 0.
     * Keys read without a default give 0 for ints and null for strings. getExtras returns null
     * when the intent carried no extras, so the first bundle call then throws and onCreate's catch
     * shows the toast.
     */
    private void getDataFromIntent() {
        this.bundle = getIntent().getExtras();
        this.payment_method = bundle.getInt("payment_type", 5);
        this.product_type = bundle.getInt("product_type");
        this.product_id = bundle.getInt(IntentConstants.PRODUCT_ID);
        this.exam_category = bundle.getInt("exam_id");
        this.order_reciept_id = bundle.getString(IntentConstants.ORDER_TEXT_ID);
        this.order_recieved_date = bundle.getString(IntentConstants.ORDER_RECIEVED_DATE);
        this.payment_status = bundle.getInt(IntentConstants.PAYMENT_STATUS);
        this.comingFrom = bundle.getInt("coming_from", 0);
        this.isSingleProductCheckout = bundle.getBoolean("is_single_product_checkout", true);
        this.hasOnlyDigital = bundle.getBoolean("has_only_digital_product", false);
        this.price = bundle.getInt("price", 0);
    }

    /**
     * The action bar is taken from the layout's toolbar before its title is set. Any status other
     * than 2, including 1 and unexpected values, gets the failed title.
     */
    private void setToolBarTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SpannableString s = null;
        if (payment_status == 2) {
            s = new SpannableString(getResources().getString(R.string.payment_successfull));
        } else {
            s = new SpannableString(getResources().getString(R.string.payment_failed));
        }
        getSupportActionBar().setTitle(s);
    }

    /**
     * Returning false tells Android not to display the options menu on this screen.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * BigDecimal.valueOf keeps the integer exactly, so a price of 499 is logged as 499. The method
     * relies on logger having been created in onCreate.
     */
    public void logPurchasedInfoEvent(int amount) {
        logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(""));
    }

    /**
     * After a successful payment, back opens NewHomeActivity with CLEAR_TOP, so if it is already
     * in the task the screens above it are removed rather than returned to. Any other status uses
     * the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (payment_status == 2) {
            Intent intent = new Intent(PaymentSuccessFailureActivity.this, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_success_failure);
        startLearning = (Button) findViewById(R.id.go_to_product);
        home_btn = (Button) findViewById(R.id.home_btn);

        track_order_btn = (Button) findViewById(R.id.track_order_btn);
        payment_status_iv = (ImageView) findViewById(R.id.payment_status_iv);
        order_id = (TextView) findViewById(R.id.order_id);
        order_status = (TextView) findViewById(R.id.order_status_tx);
        payment_status_message = (TextView) findViewById(R.id.payment_status_message);
        payment_message_tv = (TextView) findViewById(R.id.payment_message);
        order_info = (LinearLayout) findViewById(R.id.order_info);
        physicaDeliveryButtons = (LinearLayout) findViewById(R.id.pd_layout);
        report_issue = (LinearLayout) findViewById(R.id.report_issue);

        this.callOtSupport = this.findViewById(R.id.callOtSupport);
        this.callLayout = this.findViewById(R.id.callLayout);

        logger = AppEventsLogger.newLogger(this);

        // Everything after view binding runs inside one try. An exception at any step, for example
        // in getDataFromIntent or getProductInfo, skips the rest, so later listeners are never
        // attached and only the toast below is shown.
        try {
            // loading data from intent
            getDataFromIntent();
            // set toolbar title
            setToolBarTitle();

            // if it is not the order page
            if (isSingleProductCheckout) {
                // Only the single-product flow has one product_id to look up; pi later supplies
                // the product name for the open-product event.
                pi = ProductInfo.getProductInfo(this, product_id);
            }
            // Overrides the type from the intent and must run before the status checks below.
            // Example: is_single_product_checkout false and coming_from 1001 give product_type 68,
            // so the success branch hides startLearning and shows the delivery buttons.
            if (!isSingleProductCheckout && comingFrom == COMING_FROM_PAYMENT_PD) {
                //means this is physical delivery product
                this.product_type = 68;
            }
            // In the failure layout, order details and delivery buttons are hidden and
            // startLearning is relabelled to complete the payment. Its click then does nothing for
            // a single checkout, because its listener acts only on status 2, and it finishes the
            // activity for a multi-product checkout.
            if (payment_status == 1) {// failure
                payment_status_iv.setBackgroundResource(R.drawable.failure_icon);
                payment_status_message.setText(getResources().getString(R.string.payment_failed));
                payment_status_message.setTextColor(getResources().getColor(R.color.red_error));
                payment_message_tv.setText(R.string.sorry_order);
                startLearning.setText(getResources().getString(R.string.complete_payment));
                order_info.setVisibility(View.GONE);
                physicaDeliveryButtons.setVisibility(View.GONE);
                startLearning.setVisibility(View.VISIBLE);
                // support phone line, shown only when enabled in remote config
                if (new RemoteConfigCommon().getPaymentPhoneVisibility()) {
                    // Remote config is queried again on each tap rather than cached, so the number
                    // used is whatever config returns at that moment. That value is parsed
                    // directly as the Uri for ACTION_DIAL, which opens the dialer without placing
                    // the call.
                    this.callLayout.setVisibility(View.VISIBLE);
                    this.callOtSupport.setText(Html.fromHtml(this.getString(R.string.call_ot)));
                    this.callOtSupport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse(new StringBuilder("")
                                    .append(new RemoteConfigCommon().getPaymentPhoneNumber()).toString()));
                            startActivity(intent);
                        }
                    });
                } else {
                    this.callLayout.setVisibility(View.GONE);
                }

                // The label joins "Failure | " with the product_name extra, which appears as
                // "null" if the extra is absent; price is the event value.
                AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.INVOICE_PAGE, AnalyticsConstants.PAYMENT_STATUS, "Failure | " + this.getIntent().getStringExtra("product_name"), price);
            } else if (payment_status == 2) { // success
                // Sends the local broadcast as soon as success is known, before the success views
                // are filled.
                this.updateTestTab();
                this.callLayout.setVisibility(View.GONE);
                payment_status_iv.setBackgroundResource(R.drawable.success_icon);
                // payment_method 11 changes only the headline text; the rest of the success branch
                // is the same for every method.
                if (payment_method == 11) {// no cost EMI
                    payment_status_message.setText(getResources().getString(R.string.thank_you));
                } else {// normal payment
                    payment_status_message.setText(getResources().getString(R.string.payment_successfull));
                }
                payment_status_message.setTextColor(getResources().getColor(R.color.green_shade));
                payment_message_tv.setText(R.string.subscribe_success);

                // The order box appears only when a non-empty receipt id was passed; a null
                // ORDER_TEXT_ID extra takes the hidden branch.
                if (this.order_reciept_id != null && !this.order_reciept_id.equals("")) {
                    order_id.setText(this.order_reciept_id);
                    order_status.setText(R.string.processed_text);
                    order_info.setVisibility(View.VISIBLE);
                } else {
                    order_info.setVisibility(View.GONE);
                }

                startLearning.setText(R.string.go_to_product);

                // product_type here may be the 68 forced above for multi-product physical orders.
                if (product_type == 68) {
                    startLearning.setVisibility(View.GONE);
                    physicaDeliveryButtons.setVisibility(View.VISIBLE);
                } else {
                    startLearning.setVisibility(View.VISIBLE);
                    physicaDeliveryButtons.setVisibility(View.GONE);
                }

                // Records the product type after the possible override to 68.
                AccountCommon.addInViewedProductType(product_type);

                // Reports the conversion with the price as its value string; for example, price
                // 499 becomes "499".
                AdWordsConversionReporter.reportWithConversionId(this, "", "", String.valueOf(price), true);

                // track ga conversion purchase message
                AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.INVOICE_PAGE, AnalyticsConstants.PAYMENT_STATUS, "Success" + this.getIntent().getStringExtra("product_name"), price);
                // Sends a second event under PAYMENT_CONFIRMATION with the same label and value as
                // the one above. The label is "Success" followed directly by the product name.
                AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.INVOICE_PAGE, AnalyticsConstants.PAYMENT_CONFIRMATION, "Success" + this.getIntent().getStringExtra("product_name"), price);

                // facebook log event
                logPurchasedInfoEvent(price);

            }
            // A multi-product checkout just finishes, returning to whatever is below in the stack.
            // On success in a single checkout, the route depends on product_type: 61 opens through
            // LaunchProductPageCommon, 63 opens the ebook page in CustomWebViewActivity, and every
            // other type opens the video courses page there. Each route finishes this activity.
            startLearning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // if it comes from the order page
                    if (!isSingleProductCheckout) {
                        // finish the activity
                        finish();
                        return;
                    }
                    // if success
                    if (payment_status == 2) {
                        if (product_type == 61) {
                            LaunchProductPageCommon.callFreeProducts(PaymentSuccessFailureActivity.this, product_id, product_type);
                            finish();
                        } else if (product_type == 63) {
                            Intent i = new Intent(PaymentSuccessFailureActivity.this, CustomWebViewActivity.class);
                            i.putExtra("is_from_ebook", true);
                            i.putExtra(IntentConstants.LinkToLoad, "https://learning.example/account/userdata.php?cat_type=63&utm_source=android_app");
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(PaymentSuccessFailureActivity.this, CustomWebViewActivity.class);
                            i.putExtra("is_video_course", true);
                            i.putExtra(IntentConstants.LinkToLoad, "https://learning.example/videos/my-video-courses.php?cat_type=63&utm_source=android_app");
                            startActivity(i);
                            finish();
                        }
                        // Runs after finish(), which only schedules the close, so the event is
                        // still sent. The catch swallows a null pi or any other analytics error.
                        try {
                            AnalyticsManager.sendAnalyticsEvent(PaymentSuccessFailureActivity.this, AnalyticsConstants.INVOICE_PAGE, AnalyticsConstants.OPEN_PRODUCT, pi.getProductName());
                        } catch (Exception exp) {

                        }
                    }
                }
            });

            // The track order button is hidden for every status.
            track_order_btn.setVisibility(View.GONE);

            // Gives the same navigation as back after success, but for any status. finish is
            // called before the analytics event, which still runs because finish does not end this
            // method.
            home_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PaymentSuccessFailureActivity.this, NewHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    AnalyticsManager.sendAnalyticsEvent(PaymentSuccessFailureActivity.this, AnalyticsConstants.INVOICE_PAGE, AnalyticsConstants.HOME_PAGE, AnalyticsConstants.HOME_PAGE, 0L);
                }
            });

            // Opens the support center with the same task flags, then closes this screen.
            report_issue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PaymentSuccessFailureActivity.this, SupportCenterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    AnalyticsManager.sendAnalyticsEvent(PaymentSuccessFailureActivity.this, AnalyticsConstants.INVOICE_PAGE, AnalyticsConstants.SUPPORT_CENTER_PAGE, AnalyticsConstants.SUPPORT_CENTER_PAGE, 0L);
                }
            });
            //************************************** Tracking **********************************//
            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.PAYMENT_STATUS);
        } catch (Exception e) {
            // Reached from a failure at any step of the try; views configured before the failure
            // keep their state.
            UICommon.ShowToast(this, this.getString(R.string.unable_to_load));
        }
    }

    /**
     * Fires the "test_tab_update" local broadcast, which only receivers registered with
     * LocalBroadcastManager in this process receive. Errors are ignored so the success flow
     * continues.
     */
    public void updateTestTab() {
        try {
            Intent updateTestIntent = new Intent("test_tab_update");
            LocalBroadcastManager.getInstance(this).sendBroadcast(updateTestIntent);
        } catch (Exception e) {

        }
    }
}
