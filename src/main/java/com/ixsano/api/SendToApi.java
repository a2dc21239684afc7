/*
 * Wraps the server calls behind sync and store features: mock test metadata and zip links,
 * question bank zip links, test results, current affairs questions, reward points, promo codes,
 * payment hashes and partner profiles. Each method reads the customer id and user token through
 * AccountCommon, calls a network API and converts the Retrofit response body to its return type.
 * Most methods first require a positive SyncApiConstants.ApiVersion. Some write progress to the
 * sync log in smc, record failures in smd and store good results locally. Failures during the
 * network step are caught inside each method, which then returns null or whatever body it already
 * read.
 */
package com.ixsano.api;

import errors.SyncErrorFactory;

import android.content.Context;
import android.util.Pair;

import com.ixsano.OTNetworkLibrary.API.OTAnnouncementsAPI;
import com.ixsano.OTNetworkLibrary.API.OTExamsAPI;
import com.ixsano.OTNetworkLibrary.API.OTProductAPI;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.UpdateSyncLogConstants;
import com.ixsano.model.data.quebankproduct.CurrentAffairNewQuestionResponseData;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.sync.CustomerRewardPointsRefreshData;
import com.ixsano.sync.SyncQuestionBankProductZipUrl;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncAccountCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncManagerCommon;
import com.ixsano.sync.mocktests.SyncMockTestMetaData;
import com.ixsano.sync.mocktests.SyncMockTestZipUrl;
import com.ixsano.sync.mocktests.SyncTestResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;

public class SendToApi
{
    public Context context;
    public SyncManagerCommon smc;
    public SyncManagementDatabase smd;
    public List<Pair<String, String>> data = new ArrayList<Pair<String, String>>();

    /**
     * The mContext argument is ignored and all three fields are built from the application
     * context, so an instance behaves the same whichever caller creates it.
     */
    public SendToApi(Context mContext)
    {
        context = IxsaNoApp.getCustomAppContext();
        smc = new SyncManagerCommon(IxsaNoApp.getCustomAppContext());
        smd = DatabaseCommon.GetSyncManagementDatabase(IxsaNoApp.getCustomAppContext());
    }


    /**
     * Downloads mock test metadata since lastSyncDate, paged by start and nosOfRecords, for the
     * given parent and exam ids. Only the api version check throws. Every later failure, including
     * one while inserting rows, returns null.
     */
    public SyncMockTestMetaData MockTestMetaData(String lastSyncDate, int start, int nosOfRecords, int parentId, int examId) throws OTException {
        SyncMockTestMetaData syncMockTestMetaData = null;

        int customerId = AccountCommon.GetCustomerId(context);

        Integer apiVersion = SyncApiConstants.ApiVersion;
        if(apiVersion <= 0)
        {
            throw SyncErrorFactory.logAndCreate(smc, UpdateSyncLogConstants.INVALID_API_VERSION, "Invalid api version");
        }

        // lastSyncDate must not be null, and an empty date is replaced by the earliest date so the
        // request always carries a full date.
        if (lastSyncDate.equals(""))
        {
            lastSyncDate = "1970-01-01 00:00:00";
        }

        // A customer id of 0 or below is sent as -2; for example 0 becomes -2.
        if(customerId <= 0)
        {
            customerId = -2;
        }

        smc.UpdateSyncLog("Calling 'www.testprep.example' to download new mock tests");
        try {


            String userToken = AccountCommon.GetUserToken(context);

            Response response = OTExamsAPI.mockTestMetaData(customerId, userToken, "mockTestMetaData", lastSyncDate, start, nosOfRecords, parentId, examId, apiVersion);
            if (response != null)
                syncMockTestMetaData = (SyncMockTestMetaData) response.body();

            if (syncMockTestMetaData != null) {
                if (syncMockTestMetaData.result == 1) {
                    // On result 1 the sync date is recorded before rows are inserted, so a failed
                    // insert still leaves it set while the method returns null. Example:
                    // total_count 12 logs that 12 new mock tests were found and inserts them,
                    // while 0 only logs success.
                    smd.setSyncDate(0);

                    if (syncMockTestMetaData.total_count > 0) {
                        smc.UpdateSyncLog("Syncing successfull,total " + syncMockTestMetaData.total_count + " new mock tests found,inserting data into databases");
                        MockTestSyncCommon.InsertMockTestMetaData(context, syncMockTestMetaData);
                    }
                    else {
                        smc.UpdateSyncLog(UpdateSyncLogConstants.SYNCING_SUCCESSFULL);
                    }
                }
                else
                {
                    smc.UpdateSyncLog(syncMockTestMetaData.message + ", syncing failed");
                    // Any other result logs the server message and sets sync manager status 5 with
                    // it. A null body is logged as a network error with the same status code.
                    smd.UpdateSyncManagerStatus(5, 0, syncMockTestMetaData.message);
                }
            }
            else
            {
                smc.UpdateSyncLog(UpdateSyncLogConstants.NETWORK_ERROR);
                smd.UpdateSyncManagerStatus(5, 0, "Network Error");
            }
        } catch (Exception ex) {
            return null;
        }
        return syncMockTestMetaData;
    }

