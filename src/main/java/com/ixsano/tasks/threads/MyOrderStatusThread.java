/*
 * Loads the signed-in customer's orders for the order status screen in one of two modes, chosen by
 * threadPurpose. Sync mode (100) pulls order history for three product types, sets first-run
 * preference flags and imports favourite questions. It also requests info for products missing
 * locally, posts the stored order list, and saves pending, free and paid counts plus a total
 * purchase amount through UserDataWrapper. Load mode (101) only reads the stored orders and posts
 * them. A static flag makes a run that starts while another is marked running return at once
 * without posting anything.
 */
package com.ixsano.tasks.threads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.view.rowitems.MyOrderStatusRowItem;
import com.ixsano.view.rowitems.SyncRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyOrderStatusThread extends Thread{

    /**
     * 100 selects the sync branch and 101 the load branch. The EB_POST values are the event ids
     * posted to the screen, so a sync result arrives as 101 and a load result as 102.
     */
    private static final int THREAD_SYNC = 100;
    private static final int THREAD_LOAD = 101;
    private static final int EB_POST_SYNC = 101;
    private static final int EB_POST_LOAD = 102;
    public Context context;
    public EventBus eventBus;
    /**
     * Any value other than 100 or 101, including this default, makes run do nothing except set and
     * clear the running flag.
     */
    public int threadPurpose = -1;
    public ArrayList<MyOrderStatusRowItem> rowItems;
    /**
     * This flag is static, so it is shared by every instance of the thread.
     */
    public static boolean isThreadRunning = false;


    public MyOrderStatusThread() {

    }

    public MyOrderStatusThread(Context context, EventBus eventBus, int THREAD_PURPOSE)
    {
        this.context = context;
        this.eventBus = eventBus;
        this.threadPurpose = THREAD_PURPOSE;

    }


    /**
     * With this constructor eventBus stays null, so nothing is posted. Sync mode still writes the
     * preference flags and the saved counts.
     */
    public MyOrderStatusThread(Context context, int THREAD_PURPOSE)
    {
        this.context = context;
        this.threadPurpose = THREAD_PURPOSE;

    }



    @Override
    public void run() {

        super.run();

        if(isThreadRunning)
        {
            return;
        }

        isThreadRunning = true;

        try {
            if (threadPurpose == THREAD_SYNC)
            {
                try {

                    rowItems = new ArrayList<MyOrderStatusRowItem>();

                    SyncManagementDatabase syncManagementDatabase = (DatabaseCommon.GetSyncManagementDatabase(context));

                    SyncApiCommon syncApiCommon = new SyncApiCommon(context);

                    SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(context);

                    // Category 4 selects the sync record that is passed to each of the three
                    // order-history requests below.
                    SyncRowItem mRowItem = syncManagementDatabase.GetLastSuccessfulSyncInfoForCategory(4);

                    mRowItem.getLastSuccessfullSyncDateTime();

                    // Going by the product-type codes noted further down, these three calls
                    // request question-bank, e-book and mock-test orders in that order.
                    syncApiCommon.SyncOrderHistory(mRowItem, 62, true);
                    syncApiCommon.SyncOrderHistory(mRowItem, 63, true);
                    syncApiCommon.SyncOrderHistory(mRowItem, 61, true);

                    // Each first-run flag is set to true after a sync. A flag that is already true
                    // is left alone, so later syncs write nothing here.
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("RanBeforeEbook", false)) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("RanBeforeEbook", true);
                        editor.apply();
                    }


                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("RanBeforeQuestionBank", false)) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("RanBeforeQuestionBank", true);
                        editor.apply();
                    }

                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("RanBeforeMockTest", false)) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("RanBeforeMockTest", true);
                        editor.apply();
                    }


                    syncNewApiCommon.importFavouriteQuestion();

                    LocalCustomerDatabase customerDatabase = new LocalCustomerDatabase(context);
                    ArrayList<MyOrderStatusRowItem> order_info_data = null;

                    // The list comes from the local customer database, keyed by the current
                    // customer id.
                    order_info_data = customerDatabase.getOrderList(context, AccountCommon.GetCustomerId(context));

                    if (rowItems != null) {
                        rowItems.clear();
                    }

                    if (order_info_data != null) {
                        for (MyOrderStatusRowItem item : order_info_data) {

                            // For an order whose product is not stored locally, a product-info
                            // sync is requested by product id. The order is added to the list
                            // either way.
                            if (!ProductCommon.isProductExist(context, item.productId)) {
                                ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                                productInfoFilterKey.setProductId(item.productId);

                                final SendToNewApi sendToNewApi = new SendToNewApi(context);
                                sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);
                            }

                            rowItems.add(item);

                        }
                    }

                    // The list is posted before the counting below, so the screen gets it without
                    // waiting for the summary values to be saved.
                    if (eventBus != null) {
                        eventBus.post(new EventBusContext(EB_POST_SYNC, rowItems));

                    }

                    // If getOrderList returned null, the counting loop throws and the inner catch
                    // skips all four saves. Only orders with status 17 or 1 are counted; other
                    // statuses are ignored.
                    int paidQuestionBankCount = 0;
                    int paidMockTestCount = 0;
                    int paidEbookCount = 0;

                    int freeQuestionBankCount = 0;
                    int freeMockTestCount = 0;
                    int freeEbookCount = 0;

                    int pendingCount = 0;

                    int purchaseAmount = 0;

                    // Order status 17 is a completed order, 1 a pending one; product type 63 is an e-book, 61 a mock test, 62 a question bank
                    for (MyOrderStatusRowItem rowItem : order_info_data) {
                        if (rowItem.orderStatus == 17) {
                            // A non-zero price marks a paid order and adds to purchaseAmount,
                            // while price 0 counts as free. A completed order with a type other
                            // than 61, 62 or 63 adds to the amount but to no type count.
                            if (rowItem.getProductPrice() != 0) {
                                purchaseAmount += rowItem.getProductPrice();

                                if (rowItem.productType == 63) {
                                    paidEbookCount++;
                                } else if (rowItem.productType == 61) {
                                    paidMockTestCount++;
                                } else if (rowItem.productType == 62) {
                                    paidQuestionBankCount++;
                                }

                            } else {
                                if (rowItem.productType == 63) {
                                    freeEbookCount++;
                                } else if (rowItem.productType == 61) {
                                    freeMockTestCount++;
                                } else if (rowItem.productType == 62) {
                                    freeQuestionBankCount++;
                                }
                            }
                        } else if (rowItem.orderStatus == 1) {
                            pendingCount++;
                        }
                    }

                    UserDataWrapper.getInstance().saveProductCount(AnalyticsConstants.DIGITAL_PENDING, String.valueOf(pendingCount));

                    // For example, a completed mock test priced 100, a completed free e-book and
                    // one pending order save pending 1, free MT-0,QB-0,EB-1, paid MT-1,QB-0,EB-0
                    // and amount 100.
                    UserDataWrapper.getInstance().saveProductCount(AnalyticsConstants.DIGITAL_COUNT_FREE, "MT-" + freeMockTestCount + ",QB-" + freeQuestionBankCount + ",EB-" + freeEbookCount);

                    UserDataWrapper.getInstance().saveProductCount(AnalyticsConstants.DIGITAL_COUNT_PAID, "MT-" + paidMockTestCount + ",QB-" + paidQuestionBankCount + ",EB-" + paidEbookCount);

                    UserDataWrapper.getInstance().savePurchaseAmount(AnalyticsConstants.DIGITAL, purchaseAmount);

                } catch (Exception ex) {

                }
            }

            // Load mode makes no network calls and posts whatever getOrderList returns, which may
            // be null.
            if (this.threadPurpose == THREAD_LOAD) {

                try {

                    LocalCustomerDatabase customerDatabase = new LocalCustomerDatabase(context);
                    ArrayList<MyOrderStatusRowItem> order_info_data = null;
                    order_info_data = customerDatabase.getOrderList(context, AccountCommon.GetCustomerId(context));
                    rowItems = order_info_data;

                    if (eventBus != null) {
                        eventBus.post(new EventBusContext(EB_POST_LOAD, rowItems));
                    }

                } catch (Exception ex) {

                }
            }
        }
        catch (Exception ex)
        {
            // Both branches catch their own exceptions, so this error event is posted only when
            // something outside them throws.
            if (eventBus != null) {
                eventBus.post(EventBusContext.getErrorEventBusContext());
            }
        }
        finally {
            // Clearing the flag in finally means a failed run does not block later ones.
            isThreadRunning = false;
        }
    }

}
