/*
 * Declares the Retrofit service methods that send POST requests to server endpoints.
 * Retrofit.create builds the implementation, and each method only returns an unexecuted Call until
 * execute or enqueue runs it. No method has a fixed path: every one takes its target address
 * through the @Url parameter. An absolute URL replaces the base URL, and a relative one is
 * resolved against it. All but four methods send a form-encoded body keyed by the @Field names.
 * The four exceptions send a request object through @Body together with signature, accessKey and
 * Content-Type headers. The converter installed on the Retrofit instance turns replies into the
 * declared type, and JsonObject returns keep the payload as a raw Gson tree.
 */
package com.ixsano.OTNetworkLibrary.Interfaces;

import com.ixsano.help.MockTestQueCorrectionData;
import com.ixsano.model.SyncTopicsResonseData;
import com.ixsano.model.data.AdConfigModel;
import com.ixsano.model.data.CommonResponse;
import com.ixsano.model.data.askanswer.AbusedResponseData;
import com.ixsano.model.data.askanswer.AskQuestionResponse;
import com.ixsano.model.data.askanswer.DeleteQuestionReponse;
import com.ixsano.model.data.askanswer.RateResponseData;
import com.ixsano.model.data.askanswer.SaveAnswerResponse;
import com.ixsano.model.data.askanswer.SyncAnswersResonseData;
import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.model.data.notifications.SyncNotificationDescription;
import com.ixsano.model.data.notifications.SyncNotifications;
import com.ixsano.model.data.physicalstore.AddressesData;
import com.ixsano.model.data.physicalstore.CartResponse;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.quebankproduct.CurrentAffairNewQuestionResponseData;
import com.ixsano.modules.bottomNavBar.Tabs;
import com.ixsano.modules.mocktestplayer.data.ReportData;
import com.ixsano.modules.payment.lazypay.EligibilityRequest;
import com.ixsano.modules.payment.lazypay.InitiateRequest;
import com.ixsano.modules.payment.lazypay.LazyPayAuthenticationModel;
import com.ixsano.modules.payment.lazypay.LazyPayEligibilityModel;
import com.ixsano.modules.payment.lazypay.LazyPayInitiateModel;
import com.ixsano.modules.payment.lazypay.LazyPayResendOTPModel;
import com.ixsano.modules.payment.lazypay.PayAndResendOtpAndCancelRequest;
import com.ixsano.modules.performance.data.PerformanceProgressData;
import com.ixsano.modules.referral.ContactListResponse;
import com.ixsano.modules.referral.ReferralResponse;
import com.ixsano.modules.referral.ReferralValidationResponse;
import com.ixsano.modules.search.NewSearchResponse;
import com.ixsano.premium.PrepaidResponse;
import com.ixsano.sync.CustomerRewardPointsRefreshData;
import com.ixsano.sync.InviteOfferRefreshData;
import com.ixsano.sync.OTPForgotPwdResponseData;
import com.ixsano.sync.OTPResponseData;
import com.ixsano.sync.PromoCodeResponseData;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.SearchResponseData;
import com.ixsano.sync.SyncCommunityCategoryListData;
import com.ixsano.sync.SyncCommunityGroupListData;
import com.ixsano.sync.SyncQuestionBankProductZipUrl;
import com.ixsano.sync.mocktests.PartnerInfo;
import com.ixsano.sync.mocktests.SyncMockTestData;
import com.ixsano.sync.mocktests.SyncMockTestMetaData;
import com.ixsano.sync.mocktests.SyncMockTestSeriesMetaData;
import com.ixsano.sync.mocktests.SyncMockTestZipUrl;
import com.ixsano.sync.mocktests.SyncOrderHistory;
import com.ixsano.sync.mocktests.SyncProductData;
import com.ixsano.sync.mocktests.SyncTestResultData;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.sync.question.SyncQBReadResponseData;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Only abstract methods are declared, so all behaviour comes from the Retrofit annotations. A
 * returned Call can run once, and clone() yields a fresh copy for a retry.
 */
public interface Write
{
	/**
	 * Form fields are written in parameter order. address_type, is_default and address_id are
	 * primitive ints, so they always appear; for example, 0 is sent as the text 0. A null String
	 * or Integer, such as pincode or api_version, is left out of the body by Retrofit rather than
	 * sent empty.
	 */
	@FormUrlEncoded
	@POST
	Call<AddressesData> addAddress(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("name") String name,
			@Field("mobile") String mobile,
			@Field("address") String address,
			@Field("city") String city,
			@Field("address_type") int addressType,
			@Field("is_default") int isDefault,
			@Field("pincode") String pincode,
			@Field("address_id") int addressId,
			@Field("signature") String signature);

	/**
	 * The profile content travels as one string under data, and the caller sets its format.
	 * Retrofit percent-encodes it, so a value like a&b becomes a%26b and cannot split into a
	 * second field.
	 */
	@FormUrlEncoded
	@POST
	Call<UserData> addEditProfile(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("data") String data,
			@Field("signature") String signature);

	/**
	 * Has the same data-plus-signature shape as addEditProfile, with device_id added before the
	 * signature. The reply is read as CartResponse, the type checkOrderStatus and getSnapshotCode
	 * also return.
	 */
	@FormUrlEncoded
	@POST
	Call<CartResponse> addToCart(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("data") String data,
			@Field("device_id") String deviceId,
			@Field("signature") String signature);

