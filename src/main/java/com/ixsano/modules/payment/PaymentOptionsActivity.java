/*
 * Runs a tabbed payment-option screen for one product. It reads the purchase details from the
 * launching intent, loads the product and the reward-point wallet balance on background threads,
 * and gets the PayU net-banking list either from a copy cached in preferences or by fetching a
 * server-issued hash and calling the PayU SDK. The worker threads post EventBusContext events to
 * the activity's own EventBus, and onEventMainThread turns them into the header text and the
 * wallet row. When a payment method is chosen, callWebPaymentByOptions works out the payable
 * total, possibly reduced by the wallet, and hands everything to PayUPaymentActivity before
 * finishing. wallet_balance and isWalletBalanceSynced are shared between the UI thread and worker
 * threads under the activity's monitor.
 */
package com.ixsano.modules.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.CustomerRewardPointsRefreshData;
import com.ixsano.view.adapters.PaymentOptionTabAdapter;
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

/**
 * Acts as the tab listener that keeps the pager in step, and as the PayU listener that receives
 * the payment-details result started from PaymentDetailsLoadTask.
 */
public class PaymentOptionsActivity extends CommonBaseActivity implements TabLayout.OnTabSelectedListener,View.OnClickListener, PaymentRelatedDetailsListener {

    TabLayout tabLayout;

    /**
     * Built in getDataFromIntent during onCreate; worker threads and the hash task read productId
     * from it.
     */
    PaymentInfoData paymentInfoData = null;
    /**
     * Written by a WalletLoadThread on a background thread and null until then, so every reader
     * checks for null first.
     */
    ProductInfo pi = null;

    //Wallet Information
    int wallet_balance = 0; // Reward Points Balance of the user
    /**
     * Set only by UpdateTotal, and then to the whole balance.
     */
    int wallet_discount = 0; // amount through wallet user wants to pay during the purchase

    /**
     * Fixed at 1 here; forwarded to the payment screen and exposed through getProductCategory.
     */
    int product_category = 1;
    /**
     * Becomes true once the server refresh has stored a balance; it stops a later local read from
     * overwriting that value and stops handleOTWallet from starting another sync.
     */
    boolean isWalletBalanceSynced = false;
    boolean isWalletApplied = false;
    /**
     * These codes serve both as WalletLoadThread call types and as EventBusContext action codes,
     * so a thread's event names the work it finished.
     */
    private static final int SYNC_WALLET = 1;
    private static final int getProductDetailVariable = 2;
    private static final int LOAD_PRODUCT_INFO = 3;

    /**
     * A private bus instance, not the default one, so events posted by this activity's threads
     * reach only this registered activity.
     */
    EventBus eventBus;
    Bundle savedInstanceState;
    public ViewPager viewPager;

    PaymentOptionTabAdapter adapter;

    private PayUChecksum checksum;
    private PayuConfig payuConfig;
    private PostData postData;
    PayuHashes payuHashes;
    PayuResponse mPayuResponse;

    /**
     * Tab positions; WalletFragment (0) is also posted as the action code after a worker failure.
     */
    private final int CreditCardFragment = 2;
    private final int NetBankingFragment = 1;
    private final int WalletFragment = 0;

    TextView productName;
    TextView productPrice;
    ProgressDialog progressDialog;
    /**
     * Amount passed on as "price" to the payment screen; recomputed on each
     * callWebPaymentByOptions call.
     */
    int total;
    /**
     * Intent price, -1 when absent; onEventMainThread replaces any value of zero or less with the
     * loaded product price.
     */
    int price;
    boolean isFromNotificationDownload = false;
    private String listAttribute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PaymentSingleton.getInstance();
        PaymentSingleton.destroyInstance();

        setContentView(R.layout.payment_options_activity);


