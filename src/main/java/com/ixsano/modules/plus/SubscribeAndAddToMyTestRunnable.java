/*
 * Adds one product to the user's tests from a background thread. It first checks connectivity and
 * switches the button to an "adding" state. If the product is already subscribed, it opens the
 * test list; otherwise it creates a free or paid order on the server and records it in the local
 * customer database. Every view change is posted to a Handler on the context's main looper,
 * because run() itself does network and database work. The text view and whichever bottom layout
 * was supplied are disabled while busy, and each outcome posts a task that re-enables them.
 */
package com.ixsano.modules.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.packages.PackageCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.mocktests.OrderHistory;
import com.ixsano.view.rowitems.ProductRowItem;

public class SubscribeAndAddToMyTestRunnable implements Runnable {
    public Context context;
    public TextView addToMyTestTxtView;
    public int productId;
    /**
     * Only the first constructor sets this and only the third sets plusBottomRl, so at most one
     * layout is non-null and every use is null-checked.
     */
    public LinearLayout plusBottomLayout;
    public RelativeLayout plusBottomRl;
    /**
     * Set true inside the posted "adding" task and false once the product opens or is added; only
     * the second constructor takes an initial value.
     */
    public boolean isClicked;
    /**
     * Chooses the free-order call over the paid one, the blue over the orange plus icon on
     * restore, and a stored amount of 0.0 instead of the looked-up price.
     */
    public boolean isFree;

    public SubscribeAndAddToMyTestRunnable(Context context, TextView addToMyTestTxtView, int productId, LinearLayout plusBottomLayout, boolean isFree) {
        this.addToMyTestTxtView = addToMyTestTxtView;
        this.productId = productId;
        this.plusBottomLayout = plusBottomLayout;
        this.context = context;
        this.isFree = isFree;
    }

    /**
     * Takes no bottom layout, so both layout fields stay null for this caller.
     */
    public SubscribeAndAddToMyTestRunnable(Context context, TextView addToMyTestTxtView, int productId, boolean isClicked, boolean isFree) {
        this.addToMyTestTxtView = addToMyTestTxtView;
        this.productId = productId;
        this.isClicked = isClicked;
        this.context = context;
        this.isFree = isFree;
    }

    public SubscribeAndAddToMyTestRunnable(Context context, TextView addToMyTestTxtView, int productId, RelativeLayout plusBottomRl, boolean isFree) {
        this.addToMyTestTxtView = addToMyTestTxtView;
        this.productId = productId;
        this.plusBottomRl = plusBottomRl;
        this.context = context;
        this.isFree = isFree;
    }