	/**
	 * Names the customer by customer_id and token_id instead of a signature, and sends
	 * call_function as a key. It shares CustomerRewardPointsRefreshData with customerRewardPoints,
	 * which sends the same keys minus promo_code.
	 */
	@FormUrlEncoded
	@POST
	Call<CustomerRewardPointsRefreshData> applyPromoCode(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("promo_code") String promoCode);

	/**
	 * This call is not form-encoded: the Retrofit converter writes the request object, and the
	 * three leading values go out as HTTP headers. Retrofit treats a Content-Type header as the
	 * body's media type, so the string passed here replaces the converter's. A null header value
	 * is skipped, which leaves the converter's type in place.
	 */
	@POST
	Call<LazyPayAuthenticationModel> authenticateLP(
			@Header("signature") String signature,
			@Header("accessKey") String accessKey,
			@Header("Content-Type") String contentType,
			@Url String url,
			@Body PayAndResendOtpAndCancelRequest request);

	/**
	 * Sends thirteen form fields. payment_failure_request is a primitive boolean, so it is always
	 * sent as the text true or false, while the Integer flags next to it drop out when null.
	 * order_id is a String here, whereas checkOrderStatus sends it as an Integer.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseData> changeOrderStatusOnServer(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("api_version") Integer apiVersion,
			@Field("app_version") String appVersion,
			@Field("app_version_code") Integer appVersionCode,
			@Field("promo_code") String promoCode,
			@Field("is_wallet_applied") Integer isWalletApplied,
			@Field("payment_gateway_txn_id") String paymentGatewayTxnId,
			@Field("exam_id") Integer examId,
			@Field("payment_type") Integer paymentType,
			@Field("order_id") String orderId,
			@Field("payment_failure_request") boolean paymentFailureRequest,
			@Field("is_referral") Integer isReferral);

	/**
	 * This cart form has no promo, wallet or referral keys. Instead it sends address_id and txn_id
	 * next to payment_gateway_txn_id. payment_failure_request again always goes out as true or
	 * false.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseData> changeOrderStatusOnServerForCart(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("api_version") Integer apiVersion,
			@Field("app_version") String appVersion,
			@Field("app_version_code") Integer appVersionCode,
			@Field("exam_id") Integer examId,
			@Field("payment_type") Integer paymentType,
			@Field("address_id") Integer addressId,
			@Field("txn_id") String txnId,
			@Field("payment_gateway_txn_id") String paymentGatewayTxnId,
			@Field("payment_failure_request") boolean paymentFailureRequest);

	/**
	 * Follows the header-plus-body pattern of authenticateLP and differs only in its request and
	 * reply types. Each header is sent under its own name, so their parameter order has no effect
	 * on the request.
	 */
	@POST
	Call<LazyPayEligibilityModel> checkEligibilityLP(
			@Header("signature") String signature,
			@Header("accessKey") String accessKey,
			@Header("Content-Type") String contentType,
			@Url String url,
			@Body EligibilityRequest request);

	/**
	 * order_id is an Integer here, so a null removes the key from the form instead of sending 0.
	 */
	@FormUrlEncoded
	@POST
	Call<CartResponse> checkOrderStatus(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("order_id") Integer orderId,
			@Field("signature") String signature);

	/**
	 * Sends no api_version and no signature, and names the customer through customer_id and
	 * token_id. Every argument is boxed, so any null argument simply removes its key from the
	 * request.
	 */
	@FormUrlEncoded
	@POST
	Call<PromoCodeResponseData> checkPromoCodeValidation(
			@Url String url,
			@Field("upcoming_exam_id") Integer upcomingExamId,
			@Field("exam_category") Integer examCategory,
			@Field("app_version") String appVersion,
			@Field("app_version_code") Integer appVersionCode,
			@Field("product_id") Integer productId,
			@Field("promo_code") String promoCode,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("language") Integer language,
			@Field("is_referral") Integer isReferral);

	@FormUrlEncoded
	@POST
	Call<JsonObject> checkReferral(
			@Url String url,
			@Field("referal_code") String referralCode,
			@Field("reward_version") Integer rewardVersion,
			@Field("login_provider") String loginProvider,
			@Field("system_id") String systemId,
			@Field("app_version") String appVersion,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature);

