/*
 * Shows the details of one order handed over by the launching screen. onCreate reads the
 * serialized order item from the intent extras, links the browse button and the report-issue text
 * to onClick, and then calls drawRecentOrderLyt. That method inflates a single row, fills it from
 * the item and appends it to the dynamic container. The browse button is visible only when the
 * order status equals paymentSuccessStatus. onClick either logs an analytics event and opens the
 * product, or opens the support center. Both drawing and click handling swallow any exception
 * without feedback.
 */
package com.ixsano.modules.payments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.SupportCenterActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.view.rowitems.MyOrderStatusRowItem;
import com.squareup.picasso.Picasso;

public class OrderStatusActivity extends CommonBaseActivity {
    public Button browseMaterial = null;
    public TextView reportIssue;

    public MyOrderStatusRowItem myOrderStatusRowItem = null;

    /**
     * Status code treated as a successful payment; it is used only for the browse-button
     * visibility check in drawRecentOrderLyt.
     */
    public int paymentSuccessStatus = 17;

    /**
     * Relies on myOrderStatusRowItem and browseMaterial already being set, so onCreate must assign
     * both before calling this. Each call appends a further row, because the container is never
     * cleared.
     */
    public void drawRecentOrderLyt() {

        try {

            TextView headerText = (TextView) findViewById(R.id.header_dynamic_cards);
            headerText.setText(getString(R.string.recent_order));

            TextView subHeaderText = (TextView) findViewById(R.id.cta_header_dynamic_cards);
            subHeaderText.setVisibility(View.GONE);

            LinearLayout dynamicLytItemPdLayout = (LinearLayout) findViewById(R.id.dynamicLytItemPd);

            dynamicLytItemPdLayout.setVisibility(View.VISIBLE);

            LayoutInflater inflater = this.getLayoutInflater();

            // Inflated with a null parent, so the root's layout attributes from the XML are not
            // applied. The later addView gives the row default container params.
            View v4 = inflater.inflate(R.layout.physical_store_product_item_common_order_status_without_card, null);

            RelativeLayout productItemLayout = (RelativeLayout) v4.findViewById(R.id.pdProductItemLyt);

            TextView productName = (TextView) v4.findViewById(R.id.product_name_ps);
            TextView productPeriod = (TextView) v4.findViewById(R.id.product_period_ps);
            TextView productOrderDate = (TextView) v4.findViewById(R.id.product_order_date_ps);
            TextView productOrderId = (TextView) v4.findViewById(R.id.product_order_id_ps);

            TextView productAmountLeft = (TextView) v4.findViewById(R.id.product_price_left_ps);
            TextView productStatusRight = (TextView) v4.findViewById(R.id.product_status_right_ps);
            TextView productAmountRight = (TextView) v4.findViewById(R.id.product_price_right_ps);
            TextView productRecommentionLeft = (TextView) v4.findViewById(R.id.product_recommendation_left_ps);
            ImageView productpdImage = (ImageView) v4.findViewById(R.id.product_image_ps);

            productName.setText(Html.fromHtml(myOrderStatusRowItem.getProductName()));
            productPeriod.setText("By" + " " + myOrderStatusRowItem.getInstructorName());

            // Only a price of exactly 0 gets the free label; any other value, including a negative
            // one, shows the paid label.
            if (myOrderStatusRowItem.getProductPrice() == 0) {
                productAmountRight.setText(getString(R.string.free));
            } else {
                productAmountRight.setText(getString(R.string.paid));
            }

            // If the status is anything other than 17, the user cannot reach the product from this
            // screen.
            if (myOrderStatusRowItem.orderStatus == paymentSuccessStatus) {
                browseMaterial.setVisibility(View.VISIBLE);
            } else {
                browseMaterial.setVisibility(View.GONE);
            }

            // An empty string stands for "no date". When purchaseDate is null, the date view keeps
            // whatever text the layout gives it.
            String orderHTMLText = "";

            if (myOrderStatusRowItem.purchaseDate != null) {
                orderHTMLText = "Order Date: <b>" + myOrderStatusRowItem.purchaseDate + "</b>";
            }

            if (!orderHTMLText.equals("")) {
                productOrderDate.setText(Html.fromHtml(orderHTMLText));
            }

            productRecommentionLeft.setVisibility(View.GONE);
            productOrderId.setText(Html.fromHtml("Order Id: <b>" + myOrderStatusRowItem.order_id + "</b>"));

            productStatusRight.setVisibility(View.GONE);
            productAmountLeft.setVisibility(View.GONE);

            ProductCommon productCommon = new ProductCommon();

            String imgUrl = productCommon.getProductImagePath(myOrderStatusRowItem.image);

            // Picasso loads the image asynchronously and shows the placeholder until the download
            // finishes or fails.
            Picasso.with(this)
                    .load(imgUrl)
                    .placeholder(R.drawable.product_placeholder)
                    .into(productpdImage);


            // This runs only if every earlier step succeeded. Any exception, such as a null item
            // field hit earlier, leaves the container without the row and is silently ignored.
            dynamicLytItemPdLayout.addView(v4);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onClick(View v) {

        try {
            Intent intent;

            // Ids other than these two fall through with no action, since there is no default
            // branch.
            switch (v.getId()) {

                case R.id.browseMaterial:
                    AnalyticsManager.sendAnalyticsEvent(OrderStatusActivity.this, AnalyticsConstants.ORDER_HISTORY_PAGE, AnalyticsConstants.PRODUCT_PAGE, myOrderStatusRowItem.getProductName());
                    LaunchProductPageCommon.callFreeProducts(OrderStatusActivity.this,myOrderStatusRowItem.productId,myOrderStatusRowItem.productType);
                    break;
                case R.id.report_issue:
                    intent = new Intent(this, SupportCenterActivity.class);
                    startActivity(intent);
            }
        }catch(Exception ex)
        {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_history_details);
        setToolBarTitle(getString(R.string.orderstatusActivity_actionbar_title));

        Intent intent = getIntent();
        // The launching intent must carry extras containing this key. Unlike the other methods,
        // onCreate has no try block, so missing extras fail here.
        myOrderStatusRowItem = (MyOrderStatusRowItem)getIntent().getExtras().getSerializable("order_status_item");

        browseMaterial = (Button) findViewById(R.id.browseMaterial);
        reportIssue = (TextView) findViewById(R.id.report_issue);
        // The activity itself is the click listener for both views, and they are routed by id in
        // onClick.
        browseMaterial.setOnClickListener(this);
        reportIssue.setOnClickListener(this);

        // Must come after the findViewById calls above, because drawRecentOrderLyt sets the browse
        // button's visibility.
        drawRecentOrderLyt();
    }
}
