/*
 * Wraps product, mock-test, AITS, search, video, review and content requests to the shared read
 * and write services held by OTMainAPI. Each method builds a URL from AppConstants or another
 * constant holder, often appending an id, and picks a cache directive where a Force flag allows
 * one. All but one method execute synchronously and return the Retrofit Response, or null when
 * execute throws. The exception is one getProductInfo overload, which enqueues the call and
 * reports through an OTResponseHandler. Callers of the synchronous methods must check for null and
 * stay off the main thread.
 */
package com.ixsano.OTNetworkLibrary.API;

import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.OTNetworkLibrary.ResponseHandler.OTResponseCallback;
import com.ixsano.OTNetworkLibrary.ResponseHandler.OTResponseHandler;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.help.HelpConstants;
import com.ixsano.modules.practiceV2.m.model.FetchQueDataByBaseQIdResponseData;
import com.ixsano.modules.revamp.notification.PurchaseHistoryResponse;
import com.ixsano.modules.search.NewSearchResponse;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistDataCf;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistsData;
import com.ixsano.premium.CAPdfResponseModelData;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.SearchResponseData;
import com.ixsano.sync.SyncExamListData;
import com.ixsano.sync.SyncQuestionBankProductZipUrl;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncFunctions;
import com.ixsano.sync.mocktests.SyncProductInfo;
import com.ixsano.sync.mocktests.SyncProductListData;
import com.ixsano.sync.recommendedcards.SuperchargeModel;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class OTProductAPI {

    /**
     * The directive is "no-cache" when ForceGetProductInfoFunction is set, otherwise "max-age="
     * plus GetProductInfoFunction. For example, a value of 3600 makes the read service receive
     * "max-age=3600".
     */
    public static Response getProductInfo(String examId, Integer customerId, Integer mockType, Integer metaId, Integer productSubType, String productUserStatus, Integer isGlobalRank, String endDate) {
        String url = AppConstants.getJavaReadApiUrl()+"sync/getproductinfo.ns";

        String cacheParam = "no-cache";
        if(!CacheConstants.ForceGetProductInfoFunction){
            cacheParam = "max-age=" + CacheConstants.GetProductInfoFunction;
        }
        Call<SyncProductInfo> call =  OTMainAPI.read.getProductInfo(cacheParam, url, examId, customerId, mockType, metaId, productSubType, isGlobalRank, endDate);
        Response<SyncProductInfo> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * Sends the same request as the synchronous overload, but enqueue runs it on OkHttp's
     * background threads and the method returns at once. The response or failure is delivered to
     * OTResponseCallback, which wraps the given handler.
     */
    public static  void getProductInfo(String examId, Integer customerId, Integer mockType, Integer metaId, Integer productSubType, String productUserStatus, final Integer isGloblaRank, String endDate , final OTResponseHandler responseHandler) {
        String url = AppConstants.getJavaReadApiUrl()+"sync/getproductinfo.ns";


        String cacheParam = "no-cache";
        if(!CacheConstants.ForceGetProductInfoFunction){
            cacheParam = "max-age=" + CacheConstants.GetProductInfoFunction;
        }
        Call<SyncProductInfo> call =  OTMainAPI.read.getProductInfo(cacheParam, url, examId, customerId, mockType, metaId, productSubType, isGloblaRank, endDate );
        call.enqueue(new OTResponseCallback(responseHandler));
    }

    /**
     * Sends examId, customerId, mockType, status and isIndividual to aits/getuseraitsinfo.ns on
     * the Java read API; a thrown exception yields null.
     */
    public static Response getAitsList(String examId, Integer customerId, Integer mockType, Integer status, String isIndividual) {
        String url = AppConstants.getJavaReadApiUrl()+"aits/getuseraitsinfo.ns";

        String cacheParam = "no-cache";
        if(!CacheConstants.ForceGetAitsInfoFunction){
            cacheParam = "max-age=" + CacheConstants.GetProductListNewFunction;
        }
        Call<SyncProductListData> call =  OTMainAPI.read.getAitsList(url, examId, customerId, mockType, status, isIndividual);
        Response<SyncProductListData> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * Uses the same endpoint as getAitsList, but here mockType is a string and isGlobalRank is
     * also sent.
     */
    public static Response getAitsListByType(String examId, Integer customerId, String mockType, Integer status, Integer isGlobalRank, String isIndividual) {
        String url = AppConstants.getJavaReadApiUrl()+"aits/getuseraitsinfo.ns";

        String cacheParam = "no-cache";
        if(!CacheConstants.ForceGetAitsInfoFunction){
            cacheParam = "max-age=" + CacheConstants.GetProductListNewFunction;
        }
        Call<SyncProductListData> call =  OTMainAPI.read.getAitsListByType(url, examId, customerId, mockType, status, isGlobalRank, isIndividual);
        Response<SyncProductListData> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * Live AITS data comes from the AITS CloudFront base plus "live/" and the mock id; for
     * example, id 42 gives base + "live/42".
     */
    public static Response getLiveAitsCloudFront(String mockId) {
        String url = AppConstants.getAitCloudFrontUrl() + "live/" + mockId;
        String cacheParam = "no-cache";
        if(!CacheConstants.ForceGetAitLiveInfoNewFunction){
            cacheParam = "max-age=" + CacheConstants.GetLiveAitInfoNewFunction;
        }
        Call<SyncProductListData> call =  OTMainAPI.read.getAitsInfo(cacheParam, url);
        Response<SyncProductListData> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * Appends the member id after "nprodc/" on the product CloudFront base; the reply parses as
     * SyncExamListData.
     */
    public static Response getHomeCategoriesCloudFront(String memberId) {
        String url =  AppConstants.getProductCloudFrontUrl() + "nprodc/" + memberId;
        String cacheParam = "no-cache";
        if(!CacheConstants.ForceGetCategoriesNewFunction){
            cacheParam = "max-age=" + CacheConstants.GetCategoriesNewFunction;
        }
        Call<SyncExamListData> call =  OTMainAPI.read.getCategoires(cacheParam, url);
        Response<SyncExamListData> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * Calls the two-argument getProductInfo on the read service with base + "nprodd/" + mock id,
     * unlike the Java read API overloads above.
     */
    public static Response getProductInfoCloudFront(String mockId) {
        String url = AppConstants.getProductCloudFrontUrl() + "nprodd/" + mockId;
        String cacheParam = "no-cache";
        if(!CacheConstants.ForceGetProductInfoNewFunction){
            cacheParam = "max-age=" + CacheConstants.GetProductInfoNewFunction;
        }
        Call<SyncProductInfo> call =  OTMainAPI.read.getProductInfo(cacheParam, url);
        Response<SyncProductInfo> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * The caller supplies the full URL; only the cache directive is chosen here, from
     * ForceGetProductListNewFunction and GetProductListNewFunction.
     */
    public static Response getPackageList(String url) {
        String cacheParam = "no-cache";
        if(!CacheConstants.ForceGetProductListNewFunction){
            cacheParam = "max-age=" + CacheConstants.GetProductListNewFunction;
        }
        Call<SyncProductListData> call =  OTMainAPI.read.getProductList(cacheParam, url);
        Response<SyncProductListData> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * Mirrors getLiveAitsCloudFront, but uses the "upcoming/" path and its own Force flag and
     * max-age value.
     */
    public static Response getUpcomingAitsCloudFront(String mockId) {
        String url = AppConstants.getAitCloudFrontUrl() + "upcoming/" + mockId;

        String cacheParam = "no-cache";
        if(!CacheConstants.ForceGetAitUpcomingInfoNewFunction){
            cacheParam = "max-age=" + CacheConstants.GetUpcomingAitInfoNewFunction;
        }
        Call<SyncProductListData> call =  OTMainAPI.read.getAitsInfo(cacheParam, url);
        Response<SyncProductListData> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * Search goes through the write service to GetSearchDataFunction on the Java read API, passing
     * the security key and every filter unchanged.
     */
    public static Response getSearchResult(Integer customerId, String securityKey, String queryString, Integer memberId, Integer productCategoryId, String productName, Integer productPartType, String fetchType) {
        String url = AppConstants.getJavaReadApiUrl()+SyncFunctions.GetSearchDataFunction;
        Call<SearchResponseData> call = OTMainAPI.write.getSearchResult(url, customerId, securityKey, queryString, memberId, productCategoryId, productName, productPartType, fetchType);
        Response<SearchResponseData> result = null;
        try {
            result = call.execute();
        }catch(Exception e){}
        return result;
    }

    /**
     * Requests a question bank zip link from the public API entry URL; md5 and the ids are passed
     * through as given.
     */
    public static Response getQuestionBankProductZipURL(Integer con, String id, String md5, Integer oid, Integer user_id, Integer user_platform) {
        String url = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call<SyncQuestionBankProductZipUrl> call = OTMainAPI.write.getQuestionBankProductZipURL(url, con, id, md5, oid, user_id, user_platform);
        retrofit2.Response<SyncQuestionBankProductZipUrl> result = null;
        try {
            result = call.execute();
        }catch(Exception e){}
        return result;

    }

    /**
     * Always sends "no-cache"; unlike the other reads, it consults no Force flag or max-age value.
     */
    public static Response fetchQueDetailByBaseQId(String questionId) {
        String url = AppConstants.fetchQueDetailByBaseQIdCDNUrl() + questionId;
        String cacheParam = "no-cache";
        Call<FetchQueDataByBaseQIdResponseData> call =  OTMainAPI.read.fetchQueDetailByBaseQId (cacheParam, url);
        retrofit2.Response<FetchQueDataByBaseQIdResponseData> result = null;
        try{
            result = call.execute();
        }catch (Exception e){

        }
        return result;
    }

    /**
     * Appends the file name to the digest CloudFront base; the directive follows
     * ForceGetCurrentAffairDigestURLFunction.
     */
    public static Response fetchCurrentAffairDigestURLs(String fileName) {
        String url = AppConstants.getCurrentAffairDigestLinkCloudFrontUrl() + fileName;
        String cacheParam = "no-cache";
        if (!CacheConstants.ForceGetCurrentAffairDigestURLFunction) {
            cacheParam = "max-age=" + CacheConstants.GetCurrentAffairDigestURLFunction;
        }
        Call<CAPdfResponseModelData> call =  OTMainAPI.read.fetchCurrentAffairDigestURL(cacheParam, url);
        retrofit2.Response<CAPdfResponseModelData> result = null;
        try{
            result = call.execute();
        }catch (Exception e){

        }
        return result;
    }

    /**
     * Fetches the playlist list from a fixed URL, with no arguments and no cache directive.
     */
    public static Response getPlaylistDataFromCloudFront()
    {

        String url=AppConstants.getPlaylistDataFromCloudFrontUrl();
        Call<OtYoutubePlaylistsData> call = OTMainAPI.read.getPlaylistDataFromCloudFront(url);
        Response<OtYoutubePlaylistsData> result = null;
        try{
            result = call.execute();
        }catch(Exception e){}
        return result;
    }

    /**
     * Appends the video id to the live-video base URL but reuses the read service's playlist-video
     * method, so the reply parses as OtYoutubePlaylistDataCf.
     */
    public static Response getLiveVideoDataFromCloudFront(String videoId) {
        String url=AppConstants.getLiveVideoDataFromCloudFrontUrl()+videoId;
        Call<OtYoutubePlaylistDataCf> call = OTMainAPI.read.getPlayListVideoDataFromCloudFront(url);
        Response<OtYoutubePlaylistDataCf> result = null;
        try{
            result = call.execute();
        }catch(Exception e){}
        return result;
    }

    /**
     * Uses the same read method and model as getLiveVideoDataFromCloudFront; only the base URL
     * differs.
     */
    public static Response getPlayListVideoDataFromCloudFront(String videoId)
    {
        String url=AppConstants.getPlayListVideoDataFromCloudFrontUrl()+videoId;
        Call<OtYoutubePlaylistDataCf> call = OTMainAPI.read.getPlayListVideoDataFromCloudFront(url);
        Response<OtYoutubePlaylistDataCf> result = null;
        try{
            result = call.execute();
        }catch(Exception e){}
        return result;
    }

    /**
     * The review URL comes from LanguageManager for the app context. Rating, title and text go to
     * the write service along with the security key.
     */
    public static Response saveReview(Integer productId, Integer customerId, String reviewText, Float rating, String reviewTitle, String securityKey) {
        String url = LanguageManager.getReviewUrl( IxsaNoApp.getCustomAppContext());
        Call<ResponseData> call = OTMainAPI.write.saveReview( url, productId,customerId, reviewText, rating, reviewTitle, securityKey);
        Response<ResponseData> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * Reads recent purchases from a fixed CloudFront URL into PurchaseHistoryResponse.
     */
    public static Response getRecentPurchaseDataFronCloudFront()
    {

        String url = AppConstants.getRecentPurchaseDataFronCloudFrontURL();

        Call<PurchaseHistoryResponse> call = OTMainAPI.read.getRecentPurchaseDataFronCloudFront(url);
        Response<PurchaseHistoryResponse> result = null;
        try{
            result = call.execute();
        }catch(Exception e){}
        return result;
    }

    /**
     * Sends a question correction report to the URL from HelpConstants; the reply is returned as a
     * generic JsonObject.
     */
    public static Response suggestCorrectionQB(String customerId, String examScheduleQuestionId, String questionText, String postId, String securityKey)
    {
        String url = HelpConstants.GetReportQuestionUrlQB(IxsaNoApp.getCustomAppContext());
        Call<JsonObject> call = OTMainAPI.write.suggestCorrectionQB(url, customerId, examScheduleQuestionId, questionText, postId, securityKey);
        Response<JsonObject> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * Appends the member id to the supercharge base URL; the reply parses as SuperchargeModel.
     */
    public static Response getSuperChargeHTML(String memberId) {
        String url = AppConstants.getSuperChargeHTMl() + memberId;
        Call<SuperchargeModel> call = OTMainAPI.read.getSuperChargeHTML(url);
        Response<SuperchargeModel> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * Only queryString and securityKey are forwarded, together with SyncApiConstants.ApiVersion
     * and the fixed source "android_app".
     */
    public static Response getNewSearchResult(Integer customerId, String securityKey, String queryString,Integer sourceId, String appLanguageId) {
        String url = AppConstants.getJavaReadApiUrl()+SyncFunctions.GetSearchNewDataFunction;
        Call<NewSearchResponse> call = OTMainAPI.write.getNewSearchResult(url, SyncApiConstants.ApiVersion, "android_app", queryString, securityKey);
        Response<NewSearchResponse> result = null;
        try {
            result = call.execute();
        }catch(Exception e){}
        return result;
    }

}
