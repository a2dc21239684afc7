/*
 * Starts Android screens for product flows: a mock test or its AITS detail screen, the payment
 * checkout and summary screens, and the product info page. Most methods build an explicit Intent
 * from their arguments or a PaymentInfoData, add extras under IntentConstants keys or literal
 * strings, and start it on the given Context. callFreeProducts hands off to handleOnclickMockTest,
 * which picks one of three launches from the download state and the first subscribed row's
 * isLiveTest flag, and writes a last-opened timestamp through the SharedPreferences editor it is
 * given. All methods are static and the class holds no state.
 */
package com.ixsano.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixsano.NoSQLDatabase.MyActivityWrapper;
import com.ixsano.api.OTException;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.payment.PaymentDetailsActivity;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.modules.payments.activities.PaymentSummaryActivity;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.view.rowitems.SubscriptionRowItem;

import java.util.ArrayList;

public class LaunchProductPageCommon {
    /**
     * Opens a mock test product (product type 61) for a logged-in user.
     */
    public static void callFreeProducts(Context context, int productId, int productType) {
        // The editor is opened here but written only by handleOnclickMockTest, which commits the
        // last-opened timestamp through it.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        if(AccountCommon.IsLoggedIn(context)) {
            // The upcoming-exam category is passed to GetSubscribedData, together with the product
            // id, to fetch the subscribed rows.
            int categoryId = ProductCommon.getProductUpComingExamCategory(context, productId);
            // A logged-out user, or any other product type, falls through without starting a
            // screen.
            if(productType == 61) {
                AITSCommon.getTestTypeIdByProductId(context, productId);
                handleOnclickMockTest(productId, productType, categoryId, context, editor);
            }
        }
    }
    
    /**
     * Starts PaymentDetailsActivity with product, price and coupon extras. setFlags replaces all
     * flags with SINGLE_TOP, so an instance already at the top of the stack receives the intent
     * through onNewIntent instead of a second copy being created.
     */
    public static void callPaymentCheckout(Context context, PaymentInfoData paymentInfoData) {
        Intent callPaymentWebview = new Intent(context, PaymentDetailsActivity.class);
        callPaymentWebview.putExtra(IntentConstants.PRODUCT_ID, paymentInfoData.productId);
        callPaymentWebview.putExtra("product_type", paymentInfoData.productType);
        callPaymentWebview.putExtra("exam_id", paymentInfoData.examCategory);
        callPaymentWebview.putExtra("price", paymentInfoData.total);
        callPaymentWebview.putExtra("promo_code", paymentInfoData.couponCode);
        callPaymentWebview.putExtra("promo_discount", paymentInfoData.couponDiscount);
        callPaymentWebview.putExtra("promo_type", paymentInfoData.couponCodeType);
        callPaymentWebview.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(callPaymentWebview);
    }

    /**
     * Unlike the checkout builders, the summary gets only product id, type, price and exam id, and
     * no launch flags.
     */
    public static void callPaymentSummaryActivity(Context context, PaymentInfoData paymentInfoData) {
        Intent callPaymentSummary = new Intent(context, PaymentSummaryActivity.class);
        callPaymentSummary.putExtra(IntentConstants.PRODUCT_ID, paymentInfoData.productId);
        callPaymentSummary.putExtra("product_type", paymentInfoData.productType);
        callPaymentSummary.putExtra("price", paymentInfoData.total);
        callPaymentSummary.putExtra("exam_id", paymentInfoData.examCategory);
        context.startActivity(callPaymentSummary);
    }
    
    /**
     * Carries the same extras as callPaymentCheckout plus the boolean under
     * OpenFromNotificationDownload; the same keys are repeated in three builders, so renaming a
     * key means editing each of them.
     */
    public static void callRazorPayCheckout(Context context, PaymentInfoData paymentInfoData, boolean openFromNotificationDownload) {
        Intent callPaymentWebview = new Intent(context, PaymentDetailsActivity.class);
        callPaymentWebview.putExtra(IntentConstants.PRODUCT_ID, paymentInfoData.productId);
        callPaymentWebview.putExtra("product_type", paymentInfoData.productType);
        callPaymentWebview.putExtra("exam_id", paymentInfoData.examCategory);
        callPaymentWebview.putExtra("price", paymentInfoData.total);
        callPaymentWebview.putExtra("promo_code", paymentInfoData.couponCode);
        callPaymentWebview.putExtra("promo_discount", paymentInfoData.couponDiscount);
        callPaymentWebview.putExtra("promo_type", paymentInfoData.couponCodeType);
        callPaymentWebview.putExtra(IntentConstants.OpenFromNotificationDownload, openFromNotificationDownload);
        callPaymentWebview.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(callPaymentWebview);
    }
    
    /**
     * Overload that adds a list_attribute string in place of the notification boolean; Java picks
     * it when the third argument is a String.
     */
    public static void callRazorPayCheckout(Context context, PaymentInfoData paymentInfoData, String listAttribute) {
        Intent callPaymentWebview = new Intent(context, PaymentDetailsActivity.class);
        callPaymentWebview.putExtra(IntentConstants.PRODUCT_ID, paymentInfoData.productId);
        callPaymentWebview.putExtra("product_type", paymentInfoData.productType);
        callPaymentWebview.putExtra("exam_id", paymentInfoData.examCategory);
        callPaymentWebview.putExtra("price", paymentInfoData.total);
        callPaymentWebview.putExtra("promo_code", paymentInfoData.couponCode);
        callPaymentWebview.putExtra("promo_discount", paymentInfoData.couponDiscount);
        callPaymentWebview.putExtra("promo_type", paymentInfoData.couponCodeType);
        callPaymentWebview.putExtra("list_attribute", listAttribute);
        callPaymentWebview.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(callPaymentWebview);
    }

    /**
     * Test downloaded and first row not live opens NewTestListActivity with the test type and
     * name; downloaded and live opens AitsRevampDetailActivity; not downloaded opens
     * NewTestListActivity with only the product id. The download check uses the test type and the
     * language id, both derived from the product id. Expects at least one subscribed row whenever
     * the test is downloaded, since only the first row is read.
     */
    public static void handleOnclickMockTest(int productId, int productType, int categoryId, Context context,
                                              SharedPreferences.Editor editor) {
        int testType = MockTestCommon.getTestTypeIDFromProductId(context, productId);
        AllIndiaTestInfo baseAITSTestInfo = null;
        ArrayList<SubscriptionRowItem> rowData = MockTestCommon.GetSubscribedData(context, categoryId, null, "order_status_id", productId);
        if (MockTestCommon.isTestDownloaded(context, testType, ProductCommon.getLangIdByProductId(productId))) {
            if (!rowData.get(0).isLiveTest) {
                // SET MOCK TEST TIME STAMP!
                editor.putLong(SharedPreferenceConstants.LAST_OPENED_TIME_MOCK_TEST + "_" + productId
                        , System.currentTimeMillis());

                // commit() writes synchronously before returning, so the timestamp is stored
                // before the test list starts. For product 512, the key is the
                // LAST_OPENED_TIME_MOCK_TEST value followed by _512.
                editor.commit();

                Intent intent = new Intent(context, NewTestListActivity.class);
                intent.putExtra(IntentConstants.TEST_TYPE_ID, testType);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.putExtra("mock_test_name", rowData.get(0).getTestName());
                // The test type id goes out twice, under TEST_TYPE_ID and under
                // DOWNLOAD_MOCK_TEST_ID.
                intent.putExtra(IntentConstants.DOWNLOAD_MOCK_TEST_ID, testType);
                context.startActivity(intent);

                // Runs after the activity has been started; any exception from the activity log or
                // analytics is swallowed, so the method still returns normally.
                try {
                    MyActivityWrapper.getInstance().createDocument(7, "3", productId, rowData.get(0).getTestName(), System.currentTimeMillis());
                    //analytics event is getting called here..
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, AnalyticsConstants.MOCK_TEST);
                } catch (Exception e) {

                }

            } else {
                // If either lookup throws OTException, baseAITSTestInfo stays null and the detail
                // screen opens anyway.
                try {
                    baseAITSTestInfo = AllIndiaTestInfo.getAitsInfo(context, rowData.get(0).product_id);
                    StudentAITSData.GetStudentAITSData(context, productId);
                } catch (OTException exception) {
                }
                Intent previewActivity = new Intent();
                if (baseAITSTestInfo != null) {
                    baseAITSTestInfo.getCurrentStage();
                }
                // Replaces the empty intent built above; CLEAR_TOP closes any activities sitting
                // above an existing AitsRevampDetailActivity in the task.
                previewActivity = new Intent(context, AitsRevampDetailActivity.class);
                previewActivity.putExtra("source_id", IntentConstants.SourceMyMockTest);
                previewActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The product id comes from the first subscribed row rather than from the method
                // argument.
                previewActivity.putExtra(IntentConstants.PRODUCT_ID, rowData.get(0).product_id);
                context.startActivity(previewActivity);
                AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, "AITS");
            }
        } else {
            // When the test is not downloaded, the list gets exam_id 0 and the product id, without
            // the test type or name extras of the downloaded branch, and CLEAR_TOP is its only
            // flag.
            Intent intent = new Intent(context, NewTestListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("exam_id", 0);
            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
            context.startActivity(intent);
        }
    }

    /** opens the product page of the product, with its exam category and type */
    public static void launchProductPageByProductId(Context context, int productId, int productType) {
        android.content.Intent intent = new android.content.Intent(context, com.ixsano.modules.product.ProductInfoActivity.class);
        intent.putExtra(com.ixsano.config.constants.IntentConstants.PRODUCT_ID, productId);
        intent.putExtra("product_type", productType);
        // Uses getProductExamCategory, whereas callFreeProducts uses the upcoming-exam category
        // for the same product.
        intent.putExtra("exam_category", ProductCommon.getProductExamCategory(context, productId));
        // Starting an activity from a non-Activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK because there is no calling task; Activities launch into
        // their own task without it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
