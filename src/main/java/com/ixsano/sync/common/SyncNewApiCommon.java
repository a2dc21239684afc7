package com.ixsano.sync.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTMiscAPI;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.model.data.physicalstore.ProductHomeCategoryKey;
import com.ixsano.model.data.physicalstore.ProductListFilterKey;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.payment.Payments;
import com.ixsano.modules.practice.model.SyncPracticeTabMetaData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.sync.SyncExamListData;
import com.ixsano.modules.store.coupon.PromoCodeCommon;
import com.ixsano.sync.livetestseries.SyncRegistrationListData;
import com.ixsano.sync.mocktests.SyncProductListData;
import com.ixsano.sync.promocode.SyncPromoCodeListData;
import com.ixsano.sync.mocktests.SyncTestResultData;
import com.ixsano.sync.question.SyncQBReadResponseData;
import com.ixsano.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * This is common class to do the sync part using new API building
 */
public class SyncNewApiCommon {
    // the application context is used instead of the passed context
    public Context context = IxsaNoApp.getCustomAppContext();
    /**
     * Both fields are built once per instance from the application context, never from a
     * constructor argument.
     */
    public SyncManagementDatabase smd = DatabaseCommon.GetSyncManagementDatabase(IxsaNoApp.getCustomAppContext());
    public SendToNewApi stna = new SendToNewApi(IxsaNoApp.getCustomAppContext());

    /**
     * Both constructors ignore their arguments; all work goes through the application context held
     * in the fields.
     */
    public SyncNewApiCommon(Context context) {
    }

    public SyncNewApiCommon(Context context, boolean bool) {
    }