	/**
	 * Beyond the customer and version fields it sends only product_id, exam_id and gateway_id. It
	 * has none of the payment method, promo, wallet, address or referral keys that
	 * createOrderOnServer sends.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseData> createOrderForPlusUser(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("api_version") Integer apiVersion,
			@Field("app_version") String appVersion,
			@Field("app_version_code") Integer appVersionCode,
			@Field("product_id") Integer productId,
			@Field("exam_id") Integer examId,
			@Field("gateway_id") Integer gatewayId);

	/**
	 * Sends fourteen form fields, all boxed, so any of them can be left out by passing null. A
	 * null promo code sends no promo_code key at all, which differs from sending an empty string.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseData> createOrderOnServer(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("api_version") Integer apiVersion,
			@Field("app_version") String appVersion,
			@Field("app_version_code") Integer appVersionCode,
			@Field("payment_method") Integer paymentMethod,
			@Field("promo_code") String promoCode,
			@Field("is_wallet_applied") Integer isWalletApplied,
			@Field("product_id") Integer productId,
			@Field("address_id") Integer addressId,
			@Field("exam_id") Integer examId,
			@Field("gateway_id") Integer gatewayId,
			@Field("customer_referral_code") String customerReferralCode,
			@Field("is_referral") Integer isReferral);

	/**
	 * Replaces the product, promo, wallet and referral keys of createOrderOnServer with a single
	 * snapshot_code string. The address, exam and gateway ids are sent the same way.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseData> createOrderOnServerForCart(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("api_version") Integer apiVersion,
			@Field("app_version") String appVersion,
			@Field("app_version_code") Integer appVersionCode,
			@Field("payment_method") Integer paymentMethod,
			@Field("snapshot_code") String snapshotCode,
			@Field("address_id") Integer addressId,
			@Field("exam_id") Integer examId,
			@Field("gateway_id") Integer gatewayId);

	/**
	 * Sends only customer_id, token_id, call_function and api_version. applyPromoCode sends the
	 * same set plus promo_code.
	 */
	@FormUrlEncoded
	@POST
	Call<CustomerRewardPointsRefreshData> customerRewardPoints(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion);

	/**
	 * customer_id is a primitive int here, so it is always present. The Integer q_answer_id
	 * disappears from the body when null.
	 */
	@FormUrlEncoded
	@POST
	Call<DeleteQuestionReponse> deleteAnswer(
			@Url String url,
			@Field("customer_id") int customerId,
			@Field("token_id") String tokenId,
			@Field("q_answer_id") Integer answerId,
			@Field("call_function") String callFunction);

	/**
	 * The record key is written in camel case as recordId, unlike the snake_case keys beside it,
	 * and the server receives exactly that string.
	 */
	@FormUrlEncoded
	@POST
	Call<UserData> deleteProfileData(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("result_type") Integer resultType,
			@Field("recordId") Integer recordId,
			@Field("signature") String signature);

	/**
	 * Unlike deleteAnswer, this form also carries a signature field. Because fields follow
	 * parameter order, the signature sits between customer_id and token_id in the body.
	 */
	@FormUrlEncoded
	@POST
	Call<DeleteQuestionReponse> deleteQuestion(
			@Url String url,
			@Field("customer_id") int customerId,
			@Field("signature") String signature,
			@Field("token_id") String tokenId,
			@Field("question_id") Integer questionId,
			@Field("call_function") String callFunction);

	/**
	 * The ids travel as one questions_list string. Retrofit neither splits nor joins it, so the
	 * caller picks the separator.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncAskedQuestionsResponse> downloadQuestionsByList(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("questions_list") String questionsList,
			@Field("call_function") String callFunction);

	/**
	 * Uploads activity data as a single string and returns raw JSON. dumpQuestionBankData has the
	 * same four-field shape under a qb_user_data key.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> dumpActivityUserData(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("product_activity_data") String productActivityData,
			@Field("signature") String signature);

	/**
	 * Sends only calling_media and data, with no version, customer or signature fields.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> dumpEventsApi(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("data") String data);

	/**
	 * Has the same layout as dumpActivityUserData and differs only in the qb_user_data key.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> dumpQuestionBankData(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("qb_user_data") String qbUserData,
			@Field("signature") String signature);

	/**
	 * product_id and data come first, and Retrofit writes the form fields in that same order. The
	 * reply is parsed as PerformanceProgressData.
	 */
	@FormUrlEncoded
	@POST
	Call<PerformanceProgressData> dumpUserPerformanceProgressData(
			@Url String url,
			@Field("product_id") Integer productId,
			@Field("data") String data,
			@Field("api_version") Integer apiVersion,
			@Field("calling_media") String callingMedia,
			@Field("signature") String signature);

	/**
	 * Shares the AskQuestionResponse reply type with saveAskedQuestion. It sends q_id where
	 * saveAskedQuestion sends the category and upcoming-exam keys.
	 */
	@FormUrlEncoded
	@POST
	Call<AskQuestionResponse> editQuestion(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("q_id") Integer questionId,
			@Field("ask_question_text") String askQuestionText,
			@Field("call_function") String callFunction);

	/**
	 * Shares question_bank_read_data, last_sync_date_time, qc_id and the SyncQBReadResponseData
	 * reply with syncQuestionBankCustomerData. It adds language and request_id, and drops the
	 * customer, token, call_function and q_id keys in favour of a signature.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncQBReadResponseData> exportFavouriteQuestionData(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("language") Integer language,
			@Field("question_bank_read_data") String questionBankReadData,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("qc_id") Integer qcId,
			@Field("request_id") Integer requestId,
			@Field("signature") String signature);

	/**
	 * Sends only three fields besides the URL, with the question list packed into one q_list
	 * string.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseData> exportQuestionData(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("q_list") String questionList);

	/**
	 * exam_id and language are primitive ints, so both are always sent, even when zero.
	 * savePracticeMarker sends the same first three keys.
	 */
	@FormUrlEncoded
	@POST
	Call<CommonResponse> fetchPracticeMarker(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature,
			@Field("exam_id") int examId,
			@Field("language") int language);

