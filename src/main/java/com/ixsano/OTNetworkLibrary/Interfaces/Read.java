/*
 * Declares the read-side Retrofit service for the app's servers and CDN files. Every method is a
 * GET whose full target comes in at call time through @Url, so one interface serves many endpoints
 * and hosts; a relative url is resolved against the Retrofit base URL. Calling a method only
 * builds an unexecuted Call, and nothing is sent until execute or enqueue runs it. The response
 * body is converted to the declared type by the converters registered on the Retrofit instance.
 * Most methods take an optional Cache-Control request header and @Query values that Retrofit
 * appends after the URL, and many end with a caller-supplied signature.
 */
package com.ixsano.OTNetworkLibrary.Interfaces;

import com.ixsano.benchmarking.MockTestProfile;
import com.ixsano.benchmarking.ProductFeedback;
import com.ixsano.benchmarking.Threads.MockTestAttemptCountresponse;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.model.data.DistributorValidationData;
import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.model.data.notifications.SyncNotifications;
import com.ixsano.model.data.onboarding.OnboardingDefaultList;
import com.ixsano.model.data.physicalstore.AddressesData;
import com.ixsano.model.data.physicalstore.CartResponse;
import com.ixsano.model.data.physicalstore.InventoryCheck;
import com.ixsano.model.data.physicalstore.PinCheck;
import com.ixsano.model.data.profile.MappingData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.modules.aitsRevamp.model.AItsTotalAttemptModel;
import com.ixsano.modules.aitsRevamp.model.AitsAttemptedMinimumInfo;
import com.ixsano.modules.aitsRevamp.model.AitsStateModel;
import com.ixsano.modules.articletoquestion.ArticleQuestionResponseData;
import com.ixsano.modules.askanswer.Bookmarks;
import com.ixsano.modules.mocktestplayer.data.BilingualCheckResponseModel;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.modules.payment.Payments;
import com.ixsano.modules.performance.data.PerformanceProgressData;
import com.ixsano.modules.practice.model.SyncPracticeTabMetaData;
import com.ixsano.modules.practiceV2.m.model.FetchQueDataByBaseQIdResponseData;
import com.ixsano.modules.practiceV2.m.model.PracticeImportResponseData;
import com.ixsano.modules.practiceV2.m.model.PracticeV2MetadataResponseData;
import com.ixsano.modules.profile.model.ExamEligibilityFileCSV;
import com.ixsano.modules.revamp.notification.PurchaseHistoryResponse;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistDataCf;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistsData;
import com.ixsano.premium.CAPdfResponseModelData;
import com.ixsano.premium.CounselingBookingStatusModel;
import com.ixsano.premium.PremiumModel;
import com.ixsano.sync.OTPForgotPwdResponseData;
import com.ixsano.sync.OTPResponseData;
import com.ixsano.sync.OcCustomer;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.SyncArticles;
import com.ixsano.sync.SyncExamListData;
import com.ixsano.sync.SyncSubExamListData;
import com.ixsano.sync.livetestseries.SyncLiveTestResultReport;
import com.ixsano.sync.livetestseries.SyncRegistrationListData;
import com.ixsano.sync.mocktests.ImportMockTestData;
import com.ixsano.sync.mocktests.SyncOrderHistory;
import com.ixsano.sync.mocktests.SyncProductFilterData;
import com.ixsano.sync.mocktests.SyncProductInfo;
import com.ixsano.sync.mocktests.SyncProductListData;
import com.ixsano.sync.mocktests.SyncTestResultData;
import com.ixsano.sync.mocktests.TestSeriesRegistrationData;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.sync.promocode.SyncPromoCodeListData;
import com.ixsano.sync.question.ImportQuestionData;
import com.ixsano.sync.question.SavedQuestionsData;
import com.ixsano.sync.question.SyncQBReadResponseData;
import com.ixsano.sync.recommendedcards.SuperchargeModel;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Read {

    /**
     * Returns the raw body as a Gson JsonObject, so the caller reads fields by name and no typed
     * model checks them. Query pairs are appended in declaration order and each value is
     * percent-encoded. For example, callingMedia "m" and apiVersion 3 give
     * url?calling_media=m&api_version=3&password=...&signature=.... A null apiVersion drops only
     * that pair, and a null Cache-Control value leaves the header out.
     */
    @GET
    Call<JsonObject> callChangePassword(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("password") String password,
            @Query("signature") String signature
    );

    /**
     * Every profile field is a String, including birth_date and upcoming_exam_id, so the caller
     * formats dates and ids before the call. A field passed as null is left out of the URL. An
     * empty string is still sent, as name= with no value. No calling_media, api_version or
     * signature keys are declared here; customer_id and token_id go out as plain query values.
     */
    @GET
    Call<ResponseData> callChangeProfile(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("task_id") String task_id,
            @Query("customer_id") String customer_id,
            @Query("token_id") String token_id,
            @Query("name") String name,
            @Query("mobile") String mobile,
            @Query("birth_date") String birth_date,
            @Query("language") String language,
            @Query("qualification") String qualification,
            @Query("address") String address,
            @Query("city") String city,
            @Query("state") String state,
            @Query("upcoming_exam_id") String upcoming_exam_id,
            @Query("subexamcategory") String subexamcategory
    );

    @GET
    Call<BilingualCheckResponseModel> checkBilingualStatus(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("model_test_id") Integer modelTestId,
            @Query("lang_id") Integer lang_id,
            @Query("signature") String signature
    );

    /**
     * Declares no id parameter, so anything beyond these four values reaches the server only
     * through url.
     */
    @GET
    Call<CounselingBookingStatusModel> checkCounselingBookingStatus(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("signature") String signature
    );

    /**
     * Here api_version comes before calling_media, the reverse of several neighbouring methods.
     * Retrofit keeps declaration order, so the URL lists the pairs in a different order, but the
     * set of keys is the same.
     */
    @GET
    Call<InventoryCheck> checkInventory(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("product_id") Integer product_id,
            @Query("signature") String signature
    );

    /**
     * pincode is boxed and written with toString, so 123456 becomes pincode=123456. A null pincode
     * or product_id drops that pair, and snapshot_code is passed through as the caller gives it.
     */
    @GET
    Call<PinCheck> checkPinCodeCall(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("pincode") Integer pincode,
            @Query("product_id") Integer product_id,
            @Query("snapshot_code") String snapshot_code,
            @Query("signature") String signature
    );

    /**
     * language is an Integer id here, not a code string, so 2 is sent as language=2.
     */
    @GET
    Call<MockTestAttemptsResponse> checkProductAttempts(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("product_id") Integer product_id,
            @Query("language") Integer language,
            @Query("signature") String signature
    );

    /**
     * question_list carries a whole serialised list in a single query value, and Retrofit
     * percent-encodes it. The caller should pass raw text: text that is already encoded would be
     * encoded a second time.
     */
    @GET
    Call<SavedQuestionsData> downloadFavoriteQuestions(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("customer_id") Integer customer_id,
            @Query("token_id") String tokenId,
            @Query("question_list") String question_list_json
    );

    /**
     * Only the header and url are declared, so the request goes to exactly the caller's URL, and
     * any parameters the endpoint needs must already be in it.
     */
    @GET
    Call<CAPdfResponseModelData> fetchCurrentAffairDigestURL(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * Sends only the common calling_media, api_version and signature keys, so which favourites are
     * returned depends on url and those values.
     */
    @GET
    Call<PracticeImportResponseData> fetchFavQueBaseIds(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("signature") String signature
    );

    /**
     * Has the same shape as getDataOnDynamicUrlCall: an untyped JsonObject from an arbitrary url,
     * with every schema check left to the caller.
     */
    @GET
    Call<JsonObject> fetchLatestJSON(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * No base id parameter is declared, so whatever selects the question has to be carried inside
     * url.
     */
    @GET
    Call<FetchQueDataByBaseQIdResponseData> fetchQueDetailByBaseQId(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * address_type is a primitive int, so unlike the boxed values it can never be omitted; a
     * default of 0 is still sent as address_type=0.
     */
    @GET
    Call<AddressesData> getAddresses(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("address_type") int address_type,
            @Query("signature") String signature
    );

    /**
     * Decodes into the same SyncProductListData model as getAitsList and getProductList, so all
     * three code paths share one parser shape.
     */
    @GET
    Call<SyncProductListData> getAitsInfo(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * Declares no Cache-Control or api_version parameter, so this request carries neither value
     * from this method. customerId, productId and lang_id are boxed and each is dropped from the
     * query when null.
     */
    @GET
    Call<SyncProductListData> getAitsList(
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("customer_id") Integer customerId,
            @Query("product_id") Integer productId,
            @Query("language") Integer lang_id,
            @Query("signature") String signature
    );


    @GET
    Call<SyncProductListData> getAitsListByType(
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("last_ltid") Integer lastLtId,
            @Query("sync_order") String syncOrder,
            @Query("language") Integer lang_id,
            @Query("request_id") Integer requestId,
            @Query("signature") String signature
    );

    /**
     * upcoming_exam_ids takes one String, so several exam ids must be serialised by the caller
     * into that single value before the call. The Java parameter lastLtId is sent under lt_id.
     */
    @GET
    Call<SyncProductListData> getAitsListPast(
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("customer_id") Integer customerId,
            @Query("upcoming_exam_ids") String upcomingExamIdJSON,
            @Query("lt_id") Integer lastLtId,
            @Query("sync_order") String syncOrder,
            @Query("language") Integer lang_id,
            @Query("signature") String signature
    );

    /**
     * lt_id is a String here, but an Integer in getAitsUserMarks and getNumberOfAttempted. Both
     * render the same text for a plain number, but this String form passes any text through
     * unchanged.
     */
    @GET
    Call<AitsStateModel> getAitsStateStatus(
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("lt_id") String lt_id,
            @Query("language") Integer lang_id,
            @Query("signature") String signature
    );

    /**
     * The Java parameter is named mtId but its value is sent under lt_id. Only the query key
     * reaches the server.
     */
    @GET
    Call<AitsAttemptedMinimumInfo> getAitsUserMarks(
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("lt_id") Integer mtId,
            @Query("language") Integer lang_id,
            @Query("signature") String signature
    );

    /**
     * notificationId is sent as notification_id and lang_id as language. Both are boxed, so a null
     * leaves its key out instead of sending zero.
     */
    @GET
    Call<ArticleQuestionResponseData> getArticleQuestions(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer api_version,
            @Query("calling_media") String callingMedia,
            @Query("notification_id") Integer notificationId,
            @Query("language") Integer lang_id,
            @Query("signature") String signature
    );


    /**
     * article_exam_json is one pre-serialised string, percent-encoded by Retrofit as a single
     * query value.
     */
    @GET
    Call<SyncArticles> getArticlesByExam(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer api_version,
            @Query("article_exam_json") String articleExamJson,
            @Query("language") Integer lang_id,
            @Query("signature") String signature
    );

    /**
     * apiVersion and itemType are primitive ints, so they are always present. Only language and
     * the String values can be dropped by passing null. getAskAnswerBookmarkData and
     * getBookmarkData use the same keys plus item_ids.
     */
    @GET
    Call<Bookmarks> getAskAnswerBookmark(
            @Url String url,
            @Query("api_version") int apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("language") Integer lang_id,
            @Query("item_type") int itemType,
            @Query("signature") String signature
    );

    /**
     * item_ids is a single String, so several ids must be joined or serialised by the caller
     * before the call.
     */
    @GET
    Call<SyncAskedQuestionsResponse> getAskAnswerBookmarkData(
            @Url String url,
            @Query("api_version") int apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("language") Integer lang_id,
            @Query("item_type") int itemType,
            @Query("item_ids") String bookmarkIds,
            @Query("signature") String signature
    );

    /**
     * Sends the same keys as getAskAnswerBookmarkData but decodes the body as SyncNotifications.
     * The caller must choose the method whose model matches what the endpoint in url returns.
     */
    @GET
    Call<SyncNotifications> getBookmarkData(
            @Url String url,
            @Query("api_version") int apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("language") Integer lang_id,
            @Query("item_type") int itemType,
            @Query("item_ids") String bookmarkIds,
            @Query("signature") String signature
    );

    /**
     * Fetches an exam list from a plain url with no filters, while getExamList builds its filters
     * from query values.
     */
    @GET
    Call<SyncExamListData> getCategoires(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * Untyped JsonObject result for any url. Nothing here ties it to a particular endpoint.
     */
    @GET
    Call<JsonObject> getDataOnDynamicUrlCall(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * Only distributor_code is sent beyond the common keys. getDistributorValidationDataSubscriber
     * returns the same model and adds amount_rs, otp and sms_id.
     */
    @GET
    Call<DistributorValidationData> getDistributorValidationDataDistributor(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("distributor_code") String distributor_code,
            @Query("signature") String signature
    );

    /**
     * amount_rs is a String, so the amount is sent exactly as the caller formats it: "499.00"
     * stays 499.00 and "499" stays 499.
     */
    @GET
    Call<DistributorValidationData> getDistributorValidationDataSubscriber(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer api_version,
            @Query("distributor_code") String distributor_code,
            @Query("amount_rs") String amount_rs,
            @Query("otp") String otp,
            @Query("sms_id") String sms_id,
            @Query("signature") String signature
    );

    /**
     * No header or query parameters. The typed result is produced by the Retrofit instance's
     * converter, not by anything declared in this interface.
     */
    @GET
    Call<ExamEligibilityFileCSV> getExamEligibilityMappingDataFromCloudFront(
            @Url String url
    );

    /**
     * The filters are boxed, so a caller can narrow the list by any subset. Passing null for
     * categoryId, for instance, removes category_id from the URL instead of sending 0.
     */
    @GET
    Call<SyncExamListData> getExamList(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("date_filter") String dateFilter,
            @Query("result_type") Integer resultType,
            @Query("upcoming_exam_id") Integer upcomingExamId,
            @Query("language") Integer lang_id,
            @Query("category_id") Integer categoryId,
            @Query("signature") String signature
    );

    /**
     * last_sync_date_time and sync_order are Strings whose format is set by the caller.
     * notification_group is boxed and omitted when null.
     */
    @GET
    Call<SyncNotifications> getFavouriteArticles(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("call_function") String call_function,
            @Query("notification_group") Integer notification_group,
            @Query("last_sync_date_time") String last_sync_date_time,
            @Query("sync_order") String sync_order,
            @Query("language") Integer lang_id,
            @Query("signature") String signature
    );

    /**
     * The test id goes out under mt_id here, while several other calls use model_test_id. The
     * oddly named lang_ig parameter is sent as language.
     */
    @GET
    Call<SyncLiveTestResultReport> getLiveTestResults(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("mt_id") Integer modelTestId,
            @Query("language") Integer lang_ig,
            @Query("signature") String signature
    );

    /**
     * Typed metadata from a plain url. Any parameters must be embedded in url by the caller.
     */
    @GET
    Call<SyncPracticeTabMetaData> getMetaDataJsonForPracticeTab(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * model_test_id is built from a String here, not the Integer used by checkBilingualStatus and
     * getToppers. No Cache-Control parameter is declared.
     */
    @GET
    Call<MockTestAttemptCountresponse> getMockTestAttemptCountData(
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("model_test_id") String mtId,
            @Query("language") Integer lang_id,
            @Query("signature") String signature
    );

    /**
     * lt_id is boxed; if it is null, the request carries no lt_id at all.
     */
    @GET
    Call<AItsTotalAttemptModel> getNumberOfAttempted(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("lt_id") Integer lt_id,
            @Query("signature") String signature
    );

    /**
     * Declares no Cache-Control parameter. product_id is boxed and dropped when null.
     */
    @GET
    Call<SyncOrderHistory> getOrderStatusData(
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer api_version,
            @Query("product_id") Integer product_id,
            @Query("signature") String signature
    );

    /**
     * The widest listing call, with ten query values after url. upcoming_exam_id is a String here,
     * against an Integer in getExamList. resultType and categoryId are dropped when null.
     */
    @GET
    Call<SyncProductListData> getPdProductList(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("result_type") Integer resultType,
            @Query("sync_order") String syncOrder,
            @Query("base_date_filter") String baseDateFilter,
            @Query("category_id") Integer categoryId,
            @Query("upcoming_exam_id") String upcoming_exam_id,
            @Query("language") Integer lang_id,
            @Query("sync_tag") String syncTag,
            @Query("signature") String signature
    );

    /**
     * URL-only fetch with no header. The playlist is chosen entirely by url.
     */
    @GET
    Call<OtYoutubePlaylistDataCf> getPlayListVideoDataFromCloudFront(
            @Url String url
    );

    /**
     * Same URL-only form as getPlayListVideoDataFromCloudFront but decoded into the playlists
     * model.
     */
    @GET
    Call<OtYoutubePlaylistsData> getPlaylistDataFromCloudFront(
            @Url String url
    );

    /**
     * Metadata read from a plain url with an optional Cache-Control value.
     */
    @GET
    Call<PracticeV2MetadataResponseData> getPracticeV2Metadata(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * Plain-url read. Filters come back in SyncProductFilterData, whatever that model holds.
     */
    @GET
    Call<SyncProductFilterData> getProductFilter(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * This two-argument getProductInfo overload sends url untouched. The overload below appends
     * product, result type, exam type, language and signature keys. Java picks between them only
     * by argument count.
     */
    @GET
    Call<SyncProductInfo> getProductInfo(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * result_type and exam_type_id are boxed, so a caller can leave either out with null while
     * still sending product_id.
     */
    @GET
    Call<SyncProductInfo> getProductInfo(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer api_version,
            @Query("product_id") Integer product_id,
            @Query("result_type") Integer result_type,
            @Query("exam_type_id") Integer examTypeId,
            @Query("language") Integer lang_id,
            @Query("signature") String signature
    );

    /**
     * Plain-url counterpart of getPdProductList, decoded into the same SyncProductListData model.
     */
    @GET
    Call<SyncProductListData> getProductList(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * date_modified is a caller-formatted String. A null omits it, so the request carries only the
     * common keys.
     */
    @GET
    Call<SyncPromoCodeListData> getPromoCodeListData(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("date_modified") String date_modified,
            @Query("signature") String signature
    );

    /**
     * language is a primitive int here, unlike the Integer used elsewhere, so it is always sent: 0
     * becomes language=0.
     */
    @GET
    Call<PurchaseScreenOfferCouponResponse> getPurchaseSummaryOfferCoupon(
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer api_version,
            @Query("language") int lang_id,
            @Query("signature") String signature
    );

    /**
     * Mixes types: model_test_id and customer_id are Strings while lt_id is an Integer. No
     * calling_media, api_version or signature keys are sent.
     */
    @GET
    Call<ResponseData> getRank(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("model_test_id") String mtId,
            @Query("customer_id") String customerId,
            @Query("lt_id") Integer ltId,
            @Query("token_id") String tokenId
    );

    /**
     * URL-only read with no header, decoded into PurchaseHistoryResponse.
     */
    @GET
    Call<PurchaseHistoryResponse> getRecentPurchaseDataFronCloudFront(
            @Url String url
    );


    /**
     * The Java parameter is_guest_id goes out under the short key isgid. email and password travel
     * as query values.
     */
    @GET
    Call<ResponseData> getSpellCheckData(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer api_version,
            @Query("email") String email,
            @Query("password") String password,
            @Query("isgid") Integer is_guest_id
    );

    /**
     * Only calling_media and signature are sent. There is no api_version key.
     */
    @GET
    Call<SyncSubExamListData> getSubExamList(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("signature") String signature
    );

    /**
     * Returns SuperchargeModel from a plain url with no header.
     */
    @GET
    Call<SuperchargeModel> getSuperChargeHTML(
            @Url String url
    );

    /**
     * Same key set as getPromoCodeListData, including a caller-formatted date_modified, but
     * decoded into SyncRegistrationListData.
     */
    @GET
    Call<SyncRegistrationListData> getTestSeriesRegistrationList(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer api_version,
            @Query("date_modified") String date_modified,
            @Query("signature") String signature
    );

    /**
     * Takes both model_test_id and lt_id. Either may be null and is then dropped, so a caller can
     * query by one id alone.
     */
    @GET
    Call<ResponseData> getToppers(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer api_version,
            @Query("model_test_id") Integer mtId,
            @Query("language") Integer lang_id,
            @Query("lt_id") Integer ltId,
            @Query("signature") String signature
    );


    /**
     * The parameter named mtId is sent as qc_id. q_id and request_id are boxed and omitted when
     * null.
     */
    @GET
    Call<SyncQBReadResponseData> importFavouriteQuestions(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer api_version,
            @Query("calling_media") String callingMedia,
            @Query("qc_id") Integer mtId,
            @Query("language") Integer lang_id,
            @Query("last_sync_date_time") String last_sync_date_time,
            @Query("q_id") Integer q_id,
            @Query("request_id") Integer request_id,
            @Query("signature") String signature
    );

    /**
     * Only customer_id and token_id are added. A null customerId leaves its key out.
     */
    @GET
    Call<ImportQuestionData> importQuestions(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("customer_id") Integer customerId,
            @Query("token_id") String tokenId
    );

    /**
     * test_results carries the whole result payload as one query value, so its size adds directly
     * to the URL length. current_date_time is caller-formatted.
     */
    @GET
    Call<SyncTestResultData> liveTestResult(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer api_version,
            @Query("calling_media") String callingMedia,
            @Query("test_results") String test_results,
            @Query("current_date_time") String currentDateTime,
            @Query("signature") String signature
    );

    /**
     * Three boxed ids: a null last_mt_id, last_tt_id or test_type_id omits that key instead of
     * sending 0.
     */
    @GET
    Call<ImportMockTestData> refreshMockTestsType(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("customer_id") Integer customerId,
            @Query("token_id") String tokenId,
            @Query("last_mt_id") Integer last_mtId,
            @Query("last_tt_id") Integer last_ttId,
            @Query("test_type_id") Integer test_type_id
    );

    /**
     * The three register methods and signInJSONResult declare the same api_payload and guest_data
     * keys and the same SigninActivityData result. They differ only in the url the caller passes.
     */
    @GET
    Call<SigninActivityData> registerUser(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_payload") String registrationData,
            @Query("guest_data") String guest_json
    );

    /**
     * Identical signature to registerUser apart from parameter names. The server tells the flows
     * apart only by url.
     */
    @GET
    Call<SigninActivityData> registerUserGoogleFB(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_payload") String JSONPayload,
            @Query("guest_data") String guestData
    );

    /**
     * Same api_payload and guest_data keys again. A null guestData drops guest_data from the
     * request.
     */
    @GET
    Call<SigninActivityData> registerUserTruecaller(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_payload") String JSONPayload,
            @Query("guest_data") String guestData
    );

    /**
     * Sends the address under email. sendOTPMobile has the same layout with mobile_number, and
     * both decode into OTPForgotPwdResponseData.
     */
    @GET
    Call<OTPForgotPwdResponseData> sendOTPEmail(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer api_version,
            @Query("email") String email,
            @Query("signature") String signature
    );

    /**
     * mobileNumber is a String, so formatting and any prefix are sent exactly as given.
     */
    @GET
    Call<OTPForgotPwdResponseData> sendOTPMobile(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer api_version,
            @Query("mobile_number") String mobileNumber,
            @Query("signature") String signature
    );

    /**
     * Same mobile_number key as sendOTPMobile, but with api_version before calling_media and an
     * OTPResponseData result.
     */
    @GET
    Call<OTPResponseData> OTPVerificationDataValidation(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer api_version,
            @Query("calling_media") String callingMedia,
            @Query("mobile_number") String mobileNumber,
            @Query("signature") String signature
    );

    /**
     * Same payload keys as the register methods. Only url decides which operation runs.
     */
    @GET
    Call<SigninActivityData> signInJSONResult(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_payload") String registrationData,
            @Query("guest_data") String guest_json
    );

    /**
     * The Java parameter mockTestId is sent under lt_id, and the body decodes into SyncProductInfo
     * like getProductInfo.
     */
    @GET
    Call<SyncProductInfo> syncAITSInfo(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer api_version,
            @Query("calling_media") String callingMedia,
            @Query("lt_id") Integer mockTestId,
            @Query("language") Integer lang_id,
            @Query("signature") String signature
    );


    /**
     * device_id is a plain String query value, percent-encoded as needed.
     */
    @GET
    Call<CartResponse> syncCart(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("device_id") String deviceId,
            @Query("signature") String signature
    );


    /**
     * Plain-url read into MockTestProfile.
     */
    @GET
    Call<MockTestProfile> syncMockTestProfile(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );


    /**
     * Reads a GcmNotification from a plain url, with an optional Cache-Control value.
     */
    @GET
    Call<GcmNotification> syncNotificationFromCDN(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * URL-only read with no header, as are the payment and premium reads below.
     */
    @GET
    Call<OnboardingDefaultList> syncOnboardingJson(
            @Url String url
    );

    /**
     * Decodes the body into the Payments model from a plain url.
     */
    @GET
    Call<Payments> syncPaymentJson(
            @Url String url
    );

    /**
     * Decodes the body into PremiumModel from a plain url.
     */
    @GET
    Call<PremiumModel> syncPremiumJson(
            @Url String url
    );

    /**
     * resultType is boxed and omitted when null. last_sync_date_time is a caller-formatted String.
     */
    @GET
    Call<MappingData> syncProfileConfigData(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("result_type") Integer resultType,
            @Query("last_sync_date_time") String last_sync_date_time,
            @Query("signature") String signature
    );

    /**
     * request_id is boxed, so a null removes it. The remaining keys match syncProfileConfigData
     * but in a different order.
     */
    @GET
    Call<UserData> syncProfileData(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("request_id") Integer requestId,
            @Query("last_sync_date_time") String last_sync_date_time,
            @Query("signature") String signature
    );

    /**
     * The body must decode to a bare array of ints. A body with any other top-level shape fails in
     * the converter.
     */
    @GET
    Call<int[]> syncUpcomingExamPackageList(
            @Url String url
    );

    /**
     * URL-only read into UpcomingExamsData.
     */
    @GET
    Call<UpcomingExamsData> syncUpcomingExams(
            @Url String url
    );

    /**
     * Uses lang_id, like checkBilingualStatus, instead of the language key used by most calls.
     * upcoming_exam_id is boxed.
     */
    @GET
    Call<PerformanceProgressData> syncUserPerformanceProgressData(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("upcoming_exam_id") Integer upcomingExamId,
            @Query("lang_id") Integer lang_id,
            @Query("signature") String signature
    );

    /**
     * Plain-url read into UserProfile.
     */
    @GET
    Call<UserProfile> syncUserProfile(
            @Header("Cache-Control") String cacheControl,
            @Url String url
    );

    /**
     * All ids are Strings, so they are sent exactly as formatted. testSeriesRegisterData uses the
     * same keys plus name, mobile, date and dob.
     */
    @GET
    Call<TestSeriesRegistrationData> testSeriesEditData(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("time_slot_id") String time_slot_id,
            @Query("aits_roll_number") String aits_roll_number,
            @Query("lt_id") String lt_id,
            @Query("product_id") String product_id,
            @Query("signature") String signature
    );

    /**
     * ts_date and dob are caller-formatted Strings. Any null value drops its key, so a partly
     * filled call still builds a request.
     */
    @GET
    Call<TestSeriesRegistrationData> testSeriesRegisterData(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("api_version") Integer apiVersion,
            @Query("calling_media") String callingMedia,
            @Query("time_slot_id") String time_slot_id,
            @Query("aits_roll_number") String aits_roll_number,
            @Query("aits_user_name") String aits_user_name,
            @Query("mobile_number") String mobile_number,
            @Query("lt_id") String lt_id,
            @Query("product_id") String product_id,
            @Query("ts_date") String ts_date,
            @Query("dob") String dob,
            @Query("signature") String signature
    );

    /**
     * Declares no feedback fields, only the common keys, so the request content beyond them has to
     * be in url.
     */
    @GET
    Call<ProductFeedback> updateFeedbackJson(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer api_version,
            @Query("signature") String signature
    );


    /**
     * Untyped JsonObject result. As with updateFeedbackJson, only the common keys are declared.
     */
    @GET
    Call<JsonObject> updateVerifiedMobileOrEmail(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("signature") String signature
    );

    /**
     * default_exam is a primitive int and is always sent. upcoming_exam_ids is one String that the
     * caller serialises.
     */
    @GET
    Call<ResponseData> uploadStudentProfileData(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("task_id") String task_id,
            @Query("customer_id") String customer_id,
            @Query("token_id") String token_id,
            @Query("upcoming_exam_ids") String upcoming_exam_ids,
            @Query("subexamcategory") String subexamcategory,
            @Query("language") String language,
            @Query("default_exam") int defaultExam
    );


    /**
     * Sends email with the common keys and decodes the body into OcCustomer.
     */
    @GET
    Call<OcCustomer> verifyStoredEmail(
            @Header("Cache-Control") String cacheControl,
            @Url String url,
            @Query("calling_media") String callingMedia,
            @Query("api_version") Integer apiVersion,
            @Query("email") String email,
            @Query("signature") String signature
    );

}