        setToolBarTitle(getString(R.string.select_payment_options));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.savedInstanceState = savedInstanceState;
        try {


            // mPayuResponse is still null here; the adapter gets the net-banking list later
            // through updateNetBankingList.
            adapter = new PaymentOptionTabAdapter(this, getSupportFragmentManager(), mPayuResponse);



            // Set up the ViewPager with the sections adapter.
            viewPager = (ViewPager) findViewById(R.id.viewPagerPayment);
            productName = (TextView)findViewById(R.id.productNameTv);
            productPrice = (TextView)findViewById(R.id.productPriceTv);

            progressDialog = new ProgressDialog(this);
            eventBus = new EventBus();
            // Registration must come before getDataFromIntent starts the product thread, so its
            // LOAD_PRODUCT_INFO event is not posted before a subscriber exists.
            eventBus.register(this);
            // Must run before configPayuParams, because PaymentDetailsLoadTask reads
            // paymentInfoData.productId and price.
            getDataFromIntent();
            // Looked up before configPayuParams because showData, which uses tabLayout, may be
            // called from there at once.
            tabLayout = (TabLayout) findViewById(R.id.tabLayoutHome);


            // Starts the server wallet refresh right away; if offline, handleOTWallet falls back
            // to the locally stored balance.
            if(NetworkCommon.IsConnected(this)&&!isWalletBalanceSynced){
                new WalletLoadThread(SYNC_WALLET).start();
            }

            configPayuParams(savedInstanceState);
            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.PAYMENT_OPTIONS);
        }catch (Exception e){
            DebugHandler.ReportException(this,e);
        }



    }

    /**
     * Shows or dismisses the shared loading dialog; showData calls it with false once the tabs are
     * ready, and any exception is logged rather than thrown.
     */
    public void showHideProgressDialog(boolean showProgressDialog){
            try{
                if(showProgressDialog){
                    if(progressDialog!=null){
                        progressDialog.setMessage(getString(R.string.loading_payment));
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }

                }else{
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }

                }
            }catch(Exception e){
                DebugHandler.LogException(e);
            }
    }
    /**
     * Uses the cached net-banking list when it is non-empty and the
     * getLastUpdatedNetBankingListTime flag is false; otherwise it fetches hashes and details
     * through PaymentDetailsLoadTask, which also calls showData when done.
     */
    public void configPayuParams(Bundle savedInstanceState) {

        try {
            payuConfig = new PayuConfig();
            payuConfig.setEnvironment(AppConstants.getPayUEnvironment());

            if(OTPreferenceManager.instance().getNetBankingList()!=null
                    &&OTPreferenceManager.instance().getNetBankingList().size()!=0
                    &&!OTPreferenceManager.instance().getLastUpdatedNetBankingListTime()) {
                showData();
            }else {
                new PaymentDetailsLoadTask().execute();
            }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }



    /**
     * Missing int extras default to -1 (coupon discount to 0) and missing strings stay null, so
     * callers downstream see those values unchanged.
     */
    public void getDataFromIntent() {
        try{
            /*******************************************************************************************************
             * The variable in intent are 'product_type', 'product_id', 'exam_category',
             * 'promo_code','promo_discount', 'promo_type','price'
             *******************************************************************************************************/
            Intent i = getIntent();


            paymentInfoData = new PaymentInfoData();

            paymentInfoData.productType = i.getIntExtra("product_type", -1);
            paymentInfoData.productId = i.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            paymentInfoData.examCategory = i.getIntExtra("exam_category", -1);

            paymentInfoData.couponCode = i.getStringExtra("promo_code");
            paymentInfoData.couponDiscount = i.getIntExtra("promo_discount", 0);
            paymentInfoData.couponCodeType = i.getStringExtra("promo_type");

            price = i.getIntExtra("price", -1);
            paymentInfoData.productId= i.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            isFromNotificationDownload = i.getBooleanExtra(IntentConstants.OpenFromNotificationDownload, false);
            listAttribute = i.getStringExtra("list_attribute");
            // Started only after paymentInfoData is filled in, because the thread reads productId
            // to load the product.
            new WalletLoadThread(LOAD_PRODUCT_INFO).start();
        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
    public ProductInfo getProductInfo() {
        return pi;
    }
    public PaymentInfoData getPaymentInfoData() {
        return paymentInfoData;
    }
    public int getProductCategory() {
        return product_category;
    }
    public PayuConfig getPayuConfig() {
        return payuConfig;
    }
    public PayuResponse getPayUResponse(){return  mPayuResponse;}

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager page in step with the tapped tab.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    //call back from payment fetch details
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
         // Called back by the GetPaymentRelatedDetailsTask that loadPaymentDetails starts. It
         // stores the response, records the update in preferences and saves the net banks as Gson
         // JSON, so configPayuParams can use the cache next time, then refreshes the adapter's
         // list.
         try {
             mPayuResponse = payuResponse;
             OTPreferenceManager.instance().setLastUpdatedNetBankingListTime();
             OTPreferenceManager.instance().setNetBankingList(new Gson().toJson(mPayuResponse.getNetBanks()));
             adapter.updateNetBankingList();
         }catch (Exception e){
            DebugHandler.LogException(e);
          }

    }
    /**
     * Synchronized because worker threads write wallet_balance and the synced flag under the same
     * monitor. If unsynced and online it starts a sync whose SYNC_WALLET event calls back here.
     * Otherwise the wallet row shows only when the balance is strictly above the price: balance
     * 500 with price 499 shows it, and 500 with 500 hides it.
     */
    public synchronized void handleOTWallet(){
        try {
            if (!isWalletBalanceSynced && NetworkCommon.IsConnected(this)) {
                new WalletLoadThread(SYNC_WALLET).start();

            }
            else if(wallet_balance > price){
                    // The format call puts wallet_balance into the placeholder of the joined label
                    // strings.
                    adapter.showHideOTWallet(true, String.format(getString(R.string.ot_wallet) + " " + getString(R.string.current_balance_display), wallet_balance));
            }  else {
                    adapter.showHideOTWallet(false, "");
            }
        }catch (Exception e){
            DebugHandler.LogException(e);

        }
    }

    @Override
    public void onClick(View view){

    }
    /**
     * Greenrobot EventBus delivers methods of this name on the main thread, so views can be
     * updated here even though the events come from worker threads.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try{
            // Fallback for an intent with no usable price: for example, price -1 with a product
            // priced 299 becomes 299. It runs for every event once pi is loaded.
            if (price <= 0 && pi != null) {
                price = pi.getPrice();
            }

            // The header is filled only after the product has loaded, since it needs pi's name.
            if (eventBusContext.getActionCode() == LOAD_PRODUCT_INFO && pi != null) {
                    productName.setText(Html.fromHtml(pi.getProductName()));
                    productPrice.setText(getString(R.string.rupees_symbol)+" "+Html.fromHtml(String.valueOf(price)));

            }

            if (eventBusContext.getActionCode() == SYNC_WALLET) {
                // Set here too before handleOTWallet runs, so that call takes the display branches
                // and does not start another sync.
                isWalletBalanceSynced = true;
                handleOTWallet();
            }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }

    }


    /**
     * Entry point once a payment method is chosen. Offline shows a dialog, and a null pi does
     * nothing. A free product whose NeedRegistration is not 1 is only logged. Otherwise, with
     * total at least 0, it launches PayUPaymentActivity with all purchase data and closes this
     * screen.
     */
    public void callWebPaymentByOptions(int paymentType){

        boolean internetCheck = NetworkCommon.IsConnected(this);
        try{
        if (internetCheck) {

            if (pi != null) {
                DebugHandler.Log("ppii00");
                // 5: payment through the wallet
                if (paymentType == 5) {
                    UpdateTotal();
                } else {
                    total = price;
                }
                if ((pi.getPrice() == 0) && (pi.NeedRegistration != 1)) {
                    DebugHandler.Log("ppii000");

                } else {
                    if (total >= 0) {
                        Intent intent = new Intent(PaymentOptionsActivity.this, PayUPaymentActivity.class);
                        intent.putExtra("payment_type", paymentType);
                        intent.putExtra(IntentConstants.PRODUCT_ID, paymentInfoData.productId);
                        intent.putExtra("product_type", paymentInfoData.productType);
                        intent.putExtra("price", total);
                        intent.putExtra("exam_category", paymentInfoData.examCategory);
                        intent.putExtra(IntentConstants.WALLET_BALANCE, wallet_balance);
                        intent.putExtra("product_category", product_category);
                        intent.putExtra(IntentConstants.IS_WALLET_APPLIED, isWalletApplied);
                        intent.putExtra("product_name", pi.getProductName());

                        intent.putExtra("promo_code", paymentInfoData.couponCode);
                        intent.putExtra("promo_discount", paymentInfoData.couponDiscount);
                        intent.putExtra("promo_type", paymentInfoData.couponCodeType);
                        intent.putExtra("payu_config", payuConfig);
                        intent.putExtra("list_attribute",listAttribute);

                        // finish() right after launching removes this screen, so going back from
                        // the payment screen does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        // Maps each payment type to an analytics source; any other type sends no
                        // event.
                        switch (paymentType){
                            case 3:
                                localyticsEvent(AnalyticsConstants.PAYTM);
                                break;
                            case 5:
                                localyticsEvent(AnalyticsConstants.WALLET_PAYMENT);
                                break;
                            case 9:
                                localyticsEvent(AnalyticsConstants.CREDITCARD);
                                break;
                            case 8:
                                localyticsEvent(AnalyticsConstants.PAYUMONEY);
                                break;
                            case 7:
                                localyticsEvent(AnalyticsConstants.MOBIKWIK);
                                break;
                            case 4:
                                localyticsEvent(AnalyticsConstants.MOBILE_BANKING);
                                break;
                            case 10:
                                localyticsEvent(AnalyticsConstants.NETBANKING);
                                break;
                        }
                    }
                }
            }
        } else {
            UICommon.ShowDialog(PaymentOptionsActivity.this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }

    }

    /**
     * Applies the wallet only when the balance exceeds the price, and then uses the whole balance
     * as the discount, clamping total at 0: 300 - 500 gives -200, which becomes 0. When the
     * balance does not exceed the price it returns without touching total or isWalletApplied.
     */
    private void UpdateTotal(){
        try{
            if (wallet_balance > price) {
                wallet_discount = wallet_balance;

                //set variable to true
                isWalletApplied = true;
            } else {
                return;
            }

            total = price - wallet_discount;

            if (total <= 0) {
                total = 0;
            }
        }catch (Exception e){
            DebugHandler.LogException(e);

        }
    }

    /**
     * Reached either directly from configPayuParams with a cached list or from loadPaymentDetails,
     * so the tabs appear even when the PayU fetch fails.
     */
    public void showData() {
        try {


            showHideProgressDialog(false);
            viewPager.setAdapter(adapter);
            // A limit of 3 keeps every tab fragment alive, so switching tabs does not rebuild
            // their state.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setOnTabSelectedListener(this);
            viewPager.setCurrentItem(0);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Reports the chosen source under the payment-page category, with price as the value. It reads
     * pi, which callWebPaymentByOptions has already checked for null; any exception is logged.
     */
    public void localyticsEvent(String source){
        try{
            Map<String,String> info = new HashMap<String,String>();
            info.put("Category", AnalyticsConstants.PAYMENT_PAGE);
            info.put("Product Name", pi.getProductName());
            info.put("Product Price", String.valueOf(total));
            info.put("Wallet Balance", Integer.toString(wallet_balance));
            info.put("Source", source);
            info.put("Exam", Integer.toString(paymentInfoData.examCategory));
            info.put("Product Type", Integer.toString(paymentInfoData.productType));
            info.put("Email", AccountCommon.GetEmailId(PaymentOptionsActivity.this));

            info.put("ExamName", AccountCommon.getSelectedExam(PaymentOptionsActivity.this));

            AnalyticsManager.sendAnalyticsEvent(this,AnalyticsConstants.PAYMENT_PAGE,
                    AnalyticsConstants.PAYMENT_VIA,source,price);
        }catch (Exception e){
            DebugHandler.LogException(e);
        }

    }

    /**
     * When the screen was opened from a notification download, it goes to HomeActivity with
     * clear-top before the default back handling, so the user lands on home.
     */
    @Override
    public void onBackPressed() {
        if(isFromNotificationDownload) {
            Intent intent = new Intent(PaymentOptionsActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }


    /**
     * Fetches the PayU hashes from the app server off the main thread, then on the main thread
     * starts the SDK request for payment details.
     */
    class PaymentDetailsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // A fresh PayuHashes on every run; when offline or on error, it stays empty and the
            // later request carries no details hash.
            payuHashes = new PayuHashes();
            try {
                if(NetworkCommon.IsConnected(PaymentOptionsActivity.this)){
                    SendToApi service = new SendToApi(PaymentOptionsActivity.this);
                    String hashData = service.getPayUHash(PaymentOptionsActivity.this,paymentInfoData.productId, "",price);
                    JSONObject json = new JSONObject(hashData);
                    // Only the listed keys are copied into PayuHashes; any other key in the server
                    // JSON is ignored.
                    for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                        String key = iter.next();

                        switch (key) {
                            case "payment_hash":
                                String paymentHash = json.getString(key);
                                payuHashes.setPaymentHash(paymentHash);
                                break;

                            case "get_merchant_ibibo_codes_hash":
                                String codesHash = json.getString(key);
                                payuHashes.setMerchantIbiboCodesHash(codesHash);
                                break;

                            case "vas_for_mobile_sdk_hash":
                                String vasForMobileSdkHash = json.getString(key);
                                payuHashes.setVasForMobileSdkHash(vasForMobileSdkHash);
                                break;

                            case "payment_related_details_for_mobile_sdk_hash":
                                String mobileSdkHash = json.getString(key);
                                payuHashes.setPaymentRelatedDetailsForMobileSdkHash(mobileSdkHash);
                                break;

                            case "delete_user_card_hash":
                                String deleteCardHash = json.getString(key);
                                payuHashes.setDeleteCardHash(deleteCardHash);
                                break;

                            case "get_user_cards_hash":
                                String getCardHash = json.getString(key);
                                payuHashes.setStoredCardsHash(getCardHash);
                                break;

                            case "edit_user_card_hash":
                                String editCardHash = json.getString(key);
                                payuHashes.setEditCardHash(editCardHash);
                                break;

                            case "save_user_card_hash":
                                String saveCardHash = json.getString(key);
                                payuHashes.setSaveCardHash(saveCardHash);
                                break;

                            case "check_offer_status_hash":
                                String offerHash = json.getString(key);
                                payuHashes.setCheckOfferStatusHash(offerHash);
                                break;

                            case "check_isDomestic_hash":
                                String isDomesticHash = json.getString(key);
                                payuHashes.setCheckIsDomesticHash(isDomesticHash);
                                break;

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            loadPaymentDetails(aVoid);
        }

        /**
         * Builds the "payment_related_details_for_mobile_sdk" request signed with the
         * server-supplied hash. It skips the fetch when the activity was restored from saved
         * state.
         */
        protected void loadPaymentDetails(Void aVoid){
            try {
                MerchantWebService merchantWebService = new MerchantWebService();
                merchantWebService.setKey(AppConstants.getPayUKey());
                merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
                merchantWebService.setVar1(PaymentConstants.PAYUMONEY_VAR1);
                merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());

                if (savedInstanceState == null) {
                    PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();

                    // A code of 0 means the SDK built the post parameters; the task's result
                    // arrives in onPaymentRelatedDetailsResponse.
                    if (postData.getCode() == 0) {
                        // ok we got the post params, let make an api call to payu to fetch the payment related details
                        payuConfig.setData(postData.getResult());

                        GetPaymentRelatedDetailsTask paymentRelatedDetailsForMobileSdkTask = new GetPaymentRelatedDetailsTask(PaymentOptionsActivity.this);
                        paymentRelatedDetailsForMobileSdkTask.execute(payuConfig);
                    } else {
                        // Without post parameters, the user only sees a toast, and the tabs still
                        // open through showData below.
                        Toast.makeText(PaymentOptionsActivity.this, getString(R.string.unable_to_fetch_netbanking_list), Toast.LENGTH_LONG).show();
                    }
                }
                showData();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }



    }

    /**
     * Runs one background job, chosen by callType, and reports its end through eventBus so the UI
     * work happens in onEventMainThread.
     */
    public class WalletLoadThread extends Thread {
        int callType;
          public WalletLoadThread(int action){
            callType = action;
          }
        @Override
        public void run() {
            super.run();
            try{
               if(callType==LOAD_PRODUCT_INFO) {
                   pi = ProductInfo.getProductInfo(PaymentOptionsActivity.this, paymentInfoData.productId);
                   int localBalance = RewardPointsCommon.GetRewardPoints(PaymentOptionsActivity.this);
                   // The locally stored balance is applied only if the server sync has not already
                   // finished, so a slower local read cannot replace the server value.
                   synchronized (PaymentOptionsActivity.this) {
                       if (!isWalletBalanceSynced) {
                           wallet_balance = localBalance;
                       }
                   }
                   eventBus.post(new EventBusContext(LOAD_PRODUCT_INFO));

               }else if(callType==SYNC_WALLET){
                   SendToApi api = new SendToApi(PaymentOptionsActivity.this);
                   CustomerRewardPointsRefreshData data = api.RefreshCustomerRewardPoints();
                   // The balance and flag are written together under the activity monitor,
                   // matching handleOTWallet's lock, so the UI never sees one updated without the
                   // other.
                   synchronized (PaymentOptionsActivity.this) {
                       wallet_balance = data.reward_points;
                       isWalletBalanceSynced = true;
                   }
                   DebugHandler.Log("wallet Bal" + wallet_balance);
                   eventBus.post(new EventBusContext(SYNC_WALLET));
               }
            }catch (Exception e){
                DebugHandler.LogException(e);
                // The failure event carries code 0, which onEventMainThread treats with only its
                // price fallback. isWalletBalanceSynced stays false, so a later handleOTWallet
                // call retries when online.
                eventBus.post(new EventBusContext(WalletFragment, "", false));
            }

        }
    }
}