	/**
	 * Returns ReferralResponse from just the customer, token and version fields.
	 */
	@FormUrlEncoded
	@POST
	Call<ReferralResponse> generateCode(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("api_version") Integer apiVersion);

	/**
	 * client_time_in_millis is a primitive long written as decimal digits; for example, 1234L is
	 * sent as 1234. It cannot be omitted, unlike the boxed lang_id and api_version. The
	 * adsproperty key is all lower case.
	 */
	@FormUrlEncoded
	@POST
	Call<AdConfigModel> getAdConfig(
			@Url String url,
			@Field("lang_id") Integer langId,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("app_version") String appVersion,
			@Field("adsproperty") String adsProperty,
			@Field("notification_key") String notificationKey,
			@Field("client_time_in_millis") long clientTimeInMillis,
			@Field("signature") String signature);

	/**
	 * Every filter is a String or a boxed Integer, so each can be dropped by passing null.
	 * List-valued filters such as exam_ids and sub_exam_ids travel as single strings. Retrofit
	 * only form-encodes them, so the caller fixes their format.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncNotifications> getAnnouncements(
			@Url String url,
			@Field("api_version") Integer apiVersion,
			@Field("calling_media") String callingMedia,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("notification_type") String notificationType,
			@Field("notification_sub_type") String notificationSubType,
			@Field("notification_id_list") String notificationIdList,
			@Field("language") Integer language,
			@Field("sync_order") String syncOrder,
			@Field("upcoming_exam_ids") String upcomingExamIds,
			@Field("exam_ids") String examIds,
			@Field("sub_exam_ids") String subExamIds,
			@Field("signature") String signature);

	/**
	 * Reads the reply straight into Tabs. Beyond the URL it sends only the media, version and
	 * signature trio that many calls here share.
	 */
	@FormUrlEncoded
	@POST
	Call<Tabs> getBottomNavData(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature);

	/**
	 * Extra request data goes into the single params string. The reply stays a raw JsonObject, so
	 * callers can read whatever shape the endpoint returns.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> getDataOnDynamicUrlCall(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature,
			@Field("params") String params);

	/**
	 * Every filter is a boxed Integer, so leaving property or environment null removes that key
	 * instead of sending zero.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> getDynamicCardsData(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("exam_type_id") Integer examTypeId,
			@Field("lang_id") Integer langId,
			@Field("card_version") Integer cardVersion,
			@Field("property") Integer property,
			@Field("environment") Integer environment,
			@Field("signature") String signature);

	/**
	 * download_mathjax is a primitive boolean, so it is always sent as true or false. mt_id,
	 * is_sample and app_lang are boxed and drop out when null.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncMockTestZipUrl> getMockTestZipURL(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("download_mathjax") boolean downloadMathjax,
			@Field("mt_id") Integer mockTestId,
			@Field("is_sample") Integer isSample,
			@Field("app_lang") Integer appLang);

	/**
	 * Unlike getSearchResult, it sends only a keyword and parses the reply into NewSearchResponse.
	 */
	@FormUrlEncoded
	@POST
	Call<NewSearchResponse> getNewSearchResult(
			@Url String url,
			@Field("api_version") Integer apiVersion,
			@Field("calling_media") String callingMedia,
			@Field("keyword") String keyword,
			@Field("signature") String signature);

	/**
	 * Carries both the customer token pair and a signature. like_dislike is boxed, so a null sends
	 * no like_dislike key.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> getNotificationLikeStatus(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("api_version") Integer apiVersion,
			@Field("calling_media") String callingMedia,
			@Field("item_id") Integer itemId,
			@Field("item_type") Integer itemType,
			@Field("like_dislike") Integer likeDislike,
			@Field("signature") String signature);

	/**
	 * The sync position is passed as last_sync_date_time plus last_sync_notification_id.
	 * initial_load and notification_group are boxed and left out when null.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncNotifications> getNotifications(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("last_sync_notification_id") Integer lastSyncNotificationId,
			@Field("notification_group") Integer notificationGroup,
			@Field("initial_load") Integer initialLoad,
			@Field("notification_id_list") String notificationIdList);

	/**
	 * Sends manufacturer_id after the usual customer, token, call_function and api_version keys,
	 * and parses the reply as PartnerInfo.
	 */
	@FormUrlEncoded
	@POST
	Call<PartnerInfo> getPartnerUserData(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("manufacturer_id") Integer manufacturerId);

