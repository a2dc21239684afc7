/*
 * Syncs the home recommended-products data, then fetches product info for each recommended product
 * that is not yet stored locally. A static flag, checked and set under a class-level lock, lets
 * only one instance do this work at a time. A thread that finds the flag set returns without doing
 * anything, and work happens only when threadPurpose is THREAD_SYNC.
 */
package com.ixsano.tasks.threads;

import android.content.Context;

import com.ixsano.NoSQLDatabase.RecommendedItemsWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.recommendedcards.SyncRecommendedCards;

import com.google.gson.Gson;

public class RecommendedProductThread extends Thread{

    public static final int THREAD_SYNC = 100;
    /**
     * Volatile so its value is visible across threads; the check and the set happen together
     * inside the synchronized block, so two threads cannot both see false.
     */
    public static volatile boolean isThreadRunning=false;
    int threadPurpose=-1;
    public Context context;

    public RecommendedProductThread(Context context, int threadPurpose){
        this.context=context;
        this.threadPurpose=threadPurpose;
    }

    @Override
    public void run() {
        super.run();
        boolean acquired;
        synchronized (RecommendedProductThread.class) {
            acquired=!isThreadRunning;
            if(acquired){
                isThreadRunning=true;
            }
        }
        if(acquired){
            try {
                if(threadPurpose==THREAD_SYNC) {

                     // Sync recommended products.
                    SendToNewApi api=new SendToNewApi(context);
                    api.syncHomeRecommendedProductData();

                    // After the sync, the stored JSON under "product_category_type" is parsed with
                    // Gson. Only the t1 product list is used, and a null or empty result skips the
                    // loop.
                    String jsonString=RecommendedItemsWrapper.getInstance().getRecommendedProduct("product_category_type", context);
                    Gson mapper=new Gson();
                    SyncRecommendedCards data=mapper.fromJson(jsonString,SyncRecommendedCards.class);
                    if(data!=null&&data.t1!=null&&data.t1.size()>0){
                        for(int i=0;i<data.t1.size(); i++){
                            int productId=data.t1.get(i).p;
                            DebugHandler.Log("Recommended product :: "+productId);
                            // Info is requested one product at a time, and only for ids not
                            // already stored.
                            if(!ProductCommon.isProductExist(context,productId)){
                                ProductInfoFilterKey filterKey=new ProductInfoFilterKey();
                                filterKey.setProductId(productId);
                                new SendToNewApi(context).syncProductInfoCloudFront(filterKey);
                            }
                        }
                    }
                }
            }catch (Exception e){
                DebugHandler.LogException(e);
            } finally {
                // Only the thread that acquired the flag reaches this. Clearing it in finally,
                // even after an exception, lets later runs proceed.
                synchronized (RecommendedProductThread.class) {
                    isThreadRunning=false;
                }
            }
        }

    }
}
