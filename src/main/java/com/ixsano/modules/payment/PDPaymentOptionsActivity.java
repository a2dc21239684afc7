/*
 * Shows a payment-options screen for either one product or a whole cart. It then starts the chosen
 * payment activity with the order details. On create it reads the order from the launching intent
 * and loads the product's info on a worker thread, which reports back through a private event bus.
 * It also sets up PayU: the net-banking list cached in preferences is reused when present,
 * otherwise the hashes are fetched from the server and the PayU SDK is asked for payment details.
 * The SDK's reply is cached and passed to the tab adapter. callWebPaymentByOptions forwards price,
 * product, coupon, address and PayU config as extras, then closes this screen.
 */
package com.ixsano.modules.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.physicalstore.SelectedProductSingleton;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.view.adapters.PdPaymentOptionTabAdapter;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.google.gson.Gson;

public class PDPaymentOptionsActivity extends CommonBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, PaymentRelatedDetailsListener {

    PdPaymentOptionTabAdapter adapter;

    PayuHashes payuHashes;
    private PayuConfig payuConfig;
    /**
     * A private bus, not the shared default one, so only PaymentLoadThread's posts reach
     * onEventMainThread here.
     */
    EventBus eventBus;

    TextView productName,
            productPrice,
            productInfo;


    private final static int LOAD_PAYMENT = 1;

    LinearLayout pdOptionLyt;

    /**
     * Filled by getDataFromIntent, which onCreate runs before the load thread and the PayU setup,
     * because both read productId from it.
     */
    PaymentInfoData paymentInfoData = null;
    /**
     * Set on the worker thread by PaymentLoadThread and only for single-product checkout; it stays
     * null for a cart.
     */
    ProductInfo pi = null;
    /**
     * Read from the same "product_type" extra as paymentInfoData.productType, but with a default
     * of 1 instead of -1.
     */
    int product_category = 1;

    private ProgressBar progressBarWallet;


    LinearLayout progressLayout;

    private TextView payNowButton;

    MaterialProgressBar progressBar;
    TextView loadingText;
    TextView noResult;

    String snapshotCode;
    // Parsed Payu Response
    PayuResponse mPayuResponse;
    private PayUChecksum checksum;

    private PostData postData;

    private LinearLayout disableLyt;

    ProgressDialog progressDialog;

    private final int CreditCardFragment = 2;
    private final int CodFragment = 3;
    private final int NetBankingFragment = 1;
    private final int WalletFragment = 0;

    /**
     * Stays -1 when the intent has no price; onEventMainThread then replaces any value of zero or
     * less with the loaded product's price.
     */
    int price;

    public ViewPager viewPager;

    TabLayout tabLayout;

    boolean isSingleProductCheckout = true; //checking for single or multiple product purchase

    boolean isCodAvailable = false; // checking for COD for multiple product purchase

    TextView amountLeft;
    TextView amountToPayText;

    int totalCartItem = 0; // if multiple product purchase

