/*
 * Shows a product's name and price before checkout, lets the user enter a promo code, checks the
 * code on a background thread and passes the final amounts to the payment checkout screen.
 * onCreate reads the product type, exam id and product id from the launching intent into a
 * PaymentInfoData, then loads the ProductInfo that supplies the name and price. Applying a code
 * starts CouponCodeLoadThread. That thread posts a start event, stores the server reply in the
 * shared pcrd field and posts an end event on a private EventBus. onEventMainThread then shows a
 * progress dialog, or recomputes the discount and total through UpdateTotal. Proceed-to-pay copies
 * either the coupon results or the undiscounted price into paymentInfoData before launching
 * checkout.
 */
package com.ixsano.modules.payments.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.PromoCodeResponseData;
import com.ixsano.utils.LocaleHelper;

import de.greenrobot.event.EventBus;

/**
 * Acts as the click listener for every tappable view wired in onCreate, and as the subscriber of
 * its own EventBus.
 */
public class PaymentSummaryActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Whole-unit discount set by UpdateTotal; it is zero unless a validated coupon applies.
     */
    public int coupon_discount = 0;
    /**
     * Call-type tag passed to the thread and carried in EventBusContext.error. Both run and
     * onEventMainThread compare against it, so events carrying another value are ignored.
     */
    public int couponCodeCallVariable=1;
    public String couponCode="";
    public String coupon_type = "";
    private EditText enter_coupon_code;
    private  TextView apply_code_txtView;

    private TextView discount_price_tv;
    private TextView payable_price_tv;
    public EventBus eventBus;
    private TextView product_name_tv;

    public ProgressDialog progressDialog;
    private TextView product_price_tv;

    /**
     * Loaded in onCreate from the intent's product id. Its price is the base for total and the
     * amount sent to checkout when no coupon is used.
     */
    public ProductInfo pi = null;
    /**
     * Written by CouponCodeLoadThread off the main thread and read in onEventMainThread after the
     * thread's end event. Null means the validation call threw.
     */
    public PromoCodeResponseData pcrd=null;
    public PaymentInfoData paymentInfoData=null;

    /**
     * Set only by the validation result or by the remove-coupon dialog. Proceed-to-pay uses it to
     * decide which amounts go to checkout.
     */
    private boolean isCouponCodeSuccessfull;
    private boolean firstTimeFocus;

    /**
     * Holds price minus coupon_discount, floored at zero; it starts equal to price.
     */
    public int total;
    public int price;

    @Override
    public void attachBaseContext(final Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Gives the apply label and the got-promo-code view coloured two-pixel outlines. The cast
     * assumes the layout gave both views GradientDrawable backgrounds.
     */
    public void changeApplyTextViewBorder() {
       GradientDrawable drawable = (GradientDrawable) findViewById(R.id.apply_code_txtView).getBackground();
        drawable.setStroke(2, getResources().getColor(R.color.login_btn_color)); // set stroke width and stroke color
        drawable = (GradientDrawable) findViewById(R.id.got_promo_code).getBackground();
        drawable.setStroke(2, getResources().getColor(R.color.login_focus_field));

    }

    /**
     * The typed code must be read before the field text is replaced with the promo-code label plus
     * the code. Validation starts only when a network connection is present, but the field is
     * locked and the cross button shown in either case.
     */
    public void couponCodeAppliedSuccesFully() {
            couponCode = enter_coupon_code.getText().toString();

            enter_coupon_code.setText(getString(R.string.promo_code) + " " + couponCode);

            if(NetworkCommon.IsConnected(this))
            {

                // The thread posts on this activity's eventBus, so its start and end events come
                // back to onEventMainThread.
                CouponCodeLoadThread clt= new CouponCodeLoadThread(this, eventBus, couponCodeCallVariable, couponCode);
                clt.start();
            }

            enter_coupon_code.setEnabled(false);

            findViewById(R.id.apply_code_txtView).setVisibility(View.GONE);

            findViewById(R.id.cross_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.got_promo_code :
                findViewById(R.id.got_promo_code).setVisibility(View.GONE);

                showPromoEntryEditText(true);
                break;
            case R.id.apply_code_txtView:

               // Compares the label against the same literal that the text watcher and
               // showCouponCodeApplyLayout set. On that branch the coupon fields in
               // paymentInfoData are reset to the list price and the entry box is hidden.
               if(apply_code_txtView.getText().equals("Cancel")) {

                   paymentInfoData.couponCode = "";
                   paymentInfoData.couponDiscount = 0;
                   paymentInfoData.total = pi.getPrice();
                   showPromoEntryEditText(false);

               }else {

                       couponCodeAppliedSuccesFully();

               }

                break;

            case R.id.proceed_to_pay:

                // For example, a price of 500 with an accepted discount of 120 sends
                // couponDiscount 120 and total 380. Otherwise the coupon fields are cleared and
                // total is pi.getPrice().
                if(isCouponCodeSuccessfull) {
                    paymentInfoData.couponCode = couponCode;
                    paymentInfoData.couponDiscount = coupon_discount;
                    paymentInfoData.total = total;
                    paymentInfoData.couponCodeType = coupon_type;
                }else {
                    paymentInfoData.couponCode = "";
                    paymentInfoData.couponDiscount = 0;
                    paymentInfoData.total = pi.getPrice();
                    paymentInfoData.couponCodeType = "";

                }
                LaunchProductPageCommon.callPaymentCheckout(this, paymentInfoData);
                break;
            case R.id.cross_btn :
                showAlertDialog();
                break;
            case R.id.explore_more_offers:
                break;
            default:
                //Do nothing here
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{

            //Setup the view
            setContentView(R.layout.payment_details);
            //Setup the toolbar
            setToolBarTitle();

            enter_coupon_code = (EditText) findViewById(R.id.enter_coupon_code);
            enter_coupon_code.setOnClickListener(this);

            apply_code_txtView = (TextView)findViewById(R.id.apply_code_txtView);

            findViewById(R.id.got_promo_code).setOnClickListener(this);
            findViewById(R.id.apply_code_txtView).setOnClickListener(this);
            findViewById(R.id.cross_btn).setOnClickListener(this);

            findViewById(R.id.proceed_to_pay).setOnClickListener(this);
            findViewById(R.id.explore_more_offers).setOnClickListener(this);

            // A private bus instead of the default one, so only this activity's coupon thread
            // reaches its subscriber method.
            eventBus = new EventBus();
            eventBus.register(this);

            //get the intent extras
            Intent i = getIntent();

            // Missing extras default to -1, and the ProductInfo lookup below uses that productId.
            paymentInfoData = new PaymentInfoData();
            paymentInfoData.productType = i.getIntExtra("product_type", -1);
            paymentInfoData.examCategory = i.getIntExtra("exam_id", -1);
            paymentInfoData.productId = i.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            pi = ProductInfo.getProductInfo(this,paymentInfoData.productId);


            enter_coupon_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    firstTimeFocus = false;
                    if (hasFocus) {
                        if(firstTimeFocus) {
                            enter_coupon_code.getBackground().setColorFilter(getResources().getColor(R.color.login_focus_field), PorterDuff.Mode.SRC_ATOP);
                            enter_coupon_code.setHint("");
                        }else{
                            enter_coupon_code.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);
                            enter_coupon_code.setHint(getString(R.string.enter_promo_code));


                        }


                    } else {
                        enter_coupon_code.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);
                        enter_coupon_code.setHint(getString(R.string.enter_promo_code));
                    }
                    firstTimeFocus=true;

                }
            });


            enter_coupon_code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    // count is the number of characters just added
                    if(count>0){
                        apply_code_txtView.setText(getString(R.string.apply));
                    }else{
                        apply_code_txtView.setText("Cancel");
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String sv = editable.toString();

                }
            });

            // Created once and reused for every validation: it is shown on the start event and
            // dismissed on the end event.
            progressDialog = new ProgressDialog(this);

            //find the views and set the data
            product_name_tv = (TextView)findViewById(R.id.product_name_text);
            product_price_tv = (TextView)findViewById(R.id.product_price);
            discount_price_tv = (TextView)findViewById(R.id.discount_price);
            payable_price_tv = (TextView)findViewById(R.id.payable_price);

            product_name_tv.setText(pi.getProductName());
            // Prepending an empty string turns the int into text; passing a bare int to setText
            // would be read as a string resource id.
            product_price_tv.setText("" + pi.getPrice());
            price = pi.getPrice();
            total = price;



            changeApplyTextViewBorder();



        }catch(Exception ex)
        {
        }


       // Sits outside the try block, so the page view is recorded even if setup threw.
       AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.PAYMENT_SUMMARY);




    }

    /**
     * EventBus delivers events to methods named onEventMainThread on the UI thread, so views and
     * the dialog can be changed here. isPre marks the event posted before the network call, and
     * the later event leads to UpdateTotal. A non-null reply with an empty errorCode counts as
     * success. A null reply, meaning the call threw, shows the generic error message.
     */
    public void onEventMainThread(final EventBusContext eventBusContext)
    {

        try {

            if (eventBusContext.isPre)
            {


                progressDialog.setMessage(getString(R.string.coupon_code_applying));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);


            }
            else
            {

                if(eventBusContext.error == couponCodeCallVariable)
                {

                    if(pcrd!=null && pcrd.errorCode.equals(""))
                    {

                        isCouponCodeSuccessfull=true;
                        UpdateTotal();
                        progressDialog.dismiss();


                    }else{

                        progressDialog.dismiss();
                        UICommon.ShowDialog(this,"Coupon Code", pcrd != null ? pcrd.responseMessage : getString(R.string.something_went_wrong));
                        isCouponCodeSuccessfull=false;
                        UpdateTotal();
                        // On failure the entry box is reset to empty and editable, and the
                        // discount and payable rows are hidden.
                        showCouponCodeApplyLayout();

                    }


                }
            }
        }
        catch(Exception ex)
        {
        }



    }


    /**
     * Recomputes the discount and total from pcrd and redraws both price rows. A discount is taken
     * only for a validated coupon whose coupon_type is empty, and the int cast truncates
     * discount_price. For example, price 500 with discount_price 120.7 gives discount 120 and
     * total 380; a discount of 600 gives -100, which is floored to 0.
     */
    private void UpdateTotal()
    {
        if(couponCode!="" && pcrd!=null && isCouponCodeSuccessfull){


            coupon_discount = 0;
            coupon_type = pcrd.coupon_type;

            if(coupon_type.equals("") || pcrd.coupon_type.equals(""))
            {
                coupon_discount = (int)pcrd.discount_price;
            }

        }else
            coupon_discount=0;


        total = price-coupon_discount;
        if(total<=0){
            total = 0;
        }
        findViewById(R.id.discount_container).setVisibility(View.VISIBLE);
        findViewById(R.id.payable_amount_container).setVisibility(View.VISIBLE);
        // StringBuilder turns the ints into text for the same resource-id reason as in onCreate.
        discount_price_tv.setText(new StringBuilder("").append(coupon_discount).toString());
        payable_price_tv.setText(new StringBuilder("").append(total).toString());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            // The toolbar's up arrow, enabled in setToolBarTitle, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * For the toolbar
     */
    private void setToolBarTitle()
    {
        // Needs a Toolbar with id toolbar in payment_details, so it must run after setContentView.
        // getSupportActionBar returns the bar only after setSupportActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SpannableString spannable = new SpannableString(getResources().getString(R.string.payment_summary));
        getSupportActionBar().setTitle(spannable);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * A non-static inner thread, so it can write the activity's pcrd and read paymentInfoData. It
     * posts a start event before the blocking validation call and an end event after pcrd is set,
     * so the main-thread handler sees the result. On any exception pcrd is cleared and the end
     * event is still sent, so the progress dialog gets dismissed.
     */
    public class CouponCodeLoadThread extends Thread
    {
        public EventBus eventBus;
        public Context context;
        public int call_type;
        public String promocode;

        public CouponCodeLoadThread(Context context, EventBus eventBus, int callType, String promocode)
        {
            this.eventBus = eventBus;
            this.context = context;
            this.call_type = callType;
            this.promocode=promocode;
        }

        @Override
        public void run(){


            super.run();
            try{
                if(call_type==couponCodeCallVariable)
                {

                    eventBus.post(new EventBusContext(couponCodeCallVariable, "", true));

                    // Passes the product id twice with an empty string between them, plus the
                    // language medium and the exam category from the intent.
                    pcrd = (new SendToNewApi(context)).checkpromocodevalidation(promocode,paymentInfoData.productId,"",paymentInfoData.productId, LanguageManager.getLanguageMediumType(PaymentSummaryActivity.this),paymentInfoData.examCategory,false);
                    eventBus.post(new EventBusContext(couponCodeCallVariable, "", false));

                }


            }catch(Exception ex){

                pcrd = null;
                eventBus.post(new EventBusContext(couponCodeCallVariable, "", false));

            }

        }

    }

    /**
     * Asks the user to confirm removing an applied coupon. Yes clears the success flag and
     * restores the entry layout; the other button only closes the dialog.
     */
    public void showAlertDialog()
    {

        String removeCoupon_code = getResources().getString(R.string.cancel_coupon_code);

        AlertDialog.Builder alertDialog = UICommon.getAlertDialog(this, getString(R.string.warning),removeCoupon_code+"?");

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isCouponCodeSuccessfull = false;

                showCouponCodeApplyLayout();

            }
        });




        alertDialog.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE);

    }


    /**
     * Returns the coupon area to its entry state: empty editable field, apply label reading
     * Cancel, cross hidden, discount and payable rows hidden. It leaves paymentInfoData untouched,
     * because proceed-to-pay relies on isCouponCodeSuccessfull instead.
     */
    public void showCouponCodeApplyLayout(){

        EditText et = (EditText)findViewById(R.id.enter_coupon_code);
        et.setEnabled(true);
        et.setText("");
        findViewById(R.id.apply_code_txtView).setVisibility(View.VISIBLE);
        apply_code_txtView.setText("Cancel");

        findViewById(R.id.cross_btn).setVisibility(View.GONE);

        findViewById(R.id.discount_container).setVisibility(View.GONE);
        findViewById(R.id.payable_amount_container).setVisibility(View.GONE);


    }


    /**
     * true shows the code entry container; false hides it and shows got_promo_code again. When
     * opening, onClick hides got_promo_code itself.
     */
    private void showPromoEntryEditText(boolean action){


        findViewById(R.id.enter_coupon_code_container).setVisibility(action?View.VISIBLE:View.GONE);

        if(!action)
            findViewById(R.id.got_promo_code).setVisibility(action?View.GONE:View.VISIBLE);

    }
}
