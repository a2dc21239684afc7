/*
 * Runs the coupon step before checkout: it shows the product price, lists locally stored active
 * coupons, checks a typed or picked code with the server, and passes the final total and coupon
 * data on to payment checkout. Applying a code starts a CouponCodeLoadThread, which posts a "pre"
 * and a "post" EventBusContext around the network call, and onEventMainThread shows or dismisses
 * the progress dialog on those events. The worker thread stores the server reply in pcrd before
 * posting the "post" event, and the UI thread then reads it in onEventMainThread and UpdateTotal.
 * The two flags, isCouponCodeAppliedSuccesFully (field locked showing an applied code) and
 * isCouponCodeSuccessfull (server accepted it), decide what list taps and totals do.
 */
package com.ixsano.modules.payments.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.CouponCodeModel;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.PromoCodeResponseData;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.view.adapters.CouponsCodeListViewAdapter;
import com.ixsano.view.ui.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.appcompat.app.AlertDialog;

public class ApplyCouponCodeActivity extends AppCompatActivity implements View.OnClickListener, CouponsCodeListViewAdapter.OnCouponSelectedListener{
    /**
     * Discount label of the coupon picked from the list, appended to the locked field text when a
     * code is applied.
     */
    private String coupon_code_name = "";
    private EditText enter_coupon_code;
    private String couponCode;
    /**
     * True once the field is locked with a code and the cross button is shown, before the server
     * has answered; list taps use it to ask before replacing the code.
     */
    private boolean isCouponCodeAppliedSuccesFully;
    ProgressDialog progressDialog;
    EventBus eventBus;
    /**
     * price is the product's list price from ProductInfo; total is the payable amount after
     * UpdateTotal subtracts any accepted discount.
     */
    int price,total;
    int coupon_discount=0;
    String coupon_type=" ";
    TextView payable_price_tv;
    ProductInfo pi=null;
    /**
     * Call-type tags, carried in the EventBusContext error field so each event can be matched to
     * the request that posted it.
     */
    int couponCodeCallVariable=1;
    int showSyncDialogVariable=2;
    /**
     * Last server reply for a promo-code check, written by the worker thread and read on the UI
     * thread after the "post" event; null when the call threw.
     */
    PromoCodeResponseData pcrd=null;
    /**
     * True only after the server answered with errorCode OT000; UpdateTotal applies a discount
     * only while this is set.
     */
    private boolean isCouponCodeSuccessfull=false;
    private String selectedCouponFromList;
    PaymentInfoData paymentInfoData=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in this setup, for example when the product id has no ProductInfo, is
        // logged and the rest of the setup is skipped, but the analytics event below still fires.
        try {
            setContentView(R.layout.coupons_code_layout);
            setToolBarTitle();
            enter_coupon_code = (EditText) findViewById(R.id.enter_coupon_code);
            enter_coupon_code.setOnClickListener(this);
            enter_coupon_code.setTypeface(OTResourceManager.getRobotoLightFont(this));
            findViewById(R.id.apply_code_txtView).setOnClickListener(this);
            findViewById(R.id.cross_btn).setOnClickListener(this);
            findViewById(R.id.proceed).setOnClickListener(this);
            // A private bus instance rather than a shared one, so only this activity's worker
            // threads post to it.
            eventBus = new EventBus();
            eventBus.register(this);

            Intent intent=getIntent();
            paymentInfoData=new PaymentInfoData();
            // Product type and exam category default to -1 when the caller leaves them out; both
            // are sent with the promo-code check.
            paymentInfoData.productType=intent.getIntExtra("product_type",-1);
            paymentInfoData.examCategory=intent.getIntExtra("exam_category",-1);
            paymentInfoData.productId=intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            pi=ProductInfo.getProductInfo(this,paymentInfoData.productId);

            price=pi.getPrice();
            // The payable total starts at the full price until a coupon is accepted.
            total=price;



            progressDialog=new ProgressDialog(this);
            payable_price_tv=(TextView)findViewById(R.id.payable_amount);
            payable_price_tv.setText("Rs." + pi.getPrice());

            // Tints the field underline and clears or restores the hint as focus moves, and on
            // focus asks the input method to toggle the soft keyboard.
            enter_coupon_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                        enter_coupon_code.getBackground().setColorFilter(getResources().getColor(R.color.login_focus_field), PorterDuff.Mode.SRC_ATOP);
                        enter_coupon_code.setHint("");
                    } else {
                        enter_coupon_code.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);
                        enter_coupon_code.setHint(getString(R.string.enter_coupon_code));

                    }
                }
            });

                    // The list is built only after price and total are set, because a list tap may
                    // call UpdateTotal.
                    initializeCouponList();
                    changeApplyTextViewBorder();


        }catch (Exception e){
            DebugHandler.LogException(e);
        }
        AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.APPLY_COUPON_CODE);

    }
    /**
     * Installs the toolbar as the action bar and sets a title built from a string resource.
     */
    private void setToolBarTitle() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Change font of ActionBar's Title.
        SpannableString s = new SpannableString(getResources().getString(R.string.care_for_deals));

        Typeface font = OTResourceManager.getRobotoRegularFont(ApplyCouponCodeActivity.this);

        // Apply the font over the whole title and set it on the action bar
        s.setSpan(font, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

    }
    /**
     * Builds the coupon list from the local coupon table; the activity itself is passed as the
     * selection listener.
     */
    private void initializeCouponList() {


        RecyclerView couponRecyclerView = (RecyclerView) findViewById(R.id.couponlistView);

        // Set the item dividers
        couponRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // set has fixed size
        couponRecyclerView.setHasFixedSize(true);

        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<CouponCodeModel> couponlist=getCouponDataList();
        CouponsCodeListViewAdapter couponsCodeListViewAdapter = new CouponsCodeListViewAdapter(this,couponlist );
        couponRecyclerView.setAdapter(couponsCodeListViewAdapter);
    }

    /**
     * Reads the code from the field before overwriting it with the label, code and discount name,
     * so the field must hold the bare code when this runs. With no network no thread starts, so no
     * result event arrives, yet the field is still locked and the cross button shown.
     */
    public void couponCodeAppliedSuccesFully(){

        isCouponCodeAppliedSuccesFully=true;
        couponCode=enter_coupon_code.getText().toString();
        enter_coupon_code.setText(getString(R.string.promo_code)+" "+couponCode+" "+coupon_code_name);
        if(NetworkCommon.IsConnected(this)) {
            CouponCodeLoadThread couponCodeLoadThread=new CouponCodeLoadThread(this, eventBus,couponCodeCallVariable,couponCode);
            couponCodeLoadThread.start();

        }

        enter_coupon_code.setEnabled(false);
        findViewById(R.id.apply_code_txtView).setVisibility(View.GONE);
        findViewById(R.id.cross_btn).setVisibility(View.VISIBLE);
    }
    /**
     * Gives the apply button's background shape a 2-pixel stroke in the login button color; the
     * background must be a GradientDrawable or the cast throws.
     */
    public void changeApplyTextViewBorder() {
        GradientDrawable drawable = (GradientDrawable) findViewById(R.id.apply_code_txtView).getBackground();
        drawable.setStroke(2, getResources().getColor(R.color.login_btn_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.apply_code_txtView:
                // An empty field shows an error and recomputes the total with the success flag
                // cleared, which resets it to the full price.
                String couponText = enter_coupon_code.getText().toString();
                AnalyticsManager.sendAnalyticsEvent(this,AnalyticsConstants.APPLY_COUPON_CODE,AnalyticsConstants.APPLY_BUTTON,couponText);
                if(couponText.equals("")) {
                    UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.coupon_code_not_valid));
                    isCouponCodeSuccessfull=false;
                    UpdateTotal();
                }else {
                    // UpdateTotal runs before the request so the total reflects the previous state
                    // until the server answers.
                    UpdateTotal();
                    couponCodeAppliedSuccesFully();
                }
                break;
            case R.id.cross_btn:
                showAlertDialog();
                break;
            case R.id.proceed:
                // Copies the current total, code, discount and discount type into the payment data
                // handed to checkout.
                paymentInfoData.total=total;
                paymentInfoData.couponCode=couponCode;
                paymentInfoData.couponDiscount=coupon_discount;
                paymentInfoData.couponCodeType=coupon_type;
                LaunchProductPageCommon.callPaymentCheckout(this, paymentInfoData);
                break;
        }

    }

    /**
     * Confirms removing the applied coupon; on YES it rebuilds the list, reopens the entry field,
     * clears the success flag and restores the full price.
     */
    public  void showAlertDialog(){
       String cancelPromoCode= getResources().getString(R.string.cancel_coupon_code);
        AlertDialog.Builder builder = UICommon.getAlertDialog(this, getString(R.string.warning),cancelPromoCode+"?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                coupon_code_name=" ";
                initializeCouponList();
                showCouponCodeApplyLayout();
                isCouponCodeSuccessfull=false;
                UpdateTotal();
               }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(OTResourceManager.getRobotoRegularFont(this));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(OTResourceManager.getRobotoRegularFont(this));

    }
    /**
     * Asks whether to drop the code now shown in the field and apply the one just picked from the
     * list.
     */
    public void showCouponDifferentFromListDialog(String couponCode1){
       String cancelPromoCode= getResources().getString(R.string.cancel_coupon_code);
        AlertDialog.Builder builder = UICommon.getAlertDialog(this, getString(R.string.warning),cancelPromoCode+" "+couponCode1+" and apply "+selectedCouponFromList+"?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The picked code must be put in the field before couponCodeAppliedSuccesFully,
                // which reads the field to get the code to send.
                enter_coupon_code.setText(selectedCouponFromList);
                couponCodeAppliedSuccesFully();
                // Cleared only after the discount label has been appended to the field text above.
                coupon_code_name="";
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(OTResourceManager.getRobotoRegularFont(this));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(OTResourceManager.getRobotoRegularFont(this));

    }

    /**
     * Worker thread for the blocking network calls; which call it makes is chosen by call_type,
     * and each call is framed by a pre event (true) and a post event (false) on the bus.
     */
    public class CouponCodeLoadThread extends Thread {

        EventBus eventBus = null;
        Context context = null;
        int call_type=0;
        String promocode="";

        public CouponCodeLoadThread(Context contextA, EventBus busA,int call_typeA,String promocode1) {
            eventBus = busA;
            context = contextA;
            call_type=call_typeA;
            promocode=promocode1;
        }

        @Override
        public void run() {
            super.run();
            try {

                // For a coupon check, the reply goes into the outer pcrd field before the post
                // event is sent, so the main-thread handler sees the new reply.
                if(call_type==couponCodeCallVariable){
                    eventBus.post(new EventBusContext(couponCodeCallVariable, "", true));
                    SendToNewApi sendToNewApi = new SendToNewApi(context);
                    pcrd = sendToNewApi.checkpromocodevalidation(promocode,paymentInfoData.productId,paymentInfoData.examCategory,paymentInfoData.productType, LanguageManager.getLanguageMediumType(ApplyCouponCodeActivity.this));
                    eventBus.post(new EventBusContext(couponCodeCallVariable, "", false));
                }

                // Refreshes the stored promo-code list from the server between its own pre and
                // post events.
                if(call_type==showSyncDialogVariable){
                    eventBus.post(new EventBusContext(showSyncDialogVariable, "", true));
                    SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(ApplyCouponCodeActivity.this);
                    syncNewApiCommon.syncPromoCodeList();
                    eventBus.post(new EventBusContext(showSyncDialogVariable,"",false));

                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
                // A failed coupon call clears pcrd so the handler reports a general error instead
                // of reusing an older reply, and a post event is still sent so the progress dialog
                // is dismissed.
                if(call_type==couponCodeCallVariable){
                    pcrd=null;
                }
                eventBus.post(new EventBusContext(call_type, "", false));
            }
        }
    }

    @Override
    public void onCouponSelected(CouponCodeModel couponCodeModel, boolean isChecked) {
        if(isCouponCodeAppliedSuccesFully && !couponCodeModel.getCouponCode().equals(selectedCouponFromList)) {
            selectedCouponFromList=couponCodeModel.getCouponCode();
            coupon_code_name=couponCodeModel.getDiscount();
            showCouponDifferentFromListDialog(enter_coupon_code.getText().toString());
        }else if(isChecked) {
            selectedCouponFromList=couponCodeModel.getCouponCode();
                coupon_code_name=couponCodeModel.getDiscount();
                ((EditText) findViewById(R.id.enter_coupon_code)).setText(selectedCouponFromList);

        }else {
            isCouponCodeAppliedSuccesFully=false;
            isCouponCodeSuccessfull=false;
            total=price;
            ((EditText) findViewById(R.id.enter_coupon_code)).setText("");
            UpdateTotal();
            findViewById(R.id.apply_code_txtView).setVisibility(View.VISIBLE);
            findViewById(R.id.cross_btn).setVisibility(View.GONE);

        }
    }

    /**
     * Reads active coupons (status 1) from the local customer database and turns each row into a
     * list item whose label depends on the type: P and F are percent and fixed discounts, FW and
     * PW fixed and percent cashback. Rows of any other type are skipped.
     */
    private List<CouponCodeModel> getCouponDataList() {

        Cursor cursor = null;
        List<CouponCodeModel> promoCodeArrayList = new ArrayList<>();

        try {
            SQLiteDatabase otDatabase = DatabaseCommon.GetLocalCustomerDatabase(this).getWritableDatabase();
            cursor = otDatabase.rawQuery("select coupon_id,code,type,date_end,discount,max_amount from coupon_info where status=1",null);
            // Any exception, such as an unparsable end date, stops the loop; the rows already
            // added are still returned and the cursor is closed in finally.
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    int couponID=cursor.getInt(cursor.getColumnIndex("coupon_id"));
                    String promoCode=cursor.getString(cursor.getColumnIndex("code"));
                    String promoCodeType=cursor.getString(cursor.getColumnIndex("type"));
                    int discount=cursor.getInt(cursor.getColumnIndex("discount"));
                    String endDate=cursor.getString(cursor.getColumnIndex("date_end"));
                    int maxdiscount=cursor.getInt(cursor.getColumnIndex("max_amount"));
                    String day = "";
                    if (endDate != null) {

                        // End dates are stored as yyyy-MM-dd and shown in the device's medium date
                        // style; a null date leaves the "valid till" part empty.
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).parse(endDate);
                        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
                        day = df.format(date1);
                        DebugHandler.Log("promoCode" + promoCode + "expiryDate " + endDate + "day:" + day);

                    }
                    if(promoCodeType.equals("P")){
                        promoCodeArrayList.add(new CouponCodeModel(couponID,promoCode,discount +"% Discount","valid till "+day+" |  max Discount "+maxdiscount,false,false));
                    }else if(promoCodeType.equals("F")){
                        promoCodeArrayList.add(new CouponCodeModel(couponID,promoCode, "Rs."+discount+" Discount","valid till "+day+" |  max Discount "+maxdiscount,false,false));
                    }else if(promoCodeType.equals("FW")){
                        promoCodeArrayList.add(new CouponCodeModel(couponID,promoCode, "Rs."+discount+" Cashback","valid till "+day+" |  max Cashback "+maxdiscount,false,false));
                    }else if(promoCodeType.equals("PW")){
                        promoCodeArrayList.add(new CouponCodeModel(couponID,promoCode, discount+"% Cashback","valid till "+day+" |  max Cashback "+maxdiscount,false,false));
                    }

                    cursor.moveToNext();
                }while (!cursor.isAfterLast());
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return promoCodeArrayList;

    }
    /**
     * Delivered on the main thread by greenrobot EventBus, so the dialog and views can be touched
     * here. The isPre flag picks showing or dismissing the progress dialog, and the error field
     * carries the call-type tag.
     */
    public void onEventMainThread(EventBusContext busContext) {
        try {
            // PRE
            if (busContext.isPre) {
                // The progress dialog is not cancelable by tapping outside, so the user waits for
                // the call to finish.
                if(busContext.error==couponCodeCallVariable){
                    progressDialog.setMessage(getString(R.string.coupon_code_applying));
                    progressDialog.show();
                    progressDialog.setCanceledOnTouchOutside(false);
                }else if(busContext.error==showSyncDialogVariable){
                    progressDialog.setMessage(getString(R.string.syncing_promocode));
                    progressDialog.show();
                    progressDialog.setCanceledOnTouchOutside(false);
                }
            } else {
               if(busContext.error==couponCodeCallVariable){
                    // Only errorCode OT000 counts as a successful application. Any other response
                    // shows the server message (no response, a general error) and reopens the
                    // entry field.
                    if(pcrd!=null && pcrd.errorCode.equals("OT000")) {
                        DebugHandler.Log("promo code successfully applied.");
                        isCouponCodeSuccessfull=true;
                        UpdateTotal();
                        progressDialog.dismiss();
                    }else {
                        progressDialog.dismiss();
                        DebugHandler.Log( "invalid request");
                        // Shows the server's message when there is a reply, otherwise a generic
                        // error string.
                        UICommon.ShowDialog(this,"Coupon Code",pcrd!=null ? pcrd.responseMessage : getString(R.string.something_went_wrong));
                        isCouponCodeSuccessfull=false;
                        UpdateTotal();
                        showCouponCodeApplyLayout();

                    }
                }else if(busContext.error==showSyncDialogVariable){

                   progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
    /**
     * Recomputes the payable amount. Only discount types P and F reduce the price; the cashback
     * types FW and PW record their type but leave the discount at 0. For example, price 500 with
     * an F discount of 100 gives 400, and a discount of 600 is clamped to 0.
     */
    private void UpdateTotal(){
        if (couponCode != "" && pcrd != null && isCouponCodeSuccessfull){
            coupon_discount = 0;
            coupon_type=pcrd.discountType;
            if (pcrd.discountType.equals("P") || pcrd.discountType.equals("F")) {
                // The server's discount is cut to an int and subtracted as is, without any percent
                // conversion here.
                coupon_discount = (int) pcrd.discount;
            }
        }else {
            coupon_discount=0;
        }
        total=price-coupon_discount;
        if(total<=0){
          total=0;
        }else {
            DebugHandler.Log("totll:"+ total);
        }
        payable_price_tv.setText("Rs." + total);
    }

    /**
     * Returns to the entry state: clears the applied flag, unlocks and empties the field, and
     * swaps the cross button back for the apply button.
     */
    public void showCouponCodeApplyLayout() {
        isCouponCodeAppliedSuccesFully=false;
        EditText enter_coupon_code = (EditText) findViewById(R.id.enter_coupon_code);
        enter_coupon_code.setEnabled(true);
        enter_coupon_code.setText("");
        enter_coupon_code.setHint(getString(R.string.enter_coupon_code));
        findViewById(R.id.apply_code_txtView).setVisibility(View.VISIBLE);
        findViewById(R.id.cross_btn).setVisibility(View.GONE);
    }

}
