/*
 * Asks the subscribe web service about one product's order and, if the reply's order_status is 1
 * or 2, replaces the locally stored temporary order id with the returned data and then deletes the
 * temporary order row. Exceptions inside the replacement are logged, and run wraps it so nothing
 * escapes the thread.
 */
package com.ixsano.tasks.threads;

import android.content.Context;

import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.sync.ResponseData;

import de.greenrobot.event.EventBus;

public class GetOriginalOrderIdThread extends Thread {
    public Context mContext;
    public int productId;
    public EventBus eventBus;

    public GetOriginalOrderIdThread(Context context, int productId, EventBus eventBus) {
        mContext = context;
        this.productId = productId;
        this.eventBus = eventBus;
    }

    public void replaceTempIdWithOriginalOrderId(Context context, int mProductId) {

        try {
            LocalCustomerDatabase customerDB = new LocalCustomerDatabase(context);

            customerDB.countOfPendingOrderId();

            ResponseData responseData = AccountCommon.GetSubscribeMethodWS(context, mProductId);

            if (responseData != null) {
                // A null response or any other status leaves the temporary row as it is, so a
                // later run can try again.
                if (responseData.order_status == 1
                        || responseData.order_status == 2) {
                    // The returned data is written first and the temporary row is deleted after
                    // it, so a failure during the write throws before the delete and keeps the
                    // row.
                    customerDB.replaceTempIdWithOriginalOrderId(context, responseData, mProductId);
                    customerDB.deleteOtTempOrderRow(mProductId);
                    customerDB.countOfPendingOrderId();
                }
            }

        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void run() {
        try {
            replaceTempIdWithOriginalOrderId(mContext, productId);
        }catch (Exception ex) {

        }
    }
}