	/**
	 * amount is an Integer, so only whole numbers can be sent, and the caller must convert any
	 * fractional price first. token_id comes before customer_id here, which only changes the field
	 * order in the body.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> getPayUHash(
			@Url String url,
			@Field("token_id") String tokenId,
			@Field("customer_id") Integer customerId,
			@Field("product_id") Integer productId,
			@Field("txn_id") String txnId,
			@Field("amount") Integer amount,
			@Field("api_version") Integer apiVersion,
			@Field("firstname") String firstName);

	/**
	 * customer_id is a primitive int and is always sent. This form has no api_version field.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> getPayments(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("customer_id") int customerId,
			@Field("app_version") String appVersion,
			@Field("signature") String signature);

	/**
	 * last_review_id is a boxed Long, unlike the Integer ids beside it, so values above 2147483647
	 * pass through. A null still omits the key.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncProductData> getProductData(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("last_manufacturer_id") Integer lastManufacturerId,
			@Field("last_r_p_id") Integer lastRelatedProductId,
			@Field("last_review_id") Long lastReviewId,
			@Field("api_version") Integer apiVersion);

	/**
	 * Sends qc_id and is_sample after the customer keys, and either is left out when null.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncQuestionBankProductZipUrl> getQuestionBankProductZipURL(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("qc_id") Integer qcId,
			@Field("is_sample") Integer isSample);

	/**
	 * category, priority and language are boxed Integers, and filter is a String, so any unused
	 * filter is omitted by passing null.
	 */
	@FormUrlEncoded
	@POST
	Call<SearchResponseData> getSearchResult(
			@Url String url,
			@Field("api_version") Integer apiVersion,
			@Field("calling_media") String callingMedia,
			@Field("query") String query,
			@Field("category") Integer category,
			@Field("priority") Integer priority,
			@Field("filter") String filter,
			@Field("language") Integer language,
			@Field("signature") String signature);

	/**
	 * Returns the same SearchResponseData type as getSearchResult but sends only a keyword and
	 * result_type.
	 */
	@FormUrlEncoded
	@POST
	Call<SearchResponseData> getSearchSuggestion(
			@Url String url,
			@Field("api_version") Integer apiVersion,
			@Field("calling_media") String callingMedia,
			@Field("keyword") String keyword,
			@Field("result_type") Integer resultType,
			@Field("signature") String signature);

	/**
	 * amount and the camel-case deliveryCharge key are boxed Integers. item_ids is one string
	 * whose separator the caller sets.
	 */
	@FormUrlEncoded
	@POST
	Call<CartResponse> getSnapshotCode(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("item_ids") String itemIds,
			@Field("amount") Integer amount,
			@Field("deliveryCharge") Integer deliveryCharge,
			@Field("signature") String signature);

	/**
	 * Sends no token, version or signature: the body holds only customer_id, subscription_data and
	 * client_source.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseData> getSubscribeMethod(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("subscription_data") String subscriptionData,
			@Field("client_source") String clientSource);

	/**
	 * Reuses the SyncMockTestZipUrl reply type of getMockTestZipURL. It sends tag_group_id,
	 * is_state and main_tag_id instead of mt_id.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncMockTestZipUrl> getTagGroupZipURL(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("tag_group_id") Integer tagGroupId,
			@Field("is_state") Integer isState,
			@Field("main_tag_id") Integer mainTagId);

	/**
	 * Sends a single mobile_number string along with the media, version and signature keys, and
	 * reads ContactListResponse.
	 */
	@FormUrlEncoded
	@POST
	Call<ContactListResponse> getUserContactList(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("mobile_number") String mobileNumber,
			@Field("signature") String signature);

	@POST
	Call<LazyPayInitiateModel> initiatePaymentLP(
			@Header("signature") String signature,
			@Header("accessKey") String accessKey,
			@Header("Content-Type") String contentType,
			@Url String url,
			@Body InitiateRequest request);

	/**
	 * Sends mt_id, is_sample and last_question_id, all boxed. A null last_question_id sends no key
	 * at all rather than 0.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncMockTestData> mockTestData(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("mt_id") Integer mockTestId,
			@Field("is_sample") Integer isSample,
			@Field("last_question_id") Integer lastQuestionId,
			@Field("api_version") Integer apiVersion);

	/**
	 * The key is spelled is_updateing and is sent that way. The several last_* ids are all boxed,
	 * and each disappears from the body when null.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncMockTestMetaData> mockTestMetaData(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("last_mt_id") Integer lastMockTestId,
			@Field("last_updated_mt_id") Integer lastUpdatedMockTestId,
			@Field("is_updateing") Integer isUpdating,
			@Field("last_tt_id") Integer lastTestTypeId,
			@Field("api_version") Integer apiVersion);

	/**
	 * Sends five last_* ids with the customer keys. As in mockTestMetaData, a null id omits its
	 * key.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncMockTestSeriesMetaData> mockTestSeriesAdditionalMetaData(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("last_tag_group_id") Integer lastTagGroupId,
			@Field("last_template_id") Integer lastTemplateId,
			@Field("last_section_id") Integer lastSectionId,
			@Field("last_tag_id") Integer lastTagId,
			@Field("last_direction_id") Integer lastDirectionId,
			@Field("api_version") Integer apiVersion);

	/**
	 * registration_id and fcm_id are separate strings placed after the signature, so a null in one
	 * still lets the other be sent.
	 */
	@FormUrlEncoded
	@POST
	Call<CommonResponse> postGuestUserDeviceIdQuery(
			@Url String url,
			@Field("api_version") Integer apiVersion,
			@Field("calling_media") String callingMedia,
			@Field("email") String email,
			@Field("system_id") String systemId,
			@Field("signature") String signature,
			@Field("registration_id") String registrationId,
			@Field("fcm_id") String fcmId);