    /**
     * Returns the raw zip url reply without logging or storing anything, so the caller must check
     * its result; a failed call yields null. Customer ids of 0 or below are sent as -2.
     */
    public SyncQuestionBankProductZipUrl GetQuestionBankProductZipUrl(int loadQuestions, int loadProduct) throws OTException
    {
        SyncQuestionBankProductZipUrl syncQuestionBankProductZipUrl = null;

        int customerId = AccountCommon.GetCustomerId(context);

        Integer apiVersion = SyncApiConstants.ApiVersion;
        if(apiVersion <= 0)
        {
            throw SyncErrorFactory.logAndCreate(smc, UpdateSyncLogConstants.INVALID_API_VERSION, "Invalid api version");
        }

        if(customerId <= 0)
        {
            customerId = -2;
        }

        try {

            String userToken = AccountCommon.GetUserToken(context);

            Response response = OTProductAPI.getQuestionBankProductZipURL(customerId, userToken, "getQuestionBankProductZipUrl", apiVersion, loadQuestions, loadProduct);
            if (response != null)
                syncQuestionBankProductZipUrl = (SyncQuestionBankProductZipUrl) response.body();
        } catch (Exception ex) {

        }
        return syncQuestionBankProductZipUrl;
    }

    public SyncMockTestZipUrl GetMockTestZipUrl(int load_mock_test, int load_questions, int testId) throws OTException {
        SyncMockTestZipUrl syncMockTestZipUrl = null;

        // The token must be non-empty and is checked before the api version. Unlike the other
        // lookups, the customer id is sent as stored, with no -2 substitution.
        if (AccountCommon.GetUserToken(context).equals("")) {
            throw SyncErrorFactory.logAndCreate(smc, UpdateSyncLogConstants.INVALID_USER_TOKEN, "Invalid user token");
        }

        Integer apiVersion = SyncApiConstants.ApiVersion;
        if (apiVersion <= 0) {
            throw SyncErrorFactory.logAndCreate(smc, UpdateSyncLogConstants.INVALID_API_VERSION, "Invalid api version");
        }

        try {
            // testId is passed in the exam id position of the request.
            int examId = testId;

            int customerId = AccountCommon.GetCustomerId(context);
            String userToken = AccountCommon.GetUserToken(context);
            Response response = OTExamsAPI.getMockTestZipURL(examId, customerId, userToken, "getMockTestZipUrl", apiVersion, load_mock_test, load_questions, true);
            if (response != null)
                syncMockTestZipUrl = (SyncMockTestZipUrl) response.body();
        } catch (Exception ex) {

        }

        return syncMockTestZipUrl;
    }

