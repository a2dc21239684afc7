/*
 * Wraps each server endpoint the app calls for profiles, sign-in and registration, OTPs, orders,
 * referrals, practice and mock-test data in one static method that runs a single blocking Retrofit
 * request. Every method follows the same path. It builds the URL from a base in AppConstants,
 * LoginConstants, SyncConstants, SyncApiConstants or HelpConstants, sometimes derives a cache
 * directive from CacheConstants, and creates a Call on the shared OTMainAPI.read or
 * OTMainAPI.write service. It then executes that call on the caller's thread. The class keeps no
 * state of its own. Any exception from execute is caught and dropped, so each method returns
 * either the Retrofit Response, which can still carry an HTTP error status, or null.
 */
package com.ixsano.OTNetworkLibrary.API;

import com.google.gson.Gson;
import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.OTNetworkLibrary.Interfaces.PurchaseScreenOfferCouponResponse;
import com.ixsano.OTNetworkLibrary.Interfaces.UserFeedBackResponse;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.MockTestProfile;
import com.ixsano.benchmarking.ProductFeedback;
import com.ixsano.benchmarking.Threads.MockTestAttemptCountresponse;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.SyncConstants;
import com.ixsano.help.HelpConstants;
import com.ixsano.help.MockTestQueCorrectionData;
import com.ixsano.model.data.CommonResponse;
import com.ixsano.model.data.profile.CoachingData;
import com.ixsano.model.data.profile.CustomerInfo;
import com.ixsano.model.data.profile.EducationData;
import com.ixsano.model.data.profile.EmploymentData;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.MappingData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.modules.aitsRevamp.model.AItsTotalAttemptModel;
import com.ixsano.modules.aitsRevamp.model.AitsAttemptedMinimumInfo;
import com.ixsano.modules.aitsRevamp.model.AitsStateModel;
import com.ixsano.modules.bottomNavBar.Tabs;
import com.ixsano.modules.mocktestplayer.data.BilingualCheckResponseModel;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.modules.mocktestplayer.data.ReportData;
import com.ixsano.modules.payment.Payments;
import com.ixsano.modules.performance.data.PerformanceProgressData;
import com.ixsano.modules.practiceV2.m.model.PracticeImportResponseData;
import com.ixsano.modules.referral.ContactListResponse;
import com.ixsano.modules.referral.ReferralResponse;
import com.ixsano.modules.referral.ReferralValidationResponse;
import com.ixsano.premium.CounselingBookingStatusModel;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PrepaidResponse;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.CustomerRewardPointsRefreshData;
import com.ixsano.sync.InviteOfferRefreshData;
import com.ixsano.sync.OTPForgotPwdResponseData;
import com.ixsano.sync.OTPResponseData;
import com.ixsano.sync.OcCustomer;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncFunctions;
import com.ixsano.sync.mocktests.SyncOrderHistory;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.sync.question.ImportQuestionData;
import com.ixsano.sync.question.SavedQuestionsData;
import com.ixsano.sync.question.SyncQBReadResponseData;

import com.google.gson.JsonObject;

import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Response;

public class OTUserAPI {

    /**
     * Serialises coachingData to JSON with a new Gson and sends that string through the shared
     * addEditProfile request to the AddEditCoaching path on the write base URL. The five add/edit
     * methods below differ only in the path suffix and the object they serialise. Gson turns a
     * null argument into the text "null". Serialisation runs outside the try block, so its
     * exceptions reach the caller. Only a failure inside execute yields a null return.
     */
    public static Response addEditCoachingData(Integer customerId, String token, CoachingData coachingData, String clientSourceNetwork) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.AddEditCoaching;
        Gson gson = new Gson();
        String input = gson.toJson(coachingData);

        Call<UserData> call = OTMainAPI.write.addEditProfile(callUrl,token, customerId, input, clientSourceNetwork);
        Response<UserData> executedResponse = null;

        try {
            // Runs the request synchronously, so the calling thread waits for the server. A
            // non-2xx answer still returns a Response, and callers must check isSuccessful() as
            // well as null.
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Uses the same flow as addEditCoachingData with the AddEditEducation suffix. The typed
     * Response<UserData> is handed back as a raw Response, so callers cast body() to UserData
     * themselves.
     */
    public static Response addEditEducationData(Integer customerId, String token, EducationData educationData, String clientSourceNetwork) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.AddEditEducation;
        Gson gson = new Gson();
        String input = gson.toJson(educationData);

        Call<UserData> call = OTMainAPI.write.addEditProfile(callUrl,token, customerId, input, clientSourceNetwork);
        Response<UserData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }



    /**
     * Uses the same addEditProfile request with the AddEditEmployment suffix and the
     * EmploymentData JSON as its input argument. The server answers with UserData, like the other
     * profile writes.
     */
    public static Response addEditEmploymentData(Integer customerId, String token, EmploymentData employmentData, String clientSourceNetwork) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.AddEditEmployment;
        Gson gson = new Gson();
        String input = gson.toJson(employmentData);