    @Override
    public void run() {

        // Any exception ends run(), restores the controls and shows a retry message.
        try {
            // Posted tasks run on the main thread whichever thread calls run(), so the views are
            // touched on the main thread.
            Handler uiThreadHander = new Handler(context.getMainLooper());
            // The early return happens only when offline and the button still shows the add label
            // (case-insensitive). Offline with any other label falls through, and the later
            // connectivity check catches it.
            if (!NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()) && addToMyTestTxtView.getText().toString().equalsIgnoreCase(context.getString(R.string.add_to_my_test))) {
                uiThreadHander.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
                        // This path restores a white plus icon, unlike the blue or orange icon
                        // used on the other failure paths.
                        addToMyTestTxtView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.white_plus), null, null, null);
                        addToMyTestTxtView.setText(context.getString(R.string.add_to_my_test));
                        addToMyTestTxtView.setEnabled(true);
                        if (plusBottomLayout != null)
                            plusBottomLayout.setEnabled(true);
                        if (plusBottomRl != null)
                            plusBottomRl.setEnabled(true);
                    }
                });

                // Returning here skips the subscription check and any server call.
                return;
            } else {
                uiThreadHander.post(new Runnable() {

                    @Override
                    public void run() {
                        // The adding state is applied only if the label still reads the add label
                        // when this task runs on the main thread.
                        if (addToMyTestTxtView != null && addToMyTestTxtView.getText().toString().equalsIgnoreCase(context.getString(R.string.add_to_my_test))) {

                            addToMyTestTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            addToMyTestTxtView.setText(context.getString(R.string.adding_));
                            addToMyTestTxtView.setEnabled(false);

                            if (plusBottomLayout != null)
                                plusBottomLayout.setEnabled(false);
                            if (plusBottomRl != null)
                                plusBottomRl.setEnabled(false);

                            isClicked = true;
                        }
                    }
                });

            }

            PackageCommon pc = new PackageCommon(context);

            // An already subscribed product needs no order, so the flow goes straight to the test
            // list.
            if (pc.isProductSubscribed(productId)) {
                uiThreadHander.post(new Runnable() {
                    @Override
                    public void run() {
                        addToMyTestTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        addToMyTestTxtView.setText(context.getString(R.string.open));
                        addToMyTestTxtView.setEnabled(true);

                        if (plusBottomLayout != null)
                            plusBottomLayout.setEnabled(true);
                        if (plusBottomRl != null)
                            plusBottomRl.setEnabled(true);

                        isClicked = false;
                        Intent startActivityIntent = new Intent(context, NewTestListActivity.class);
                        // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP
                        // removes activities above an existing instance of the test list.
                        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
                        context.startActivity(startActivityIntent);
                    }
                });

            } else {
                boolean orderCreated = false;
                // Re-checked here because the first check lets an offline run continue when the
                // label differed from the add label.
                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                    ResponseData responseData = null;
                    if (isFree) { // in case of free product
                        // creating free order on the server
                        responseData = ProductCommon.insertFreeProductOrderHistory(IxsaNoApp.getCustomAppContext(), productId, null);
                        // A free order counts as created only when the server returns status 1;
                        // the paid branch never sets orderCreated.
                        if (responseData != null && responseData.order_status == 1)
                            // the data response integer order_status suggests that the state is success
                            orderCreated = true;
                    } else { // else create the order on the server
                        // Paid orders pass the product id and the selected exam id, with the
                        // remaining arguments fixed at zeros, empty strings and false.
                        responseData = AccountCommon.CreateOrderOnServer(context, productId, 0, false, "", AccountCommon.getSelectedExamExamId(context), 0, "", 0, 0);
                    }

                    // Worked cases: free with status 1 passes via orderCreated; paid with status 2
                    // or 17 passes; paid with status 1, or a null response, goes to the failure
                    // branch.
                    if (responseData != null && (responseData.order_status == 17 || responseData.order_status == 2 || orderCreated)) {

                        // A final copy is needed because responseData is reassigned and so cannot
                        // be captured by the anonymous Runnable.
                        final ResponseData orderResponse = responseData;
                        uiThreadHander.post(new Runnable() {
                            @Override
                            public void run() {
                                addToMyTestTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                addToMyTestTxtView.setText(context.getString(R.string.open));
                                addToMyTestTxtView.setEnabled(true);

                                if (plusBottomLayout != null)
                                    plusBottomLayout.setEnabled(true);
                                if (plusBottomRl != null)
                                    plusBottomRl.setEnabled(true);
                                isClicked = false;

                                Toast.makeText(context, context.getString(R.string.added_to_my_test), Toast.LENGTH_SHORT).show();

                                if (!isFree) {
                                    // The price is looked up for the currently selected exam; if
                                    // no row is found, amount stays at 1.
                                    ProductRowItem productRowItem = ProductCommon.GetProductNamePriceImageFromProductId(context, productId, AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext()));

                                    // in case productRowItem is null
                                    int amount = 1;
                                    if (productRowItem != null)
                                        amount = productRowItem.getPrice();

                                    LocalCustomerDatabase lcdb = new LocalCustomerDatabase(context);
                                    // The local order is written with status 17 whatever status
                                    // the server returned, using the server's order ids and date.
                                    lcdb.InsertOtOrder(new OrderHistory(orderResponse.order_id,
                                            orderResponse.int_order_id,
                                            17,
                                            productId,
                                            (double) amount,
                                            orderResponse.date_added));
                                } else {
                                    // Free orders are stored locally with an amount of 0.0.
                                    LocalCustomerDatabase lcdbFree = new LocalCustomerDatabase(context);
                                    lcdbFree.InsertOtOrder(new OrderHistory(orderResponse.order_id,
                                            orderResponse.int_order_id,
                                            17,
                                            productId,
                                            0.0,
                                            orderResponse.date_added));
                                }
                            }
                        });
                    } else {
                        // order could not be created

                        uiThreadHander.post(new Runnable() {
                            @Override
                            public void run() {
                                // Restores the free (blue) or paid (orange) plus icon so the user
                                // can retry, and leaves isClicked unchanged.
                                if (isFree)
                                    addToMyTestTxtView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.blue_plus), null, null, null);
                                else
                                    addToMyTestTxtView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.orange_plus), null, null, null);
                                addToMyTestTxtView.setText(context.getString(R.string.add_to_my_test));
                                addToMyTestTxtView.setEnabled(true);
                                if (plusBottomLayout != null)
                                    plusBottomLayout.setEnabled(true);
                                if (plusBottomRl != null)
                                    plusBottomRl.setEnabled(true);
                                Toast.makeText(context, context.getString(R.string.please_try_again_), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                } else {
                    // Reached when the device went offline between the two connectivity checks.
                    postRestoreWithMessage(R.string.no_internet_heading);
                }
            }
        } catch (Exception e) {
            // Covers failures anywhere in run(), including a null context or text view and errors
            // from the server or database calls.
            postRestoreWithMessage(R.string.please_try_again_);
        }

    }

    /**
     * Shared restore path that resets the button to its add state and shows the given message. It
     * returns without posting if context is null, since a main-looper Handler cannot be built
     * without it.
     */
    private void postRestoreWithMessage(final int messageResId) {
        if (context == null)
            return;
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Unlike the other posted tasks, this one tolerates a null text view, so it still
                // re-enables the layouts and shows the toast.
                if (addToMyTestTxtView != null) {
                    addToMyTestTxtView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(isFree ? R.drawable.blue_plus : R.drawable.orange_plus), null, null, null);
                    addToMyTestTxtView.setText(context.getString(R.string.add_to_my_test));
                    addToMyTestTxtView.setEnabled(true);
                }
                if (plusBottomLayout != null)
                    plusBottomLayout.setEnabled(true);
                if (plusBottomRl != null)
                    plusBottomRl.setEnabled(true);
                Toast.makeText(context, context.getString(messageResId), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