	/**
	 * Posts the entered otp with the customer keys but reads the reply as SyncTestResultData, the
	 * same type saveTestResults returns.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncTestResultData> postOTPVerification(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("calling_media") String callingMedia,
			@Field("otp") String otp,
			@Field("api_version") Integer apiVersion);

	/**
	 * Every value here is a String, customer_id and is_rating included, so the caller must format
	 * any numbers. A null value drops its key.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> postSupportQuery(
			@Url String url,
			@Field("customer_id") String customerId,
			@Field("token_id") String tokenId,
			@Field("customer_phone") String customerPhone,
			@Field("cat_id") String categoryId,
			@Field("sub_cat_id") String subCategoryId,
			@Field("support_query") String supportQuery,
			@Field("is_rating") String isRating);

	/**
	 * follow_unfollow_flag is a boxed Integer whose allowed values the caller decides. The reply
	 * reuses SyncAskedQuestionsResponse.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncAskedQuestionsResponse> questionFollowUnfollow(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("ask_question_id") Integer askQuestionId,
			@Field("follow_unfollow_flag") Integer followUnfollowFlag,
			@Field("call_function") String callFunction);

	/**
	 * Has the same shape as rateQuestion, except the key is answer_id rather than ask_question_id.
	 */
	@FormUrlEncoded
	@POST
	Call<RateResponseData> rateAnswers(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("answer_id") Integer answerId,
			@Field("rating") Integer rating,
			@Field("call_function") String callFunction);

	/**
	 * rating is an Integer here, while saveReview sends it as a Float. A null rating leaves the
	 * key out.
	 */
	@FormUrlEncoded
	@POST
	Call<RateResponseData> rateQuestion(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("ask_question_id") Integer askQuestionId,
			@Field("rating") Integer rating,
			@Field("call_function") String callFunction);

	/**
	 * Sends last_sync_date_time and last_updated_offer_id with the customer keys and reads
	 * InviteOfferRefreshData.
	 */
	@FormUrlEncoded
	@POST
	Call<InviteOfferRefreshData> refreshInviteOffers(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("last_updated_offer_id") Integer lastUpdatedOfferId);

	/**
	 * Sends a single ask_question_id and parses the reply as SyncAnswersResonseData, the type
	 * syncAnswers also returns.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncAnswersResonseData> refreshQuestions(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("ask_question_id") Integer askQuestionId,
			@Field("call_function") String callFunction);

	/**
	 * Sends only the media, version and signature keys and reads SigninActivityData, which
	 * registerGuestUser also returns.
	 */
	@FormUrlEncoded
	@POST
	Call<SigninActivityData> refreshToken(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature);

	/**
	 * Uses a signatureV2 key rather than signature and has no api_version field.
	 */
	@FormUrlEncoded
	@POST
	Call<SigninActivityData> registerGuestUser(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("signatureV2") String signatureV2);

	/**
	 * id, address_type and request_id are primitive ints and are always sent. The reply is
	 * AddressesData, as in addAddress.
	 */
	@FormUrlEncoded
	@POST
	Call<AddressesData> removeAddress(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("id") int id,
			@Field("address_type") int addressType,
			@Field("request_id") int requestId,
			@Field("signature") String signature);

	/**
	 * is_question is a boxed flag. The same ask_question_id key is sent whatever its value.
	 */
	@FormUrlEncoded
	@POST
	Call<AbusedResponseData> reportAbusedResponse(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("ask_question_id") Integer askQuestionId,
			@Field("is_question") Integer isQuestion,
			@Field("call_function") String callFunction);

	/**
	 * Sends both a primitive int version and a boxed api_version. version is always present, while
	 * api_version appears only when it is non-null.
	 */
	@FormUrlEncoded
	@POST
	Call<ReportData> reportQuestion(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("version") int version,
			@Field("api_version") Integer apiVersion,
			@Field("feedback") String feedback,
			@Field("signature") String signature);

	/**
	 * Has the same field set as sendOTPMobileForProfile, and otp_type is a primitive int that is
	 * always sent.
	 */
	@FormUrlEncoded
	@POST
	Call<OTPForgotPwdResponseData> requestOTPForGuest(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("mobile_number") String mobileNumber,
			@Field("otp_type") int otpType,
			@Field("signature") String signature);

	/**
	 * Sends the same three fields as verifyOtp and reads the same OTPResponseData reply, so only
	 * the URL tells the two apart.
	 */
	@FormUrlEncoded
	@POST
	Call<OTPResponseData> requestOtp(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature);

	/**
	 * Shares PayAndResendOtpAndCancelRequest and the same headers with authenticateLP. Only the
	 * URL passed in and the reply type differ.
	 */
	@POST
	Call<LazyPayResendOTPModel> resendOTPLP(
			@Header("signature") String signature,
			@Header("accessKey") String accessKey,
			@Header("Content-Type") String contentType,
			@Url String url,
			@Body PayAndResendOtpAndCancelRequest request);

	/**
	 * q_category and upcoming_exam_id are boxed, so leaving either null still sends the question
	 * text but drops that key.
	 */
	@FormUrlEncoded
	@POST
	Call<AskQuestionResponse> saveAskedQuestion(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("ask_question_text") String askQuestionText,
			@Field("call_function") String callFunction,
			@Field("q_category") Integer questionCategory,
			@Field("upcoming_exam_id") Integer upcomingExamId);

