/*
 * Shows the details of one physical-product order: the ordered item, the payment breakdown, a
 * four-step delivery progress track and the delivery address. onCreate reads the order identifiers
 * from the launching Intent, shows the loading view and starts a LoadProductInfo thread. That
 * thread fills the shared fields productInfo, productPurchaseInfo, cartResponse, addressesInfo and
 * addresstxt from SelectedProductSingleton, AddressesList and an order-status request. It then
 * posts a LOAD_DATA event on this activity's own EventBus. onEventMainThread hides the loading
 * view and draws each section whose data arrived, while the help and feedback buttons and the back
 * key lead to other screens.
 */
package com.ixsano.modules.physicalstore;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.MyOrderHistoryActivity;
import com.ixsano.launch.activities.SupportCenterActivity;
import com.ixsano.model.data.physicalstore.AddressesInfo;
import com.ixsano.model.data.physicalstore.AddressesList;
import com.ixsano.model.data.physicalstore.CartResponse;
import com.ixsano.model.data.physicalstore.OrderStatusParams;
import com.ixsano.model.data.physicalstore.ProductPurchaseInfo;
import com.ixsano.model.data.physicalstore.SelectedProductSingleton;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.product.reviews.ReviewEbookActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.ui.charts.CustomScrollView;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class PdOrderDetailActivity extends CommonBaseActivity implements View.OnClickListener{

    /**
     * Action code the loader thread posts back; onEventMainThread draws the sections only for
     * events carrying this value.
     */
    private static final int LOAD_DATA = 1;

    /**
     * Forwarded to the product info screen when the ordered item is tapped; both default to -1
     * when the Intent lacks the extra.
     */
    int productId, examCategory;

    /**
     * A private bus created in onCreate rather than the library default, so only this activity's
     * loader posts to it and only this activity receives from it.
     */
    EventBus eventBus;
    MaterialProgressBar progressBar;
    TextView loadingText, noResult;
    LinearLayout dynamicLytRecentOrder, dynamicLytPayment, dynamicLytStatus, dynamicLytAddress;
    CustomScrollView scrollView;
    LinearLayout progressLayout;
    /**
     * Written by the loader thread and read by the draw methods on the main thread only after the
     * LOAD_DATA event; a field left null makes its section be skipped.
     */
    AddressesInfo addressesInfo;
    CartResponse cartResponse;
    ProductInfo productInfo;
    ProductPurchaseInfo productPurchaseInfo;
    /**
     * addresstxt is the free-text address used when no saved address record is chosen;
     * order_reciept_id is the text shown as the order id in the recent order card.
     */
    String addresstxt, order_reciept_id, order_recieved_date;
    /**
     * Defaults when the Intent lacks the extra: payment_method 5, product_id -1, exam_category 0,
     * payment_status 1, order_id -1; order_id is the value sent with the order-status request.
     */
    int payment_method, product_id, exam_category, payment_status, order_id;
    /**
     * Copied from productInfo by the loader and sent as EBOOK_ID to the review screen; stays 0 if
     * no product was selected.
     */
    int ebookId;
    /**
     * Made visible only when the fourth status step is complete, and hidden when it is not.
     */
    Button productFeedback;
    Button productHelp;
    /**
     * When true, back navigation goes to the order history screen instead of the previous screen.
     */
    boolean isSingleProductCheckout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while binding views or reading extras is reported through
        // DebugHandler.ReportException and leaves the screen partly set up.
        try {
            setContentView(R.layout.activity_physical_store_order_details);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setToolBarTitle(getString(R.string.order_details));

            dynamicLytRecentOrder = (LinearLayout)findViewById(R.id.dynamicLytPdRecentOrder);
            dynamicLytPayment = (LinearLayout)findViewById(R.id.dynamicLytPdPaymentDetail);
            dynamicLytStatus = (LinearLayout)findViewById(R.id.dynamicLytPdOrderStatus);
            dynamicLytAddress = (LinearLayout)findViewById(R.id.dynamicLytPdDeliveryAddress);
            scrollView = (CustomScrollView)findViewById(R.id.scrollViewPd);
            progressBar = (MaterialProgressBar)findViewById(R.id.progressBarHomepage);
            loadingText = (TextView)findViewById(R.id.loadingTextHomepage);
            noResult = (TextView)findViewById(R.id.noResultsTextHomepage);
            progressLayout = (LinearLayout)findViewById(R.id.progressLayout);
            productFeedback = (Button)findViewById(R.id.productFeedback);
            productHelp = (Button)findViewById(R.id.productHelp);
            // Both buttons route to this activity's onClick, which switches on the view id.
            productHelp.setOnClickListener(this);
            productFeedback.setOnClickListener(this);
            Intent intent = getIntent();
            productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            examCategory = intent.getIntExtra("exam_category", -1);
            payment_method = intent.getIntExtra("payment_type", 5);
            product_id = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            exam_category = intent.getIntExtra("exam_category", 0);
            order_reciept_id =  intent.getStringExtra(IntentConstants.ORDER_TEXT_ID);
            order_recieved_date = intent.getStringExtra(IntentConstants.ORDER_RECIEVED_DATE);
            payment_status = intent.getIntExtra(IntentConstants.PAYMENT_STATUS, 1);
            order_id = intent.getIntExtra(IntentConstants.ORDER_INT_ID, -1);
            isSingleProductCheckout = intent.getBooleanExtra("is_single_product_checkout", false);
            // Registration must happen before the loader starts; otherwise the LOAD_DATA event
            // could be posted with no subscriber and the loading view would stay on screen.
            eventBus = new EventBus();
            eventBus.register(this);

            // The loading view is hidden again only in onEventMainThread, when the loader reports
            // back.
            showHideLoading(true);

            // Loading runs off the main thread because it may make a network request for the order
            // status.
            new LoadProductInfo(LOAD_DATA).start();

        }
        catch (Exception e) {
            DebugHandler.ReportException(this, e);
        }
    }

    /**
     * true hides the scroll content and shows the progress bar, loading text and progress layout;
     * false does the reverse. The no-result text is hidden in both cases.
     */
    public void showHideLoading(boolean show) {
        try {
            if (show) {
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
            }
            else {
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * EventBus delivers each posted EventBusContext here on the main thread. Every draw method
     * clears its container first, so a repeated event redraws a section instead of adding a second
     * copy. Sections whose data is missing are simply left empty.
     */
    public synchronized void onEventMainThread(EventBusContext eventBusContext) {
        try {
            int actionCode = eventBusContext.getActionCode();

            switch (actionCode) {
                case LOAD_DATA:
                    showHideLoading(false);
                    if(productInfo != null) {
                        drawRecentOrderLyt();
                    }
                    if(productPurchaseInfo != null) {
                        drawPaymentDetailsLyt();
                    }
                    // The status list is checked for null and emptiness here because
                    // drawOrderStatusLyt reads it by index without checking.
                    if (cartResponse != null && cartResponse.getOrderStatus() != null && cartResponse.getOrderStatus().size() > 0) {
                        drawOrderStatusLyt();
                    }
                    // Example: a purchase with address id 0 leaves addressesInfo null and sets
                    // addresstxt; if that text is null or empty, no delivery section is drawn.
                    if(addressesInfo != null || (addresstxt != null && addresstxt.length() > 0)) {
                        drawDeliveryAddressLyt();
                    }

                    break;
            }
        }
        catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Builds the recent-order card: a header card holding one product row, filled from productInfo
     * and order_reciept_id. Tapping the row opens the product page. Must only be called when
     * productInfo is non-null, since every field is read from it.
     */
    public void drawRecentOrderLyt() {
        try {
            // Clearing first keeps a single card when this method runs again.
            if (dynamicLytRecentOrder.getChildCount() > 0) {
                dynamicLytRecentOrder.removeAllViews();
            }

            View inflatedItem = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);

            TextView headerTextView = (TextView) inflatedItem.findViewById(R.id.dynamicHeaderPd);
            headerTextView.setText(getString(R.string.recent_order));

            TextView viewAll = (TextView) inflatedItem.findViewById(R.id.viewAllBtnPd);
            viewAll.setVisibility(View.GONE);

            LinearLayout totalLayout = (LinearLayout) inflatedItem.findViewById(R.id.dynamicLytItemPd);
            totalLayout.setVisibility(View.VISIBLE);

            View view = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_order_status_without_card, null);

            RelativeLayout productItemLyt = (RelativeLayout) view.findViewById(R.id.pdProductItemLyt);
            TextView productName = (TextView) view.findViewById(R.id.product_name_ps);
            TextView authorName = (TextView) view.findViewById(R.id.product_period_ps);
            TextView productOrderDate = (TextView) view.findViewById(R.id.product_order_date_ps);
            TextView productOrderId = (TextView) view.findViewById(R.id.product_order_id_ps);
            TextView productQuantity = (TextView) view.findViewById(R.id.product_price_left_ps);
            TextView status = (TextView) view.findViewById(R.id.product_status_right_ps);
            TextView productPrice = (TextView) view.findViewById(R.id.product_price_right_ps);
            TextView recommendation = (TextView) view.findViewById(R.id.product_recommendation_left_ps);
            ImageView productImage = (ImageView) view.findViewById(R.id.product_image_ps);
            // The name is parsed as HTML so that entities or tags in product names render as text
            // formatting.
            productName.setText(Html.fromHtml(productInfo.getProductName()));
            authorName.setText("By " + productInfo.getInstructorName());
            authorName.setTextColor(getResources().getColor(R.color.bannerblue));
            // Shown as the rupees_symbol string, a space, then the physical price value.
            productPrice.setText(getString(R.string.rupees_symbol)+" "+productInfo.getPhysicalPrice());

            String productVersion = "";
            // The stored date, in the pattern yyyy-MM-dd HH:mm:ss, is reformatted to dd MMM, yyyy
            // and prefixed with "Ordered on: "; with no order date, the date view keeps its layout
            // text.
            if( productInfo.getOrder_date() != null) {
                productVersion = "Ordered on: " + DateTimeHelper.dateFormatter(productInfo.getOrder_date(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy");
            }
            if (productVersion != "") {
                productOrderDate.setText(Html.fromHtml(productVersion));
            }
            // Recommendation, status and quantity views are hidden because this row shows one
            // already ordered item.
            recommendation.setVisibility(View.GONE);
            productOrderId.setText("Order Id: "+order_reciept_id);
            status.setVisibility(View.GONE);
            productQuantity.setVisibility(View.GONE);

            // Opens the product info screen only when productInfo status equals 1; any other
            // status shows a "not available" toast instead.
            productItemLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (productInfo.getStatus() == 1) {
                        Intent intent = new Intent(PdOrderDetailActivity.this, PdProductInfoActivity.class);
                        intent.putExtra("exam_category", examCategory);
                        intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                        startActivity(intent);
                    } else {
                        UICommon.ShowToast(PdOrderDetailActivity.this, getString(R.string.product_not_available));
                    }
                }
            });
            // Picasso loads the image asynchronously and shows the placeholder until the image
            // arrives or if loading fails.
            Picasso.with(this).load(new ProductCommon().getProductImagePath(productInfo.getProductImage())).placeholder(R.drawable.product_page_placeholder_with_text).into(productImage);

            // The row goes into the card's item container first, and then the whole card goes into
            // the section.
            totalLayout.addView(view);

            dynamicLytRecentOrder.addView(inflatedItem);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Builds the payment card from productPurchaseInfo: product price, delivery charge and total,
     * each turned into a string with String.valueOf and then parsed as HTML. The discount row is
     * always hidden here. Must only be called when productPurchaseInfo is non-null.
     */
    public void drawPaymentDetailsLyt() {
        try {
            if (dynamicLytPayment.getChildCount() > 0) {
                dynamicLytPayment.removeAllViews();
            }

            View inflatedItem = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);

            TextView headerTextView = (TextView) inflatedItem.findViewById(R.id.dynamicHeaderPd);
            headerTextView.setText(getString(R.string.payment_details));

            TextView viewAll = (TextView) inflatedItem.findViewById(R.id.viewAllBtnPd);
            viewAll.setVisibility(View.GONE);

            LinearLayout totalLayout = (LinearLayout) inflatedItem.findViewById(R.id.dynamicLytItemPd);
            totalLayout.setVisibility(View.VISIBLE);

            View view = getLayoutInflater().inflate(R.layout.physical_store_product_price_layout, null);

            TextView totalPrice = (TextView) view.findViewById(R.id.total_price);
            TextView productPrice = (TextView) view.findViewById(R.id.product_price);
            TextView deliveryCharge = (TextView) view.findViewById(R.id.delivery_charge);
            TextView discountPrice = (TextView) view.findViewById(R.id.discount_price);
            TextView totalPayable = (TextView) view.findViewById(R.id.totalPayableTxt);

            discountPrice.setVisibility(View.GONE);
            productPrice.setText(Html.fromHtml(String.valueOf(productPurchaseInfo.getProductPrice())));
            deliveryCharge.setText(Html.fromHtml(String.valueOf(productPurchaseInfo.getDeliveryPrice())));
            totalPrice.setText(Html.fromHtml(String.valueOf(productPurchaseInfo.getTotal())));
            // The total label uses the total_paid string, since this screen shows an order that
            // has already been placed.
            totalPayable.setText(Html.fromHtml(getString(R.string.total_paid)));

            totalLayout.addView(view);

            dynamicLytPayment.addView(inflatedItem);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Fills the four-step progress track from cartResponse's status list, mapping list positions 0
     * to 3 to the pending, confirmed, shipped and delivered slots. A complete step gets a green
     * icon; its divider toward the next step is green only if that step is also complete, and its
     * divider toward the previous step is green only if that one is complete. Incomplete steps get
     * gray icons and gray dividers. Must only be called when the list is non-empty.
     */
    public void drawOrderStatusLyt() {
        try {
            if (dynamicLytStatus.getChildCount() > 0) {
                dynamicLytStatus.removeAllViews();
            }

            View inflatedItem = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);

            TextView headerTextView = (TextView) inflatedItem.findViewById(R.id.dynamicHeaderPd);
            headerTextView.setText(getString(R.string.order_status));

            TextView viewAll = (TextView) inflatedItem.findViewById(R.id.viewAllBtnPd);
            viewAll.setVisibility(View.GONE);

            // Uses the horizontal container of the header card, unlike the other sections, which
            // use the vertical item container.
            LinearLayout totalLayout = (LinearLayout) inflatedItem.findViewById(R.id.dynamicLytHorizontal);
            totalLayout.setVisibility(View.VISIBLE);

            RelativeLayout pending = (RelativeLayout)inflatedItem.findViewById(R.id.pending_lyt);
            RelativeLayout confirmed = (RelativeLayout)inflatedItem.findViewById(R.id.confimred_lyt);
            RelativeLayout shipped = (RelativeLayout)inflatedItem.findViewById(R.id.shipped_lyt);
            RelativeLayout delivered = (RelativeLayout)inflatedItem.findViewById(R.id.delivered_lyt);

            TextView pendingText = (TextView) inflatedItem.findViewById(R.id.pending_text);
            TextView confirmedText = (TextView)inflatedItem.findViewById(R.id.confirmed_text);
            TextView shippedText = (TextView)inflatedItem.findViewById(R.id.shipped_text);
            TextView delvieredText = (TextView)inflatedItem.findViewById(R.id.delivered_text);

            View pendingDivider = inflatedItem.findViewById(R.id.pending_right);
            View confirmedLeftDivider = inflatedItem.findViewById(R.id.confirmed_right);
            View confirmedRightDivider = inflatedItem.findViewById(R.id.confirmed_left);
            View shippedLeftDivider = inflatedItem.findViewById(R.id.shipped_right);
            View shippedRightDivider = inflatedItem.findViewById(R.id.shipped_left);
            View deliveredDivider = inflatedItem.findViewById(R.id.delivered_left);

            ImageView pendingIcon = (ImageView) inflatedItem.findViewById(R.id.pending_icon);
            ImageView confimredIcon = (ImageView) inflatedItem.findViewById(R.id.confirmed_icon);
            ImageView shippedIcon = (ImageView) inflatedItem.findViewById(R.id.shipped_icon);
            ImageView deliveredIcon = (ImageView) inflatedItem.findViewById(R.id.delivered_icon);

            // count is the list position, so slot placement depends on order in the list, not on
            // status names; the labels shown come from getOrderStatusName.
            int count = 0;
            // Full progress bar only when all four steps (pending, confirmed, shipped, delivered) are present
            if(cartResponse.getOrderStatus().size() == 4) {
                for (OrderStatusParams params : cartResponse.getOrderStatus()) {
                    if(count == 0) {
                        pending.setVisibility(View.VISIBLE);
                        pendingText.setText(params.getOrderStatusName());
                        pendingText.setTextColor(getResources().getColor(R.color.primaryTextColor));
                        if(params.isOrderStatus()) {
                            pendingIcon.setImageDrawable(getResources().getDrawable(R.drawable.progress_green));
                            // At position 0 only the next entry is read, and at position 3 only
                            // the previous one, so the index stays inside the four-entry list.
                            if(cartResponse.getOrderStatus().get(count+1).isOrderStatus()) {
                                pendingDivider.setBackgroundColor(getResources().getColor(R.color.progress_green_color));
                            } else {
                                pendingDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                                // A complete step followed by an incomplete one gets a black
                                // label, marking where progress stopped. Example: flags [true,
                                // true, false, false] turn the confirmed label black, while the
                                // pending label keeps primaryTextColor.
                                pendingText.setTextColor(getResources().getColor(R.color.black));

                            }
                        } else {
                            pendingIcon.setImageDrawable(getResources().getDrawable(R.drawable.progress_gray));
                            pendingDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                        }
                    } else if (count == 1) {
                        confirmed.setVisibility(View.VISIBLE);
                        confirmedText.setText(params.getOrderStatusName());
                        confirmedText.setTextColor(getResources().getColor(R.color.primaryTextColor));
                        if(params.isOrderStatus()) {
                            confimredIcon.setImageDrawable(getResources().getDrawable(R.drawable.progress_green));
                            if(cartResponse.getOrderStatus().get(count+1).isOrderStatus()) {
                                confirmedLeftDivider.setBackgroundColor(getResources().getColor(R.color.progress_green_color));
                            } else {
                                confirmedLeftDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                                confirmedText.setTextColor(getResources().getColor(R.color.black));
                            }
                            // The divider back toward pending is green only if pending is complete
                            // as well.
                            if(cartResponse.getOrderStatus().get(count - 1).isOrderStatus()) {
                                confirmedRightDivider.setBackgroundColor(getResources().getColor(R.color.progress_green_color));
                            } else {
                                confirmedRightDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                            }
                        } else {
                            confimredIcon.setImageDrawable(getResources().getDrawable(R.drawable.progress_gray));
                            confirmedLeftDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                            confirmedRightDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                        }


                    } else if(count == 2) {
                        shipped.setVisibility(View.VISIBLE);
                        shippedText.setText(params.getOrderStatusName());
                        shippedText.setTextColor(getResources().getColor(R.color.primaryTextColor));
                        if(params.isOrderStatus()) {
                            shippedIcon.setImageDrawable(getResources().getDrawable(R.drawable.progress_green));
                            if(cartResponse.getOrderStatus().get(count+1).isOrderStatus()) {
                                shippedLeftDivider.setBackgroundColor(getResources().getColor(R.color.progress_green_color));
                            } else {
                                shippedLeftDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                                shippedText.setTextColor(getResources().getColor(R.color.black));
                            }
                            if(cartResponse.getOrderStatus().get(count-1).isOrderStatus()) {
                                shippedRightDivider.setBackgroundColor(getResources().getColor(R.color.progress_green_color));
                            } else {
                                shippedRightDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                            }
                        } else {
                            shippedIcon.setImageDrawable(getResources().getDrawable(R.drawable.progress_gray));
                            shippedRightDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                            shippedLeftDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                        }
                    } else if (count == 3) {
                        delivered.setVisibility(View.VISIBLE);
                        delvieredText.setText(params.getOrderStatusName());
                        delvieredText.setTextColor(getResources().getColor(R.color.primaryTextColor));
                        if(params.isOrderStatus()) {
                            // Delivery being complete is the only case that reveals the feedback
                            // button, which opens the review screen for ebookId.
                            productFeedback.setVisibility(View.VISIBLE);
                            deliveredIcon.setImageDrawable(getResources().getDrawable(R.drawable.progress_green));
                            if (cartResponse.getOrderStatus().get(count - 1).isOrderStatus()) {
                                deliveredDivider.setBackgroundColor(getResources().getColor(R.color.progress_green_color));
                                // Here the label turns black only when the previous step is also
                                // complete.
                                delvieredText.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                deliveredDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                            }
                        } else {
                            productFeedback.setVisibility(View.GONE);
                            deliveredIcon.setImageDrawable(getResources().getDrawable(R.drawable.progress_gray));
                            deliveredDivider.setBackgroundColor(getResources().getColor(R.color.progress_gray_color));
                        }
                    }
                    count++;
                }
            } else {
                // Any list size other than 4 lands here, and each entry overwrites the pending
                // slot. Example: three entries leave the third entry's name in the pending slot
                // with a green icon, and every divider is hidden.
                for(OrderStatusParams params : cartResponse.getOrderStatus()) {
                    pending.setVisibility(View.VISIBLE);
                    pendingText.setText(params.getOrderStatusName());
                    pendingText.setTextColor(getResources().getColor(R.color.black));
                    pendingIcon.setImageDrawable(getResources().getDrawable(R.drawable.progress_green));
                    pendingDivider.setVisibility(View.GONE);
                    confirmedRightDivider.setVisibility(View.GONE);
                    confirmedLeftDivider.setVisibility(View.GONE);
                    shippedRightDivider.setVisibility(View.GONE);
                    shippedLeftDivider.setVisibility(View.GONE);
                    deliveredDivider.setVisibility(View.GONE);
                }
            }
            // The card is added only after every step view has been set.
            dynamicLytStatus.addView(inflatedItem);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Builds the delivery card, preferring the saved address record over the free-text address.
     * Saved fields are joined with <br> as: name, street line, "city, state", postcode. Must only
     * be called when addressesInfo is non-null or addresstxt is non-empty.
     */
    public void drawDeliveryAddressLyt() {
        try {
            if (dynamicLytAddress.getChildCount() > 0) {
                dynamicLytAddress.removeAllViews();
            }

            View inflatedItem = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);

            TextView headerTextView = (TextView) inflatedItem.findViewById(R.id.dynamicHeaderPd);
            headerTextView.setText(getString(R.string.delivery_details));

            TextView viewAll = (TextView) inflatedItem.findViewById(R.id.viewAllBtnPd);
            viewAll.setVisibility(View.GONE);

            LinearLayout totalLayout = (LinearLayout) inflatedItem.findViewById(R.id.dynamicLytItemPd);
            totalLayout.setVisibility(View.VISIBLE);

            View view = getLayoutInflater().inflate(R.layout.single_textview_small_fonts, null);

            TextView addressTextView = (TextView) view.findViewById(R.id.dynamicTextView);
            if (addressesInfo != null) {
                addressTextView.setText(Html.fromHtml(addressesInfo.getFirstname() + "<br>"
                        + addressesInfo.getAddress1() + "<br>"
                        + addressesInfo.getCity() + ", "
                        + addressesInfo.getState() + "<br>"
                        + addressesInfo.getPostcode()));

            } else {
                // Newlines become <br> because Html.fromHtml treats plain newlines as whitespace
                // and would otherwise join the lines.
                addressTextView.setText(Html.fromHtml(addresstxt.replaceAll("\n","<br>")));
            }

            totalLayout.addView(view);

            dynamicLytAddress.addView(inflatedItem);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Background loader that gathers the order data into the activity's fields and then signals
     * the main thread through the EventBus. Draw methods read those fields only after the posted
     * event, which relies on the post coming after every write.
     */
    public class LoadProductInfo extends Thread {

        /**
         * Echoed back as the event's action code; onCreate passes LOAD_DATA.
         */
        private int requestType;
        private String pincode;
        private int query;

        public LoadProductInfo(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void run() {
            super.run();
            try {
                // The product comes from SelectedProductSingleton, not from the Intent; the
                // productId extra is not used in this lookup.
                if ((SelectedProductSingleton.getInstance().getProductInfo()) != null) {
                    productInfo = SelectedProductSingleton.getInstance().getProductInfo();
                    ebookId = productInfo.getEbookId();
                }
                // Without connectivity cartResponse stays null, and the status section is not
                // drawn.
                if(NetworkCommon.IsConnected(PdOrderDetailActivity.this)) {
                    cartResponse = new SendToNewApi(PdOrderDetailActivity.this).checkOrderStatus(order_id);
                }
                if((SelectedProductSingleton.getInstance().getProductPurchaseInfo()) != null) {
                    productPurchaseInfo = SelectedProductSingleton.getInstance().getProductPurchaseInfo();

                    // With an address id above 0 and a loaded address map, the id is turned into a
                    // string key, so id 12 looks up "12". If that key is missing, addressesInfo is
                    // null and addresstxt is never set, so no delivery section is shown; an id of
                    // 0 or a null map uses the free-text address instead.
                    if(productPurchaseInfo.getAddressId() > 0 && AddressesList.getInstance().getAddressesData().getAddresses() != null) {
                        addressesInfo = AddressesList.getInstance().getAddressesData().getAddresses().get(String.valueOf(productPurchaseInfo.getAddressId()));
                    } else {
                        addresstxt = productPurchaseInfo.getAddressString();
                    }
                }
                // This post happens even if some parts failed to load, so the loading view is
                // always dismissed. An exception thrown earlier in run posts it from the catch.
                eventBus.post(new EventBusContext(requestType));

            } catch (Exception e) {
                DebugHandler.LogException(e);
                // Fields assigned before the exception keep their values, so their sections are
                // still drawn.
                eventBus.post(new EventBusContext(requestType));
            }
        }
    }

    /**
     * Help opens the support centre with coming_from set to 1. Feedback opens the review screen
     * with ebookId, which is 0 if no product was loaded.
     */
    @Override
    public void onClick(View v) {
        try {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.productHelp:
                    try {
                        intent = new Intent(this, SupportCenterActivity.class);
                        intent.putExtra("coming_from", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    break;

                case R.id.productFeedback:
                    try {
                        intent = new Intent(this, ReviewEbookActivity.class);
                        intent.putExtra(IntentConstants.EBOOK_ID, ebookId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Back after a single-product checkout starts order history with FLAG_ACTIVITY_CLEAR_TOP,
     * which closes activities above an existing history screen in the task, and then finishes this
     * one; otherwise the default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        try {
            if(isSingleProductCheckout) {
                Intent intent = new Intent(this, MyOrderHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
}
