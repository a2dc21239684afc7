package com.ixsano.api;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsano.NoSQLDatabase.RecommendedItemsWrapper;
import com.ixsano.OTNetworkLibrary.API.OTAnnouncementsAPI;
import com.ixsano.OTNetworkLibrary.API.OTArticlesAPI;
import com.ixsano.OTNetworkLibrary.API.OTDynamicCardsAPI;
import com.ixsano.OTNetworkLibrary.API.OTExamsAPI;
import com.ixsano.OTNetworkLibrary.API.OTLazyPayAPI;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.OTNetworkLibrary.API.OTMiscAPI;
import com.ixsano.OTNetworkLibrary.API.OTProductAPI;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.OTNetworkLibrary.Interfaces.UserFeedBackResponse;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.MockTestProfile;
import com.ixsano.benchmarking.Threads.MockTestAttemptCountresponse;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.help.MockTestQueCorrectionData;
import com.ixsano.model.data.AdConfigModel;
import com.ixsano.model.data.AppSizeInfoModel;
import com.ixsano.model.data.CommonResponse;
import com.ixsano.model.data.DistributorValidationData;
import com.ixsano.model.data.notifications.SyncNotifications;
import com.ixsano.model.data.physicalstore.AddressesData;
import com.ixsano.model.data.physicalstore.AddressesList;
import com.ixsano.model.data.physicalstore.CartData;
import com.ixsano.model.data.physicalstore.CartResponse;
import com.ixsano.model.data.physicalstore.PackageListKey;
import com.ixsano.model.data.physicalstore.PinCheck;
import com.ixsano.model.data.physicalstore.ProductHomeCategoryKey;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.physicalstore.ProductListFilterKey;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.articletoquestion.ArticleQuestionResponseData;
import com.ixsano.modules.aitsRevamp.model.AItsTotalAttemptModel;
import com.ixsano.modules.aitsRevamp.model.AitsAttemptedMinimumInfo;
import com.ixsano.modules.aitsRevamp.model.AitsStateModel;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRefereshWithRow;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.mocktestplayer.Utils.Feedback;
import com.ixsano.modules.mocktestplayer.data.BilingualCheckResponseModel;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.modules.mocktestplayer.data.ReportData;
import com.ixsano.modules.payment.PaymentModelToSend;
import com.ixsano.modules.payment.Payments;
import com.ixsano.modules.payment.lazypay.EligibilityRequest;
import com.ixsano.modules.payment.lazypay.InitiateRequest;
import com.ixsano.modules.payment.lazypay.PayAndResendOtpAndCancelRequest;
import com.ixsano.modules.performance.data.DumpEbookPerformanceData;
import com.ixsano.modules.performance.data.DumpPerformanceProgressData;
import com.ixsano.modules.practice.model.SyncPracticeTabMetaData;
import com.ixsano.modules.practiceV2.m.model.SaveMarkerModel;
import com.ixsano.modules.revamp.notification.PurchaseHistoryResponse;
import com.ixsano.modules.search.NewSearchResponse;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistDataCf;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistsData;
import com.ixsano.premium.CAPdfResponseModelData;
import com.ixsano.premium.CounselingBookingStatusModel;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.OTPForgotPwdResponseData;
import com.ixsano.sync.OTPResponseData;
import com.ixsano.sync.OcCustomer;
import com.ixsano.sync.PromoCodeResponseData;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.SearchResponseData;
import com.ixsano.sync.SyncExamListData;
import com.ixsano.sync.common.SyncAccountCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncFunctions;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.sync.livetestseries.SyncLiveTestResultReport;
import com.ixsano.sync.livetestseries.SyncRegistrationListData;
import com.ixsano.sync.mocktests.SyncOrderHistory;
import com.ixsano.sync.mocktests.SyncProductInfo;
import com.ixsano.sync.mocktests.SyncProductListData;
import com.ixsano.sync.mocktests.SyncTestResultData;
import com.ixsano.sync.mocktests.TestSeriesRegistrationData;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.sync.question.SyncQBReadResponseData;
import com.ixsano.sync.recommendedcards.SuperchargeModel;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import android.util.Pair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * The third API sender, beside SendToApi and SendToCommunityApi: the newer user, store, product,
 * content-server and dynamic card calls. Each call reads the customer id and token from
 * AccountCommon, calls the OT*API layer and returns the response body. A missing response or an
 * exception gives null (false for the boolean calls); nothing is thrown to the caller.
 */
public class SendToNewApi
{
    private static final String CLIENT_SOURCE = "android_app";

    public Context context;
    private final Gson gson = new Gson();

    public SendToNewApi(Context ctx)
    {
        this.context = ctx;
    }

    private int customerId()
    {
        return AccountCommon.GetCustomerId(context);
    }

    private String token()
    {
        return AccountCommon.GetUserToken(context);
    }

    /** The body of a response, or null when there is none. */
    @SuppressWarnings("unchecked")
    private static <T> T body(Response response)
    {
        if (response == null) {
            return null;
        }
        return (T) response.body();
    }

    /** The signed customer payload the store endpoints take as their signature. */
    private String signature()
    {
        return SecurityHandler.publicEncryptApiPayload("customer_id=" + customerId() + "&token_id=" + token());
    }

