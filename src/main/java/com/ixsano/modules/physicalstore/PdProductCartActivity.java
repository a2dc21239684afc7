/*
 * Shows the user's cart of physical products, lets them remove items, and hands a priced snapshot
 * to the delivery screen. Network work runs on LoadProductInfo worker threads. Each thread stores
 * its result in this activity's fields and then posts an EventBusContext carrying its request type
 * to a private EventBus, and onEventMainThread reads those fields on the UI thread and redraws.
 * LOAD_DATA syncs the cart and fills productInfoMap, REMOVE_FROM_CART makes the server's reply the
 * drawn cart, and GENERATE_SNAPSHOT_CODE sends the item keys with the totals that drawPriceLayout
 * computed. drawPriceLayout must therefore have run before an order is placed. isCartPayable is
 * reset to true by every request and cleared during drawing when any item has zero inventory.
 */
package com.ixsano.modules.physicalstore;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.physicalstore.CartData;
import com.ixsano.model.data.physicalstore.CartResponse;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.utils.Utils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the cart URIs under both the inapp and https schemes, with and without a trailing slash,
 * to this activity.
 */
@DeepLink({"inapp://ixsano.com/my-cart","https://ixsano.com/my-cart","inapp://ixsano.com/my-cart/","https://ixsano.com/my-cart/"})
public class PdProductCartActivity extends CommonBaseActivity implements View.OnClickListener{
    // Request types. Each is given to LoadProductInfo and comes back as the EventBusContext action
    // code that onEventMainThread branches on.
    private static  final int LOAD_DATA =1;
    private static  final int REMOVE_FROM_CART =2;
    private static  final int GENERATE_SNAPSHOT_CODE =3;
    TextView noResult;
    TextView loadingText;
    MaterialProgressBar progressBar;
    LinearLayout dynamicLyt;
    // Raw reply of the last removal request; syncedCartResponse is set to the same object right
    // after.
    CartResponse cartResponse;
    // Cart currently drawn. It is written on a worker thread by LOAD_DATA or REMOVE_FROM_CART and
    // read on the UI thread only after the matching event is posted.
    CartResponse syncedCartResponse;
    // Reply to the snapshot request. It is set to null when that request throws, so an earlier
    // attempt's reply is not read again.
    CartResponse snapShotCartResponse;
    // Keyed like the cart items. A key is present only when a local ProductInfo was found,
    // possibly after a fetch. Only LOAD_DATA rebuilds it; removals keep the old map.
    Map<String, ProductInfo> productInfoMap;
    // A fresh bus instance rather than a shared one. The worker threads post to it and this
    // activity is its subscriber.
    EventBus eventBus;
    ProgressDialog progressDialog;
    RelativeLayout cartLyt;
    LinearLayout noDataLyt;
    Button placeOrder;
    TextView noDataTxt1;
    TextView noDataTxt2;
    ImageView noDataIcon;
    Button noDataBtn;
    // Product id from the launching intent, 0 when the extra is absent. A removal of this id sets
    // isProductRemoved, and the id is also passed to the login dialog.
    int productIdComingFrom;
    LinearLayout progressLayout;
    ProgressBar cartProgress;
    TextView totalPrice;
    TextView productPrice;
    TextView deliveryPrice;
    // Set by drawPriceLayout from the synced cart after rounding. It is sent with the snapshot
    // request and forwarded to the delivery screen.
    int finalPdPrice;
    // Rounded delivery charge, set and used alongside finalPdPrice.
    int finalDeliveryPrice;
    String snapshotCode;
    // Returned to the caller in onBackPressed. It becomes true once a removal of
    // productIdComingFrom gets a non-null reply, and nothing here sets it back.
    boolean isProductRemoved = false;
    // Gates placing an order. Each worker request sets it true, and drawCartLayout sets it false
    // when any drawn item has zero inventory.
    boolean isCartPayable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_physical_store_product_cart);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setToolBarTitle(getString(R.string.my_cart));
            Utils.hideSoftKeyboard(this);
            dynamicLyt = (LinearLayout) findViewById(R.id.dynamicLytPdCart);
            cartLyt = (RelativeLayout) findViewById(R.id.cartLytPd);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
            noResult = (TextView) findViewById(R.id.noResultsTextHomepage);
            noDataLyt = (LinearLayout) findViewById(R.id.no_data_layout);
            noDataIcon = (ImageView) findViewById(R.id.dynamicIcon);
            noDataTxt1 = (TextView) findViewById(R.id.no_items_text1);
            noDataTxt2 = (TextView) findViewById(R.id.no_items_txt2);
            noDataBtn = (Button) findViewById(R.id.dynamic_btn_no_data);
            noDataBtn.setOnClickListener(this);
            cartProgress = (ProgressBar) findViewById(R.id.progressCartChange);
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            placeOrder = (Button) findViewById(R.id.place_order);
            placeOrder.setOnClickListener(this);
            // Being offline only shows a snackbar here. The load below still starts, and the
            // worker checks connectivity again before fetching missing product details.
            try {
                if(!NetworkCommon.IsConnected(PdProductCartActivity.this)){
                    UICommon.showSnakeBar(dynamicLyt,this);
                }
            }catch (Exception e){
                DebugHandler.LogException(e);
            }

            productIdComingFrom = getIntent().getIntExtra(IntentConstants.PRODUCT_ID, 0);
            // Registration has to happen before the thread starts; a LOAD_DATA event posted to a
            // bus with no subscriber would be lost and loading would never end.
            eventBus = new EventBus();
            eventBus.register(this);
            // The loading view stays up until the LOAD_DATA event arrives. The worker posts that
            // event both on success and on failure.
            showHideLoading(true);
            new LoadProductInfo(LOAD_DATA).start();

        }catch (Exception e){
            // Any failure during setup is reported, and the activity stays open.
            DebugHandler.ReportException(this, e);
        }
    }

    // Swaps the place-order button for the spinner, so the button cannot be pressed again while a
    // snapshot request runs.
    public void showCartProgress(boolean isShow){
        try{
            if(isShow){
                placeOrder.setVisibility(View.GONE);
                cartProgress.setVisibility(View.VISIBLE);
            }else
            {
                placeOrder.setVisibility(View.VISIBLE);
                cartProgress.setVisibility(View.GONE);
            }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    // Passing true hides both the empty-cart view and the cart and shows loading. Passing false
    // hides loading and shows the cart but does not touch the empty-cart view, so the LOAD_DATA
    // handler hides the cart again itself when the result is empty.
    public  void showHideLoading(boolean isShow){
        try{
            if(isShow){
                showNoDataCart(false);
                cartLyt.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
            }else {
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                cartLyt.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            DebugHandler.LogException(e);

        }
    }
    // The single dialog is created lazily and reused. It is dismissed only when it is showing and
    // isShow is false; otherwise the message is set and the dialog is shown.
    public void showDialog(String message,boolean isShow){
        try {
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if (progressDialog.isShowing() && !isShow) {
                progressDialog.dismiss();
                return;
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        }catch (Exception e){
            DebugHandler.LogException(e);

        }
    }
    // Passing true also fills the empty-cart icon and texts each time; passing false only hides
    // the layout.
    public void showNoDataCart(boolean isShow){
        try{
            if(isShow){
                noDataLyt.setVisibility(View.VISIBLE);
                noDataIcon.setImageDrawable(getResources().getDrawable(R.drawable.cart_empty));
                noDataTxt1.setText(getString(R.string.no_items_in_your_cart));
                noDataTxt2.setText(getString(R.string.your_favourite_items_are_just_a_tap_away));

            }else
                noDataLyt.setVisibility(View.GONE);
        }catch (Exception e){
            DebugHandler.LogException(e);
        }

    }

    // greenrobot EventBus delivers methods with this name on the main thread, so the view changes
    // below run on the UI thread. They read the fields the worker wrote before posting.
    public synchronized void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if(eventBusContext.getActionCode() == REMOVE_FROM_CART) {
                // Closes the please-wait dialog that the remove confirmation opened.
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // The cart is redrawn from the removal reply. A null reply, or one with no items,
                // shows the empty-cart view instead.
                if(syncedCartResponse != null && syncedCartResponse.getItems() != null && syncedCartResponse.getItems().size() > 0){
                    drawCartLayout();
                }else{
                    showNoDataCart(true);
                    cartLyt.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                }

            }else if(eventBusContext.getActionCode() == GENERATE_SNAPSHOT_CODE){
                // The spinner and any dialog are cleared before the result is checked, so the
                // button comes back on success and on failure alike.
                showCartProgress(false);
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Only error code OT000, compared ignoring case, counts as success. Any other code
                // shows a toast saying the cart changed.
                if(snapShotCartResponse.getErrorCode().equalsIgnoreCase("OT000")){
                    snapshotCode = snapShotCartResponse.getSnapshot();
                    // open delivery activity
                    Intent orderIntent =  new Intent(this,PdProductDeliveryActivity.class);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The extras carry the rounded totals from drawPriceLayout, the snapshot,
                    // is_single_product_checkout set to false, and the number of cart items.
                    orderIntent.putExtra("final_pd_price",finalPdPrice);
                    orderIntent.putExtra("delivery_price",finalDeliveryPrice);
                    orderIntent.putExtra("snapshot_code",snapshotCode);
                    orderIntent.putExtra("is_single_product_checkout",false);
                    orderIntent.putExtra("total_cart",syncedCartResponse.getItems().size());
                    startActivity(orderIntent);
                    // The analytics label is the item count and the grand total; for example, 3
                    // items with 500 plus 49 gives "3 | 549".
                    int total = finalPdPrice + finalDeliveryPrice;
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.MY_CART, AnalyticsConstants.PLACE_ORDER, syncedCartResponse.getItems().size() + " | " + total);
                }else{
                    UICommon.ShowToast(this,getString(R.string.item_changed_in_cart));
                }

            }
            else if(eventBusContext.getActionCode() == LOAD_DATA){
                // Loading ends first. Then either the cart is drawn or, for a null or empty sync,
                // the empty-cart view replaces it.
                showHideLoading(false);
                if (syncedCartResponse != null && syncedCartResponse.getItems() != null && syncedCartResponse.getItems().size() > 0) {
                    drawCartLayout();
                } else {
                    cartLyt.setVisibility(View.GONE);
                    showNoDataCart(true);
                    progressLayout.setVisibility(View.GONE);
                    noResult.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.place_order:
                // The checks run in this order: connectivity, then login, then payability. Each
                // failed check stops with a toast or the login dialog.
                if(!NetworkCommon.IsConnected(PdProductCartActivity.this)){

                    UICommon.ShowToast(this,getString(R.string.no_internet_connection));
                    return;
                }
                if(!AccountCommon.IsLoggedIn(this)){
                    // go to login activity
                    UICommon.showLoginDialog(this,productIdComingFrom,"",AccountCommon.getSelectedExamId(this),16);
                    return;
                }
                // This is false when the last draw found an item with zero inventory; the user
                // must remove that item first.
                if(isCartPayable) {
                    // The spinner stays until the GENERATE_SNAPSHOT_CODE event arrives, and that
                    // event is posted even when the request throws.
                    showCartProgress(true);
                    new LoadProductInfo(GENERATE_SNAPSHOT_CODE).start();
                }else {
                    UICommon.ShowToast(this,getString(R.string.item_changed_remove_to_proceed));
                }
                break;
            // The empty-cart button opens the store and closes the cart.
            case R.id.dynamic_btn_no_data:
                // go to store
                Intent productCompIntent = new Intent(this, StoreActivity.class);
                productCompIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(productCompIntent);
                finish();
        }
    }
    public void drawCartLayout(){
        try{
            // Clears the earlier cards, so a redraw after a removal does not stack duplicates.
            if(dynamicLyt.getChildCount() > 0){
                dynamicLyt.removeAllViews();
            }
            View headerLayout = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card,null);
            TextView headerTxt = (TextView)headerLayout.findViewById(R.id.dynamicHeaderPd);
            headerTxt.setText(getString(R.string.items_in_cart));
            TextView viewAllBtn = (TextView)headerLayout.findViewById(R.id.viewAllBtnPd);
            // This local shadows the field. Rows go into the header card's inner layout, and the
            // whole card is added to the activity's layout at the end.
            LinearLayout dynamicLyt = (LinearLayout)headerLayout.findViewById(R.id.dynamicLytItemPdAboveCardView);
            dynamicLyt.setVisibility(View.VISIBLE);
            viewAllBtn.setVisibility(View.GONE);
            int counter = 0;
            // Each entry is keyed the same way as productInfoMap, so a product's details are
            // looked up by the cart item's key.
            for(final Map.Entry<String,CartData> entry : syncedCartResponse.getItems().entrySet()){
                // Entries whose product has no record or no name are not drawn.
                if(productInfoMap.get(entry.getKey()) == null || productInfoMap.get(entry.getKey()).getProductName() == null){
                        continue;
                }
                View eachLayout = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);
                RelativeLayout pdProductItemLyt = (RelativeLayout)eachLayout.findViewById(R.id.pdProductItemLyt);
                TextView name = (TextView) eachLayout.findViewById(R.id.product_name_ps);
                TextView period = (TextView) eachLayout.findViewById(R.id.product_period_ps);
                TextView rating = (TextView) eachLayout.findViewById(R.id.product_rating_ps);
                TextView priceLeft = (TextView) eachLayout.findViewById(R.id.product_price_left_ps);
                TextView statusRight = (TextView) eachLayout.findViewById(R.id.product_status_right_ps);
                TextView priceRight = (TextView) eachLayout.findViewById(R.id.product_price_right_ps);
                TextView outOfStock = (TextView) eachLayout.findViewById(R.id.product_price_out_of_stock);
                TextView recommendation = (TextView) eachLayout.findViewById(R.id.product_recommendation_left_ps);
                TextView removeBtn = (TextView) eachLayout.findViewById(R.id.removeBtnPd);
                ImageView productImage = (ImageView) eachLayout.findViewById(R.id.product_image_ps);
                name.setText(Html.fromHtml(productInfoMap.get(entry.getKey()).getProductName()));
                period.setText("By " + productInfoMap.get(entry.getKey()).getInstructorName());
                period.setTextColor(getResources().getColor(R.color.bannerblue));
                // This view shows either the out-of-stock text or the price in rupees.
                outOfStock.setVisibility(View.VISIBLE);
                // One zero-inventory item is enough to block ordering until a request resets the
                // flag.
                if(entry.getValue().getTotalInventory() == 0) {
                    outOfStock.setText(getString(R.string.out_of_stock));
                    isCartPayable = false;
                }
                else
                    outOfStock.setText("Rs " + productInfoMap.get(entry.getKey()).getPhysicalPrice());
                recommendation.setVisibility(View.GONE);
                statusRight.setVisibility(View.GONE);
                priceLeft.setVisibility(View.GONE);
                priceRight.setVisibility(View.GONE);
                rating.setVisibility(View.GONE);
                removeBtn.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(new ProductCommon().getProductImagePath(productInfoMap.get(entry.getKey()).getProductImage()))
                        .placeholder(R.drawable.product_page_placeholder_with_text)
                        .into(productImage);
                // The entry is captured, so the confirmation dialog knows which item to remove.
                removeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMessageDialogForCartRemove(entry);
                    }
                });
                // Rows are counted as they are drawn. The row whose count equals the item count
                // minus one gets the bottom background; with 3 items, that is the third drawn row.
                if(counter == syncedCartResponse.getItems().size() - 1){
                     pdProductItemLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                }
                counter = counter + 1;

                dynamicLyt.addView(eachLayout);
            }
            // The item card is appended first and the price card after it, which sets their order
            // on screen.
            this.dynamicLyt.addView(headerLayout);
            drawPriceLayout();
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }
    public void drawPriceLayout(){
        try{
            View headerLayout = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card,null);
            TextView headerTxt = (TextView)headerLayout.findViewById(R.id.dynamicHeaderPd);
            headerTxt.setVisibility(View.GONE);
            TextView viewAllBtn = (TextView)headerLayout.findViewById(R.id.viewAllBtnPd);
            viewAllBtn.setVisibility(View.GONE);
            // Unlike the item card, this card's content goes into the dynamicLytItemPd layout.
            LinearLayout dynamicLyt = (LinearLayout)headerLayout.findViewById(R.id.dynamicLytItemPd);
            dynamicLyt.setVisibility(View.VISIBLE);
            View eachLayout = getLayoutInflater().inflate(R.layout.physical_store_product_price_layout,null);
            totalPrice = (TextView)eachLayout.findViewById(R.id.total_price);
            productPrice = (TextView)eachLayout.findViewById(R.id.product_price);
            deliveryPrice = (TextView)eachLayout.findViewById(R.id.delivery_charge);
            TextView discountPrice = (TextView)eachLayout.findViewById(R.id.discount_price);
            discountPrice.setVisibility(View.GONE);
            // Totals are rounded to whole numbers; for example, 499.5 becomes 500 and 49.4 becomes
            // 49. These exact values are shown, sent for the snapshot and passed on to delivery.
            finalPdPrice = (int)Math.round(syncedCartResponse.getTotalAmount());
            finalDeliveryPrice = (int)Math.round(syncedCartResponse.getDeliveryCharge());
            int total = finalPdPrice + finalDeliveryPrice;
            productPrice.setText(Html.fromHtml(String.valueOf(finalPdPrice)));
            deliveryPrice.setText(Html.fromHtml(String.valueOf(finalDeliveryPrice)));
            totalPrice.setText(Html.fromHtml(String.valueOf(total)));
            dynamicLyt.addView(eachLayout);
            this.dynamicLyt.addView(headerLayout);
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }
    // Shows a one-button message dialog; the cancel button is hidden and OK only dismisses it.
    public void showMessageDialog(String message){
        try {
            final Dialog alertDialog = new Dialog(this);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.common_dialog);
            alertDialog.setCanceledOnTouchOutside(true);
            TextView headText = (TextView) alertDialog.findViewById(R.id.header_dialog);
            LinearLayout linearLayout = (LinearLayout) alertDialog.findViewById(R.id.addLyt);
            TextView cancelBtn = (TextView) alertDialog.findViewById(R.id.cancel_btn);
            TextView ok_btn = (TextView) alertDialog.findViewById(R.id.ok_btn);
            headText.setVisibility(View.GONE);
            cancelBtn.setText(Html.fromHtml(getString(R.string.cancel)));
            ok_btn.setText(Html.fromHtml(getString(R.string.ok)));
            View dialogContentView = getLayoutInflater().inflate(R.layout.single_textview_message, null);
            TextView messageTxt = (TextView)dialogContentView.findViewById(R.id.dynamicTextView);
            messageTxt.setText(Html.fromHtml(message));
            cancelBtn.setVisibility(View.GONE);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            linearLayout.addView(dialogContentView);
            alertDialog.show();

        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    // Asks the user to confirm a removal. Only OK builds the request and starts the
    // REMOVE_FROM_CART thread; cancel just dismisses.
    public void showMessageDialogForCartRemove(final Map.Entry<String,CartData> spinnerDataItem){
        try {
            final Dialog alertDialog = new Dialog(this);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.common_dialog);
            alertDialog.setCanceledOnTouchOutside(true);
            TextView headText = (TextView) alertDialog.findViewById(R.id.header_dialog);
            LinearLayout linearLayout = (LinearLayout) alertDialog.findViewById(R.id.addLyt);
            TextView cancelBtn = (TextView) alertDialog.findViewById(R.id.cancel_btn);
            TextView ok_btn = (TextView) alertDialog.findViewById(R.id.ok_btn);
            headText.setVisibility(View.GONE);
            cancelBtn.setText(Html.fromHtml(getString(R.string.cancel_)));
            ok_btn.setText(Html.fromHtml(getString(R.string.ok)));
            View dialogContentView = getLayoutInflater().inflate(R.layout.single_textview_message, null);
            TextView messageTxt = (TextView)dialogContentView.findViewById(R.id.dynamicTextView);
            // The product name is read from productInfoMap, which holds only the entries that
            // drawCartLayout drew.
            messageTxt.setText(Html.fromHtml(getString(R.string.do_you_really_want_to_remove_this_product) + "<br>" + "<b>" + productInfoMap.get(spinnerDataItem.getKey()).getProductName() + "</b>"));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // The wait dialog stays open until the REMOVE_FROM_CART event closes it.
                    showDialog(getString(R.string.please_wait),true);
                    CartData cartItem = new CartData();
                    int customerId = AccountCommon.GetCustomerId(PdProductCartActivity.this);
                    // Negative customer ids are sent as -2; for example, -1 becomes -2.
                    if(customerId < 0)
                        customerId = -2;
                    // The device's ANDROID_ID is sent as the client id together with the customer
                    // id.
                    cartItem.setClientId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    cartItem.setCustomerId(customerId);
                    // The cart row id, product id and exam id are copied from the cart item, and
                    // quantity is always 1.
                    cartItem.setId(spinnerDataItem.getValue().getId());
                    cartItem.setProductId(spinnerDataItem.getValue().getProductId());
                    cartItem.setQuantity(1);
                    cartItem.setExamId(spinnerDataItem.getValue().getExamId());
                    new LoadProductInfo(REMOVE_FROM_CART,cartItem).start();
                    AnalyticsManager.sendAnalyticsEvent(PdProductCartActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.REMOVE_PRODUCT, "PD | " + productInfoMap.get(spinnerDataItem.getKey()).getProductName() + " | " + productInfoMap.get(spinnerDataItem.getKey()).getPhysicalPrice());
                    AnalyticsManager.sendProductRemoveCart(PdProductCartActivity.this, "Cart", productInfoMap.get(spinnerDataItem.getKey()).getProduct_id(), productInfoMap.get(spinnerDataItem.getKey()).getProductName(),productInfoMap.get(spinnerDataItem.getKey()).getInstructorName(),"Physical Books",productInfoMap.get(spinnerDataItem.getKey()).getPrice(),"Cart");
                }
            });
            linearLayout.addView(dialogContentView);
            alertDialog.show();

        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("is_product_removed",isProductRemoved);
        // Result code 101 returns whether the launching product was removed, so the caller can
        // react to it.
        setResult(101,intent);
        finish();
    }

   // Each instance runs one request on its own thread and reports back only through eventBus.
   public class LoadProductInfo extends Thread{
        private int requestType;
        private CartData cartDataToSend;
        private int query;
        private String pincode;
        /**
         * Used for LOAD_DATA and GENERATE_SNAPSHOT_CODE, which read only the activity's fields.
         */
        public LoadProductInfo(int requestType) {
            this.requestType = requestType;
        }
       /**
        * Used for REMOVE_FROM_CART, which needs the item to send.
        */
       public LoadProductInfo(int requestType,CartData cartDataToSend) {
            this.cartDataToSend = cartDataToSend;
            this.requestType = requestType;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (requestType == REMOVE_FROM_CART) {
                    cartResponse = new CartResponse();
                    cartResponse = new SendToNewApi(PdProductCartActivity.this).removeFromCart(cartDataToSend);
                    // The removal reply becomes the drawn cart, so no second sync is needed.
                    // productInfoMap is kept from the last load.
                    syncedCartResponse = cartResponse;
                    // Reset so the redraw recomputes payability from the remaining items.
                    isCartPayable = true;
                    // Only a non-null reply for the product this screen was opened with marks it
                    // as removed.
                    if(cartResponse != null && productIdComingFrom == cartDataToSend.getProductId()){
                        isProductRemoved = true;
                    }

                    eventBus.post(new EventBusContext(requestType));
                }else if(requestType == GENERATE_SNAPSHOT_CODE){
                    // Turns the key set's text form into a comma list; for example, keys 12 and 40
                    // give "[12, 40]", which becomes "12, 40", in the map's iteration order.
                    String productIdsString = syncedCartResponse.getItems().keySet().toString().replace("[","").replace("]","");
                    // Sends the totals from the last drawPriceLayout, so the server sees exactly
                    // what the user was shown.
                    snapShotCartResponse = new SendToNewApi(PdProductCartActivity.this).getPaymentSnapshotCode(productIdsString,finalPdPrice,finalDeliveryPrice);
                    isCartPayable = true;
                    eventBus.post(new EventBusContext(requestType));
                }
                else if(requestType == LOAD_DATA) {
                    isCartPayable = true;
                    syncedCartResponse = new SendToNewApi(PdProductCartActivity.this).syncCart();
                    // A fresh map per load, so products that left the cart drop out.
                    productInfoMap = new HashMap<String, ProductInfo>();

                    if (syncedCartResponse != null && syncedCartResponse.getItems() != null && syncedCartResponse.getItems().size() > 0) {
                        ProductInfo tempProduct;
                        for (Map.Entry<String, CartData> entry : syncedCartResponse.getItems().entrySet()) {
                            tempProduct = ProductInfo.getProductInfo(PdProductCartActivity.this, entry.getValue().getProductId());
                            // A product missing locally, or missing its name, is fetched only
                            // while online. It is then read back from local storage.
                            if((tempProduct == null || tempProduct.getProductName() == null) && NetworkCommon.IsConnected(PdProductCartActivity.this)){
                                ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                                productInfoFilterKey.setProductId(entry.getValue().getProductId());
                                new SendToNewApi(PdProductCartActivity.this).syncProductInfoCloudFront(productInfoFilterKey);
                                tempProduct = ProductInfo.getProductInfo(PdProductCartActivity.this, entry.getValue().getProductId());
                            }
                            // Products still missing after the fetch are left out, and
                            // drawCartLayout skips their rows.
                            if (tempProduct != null) {
                                productInfoMap.put(entry.getKey(), tempProduct);
                            }
                        }
                    }

                    // post also for an empty cart so the loading view is replaced by the empty-cart view
                    eventBus.post(new EventBusContext(requestType));
                }
            }catch (Exception e){
                // If an exception is thrown, the request type is still posted so the handler
                // clears the loading view, spinner or wait dialog.
                DebugHandler.LogException(e);
                // The old reply is cleared, so the handler does not act on a previous attempt's
                // snapshot.
                if(requestType == GENERATE_SNAPSHOT_CODE){
                    snapShotCartResponse = null;
                }
                // Posting the same request type lets the handler clear the loading view, spinner
                // or wait dialog after a failure too.
                eventBus.post(new EventBusContext(requestType));
            }

        }
    }
}