        Call<UserData> call = OTMainAPI.write.addEditProfile(callUrl,token, customerId, input, clientSourceNetwork);
        Response<UserData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }


    /**
     * Uses the same addEditProfile request with the AddEditExamInstance suffix. Only the
     * serialised ExamInstanceData changes from the sibling methods.
     */
    public static Response addEditExamInstanceData(Integer customerId, String token, ExamInstanceData examInstanceData, String clientSourceNetwork) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.AddEditExamInstance;
        Gson gson = new Gson();
        String input = gson.toJson(examInstanceData);

        Call<UserData> call = OTMainAPI.write.addEditProfile(callUrl,token, customerId, input, clientSourceNetwork);
        Response<UserData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }


    /**
     * Sends the CustomerInfo JSON to the AddEditProfile suffix through the same write request as
     * the other section editors. A null result means execute threw, not that the server refused.
     */
    public static Response addEditProfileData(Integer customerId, String token, CustomerInfo customerInfo, String clientSourceNetwork) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.AddEditProfile;
        Gson gson = new Gson();
        String input = gson.toJson(customerInfo);

        Call<UserData> call = OTMainAPI.write.addEditProfile(callUrl,token, customerId, input, clientSourceNetwork);
        Response<UserData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Takes its URL from SyncApiConstants.GetPrivateApiEntryUrl with the application context, and
     * appends no path suffix. The promo code and order id travel only as call arguments. The body
     * type is CustomerRewardPointsRefreshData, the same type customerRewardPoints returns.
     */
    public static Response applyPromoCode(Integer customerId, String token, String codeToApply, Integer orderId, String clientSourceNetwork) {

        String callUrl = SyncApiConstants.GetPrivateApiEntryUrl(IxsaNoApp.getCustomAppContext());

        Call<CustomerRewardPointsRefreshData> call = OTMainAPI.write.applyPromoCode(callUrl,customerId, token, codeToApply, orderId, clientSourceNetwork);
        Response<CustomerRewardPointsRefreshData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }

        return executedResponse;
    }
    /**
     * Posts to resetpassword.ns on the read base. The old and new passwords are passed as plain
     * call arguments, and the read service receives them together with a cache directive.
     */
    public static Response callChangePassword(String auth_token,Integer customer_id,String old_password,String new_password) {

        String callUrl = AppConstants.getJavaReadApiUrl() + "resetpassword.ns";
        String cache_time;
        // The Force flag wins over the configured lifetime. When it is true the directive is
        // "no-cache". Otherwise it is "max-age=" plus CacheConstants.ResetPassword, so a value of
        // 60 would give "max-age=60".
        if(CacheConstants.ForceResetPassword){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.ResetPassword;
        }
        Call<JsonObject> call = OTMainAPI.read.callChangePassword(cache_time,callUrl,auth_token,customer_id,old_password,new_password);
        Response<JsonObject> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {
        }
        return executedResponse;
    }

    /**
     * Sends to the fixed LoginConstants.CommonUrlForProfile. whichUrl is forwarded as an argument
     * rather than appended to the URL. The method reads the same ForceGetProfile and GetProfile
     * constants as uploadStudentProfileData, so changing them changes the directive for both
     * calls.
     */
    public static Response callChangeProfile(String whichUrl,String langPref,String nameOfUser,String phoneNumbers,String emailId,String mobVerified
            ,String emailVerified,String mobTok,String address,String city,String state,String country,String pincode) {

        String callUrl = LoginConstants.CommonUrlForProfile;
        String cache_time;
        if(CacheConstants.ForceGetProfile){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.GetProfile;
        }
        // The thirteen profile strings follow the cache directive and URL in the interface's
        // order. mobVerified and emailVerified are strings here, not booleans.
        Call<ResponseData> call = OTMainAPI.read.callChangeProfile(cache_time,callUrl,whichUrl,langPref,nameOfUser,phoneNumbers,emailId,mobVerified,emailVerified,mobTok,address,city,state,country,pincode);
        Response<ResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }


    /**
     * Sends order status details to LoginConstants.UrlForConfirmOrder without any cache directive.
     * All thirteen arguments are forwarded as given, and none are validated or encoded here, so
     * callers own their formats.
     */
    public static Response changeOrderStatusOnServer(Integer customerID, String orderUid, Integer orderID, String transactionID, int orderStatus, String transactionDetails, Integer atomTxnID, Integer refundErrorStatus, Integer refundInitVal, String reportDetails, String couponCodeApplied, boolean couponValueType, int priceLeftUptoDiscount
            )
    {
        String callUrl = LoginConstants.UrlForConfirmOrder;

        Call<ResponseData> call = OTMainAPI.write.changeOrderStatusOnServer(callUrl,customerID, orderUid, orderID, transactionID, orderStatus, transactionDetails, atomTxnID, couponCodeApplied, refundErrorStatus, refundInitVal, reportDetails, couponValueType, priceLeftUptoDiscount);
        Response<ResponseData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Takes the cart form of the confirm call. It posts to UrlForCartConfirmOrder and, compared
     * with changeOrderStatusOnServer, has no transactionDetails and no priceLeftUptoDiscount.
     */
    public static Response changeOrderStatusOnServerForCart(Integer customerID, String orderUid, Integer orderID, String transactionID, int orderStatus, Integer atomTxnID, Integer refundErrorStatus, Integer refundInitVal, String reportDetails, String couponCodeApplied, boolean couponValueType) {

        String callUrl = LoginConstants.UrlForCartConfirmOrder;

        Call<ResponseData> call = OTMainAPI.write.changeOrderStatusOnServerForCart(callUrl,customerID, orderUid, orderID, transactionID, orderStatus, atomTxnID, refundErrorStatus, refundInitVal, reportDetails, couponCodeApplied, couponValueType);
        Response<ResponseData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Builds the URL on the write base, then sends it through the read service with a cache
     * directive. CHECK_COUNSELING_BOOKING_STATUS being true forces "no-cache". Otherwise
     * CHECK_COUNSELING_BOOKING supplies the max-age seconds.
     */
    public static Response checkCounselingBookingStatus(Integer customer_id,String auth_token, String clientSourceNetwork) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.GetCounselingInfo;
        String cache_time;
        if(CacheConstants.CHECK_COUNSELING_BOOKING_STATUS){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.CHECK_COUNSELING_BOOKING;
        }
        Call<CounselingBookingStatusModel> call = OTMainAPI.read.checkCounselingBookingStatus(cache_time,callUrl,auth_token, customer_id, clientSourceNetwork);
        Response<CounselingBookingStatusModel> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Reads the same CHECK_BILINGUAL_STATUS_MOCKTEST flag and CHECK_BILINGUAL_STATUS_MOCK_TEST
     * lifetime as isMockTestBilingual, so retuning one call's caching retunes the other.
     * productInfoId and productType are primitives, so they can never be null.
     */
    public static Response checkProductAttempts(Integer customerId,String token, int productInfoId,int productType,String clientSourceNetwork) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.CheckProductAttemptStatus;
        String cache_time;
        if(CacheConstants.CHECK_BILINGUAL_STATUS_MOCKTEST){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+ CacheConstants.CHECK_BILINGUAL_STATUS_MOCK_TEST;
        }
        Call<MockTestAttemptsResponse> call = OTMainAPI.read.checkProductAttempts(cache_time,callUrl,token,customerId,productInfoId,productType,clientSourceNetwork);
        Response<MockTestAttemptsResponse> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Unlike most methods here, customerId arrives as a String. The method adds three fixed values
     * of its own: the number 1, the client tag "android_app" and SyncApiConstants.ApiVersion.
     */
    public static Response checkReferral(String referralCode,String customerId,String auth_token,String userName,String userType)
    {
        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.CheckReferral;

        // The fixed arguments are interleaved with the caller's, so any edit must keep the
        // positions the write interface declares.
        Call<JsonObject> call = OTMainAPI.write.checkReferral(callUrl, referralCode, 1, customerId, auth_token, userName,
                "android_app", SyncApiConstants.ApiVersion, userType);

        Response<JsonObject> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Creates an order at LoginConstants.UrlForCreateOrder. orderBizjson must already be a
     * serialised string, because no conversion happens here. Any Integer id may be null and is
     * passed on unchanged.
     */
    public static Response createOrderOnServer(Integer customer_id, String orderUid, Integer orderId, String clientSourceNetwork, int billingCountryId, Integer isMobileSg, String orderBizjson, Integer billingAddressId, Integer shippingAddressId, Integer couponCodeId, Integer giftCardId, int isGift, String couponCode, int priceLeftUptoDiscount) {
        String callUrl = LoginConstants.UrlForCreateOrder;

        Call<ResponseData> call = OTMainAPI.write.createOrderOnServer(callUrl,customer_id, orderUid, orderId, clientSourceNetwork, billingCountryId, isMobileSg, orderBizjson, billingAddressId, shippingAddressId, giftCardId, couponCodeId, isGift, couponCode, priceLeftUptoDiscount);
        Response<ResponseData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Takes the cart form of order creation at UrlForCartCreateOrder. It carries no billing or
     * shipping address ids, no gift flag and no coupon code text; only couponCodeId and giftCardId
     * remain.
     */
    public static Response createOrderOnServerForCart(Integer customer_id, String orderUid, Integer orderId, String clientSourceNetwork, int billingCountryId, Integer isMobileSg, String orderBizjson, Integer couponCodeId, Integer giftCardId, int priceLeftUptoDiscount) {

        String callUrl = LoginConstants.UrlForCartCreateOrder;

        Call<ResponseData> call = OTMainAPI.write.createOrderOnServerForCart(callUrl,customer_id, orderUid, orderId, clientSourceNetwork, billingCountryId, isMobileSg, orderBizjson, giftCardId, couponCodeId, priceLeftUptoDiscount);
        Response<ResponseData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }

        return executedResponse;
    }

    /**
     * Resolves the public entry URL from the application context and appends no suffix.
     * refreshInviteOffers uses the same entry point. orderId may be null and is forwarded as is.
     */
    public static Response customerRewardPoints(Integer customerId,String auth_token, String clientSourceNetwork, Integer orderId) {

        String callUrl = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call<CustomerRewardPointsRefreshData> call = OTMainAPI.write.customerRewardPoints(callUrl,customerId,auth_token,clientSourceNetwork,orderId);
        Response<CustomerRewardPointsRefreshData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Sends through the write service to the DeleteUserProfile path built on the read base URL.
     * dataToDelete and idOfGroupData together select the record, and the server answers with
     * UserData like the add/edit calls.
     */
    public static Response deleteUserProfileData(Integer customerId, String token, Integer dataToDelete, Integer idOfGroupData, String clientSourceNetwork) {

        String callUrl = AppConstants.getJavaReadApiUrl() + SyncFunctions.DeleteUserProfile;

        Call<UserData> call = OTMainAPI.write.deleteProfileData(callUrl,token, customerId, dataToDelete, idOfGroupData, clientSourceNetwork);
        Response<UserData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * The URL comes from SyncConstants.GetDownloadFavQUrl with the app context. The directive is
     * "no-cache" when ForceDownloadFavoriteQuestion is set, and otherwise "max-age=" plus
     * DownloadFavoriteQuestion.
     */
    public static Response downloadFavoriteQuestions(Integer customerId,String token, String clientSourceNetwork) {

        String callUrl = SyncConstants.GetDownloadFavQUrl(IxsaNoApp.getCustomAppContext());
        String cache_time;
        if(CacheConstants.ForceDownloadFavoriteQuestion){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+ CacheConstants.DownloadFavoriteQuestion;
        }
        Call<SavedQuestionsData> call = OTMainAPI.read.downloadFavoriteQuestions(cache_time,callUrl,customerId,token, clientSourceNetwork);
        Response<SavedQuestionsData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * This is the only method that builds on AppConstants.getWriteJavaApiUrlNew. activityData is
     * sent as a ready-made string, and the JsonObject body is left for the caller to read.
     */
    public static Response dumpActivityUserData(String auth_token,Integer customer_id,String activityData,String device_source)
    {
        String callUrl = AppConstants.getWriteJavaApiUrlNew() + SyncFunctions.ActivityUserData;
        Call<JsonObject> call = OTMainAPI.write.dumpActivityUserData(callUrl,auth_token,customer_id,activityData,device_source);
        Response<JsonObject> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;

    }


    /**
     * Posts pre-serialised progress data for one productId through the write service, using the
     * SavePerformanceProgressData path on the read base. The answer is parsed as
     * PerformanceProgressData.
     */
    public static Response dumpUserPerformanceProgressData(Integer customerID, String auth_token, Integer productId, String data, String clientSourceNetwork) {

        String callUrl = AppConstants.getJavaReadApiUrl() + SyncFunctions.SavePerformanceProgressData;
        Call<PerformanceProgressData> call = OTMainAPI.write.dumpUserPerformanceProgressData(callUrl,customerID, auth_token, productId, data, clientSourceNetwork);
        Response<PerformanceProgressData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * The request goes to UserDataForFavourite on the write base. dumpUrl is only forwarded as an
     * argument. importFavouriteQuestions reads the same suffix from the read base with its own
     * cache directive.
     */
    public static Response exportFavouriteQuestions(String dumpUrl, Integer customerId, Integer catID, String Ids, String AddDelete, Integer subID, Integer topicID,
                                                                            String purchase_plan) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.UserDataForFavourite;
        Call<SyncQBReadResponseData> call = OTMainAPI.write.exportFavouriteQuestionData(callUrl,dumpUrl, customerId, catID, Ids, AddDelete, subID, topicID,
                purchase_plan);
        Response<SyncQBReadResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {
        }
        return executedResponse;
    }
    /**
     * Sends the caller's subscription string to the URL from SyncConstants.GetExportFavQUrl. The
     * call uses the write service and no cache directive.
     */
    public static Response exportQuestionData(Integer customerId,String userSubscriptionData,String clientSourceNetwork) {

        String callUrl = SyncConstants.GetExportFavQUrl(IxsaNoApp.getCustomAppContext());
        Call<ResponseData> call = OTMainAPI.write.exportQuestionData(callUrl,customerId, userSubscriptionData, clientSourceNetwork);
        Response<ResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Always passes "no-cache", so bookmark ids are fetched fresh on every call whatever
     * CacheConstants holds.
     */
    public static Response fetchFavQueBaseIds(String token, Integer customerId, String clientSourceNetwork) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + "practice/getbookmarks.ns";
        Call<PracticeImportResponseData> call = OTMainAPI.read.fetchFavQueBaseIds("no-cache", callUrl, token, customerId, clientSourceNetwork);
        Response<PracticeImportResponseData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {
        }
        return executedResponse;
    }

    /**
     * Reads the practice marker from user/practice/getmarker.ns. savePracticeMarker writes to the
     * sibling savemarker path on the same base. startTime and isNormalDownload are forwarded as
     * ints.
     */
    public static Response fetchPracticeMarker(String auth_token, Integer customer_id, String clientSource, int startTime, int isNormalDownload) {
        String callUrl = AppConstants.getWriteJavaApiUrl() + "user/practice/getmarker.ns";

        Call<CommonResponse> call = OTMainAPI.write.fetchPracticeMarker(callUrl, auth_token, customer_id, clientSource, startTime, isNormalDownload);
        Response<CommonResponse> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }

        return response;
    }


    /**
     * Posts to the fixed LoginConstants.URLToGenerateCode with the source, phone number and
     * customer id. No token is sent, and the body is parsed as ReferralResponse.
     */
    public static Response generateCode(int source, String phoneNo, Integer customer_id) {

        String callUrl = LoginConstants.URLToGenerateCode;

        Call<ReferralResponse> call = OTMainAPI.write.generateCode(callUrl,source, phoneNo, customer_id);
        Response<ReferralResponse> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Goes through the read service but, unlike most read calls here, passes no cache directive.
     * source is a primitive int, while customerId may be null.
     */
    public static Response getAitsStateStatus(Integer customerId,String phoneNo,String source_time, int source, String auth_token){
        String callUrl = AppConstants.getWriteJavaApiUrl() + "aits/user/getstatus.ns";
        Call<AitsStateModel> call = OTMainAPI.read.getAitsStateStatus(callUrl,phoneNo, customerId, source_time, source, auth_token);
        Response<AitsStateModel> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }
        return response;
    }

    /**
     * Sends no auth token or customer id. The request names the user by phoneNo, together with the
     * product id, product type, context type and source time.
     */
    public static Response getAitsUserMarks(Integer productInfoId,String phoneNo,String source_time, int productType, int contextType){
        String callUrl = AppConstants.getWriteJavaApiUrl() + "aits/result/getattemptdata.ns";
        Call<AitsAttemptedMinimumInfo> call = OTMainAPI.read.getAitsUserMarks(callUrl, phoneNo, productInfoId, productType, contextType, source_time);
        Response<AitsAttemptedMinimumInfo> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * Fetches bottom navigation data from cards/bottomtabs.ns on the read base, through the write
     * service. The body is parsed as Tabs.
     */
    public static Response getBottomNavData(String token, Integer customerId, String clientSourceNetwork) {
        String callUrl = AppConstants.getJavaReadApiUrl() + "cards/bottomtabs.ns";
        Call<Tabs> call = OTMainAPI.write.getBottomNavData(callUrl, token, customerId, clientSourceNetwork);
        Response<Tabs> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {
        }
        return executedResponse;
    }

    /**
     * Sends the caller's contactList string unchanged to the getContact path. The answer is parsed
     * as ContactListResponse.
     */
    public static Response getContactList(String auth_token, Integer customerId, String clientSourceNetwork, String contactList){
        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.getContact;
        Call<ContactListResponse> call = OTMainAPI.write.getUserContactList(callUrl,auth_token,customerId,clientSourceNetwork,contactList);
        Response<ContactListResponse> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }
        return response;
    }
    /**
     * Reads the language medium from LanguageManager and the card environment from AppConstants
     * when the call is made. The result therefore follows the app's current language setting, not
     * a value the caller passes.
     */
    public static Response getDynamicCards(Integer customer_id, String auth_token,String source, int product_id, int version_id){
        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.getDynamicCards;
        Call<JsonObject> call = OTMainAPI.write.getDynamicCardsData(callUrl,auth_token,customer_id,product_id,
                LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()),
                18,version_id,
                AppConstants.getDynamicCardEnvironment(),
                source);
        Response<JsonObject> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }
        return response;
    }

    /**
     * Reads mock-test attempt counts from user/getmocktestattempts.ns with no cache directive.
     * timeStamp is an int, passed as given.
     */
    public static Response getMockTestAttemptCountData(String auth_token,Integer customer_id,String source,int timeStamp, String device_source){
        String callUrl = AppConstants.getWriteJavaApiUrl() + "user/getmocktestattempts.ns";
        Call<MockTestAttemptCountresponse> call = OTMainAPI.read.getMockTestAttemptCountData(callUrl,auth_token,customer_id,
                source,timeStamp,device_source);
        Response<MockTestAttemptCountresponse> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }
        return response;
    }

    /**
     * Caching follows AITS_NUMBER_OF_ATTEMPTED_USERS, which forces "no-cache" when set; otherwise
     * the lifetime comes from AITS_NO_OF_ATMPTD_USERS. Like getAitsUserMarks, the request names
     * the user by phoneNo.
     */
    public static Response getNumberOfAttempted(Integer productInfoId,String phoneNo,String source_time, int productType){
        String callUrl = AppConstants.getWriteJavaApiUrl() + "aits/gettotalattempts.ns";
        String cache_time;
        if(CacheConstants.AITS_NUMBER_OF_ATTEMPTED_USERS){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+ CacheConstants.AITS_NO_OF_ATMPTD_USERS;
        }
        Call<AItsTotalAttemptModel> call = OTMainAPI.read.getNumberOfAttempted(cache_time,callUrl,phoneNo, productInfoId,
                productType, source_time);
        Response<AItsTotalAttemptModel> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * Refreshes one product's order history from user/orderhistory/refreshproduct.ns. The body is
     * a SyncOrderHistory, the same type updateOrderHistory returns.
     */
    public static Response getOrderStatusData(String auth_token, Integer customer_id, String clientSourceNetwork, int productInfoId) {

        String callUrl = AppConstants.getJavaReadApiUrl() + "user/orderhistory/refreshproduct.ns";
        Call<SyncOrderHistory> call = OTMainAPI.read.getOrderStatusData(callUrl, auth_token, customer_id, productInfoId, clientSourceNetwork);

        Response<SyncOrderHistory> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {
        }
        return executedResponse;
    }

    /**
     * Takes no arguments. It fetches the payments document from AppConstants.getPaymentJsonUrl and
     * returns it parsed as Payments, or null on failure.
     */
    public static Response getPayments(){
        String callUrl = AppConstants.getPaymentJsonUrl();
        Call<Payments> call = OTMainAPI.read.syncPaymentJson(callUrl);
        Response<Payments> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }
        return response;
    }

    /**
     * Asks the getPurchaseSummaryOfferCouponURL path for the offer coupon of one ProductInfoId. It
     * sends no cache directive.
     */
    public static Response getPurchaseSummaryOfferCoupon(String auth_token, String clientSourceNetwork,Integer customerId,int ProductInfoId) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.getPurchaseSummaryOfferCouponURL;
        Call<PurchaseScreenOfferCouponResponse> call = OTMainAPI.read.getPurchaseSummaryOfferCoupon(callUrl,auth_token, customerId, ProductInfoId, clientSourceNetwork);
        Response<PurchaseScreenOfferCouponResponse> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Takes the same three arguments as exportQuestionData but sends them to the fixed
     * LoginConstants.CommonUrlForGetSubscribe.
     */
    public static Response getSubscribeMethod(Integer customerId,String userSubscriptionData,String clientSourceNetwork){
        String callUrl = LoginConstants.CommonUrlForGetSubscribe;
        Call<ResponseData> call = OTMainAPI.write.getSubscribeMethod(callUrl,customerId,userSubscriptionData,clientSourceNetwork);
        Response<ResponseData> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }
        return response;
    }

    /**
     * The directive comes from ForceDownloadFavoriteQuestion and DownloadFavoriteQuestion, the
     * same constants downloadFavoriteQuestions reads, so both calls share one cache setting. subId
     * and subSubId may be null; productInfoId cannot be.
     */
    public static Response getToppers(String auth_token,Integer customerId,Integer subId,Integer subSubId,int productInfoId, String clientSourceNetwork){

        String callUrl = AppConstants.getJavaReadApiUrl() + SyncFunctions.GetToppers;
        String cache_time;
        if(CacheConstants.ForceDownloadFavoriteQuestion){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+ CacheConstants.DownloadFavoriteQuestion;
        }
        Call<ResponseData> call = OTMainAPI.read.getToppers(cache_time,callUrl,auth_token, customerId, subId, subSubId, productInfoId, clientSourceNetwork);
        Response<ResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Reads UserDataForFavourite from the read base. The directive is "no-cache" under
     * ForceUserDataForFavourite, and otherwise "max-age=" plus UserDataForFavourite. TimeStamp is
     * sent as a string.
     */
    public static Response importFavouriteQuestions(Integer customerId, String TimeStamp, Integer catID, Integer subID, String IDS, Integer subSubID,
                                                                            Integer productInfoid, String purchase_plan){

        String callUrl = AppConstants.getJavaReadApiUrl() + SyncFunctions.UserDataForFavourite;
        String cache_time;
        if(CacheConstants.ForceUserDataForFavourite){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.UserDataForFavourite;
        }
        Call<SyncQBReadResponseData> call = OTMainAPI.read.importFavouriteQuestions(cache_time,callUrl,customerId,TimeStamp,catID,subID,IDS,subSubID,productInfoid,purchase_plan);
        Response<SyncQBReadResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * The URL comes from SyncConstants.GetImportFavQUrl. questionData must already be serialised.
     * Caching follows ForceImportFavoriteQuestion and ImportFavoriteQuestion.
     */
    public static Response importQuestions(Integer customerId, String questionData){

        String callUrl = SyncConstants.GetImportFavQUrl(IxsaNoApp.getCustomAppContext());
        String cache_time;
        if(CacheConstants.ForceImportFavoriteQuestion){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.ImportFavoriteQuestion;
        }
        Call<ImportQuestionData> call = OTMainAPI.read.importQuestions(cache_time,callUrl, customerId, questionData);
        Response<ImportQuestionData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Asks whether a mock test is bilingual via CheckMockTestBilingualStatus, caching under the
     * same constants as checkProductAttempts. The answer is parsed as BilingualCheckResponseModel.
     */
    public static Response isMockTestBilingual(Integer customerId, String auth_token, int productInfoId, int source, String clientSourceNetwork) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.CheckMockTestBilingualStatus;
        String cache_time;
        if(CacheConstants.CHECK_BILINGUAL_STATUS_MOCKTEST){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.CHECK_BILINGUAL_STATUS_MOCK_TEST;
        }
        Call<BilingualCheckResponseModel> call = OTMainAPI.read.checkBilingualStatus(cache_time,callUrl,auth_token,customerId,productInfoId,source, clientSourceNetwork);
        Response<BilingualCheckResponseModel> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Sends a support query to the URL from HelpConstants.GetHelpApiUrl. The caller supplies
     * version, platform and os, and nothing is filled in here.
     */
    public static Response postSupportQuery(String auth_token, String version, String query, String name, String emailAddress, String platform, String os) {
        String callUrl = HelpConstants.GetHelpApiUrl(IxsaNoApp.getCustomAppContext());
        Call<JsonObject> call = OTMainAPI.write.postSupportQuery(callUrl,auth_token, version, query, name, emailAddress, platform, os);
        Response<JsonObject> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;

    }
    /**
     * Uses the public entry URL, like customerRewardPoints. rewardPointsData is forwarded as a
     * string, and invitationId and referralTransaction may be null.
     */
    public static Response refreshInviteOffers(Integer customer_id, String token, String refresh_source, Integer invitationId, String rewardPointsData, Integer referralTransaction) {
        String callUrl = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call<InviteOfferRefreshData> call = OTMainAPI.write.refreshInviteOffers(callUrl,customer_id, token, refresh_source, invitationId, rewardPointsData, referralTransaction);
        Response<InviteOfferRefreshData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {
        }
        return executedResponse;
    }
    /**
     * Posts the current token to the RefreshToken path. The answer is a SigninActivityData, the
     * same type the sign-in and registration calls return.
     */
    public static Response refreshToken(Integer customerId,String token,String clientSourceNetwork) {
        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.RefreshToken;

        Call<SigninActivityData> call = OTMainAPI.write.refreshToken(callUrl,token, customerId, clientSourceNetwork);
        Response<SigninActivityData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {
        }
        return executedResponse;
    }

    /**
     * Sends no credentials, only the fixed client tag "android_app" and device_source, to
     * LoginConstants.RegisterGuestUserApi.
     */
    public static Response registerGuestUser(String device_source) {

        String callUrl = LoginConstants.RegisterGuestUserApi;
        Call<SigninActivityData> call = OTMainAPI.write.registerGuestUser(callUrl,"android_app",device_source);
        Response<SigninActivityData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Builds a form-encoded string, encrypts it with SecurityHandler.publicEncryptPHPApiPayload
     * and sends only the encrypted text plus clientSourceNetwork. Cache behaviour follows
     * ForceGetRegisterUser and GetRegisterUser.
     */
    public static Response registerUser(String phoneno, String name, String email, String pass, String clientSystemId, String examCategory, String referralCode, String utmSource, String utmMedium, String utmCampaign, String clientSourceNetwork) {

        String callUrl = LoginConstants.RegisterUserUrl;
        String cache_time;

        if(CacheConstants.ForceGetRegisterUser){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.GetRegisterUser;
        }

        // Each value is escaped with URLEncoder.encode, so a space in a name becomes "+" ("A B"
        // gives "A+B") and "&" becomes "%26" and cannot split a field. A null argument throws
        // NullPointerException here, outside the try block, so it reaches the caller instead of
        // producing a null return.
        String strPayload = "mobile_number=" + URLEncoder.encode(phoneno) + "&name=" + URLEncoder.encode(name)
                + "&email=" + URLEncoder.encode(email) + "&password=" + URLEncoder.encode(pass)
                + "&system_id=" + URLEncoder.encode(clientSystemId)
                + "&exam_category=" + URLEncoder.encode(examCategory) + "&referral_code=" + URLEncoder.encode(referralCode)
                + "&language=" + URLEncoder.encode(String.valueOf(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())))
                + "&utm_source=" + URLEncoder.encode(utmSource) + "&utm_medium=" + URLEncoder.encode(utmMedium)
                + "&utm_campaign=" + URLEncoder.encode(utmCampaign);

        // Escaping has to happen before encryption, because the server parses the decrypted text
        // as a query string. Only the encrypted result leaves this method.
        String finalPayload = SecurityHandler.publicEncryptPHPApiPayload(strPayload);
        Call<SigninActivityData> call = OTMainAPI.read.registerUser(cache_time,callUrl,finalPayload,clientSourceNetwork);
        Response<SigninActivityData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {
        }
        return executedResponse;
    }
    /**
     * Builds the same kind of encrypted form payload as registerUserGoogle and adds a facebook_id
     * field. It sends through the shared registerUserGoogleFB request to RegisterUserUrlFB.
     * Caching reads the GPlus register constants, shared with the Google method.
     */
    public static Response registerUserFB(String name, String email, String clientSystemId, String tokenId, String referralCode, String utmSource, String utmMedium, String utmCampaign, String clientSourceNetwork, String examCategory, String facebookId) {

        String callUrl = LoginConstants.RegisterUserUrlFB;
        String cache_time;

        if(CacheConstants.ForceGetRegisterUserGPlus){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.GetRegisterUserGPlus;
        }

        // referralCode alone is allowed to be null. The ternary skips URLEncoder for it, and
        // string concatenation then writes the text null in its place. The language value is
        // appended without encoding.
        String strPayload = "name=" + URLEncoder.encode(name)
                + "&email=" + URLEncoder.encode(email)
                +"&facebook_id=" + URLEncoder.encode(facebookId)
                + "&system_id=" + URLEncoder.encode(clientSystemId)
                + "&token_id=" + URLEncoder.encode(tokenId)
                + "&referral_code=" + (referralCode == null ? null : URLEncoder.encode(referralCode))
                + "&language=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())
                + "&utm_source=" + URLEncoder.encode(utmSource) + "&utm_medium=" + URLEncoder.encode(utmMedium)
                + "&utm_campaign=" + URLEncoder.encode(utmCampaign);

        // Encryption comes after building the full form string, so every field must already be
        // escaped at this point.
        String finalPayload = SecurityHandler.publicEncryptPHPApiPayload(strPayload);
        Call<SigninActivityData> call = OTMainAPI.read.registerUserGoogleFB(cache_time,callUrl,finalPayload,clientSourceNetwork);
        Response<SigninActivityData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {
        }
        return executedResponse;
    }
    /**
     * Uses the same payload layout as registerUserFB without facebook_id, and posts to
     * RegisterUserUrlGooglePlus through the same registerUserGoogleFB request.
     */
    public static Response registerUserGoogle(String name, String email, String clientSystemId, String tokenId, String referralCode, String utmSource, String utmMedium, String utmCampaign, String clientSourceNetwork, String examCategory) {

        String callUrl = LoginConstants.RegisterUserUrlGooglePlus;
        String cache_time;

        if(CacheConstants.ForceGetRegisterUserGPlus){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.GetRegisterUserGPlus;
        }

        // As in registerUserFB, every field except referralCode must be non-null, or URLEncoder
        // throws before the request is made.
        String strPayload = "name=" + URLEncoder.encode(name)
                + "&email=" + URLEncoder.encode(email)
                + "&system_id=" + URLEncoder.encode(clientSystemId)
                + "&token_id=" + URLEncoder.encode(tokenId)
                + "&referral_code=" + (referralCode == null ? null : URLEncoder.encode(referralCode))
                + "&language=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())
                + "&utm_source=" + URLEncoder.encode(utmSource) + "&utm_medium=" + URLEncoder.encode(utmMedium)
                + "&utm_campaign=" + URLEncoder.encode(utmCampaign);

        String finalPayload = SecurityHandler.publicEncryptPHPApiPayload(strPayload);
        Call<SigninActivityData> call = OTMainAPI.read.registerUserGoogleFB(cache_time,callUrl,finalPayload,clientSourceNetwork);
        Response<SigninActivityData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }

        return executedResponse;
    }
    /**
     * Builds a payload identical field for field to registerUser and uses the same cache
     * constants. It differs only in the URL and in using the read service's registerUserTruecaller
     * request.
     */
    public static Response registerUserTruecaller(String phoneno, String name, String email, String pass, String clientSystemId, String examCategory, String referralCode, String utmSource, String utmMedium, String utmCampaign, String clientSourceNetwork) {

        String callUrl = LoginConstants.RegisterUserUrlTruecaller;
        String cache_time;

        if(CacheConstants.ForceGetRegisterUser){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.GetRegisterUser;
        }

        String strPayload = "mobile_number=" + URLEncoder.encode(phoneno) + "&name=" + URLEncoder.encode(name)
                + "&email=" + URLEncoder.encode(email) + "&password=" + URLEncoder.encode(pass)
                + "&system_id=" + URLEncoder.encode(clientSystemId)
                + "&exam_category=" + URLEncoder.encode(examCategory) + "&referral_code=" + URLEncoder.encode(referralCode)
                + "&language=" + URLEncoder.encode(String.valueOf(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())))
                + "&utm_source=" + URLEncoder.encode(utmSource) + "&utm_medium=" + URLEncoder.encode(utmMedium)
                + "&utm_campaign=" + URLEncoder.encode(utmCampaign);

        // Only the encrypted string is passed on. The readable form with the password never
        // reaches the request.
        String finalPayload = SecurityHandler.publicEncryptPHPApiPayload(strPayload);

        Call<SigninActivityData> call = OTMainAPI.read.registerUserTruecaller(cache_time,callUrl,finalPayload,clientSourceNetwork);
        Response<SigninActivityData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Posts reportQuestionData to ReportQuestionFeedback with a fixed 2 as the second argument.
     * The body is parsed as ReportData.
     */
    public static Response reportQuestion(String token, Integer customerId, String clientSourceNetwork, String reportQuestionData){
        String callUrl = AppConstants.getJavaReadApiUrl() + SyncFunctions.ReportQuestionFeedback;
        Call<ReportData> call = OTMainAPI.write.reportQuestion(callUrl,token, 2, customerId,clientSourceNetwork, reportQuestionData);
        Response<ReportData> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {
        }
        return response;
    }
    /**
     * Requests a guest OTP from otp/requestguestotp.ns. The arguments are passed in the
     * interface's order, with source ahead of user_id.
     */
    public static Response requestOTPForGuest(String auth_token,Integer customer_id, String phoneNo, String user_id,int source){

        String callUrl = AppConstants.getJavaReadApiUrl() + "otp/requestguestotp.ns";
        Call<OTPForgotPwdResponseData> call = OTMainAPI.write.requestOTPForGuest(callUrl,auth_token,customer_id, phoneNo, source, user_id);
        Response<OTPForgotPwdResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Asks the RequestOtp path to issue an OTP. verifyOtp posts the entered code back to the
     * VerifyOtp path on the same write base.
     */
    public static Response requestOtp(Integer customer_id,String token,String clientSourceNetwork) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.RequestOtp;
        Call<OTPResponseData> call = OTMainAPI.write.requestOtp(callUrl,token,customer_id,clientSourceNetwork);
        Response<OTPResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Saves a filled feedback form string to SaveMockTestFeedbackFormat. updateFeedbackJson reads
     * the form layout from GetMockTestFeedbackFormat.
     */
    public static Response saveFeedbackJson(String auth_token, Integer customer_id, String clientSourceNetwork, String feedbackForm){

        String callUrl = AppConstants.getJavaReadApiUrl() + SyncFunctions.SaveMockTestFeedbackFormat;

        Call<CommonResponse> call = OTMainAPI.write.saveFeedbackJson(callUrl,auth_token, customer_id, clientSourceNetwork, feedbackForm);
        Response<CommonResponse> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }

        return response;
    }

    /**
     * Writes practiceJson, which the caller has already serialised, to
     * user/practice/savemarker.ns. fetchPracticeMarker reads it back.
     */
    public static Response savePracticeMarker(String auth_token, Integer customer_id, String clientSource, String practiceJson) {
        String callUrl = AppConstants.getWriteJavaApiUrl() + "user/practice/savemarker.ns";

        Call<CommonResponse> call = OTMainAPI.write.savePracticeMarker(callUrl, auth_token, customer_id, clientSource, practiceJson);
        Response<CommonResponse> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }

        return response;
    }
    /**
     * Sends appSizeData unchanged to user/saveappsizedata.ns. The body is parsed as
     * CommonResponse.
     */
    public static  Response saveUserAppSizeInfo(String auth_token, Integer customer_id, String client_source, String appSizeData){

        String callUrl = AppConstants.getWriteJavaApiUrl() + "user/saveappsizedata.ns";
        Call<CommonResponse> call = OTMainAPI.write.saveUserAppSizeInfo(callUrl, auth_token, customer_id, client_source, appSizeData);
        Response<CommonResponse> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Posts feedbackJSON for one serviceId to user/saveuserresponsedata.ns. The body uses the same
     * UserFeedBackResponse type as sendReferralMessage.
     */
    public static Response saveUserFeedBackData(String auth_token, Integer customer_id, String client_source, String feedbackJSON, int serviceId){

        String callUrl = AppConstants.getWriteJavaApiUrl() + "user/saveuserresponsedata.ns";
        Call<UserFeedBackResponse> call = OTMainAPI.write.saveUserFeedBackData(callUrl, auth_token, customer_id, client_source, feedbackJSON, serviceId);
        Response<UserFeedBackResponse> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Adds the fixed client tag "android_app" as the first argument. orderID and notificationType
     * go to FCMIDSaving along with the token and customer id.
     */
    public static Response sendFCMIDOnServer(Integer customer_id, String token, Integer orderID, String notificationType, String clientSourceNetwork) {

        String callUrl = AppConstants.getJavaReadApiUrl() + SyncFunctions.FCMIDSaving;
        Call<ResponseData> call = OTMainAPI.write.sendFCMIDOnServer(callUrl,"android_app", orderID, customer_id, notificationType, token, clientSourceNetwork);
        Response<ResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }

        return executedResponse;
    }

    /**
     * Passes the MockTestQueCorrectionData object itself rather than a JSON string, so converting
     * it is left to the write service. questionResponseData goes alongside as text.
     */
    public static Response sendMockTestCorrection(String auth_token,String clientSourceNetwork, MockTestQueCorrectionData mockTestQueCorrectionData, String questionResponseData){

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.QuestionIssue;

        Call<JsonObject> call = OTMainAPI.write.sendMockTestCorrection(callUrl,auth_token,clientSourceNetwork,mockTestQueCorrectionData,questionResponseData);
        Response<JsonObject> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Both branches share the URL otp/sendotp.ns and one cache directive from
     * ForceSendOTPEmailAndMobile and SendOTPEmailAndMobile. isEmail only chooses which read
     * request to use.
     */
    public static Response sendOTPEmailAndMobile(String auth_token,Integer customer_id,String system_id,String source_time,boolean isEmail){

        String callUrl = AppConstants.getJavaReadApiUrl() + "otp/sendotp.ns";
        String cache_time;
        if(CacheConstants.ForceSendOTPEmailAndMobile){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.SendOTPEmailAndMobile;
        }

        Call<OTPForgotPwdResponseData> call;
        // isEmail true selects sendOTPEmail, and false selects sendOTPMobile. Both take the same
        // argument list, so the method cannot tell the server which channel by arguments alone.
        if(isEmail){
            call = OTMainAPI.read.sendOTPEmail(cache_time,callUrl,auth_token,customer_id,system_id,source_time);
        }
        else{
            call = OTMainAPI.read.sendOTPMobile(cache_time,callUrl,auth_token,customer_id,system_id,source_time);
        }
        Response<OTPForgotPwdResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }


    /**
     * Sends message_count and message_type as ints to sendReferralMessageURL. Both are primitives
     * and can never be null.
     */
    public static Response sendReferralMessage(String auth_token, Integer customer_id, String system_id, String source_time,int message_count,int message_type){

        String callUrl    = AppConstants.getWriteJavaApiUrl() + SyncFunctions.sendReferralMessageURL;
        Call<UserFeedBackResponse> call = OTMainAPI.write.sendReferralMessage(callUrl,auth_token, customer_id, system_id, source_time, message_count, message_type);
        Response<UserFeedBackResponse> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Encrypts a form payload with SecurityHandler before sending it to
     * LoginConstants.LoginUserUrl. Caching follows ForceGetLoginUser and GetLoginUser.
     */
    public static Response signInJSONResult(String email, String password, String clientSystemId,String examCategory, String language,String clientSourceNetwork) {

        String callUrl = LoginConstants.LoginUserUrl;
        String cache_time;

        if(CacheConstants.ForceGetLoginUser){
            cache_time = "no-cache";
        }
        else{
            cache_time = "max-age="+CacheConstants.GetLoginUser;
        }

        // Only email, password and clientSystemId are URL-encoded. examCategory and language are
        // appended as given, so they must not hold characters such as "&" or "=", or the decrypted
        // query would split differently.
        String strPayload = "email=" + URLEncoder.encode(email) + "&password=" + URLEncoder.encode(password)
                + "&system_id=" + URLEncoder.encode(clientSystemId) + "&exam_category=" + examCategory + "&language=" + language;
        String finalPayload = SecurityHandler.publicEncryptPHPApiPayload(strPayload);

        Call<SigninActivityData> call = OTMainAPI.read.signInJSONResult(cache_time,callUrl,finalPayload,clientSourceNetwork);
        Response<SigninActivityData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Sends the source and user_group ints, a fixed 18 and client_source to the HomeTabs path. The
     * body is left as a raw JsonObject.
     */
    public static Response syncHomeTabs(Integer customer_id, String auth_token,int source,int user_group, String client_source){

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.HomeTabs;
        Call<JsonObject> call = OTMainAPI.write.syncHomeTabs(callUrl,auth_token,customer_id,source,user_group,18,client_source);
        Response<JsonObject> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Appends fileName directly to the mock-test profile storage base URL. It always passes
     * "no-cache", so each call fetches a fresh copy.
     */
    public static Response syncMockTestProfile(String fileName) {

        String callUrl = AppConstants.getMockTestProfileS3Url()+fileName;
        Call<MockTestProfile> call = OTMainAPI.read.syncMockTestProfile("no-cache",callUrl);

        Response<MockTestProfile> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }

        return executedResponse;

    }

    /**
     * Unlike the flag-driven methods, the directive here depends only on whether
     * CacheConstants.ProfileDataUpdate is set. The same logic appears in syncUserProfile.
     */
    public static Response syncProfileConfig(Integer customerId, String token, Integer dataType, String timeStamp, String clientSourceNetwork) {

        String callUrl = AppConstants.getJavaReadApiUrl() + SyncFunctions.SyncProfileConfig;

        String cache_time;

        // The null check matters because concatenating null would send "max-age=null". When the
        // value is unset, null is passed instead of a directive.
        if(CacheConstants.ProfileDataUpdate != null){
            cache_time = "max-age="+CacheConstants.ProfileDataUpdate;
        }
        else{
            cache_time = null;
        }

        Call<MappingData> call = OTMainAPI.read.syncProfileConfigData(cache_time,callUrl,customerId, token, dataType, timeStamp, clientSourceNetwork);
        Response<MappingData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Inserts the "upcmg_ex/" folder between the upcoming-exam base URL and fileName. It sends no
     * cache directive.
     */
    public static Response syncUpcomingExamsCloudFront(String fileName) {

        String callUrl = AppConstants.getUpcomingExamCloudFrontUrl()+ "upcmg_ex/" +fileName;
        Call<UpcomingExamsData> call = OTMainAPI.read.syncUpcomingExams(callUrl);

        Response<UpcomingExamsData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }

        return executedResponse;

    }

    /**
     * Appends AppConstants.UpcomingExamPackageListCloudFront and the crawl timestamp text to the
     * base URL, in that order.
     */
    public static Response syncUpcomingExamPackageListCloudFront (String crawlDateTimeStampStart){
        String callUrl = AppConstants.getUpcomingExamPackageListCloudFrontUrl() + AppConstants.UpcomingExamPackageListCloudFront + crawlDateTimeStampStart;

        // Uses a raw Call, so the body type is whatever the read interface declares, and callers
        // must cast it themselves.
        Call call = OTMainAPI.read.syncUpcomingExamPackageList(callUrl);
        Response executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }

        return executedResponse;
    }

    /**
     * Uses the same ProfileDataUpdate-based directive as syncProfileConfig but reads SyncProfile
     * and returns UserData. This overload talks to the API, while the single-argument
     * syncUserProfile fetches a file.
     */
    public static Response syncUserProfile(Integer customerId, String token, Integer dataType, String timeStamp, String clientSourceNetwork) {

        String callUrl = AppConstants.getJavaReadApiUrl() + SyncFunctions.SyncProfile;

        String cache_time;

        if(CacheConstants.ProfileDataUpdate != null){
            cache_time = "max-age="+CacheConstants.ProfileDataUpdate;
        }
        else{
            cache_time = null;
        }

        Call<UserData> call = OTMainAPI.read.syncProfileData(cache_time,callUrl,customerId, token, dataType, timeStamp, clientSourceNetwork);
        Response<UserData> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Always sends "no-cache", so the feedback form layout is re-read from
     * GetMockTestFeedbackFormat on every call.
     */
    public static Response updateFeedbackJson(String auth_token, Integer customer_id, String clientSourceNetwork){

        String callUrl = AppConstants.getJavaReadApiUrl() + SyncFunctions.GetMockTestFeedbackFormat;

        Call<ProductFeedback> call = OTMainAPI.read.updateFeedbackJson("no-cache",callUrl,auth_token, customer_id, clientSourceNetwork);
        Response<ProductFeedback> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }

        return response;
    }
    /**
     * Posts orderIDs, the latest order id, the isCart flag and mocktest_orderbiz to the
     * OrderHistory path on the write base. The answer is a SyncOrderHistory.
     */
    public static Response updateOrderHistory(String orderIDs, String auth_token, Integer customer_id, String clientSourceNetwork,Integer source,Integer latestOrderID,Integer isCart,String mocktest_orderbiz) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncApiConstants.OrderHistory;
        Call<SyncOrderHistory> call = OTMainAPI.write.updateOrderHistory(callUrl,orderIDs, auth_token, customer_id, clientSourceNetwork, source, latestOrderID, isCart, mocktest_orderbiz);

        Response<SyncOrderHistory> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;

    }


    /**
     * Takes no arguments. It fetches the premium document from AppConstants.getPremiumJson and
     * returns it parsed as PremiumModel, or null if execute threw.
     */
    public static Response updatePremiumJson(){
        String callUrl = AppConstants.getPremiumJson();
        Call<PremiumModel> call = OTMainAPI.read.syncPremiumJson(callUrl);

        Response<PremiumModel> response = null;
        try {
            response = call.execute();
        } catch (Exception ex) {

        }
        return response;
    }
    /**
     * Marks a mobile number or email as verified via otp/updateverifiedmobileoremail.ns. Caching
     * follows ForceUpdateVerifiedMobileOrEmail and UpdateVerifiedMobileOrEmail.
     */
    public static Response updateVerifiedEmailOrMobile(String auth_token,Integer customer_id,String source_time){

        String callUrl = AppConstants.getJavaReadApiUrl() + "otp/updateverifiedmobileoremail.ns";
        String cache_time;
        if(CacheConstants.ForceUpdateVerifiedMobileOrEmail){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.UpdateVerifiedMobileOrEmail;
        }

        Call<JsonObject> call = OTMainAPI.read.updateVerifiedMobileOrEmail(cache_time,callUrl,auth_token,customer_id,source_time);
        Response<JsonObject> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;

    }
    /**
     * Uploads the caller's data string to the UplodaPaymentData path. The suffix name is used
     * exactly as SyncFunctions declares it.
     */
    public static Response uploadPaymentData(Integer customerId,String token,String clientSourceNetwork,String data) {

        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.UplodaPaymentData;

        Call<CommonResponse> call = OTMainAPI.write.uploadPaymentData(callUrl,token, customerId, data, clientSourceNetwork);
        Response<CommonResponse> executedResponse = null;

        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Shares CommonUrlForProfile and the GetProfile cache constants with callChangeProfile. It
     * sends fewer fields, plus clientSource and an int clientSystem.
     */
    public static Response uploadStudentProfileData(String whichUrl,String langPref,String nameOfUser,String clientSource,String phoneNumbers,int clientSystem,String emailId){

        String callUrl = LoginConstants.CommonUrlForProfile;
        String cache_time;
        if(CacheConstants.ForceGetProfile){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+CacheConstants.GetProfile;
        }
        Call<ResponseData> call = OTMainAPI.read.uploadStudentProfileData(cache_time,callUrl,whichUrl,langPref,nameOfUser,clientSource,phoneNumbers,emailId,clientSystem);
        Response<ResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * customer_id is a primitive int here. A null Integer passed by the caller therefore fails
     * while unboxing at the call site, before this method runs.
     */
    public static Response validateReferralCode(int source, String auth_token, String referral_code, int customer_id, String phoneNo) {

        String callUrl = LoginConstants.URLToValidateReferralCode;
        Call<ReferralValidationResponse> call = OTMainAPI.write.validateReferralCode(callUrl,referral_code,customer_id,phoneNo,source,auth_token);
        Response<ReferralValidationResponse> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Sends no auth token. The otpData string, the customer id and the client source are all the
     * VerifyOtp path receives.
     */
    public static Response verifyOtp(Integer customerId,String otpData,String clientSource) {
        String callUrl = AppConstants.getWriteJavaApiUrl() + SyncFunctions.VerifyOtp;
        Call<OTPResponseData> call = OTMainAPI.write.verifyOtp(callUrl,otpData,customerId,clientSource);
        Response<OTPResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Posts to LoginConstants.URLToVerifyPrepaidCode. The numeric userCode is passed ahead of
     * auth_token, following the interface's order rather than this signature's.
     */
    public static Response verifyPrepaidCode(int source, String source_time, String phoneNo, int customer_id, String auth_token, int userCode) {

        String callUrl = LoginConstants.URLToVerifyPrepaidCode;
        Call<PrepaidResponse> call = OTMainAPI.write.verifyPrepaidCode(callUrl,source,source_time,phoneNo,customer_id,userCode,auth_token);
        Response<PrepaidResponse> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }
    /**
     * Checks a stored email through otp/verifystoreemail.ns. The answer is parsed as OcCustomer,
     * and caching follows ForceVerifyStoreEmail and VerifyStoreEmail.
     */
    public static Response verifyStoredEmail(String auth_token, Integer customer_id, String clientSourceNetwork, String emailId) {

        String callUrl = AppConstants.getJavaReadApiUrl() + "otp/verifystoreemail.ns";
        String cache_time;
        if(CacheConstants.ForceVerifyStoreEmail){
            cache_time = "no-cache";
        }
        else {
            cache_time = "max-age="+ CacheConstants.VerifyStoreEmail;
        }

        Call<OcCustomer> call = OTMainAPI.read.verifyStoredEmail(cache_time,callUrl,auth_token,customer_id,clientSourceNetwork,emailId);
        Response<OcCustomer> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;
    }

    /**
     * Sends the user's OTP with an int type to user/verifyotp.ns through the write service.
     * Argument order puts type before client_source.
     */
    public static Response verifyUserEnteredOtp(String auth_token, Integer customer_id, String source, String client_source, int type, String user_otp){
        String callUrl = AppConstants.getJavaReadApiUrl() + "user/verifyotp.ns";
        Call<CommonResponse> call = OTMainAPI.write.verifyUserEnteredOtp(callUrl,auth_token,customer_id,source,type,client_source,user_otp);
        Response<CommonResponse> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {
        }
        return executedResponse;
    }

    /**
     * isEmailVerification is tested twice, once to pick the URL and once to pick the request, and
     * both tests must stay in step. The email path uses user/verifyemail.ns and ignores contactNo.
     * The mobile path uses user/sendotp.ns and sends contactNo.
     */
    public static Response verifyUserProfileOtp(String auth_token, Integer customer_id, String source_time, String system_id,boolean isEmailVerification,int contactNo)
    {
        String callUrl = null;
        if(isEmailVerification){
            callUrl = AppConstants.getJavaReadApiUrl() + "user/verifyemail.ns";
        }
        else{
            callUrl = AppConstants.getJavaReadApiUrl() + "user/sendotp.ns";
        }

        Call<OTPForgotPwdResponseData> call;
        if(isEmailVerification){
            call = OTMainAPI.write.sendOTPEmailForProfile(callUrl,auth_token,customer_id,source_time,system_id);
        }
        else{
            call = OTMainAPI.write.sendOTPMobileForProfile(callUrl,auth_token,customer_id,source_time,contactNo,system_id);
        }
        Response<OTPForgotPwdResponseData> executedResponse = null;
        try {
            executedResponse = call.execute();
        } catch (Exception ex) {

        }
        return executedResponse;

    }
    /**
     * This overload fetches a profile file by appending fileName to
     * AppConstants.getUserProfileS3Url. It always passes "no-cache", unlike the server-side
     * syncUserProfile, which uses the ProfileDataUpdate directive.
     */
    public static Response syncUserProfile(String fileName){
        String callUrl = AppConstants.getUserProfileS3Url()+fileName;
        Call<UserProfile> call = OTMainAPI.read.syncUserProfile("no-cache",callUrl);
        Response<UserProfile> response = null;
        try {
            response = call.execute();
        } catch (Exception ex)
        {

        }
        return response;
    }
}