	/**
	 * The question id comes last, after call_function. Each value carries its own key, so this
	 * order only shapes the body layout.
	 */
	@FormUrlEncoded
	@POST
	Call<SaveAnswerResponse> saveAskedQuestionAnswer(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("answer_text") String answerText,
			@Field("call_function") String callFunction,
			@Field("ask_question_id") Integer askQuestionId);

	/**
	 * Sends the feedback as one string under the feedback key, the same key reportQuestion uses,
	 * and reads CommonResponse.
	 */
	@FormUrlEncoded
	@POST
	Call<CommonResponse> saveFeedbackJson(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("feedback") String feedback,
			@Field("signature") String signature);

	/**
	 * Uploads a data string. Its first three keys match fetchPracticeMarker, but no exam or
	 * language field is sent.
	 */
	@FormUrlEncoded
	@POST
	Call<CommonResponse> savePracticeMarker(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature,
			@Field("data") String data);

	/**
	 * rating is a Float written through its toString, so 4.5f is sent as 4.5 and 4f as 4.0.
	 * feedback_ids is one string.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseData> saveReview(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("product_id") Integer productId,
			@Field("author") String author,
			@Field("rating") Float rating,
			@Field("review") String review,
			@Field("feedback_ids") String feedbackIds);

	/**
	 * last_sync_date_time and current_date_time are both strings, so the caller fixes their date
	 * format. test_results is a single string as well.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncTestResultData> saveTestResults(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("test_results") String testResults,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("current_date_time") String currentDateTime,
			@Field("last_mt_id") Integer lastMockTestId,
			@Field("api_version") Integer apiVersion);

	/**
	 * Sends the same four keys as savePracticeMarker, so only the URL passed in tells the two
	 * requests apart.
	 */
	@FormUrlEncoded
	@POST
	Call<CommonResponse> saveUserAppSizeInfo(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature,
			@Field("data") String data);

	/**
	 * Sends a reason string and a boxed product_id, and reads UserFeedBackResponse, the type
	 * sendReferralMessage also returns.
	 */
	@FormUrlEncoded
	@POST
	Call<UserFeedBackResponse> saveUserFeedBackData(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature,
			@Field("reason") String reason,
			@Field("product_id") Integer productId);

	/**
	 * customer_id is boxed, and fcm_id and device_id are strings, so a null in any of them omits
	 * that key.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseData> sendFCMIDOnServer(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("customer_id") Integer customerId,
			@Field("fcm_id") String fcmId,
			@Field("device_id") String deviceId,
			@Field("signature") String signature);

	@FormUrlEncoded
	@POST
	Call<JsonObject> sendMockTestCorrection(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("app_version") String appVersion,
			@Field("data") MockTestQueCorrectionData data,
			@Field("signature") String signature);

	/**
	 * Email counterpart of sendOTPMobileForProfile, sending email in place of mobile_number and no
	 * otp_type key.
	 */
	@FormUrlEncoded
	@POST
	Call<OTPForgotPwdResponseData> sendOTPEmailForProfile(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("email") String email,
			@Field("signature") String signature);

	/**
	 * otp_type is a primitive int and is always sent. The reply shares OTPForgotPwdResponseData
	 * with requestOTPForGuest.
	 */
	@FormUrlEncoded
	@POST
	Call<OTPForgotPwdResponseData> sendOTPMobileForProfile(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("mobile_number") String mobileNumber,
			@Field("otp_type") int otpType,
			@Field("signature") String signature);

	/**
	 * request_id and otp_type are primitive ints, so both are always present, even at 0.
	 */
	@FormUrlEncoded
	@POST
	Call<UserFeedBackResponse> sendReferralMessage(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature,
			@Field("mobile") String mobile,
			@Field("request_id") int requestId,
			@Field("otp_type") int otpType);

	/**
	 * The form body holds exactly one field, signature.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseData> sendRegistrationIDOnServer(
			@Url String url,
			@Field("signature") String signature);

	/**
	 * upcoming_exam_ids is a single string, whereas syncHomeTabs sends one int under
	 * upcoming_exam_id.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> sendStudentDataToServer(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("api_version") Integer apiVersion,
			@Field("language") Integer language,
			@Field("upcoming_exam_ids") String upcomingExamIds);

	/**
	 * Every value, the ids included, is a String, and no signature, version or token is sent.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> suggestCorrectionQB(
			@Url String url,
			@Field("error_ques") String errorQuestion,
			@Field("q_id") String questionId,
			@Field("qc_id") String qcId,
			@Field("name") String name,
			@Field("email") String email);

	/**
	 * Sends last_sync_date_time with the customer keys and returns SyncAnswersResonseData.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncAnswersResonseData> syncAnswers(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("call_function") String callFunction);

	/**
	 * q_category and topic_id are strings here, while saveAskedQuestion sends q_category as an
	 * Integer.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncAskedQuestionsResponse> syncAskedQuestionGroupCategory(
			@Url String url,
			@Field("api_version") Integer apiVersion,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("sync_order") String syncOrder,
			@Field("q_category") String questionCategory,
			@Field("upcoming_exam_ids") String upcomingExamIds,
			@Field("topic_id") String topicId,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("call_function") String callFunction);

	/**
	 * Sends the same four fields as syncCommunityGroupList, and only the URL and reply type
	 * differ.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncCommunityCategoryListData> syncCommunityCategoryList(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("call_function") String callFunction);

	/**
	 * Sends the customer keys, last_sync_date_time and call_function, and parses the reply into
	 * SyncCommunityGroupListData.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncCommunityGroupListData> syncCommunityGroupList(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("call_function") String callFunction);

	/**
	 * Sends two separate timestamp strings, date_modified and date_modified_meta_info, along with
	 * the boxed last_question_id and qc_id.
	 */
	@FormUrlEncoded
	@POST
	Call<CurrentAffairNewQuestionResponseData> syncCurrentAffairsQuestions(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("date_modified") String dateModified,
			@Field("date_modified_meta_info") String dateModifiedMetaInfo,
			@Field("last_question_id") Integer lastQuestionId,
			@Field("qc_id") Integer qcId);