    /**
     * Declares no checked exception: the token and version checks throw inside the try, so they
     * only log and end with null. When the reply has result 1 its points are stored through
     * RewardPointsCommon, and the reply is returned whether or not storing succeeds.
     */
    public CustomerRewardPointsRefreshData RefreshCustomerRewardPoints()
    {
        CustomerRewardPointsRefreshData rewardPointsRefreshData = null;

        try
        {

            String auth_token = AccountCommon.GetUserToken(context);

            if (auth_token.equals(""))
            {
                smc.UpdateSyncLog(UpdateSyncLogConstants.INVALID_USER_TOKEN);
                throw new OTException("Invalid user token");
            }

            Integer apiVersion = SyncApiConstants.ApiVersion;
            if (apiVersion <= 0) {
                smc.UpdateSyncLog(UpdateSyncLogConstants.INVALID_API_VERSION);
                throw new OTException("Invalid api version");
            }
            Objects.toString(data);

            Response response = OTUserAPI.customerRewardPoints(AccountCommon.GetCustomerId(context), AccountCommon.GetUserToken(context), "getRewardPointsRefreshFunction" , apiVersion);
            if (response != null)
                rewardPointsRefreshData = (CustomerRewardPointsRefreshData) response.body();
        }catch (Exception e){

        }

        try
        {
            if(rewardPointsRefreshData != null)
            {
                if(rewardPointsRefreshData.result == 1) {
                    RewardPointsCommon.InsertCustomerRewards(context, rewardPointsRefreshData);
                }

            }

        }
        catch (Exception e)
        {

        }
        return rewardPointsRefreshData;
    }

    /**
     * Token and version checks both throw before any request. lastSyncDate must not be null and an
     * empty one becomes the earliest date, while a null jsonObject is sent as empty text.
     */
    public SyncTestResultData SaveTestResults(String jsonObject, String lastSyncDate, String ip, int examId) throws OTException {
        SyncTestResultData syncTestResultData = null;

        String auth_token = AccountCommon.GetUserToken(context);

        if(auth_token.equals(""))
        {
            throw SyncErrorFactory.logAndCreate(smc,UpdateSyncLogConstants.INVALID_USER_TOKEN,"Invalid user token");
        }

        Integer apiVersion = SyncApiConstants.ApiVersion;
        if(apiVersion <= 0)
        {
            throw SyncErrorFactory.logAndCreate(smc, UpdateSyncLogConstants.INVALID_API_VERSION, "Invalid api version");
        }

        if (lastSyncDate.equals(""))
        {
            lastSyncDate = "1970-01-01 00:00:00";
        }

        smc.UpdateSyncLog("Calling 'www.testprep.example' to save test results");

        if(jsonObject == null)
            jsonObject = "";

        try {

            String userToken = AccountCommon.GetUserToken(context);
            Response response = OTExamsAPI.saveTestResults(AccountCommon.GetCustomerId(context), userToken, "saveTestResults", jsonObject , lastSyncDate, ip, examId, apiVersion);
            if (response != null)
                syncTestResultData = (SyncTestResultData) response.body();

            // A null body or result 0 logs the failure and sets sync manager status 3; for example
            // a null body logs NETWORK_ERROR followed by ",failed to save test results on server
            // side".
            if(syncTestResultData == null || syncTestResultData.result == 0)
            {
                String failMessage = syncTestResultData == null ? UpdateSyncLogConstants.NETWORK_ERROR : syncTestResultData.message;
                smc.UpdateSyncLog(failMessage + ",failed to save test results on server side");
                smd.UpdateSyncManagerStatus(3, 0,failMessage) ;
            }

            // Only result 1 calls setSyncDate(1) and updates local test results, and any other
            // non-zero result is returned with neither branch run.
            if(syncTestResultData != null && syncTestResultData.result == 1)
            {
                smc.UpdateSyncLog(syncTestResultData.message);
                smd.setSyncDate(1);
                SyncAccountCommon.UpdateTestResults(context,syncTestResultData);
            }
        } catch (Exception ex) {
            return null;
        }

        return syncTestResultData;
    }

