/*
 * Rewrites the Cache-Control header on responses to GET requests so that chosen endpoints get a
 * per-endpoint max-age. The single intercept method forwards the request down the OkHttp chain,
 * rebuilds the request URL as scheme, host, optional port and path (leaving out the query), and
 * compares that string with an ordered list of endpoint URLs built from AppConstants,
 * SyncConstants, LoginConstants and SyncFunctions. On the first match it reads the matching
 * Integer field of CacheConstants. When that field is set, the response is rebuilt with "max-age="
 * plus that number; otherwise it is returned unchanged. Responses to unmatched URLs and to non-GET
 * requests pass through untouched.
 */
package com.ixsano.OTNetworkLibrary.Interceptors;

import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.SyncConstants;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.common.SyncFunctions;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Purpose: Used for caches response
 */
public class CacheResponseInterceptor implements Interceptor {

    /**
     * Every path through this method calls chain.proceed exactly once. It returns either the
     * network response or a copy in which only the Cache-Control header has changed; body, status
     * and other headers carry over through newBuilder. The CacheConstants fields are read on each
     * call, so setting or clearing one affects the next matching response without rebuilding the
     * interceptor. Endpoint URLs are also recomputed on each call, because their getters run
     * inside each comparison until one matches.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Only GET responses are rewritten. POST and other methods are forwarded and returned as
        // they come back, so an endpoint reached by POST never receives a forced max-age even if
        // its URL is listed below.
        if (!request.method().equals("GET")) {
            return chain.proceed(request);
        }

        // The request is forwarded before any URL matching, so the matching below only changes the
        // returned response, never what is sent to the server.
        Response originalResponse = chain.proceed(request);

        HttpUrl initialUrl = request.url();
        // HttpUrl returns decoded path segments, so percent-escaped characters enter the rebuilt
        // key in decoded form and are compared that way.
        List<String> pathSegments = initialUrl.pathSegments();
        String pathSegmentsUrl = "";

        // The key is built from scheme and host only, and the query string is never added. Two
        // GETs that differ only in their query parameters therefore reach the same branch and get
        // the same max-age.
        pathSegmentsUrl = initialUrl.scheme()+"://"+initialUrl.host();

        int port = initialUrl.port();
        if(port != 80){

            pathSegmentsUrl += ":"+initialUrl.port();
        }

        // Each segment is appended with a leading slash, in order. A path of /aits/syncDetails.ns
        // yields segments [aits, syncDetails.ns], and the key ends in /aits/syncDetails.ns. A
        // trailing slash adds an empty last segment, so /a/ yields a key ending in /a/, which does
        // not equal a target ending in /a.
        for(String pathSegment:pathSegments){

            pathSegmentsUrl += "/"+pathSegment;
        }


        if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"getexam.ns")){

            // A null CacheConstants field means no lifetime is configured for this endpoint, and
            // the server's own caching headers are kept as they are.
            if(CacheConstants.NewGetExamListFunction!=null){

                Integer maxTime;
                // The Integer is concatenated as written. A value of 300 produces max-age=300,
                // which under HTTP caching rules is 300 seconds; zero or negative values are
                // passed through unchanged.
                maxTime = CacheConstants.NewGetExamListFunction;

                // header() replaces every existing Cache-Control value rather than adding one, so
                // directives the server sent, such as no-store or private, are dropped from this
                // response.
                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        // This chain begins with a plain if rather than else-if. That changes nothing, because the
        // branch above returns whenever it matches.
        if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"getsubexam.ns")){

            if(CacheConstants.NewGetSubExamListFunction!=null){

                Integer maxTime;
                maxTime = CacheConstants.NewGetSubExamListFunction;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"checkPromoCodeValidation.ns")){

            // Every remaining branch repeats the first one's pattern: test its CacheConstants
            // field for null, then either rebuild the response with max-age or return it
            // unchanged.
            if(CacheConstants.CheckPromoCodeValidation!=null){

                Integer maxTime;
                maxTime = CacheConstants.CheckPromoCodeValidation;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getWriteJavaApiUrl()+"otp/verificationcode.ns")){

            // This target uses the write API base from getWriteJavaApiUrl instead of the read
            // base, so it only matches requests sent to that host and prefix.
            if(CacheConstants.otpVerificationDataValidation!=null){
                Integer maxTime;
                maxTime = CacheConstants.otpVerificationDataValidation;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"aits/getproductinfo.ns")){

            if(CacheConstants.GetAitsInfoFunction!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetAitsInfoFunction;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+ SyncFunctions.GetArticleQuestion)){

            // Here the relative path comes from a SyncFunctions constant rather than a literal.
            // The comparison only succeeds when that constant is a path relative to the read API
            // base.
            if(CacheConstants.GetArticleQuestion!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetArticleQuestion;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"otp/sendotp.ns")){

            if(CacheConstants.SendOTPEmailAndMobile!=null){
                Integer maxTime;
                maxTime = CacheConstants.SendOTPEmailAndMobile;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"resetpassword.ns")){

            if(CacheConstants.ResetPassword!=null){
                Integer maxTime;
                maxTime = CacheConstants.ResetPassword;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+SyncFunctions.UserRecommendedTiles)){

            if(CacheConstants.UserRecommendedTiles!=null){
                Integer maxTime;
                maxTime = CacheConstants.UserRecommendedTiles;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"otp/verifystoreemail.ns")){

            if(CacheConstants.VerifyStoreEmail!=null){
                Integer maxTime;
                maxTime = CacheConstants.VerifyStoreEmail;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"otp/updateverifiedmobileoremail.ns")){

            if(CacheConstants.UpdateVerifiedMobileOrEmail!=null){
                Integer maxTime;
                maxTime = CacheConstants.UpdateVerifiedMobileOrEmail;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"aits/syncDetails.ns")){

            if(CacheConstants.GetTestSeriesRegistartion!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetTestSeriesRegistartion;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"getLiveTestResult.ns")){

            if(CacheConstants.GetLiveTestResult!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetLiveTestResult;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"getpromocode.ns")){

            if(CacheConstants.GetPromoCodeListData!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetPromoCodeListData;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"getarticlebyexamchoice.ns")){

            if(CacheConstants.GetArticleByExamChoice!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetArticleByExamChoice;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"distributor/validationrequest.ns")){

            if(CacheConstants.Validationrequest!=null){
                Integer maxTime;
                maxTime = CacheConstants.Validationrequest;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"distributor/fundtransferrequest.ns")){

            if(CacheConstants.FundTransferRequest!=null){
                Integer maxTime;
                maxTime = CacheConstants.FundTransferRequest;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+SyncFunctions.GetInfo)){

            if(CacheConstants.GetInfo!=null){

                Integer maxTime;
                maxTime = CacheConstants.GetInfo;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                // Reassigning originalResponse before returning gives the same result as returning
                // newResponse directly, as the other branches do.
                originalResponse = newResponse;

                return originalResponse;
            }
            return originalResponse;
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+SyncFunctions.GetQuestions)){

            if(CacheConstants.GetQuestions!=null){

                Integer maxTime;
                maxTime = CacheConstants.GetQuestions;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                originalResponse = newResponse;

                return originalResponse;
            }
            return originalResponse;
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+SyncFunctions.GetUserDcResult)){

            if(CacheConstants.GetUserDcResult!=null){

                Integer maxTime;
                maxTime = CacheConstants.GetUserDcResult;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                originalResponse = newResponse;

                return originalResponse;
            }
            return originalResponse;
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+SyncFunctions.UserDataForFavourite)){

            if(CacheConstants.UserDataForFavourite!=null){

                Integer maxTime;
                maxTime = CacheConstants.UserDataForFavourite;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                originalResponse = newResponse;

                return originalResponse;
            }
            return originalResponse;
        }


        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"sync/getproductinfo.ns")) {
            if (CacheConstants.GetProductInfoFunction != null) {
                Integer maxTime;
                maxTime = CacheConstants.GetProductInfoFunction;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(AppConstants.getJavaReadApiUrl()+"getnewproduct.ns")) {
            if (CacheConstants.GetProductListNewFunction != null) {
                Integer maxTime;
                maxTime = CacheConstants.GetProductListNewFunction;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getWriteJavaApiUrl()+"aits/registration.ns")) {
            // Registration and result-upload targets are listed like the rest, but because non-GET
            // requests return early, a max-age is only set on them when they are fetched with GET.
            if (CacheConstants.TestRegistrationApiUrl != null) {
                Integer maxTime;
                maxTime = CacheConstants.TestRegistrationApiUrl;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(AppConstants.getWriteJavaApiUrl()+"notifications/getfavorites.ns")) {
            if (CacheConstants.GETFAVOURITEARTICLES != null) {
                Integer maxTime;
                maxTime = CacheConstants.GETFAVOURITEARTICLES;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getWriteJavaApiUrl()+"aits/testresultupload.ns")) {
            if (CacheConstants.LiveTestResultUrl != null) {
                Integer maxTime;
                maxTime = CacheConstants.LiveTestResultUrl;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getWriteJavaApiUrl()+"aits/updateAITSUserDetails.ns")) {
            if (CacheConstants.LiveTestSeriesEditUrl != null) {
                Integer maxTime;
                maxTime = CacheConstants.LiveTestSeriesEditUrl;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(SyncConstants.GetImportMockTestTypeUrl(IxsaNoApp.getCustomAppContext()))) {
            // This target comes from a SyncConstants helper that takes the application context
            // from IxsaNoApp, so the URL compared here can depend on app state at the moment of
            // the request.
            if (CacheConstants.ImportMockTestType != null) {
                Integer maxTime;
                maxTime = CacheConstants.ImportMockTestType;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(AppConstants.getDownloadCdnUrl()+"config/appconfig.json")) {

            // This branch matches a file under the download CDN base rather than an API endpoint,
            // which gives the fetched app configuration JSON its own lifetime.
            if(CacheConstants.FetchLatestJSON!=null){
                Integer maxTime;
                maxTime = CacheConstants.FetchLatestJSON;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(LoginConstants.ForgetPasswordUrl)) {
            // LoginConstants URLs are compared as complete values with no base prefix, so they
            // match only when they already hold scheme, host and path in the same form as the
            // rebuilt key.
            if (CacheConstants.ForgotPassword != null) {
                Integer maxTime;
                maxTime = CacheConstants.ForgotPassword;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(SyncConstants.GetImportFavQUrl(IxsaNoApp.getCustomAppContext())))  {
            if (CacheConstants.ImportFavoriteQuestion != null) {
                Integer maxTime;
                maxTime = CacheConstants.ImportFavoriteQuestion;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }
        else if(pathSegmentsUrl.equals(SyncConstants.GetDownloadFavQUrl(IxsaNoApp.getCustomAppContext()))) {
            if (CacheConstants.DownloadFavoriteQuestion != null) {
                Integer maxTime;
                maxTime = CacheConstants.DownloadFavoriteQuestion;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) == EnglishLangConstants.LANG_ID ? LoginConstants.CommonUrlForGetRankEnglish : LoginConstants.CommonUrlForGetRankHindi)) {
            // The rank URL depends on the current language medium. When LanguageManager reports
            // the English language id, the English rank URL is compared; otherwise the Hindi one
            // is. Only the URL for the active language picks up the GetRank lifetime.
            if (CacheConstants.GetRank != null) {
                Integer maxTime;
                maxTime = CacheConstants.GetRank;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }
        }

        else if(pathSegmentsUrl.equals(LoginConstants.CommonUrlForProfile)){

            if(CacheConstants.GetProfile!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetProfile;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }

        }

        else if(pathSegmentsUrl.equals(LoginConstants.LoginUserUrl)){

            if(CacheConstants.GetLoginUser!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetLoginUser;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }

        }

        else if(pathSegmentsUrl.equals(LoginConstants.RegisterUserUrl)){

            if(CacheConstants.GetRegisterUser!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetRegisterUser;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }

        }

        else if(pathSegmentsUrl.equals(LoginConstants.RegisterUserUrlGooglePlus)){

            if(CacheConstants.GetRegisterUserGPlus!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetRegisterUserGPlus;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }

        }

        else if(pathSegmentsUrl.equals(LoginConstants.RegisterUserUrlFB)){

            if(CacheConstants.GetRegisterUserGPlus!=null){
                Integer maxTime;
                maxTime = CacheConstants.GetRegisterUserGPlus;

                Response newResponse = originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=" + maxTime)
                        .build();

                return newResponse;
            } else {
                return originalResponse;
            }

        }

        // A GET whose rebuilt URL matches none of the targets is returned exactly as the server
        // sent it.
        return originalResponse;
    }
}