    /**
     * This function uploads the favourite questions
     */
    public void exportFavouriteQuestion() {
        SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
        ArrayList<Integer> questionBankProductIds;

        try {
            questionBankProductIds = QuestionBankCommon.GetSubscribedQuestionBankIds(context);
            if (questionBankProductIds.size() > 0) {
                for (int i = 0; i < questionBankProductIds.size(); i++) {
                    int qbId = questionBankProductIds.get(i);
                    SyncQBReadResponseData result = null;
                    SharedPreferences preferences = context.getSharedPreferences("question_bank_read_data" + LanguageManager.getLanguageMediumType(context), Context.MODE_PRIVATE);
                    // Each question bank keeps its own export date under a key ending in its id,
                    // in a preferences file named per language medium; the epoch default exports
                    // everything the first time.
                    String lastDate = preferences.getString(SyncApiConstants.LAST_EXPORT_DATE_FOR_FAV + "_" + qbId, "1970-01-01 00:00:00");

                    Map<String, String> data = SyncQuestionBankProductCommon.GetQBankReadData(context, lastDate, qbId);

                    String str = "";
                    if (data != null) {
                        str = data.get("data");
                    }

                    // A missing map or an empty "data" entry means no upload for this bank.
                    if ((str != null) && (!str.isEmpty())) {
                        result = sendToNewApi.exportFavouriteQueData(str, lastDate, qbId, 0);
                    }

                    // Status 21 and the export date change only on result 1; otherwise the old
                    // date stays and the same range is sent again next time.
                    if ((result != null) && (result.result == 1)) {
                        smd.UpdateSyncManagerStatus(21, 1, "");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(SyncApiConstants.LAST_EXPORT_DATE_FOR_FAV + "_" + qbId, SyncQuestionBankProductCommon.getLastRefreshTime(context, qbId));
                        editor.commit();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * This function is used to collect products details
     * that users can buy and present them to customers
     *
     * @return Payments
     */
    public Payments getPayments() {
        // Returns null if the request throws.
        Payments payments = null;
        try {
            payments = stna.getPayments();
        } catch (Exception e) {

        }

        return payments;
    }

    public void importFavouriteQuestion() {
        try {
            ArrayList<Integer> questionBankProductIds = QuestionBankCommon.GetSubscribedQuestionBankIds(context);

            if (questionBankProductIds.size() > 0) {
                for (int i = 0; i < questionBankProductIds.size(); i++) {
                    boolean to_further = true;
                    int qBankId = questionBankProductIds.get(i);
                    // the last question id restarts at 0 for each question bank
                    int lastQId = 0;

                    SharedPreferences preferences = context.getSharedPreferences("question_bank_read_data" + LanguageManager.getLanguageMediumType(context), Context.MODE_PRIVATE);
                    String lastDate = preferences.getString(SyncApiConstants.LAST_IMPORT_DATE_FOR_FAV + "_" + qBankId, "1970-01-01 00:00:00");

                    // Banks with id 0 or less are skipped. A result 1 response with results left
                    // triggers another request from the new last_q_id.
                    while (to_further && qBankId > 0) {
                        SyncQBReadResponseData syncQBReadResponseData = stna.importFavouriteQuestion(qBankId, lastQId, lastDate, false);

                        if ((syncQBReadResponseData != null) && (syncQBReadResponseData.result == 1)) {
                            lastQId = syncQBReadResponseData.last_q_id;
                            SyncQuestionBankProductCommon.InsertQBankReadData(context, syncQBReadResponseData, qBankId, false);
                            smd.UpdateSyncManagerStatus(21, 1, "");

                            if (syncQBReadResponseData.total_results_left > 0) {
                                continue;
                            } else {
                                // The import date moves only once the server reports no results
                                // left, so an interrupted import starts again from the old date.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(SyncApiConstants.LAST_IMPORT_DATE_FOR_FAV + "_" + qBankId, SyncQuestionBankProductCommon.getLastRefreshTime(context, qBankId));
                                editor.commit();
                                to_further = false;
                            }
                        } else {
                            // A null or failed response ends this bank without moving its import
                            // date.
                            to_further = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Function to submit the mock test result
     *
     * @param mockTestId int - mock test id
     * @param endTime    int - this is to check if it is end of test or not
     * @return boolean
     * true -> Submitted
     * false -> Not submitted
     */
    public boolean submitMockTestResult(int mockTestId, int endTime) {
        try {
            // A null from the helper means nothing to submit, so false is returned with no request
            // made.
            String testResultData = SyncAccountCommon.testResultByMockTestId(context, mockTestId, endTime);

            // if there's any data to submit then do it
            if (testResultData != null) {
                // submit it
                try {
                    SyncTestResultData responseData = stna.uploadTestResult(testResultData);
                    // Only result 1 counts as submitted; a null response, any other result or an
                    // exception gives false.
                    if ((responseData != null) && (responseData.result == 1)) {
                        return true;
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Function to get the exam list for course subscription
     */
    public void syncExamList(int id) {
        boolean toContinue = true;
        while (toContinue) {
            try {
                String lastModified = SyncProductCommon.getLastModifiedForExamList(context);
                ProductHomeCategoryKey productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(AccountCommon.getSelectedExamExamId(context)), 0, 51);
                // the exams modified after the newest stored one, so each pass asks for the rest
                productHomeCategoryKey.setLastModified(lastModified);

                SyncExamListData syncUserProductData = stna.syncHomeCategoriesCloudFront(productHomeCategoryKey);
                // A null response or any other error code ends the loop; a null errorCode throws
                // and the catch breaks out.
                if (syncUserProductData != null && syncUserProductData.errorCode.equals(SyncApiConstants.OT000)) {
                    // continue only if there are more results to come up
                    if (syncUserProductData.totalResultLeft != 0) {
                        continue;
                    } else {
                        smd.UpdateSyncManagerStatus(27, 1, "");
                    }
                }

                // no further sync
                toContinue = false;

            } catch (Exception e) {
                // some unhandled exception
                break;
            }
        }
    }

    /**
     * Function to sync practice tab meta data like recommended test and
     * featured test series beneath practice tab tile
     *
     * @return boolean
     */
    public boolean syncLatestExamMetaDataPracticeTab() {
        try {
            SyncPracticeTabMetaData syncPracticeTabMetaData = new SyncPracticeTabMetaData();
            // Any exception is reported as false, the same as an unsuccessful sync.
            boolean syncStatus = stna.syncLatestExamMetaDataForPracticeTab(syncPracticeTabMetaData);
            return syncStatus;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean syncLiveTestResults(int seriesId, int testId) {
        try {
            // Builds a new SendToNewApi from the application context instead of using stna; any
            // exception gives false.
            return new SendToNewApi(this.context).syncLiveTestResult(seriesId, testId);
        } catch (Exception e) {

        }

        return false;
    }

    // flag: use the current date time instead of the stored last modified date
    public void syncRegistraionList(Context context, boolean flag) {
        // The context parameter hides the field, so the database lookup and the cache cast use the
        // caller's context while requests go through stna.
        String lastModifiedDate;
        LocalCustomerDatabase localCustomerDatabase = DatabaseCommon.GetLocalCustomerDatabase(context);

        try {
            boolean toContinue = true;
            while (toContinue) {
                // Recomputed on every pass, so with flag false each request reads the stored
                // registration date again.
                lastModifiedDate = DateTimeHelper.getCurrentDateTime();
                if (!flag) {
                    lastModifiedDate = localCustomerDatabase.getLastModifiedForRegistration(context);
                }

                // http request
                SyncRegistrationListData syncRegistrationData = stna.syncRegistrationData(lastModifiedDate);

                // The loop repeats only while the error code is OT000 and totalResultLeft is
                // non-zero; anything else stops it.
                if (syncRegistrationData != null && ("OT000".equals(syncRegistrationData.errorCode))) {
                    if (syncRegistrationData.totalResultLeft == 0) {
                        toContinue = false;
                    }
                } else {
                    toContinue = false;
                }
            }
            // The application context must be an IxsaNoApp. The cache is cleared after the
            // loop ends normally, but not when an exception was thrown.
            IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();

            // clearing cache
            app.CacheMap.clear();
        } catch (Exception e) {
        }
    }

    public boolean uploadLiveTestResults() {
        try {
            // Same flow as submitMockTestResult, but sends the SyncAccountCommon.TestResults data
            // through saveTestResults.
            String testResultData = SyncAccountCommon.TestResults(context);

            if (testResultData != null) {
                try {
                    SyncTestResultData responseData = stna.saveTestResults(testResultData);
                    if ((responseData != null) && (responseData.result == 1))
                        return true;
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Downloads the recommended products of one product type for an exam and keeps them in the
     * store under the "store_recommended" key that the home and store screens read.
     */
    public void syncPdProductListDisplay(int productCategory, String examId, String sortOrder, int resultType, String syncTag) {
        try {
            ProductListFilterKey key = new ProductListFilterKey();
            key.setCategoryId(productCategory);
            key.setExamId(examId);
            key.setSort(sortOrder);
            key.setResultType(resultType);
            key.setSyncTag(syncTag);
            key.setLanguageId(LanguageManager.getLanguageMediumType(context));
            key.setApiVersion(SyncApiConstants.ApiVersion);
            SyncProductListData data = stna.syncProductListCommon(key);
            if (data != null && data.productList != null) {
                StoreDataWrapper.getInstance().saveCategoryHomepageProductData(
                        ProductConstants.createProductKeyForNoSQL("store_recommended", examId, productCategory),
                        new Gson().toJson(data.productList));
            }
        } catch (Exception e) {

        }
    }

    public void syncPdProductListDisplay(int productCategory, int examId, String sortOrder, int resultType, String syncTag) {
        syncPdProductListDisplay(productCategory, String.valueOf(examId), sortOrder, resultType, syncTag);
    }

    /**
     * Background download of up to count products of one type for an exam; the products are
     * stored by SendToNewApi.
     */
    public void syncProductListBG(int productCategory, Integer examId, int count) {
        try {
            ProductListFilterKey key = new ProductListFilterKey();
            key.setCategoryId(productCategory);
            key.setExamId(String.valueOf(examId));
            key.setResultType(count);
            key.setLanguageId(LanguageManager.getLanguageMediumType(context));
            key.setApiVersion(SyncApiConstants.ApiVersion);
            stna.syncProductListCommon(key);
        } catch (Exception e) {

        }
    }

    /**
     * Downloads the promo codes open to this customer and stores them. False on any failure.
     */
    public boolean syncPromoCodeList() {
        try {
            retrofit2.Response response = OTMiscAPI.getPromoCodeListData("android_app", SyncApiConstants.ApiVersion, "",
                    com.ixsano.presenter.SecurityHandler.publicEncryptApiPayload("app_version=16.5.6&customer_id=" + AccountCommon.GetCustomerId(context) + "&token_id=" + AccountCommon.GetUserToken(context)));
            SyncPromoCodeListData data = response == null ? null : (SyncPromoCodeListData) response.body();
            if (data == null) {
                return false;
            }
            PromoCodeCommon.InsertOcCouponDataDetail(context, data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Downloads the result of the live test series' current test. False on any failure.
     */
    public boolean syncLiveTestResults(int seriesId) {
        try {
            return stna.syncLiveTestResult(seriesId) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