	/**
	 * upcoming_exam_id and language are primitive ints and are always present. card_version is
	 * boxed and can be omitted.
	 */
	@FormUrlEncoded
	@POST
	Call<JsonObject> syncHomeTabs(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("upcoming_exam_id") int upcomingExamId,
			@Field("language") int language,
			@Field("card_version") Integer cardVersion,
			@Field("signature") String signature);

	/**
	 * Sends one boxed notification_id with the customer, token, call_function and version keys.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncNotificationDescription> syncNotificationDescription(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("notification_id") Integer notificationId);

	/**
	 * Signature-based form with the same reply type as syncNotificationDescription. It adds
	 * result_type, exam_ids and language, and drops the customer and token keys.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncNotificationDescription> syncNotificationDescriptionRecommended(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("result_type") Integer resultType,
			@Field("exam_ids") String examIds,
			@Field("language") Integer language,
			@Field("notification_id") Integer notificationId,
			@Field("signature") String signature);

	/**
	 * Sends only product_type beyond the signature trio and returns SyncOrderHistory, as
	 * updateOrderHistory does.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncOrderHistory> syncPdOrderHistory(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("product_type") Integer productType,
			@Field("signature") String signature);

	/**
	 * q_id is boxed, so when it is null the key is dropped and only qc_id identifies content in
	 * the body.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncQBReadResponseData> syncQuestionBankCustomerData(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("question_bank_read_data") String questionBankReadData,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("qc_id") Integer qcId,
			@Field("q_id") Integer questionId);

	/**
	 * upcoming_exam_ids is one string, and this form has no api_version field.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncTopicsResonseData> syncTopics(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("call_function") String callFunction,
			@Field("upcoming_exam_ids") String upcomingExamIds);

	/**
	 * Adds last_sync_date_time, lang_id and last_order_id to the product_type filter of
	 * syncPdOrderHistory. All are boxed and omitted when null.
	 */
	@FormUrlEncoded
	@POST
	Call<SyncOrderHistory> updateOrderHistory(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("call_function") String callFunction,
			@Field("api_version") Integer apiVersion,
			@Field("last_sync_date_time") String lastSyncDateTime,
			@Field("lang_id") Integer langId,
			@Field("last_order_id") Integer lastOrderId,
			@Field("product_type") Integer productType,
			@Field("signature") String signature);

	/**
	 * Uploads one payment_data string under the signature scheme and reads CommonResponse.
	 */
	@FormUrlEncoded
	@POST
	Call<CommonResponse> uploadPaymentData(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("payment_data") String paymentData,
			@Field("signature") String signature);

	/**
	 * Sends the customer_referral_code key that createOrderOnServer also carries, with the
	 * customer token pair and no signature.
	 */
	@FormUrlEncoded
	@POST
	Call<ReferralValidationResponse> validateReferralCode(
			@Url String url,
			@Field("app_version") String appVersion,
			@Field("app_version_code") Integer appVersionCode,
			@Field("customer_referral_code") String customerReferralCode,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId);

	/**
	 * Its body matches requestOtp field for field. Unlike verifyUserEnteredOtp, it sends no otp
	 * value.
	 */
	@FormUrlEncoded
	@POST
	Call<OTPResponseData> verifyOtp(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("signature") String signature);

	/**
	 * No key is named for a prepaid code. The only code sent is the string under
	 * customer_referral_code, the same key validateReferralCode uses.
	 */
	@FormUrlEncoded
	@POST
	Call<PrepaidResponse> verifyPrepaidCode(
			@Url String url,
			@Field("customer_id") Integer customerId,
			@Field("token_id") String tokenId,
			@Field("app_version") String appVersion,
			@Field("app_version_code") Integer appVersionCode,
			@Field("language") Integer language,
			@Field("customer_referral_code") String customerReferralCode);

	/**
	 * otp is a String, so leading zeros such as 0123 are kept. otp_type is a primitive int and is
	 * always present.
	 */
	@FormUrlEncoded
	@POST
	Call<CommonResponse> verifyUserEnteredOtp(
			@Url String url,
			@Field("calling_media") String callingMedia,
			@Field("api_version") Integer apiVersion,
			@Field("otp") String otp,
			@Field("otp_type") int otpType,
			@Field("mobile_number") String mobileNumber,
			@Field("signature") String signature);
}
