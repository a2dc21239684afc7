/*
 * Fetches the user's physical book order history on a background thread and shows one row per
 * order in a vertical list. onCreateView and the sync menu item both switch to the loading state
 * and start a LoadProducts thread. That thread stores the result in the shared syncOrderHistory
 * field and posts an EventBusContext to this fragment's own EventBus. onEventMainThread then
 * leaves the loading state and calls drawProductData on the UI thread. Each row finds its product
 * in syncOrderHistory.productList by the order's product_id as a string, and tapping a row fills
 * SelectedProductSingleton before opening the order detail screen.
 */
package com.ixsano.launch.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.model.data.physicalstore.ProductPurchaseInfo;
import com.ixsano.model.data.physicalstore.SelectedProductSingleton;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.physicalstore.PdOrderDetailActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.mocktests.OrderHistory;
import com.ixsano.sync.mocktests.SyncOrderHistory;
import com.ixsano.ui.charts.CustomScrollView;
import com.ixsano.utils.DateTimeHelper;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class PhysicalOderHistoryFragment extends Fragment{
    /**
     * Container that receives one inflated row per order; drawProductData empties it before each
     * redraw.
     */
    LinearLayout dynamicItemLyt;

    me.zhanghai.android.materialprogressbar.MaterialProgressBar progressBar;
    TextView loadingText, noResult;
    CustomScrollView scrollView;
    /**
     * Action code used both as the thread's request type and as the event code that
     * onEventMainThread checks before redrawing.
     */
    private static final int LOAD_DATA = 1;
    /**
     * Written by the LoadProducts thread and read on the main thread after the event arrives, so
     * it is assigned before the event is posted.
     */
    SyncOrderHistory syncOrderHistory;
    /**
     * A private bus created per view, so only this fragment receives the events its own threads
     * post.
     */
    EventBus eventBus;
    /**
     * Kept from onAttach for the context-taking setTextAppearance overload used below API 23.
     */
    Context context;

    public static PhysicalOderHistoryFragment newInstance(Context context) {
        PhysicalOderHistoryFragment f = new PhysicalOderHistoryFragment();
        return f;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.physical_order_history_fragment, container, false);
        dynamicItemLyt = (LinearLayout) view.findViewById(R.id.psOrderList);
        progressBar = (me.zhanghai.android.materialprogressbar.MaterialProgressBar) view.findViewById(R.id.progressBarHomepage);
        loadingText = (TextView) view.findViewById(R.id.loadingTextHomepage);
        noResult = (TextView) view.findViewById(R.id.noResultsTextHomepage);
        scrollView= (CustomScrollView) view.findViewById(R.id.scrollViewPd);
        // The fragment registers before the thread starts, so the event posted when the fetch
        // finishes already has a subscriber.
        eventBus = new EventBus();
        eventBus.register(this);
        showHideLoading(true);
        new LoadProducts(LOAD_DATA).start();

        return view;
    }

    @Override
    public void onDestroyView() {
        // eventBus stays null if no view was ever created; unregistering stops events from
        // reaching a fragment whose views are gone.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * With show true, the list and the no-results text are hidden and the spinner is shown; with
     * show false, the spinner is hidden and the list or the no-results text is chosen by whether
     * order_data has entries. Any exception is logged and the remaining visibility changes are
     * skipped.
     */
    public void showHideLoading(boolean show)
    {
        try
        {
            if(show)
            {
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
            }
            else
            {
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                if(syncOrderHistory.order_data!=null && syncOrderHistory.order_data.size() > 0) {
                    noResult.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    noResult.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }
    /**
     * Runs the network fetch off the main thread; requestType is echoed back as the event's action
     * code.
     */
    public class LoadProducts extends Thread
    {
        private int requestType;

        public LoadProducts(int requestType)
        {
            this.requestType = requestType;
        }

        public void run()
        {
            super.run();

            try
            {

                // The network call runs here, off the main thread, and its result replaces the
                // shared field before the event is posted.
                syncOrderHistory = new SendToNewApi(getContext()).syncPhysicalBookOrderHistory();

                eventBus.post(new EventBusContext(this.requestType));
            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);
                // On failure LOAD_DATA is still posted, so the UI leaves the loading state and
                // works from whatever syncOrderHistory holds at that point.
                eventBus.post(new EventBusContext(LOAD_DATA));
            }
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the main thread, so views can be
     * touched here. The method shares this instance's lock with drawProductData.
     */
    public synchronized void onEventMainThread(EventBusContext eventBusContext)
    {
        try
        {

            showHideLoading(false);
            if (eventBusContext.getActionCode() == LOAD_DATA) {
                drawProductData();
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inflates the menu that holds the sync item handled in onOptionsItemSelected.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.notif_center_menu, menu);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shared action bar handling runs for every item before the switch.
        NavigationCommon.CommonActionBarInitialize(getActivity(), item);
        switch (item.getItemId()) {
            case R.id.action_sync_notif:
                // Refresh follows the same path as the first load: loading state, then a new fetch
                // thread.
                showHideLoading(true);
                new LoadProducts(LOAD_DATA).start();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public synchronized void drawProductData()
    {
        try
        {

            // Clearing old rows keeps a refresh from appending duplicates.
            if(dynamicItemLyt.getChildCount() > 0)
                dynamicItemLyt.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            View productItem;
            // Running sum of each row's rounded total, saved after the loop.
            int total_paid_amount=0;
            // Iterating through each item of the order list
            for (OrderHistory orderHistory : syncOrderHistory.order_data) {
                // Inflate the order item view and add to the dynamic list
                productItem = inflater.inflate(R.layout.physical_store_product_item_common_without_card, null);
                RelativeLayout itemLayout= (RelativeLayout) productItem.findViewById(R.id.pdProductItemLyt);
                TextView productName = (TextView) productItem.findViewById(R.id.product_name_ps);
                TextView productPeriod = (TextView) productItem.findViewById(R.id.product_period_ps);
                TextView productRating = (TextView) productItem.findViewById(R.id.product_rating_ps);
                TextView priceLeft = (TextView) productItem.findViewById(R.id.product_price_left_ps);
                TextView priceLeftMrp = (TextView) productItem.findViewById(R.id.product_mrp_left_ps);
                TextView statusRight = (TextView) productItem.findViewById(R.id.product_status_right_ps);
                TextView priceRight = (TextView) productItem.findViewById(R.id.product_price_right_ps);
                TextView priceRightMrp = (TextView) productItem.findViewById(R.id.product_mrp_right_ps);
                TextView recommendationLeft = (TextView)productItem.findViewById(R.id.product_recommendation_left_ps);
                ImageView productImage = (ImageView) productItem.findViewById(R.id.product_image_ps);

                // Products are keyed by the order's product_id as a string, for example 42 becomes
                // "42". A missing key makes get return null, so the row throws and the catch below
                // takes over.
                productName.setText(Html.fromHtml(syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).name));
                productPeriod.setText("By "+ syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).manufacturerName);
                productPeriod.setTextColor(getResources().getColor(R.color.bannerblue));
                statusRight.setText(orderHistory.order_status);
                // Only the left paid-amount field is shown; the right price and both MRP fields
                // are hidden.
                priceLeft.setVisibility(View.VISIBLE);
                priceRight.setVisibility(View.GONE);
                priceRightMrp.setVisibility(View.GONE);
                priceLeftMrp.setVisibility(View.GONE);
                // The setTextAppearance(int) overload exists from API 23; older versions need the
                // context-taking form.
                if (Build.VERSION.SDK_INT < 23) {
                    priceLeft.setTextAppearance(context,R.style.txt_14_medium_blue);
                } else {
                    priceLeft.setTextAppearance(R.style.txt_14_medium_blue);
                }

                // Each price is rounded before summing, as on the detail screen, for example
                // 199.5 + 40.0 is shown as 240. This value is also what goes into total_paid_amount.
                int total_price=(int) Math.round(orderHistory.productPrice)+(int) Math.round(orderHistory.deliveryPrice);
                priceLeft.setText(getString(R.string.paid_amount)+" "+getString(R.string.rupees_symbol)+" "+total_price);

                total_paid_amount=total_paid_amount + total_price;
                // Converts the stored "yyyy-MM-dd HH:mm:ss" text to "dd MMM, yyyy"; with no date
                // the field keeps its layout text.
                if(orderHistory.date_added != null) {
                    productRating.setText("Ordered on: "+ DateTimeHelper.dateFormatter(orderHistory.date_added,"yyyy-MM-dd HH:mm:ss","dd MMM, yyyy"));
                }


                // The listener captures this iteration's orderHistory, so each row opens its own
                // order.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Destroying first makes getInstance below build a fresh singleton, so
                        // data from an earlier selection is not kept.
                        SelectedProductSingleton.destroyInstance();
                        ProductInfo productInfo = new ProductInfo(getContext(), orderHistory.product_id);

                        // These setters cast directly, so fractions are truncated (199.5 becomes
                        // 199), while the purchase info below rounds (199.5 becomes 200).
                        productInfo.setPhysicalPrice((int) orderHistory.productPrice);
                        productInfo.setDeliveryPrice((int) syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).deliveryCharge);
                        productInfo.setProduct_id(syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).productId);
                        productInfo.setTotalLikes(syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).totalLike);
                        productInfo.setImage(syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).image);
                        productInfo.setInstructorImage(syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).instructorImage);
                        productInfo.setInstructorName(syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).manufacturerName);
                        productInfo.setPrice((int) syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).price);
                        productInfo.setProductName(syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).name);

                        productInfo.setEbookId(syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).ebookId);
                        productInfo.setStatus(syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).status);
                        productInfo.setOrder_date(orderHistory.date_added);
                        SelectedProductSingleton.getInstance().setProductInfo(productInfo);

                        ProductPurchaseInfo productPurchaseInfo = new ProductPurchaseInfo();

                        // Keeps the text before the first underscore, for example "cod_x" gives
                        // "cod"; with no underscore the whole string is kept.
                        productPurchaseInfo.setPaymentMethod(orderHistory.paymentMethod.split("_")[0]);
                        productPurchaseInfo.setProductPrice((int) Math.round(orderHistory.productPrice));
                        productPurchaseInfo.setDeliveryPrice((int) Math.round(orderHistory.deliveryPrice));
                        // Computed the same way as the row's total_price, so the detail screen
                        // total matches the list.
                        productPurchaseInfo.setTotal((int) Math.round(orderHistory.deliveryPrice)+(int) Math.round(orderHistory.productPrice));
                        productPurchaseInfo.setAddressString(orderHistory.address);
                        SelectedProductSingleton.getInstance().setProductPurchaseInfo(productPurchaseInfo);

                        Intent intent = new Intent(getContext(),PdOrderDetailActivity.class);
                        // The detail activity receives both the numeric and the text order ids
                        // plus the product id; the rest travels through SelectedProductSingleton.
                        intent.putExtra(IntentConstants.ORDER_INT_ID,orderHistory.int_order_id);
                        intent.putExtra(IntentConstants.ORDER_TEXT_ID,orderHistory.order_id);
                        intent.putExtra(IntentConstants.PRODUCT_ID,syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).productId);
                        startActivity(intent);
                        return;
                    }
                });

                // Picasso loads the image asynchronously and shows the placeholder until it
                // arrives.
                Picasso.with(getContext())
                        .load(new ProductCommon().getProductImagePath(syncOrderHistory.productList.get(String.valueOf(orderHistory.product_id)).image))
                        .placeholder(R.drawable.product_page_placeholder_with_text)
                        .into(productImage);

                dynamicItemLyt.addView(productItem);


            }
            // Reached only if every row was drawn without an exception; both values reflect the
            // whole order list.
            UserDataWrapper.getInstance().savePurchaseAmount(AnalyticsConstants.PD,total_paid_amount);
            UserDataWrapper.getInstance().saveProductCount(AnalyticsConstants.PD_PURCHASE_COUNT, String.valueOf(syncOrderHistory.order_data.size()));

        }
        catch (Exception exp)
        {
            DebugHandler.LogException(exp);
            // If a row fails after some rows are already in the list, those rows stay visible;
            // only an empty list switches to the no-results text.
            if(dynamicItemLyt.getChildCount() ==0)
            {
                noResult.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        }
    }
}