    /**
     * Defaults to 0 when absent; it is only passed on to the next payment activity.
     */
    int address_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInstance is called before destroyInstance, so any payment instance already held is
        // dropped before the screen is built.
        PaymentSingleton.getInstance();
        PaymentSingleton.destroyInstance();
        setContentView(R.layout.pd_payment_options_activity);
        setToolBarTitle(getString(R.string.select_payment_options));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {
            viewPager = (ViewPager) findViewById(R.id.viewPagerPayment);

            productName = (TextView)findViewById(R.id.productNameTv);
            productPrice = (TextView)findViewById(R.id.productPriceTv);
            productInfo = (TextView)findViewById(R.id.productInfoTv);

            progressBar = (MaterialProgressBar)findViewById(R.id.progressBarHomepage);
            loadingText = (TextView)findViewById(R.id.loadingTextHomepage);
            noResult = (TextView)findViewById(R.id.noResultsTextHomepage);
            progressLayout = (LinearLayout)findViewById(R.id.progressLayout);

            pdOptionLyt = (LinearLayout)findViewById(R.id.pdOptionLyt);

            progressDialog = new ProgressDialog(this);

            eventBus = new EventBus();
            eventBus.register(this);

            try {
                if (!NetworkCommon.IsConnected(this)) {
                    UICommon.showSnakeBar(viewPager, this);
                }
            }catch(Exception e) {
                DebugHandler.LogException(e);
            }

            showHideLoading(true);

            // Must run before the load thread and configPayuParams: both read paymentInfoData and
            // isSingleProductCheckout, and showData needs the adapter created here.
            getDataFromIntent();


            /** Tablayout instance */
            tabLayout = (TabLayout) findViewById(R.id.tabLayoutHome);

            /** Load Payment */
            new PaymentLoadThread(this, LOAD_PAYMENT).start();


         // Runs after tabLayout is found, because showData may be called synchronously from here
         // and binds the tabs to the pager.
         configPayuParams(savedInstanceState);


            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.PAYMENT_OPTIONS);


        } catch (Exception e) {
            DebugHandler.ReportException(this, e);
        }
    }



    /**
     * Swaps between the loading views and the options layout; the no-result text is hidden in both
     * states.
     */
    public void showHideLoading(boolean show){
        try{
            if(show){
                pdOptionLyt.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
            }
            else{
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                pdOptionLyt.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        }
        catch(Exception e){
            DebugHandler.LogException(e);
        }
    }


    /**
     * The dialog cannot be dismissed by touching outside it; showData closes it once the tabs are
     * bound.
     */
    public void showHideProgressDialog(boolean show){
        try{
            if(show){
                if(progressDialog!=null){
                    progressDialog.setMessage(getString(R.string.loading_payment));
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }

            }
            else{
                if(progressDialog!=null)
                progressDialog.dismiss();
            }
        }
        catch(Exception e){
            DebugHandler.LogException(e);
        }
    }

    public void configPayuParams(Bundle savedInstanceState){
        try {
            // Configuring Payu Settings
            payuConfig = new PayuConfig();
            payuConfig.setEnvironment(AppConstants.getPayUEnvironment());

            // The cached list is used only when it is non-null and non-empty and the preference
            // flag returns false; any other case refetches hashes and details.
            if(OTPreferenceManager.instance().getNetBankingList()!=null && OTPreferenceManager.instance().getNetBankingList().size()!=0 &&
                    OTPreferenceManager.instance().getLastUpdatedNetBankingListTime()==false){
                showData();
            }
            else {
                (new PayuHashTask()).execute();
            }
        }
        catch(Exception e){
            DebugHandler.LogException(e);
        }
    }

    // Fetches the PayU hashes from the server, then requests the payment related details
    class PayuHashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, where the blocking server call for the hashes is made.
            return fetchHashes(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Back on the UI thread, so the SDK task can be started and the views changed here.
            loadRelatedDetails(result);
        }

        protected Void fetchHashes(Void... params) {
            /**
             * The hashes are generated on the server and stored in payuHashes by their response keys.
             * */


            payuHashes = new PayuHashes();

            try {
                // When offline, no request is made and payuHashes stays empty, so
                // loadRelatedDetails finds no details hash and shows the failure toast.
                if (NetworkCommon.IsConnected(PDPaymentOptionsActivity.this)) {

                    // Sends the product id, an empty string and the current price; a price of -1
                    // is sent as is when the intent had none.
                    String hashResponse = ((new SendToApi(PDPaymentOptionsActivity.this)).getPayUHash(PDPaymentOptionsActivity.this, paymentInfoData.productId, "", price));


                    JSONObject jobj = new JSONObject(hashResponse);

                    // Each known key is copied into its matching PayuHashes setter; unknown keys
                    // are skipped, and a missing key leaves that hash unset.
                    Iterator<String> keys = jobj.keys();

                    while(keys.hasNext())
                    {
                        String key = keys.next();
                        switch(key){
                            case "payment_hash":
                                payuHashes.setPaymentHash(jobj.getString(key));
                                break;
                            case "get_user_cards_hash":
                                payuHashes.setStoredCardsHash(jobj.getString(key));
                                break;
                            case "edit_user_card_hash":
                                payuHashes.setEditCardHash(jobj.getString(key));
                                break;
                            case "delete_user_card_hash":
                                payuHashes.setDeleteCardHash(jobj.getString(key));
                                break;
                            case "save_user_card_hash":
                                payuHashes.setSaveCardHash(jobj.getString(key));
                                break;
                            case "payment_related_details_for_mobile_sdk_hash":
                                payuHashes.setPaymentRelatedDetailsForMobileSdkHash(jobj.getString(key));
                                break;
                            case "check_isDomestic_hash":
                                payuHashes.setCheckIsDomesticHash(jobj.getString(key));
                                break;
                            case "get_merchant_ibibo_codes_hash":
                                payuHashes.setMerchantIbiboCodesHash(jobj.getString(key));
                                break;
                            case "vas_for_mobile_sdk_hash":
                                payuHashes.setVasForMobileSdkHash(jobj.getString(key));
                                break;
                            case "check_offer_status_hash":
                                payuHashes.setCheckOfferStatusHash(jobj.getString(key));
                                break;

                        }


                    }
                }
            }catch (Exception e){
                DebugHandler.LogException(e);
            }

            // Always returns null, whether the fetch worked, failed or was skipped; the result is
            // only passed through to loadRelatedDetails.
            return null;
        }

        protected void loadRelatedDetails(Void result) {
            /**
             * This sets up the Payment Related Details (net banking list etc.) to be loaded by the SDK.
             * Once done, fetching of details is carried forward by the SDK.
             */


            try
            {
                MerchantWebService merchantWebService = new MerchantWebService();
                merchantWebService.setKey(AppConstants.getPayUKey());
                merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
                // The command, key, var1 and hash together form the request that the SDK posts for
                // the payment-details call.
                merchantWebService.setVar1(PaymentConstants.PAYUMONEY_VAR1);
                merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());


                MerchantWebServicePostParams merchantWebServicePostParams = new MerchantWebServicePostParams(merchantWebService);
                PostData postData = merchantWebServicePostParams.getMerchantWebServicePostParams();


                // A code of 0 means the post params were built, and the hash must be present.
                // Otherwise only a toast is shown and no details request is sent.
                if (postData.getCode() == 0 && payuHashes.getPaymentRelatedDetailsForMobileSdkHash() != null)
                {
                    // The built post string is stored in payuConfig, which the SDK task sends and
                    // which is later forwarded to the payment activity.
                    payuConfig.setData(postData.getResult());

                    // The activity is the listener, so the SDK's answer comes back in
                    // onPaymentRelatedDetailsResponse.
                    GetPaymentRelatedDetailsTask mGetPaymentRelatedDetailsTask = new GetPaymentRelatedDetailsTask(PDPaymentOptionsActivity.this);
                    mGetPaymentRelatedDetailsTask.execute(payuConfig);
                }
                else
                    Toast.makeText(PDPaymentOptionsActivity.this, getString(R.string.unable_to_fetch_netbanking_list), Toast.LENGTH_LONG).show();


                // Called on both branches, so the tabs appear even when the net-banking details
                // could not be requested.
                showData();

            }

            catch (Exception e){
                e.printStackTrace();
            }


        }
    }


    public void getDataFromIntent(){
        try {
            Intent i = getIntent();

            // Missing extras fall back to -1 for type, id and exam, 0 for discount and cart count,
            // and true and false for the checkout and cash-on-delivery flags.
            paymentInfoData = new PaymentInfoData();

            paymentInfoData.productType = i.getIntExtra("product_type", -1);
            paymentInfoData.productId = i.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            paymentInfoData.examCategory = i.getIntExtra("exam_category", -1);
            paymentInfoData.couponCode = i.getStringExtra("promo_code");
            paymentInfoData.couponDiscount = i.getIntExtra("promo_discount", 0);
            paymentInfoData.couponCodeType = i.getStringExtra("promo_type");
            isSingleProductCheckout = i.getBooleanExtra("is_single_product_checkout",true);
            isCodAvailable = i.getBooleanExtra("is_cod_available",false);


            product_category = i.getIntExtra("product_type", 1); // getting the product category for the payment response page.
            totalCartItem = i.getIntExtra("total_cart",0);
            snapshotCode = i.getStringExtra("snapshot_code");
            price = i.getIntExtra("price",-1);
            address_id = i.getIntExtra("address_id",0);

            // mPayuResponse is still null here; the net-banking data reaches the adapter later,
            // when onPaymentRelatedDetailsResponse calls updateNetBankingList.
            adapter = new PdPaymentOptionTabAdapter(PDPaymentOptionsActivity.this, getSupportFragmentManager(), mPayuResponse,isCodAvailable);
        }catch(Exception e){
            DebugHandler.LogException(e);
        }
    }



    public ProductInfo getProductInfo(){
        return pi;
    }

    public PaymentInfoData getPaymentInfoData(){
        return paymentInfoData;
    }



    public int getProductCategory(){
        return this.product_category;
    }


    public PayuConfig getPayuConfig(){
        return payuConfig;
    }
    public  PayuResponse getPayUResponse(){
        return mPayuResponse;
    }



    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager on the same page as the tapped tab.
        viewPager.setCurrentItem(tab.getPosition());



    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        try {
            // Stores the SDK reply for getPayUResponse, stamps the update time and caches the net
            // banks as JSON, which configPayuParams checks on the next visit.
            mPayuResponse = payuResponse;
            OTPreferenceManager.instance().setLastUpdatedNetBankingListTime();
            OTPreferenceManager.instance().setNetBankingList(new Gson().toJson(mPayuResponse.getNetBanks()));


            // Runs only after the cache writes succeed; an exception before this line leaves the
            // adapter unchanged.
            adapter.updateNetBankingList();

        }
        catch(Exception e){
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.payNowButton:

                // The pay button only acts for a total of zero or less, sending payment type 5 and
                // logging it as a wallet payment.
                if(price<=0){


                    callWebPaymentByOptions(5);

                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.PAYMENT_VIA, AnalyticsConstants.PAY_WALLET,price);

                }
                break;

            default:
                break;


        }

    }




    // Event Bus EventBus.
    public void onEventMainThread(final EventBusContext event) {
        try {

            // Example: an intent without a price gives -1; once pi has loaded, its price replaces
            // it and is shown below.
            if(this.price<=0 && pi!=null){
                this.price = pi.getPrice();
            }

            // Only the LOAD_PAYMENT event fills the summary; the error event skips it but still
            // leaves the loading state below.
            if(event.getActionCode() == LOAD_PAYMENT) {


                productName.setText(Html.fromHtml(getString(R.string.total_payable_amount)));

                if(isSingleProductCheckout) {
                    // The single-product name comes from SelectedProductSingleton, not from the pi
                    // loaded on the worker thread.
                    productInfo.setText(Html.fromHtml(SelectedProductSingleton.getInstance().getProductInfo().getProductName()));
                }
                else{

                    // For a cart, shows the item count, e.g. totalCartItem 3 gives "3 " followed
                    // by the items-in-cart string.
                    productInfo.setText(Html.fromHtml(totalCartItem+" "+getString(R.string.items_in_cart_)));
                }

                productPrice.setText(getString(R.string.rupees_symbol)+" "+price);

            }



            // Runs for every event received, so the options layout is shown even after a failed
            // load.
            showHideLoading(false);

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }




    // hide mobile pay
    public void handleIPayy(){
        try{
            // Asks the adapter to hide its mobile-pay option; any exception is only logged.
            adapter.showHideMobilePay(false);
        }
        catch(Exception e){
            DebugHandler.LogException(e);
        }
    }



    public void callWebPaymentByOptions(int paymentType){

        boolean isConnected=NetworkCommon.IsConnected(PDPaymentOptionsActivity.this);

        try {

            // When offline, a dialog is shown and nothing is launched.
            if(isConnected==true) {

                // proceed only if the product is loaded or this is a cart checkout
                if (pi != null || isSingleProductCheckout==false)
                {
                    DebugHandler.Log("ppii00");

                    // A product priced 0 that does not need registration only logs here and
                    // launches nothing; otherwise a price of zero or more is needed to go on.
                    if (pi != null && pi.getPrice() == 0 && pi.NeedRegistration != 1)
                    {

                        DebugHandler.Log("ppii000");
                    }
                    else if(price>=0) {

                        Intent i = null;

                        // cash on delivery places the cart's order through MerchantActivity, the gateways pay by PayU
                        i = new Intent(PDPaymentOptionsActivity.this, paymentType == 11 ? MerchantActivity.class : PayUPaymentActivity.class);


                        // Type 11 opens MerchantActivity for cash on delivery; every other type
                        // goes to PayUPaymentActivity with the same extras.
                        i.putExtra("payment_type", paymentType);
                        i.putExtra(IntentConstants.PRODUCT_ID, paymentInfoData.productId);
                        i.putExtra("product_type", paymentInfoData.productType);
                        i.putExtra("price", price);
                        i.putExtra("exam_category", paymentInfoData.examCategory);

                        // Putting "product_type" again replaces the earlier value, so the extra
                        // holds product_category rather than paymentInfoData.productType.
                        i.putExtra("product_type", product_category);

                        if(pi!=null) {
                            i.putExtra("product_name", pi.getProductName());
                        }

                        i.putExtra("promo_code", paymentInfoData.couponCode);
                        i.putExtra("promo_discount", paymentInfoData.couponDiscount);
                        i.putExtra("promo_type", paymentInfoData.couponCodeType);

                        // Forwards the config holding the post data that loadRelatedDetails built,
                        // if that step ran.
                        i.putExtra("payu_config", payuConfig);

                        i.putExtra("address_id", address_id);

                        i.putExtra("is_single_product_checkout",isSingleProductCheckout);

                        i.putExtra("total_cart",totalCartItem);

                        // The snapshot code is only sent for cart checkout.
                        if(isSingleProductCheckout==false){
                            i.putExtra("snapshot_code",snapshotCode);
                        }
                        // CLEAR_TOP together with finish() means this screen is not left in the
                        // back stack.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(i);

                        finish();


                        // Logs analytics only for types 5, 3, 7, 8, 9, 10 and 4; type 11 and any
                        // other value send nothing.
                        switch (paymentType) {
                            case 5:
                                localyticsEvent(AnalyticsConstants.WALLET_PAYMENT);

                                break;
                            case 3:
                                localyticsEvent(AnalyticsConstants.PAYTM);

                                break;
                            case 7:
                                localyticsEvent(AnalyticsConstants.MOBIKWIK);

                                break;

                            case 8:
                                localyticsEvent(AnalyticsConstants.PAYUMONEY);

                                break;
                            case 9:
                                localyticsEvent(AnalyticsConstants.CREDITCARD);
                                break;
                            case 10:
                                localyticsEvent(AnalyticsConstants.NETBANKING);
                                break;

                            case 4:
                                localyticsEvent(AnalyticsConstants.MOBILE_BANKING);
                                break;
                        }
                    }

                }
            }
            else
            {
                // Reports the lack of connection instead of starting a payment.
                UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }

        }
        catch (Exception e){
           DebugHandler.LogException(e);
        }
    }


    public void showData(){
        try{
            showHideProgressDialog(false);

            // Binds the adapter from getDataFromIntent; if that failed and adapter is null, the
            // pager has no pages.
            viewPager.setAdapter(adapter);
            // Keeps up to three pages on each side of the current one alive, so switching tabs
            // does not rebuild their fragments.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);

            // Registers this activity so that tab taps also move the pager, via onTabSelected.
            tabLayout.setOnTabSelectedListener(this);
            viewPager.setCurrentItem(0);

        }
        catch(Exception e){
            DebugHandler.LogException(e);
        }
    }



    /* Loads the product info in the background and posts the result on the event bus */
    public class PaymentLoadThread extends Thread {

        /* Member Variables */
        Context context;
        /**
         * Chooses the work in run(); only LOAD_PAYMENT does anything, and any other value just
         * posts its event.
         */
        int callType;

        /* Constructor */
        public PaymentLoadThread(Context context, int callType) {
            /* Set Member Variables */
            this.context = context;
            this.callType = callType;
        }

        @Override
        public void run() {
            super.run();
            try {
                switch (callType) {
                    case LOAD_PAYMENT:
                        // Only a single-product checkout loads product info; a cart posts the
                        // event with pi left null.
                        if(isSingleProductCheckout==true) {
                            pi = ProductInfo.getProductInfo(PDPaymentOptionsActivity.this, paymentInfoData.productId);
                        }
                        break;
                }
                // Posts on the private bus, which hands the event to onEventMainThread on the main
                // thread.
                eventBus.post(new EventBusContext(callType));

            } catch (Exception e) {
                DebugHandler.LogException(e);
                // On failure, posts an event built with 0 instead of LOAD_PAYMENT, so the summary
                // text is skipped but loading is still hidden.
                eventBus.post(new EventBusContext(0, "", false));
            }
        }
    }


    public void localyticsEvent(String payment_type){
        try{
            //for logging if single products payment flow
            if(isSingleProductCheckout==true) {
                // Only the single-product flow sends this event; for a cart the method does
                // nothing.
                Map<String, String> analytics_values = new HashMap<String, String>();
                analytics_values.put("Category", AnalyticsConstants.PAYMENT_PAGE);
                analytics_values.put("Product Name", pi.getProductName());
                analytics_values.put("Product Price", String.valueOf(price));
                analytics_values.put("Source", payment_type);
                analytics_values.put("Exam", Integer.toString(paymentInfoData.examCategory));
                analytics_values.put("Product Type", Integer.toString(paymentInfoData.productType));
                analytics_values.put("Email", AccountCommon.GetEmailId(this));
                analytics_values.put("ExamName", AccountCommon.getSelectedExam(PDPaymentOptionsActivity.this));

                // The event carries the payment page, via and source labels and the current price,
                // e.g. the wallet label for type 5.
                AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.PAYMENT_VIA, payment_type,price);
            }
        }
        catch (Exception e){
            DebugHandler.LogException(e);
        }
    }
}
