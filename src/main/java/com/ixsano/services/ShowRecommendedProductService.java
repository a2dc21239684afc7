/*
 * Picks one recommended store product for the selected exam category and posts a notification for
 * it. onHandleIntent reads the selected exam id and looks up the stored "store_recommended" data
 * for product types 61, 63 and 62 in that order. It keeps only the first entry of each lookup, in
 * a map keyed by product id, and then chooses one of those ids at random. Each lookup has its own
 * try, so a failure in one type is reported and the other types still run. The notification is
 * built only when both the chosen product id and the exam id are positive.
 */
package com.ixsano.services;

import android.app.IntentService;
import android.content.Intent;

import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.mocktests.ProductData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class ShowRecommendedProductService extends IntentService {

    /**
     * Starts at 0 and is not reset per intent, so it keeps any earlier value on this service
     * instance.
     */
    private int selectedExamCategoryId;
    /**
     * Also kept between intents on the same instance. When no candidates are found, it still holds
     * whatever an earlier intent chose.
     */
    private int mProductIdForPopUp;
    public ShowRecommendedProductService() {
        super("ShowRecommendedProductService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            DebugHandler.Log("Service Recommended product invoked");

            // A stored exam id of 0 leaves the field as it was instead of overwriting it.
            if(com.ixsano.presenter.AccountCommon.getSelectedExamId(IxsaNoApp.getCustomAppContext()) != 0){
                selectedExamCategoryId = com.ixsano.presenter.AccountCommon.getSelectedExamId(IxsaNoApp.getCustomAppContext());
            }

            // Keyed by product id as a string, so a product found under two types counts only
            // once. LinkedHashMap keeps the lookup order.
            Map<String,ProductData> storeProductDataMap = new LinkedHashMap<String, ProductData>();
            Map<String,ProductData> productDataMap = new LinkedHashMap<String,ProductData>();
            Map<String,ProductData> bannerProductDataMap = new LinkedHashMap<String, ProductData>();
            Map<String,ProductData> topResultProductMap =  new LinkedHashMap<String, ProductData>();

            try{
                // Store recommended items, product type 61
                Map<String,ProductData> storeRecommendedProductMap = new LinkedHashMap<String, ProductData>();

                storeRecommendedProductMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL(
                        "store_recommended", String.valueOf(selectedExamCategoryId), 61));

                if(storeRecommendedProductMap != null && storeRecommendedProductMap.size() > 0){

                    // Only the first key in the returned map's iteration order is used from each
                    // product type.
                    String key =(String) storeRecommendedProductMap.keySet().toArray()[0];

                    ProductData productData = storeRecommendedProductMap.get(key);

                    storeProductDataMap.put(String.valueOf(productData.getProductId()),productData);
                }
            }catch (Exception ex){
                DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
            }

            try{
                // Store recommended items, product type 63
                Map<String,ProductData> storeRecommendedProductMap = new LinkedHashMap<String, ProductData>();

                storeRecommendedProductMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL(
                        "store_recommended", String.valueOf(selectedExamCategoryId), 63));

                if(storeRecommendedProductMap != null && storeRecommendedProductMap.size() > 0){
                    String key =(String) storeRecommendedProductMap.keySet().toArray()[0];

                    ProductData productData = storeRecommendedProductMap.get(key);

                    storeProductDataMap.put(String.valueOf(productData.getProductId()),productData);
                }
            }catch (Exception ex){
                DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(),ex);
            }

            try{
                // Store recommended items, product type 62
                Map<String,ProductData> storeRecommendedProductMap = new LinkedHashMap<String, ProductData>();

                storeRecommendedProductMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL(
                        "store_recommended", String.valueOf(selectedExamCategoryId), 62));

                if(storeRecommendedProductMap != null && storeRecommendedProductMap.size() > 0){
                    String key =(String) storeRecommendedProductMap.keySet().toArray()[0];

                    ProductData productData = storeRecommendedProductMap.get(key);

                    storeProductDataMap.put(String.valueOf(productData.getProductId()),productData);
                }
            }catch (Exception ex){
                DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(),ex);
            }

            // The candidate ids, one per distinct product found. The list is empty when all three
            // lookups failed or returned nothing.
            ArrayList<String> mProductItems = new ArrayList<>(storeProductDataMap.keySet());

            if (mProductItems != null && mProductItems.size() > 0) {

                DebugHandler.Log("Pop up Product items size:"+mProductItems.size());

                // nextInt(size) returns a value from 0 to size-1. For example, with 3 candidates
                // it returns 0, 1 or 2.
                int random = new Random().nextInt(mProductItems.size());

                if(random >= 0 && random < mProductItems.size()) {

                        // parseInt turns the string key back into the id. A non-numeric key would
                        // throw, the outer handler would catch it, and no notification would be
                        // posted.
                        mProductIdForPopUp = Integer.parseInt(mProductItems.get(random));
                }
                else{
                    mProductIdForPopUp = Integer.parseInt(mProductItems.get(0));
                }
            }

            DebugHandler.Log("Service Recommended product1 invoked" +" product id:"+mProductIdForPopUp+" and exam id is:"+selectedExamCategoryId);

            if(mProductIdForPopUp > 0 && selectedExamCategoryId > 0){

                // The product name becomes the notification text and is passed along with both
                // ids.
                String productDescription = ProductCommon.GetProductNameFromProductId(IxsaNoApp.getCustomAppContext(), mProductIdForPopUp);

                NotificationsCommon mNotification = new NotificationsCommon(IxsaNoApp.getCustomAppContext());

                mNotification.createRecommendedProductNotification(mProductIdForPopUp,selectedExamCategoryId,productDescription);
            }


        }catch (Exception ex){
            // Unlike the per-type catches, this handler only logs the exception and does not
            // report it.
            DebugHandler.LogException(ex);
        }

    }
}