    /**
     * The version check sits inside the try, so its OTException is caught here and the method
     * returns null instead of throwing; customer ids of 0 or below are sent as -2.
     */
    public CurrentAffairNewQuestionResponseData SyncCurrentAffairsQue(String currentAffairsMetaData, int start, int nosOfRecords,String query) throws OTException {
        CurrentAffairNewQuestionResponseData currentAffairNewQuestionResponseData = null;

        try {
            int customerId = AccountCommon.GetCustomerId(context);
            Integer apiVersion = SyncApiConstants.ApiVersion;
            if (apiVersion <= 0) {
                smc.UpdateSyncLog(UpdateSyncLogConstants.INVALID_API_VERSION);
                throw new OTException("Invalid api version");
            }

            if (customerId <= 0) {
                customerId = -2;
            }

            String auth_token = AccountCommon.GetUserToken(context);

            Response response = OTAnnouncementsAPI.syncCurrentAffairsQuestions(customerId,auth_token,"getLatestCurrentaffairQuestion", apiVersion, currentAffairsMetaData, query, start, nosOfRecords);
            if (response != null)
                currentAffairNewQuestionResponseData = (CurrentAffairNewQuestionResponseData) response.body();
        } catch (Exception ex) {

        }

        return currentAffairNewQuestionResponseData;
    }

    /**
     * Applies a promo or reward code for the customer. Returns null on any failure.
     */
    public CustomerRewardPointsRefreshData ApplyPromoCode(String promoCode)
    {
        CustomerRewardPointsRefreshData rewardPointsRefreshData = null;
        try {
            int customerId = AccountCommon.GetCustomerId(context);
            String userToken = AccountCommon.GetUserToken(context);
            // Sends the api version as is, with no positive check and no -2 customer id
            // substitution, unlike the sync calls above.
            Response response = OTUserAPI.applyPromoCode(customerId, userToken, "applyPromoCode", SyncApiConstants.ApiVersion, promoCode);
            if (response != null)
                rewardPointsRefreshData = (CustomerRewardPointsRefreshData) response.body();
        } catch (Exception ex) {

        }
        return rewardPointsRefreshData;
    }

    /**
     * Asks the server for the payment hash of one transaction. Returns the reply as JSON text, or
     * null on any failure.
     */
    public String getPayUHash(Context ctx, int productId, String txnId, int amount)
    {
        // Reads the stored context, not the ctx argument, and builds the URL as the payment base
        // URL from AppConstants followed by the GetPayUHash path.
        try {
            int customerId = AccountCommon.GetCustomerId(context);
            String userToken = AccountCommon.GetUserToken(context);
            retrofit2.Call<com.google.gson.JsonObject> call = com.ixsano.OTNetworkLibrary.API.OTMainAPI.write.getPayUHash(
                    com.ixsano.config.constants.AppConstants.getPayementHttpUrl() + com.ixsano.sync.common.SyncFunctions.GetPayUHash,
                    userToken, customerId, productId, txnId, amount, SyncApiConstants.ApiVersion, AccountCommon.GetName(context));
            // execute runs the call synchronously and blocks the calling thread until a reply or
            // error arrives; a null body gives null.
            Response<com.google.gson.JsonObject> response = call.execute();
            if (response != null && response.body() != null)
                return response.body().toString();
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Fetches the public profile of a partner (an instructor). Returns null on any failure.
     */
    public com.ixsano.sync.mocktests.PartnerInfo getPartnerUserData(int partnerId)
    {
        try {
            // Like ApplyPromoCode, sends the api version without checking it first.
            Response response = com.ixsano.OTNetworkLibrary.API.OTMiscAPI.getPartnerUserData(AccountCommon.GetCustomerId(context), AccountCommon.GetUserToken(context), "getPartnerUserData", SyncApiConstants.ApiVersion, partnerId);
            if (response != null)
                return (com.ixsano.sync.mocktests.PartnerInfo) response.body();
        } catch (Exception ex) {

        }
        return null;
    }
}