    /** The content-server file name of a key object: its JSON, base64 encoded. */
    private String cloudFrontKey(Object key)
    {
        return SecurityHandler.getBase64EncryptedKeyForCloudFront(gson.toJson(key)).trim();
    }

    private static <T> T execute(Call<T> call)
    {
        try {
            Response<T> response = call.execute();
            return response == null ? null : response.body();
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- notifications and articles

    /** Sends a like or unlike of a notification. The local like count is kept by the caller. */
    public void ChangeLikeStatusNotification(Integer notificationId, Integer categoryId, Integer likeStatus, Integer likeCount)
    {
        try {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            OTAnnouncementsAPI.getNotificationLikeStatus(customerId(), token(), notificationId, "notification", likeStatus, categoryId, likeCount, deviceId);
        } catch (Exception e) {
        }
    }

    public SyncNotifications GetFavouriteArticles(int notificationGroup, String date, String order)
    {
        try {
            return body(OTArticlesAPI.getFavouriteArticles(customerId(), CLIENT_SOURCE, String.valueOf(LanguageManager.getLanguageMediumType(context)), date, notificationGroup, token(), 10, order));
        } catch (Exception e) {
            return null;
        }
    }

    public SyncNotifications GetNotifications(String newSyncDate, String examId, String selectedExams, String syncDate, String lastId, String orderType, String subjectPreferenceIds, String readNotifications, String notificationsSeen, boolean isDownloading)
    {
        try {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            int status = isDownloading ? 1 : 0;
            return body(OTAnnouncementsAPI.getNotifications(customerId(), token(), deviceId, lastId.equals("") ? 0 : Integer.parseInt(lastId), CLIENT_SOURCE, status, Integer.parseInt(examId), 0, orderType));
        } catch (Exception e) {
            return null;
        }
    }

    public Object SyncNotificationDescriptionFromCDN(int notificationId)
    {
        try {
            return body(OTAnnouncementsAPI.syncNotificationDescriptionFromCDN(notificationId));
        } catch (Exception e) {
            return null;
        }
    }

    public Object SyncNotificationDescriptionFromCDN(int notificationId, int notificationGroup)
    {
        return SyncNotificationDescriptionFromCDN(notificationId);
    }

    /** Returns the recommended notifications as JSON text, or null. */
    public String SyncNotificationDescriptionRecommended(int notificationId, int notificationGroup, int categoryId)
    {
        try {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Object data = body(OTAnnouncementsAPI.syncNotificationDescriptionRecommended(deviceId, token(), customerId(), categoryId, "16.5.6", notificationGroup, notificationId, String.valueOf(notificationId)));
            return data == null ? null : gson.toJson(data);
        } catch (Exception e) {
            return null;
        }
    }

    public String SyncNotificationDescriptionRecommended(int notificationId, int notificationGroup)
    {
        return SyncNotificationDescriptionRecommended(notificationId, notificationGroup, 22);
    }

    public ArticleQuestionResponseData syncArticleToQuestion(int notificationId)
    {
        try {
            return body(OTArticlesAPI.getArticleQuestion(customerId(), token(), notificationId, 10, ""));
        } catch (Exception e) {
            return null;
        }
    }

    /** Fetches the bookmarked items of one bookmark type by their comma separated ids. */
    public SyncNotifications syncBookmarksData(Integer bookmarkType, String ids)
    {
        try {
            return body(OTAnnouncementsAPI.getBookmarkData(customerId(), token(), 1, 20, "DESC", ids));
        } catch (Exception e) {
            return null;
        }
    }

    public Object syncNotificationBookmark()
    {
        try {
            return body(OTAnnouncementsAPI.getAskAnswerBookmark(customerId(), token(), 1, 100, "DESC"));
        } catch (Exception e) {
            return null;
        }
    }

    public ArrayList<AskAnswerQuestionListRowItem> syncAskAnswerBookmarks()
    {
        ArrayList<AskAnswerQuestionListRowItem> items = new ArrayList<AskAnswerQuestionListRowItem>();
        try {
            Object bookmarks = body(OTAnnouncementsAPI.getAskAnswerBookmark(customerId(), token(), 1, 100, "DESC"));
            if (bookmarks == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return items;
    }

    // ---------------------------------------------------------------- profile and login

    public UserData addEditUserProfile(int dataType, UserData userData)
    {
        UserData result = null;
        try {
            if (userData != null && userData.getCustomer() != null) {
                result = body(OTUserAPI.addEditProfileData(customerId(), token(), userData.getCustomer(), CLIENT_SOURCE));
            }
            if (result != null) {
                UserProfileData.getInstance().setUserData(result);
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    public UserData deleteUserProfileData(int dataToDelete, int idOfGroupData)
    {
        try {
            UserData result = body(OTUserAPI.deleteUserProfileData(customerId(), token(), dataToDelete, idOfGroupData, CLIENT_SOURCE));
            if (result != null) {
                UserProfileData.getInstance().setUserData(result);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /** Downloads the whole profile of the user and keeps it in UserProfileData. */
    public UserData syncUserCompleteProfile(int dataType)
    {
        try {
            UserData result = body(OTUserAPI.syncUserProfile(customerId(), token(), dataType, "", CLIENT_SOURCE));
            if (result != null) {
                UserProfileData.getInstance().setUserData(result);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the profile mapping lists (cities, institutes, streams ...) were fetched. */
    public boolean syncUserProfileConfigData(int dataType)
    {
        try {
            return body(OTUserAPI.syncProfileConfig(customerId(), token(), dataType, "", CLIENT_SOURCE)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Sends the local profile of one kind (offline changes) to the server. */
    public UserData uploadOfflineData(int dataType, UserData userData)
    {
        return addEditUserProfile(dataType, userData);
    }

    public SigninActivityData refreshToken(String emailId)
    {
        try {
            return body(OTUserAPI.refreshToken(customerId(), token(), CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    public OTPResponseData requestOtpForDirectLogin(String emailId)
    {
        try {
            return body(OTUserAPI.requestOtp(customerId(), token(), CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    public OTPResponseData verifyEmailByOtp(String emailId, String otp)
    {
        try {
            return body(OTUserAPI.verifyOtp(customerId(), otp, CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    public OTPForgotPwdResponseData requestOTPForGuest(String mobileNo, int source)
    {
        try {
            return body(OTUserAPI.requestOTPForGuest(token(), customerId(), mobileNo, String.valueOf(customerId()), source));
        } catch (Exception e) {
            return null;
        }
    }

    public OTPForgotPwdResponseData verifyUserForProfile(String contact, boolean isEmail, int source)
    {
        try {
            int contactNo = 0;
            if (!isEmail) {
                try {
                    contactNo = Integer.parseInt(contact.substring(Math.max(0, contact.length() - 9)));
                } catch (Exception ignored) {
                }
            }
            return body(OTUserAPI.verifyUserProfileOtp(token(), customerId(), String.valueOf(source), contact, isEmail, contactNo));
        } catch (Exception e) {
            return null;
        }
    }

    public CommonResponse verifyUserEnteredOtp(String otp, int requestFrom, String contact)
    {
        try {
            return body(OTUserAPI.verifyUserEnteredOtp(token(), customerId(), contact, CLIENT_SOURCE, requestFrom, otp));
        } catch (Exception e) {
            return null;
        }
    }

    public Object updateContactDetailsVerifiedStatus(String contact)
    {
        try {
            return body(OTUserAPI.updateVerifiedEmailOrMobile(token(), customerId(), contact));
        } catch (Exception e) {
            return null;
        }
    }

    public OcCustomer verifyStoreEmail(String emailId)
    {
        try {
            return body(OTUserAPI.verifyStoredEmail(token(), customerId(), CLIENT_SOURCE, emailId));
        } catch (Exception e) {
            return null;
        }
    }

    public OTPForgotPwdResponseData sendOtpResponseForgotPassword(String contact)
    {
        try {
            boolean isEmail = contact != null && contact.contains("@");
            return body(OTUserAPI.sendOTPEmailAndMobile(token(), customerId(), contact, CLIENT_SOURCE, isEmail));
        } catch (Exception e) {
            return null;
        }
    }

    public Object checkReferral(String referralCode, String loginProvider)
    {
        try {
            return body(OTUserAPI.checkReferral(referralCode, String.valueOf(customerId()), token(), AccountCommon.GetName(context), loginProvider));
        } catch (Exception e) {
            return null;
        }
    }

    public UserFeedBackResponse sendReferralMessage(Context ctx, String number, int requestId)
    {
        try {
            return body(OTUserAPI.sendReferralMessage(token(), customerId(), number, String.valueOf(requestId), 1, 1));
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- store and cart

    public CartResponse syncCart()
    {
        try {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return execute(OTMainAPI.read.syncCart("no-cache", AppConstants.getJavaReadApiUrl() + SyncFunctions.SyncCart, CLIENT_SOURCE, SyncApiConstants.ApiVersion, deviceId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public CartResponse removeFromCart(CartData cartData)
    {
        try {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return execute(OTMainAPI.write.addToCart(AppConstants.getWriteJavaApiUrl() + SyncFunctions.RemoveFromCart, CLIENT_SOURCE, SyncApiConstants.ApiVersion, gson.toJson(cartData), deviceId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public CartResponse getPaymentSnapshotCode(String itemIds, int amount, int deliveryCharge)
    {
        try {
            return execute(OTMainAPI.write.getSnapshotCode(AppConstants.getWriteJavaApiUrl() + SyncFunctions.GenerateSnapshot, CLIENT_SOURCE, SyncApiConstants.ApiVersion, itemIds, amount, deliveryCharge, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public CartResponse checkOrderStatus(int orderId)
    {
        try {
            return execute(OTMainAPI.write.checkOrderStatus(AppConstants.getWriteJavaApiUrl() + SyncFunctions.CheckOrderStatus, CLIENT_SOURCE, SyncApiConstants.ApiVersion, orderId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public PinCheck checkPinCodeAvailability(int pincode, int productId, String snapshotCode)
    {
        try {
            return execute(OTMainAPI.read.checkPinCodeCall("no-cache", AppConstants.getJavaReadApiUrl() + SyncFunctions.PinCodeCheck, SyncApiConstants.ApiVersion, CLIENT_SOURCE, pincode, productId, snapshotCode, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    /** Downloads the saved addresses of one type and keeps them in AddressesList. */
    public AddressesData getAllAddresses(int addressType)
    {
        try {
            AddressesData data = execute(OTMainAPI.read.getAddresses("no-cache", AppConstants.getJavaReadApiUrl() + SyncFunctions.GetAddress, CLIENT_SOURCE, SyncApiConstants.ApiVersion, addressType, signature()));
            if (data != null) {
                AddressesList.getInstance().setAddressesData(data);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds an address (addressId 0) or edits one; null when the server did not take it. */
    public AddressesData addNewAddress(String firstName, String mobileNo, String address1, String city, int addressType, int isDefault, String postcode, int addressId)
    {
        try {
            AddressesData data = execute(OTMainAPI.write.addAddress(AppConstants.getWriteJavaApiUrl() + SyncFunctions.AddAddress, CLIENT_SOURCE, SyncApiConstants.ApiVersion,
                    firstName, mobileNo, address1, city, addressType, isDefault, postcode, addressId, signature()));
            if (data != null) {
                AddressesList.getInstance().setAddressesData(data);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public AddressesData removeAddress(int addressId, int addressType)
    {
        try {
            AddressesData data = execute(OTMainAPI.write.removeAddress(AppConstants.getWriteJavaApiUrl() + SyncFunctions.RemoveAddress, CLIENT_SOURCE, SyncApiConstants.ApiVersion, addressId, addressType, 1, signature()));
            if (data != null) {
                AddressesList.getInstance().setAddressesData(data);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public DistributorValidationData makeOTPRequestForDistributor(String distributorCode)
    {
        try {
            return execute(OTMainAPI.read.getDistributorValidationDataDistributor("no-cache", AppConstants.getJavaReadApiUrl() + SyncFunctions.Validationrequest, CLIENT_SOURCE, SyncApiConstants.ApiVersion, distributorCode, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public DistributorValidationData makeOTPRequestForSubscribers(String distributorCode, String amount, String otp, String smsId)
    {
        try {
            return execute(OTMainAPI.read.getDistributorValidationDataSubscriber("no-cache", AppConstants.getJavaReadApiUrl() + SyncFunctions.FundTransferRequest, CLIENT_SOURCE, SyncApiConstants.ApiVersion, distributorCode, amount, otp, smsId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public PromoCodeResponseData checkpromocodevalidation(String promoCode, int productId, String snapshotCode, int productType, int languageId, int examCategory, boolean notUsedTest)
    {
        try {
            return body(OTMiscAPI.checkPromoCodeValidation(promoCode, customerId(), examCategory, productId, AccountCommon.GetName(context), 0, notUsedTest));
        } catch (Exception e) {
            return null;
        }
    }

    public PromoCodeResponseData checkpromocodevalidation(String promoCode, int productId, int examCategory, int productType, int languageId)
    {
        return checkpromocodevalidation(promoCode, productId, "", productType, languageId, examCategory, false);
    }

    public CommonResponse uploadPaymentData(PaymentModelToSend paymentData)
    {
        try {
            return body(OTUserAPI.uploadPaymentData(customerId(), token(), CLIENT_SOURCE, gson.toJson(paymentData)));
        } catch (Exception e) {
            return null;
        }
    }

    public Payments getPayments()
    {
        try {
            return body(OTUserAPI.getPayments());
        } catch (Exception e) {
            return null;
        }
    }

    public SyncOrderHistory UpdateOrderHistory(String lastSyncTime, int lastOrderId, int syncType, boolean isDownloaded)
    {
        try {
            SyncOrderHistory history = body(OTUserAPI.updateOrderHistory(lastSyncTime, token(), customerId(), CLIENT_SOURCE, syncType, lastOrderId, isDownloaded ? 1 : 0, ""));
            if (history != null) {
                SyncAccountCommon.InsertOrderHistory(context, history);
            }
            return history;
        } catch (Exception e) {
            return null;
        }
    }

    public SyncOrderHistory syncPhysicalBookOrderHistory()
    {
        try {
            return body(OTUserAPI.updateOrderHistory("", token(), customerId(), CLIENT_SOURCE, 2, 0, 1, ""));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- LazyPay: the reply models are whatever OTLazyPayAPI parsed.

    @SuppressWarnings("unchecked")
    public <T> T checkLazyPayEligibility(String signature, EligibilityRequest request)
    {
        return (T) body(OTLazyPayAPI.checkEligibility(signature, request));
    }

    @SuppressWarnings("unchecked")
    public <T> T paymentInitiateLazyPay(String signature, InitiateRequest request)
    {
        return (T) body(OTLazyPayAPI.initiatePayment(signature, request));
    }

    @SuppressWarnings("unchecked")
    public <T> T paymentAuthenticateLazyPay(String signature, PayAndResendOtpAndCancelRequest request)
    {
        return (T) body(OTLazyPayAPI.authenticatePayment(signature, request));
    }

    @SuppressWarnings("unchecked")
    public <T> T resendOTPAndCancelLazyPay(String signature, PayAndResendOtpAndCancelRequest request)
    {
        return (T) body(OTLazyPayAPI.resendOTP(signature, request));
    }

    // ---------------------------------------------------------------- products and content server

    /** Downloads one product's info file and stores it. */
    public SyncProductInfo syncProductInfoCloudFront(ProductInfoFilterKey key)
    {
        try {
            SyncProductInfo info = body(OTProductAPI.getProductInfoCloudFront(cloudFrontKey(key)));
            if (info != null) {
                SyncProductCommon.InsertProductInfo(context, info, 0, 0, key.getProductId());
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public SyncProductInfo syncProductInfo(int productId, int visitFrom, int examCategory)
    {
        try {
            SyncProductInfo info = body(OTProductAPI.getProductInfo(String.valueOf(examCategory), customerId(), visitFrom, productId, 0, "", 0, ""));
            if (info != null) {
                SyncProductCommon.InsertProductInfo(context, info, 0, visitFrom, productId);
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public SyncProductInfo syncAitsInfo(int aitsId, int languageId)
    {
        try {
            SyncProductInfo info = body(OTExamsAPI.syncAITSTestInfo(customerId(), token(), aitsId, languageId, CLIENT_SOURCE));
            if (info != null) {
                SyncProductCommon.InsertProductInfo(context, info, 0, 0, aitsId);
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public SyncExamListData syncHomeCategoriesCloudFront(ProductHomeCategoryKey key)
    {
        try {
            return body(OTProductAPI.getHomeCategoriesCloudFront(cloudFrontKey(key)));
        } catch (Exception e) {
            return null;
        }
    }

    private SyncProductListData productList(String url)
    {
        try {
            SyncProductListData data = body(OTProductAPI.getPackageList(url));
            if (data != null) {
                SyncProductCommon.InsertProductSyncData(context, data, 0, 0);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public SyncProductListData syncProductListCategory(ProductHomeCategoryKey key)
    {
        return productList(AppConstants.getProductCloudFrontUrl() + "nprodl/" + cloudFrontKey(key));
    }

    public SyncProductListData syncProductListCommon(ProductListFilterKey key)
    {
        return productList(AppConstants.getProductCloudFrontUrl() + "nprodl/" + cloudFrontKey(key));
    }

    public SyncProductListData syncProductFiltersCloudFront(ProductListFilterKey key)
    {
        return productList(AppConstants.getProductCloudFrontUrl() + "nprodf/" + cloudFrontKey(key));
    }

    public SyncProductListData syncPackageListCloudFront(PackageListKey key)
    {
        return productList(AppConstants.getPackageListCloudFrontUrl() + cloudFrontKey(key));
    }

    /**
     * Downloads the user's recommended product tiles and keeps them under "product_category_type"
     * in RecommendedItemsWrapper, where RecommendedProductThread reads them. On success it also
     * records that the recommended products were synced (read by SyncApiCommon).
     */
    public JsonObject syncHomeRecommendedProductData()
    {
        try {
            String url = AppConstants.getJavaReadApiUrl() + SyncFunctions.UserRecommendedTiles
                    + "?customer_id=" + customerId()
                    + "&exam_id=" + AccountCommon.getSelectedExamExamId(context)
                    + "&language_id=" + LanguageManager.getLanguageMediumType(context)
                    + "&signature=" + java.net.URLEncoder.encode(signature(), "UTF-8");
            JsonObject data = execute(OTMainAPI.read.getDataOnDynamicUrlCall("no-cache", url));
            if (data != null) {
                RecommendedItemsWrapper.getInstance().saveRecommendedProduct("product_category_type", data.toString(), context);
                context.getSharedPreferences("recommendedProductsSync", Context.MODE_PRIVATE).edit()
                        .putBoolean("recommended_products_synced", true).apply();
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public SyncProductListData syncLiveAitsCloudFront()
    {
        try {
            return body(OTProductAPI.getLiveAitsCloudFront(String.valueOf(AccountCommon.getSelectedExamExamId(context))));
        } catch (Exception e) {
            return null;
        }
    }

    public SyncProductListData syncUpcomingAitsCloudFront()
    {
        try {
            return body(OTProductAPI.getUpcomingAitsCloudFront(String.valueOf(AccountCommon.getSelectedExamExamId(context))));
        } catch (Exception e) {
            return null;
        }
    }

    public SyncProductListData syncAitsListByType(int lastLiveTestId, String order, int requestType)
    {
        try {
            return body(OTProductAPI.getAitsListByType(String.valueOf(AccountCommon.getSelectedExamExamId(context)), customerId(), String.valueOf(requestType), lastLiveTestId, 0, order));
        } catch (Exception e) {
            return null;
        }
    }

    public SearchResponseData searchCallForResult(String query, int category, int location, String filter)
    {
        try {
            return body(OTProductAPI.getSearchResult(customerId(), token(), query, location, category, filter, 0, "result"));
        } catch (Exception e) {
            return null;
        }
    }

    public SearchResponseData searchCallForResult(String query, int category, int location)
    {
        return searchCallForResult(query, category, location, "");
    }

    public NewSearchResponse searchCallForSuggestion(String query)
    {
        try {
            return body(OTProductAPI.getNewSearchResult(customerId(), token(), query, 1, String.valueOf(LanguageManager.getLanguageMediumType(context))));
        } catch (Exception e) {
            return null;
        }
    }

    public CAPdfResponseModelData fetchCurrentAffairDigestURLs()
    {
        try {
            return body(OTProductAPI.fetchCurrentAffairDigestURLs("ca_digest.json"));
        } catch (Exception e) {
            return null;
        }
    }

    public OtYoutubePlaylistsData getPlaylistDataFromCloudFront()
    {
        try {
            return body(OTProductAPI.getPlaylistDataFromCloudFront());
        } catch (Exception e) {
            return null;
        }
    }

    public OtYoutubePlaylistsData getLiveVideoDataFromCloudFront()
    {
        try {
            return execute(OTMainAPI.read.getPlaylistDataFromCloudFront(AppConstants.getLiveVideoDataFromCloudFrontUrl()));
        } catch (Exception e) {
            return null;
        }
    }

    public OtYoutubePlaylistDataCf getPlayListVideoDataFromCloudFront(String playListId)
    {
        try {
            return body(OTProductAPI.getPlayListVideoDataFromCloudFront(playListId));
        } catch (Exception e) {
            return null;
        }
    }

    public PurchaseHistoryResponse getRecentPurchaseDataFronCloudFront()
    {
        try {
            return body(OTProductAPI.getRecentPurchaseDataFronCloudFront());
        } catch (Exception e) {
            return null;
        }
    }

    public SuperchargeModel getSuperChargeHTML()
    {
        try {
            return body(OTProductAPI.getSuperChargeHTML(String.valueOf(AccountCommon.getSelectedExamExamId(context))));
        } catch (Exception e) {
            return null;
        }
    }

    public AdConfigModel getAdConfiguration(String key)
    {
        try {
            return body(OTMiscAPI.getAdConfig(0, key, context.getResources().getDisplayMetrics().widthPixels,
                    String.valueOf(context.getResources().getDisplayMetrics().density), String.valueOf(LanguageManager.getLanguageMediumType(context)),
                    "", SyncApiConstants.ApiVersion, context.getPackageName()));
        } catch (Exception e) {
            return null;
        }
    }

    public Object syncOnboardingData()
    {
        try {
            return body(OTMiscAPI.syncOnboardingData());
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the practice tab meta data was fetched again for the tab of the given data. */
    public boolean syncLatestExamMetaDataForPracticeTab(SyncPracticeTabMetaData current)
    {
        try {
            return body(OTMiscAPI.getMetaDataForPracticeTab(String.valueOf(AccountCommon.getSelectedExamExamId(context)))) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public Object syncUpcomingExamDataCloudFront()
    {
        try {
            return body(OTUserAPI.syncUpcomingExamsCloudFront("upcoming_exams_" + LanguageManager.getLanguageMediumType(context) + ".json"));
        } catch (Exception e) {
            return null;
        }
    }

    public boolean syncStateUpcomingExamDataCloudFront(String stateId)
    {
        try {
            return body(OTUserAPI.syncUpcomingExamsCloudFront("upcoming_exams_state_" + stateId + "_" + LanguageManager.getLanguageMediumType(context) + ".json")) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The product ids of the packages of one upcoming exam, or null. */
    public int[] syncUpcomingExamPackagesCloudFront(int upcomingExamId)
    {
        SyncProductListData data = syncPackageListCloudFront(new com.ixsano.config.constants.PackageConstants().getPackageListKey(upcomingExamId));
        if (data == null || data.productList == null) {
            return null;
        }
        int[] ids = new int[data.productList.size()];
        int index = 0;
        for (String id : data.productList.keySet()) {
            try {
                ids[index] = Integer.parseInt(id);
            } catch (Exception e) {
            }
            index++;
        }
        return ids;
    }

    // ---------------------------------------------------------------- tests, results and attempts

    public BilingualCheckResponseModel checkBilingualStatus(int productId, int languageId)
    {
        try {
            return body(OTUserAPI.isMockTestBilingual(customerId(), token(), productId, languageId, CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    public MockTestAttemptsResponse checkProductAttemptStatus(int productId, int languageId)
    {
        try {
            return body(OTUserAPI.checkProductAttempts(customerId(), token(), productId, languageId, CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    public MockTestAttemptCountresponse getMockTestAttemptCountData(int productId, String testId, int languageId)
    {
        try {
            return body(OTUserAPI.getMockTestAttemptCountData(token(), customerId(), testId, productId, CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    public MockTestProfile getMockTestProfile(int mockTestId, int languageId)
    {
        try {
            return body(OTUserAPI.syncMockTestProfile(mockTestId + "_" + languageId + ".json"));
        } catch (Exception e) {
            return null;
        }
    }

    public com.ixsano.model.data.UserProfile getUserProfile(int mockTestId, int languageId)
    {
        try {
            return body(OTUserAPI.syncUserProfile(customerId() + "_" + mockTestId + "_" + languageId + ".json"));
        } catch (Exception e) {
            return null;
        }
    }

    public ResponseData getToppers(int liveTestId, int mockTestId, int languageId)
    {
        try {
            return body(OTUserAPI.getToppers(token(), customerId(), liveTestId, languageId, mockTestId, CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    public AitsStateModel getAitsStateStatus(String liveTestIds)
    {
        try {
            return body(OTUserAPI.getAitsStateStatus(customerId(), AccountCommon.GetPhoneNumberFromDevice(context), liveTestIds, 1, token()));
        } catch (Exception e) {
            return null;
        }
    }

    public AitsAttemptedMinimumInfo getAitsUserMarks(int liveTestId, int languageId)
    {
        try {
            return body(OTUserAPI.getAitsUserMarks(liveTestId, AccountCommon.GetPhoneNumberFromDevice(context), String.valueOf(customerId()), languageId, 1));
        } catch (Exception e) {
            return null;
        }
    }

    /** The number of students who attempted a live test; 0 when unknown. */
    public int getNumberOfAttempted(int liveTestId)
    {
        try {
            AItsTotalAttemptModel model = body(OTUserAPI.getNumberOfAttempted(liveTestId, AccountCommon.GetPhoneNumberFromDevice(context), String.valueOf(customerId()), 1));
            if (model == null || model.getAttemptCount() == null || model.getAttemptCount().get(liveTestId) == null) {
                return 0;
            }
            return model.getAttemptCount().get(liveTestId);
        } catch (Exception e) {
            return 0;
        }
    }

    public SyncLiveTestResultReport getLiveTestResult(int liveTestId, int languageId)
    {
        try {
            return body(OTExamsAPI.getLiveTestResults(token(), customerId(), liveTestId, languageId, CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    public SyncLiveTestResultReport syncLiveTestResult(int liveTestId)
    {
        return getLiveTestResult(liveTestId, LanguageManager.getLanguageMediumType(context));
    }

    /** True when the result of one test of a series was fetched. */
    public boolean syncLiveTestResult(int seriesId, int testId)
    {
        return getLiveTestResult(testId, LanguageManager.getLanguageMediumType(context)) != null;
    }

    public SyncRegistrationListData syncRegistrationData(String lastModifiedDate)
    {
        try {
            return body(OTExamsAPI.getTestSeriesRegistrationList(token(), customerId(), lastModifiedDate, CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends a finished test's result (JSON text) through the user's result endpoint. */
    public SyncTestResultData uploadTestResult(String testResultData)
    {
        try {
            return body(OTExamsAPI.liveTestResult(customerId(), token(), testResultData, CLIENT_SOURCE, "upload"));
        } catch (Exception e) {
            return null;
        }
    }

    public SyncTestResultData saveTestResults(String testResultData)
    {
        try {
            return body(OTExamsAPI.liveTestResult(customerId(), token(), testResultData, CLIENT_SOURCE, "save"));
        } catch (Exception e) {
            return null;
        }
    }

    public ReportData reportQuestion(Feedback feedback)
    {
        try {
            return body(OTUserAPI.reportQuestion(token(), customerId(), CLIENT_SOURCE, gson.toJson(feedback)));
        } catch (Exception e) {
            return null;
        }
    }

    public Response sendMockTestCorrection(MockTestQueCorrectionData correctionData)
    {
        try {
            return OTUserAPI.sendMockTestCorrection(token(), CLIENT_SOURCE, correctionData, gson.toJson(correctionData));
        } catch (Exception e) {
            return null;
        }
    }

    public CommonResponse saveFeedbackJson(String feedbackJson, Integer productId)
    {
        try {
            return body(OTUserAPI.saveFeedbackJson(token(), customerId(), CLIENT_SOURCE, feedbackJson));
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the product feedback form was fetched. */
    public boolean updateFeedbackJson()
    {
        try {
            return body(OTUserAPI.updateFeedbackJson(token(), customerId(), CLIENT_SOURCE)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public Object updatePremiumJson()
    {
        try {
            return body(OTUserAPI.updatePremiumJson());
        } catch (Exception e) {
            return null;
        }
    }

    public CounselingBookingStatusModel checkBookingStatusForCounseling()
    {
        try {
            return body(OTUserAPI.checkCounselingBookingStatus(customerId(), token(), CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- all India test series registration

    /**
     * Registers the user for a live test series. params holds the registration fields (time_slot_id,
     * aits_roll_number, aits_user_name, mobile_number, lt_id, product_id, ts_date, dob) as a map or
     * as a list of name/value pairs; null or missing fields are sent empty. Returns null on failure.
     */
    public static TestSeriesRegistrationData liveTestSerieRegisterData(Object params, Context context)
    {
        try {
            Map<String, String> fields = registrationFields(params);
            int customerId = AccountCommon.GetCustomerId(context);
            String signature = SecurityHandler.publicEncryptApiPayload("customer_id=" + customerId + "&token_id=" + AccountCommon.GetUserToken(context));
            return body(OTExamsAPI.testSeriesRegisterData(SyncApiConstants.ApiVersion, CLIENT_SOURCE, field(fields, "time_slot_id"), field(fields, "aits_roll_number"),
                    field(fields, "aits_user_name"), field(fields, "mobile_number"), field(fields, "lt_id"), field(fields, "product_id"),
                    field(fields, "ts_date"), field(fields, "dob"), signature));
        } catch (Exception e) {
            return null;
        }
    }

    /** Changes an existing registration (time slot, name, mobile ...); same fields as registering. */
    public static TestSeriesRegistrationData liveTestSeriesEditData(List<Pair<String, String>> params, Context context)
    {
        return liveTestSerieRegisterData(params, context);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> registrationFields(Object params)
    {
        Map<String, String> fields = new HashMap<String, String>();
        if (params instanceof Map) {
            fields.putAll((Map<String, String>) params);
        } else if (params instanceof List) {
            for (Pair<String, String> pair : (List<Pair<String, String>>) params) {
                fields.put(pair.first, pair.second);
            }
        }
        return fields;
    }

    private static String field(Map<String, String> fields, String name)
    {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    /** Uploads a file (the profile picture) under the given name; false when it was not taken. */
    public boolean uploadFile(String fileName, InputStream data)
    {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = data.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), bytes.toByteArray());
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("customer_id", String.valueOf(customerId()))
                    .addFormDataPart("signature", signature())
                    .addFormDataPart("file", fileName, fileBody)
                    .build();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(AppConstants.getWriteJavaApiUrl() + "user/uploadimage.ns")
                    .post(body)
                    .build();
            okhttp3.Response response = OTMainAPI.client.newCall(request).execute();
            boolean ok = response.isSuccessful();
            response.close();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- performance and practice

    public Object dumpProgressPerformanceData(DumpPerformanceProgressData data, int productId)
    {
        return dumpPerformance(gson.toJson(data), productId);
    }

    public Object dumpProgressPerformanceData(Object progressData, DumpEbookPerformanceData data, int productId)
    {
        return dumpPerformance(gson.toJson(data), productId);
    }

    public Object dumpStackedPerformanceData(Integer productId, String jsonData)
    {
        return dumpPerformance(jsonData, productId);
    }

    private Object dumpPerformance(String jsonData, Integer productId)
    {
        try {
            return body(OTUserAPI.dumpUserPerformanceProgressData(customerId(), token(), productId, jsonData, CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    public Object syncUserPerformanceAndProgressData(int examId)
    {
        return dumpPerformance("", examId);
    }

    public SyncQBReadResponseData exportFavouriteQueData(String ids, String lastExportTime, int categoryId, int subjectId)
    {
        try {
            return body(OTUserAPI.exportFavouriteQuestions(AppConstants.getWriteJavaApiUrl(), customerId(), categoryId, ids, lastExportTime, subjectId, 0, ""));
        } catch (Exception e) {
            return null;
        }
    }

    public SyncQBReadResponseData importFavouriteQuestion(int categoryId, int page, String dateModified, boolean isFirstPage)
    {
        try {
            return body(OTUserAPI.importFavouriteQuestions(customerId(), dateModified, categoryId, page, "", isFirstPage ? 1 : 0, 0, ""));
        } catch (Exception e) {
            return null;
        }
    }

    public Object fetchFavQueBaseIds(String lastUpdate)
    {
        try {
            return body(OTUserAPI.fetchFavQueBaseIds(token(), customerId(), CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the server holds a practice marker for the exam. */
    public boolean fetchPracticeMarker(int examId)
    {
        try {
            CommonResponse response = body(OTUserAPI.fetchPracticeMarker(token(), customerId(), CLIENT_SOURCE, 0, 1));
            return response != null;
        } catch (Exception e) {
            return false;
        }
    }

    public CommonResponse savePracticeMarker(SaveMarkerModel saveMarkerModel)
    {
        try {
            return body(OTUserAPI.savePracticeMarker(token(), customerId(), CLIENT_SOURCE, gson.toJson(saveMarkerModel)));
        } catch (Exception e) {
            return null;
        }
    }

    public CommonResponse saveUserAppSizeInfo(Context ctx, AppSizeInfoModel appSizeInfoModel)
    {
        try {
            return body(OTUserAPI.saveUserAppSizeInfo(token(), customerId(), CLIENT_SOURCE, gson.toJson(appSizeInfoModel)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends the user's feedback text; returns the server's reply as JSON text, or null. */
    public String saveUserFeedBackData(Context ctx, String feedBackText, int feedBackType)
    {
        try {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedback", feedBackText);
            UserFeedBackResponse response = body(OTUserAPI.saveUserFeedBackData(token(), customerId(), CLIENT_SOURCE, feedback.toString(), feedBackType));
            return response == null ? null : gson.toJson(response);
        } catch (Exception e) {
            return null;
        }
    }

    public Object uploadStackedUpcomingExamData(Integer upcomingExamId)
    {
        try {
            return body(OTUserAPI.deleteUserProfileData(customerId(), token(), 3, upcomingExamId, CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- home and dynamic cards

    /** True when the home tab layout was fetched. */
    public boolean syncHomeTabs()
    {
        try {
            return body(OTUserAPI.syncHomeTabs(customerId(), token(), 1, 0, CLIENT_SOURCE)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public Object getBottomNavData()
    {
        try {
            return body(OTUserAPI.getBottomNavData(token(), customerId(), CLIENT_SOURCE));
        } catch (Exception e) {
            return null;
        }
    }

    public DynamicCardsList getDynamicCards(int examId, int versionId)
    {
        try {
            JsonObject data = body(OTUserAPI.getDynamicCards(customerId(), token(), CLIENT_SOURCE, examId, versionId));
            return data == null ? null : gson.fromJson(data, DynamicCardsList.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reloads one card row from its data url. */
    public DynamicCardsRefereshWithRow getOrRefreshData(DynamicCardsRow row, String data)
    {
        try {
            if (row == null || row.getDataUrl() == null) {
                return null;
            }
            return refreshRows(row.getDataUrl().getUrl(), "GET", data);
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends a card's action to its url with the action's parameters. */
    public DynamicCardsRefereshWithRow onCTAClickOfCards(DynamicCardsCTA cta, String url)
    {
        try {
            return refreshRows(url, "POST", cta == null ? null : gson.toJson(cta.getParams()));
        } catch (Exception e) {
            return null;
        }
    }

    private DynamicCardsRefereshWithRow refreshRows(String url, String method, String data)
    {
        JsonObject body = body(OTDynamicCardsAPI.getOrRefereshRows(url, method, data));
        return body == null ? null : gson.fromJson(body, DynamicCardsRefereshWithRow.class);
    }
}
