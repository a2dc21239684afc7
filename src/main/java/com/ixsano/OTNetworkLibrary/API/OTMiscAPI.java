/*
 * Wraps single calls to the shared read and write services held by OTMainAPI. Each method builds a
 * full URL from AppConstants or another constant holder, picks a cache directive string where a
 * Force flag allows one, and runs the call synchronously. Every method returns the Retrofit
 * Response, or null when execute throws. Callers must therefore check for null and must not call
 * these methods on the main thread.
 */
package com.ixsano.OTNetworkLibrary.API;

import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.model.data.AdConfigModel;
import com.ixsano.model.data.onboarding.OnboardingDefaultList;
import com.ixsano.modules.practice.model.SyncPracticeTabMetaData;
import com.ixsano.sync.PromoCodeResponseData;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncFunctions;
import com.ixsano.sync.mocktests.PartnerInfo;
import com.ixsano.sync.promocode.SyncPromoCodeListData;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class OTMiscAPI {

    /**
     * Blocks until the server answers. Any exception, including a lack of network, is swallowed
     * and null is returned. A non-2xx reply still comes back as a Response, not as null.
     */
    public static Response dumpEventsApi(String events,String securityKey){
        String url =  AppConstants.getWriteJavaAnalyticsUrl() + SyncFunctions.CollectData;
        Call<JsonObject> call = OTMainAPI.write.dumpEventsApi(url,events, securityKey);
        Response<JsonObject> result = null;
        try{
            result = call.execute();

        }catch(Exception e){
        }
        return result;
    }

    public static Response syncOnboardingData(){

        String url = AppConstants.getOnBoardingUrl();
        Call<OnboardingDefaultList> call =  OTMainAPI.read.syncOnboardingJson(url);
        Response<OnboardingDefaultList> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * The request goes to LoginConstants.ForgetPasswordUrl. The directive is "no-cache" when
     * ForceForgotPassword is set; otherwise it is "max-age=" plus ForgotPassword, so a value of
     * 600 gives "max-age=600".
     */
    public static Response getSpellCheckData(Integer source, String userId, String queryString, Integer page) {
        String url = LoginConstants.ForgetPasswordUrl;
        String cacheParam = "no-cache";
        if(!CacheConstants.ForceForgotPassword){
            cacheParam = "max-age=" + CacheConstants.ForgotPassword;
        }
        Call<ResponseData> call =  OTMainAPI.read.getSpellCheckData(cacheParam, url, source, userId, queryString, page);
        Response<ResponseData> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }


    /**
     * Sends the device, language, network and app details to the write API's list-ads endpoint;
     * any exception yields null.
     */
    public static Response getAdConfig(int productId, String platformId, final int widthPixels, String density, String languageId, String networkType, long apiVersionNumber, String packageName) {
        String adconfigUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.GetListAds;
        Call<AdConfigModel> call = OTMainAPI.write.getAdConfig(adconfigUrl,productId,platformId,widthPixels,density,languageId,networkType,apiVersionNumber,packageName);
        Response<AdConfigModel> response = null;
        try {
            response  = call.execute();
        } catch (final Exception e1 ) {}
        return response;
    }


    /**
     * The boolean not_used_test is sent as 1 when true and 0 when false. The other arguments are
     * passed straight through alongside fixed values.
     */
    public static Response checkPromoCodeValidation(String promoCodeEntered, Integer userId, Integer examId, Integer productId, String userName, Integer couponId, boolean not_used_test) {

        String url = AppConstants.getWritePHPApiUrl()+SyncFunctions.CheckPromoCode;

        if (!CacheConstants.ForceCheckPromoCodeValidation) {
            Integer maxAge = CacheConstants.CheckPromoCodeValidation;
        }
        Call<PromoCodeResponseData> call = OTMainAPI.write.checkPromoCodeValidation(url,null,examId,"16.5.6",791,userId,promoCodeEntered,productId,userName,couponId,not_used_test?1:0);
        Response<PromoCodeResponseData> result = null;
        try {
            result = call.execute();
        }catch (Exception e){

        }
        return result;

    }

    /**
     * The tab id is appended directly to the metadata URL, so an empty id requests the base URL
     * itself.
     */
    public static Response getMetaDataForPracticeTab(String tabId) {
        String url = AppConstants.getPracticeTabMetaDataUrl() + tabId;
        String cacheParam = "no-cache";
        if(!CacheConstants.ForceSyncPracticeTabMetaData){
            cacheParam = "max-age=" + CacheConstants.GetPracticeTabMetaData;
        }
        Call<SyncPracticeTabMetaData> call =  OTMainAPI.read.getMetaDataJsonForPracticeTab(cacheParam, url);
        Response<SyncPracticeTabMetaData> result = null;
        try{
            result = call.execute();

        }catch(Exception e){}
        return result;
    }

    /**
     * The URL comes from SyncApiConstants using the app context from IxsaNoApp. The partner and
     * campaign values are passed through unchanged.
     */
    public static Response getPartnerUserData(Integer partner_id, String utm_source, String utm_campaign, Integer ofr, Integer app) {
        String url = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call<PartnerInfo> call = OTMainAPI.write.getPartnerUserData(url, partner_id, utm_source, utm_campaign, ofr, app);
        Response<PartnerInfo> result = null;
        try {
            result = call.execute();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Reads from getpromocode.ns on the Java read API, using the same no-cache or max-age choice
     * as the other cached reads.
     */
    public static Response getPromoCodeListData(String id, Integer productId, String include_customer, String exclude_customer)
    {
        String url = AppConstants.getJavaReadApiUrl() + "getpromocode.ns";
        String cacheParam = "no-cache";
        if (!CacheConstants.ForceGetPromoCodeListData) {
            cacheParam = "max-age=" + CacheConstants.GetPromoCodeListData;
        }
        Call<SyncPromoCodeListData> call = OTMainAPI.read.getPromoCodeListData(cacheParam, url, id, productId, include_customer, exclude_customer);
        Response<SyncPromoCodeListData> result = null;
        try {
            result = call.execute();
        } catch (Exception e) {

        }
        return result;
    }
}
