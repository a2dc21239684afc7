/*
 * Wraps many server calls behind blocking methods that each build a request from the account
 * state: the customer id and token from AccountCommon, the language medium from LanguageManager
 * and the version from SyncApiConstants. The request is signed with signature(), and the reply is
 * taken out either with body(), for Responses the OT*API classes hand back, or with execute(), for
 * Retrofit Calls run here. Many methods then store the reply, through NotificationsCommon,
 * UserProfileData, StoreDataWrapper, CommonDataWrapper, BenchmarkingCommonDB or preferences,
 * before returning it, so screens can read the stored copy later. execute() and uploadFile wait on
 * the network, so they belong off the main thread.
 */
package com.ixsano.api;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.MyTyariDataWrapper;
import com.ixsano.NoSQLDatabase.OnboardingWrapper;
import com.ixsano.NoSQLDatabase.RecommendedItemsWrapper;
import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTAnnouncementsAPI;
import com.ixsano.OTNetworkLibrary.API.OTArticlesAPI;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTDynamicCardsAPI;
import com.ixsano.OTNetworkLibrary.API.OTExamsAPI;
import com.ixsano.OTNetworkLibrary.API.OTLazyPayAPI;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.OTNetworkLibrary.API.OTMiscAPI;
import com.ixsano.OTNetworkLibrary.API.OTProductAPI;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.OTNetworkLibrary.Interfaces.UserFeedBackResponse;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.MockTestProfile;
import com.ixsano.benchmarking.Threads.MockTestAttemptCountresponse;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.PDConstants;
import com.ixsano.help.MockTestQueCorrectionData;
import com.ixsano.model.data.AdConfigModel;
import com.ixsano.model.data.AppSizeInfoModel;
import com.ixsano.model.data.CommonResponse;
import com.ixsano.model.data.DistributorValidationData;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.model.data.notifications.SyncNotificationDescription;
import com.ixsano.model.data.notifications.SyncNotifications;
import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.modules.askanswer.Bookmarks;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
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
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.modules.articletoquestion.ArticleQuestionResponseData;
import com.ixsano.modules.aitsRevamp.model.AItsTotalAttemptModel;
import com.ixsano.modules.aitsRevamp.model.AitsAttemptedMinimumInfo;
import com.ixsano.modules.aitsRevamp.model.AitsStateModel;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRefereshWithRow;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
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
import com.ixsano.modules.performance.data.PerformanceProgressData;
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
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.OTPreferenceManager;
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
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.sync.livetestseries.SyncLiveTestResultReport;
import com.ixsano.sync.livetestseries.SyncRegistrationListData;
import com.ixsano.sync.mocktests.ExamTypeInfo;
import com.ixsano.sync.mocktests.SyncOrderHistory;
import com.ixsano.sync.mocktests.SyncProductFilterData;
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
    /**
     * Passed as the client source argument to nearly every endpoint below, including the static
     * registration call. That is why it is static rather than held per instance.
     */
    private static final String CLIENT_SOURCE = "android_app";
    /**
     * Goes into every signed payload and is also passed as a separate argument by checkReferral,
     * getAdConfiguration and sendMockTestCorrection. Changing it changes what every signature
     * carries.
     */
    private static final String APP_VERSION = "16.5.6";
    /** Item type of ask-and-answer bookmarks. */
    private static final int ASK_ANSWER_BOOKMARKS = 9;
    /** Product type of physical books. */
    private static final int PHYSICAL_BOOK_PRODUCT_TYPE = AppConstants.PRODUCT_CATEGORY_PHYSICAL_BOOKS;

    /**
     * Public and mutable. Every helper reads account, language and preference data through this
     * context at call time, so replacing it redirects all later calls.
     */
    public Context context;
    /**
     * One Gson instance serialises every request body and every stored copy in this class. Only
     * the static storeKey creates its own, because it cannot reach this field.
     */
    private final Gson gson = new Gson();

    /**
     * Only keeps the context. Nothing is read or sent until a method runs.
     */
    public SendToNewApi(Context ctx)
    {
        this.context = ctx;
    }

    /**
     * Read afresh on every call, so a login or logout between two calls changes the id that the
     * next request sends.
     */
    private int customerId()
    {
        return AccountCommon.GetCustomerId(context);
    }

    /**
     * Read afresh on every call as well. checkUserToken, signature and the calls that pass the
     * token as a plain argument all go through here.
     */
    private String token()
    {
        return AccountCommon.GetUserToken(context);
    }

    /** Throws when the API version is not set, like the other senders. */
    private static void checkApiVersion() throws OTException
    {
        // A version of zero or less stops the call with OTException before any request is built.
        // The callers that use this check let it propagate, while any later failure in them gives
        // null.
        if (SyncApiConstants.ApiVersion <= 0) {
            throw new OTException("Invalid api version");
        }
    }

    /** Throws when the user has no token, like the other senders. */
    private void checkUserToken() throws OTException
    {
        // An empty token stops the call with OTException before any network work. The check sits
        // outside each caller's try, so it is the one failure such callers pass on.
        if (token().equals("")) {
            throw new OTException("Invalid user token");
        }
    }

    /** The body of a response, or null when there is none. */
    @SuppressWarnings("unchecked")
    private static <T> T body(Response response)
    {
        // Takes a raw Response and casts its body to whatever type the caller assigns the result
        // to. Retrofit leaves body() null for a non-2xx status, so a refused request also ends as
        // null. A wrong target type fails at the caller's assignment, which most callers' catch
        // turns into null.
        if (response == null) {
            return null;
        }
        return (T) response.body();
    }

    /** The signed customer payload (app version, customer id and token) the endpoints take as their signature. */
    private String signature()
    {
        // Signs the bare account fields with nothing appended. Most endpoints take this as their
        // signature argument.
        return signature("");
    }

    /** The signed customer payload with further name=value pairs (each starting with "&"). */
    private String signature(String extra)
    {
        int customerId = customerId();
        // Any negative customer id is sent as -2, as in the other senders.
        if (customerId < 0) {
            customerId = -2;
        }
        return SecurityHandler.publicEncryptApiPayload("app_version=" + APP_VERSION + "&customer_id=" + customerId + "&token_id=" + token() + extra);
    }

    /** The upcoming exam chosen for the selected exam, or 0. */
    private int selectedUpcomingExamId()
    {
        // Looks up the upcoming exam mapped to the currently selected exam id. A missing entry
        // gives 0, and so does any exception, including a null map. syncHomeTabs sends that 0 as
        // the upcoming exam.
        try {
            Integer upcoming = AccountCommon.getSelectedUpcomingExamId(context).get(AccountCommon.getSelectedExamExamId(context));
            return upcoming == null ? 0 : upcoming;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The content-server file name of a key object: its JSON, base64 encoded. */
    private String cloudFrontKey(Object key)
    {
        // Base64.DEFAULT wraps long output in lines; the file name carries none of them.
        return SecurityHandler.getBase64EncryptedKeyForCloudFront(gson.toJson(key)).replaceAll("\\s", "");
    }

    /**
     * Runs a Retrofit Call synchronously on the calling thread and returns the parsed body. A
     * network failure, a conversion error and a null Response all give null. Retrofit also gives a
     * null body for a non-2xx status, so callers cannot tell a failed call from an empty reply.
     */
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

    /**
     * Sends a like (1) or unlike (0) of an item of the given type (7 for a notification). The
     * local like count is kept by the caller.
     */
    public void ChangeLikeStatusNotification(Integer notificationId, Integer itemType, Integer likeStatus, Integer likeCount) throws OTException
    {
        // The token check sits outside the try, so only a missing token reaches the caller. Any
        // network or parsing failure after it is swallowed, and the method returns normally
        // without saying whether the like was stored.
        checkUserToken();
        try {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            OTAnnouncementsAPI.getNotificationLikeStatus(customerId(), token(), SyncApiConstants.ApiVersion, CLIENT_SOURCE, notificationId, itemType, likeStatus, signature());
        } catch (Exception e) {
        }
    }

    /**
     * Fetches one page of favourite articles starting from date, in the given order and the
     * current language medium. Only a reply whose result is 1 is stored through
     * NotificationsCommon. Any non-null reply is still returned, so the caller can read its result
     * code.
     */
    public SyncNotifications GetFavouriteArticles(int notificationGroup, String date, String order)
    {
        try {
            SyncNotifications data = body(OTArticlesAPI.getFavouriteArticles(SyncApiConstants.ApiVersion, CLIENT_SOURCE, "getFavouriteArticles", date, notificationGroup, order, LanguageManager.getLanguageMediumType(context), signature()));
            if (data != null && data.result == 1) {
                new NotificationsCommon(context).InsertSyncNotifications(data, false);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One page of notifications of a type and sub type for the chosen upcoming exams, exams and
     * sub exams, newer or older than newSyncDate by orderType. A successful page is stored through
     * NotificationsCommon before it is returned. syncDate (the notification key) and isDownloading
     * only shape the caller's loop.
     */
    public SyncNotifications GetNotifications(String newSyncDate, String notificationType, String notificationSubType, String syncDate, String notificationIdList, String orderType, String upcomingExamIds, String examIds, String subExamIds, boolean isDownloading)
    {
        try {
            // The arguments follow the parameter order of OTAnnouncementsAPI.getAnnouncements.
            // Most of the filters are Strings that sit next to each other, so reordering them
            // would still compile but would send the wrong values. The false passed when storing
            // matches the other notification syncs.
            SyncNotifications data = body(OTAnnouncementsAPI.getAnnouncements(SyncApiConstants.ApiVersion, CLIENT_SOURCE, newSyncDate, notificationType, notificationSubType,
                    notificationIdList, LanguageManager.getLanguageMediumType(context), orderType, upcomingExamIds, examIds, subExamIds, signature()));
            if (data != null && data.result == 1) {
                new NotificationsCommon(context).InsertSyncNotifications(data, false);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fetches one notification's full body from the content server by its id alone, with no
     * signature and no language. A present reply is stored through InsertNotificationJson. The
     * declared return type is Object, so callers cast it to GcmNotification themselves.
     */
    public Object SyncNotificationDescriptionFromCDN(int notificationId)
    {
        try {
            GcmNotification data = body(OTAnnouncementsAPI.syncNotificationDescriptionFromCDN(notificationId));
            if (data != null) {
                new NotificationsCommon(context).InsertNotificationJson(data);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Delegates to the one-argument form, so both overloads fetch and store the same single
     * notification.
     */
    public Object SyncNotificationDescriptionFromCDN(int notificationId, int notificationGroup)
    {
        return SyncNotificationDescriptionFromCDN(notificationId);
    }

    /** Stores the recommended notifications and returns their ids as "id,id", or null. */
    public String SyncNotificationDescriptionRecommended(int notificationId, int notificationGroup, int categoryId) throws OTException
    {
        // The version check comes first and throws to the caller. After that every failure gives
        // null. A reply is used only when its result is 1: the main notification in
        // notification_info is stored first when present, and then the recommended list is stored
        // against notificationId, and the id string that call returns is passed back.
        checkApiVersion();
        try {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The selected exam id is sent as text, beside the category, the language medium and
            // the notification id.
            SyncNotificationDescription data = body(OTAnnouncementsAPI.syncNotificationDescriptionRecommended(CLIENT_SOURCE, "getRecommendedNotifications", SyncApiConstants.ApiVersion, categoryId, String.valueOf(AccountCommon.getSelectedExamExamId(context)), LanguageManager.getLanguageMediumType(context), notificationId, signature()));
            if (data == null || data.result != 1) {
                return null;
            }
            NotificationsCommon notifications = new NotificationsCommon(context);
            if (data.notification_info != null) {
                notifications.InsertNotification(data.notification_info, false, false);
            }
            return notifications.InsertRecommendedSyncNotifications(data, notificationId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Supplies category 22 for callers that do not pass a category.
     */
    public String SyncNotificationDescriptionRecommended(int notificationId, int notificationGroup) throws OTException
    {
        return SyncNotificationDescriptionRecommended(notificationId, notificationGroup, 22);
    }

    /**
     * Returns the questions tied to one article in the current language. Nothing is stored
     * locally, unlike the notification syncs above.
     */
    public ArticleQuestionResponseData syncArticleToQuestion(int notificationId)
    {
        try {
            return body(OTArticlesAPI.getArticleQuestion(SyncApiConstants.ApiVersion, CLIENT_SOURCE, notificationId, LanguageManager.getLanguageMediumType(context), signature()));
        } catch (Exception e) {
            return null;
        }
    }

    /** Fetches the bookmarked items of one bookmark type by their comma separated ids. */
    public SyncNotifications syncBookmarksData(Integer bookmarkType, String ids) throws OTException
    {
        // The token check precedes the try, so a missing token is the only failure this method
        // throws. Every other failure gives null.
        checkUserToken();
        try {
            // Bookmarks of type 9 come back as questions, not notifications. They are stored
            // through AskAnswerCommon when the result is 1, and the method returns null even on
            // success, so a null here does not mean failure for this type. A null bookmarkType is
            // unboxed for this comparison, and the resulting NullPointerException is turned into
            // null.
            if (bookmarkType == ASK_ANSWER_BOOKMARKS) {
                SyncAskedQuestionsResponse questions = body(OTAnnouncementsAPI.getAskAnswerBookmarkData(SyncApiConstants.ApiVersion, CLIENT_SOURCE, bookmarkType, LanguageManager.getLanguageMediumType(context), ids, signature()));
                if (questions != null && questions.result == 1) {
                    AskAnswerCommon.InsertAskedQuestions(context, questions, false);
                }
                return null;
            }
            // Every other bookmark type goes to the general bookmark endpoint. A successful page
            // is stored like any notification page.
            SyncNotifications data = body(OTAnnouncementsAPI.getBookmarkData(SyncApiConstants.ApiVersion, CLIENT_SOURCE, bookmarkType, LanguageManager.getLanguageMediumType(context), ids, signature()));
            if (data != null && data.result == 1) {
                new NotificationsCommon(context).InsertSyncNotifications(data, false);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the notification bookmark ids and keeps the text of the item list in default
     * preferences under "notification_bookmark" plus the language medium, for example
     * "notification_bookmark2" for medium 2. Each language therefore keeps its own list. apply()
     * writes in the background, so the Bookmarks object is returned before the write has landed.
     */
    public Object syncNotificationBookmark() throws OTException
    {
        checkUserToken();
        try {
            Bookmarks bookmarks = body(OTAnnouncementsAPI.getAskAnswerBookmark(SyncApiConstants.ApiVersion, CLIENT_SOURCE, SyncApiConstants.NOTIFICATION_BOOKMARKS, LanguageManager.getLanguageMediumType(context), signature()));
            if (bookmarks != null && bookmarks.getBookmarkItems() != null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("notification_bookmark" + LanguageManager.getLanguageMediumType(context), bookmarks.getBookmarkItems().toString()).apply();
            }
            return bookmarks;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null, not an empty list, when the reply or its item list is missing, and on any
     * exception even if some rows were already added. An empty list means the server sent no ids.
     */
    public ArrayList<AskAnswerQuestionListRowItem> syncAskAnswerBookmarks() throws OTException
    {
        checkUserToken();
        ArrayList<AskAnswerQuestionListRowItem> items = new ArrayList<AskAnswerQuestionListRowItem>();
        try {
            Bookmarks bookmarks = body(OTAnnouncementsAPI.getAskAnswerBookmark(SyncApiConstants.ApiVersion, CLIENT_SOURCE, ASK_ANSWER_BOOKMARKS, LanguageManager.getLanguageMediumType(context), signature()));
            if (bookmarks == null || bookmarks.getBookmarkItems() == null) {
                return null;
            }
            // The ids are stored per language before any rows are built, so the stored copy is
            // written even when building a row later fails.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(AppConstants.ASK_ANSWER_BOOKMARK + LanguageManager.getLanguageMediumType(context), bookmarks.getBookmarkItems().toString()).apply();
            for (Integer id : bookmarks.getBookmarkItems()) {
                // Each row carries the question id. Every other constructor argument is an empty
                // string, zero, false or 1, so the rows hold nothing but the id.
                AskAnswerQuestionListRowItem item = new AskAnswerQuestionListRowItem(id, 0, "", "", 0, 0, "", "", false, false, false, false, false, 0, false, 0, 1, 0, 0, 0);
                items.add(item);
            }
        } catch (Exception e) {
            return null;
        }
        return items;
    }

    // ---------------------------------------------------------------- profile and login

    public UserData addEditUserProfile(int dataType, UserData userData)
    {
        // Stays null when userData is null: no request is sent and null is returned.
        UserData result = null;
        try {
            // A profile that carries its customer section goes to the profile endpoint with only
            // that section. Anything else is sent whole, as Gson JSON, to the AddEditProfile route
            // of the write service.
            if (userData != null && userData.getCustomer() != null) {
                result = body(OTUserAPI.addEditProfileData(SyncApiConstants.ApiVersion, CLIENT_SOURCE, userData.getCustomer(), signature()));
            } else if (userData != null) {
                // a section without the customer (an exam instance followed, a roll number) goes as the profile data itself
                result = execute(OTMainAPI.write.addEditProfile(AppConstants.getWriteJavaApiUrl() + SyncFunctions.AddEditProfile, CLIENT_SOURCE, SyncApiConstants.ApiVersion, gson.toJson(userData), signature()));
            }
            // A non-null reply replaces the in-memory profile in UserProfileData. A failed call
            // leaves the earlier profile in place.
            if (result != null) {
                UserProfileData.getInstance().setUserData(result);
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * Asks the server to remove item idOfGroupData from profile section dataToDelete. The reply
     * becomes the new in-memory profile, so the local profile follows whatever the server returned
     * after the delete.
     */
    public UserData deleteUserProfileData(int dataToDelete, int idOfGroupData)
    {
        try {
            UserData result = body(OTUserAPI.deleteUserProfileData(SyncApiConstants.ApiVersion, CLIENT_SOURCE, dataToDelete, idOfGroupData, signature()));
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
        // A present reply is handled in three steps, in this order: the in-memory profile is
        // replaced, its JSON is saved through UserDataWrapper, and the account is marked as
        // synced. If the save throws, the mark is skipped and null is returned, but the in-memory
        // copy has already changed.
        try {
            UserData result = body(OTUserAPI.syncUserProfile(SyncApiConstants.ApiVersion, CLIENT_SOURCE, dataType, "", signature()));
            if (result != null) {
                UserProfileData.getInstance().setUserData(result);
                UserDataWrapper.getInstance().saveProfile(gson.toJson(result));
                AccountCommon.setIsUserDataSynced(context);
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
            // The reply is held as an untyped object, serialised back to JSON with Gson and stored
            // whole as the mapping list. A missing reply and a failure both give false.
            Object data = body(OTUserAPI.syncProfileConfig(SyncApiConstants.ApiVersion, CLIENT_SOURCE, dataType, "", signature()));
            if (data == null) {
                return false;
            }
            CommonDataWrapper.getInstance().saveMappingList(gson.toJson(data));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Sends the local profile of one kind (offline changes) to the server. */
    public UserData uploadOfflineData(int dataType, UserData userData)
    {
        // Goes through the same path as an edit, so the reply also replaces the in-memory profile.
        return addEditUserProfile(dataType, userData);
    }

    /**
     * The email goes inside the signed payload, through signature(extra), and not as a separate
     * argument. requestOtpForDirectLogin sends it the same way.
     */
    public SigninActivityData refreshToken(String emailId)
    {
        try {
            return body(OTUserAPI.refreshToken(SyncApiConstants.ApiVersion, CLIENT_SOURCE, signature("&email=" + emailId)));
        } catch (Exception e) {
            return null;
        }
    }

    public OTPResponseData requestOtpForDirectLogin(String emailId)
    {
        try {
            return body(OTUserAPI.requestOtp(SyncApiConstants.ApiVersion, CLIENT_SOURCE, signature("&email=" + emailId)));
        } catch (Exception e) {
            return null;
        }
    }

    public OTPResponseData verifyEmailByOtp(String emailId, String otp)
    {
        try {
            return body(OTUserAPI.verifyOtp(SyncApiConstants.ApiVersion, CLIENT_SOURCE, signature("&email=" + emailId + "&otp=" + otp)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Here the mobile number is a plain argument, and the signature carries only the account
     * fields. source is passed on as given.
     */
    public OTPForgotPwdResponseData requestOTPForGuest(String mobileNo, int source)
    {
        try {
            return body(OTUserAPI.requestOTPForGuest(CLIENT_SOURCE, SyncApiConstants.ApiVersion, mobileNo, signature(), source));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The caller supplies isEmail here, unlike sendOtpResponseForgotPassword, which works it out
     * from the contact.
     */
    public OTPForgotPwdResponseData verifyUserForProfile(String contact, boolean isEmail, int source)
    {
        try {
            return body(OTUserAPI.verifyUserProfileOtp(CLIENT_SOURCE, SyncApiConstants.ApiVersion, contact, signature(), isEmail, source));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends the otp, the contact and requestFrom as plain arguments with the usual signature. The
     * reply is the generic CommonResponse.
     */
    public CommonResponse verifyUserEnteredOtp(String otp, int requestFrom, String contact)
    {
        try {
            return body(OTUserAPI.verifyUserEnteredOtp(CLIENT_SOURCE, SyncApiConstants.ApiVersion, otp, contact, requestFrom, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public Object updateContactDetailsVerifiedStatus(String contact)
    {
        try {
            return body(OTUserAPI.updateVerifiedEmailOrMobile(CLIENT_SOURCE, SyncApiConstants.ApiVersion, signature((contact != null && contact.contains("@") ? "&email=" : "&mobile=") + contact)));
        } catch (Exception e) {
            return null;
        }
    }

    public OcCustomer verifyStoreEmail(String emailId)
    {
        try {
            return body(OTUserAPI.verifyStoredEmail(CLIENT_SOURCE, SyncApiConstants.ApiVersion, emailId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public OTPForgotPwdResponseData sendOtpResponseForgotPassword(String contact)
    {
        try {
            // Any contact containing "@" counts as an email. Everything else, including null,
            // counts as a mobile number.
            boolean isEmail = contact != null && contact.contains("@");
            return body(OTUserAPI.sendOTPEmailAndMobile(CLIENT_SOURCE, SyncApiConstants.ApiVersion, contact, signature(), isEmail));
        } catch (Exception e) {
            return null;
        }
    }

    public Object checkReferral(String referralCode, String loginProvider)
    {
        try {
            // Sends the device's ANDROID_ID with the code and the login provider.
            // Settings.Secure.getString can return null, and such a value is passed on unchanged.
            return body(OTUserAPI.checkReferral(referralCode, loginProvider, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), APP_VERSION, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends a referral invite to the given number. The returned codes tell whether it was taken,
     * and any failure gives null.
     */
    public UserFeedBackResponse sendReferralMessage(Context ctx, String number, int requestId)
    {
        try {
            return body(OTUserAPI.sendReferralMessage(CLIENT_SOURCE, SyncApiConstants.ApiVersion, signature(), number, requestId, 1));
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- store and cart

    public CartResponse syncCart()
    {
        // Reads the cart from the SyncCart route of the read service, passing "no-cache" as the
        // first argument like every read-service call in this class. The device id goes along with
        // the signature.
        try {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return execute(OTMainAPI.read.syncCart("no-cache", AppConstants.getJavaReadApiUrl() + SyncFunctions.SyncCart, CLIENT_SOURCE, SyncApiConstants.ApiVersion, deviceId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public CartResponse addToCart(CartData cartData)
    {
        return writeCart(SyncFunctions.AddToCart, cartData);
    }

    public CartResponse removeFromCart(CartData cartData)
    {
        return writeCart(SyncFunctions.RemoveFromCart, cartData);
    }

    // Adding and removing post the same cart line, each to its own route.
    private CartResponse writeCart(String function, CartData cartData)
    {
        try {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The cart line is serialised with Gson, so the JSON sent follows CartData's field
            // names. The device id is sent as well, as in syncCart.
            return execute(OTMainAPI.write.addToCart(AppConstants.getWriteJavaApiUrl() + function, CLIENT_SOURCE, SyncApiConstants.ApiVersion, gson.toJson(cartData), deviceId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public CartResponse getPaymentSnapshotCode(String itemIds, int amount, int deliveryCharge)
    {
        try {
            // Sends the item ids, the amount and the delivery charge to the GenerateSnapshot
            // route. amount and deliveryCharge are ints, so a price with a fraction must be
            // rounded before the call.
            return execute(OTMainAPI.write.getSnapshotCode(AppConstants.getWriteJavaApiUrl() + SyncFunctions.GenerateSnapshot, CLIENT_SOURCE, SyncApiConstants.ApiVersion, itemIds, amount, deliveryCharge, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public CartResponse checkOrderStatus(int orderId)
    {
        try {
            // Goes through the CheckOrderStatus route of the write service and parses into
            // CartResponse, like the cart calls.
            return execute(OTMainAPI.write.checkOrderStatus(AppConstants.getWriteJavaApiUrl() + SyncFunctions.CheckOrderStatus, CLIENT_SOURCE, SyncApiConstants.ApiVersion, orderId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public PinCheck checkPinCodeAvailability(int pincode, int productId, String snapshotCode)
    {
        try {
            // In this read call the API version comes before the client source, the reverse of
            // syncCart. Both are positional, so the order must match the endpoint's declaration.
            return execute(OTMainAPI.read.checkPinCodeCall("no-cache", AppConstants.getJavaReadApiUrl() + SyncFunctions.PinCodeCheck, SyncApiConstants.ApiVersion, CLIENT_SOURCE, pincode, productId, snapshotCode, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    /** Downloads the saved addresses of one type and keeps them in AddressesList. */
    public AddressesData getAllAddresses(int addressType)
    {
        // Every successful reply is handed to the AddressesList singleton. The in-memory addresses
        // therefore follow the latest reply from any of the three address calls.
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
            // Each address field goes as its own value. isDefault is an int flag rather than a
            // boolean, and addressId 0 marks a new address.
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

    /**
     * The reply is treated as the current address list and is stored the same way as a fetched
     * one.
     */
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

    /**
     * The first distributor step sends only the distributor code, to the Validationrequest route
     * of the read service.
     */
    public DistributorValidationData makeOTPRequestForDistributor(String distributorCode)
    {
        try {
            return execute(OTMainAPI.read.getDistributorValidationDataDistributor("no-cache", AppConstants.getJavaReadApiUrl() + SyncFunctions.Validationrequest, CLIENT_SOURCE, SyncApiConstants.ApiVersion, distributorCode, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The second step sends the amount, the otp and the sms id with the distributor code, to the
     * FundTransferRequest route.
     */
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
            // Unlike most calls, the customer id and token go as plain arguments, and no signature
            // is built here.
            return body(OTMiscAPI.checkPromoCodeValidation(promoCode, productId, examCategory, customerId(), token(), languageId, notUsedTest));
        } catch (Exception e) {
            return null;
        }
    }

    public PromoCodeResponseData checkpromocodevalidation(String promoCode, int productId, int examCategory, int productType, int languageId)
    {
        // The short form sends no snapshot code and passes notUsedTest as false. Its parameters
        // come in a different order from the long form: here examCategory precedes productType,
        // while the long form takes it after languageId.
        return checkpromocodevalidation(promoCode, productId, "", productType, languageId, examCategory, false);
    }

    public CommonResponse uploadPaymentData(PaymentModelToSend paymentData)
    {
        try {
            // The payment model goes as one JSON string after the signature.
            return body(OTUserAPI.uploadPaymentData(SyncApiConstants.ApiVersion, CLIENT_SOURCE, signature(), gson.toJson(paymentData)));
        } catch (Exception e) {
            return null;
        }
    }

    public Payments getPayments()
    {
        try {
            // Sends no account data and no signature from here.
            return body(OTUserAPI.getPayments());
        } catch (Exception e) {
            return null;
        }
    }

    public SyncOrderHistory UpdateOrderHistory(String lastSyncTime, int lastOrderId, int syncType, boolean isDownloaded)
    {
        try {
            // Any non-null reply is written to the local order history through SyncAccountCommon,
            // whatever its result code.
            SyncOrderHistory history = body(OTUserAPI.updateOrderHistory(CLIENT_SOURCE, "updateOrderHistory", SyncApiConstants.ApiVersion, lastSyncTime, LanguageManager.getLanguageMediumType(context), lastOrderId, syncType, signature()));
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
            // Uses the same endpoint with an empty last sync time and order id 0 instead of a
            // resume point, and with the physical-book product type as syncType. The reply is
            // returned without being stored.
            return body(OTUserAPI.updateOrderHistory(CLIENT_SOURCE, "updateOrderHistory", SyncApiConstants.ApiVersion, "", LanguageManager.getLanguageMediumType(context), 0, PHYSICAL_BOOK_PRODUCT_TYPE, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- LazyPay: the reply models are whatever OTLazyPayAPI parsed.

    @SuppressWarnings("unchecked")
    public <T> T checkLazyPayEligibility(String signature, EligibilityRequest request)
    {
        // Unlike the rest of the class, these four payment calls have no try, so an exception from
        // the payment API reaches the caller. The caller supplies the signature itself. T is
        // decided by the caller's assignment, so a wrong T fails with ClassCastException where the
        // result is used.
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
    public SyncProductInfo syncProductInfoCloudFront(ProductInfoFilterKey key) throws OTException
    {
        // The version check throws to the caller before the try. The info file is fetched by the
        // encoded key name and stored against the key's product id, with 0 for both middle
        // arguments.
        checkApiVersion();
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
            // The live endpoint needs the language medium and the signature. visitFrom is also
            // passed on to the store call, whereas the content-server path stores 0 there.
            SyncProductInfo info = body(OTProductAPI.getProductInfo(CLIENT_SOURCE, SyncApiConstants.ApiVersion, productId, visitFrom, examCategory, "", LanguageManager.getLanguageMediumType(context), signature()));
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
            // The test's info goes into the same product table as other products, keyed by aitsId.
            SyncProductInfo info = body(OTExamsAPI.syncAITSTestInfo(SyncApiConstants.ApiVersion, CLIENT_SOURCE, aitsId, languageId, signature()));
            if (info != null) {
                SyncProductCommon.InsertProductInfo(context, info, 0, 0, aitsId);
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads the store home lists (manufacturers, tag groups, upcoming exams) of an exam and
     * product category, and keeps each list under the home key the store screens read; the exam
     * list (asked as result type 51) goes to the exam table the exam names are read from.
     */
    public SyncExamListData syncHomeCategoriesCloudFront(ProductHomeCategoryKey key) throws OTException
    {
        checkApiVersion();
        try {
            SyncExamListData data = body(OTProductAPI.getHomeCategoriesCloudFront(cloudFrontKey(key)));
            if (data != null) {
                // A null category becomes 0, so the three home keys are still built. For exam 5
                // with no category, each list is keyed with category 0.
                int category = key.getCategoryId() == null ? 0 : key.getCategoryId();
                saveHomeList(PDConstants.getHomeKey(key.getExamId(), "manufacturer", category), data.manufacturers);
                saveHomeList(PDConstants.getHomeKey(key.getExamId(), "tag_group", category), data.tagGroupTreeCommon);
                saveHomeList(PDConstants.getHomeKey(key.getExamId(), "upcoming_exam", category), data.upcomingExamData);
                // Exam types are stored one at a time. A failure partway leaves the earlier ones
                // stored and makes the method return null.
                if (data.examList != null) {
                    for (ExamTypeInfo exam : data.examList) SyncProductCommon.InsertExamTypeDataInDatabase(context, exam);
                }
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    private void saveHomeList(String homeKey, Object list)
    {
        // A missing list leaves both the stored copy and its update time as they were, so the
        // store screens keep their old data for that section.
        if (list != null) {
            StoreDataWrapper.getInstance().saveCategoryHomepageData(homeKey, gson.toJson(list));
            OTPreferenceManager.instance().setLastUpdatedTimePdHome(homeKey);
        }
    }

    /** The key the store screens cache a product list or its filters under. */
    private static String storeKey(Object key)
    {
        // Unlike cloudFrontKey, this keeps any whitespace the encoding produces. The same key
        // object can therefore give one string for the download name and another for the cache
        // key, and lookups of stored lists and filters must use this form.
        return SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(key));
    }

    /**
     * Downloads a product list, stores its products, and when storeKey is given also caches the
     * list for the store screens until the list's expiry.
     */
    private SyncProductListData productList(String url, String storeKey)
    {
        // The products are always stored first. The list copy and its expiry are written only when
        // storeKey is non-null, so package lists, which pass null, are stored as products but are
        // not kept for the store screens.
        try {
            SyncProductListData data = body(OTProductAPI.getPackageList(url));
            if (data != null) {
                SyncProductCommon.InsertProductSyncData(context, data, 0, 0);
                if (storeKey != null && data.productList != null) {
                    StoreDataWrapper.getInstance().saveCategoryHomepageProductData(storeKey, gson.toJson(data.productList));
                    // Without an expiry the list is still stored, but its update time is left as
                    // it was.
                    if (data.expiry != null) {
                        OTPreferenceManager.instance().setLastUpdatedTimeProductList(storeKey, data.expiry);
                    }
                }
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /** The best-selling (result type 26) or trending list, kept under the name the store screens read it by. */
    public SyncProductListData syncProductListCategory(ProductHomeCategoryKey key)
    {
        // Integer.valueOf(26).equals avoids unboxing, so a null result type picks the trending
        // list instead of throwing.
        String list = Integer.valueOf(26).equals(key.getResultType()) ? "store_top_paid" : "store_trending";
        return productList(AppConstants.getProductCloudFrontUrl() + AppConstants.ProductListingCategoryCloudFront + cloudFrontKey(key),
                com.ixsano.config.constants.ProductConstants.createProductKeyForNoSQL(list, key.getExamId(), key.getCategoryId() == null ? 0 : key.getCategoryId()));
    }

    public SyncProductListData syncProductListCommon(ProductListFilterKey key)
    {
        // The cache key is storeKey of the same filter key, so a list and its filters from
        // syncProductFiltersCloudFront share one key string.
        return productList(AppConstants.getProductCloudFrontUrl() + AppConstants.ProductListingCloudFront + cloudFrontKey(key), storeKey(key));
    }

    /** Downloads the filters of a product list and caches them for the list screen. */
    public SyncProductFilterData syncProductFiltersCloudFront(ProductListFilterKey key)
    {
        try {
            SyncProductFilterData data = execute(OTMainAPI.read.getProductFilter("no-cache",
                    AppConstants.getProductCloudFrontUrl() + AppConstants.ProductFilterCloudFront + cloudFrontKey(key)));
            // Only the filter part is stored. A reply without filterData is returned, but the
            // stored filters and their time stay unchanged.
            if (data != null && data.filterData != null) {
                String filterKey = storeKey(key);
                StoreDataWrapper.getInstance().saveCategoryHomepageProductFilter(filterKey, gson.toJson(data.filterData));
                OTPreferenceManager.instance().setLastUpdatedTimeProductFilter(filterKey);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public SyncProductListData syncPackageListCloudFront(PackageListKey key)
    {
        // Passing null as the store key stores the products but skips the store-screen copy.
        return productList(AppConstants.getPackageListCloudFrontUrl() + cloudFrontKey(key), null);
    }

    /**
     * Downloads the user's recommended product tiles and keeps them under "product_category_type"
     * in RecommendedItemsWrapper, where RecommendedProductThread reads them. On success it also
     * records that the recommended products were synced (read by SyncApiCommon).
     */
    public JsonObject syncHomeRecommendedProductData()
    {
        try {
            // Builds the GET URL by hand. Only the signature is URL-encoded, and the other values
            // are appended as they are. A negative customer id appears raw in the query, while the
            // signature carries -2. With customer 42, exam 5 and medium 2, the query begins
            // "?customer_id=42&exam_id=5&language_id=2&signature=".
            String url = AppConstants.getJavaReadApiUrl() + SyncFunctions.UserRecommendedTiles
                    + "?customer_id=" + customerId()
                    + "&exam_id=" + AccountCommon.getSelectedExamExamId(context)
                    + "&language_id=" + LanguageManager.getLanguageMediumType(context)
                    + "&signature=" + java.net.URLEncoder.encode(signature(), "UTF-8");
            JsonObject data = execute(OTMainAPI.read.getDataOnDynamicUrlCall("no-cache", url));
            if (data != null) {
                // The whole reply JSON is saved under one key. The synced flag is set only after
                // that save returns.
                RecommendedItemsWrapper.getInstance().saveRecommendedProduct("product_category_type", data.toString(), context);
                context.getSharedPreferences("recommendedProductsSync", Context.MODE_PRIVATE).edit()
                        .putBoolean("recommended_products_synced", true).apply();
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This call and the upcoming one below read a list for the selected exam id by name only, with
     * no signature, and store nothing.
     */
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
            // Sent without the API version, unlike most calls here. The last test id, the order,
            // the language medium and requestType go as given.
            return body(OTProductAPI.getAitsListByType(CLIENT_SOURCE, lastLiveTestId, order, LanguageManager.getLanguageMediumType(context), requestType, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public SearchResponseData searchCallForResult(String query, int category, int location, String filter)
    {
        try {
            return body(OTProductAPI.getSearchResult(SyncApiConstants.ApiVersion, CLIENT_SOURCE, query, category, location, filter, LanguageManager.getLanguageMediumType(context), signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public SearchResponseData searchCallForResult(String query, int category, int location)
    {
        // Delegates with an empty filter string.
        return searchCallForResult(query, category, location, "");
    }

    public NewSearchResponse searchCallForSuggestion(String query)
    {
        try {
            // Suggestions carry the customer id and the signature as plain arguments, a fixed 1,
            // and the language medium converted to text.
            return body(OTProductAPI.getNewSearchResult(customerId(), signature(), query, 1, String.valueOf(LanguageManager.getLanguageMediumType(context))));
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
            // Unlike the other playlist reads, this one runs a Retrofit Call against a URL taken
            // from AppConstants.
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
            return body(OTMiscAPI.getAdConfig(LanguageManager.getLanguageMediumType(context), CLIENT_SOURCE, SyncApiConstants.ApiVersion, APP_VERSION, key, "", System.currentTimeMillis(), signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public Object syncOnboardingData()
    {
        try {
            // Stored as JSON re-serialised by Gson, and only when a reply is present.
            Object data = body(OTMiscAPI.syncOnboardingData());
            if (data != null) {
                OnboardingWrapper.getInstance().saveOnboardingData(gson.toJson(data));
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the practice tab meta data was fetched again for the tab of the given data. */
    public boolean syncLatestExamMetaDataForPracticeTab(SyncPracticeTabMetaData current)
    {
        try {
            // Any non-null reply for the selected exam counts as success. The reply itself is not
            // kept.
            return body(OTMiscAPI.getMetaDataForPracticeTab(String.valueOf(AccountCommon.getSelectedExamExamId(context)))) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public UpcomingExamsData syncUpcomingExamDataCloudFront()
    {
        try {
            // Each language medium has its own file, for example "upcoming_exams_2.json" for
            // medium 2. It is saved with false, and the state variant below saves with true.
            UpcomingExamsData data = body(OTUserAPI.syncUpcomingExamsCloudFront("upcoming_exams_" + LanguageManager.getLanguageMediumType(context) + ".json"));
            if (data != null) {
                CommonDataWrapper.getInstance().saveUpcomingExam(data, false);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean syncStateUpcomingExamDataCloudFront(String stateId)
    {
        try {
            // For state "7" and medium 2 the file is "upcoming_exams_state_7_2.json". stateId is
            // inserted as given, so a null gives "upcoming_exams_state_null_2.json".
            UpcomingExamsData data = body(OTUserAPI.syncUpcomingExamsCloudFront("upcoming_exams_state_" + stateId + "_" + LanguageManager.getLanguageMediumType(context) + ".json"));
            if (data == null) {
                return false;
            }
            CommonDataWrapper.getInstance().saveUpcomingExam(data, true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The product ids of the packages of one upcoming exam, or null. */
    public int[] syncUpcomingExamPackagesCloudFront(int upcomingExamId)
    {
        // Reuses the package list fetch, so the products are also stored. The ids are the keys of
        // productList.
        SyncProductListData data = syncPackageListCloudFront(new com.ixsano.config.constants.PackageConstants().getPackageListKey(upcomingExamId));
        if (data == null || data.productList == null) {
            return null;
        }
        int[] ids = new int[data.productList.size()];
        int index = 0;
        for (String id : data.productList.keySet()) {
            try {
                // A key that is not a number leaves 0 in its slot, but index still advances, so
                // the array length always equals the list size. The ids come in the map's key
                // order.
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
            return body(OTUserAPI.isMockTestBilingual(SyncApiConstants.ApiVersion, CLIENT_SOURCE, productId, languageId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public MockTestAttemptsResponse checkProductAttemptStatus(int productId, int languageId)
    {
        try {
            return body(OTUserAPI.checkProductAttempts(SyncApiConstants.ApiVersion, CLIENT_SOURCE, productId, languageId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public MockTestAttemptCountresponse getMockTestAttemptCountData(int productId, String testId, int languageId)
    {
        try {
            return body(OTUserAPI.getMockTestAttemptCountData(CLIENT_SOURCE, SyncApiConstants.ApiVersion, testId, languageId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads the benchmark profile of a mock test and keeps it in BenchmarkingCommonDB.
     */
    public MockTestProfile getMockTestProfile(int mockTestId, int languageId)
    {
        try {
            // The file is named "<mockTestId>_<languageId>.json", so test 300 in language 2 reads
            // "300_2.json". The parsed profile is stored back as JSON for that test and language.
            MockTestProfile profile = body(OTUserAPI.syncMockTestProfile(mockTestId + "_" + languageId + ".json"));
            if (profile != null) {
                new BenchmarkingCommonDB(context).setMockTestProfile(mockTestId, gson.toJson(profile), languageId);
            }
            return profile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads the user's own profile of a mock test and keeps it in BenchmarkingCommonDB.
     */
    public com.ixsano.benchmarking.UserProfile getUserProfile(int mockTestId, int languageId)
    {
        try {
            // The customer id prefix makes the file per user: customer 42, test 300 and language 2
            // read "42_300_2.json". A negative id is used as it is here and is not replaced with
            // -2.
            com.ixsano.benchmarking.UserProfile profile = body(OTUserAPI.syncUserProfile(customerId() + "_" + mockTestId + "_" + languageId + ".json"));
            if (profile != null) {
                new BenchmarkingCommonDB(context).setUserProfileProfile(mockTestId, gson.toJson(profile), languageId);
            }
            return profile;
        } catch (Exception e) {
            return null;
        }
    }

    public ResponseData getToppers(int liveTestId, int mockTestId, int languageId)
    {
        try {
            // The argument order is positional: mockTestId first, then the language, then
            // liveTestId, and the signature last.
            return body(OTUserAPI.getToppers(CLIENT_SOURCE, SyncApiConstants.ApiVersion, mockTestId, languageId, liveTestId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public AitsStateModel getAitsStateStatus(String liveTestIds)
    {
        try {
            return body(OTUserAPI.getAitsStateStatus(SyncApiConstants.ApiVersion, CLIENT_SOURCE, liveTestIds, LanguageManager.getLanguageMediumType(context), signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public AitsAttemptedMinimumInfo getAitsUserMarks(int liveTestId, int languageId)
    {
        try {
            return body(OTUserAPI.getAitsUserMarks(SyncApiConstants.ApiVersion, CLIENT_SOURCE, signature(), liveTestId, languageId));
        } catch (Exception e) {
            return null;
        }
    }

    /** The number of students who attempted a live test; 0 when unknown. */
    public int getNumberOfAttempted(int liveTestId)
    {
        try {
            AItsTotalAttemptModel model = body(OTUserAPI.getNumberOfAttempted(SyncApiConstants.ApiVersion, CLIENT_SOURCE, signature(), liveTestId));
            // Any level may be missing. A null reply, a null map or no entry for this test id
            // gives 0, and so does any failure.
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
            return body(OTExamsAPI.getLiveTestResults(CLIENT_SOURCE, SyncApiConstants.ApiVersion, liveTestId, languageId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public SyncLiveTestResultReport syncLiveTestResult(int liveTestId)
    {
        return getLiveTestResult(liveTestId, LanguageManager.getLanguageMediumType(context));
    }

    /** True when the result of a series' live test was fetched in the language its callers give. */
    public boolean syncLiveTestResult(int seriesId, int languageId)
    {
        // Overloads by parameter types: this form only reports whether a report came back, while
        // getLiveTestResult returns the report itself.
        return getLiveTestResult(seriesId, languageId) != null;
    }

    public SyncRegistrationListData syncRegistrationData(String lastModifiedDate)
    {
        try {
            // The loop condition checks the reply and its list again on every pass, so a null
            // reply or list simply stores nothing. An exception after some inserts leaves those
            // stored and returns null.
            SyncRegistrationListData data = body(OTExamsAPI.getTestSeriesRegistrationList(CLIENT_SOURCE, SyncApiConstants.ApiVersion, lastModifiedDate, signature()));
            // kept where the live test pages read the user's registrations
            for (int i = 0; data != null && data.aitsDetails != null && i < data.aitsDetails.size(); i++) {
                com.ixsano.presenter.DatabaseCommon.GetLocalCustomerDatabase(context).InsertAISRegistration(context, data.aitsDetails.get(i));
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends a finished test's result (JSON text) through the user's result endpoint. */
    public SyncTestResultData uploadTestResult(String testResultData)
    {
        try {
            // The upload time is stamped here, at the moment of sending, and not when the test
            // ended.
            return body(OTExamsAPI.liveTestResult(SyncApiConstants.ApiVersion, CLIENT_SOURCE, testResultData, DateTimeHelper.getDateTimeFromMilliSeconds(System.currentTimeMillis()), signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public SyncTestResultData saveTestResults(String testResultData)
    {
        try {
            // Unlike uploadTestResult, this passes the customer id and token as plain arguments
            // without a signature, along with an empty string and 0 as fixed arguments.
            return body(OTExamsAPI.saveTestResults(customerId(), token(), "saveTestResults", testResultData, "", DateTimeHelper.getDateTimeFromMilliSeconds(System.currentTimeMillis()), 0, SyncApiConstants.ApiVersion));
        } catch (Exception e) {
            return null;
        }
    }

    public ReportData reportQuestion(Feedback feedback)
    {
        try {
            return body(OTUserAPI.reportQuestion(CLIENT_SOURCE, SyncApiConstants.ApiVersion, gson.toJson(feedback), signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public Response sendMockTestCorrection(MockTestQueCorrectionData correctionData)
    {
        try {
            // Returns the raw Response rather than its body, so the caller checks the status and
            // reads the body itself.
            return OTUserAPI.sendMockTestCorrection(CLIENT_SOURCE, APP_VERSION, correctionData, signature());
        } catch (Exception e) {
            return null;
        }
    }

    public CommonResponse saveFeedbackJson(String feedbackJson, Integer productId)
    {
        try {
            // The product id is appended to the signed payload. A null productId is sent as
            // "&product_id=null".
            return body(OTUserAPI.saveFeedbackJson(CLIENT_SOURCE, SyncApiConstants.ApiVersion, feedbackJson, signature("&product_id=" + productId)));
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the product feedback form was fetched. */
    public boolean updateFeedbackJson()
    {
        try {
            Object data = body(OTUserAPI.updateFeedbackJson(CLIENT_SOURCE, SyncApiConstants.ApiVersion, signature()));
            if (data == null) {
                return false;
            }
            // The format is stored in BenchmarkingCommonDB before the saved flag is set, so a
            // failure between the two leaves the flag clear and returns false.
            new BenchmarkingCommonDB(context).setMockTestFeedbackFormat(gson.toJson(data));
            CommonDataWrapper.getInstance().setFeedbackJsonSaved();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public Object updatePremiumJson()
    {
        try {
            Object data = body(OTUserAPI.updatePremiumJson());
            if (data != null) {
                CommonDataWrapper.getInstance().setPremiumJson(gson.toJson(data));
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public CounselingBookingStatusModel checkBookingStatusForCounseling()
    {
        try {
            return body(OTUserAPI.checkCounselingBookingStatus(SyncApiConstants.ApiVersion, CLIENT_SOURCE, signature()));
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
    public static TestSeriesRegistrationData liveTestSerieRegisterData(Object params, Context context) throws OTException
    {
        // Static, so it takes the context as an argument and checks the token through
        // AccountCommon directly instead of calling checkUserToken.
        if (AccountCommon.GetUserToken(context).equals("")) {
            throw new OTException("Invalid user token");
        }
        try {
            Map<String, String> fields = registrationFields(params);
            int customerId = AccountCommon.GetCustomerId(context);
            // This signature carries only the customer id and token, without the app version. A
            // negative customer id is not replaced with -2 as it is in signature().
            String signature = SecurityHandler.publicEncryptApiPayload("customer_id=" + customerId + "&token_id=" + AccountCommon.GetUserToken(context));
            return body(OTExamsAPI.testSeriesRegisterData(SyncApiConstants.ApiVersion, CLIENT_SOURCE, field(fields, "time_slot_id"), field(fields, "aits_roll_number"),
                    field(fields, "aits_user_name"), field(fields, "mobile_number"), field(fields, "lt_id"), field(fields, "product_id"),
                    field(fields, "ts_date"), field(fields, "dob"), signature));
        } catch (Exception e) {
            return null;
        }
    }

    /** Changes an existing registration (time slot, name, mobile ...); same fields as registering. */
    public static TestSeriesRegistrationData liveTestSeriesEditData(List<Pair<String, String>> params, Context context) throws OTException
    {
        // Editing and registering build the same request, so at this layer an edit looks just like
        // a new registration.
        return liveTestSerieRegisterData(params, context);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> registrationFields(Object params)
    {
        Map<String, String> fields = new HashMap<String, String>();
        // A Map is copied as it is. A List is read as Pair entries, and a later pair with the same
        // name overwrites an earlier one. Any other value, including null, gives an empty map, so
        // every field is sent empty.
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
        // Reads the whole stream into memory in 8 KB chunks before building the request. The
        // stream is read to the end but not closed here, so the caller still owns it.
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = data.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            // The part is always labelled image/jpeg, whatever the bytes hold.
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
            // Any 2xx status counts as taken. The response is closed so that its connection is
            // released, and the body is never read.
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

    /**
     * All three dump methods end here: the product id and a JSON string go with the version, the
     * client source and the signature.
     */
    private Object dumpPerformance(String jsonData, Integer productId)
    {
        try {
            return body(OTUserAPI.dumpUserPerformanceProgressData(productId, jsonData, SyncApiConstants.ApiVersion, CLIENT_SOURCE, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads the user's progress in the exam and stores it where UserDataWrapper.getProgressPerformance reads it. */
    public Object syncUserPerformanceAndProgressData(int examId)
    {
        try {
            // Stored only when the reply carries data, keyed by exam id. The reply is returned
            // either way.
            PerformanceProgressData data = execute(OTMainAPI.read.syncUserPerformanceProgressData("no-cache", AppConstants.getJavaReadApiUrl() + SyncFunctions.GetPerformanceProgressData,
                    SyncApiConstants.ApiVersion, CLIENT_SOURCE, examId, LanguageManager.getLanguageMediumType(context), signature()));
            if (data != null && data.getData() != null) {
                UserDataWrapper.getInstance().saveProgressPerformance(gson.toJson(data), examId);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public SyncQBReadResponseData exportFavouriteQueData(String ids, String lastExportTime, int categoryId, int subjectId)
    {
        try {
            return body(OTUserAPI.exportFavouriteQuestions(CLIENT_SOURCE, SyncApiConstants.ApiVersion, LanguageManager.getLanguageMediumType(context), ids, lastExportTime, categoryId, subjectId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public SyncQBReadResponseData importFavouriteQuestion(int categoryId, int page, String dateModified, boolean isFirstPage)
    {
        try {
            // isFirstPage is sent as 1 or 0, next to the page number and the last modified date.
            return body(OTUserAPI.importFavouriteQuestions(SyncApiConstants.ApiVersion, CLIENT_SOURCE, categoryId, LanguageManager.getLanguageMediumType(context), dateModified, page, isFirstPage ? 1 : 0, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    public Object fetchFavQueBaseIds(String lastUpdate)
    {
        try {
            return body(OTUserAPI.fetchFavQueBaseIds(CLIENT_SOURCE, SyncApiConstants.ApiVersion, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the server holds a practice marker for the exam. */
    public boolean fetchPracticeMarker(int examId)
    {
        try {
            CommonResponse response = body(OTUserAPI.fetchPracticeMarker(CLIENT_SOURCE, SyncApiConstants.ApiVersion, signature(), examId, LanguageManager.getLanguageMediumType(context)));
            // Any non-null reply counts as a marker being present. Its content is not inspected.
            return response != null;
        } catch (Exception e) {
            return false;
        }
    }

    public CommonResponse savePracticeMarker(SaveMarkerModel saveMarkerModel)
    {
        try {
            return body(OTUserAPI.savePracticeMarker(CLIENT_SOURCE, SyncApiConstants.ApiVersion, signature(), gson.toJson(saveMarkerModel)));
        } catch (Exception e) {
            return null;
        }
    }

    public CommonResponse saveUserAppSizeInfo(Context ctx, AppSizeInfoModel appSizeInfoModel)
    {
        try {
            return body(OTUserAPI.saveUserAppSizeInfo(CLIENT_SOURCE, SyncApiConstants.ApiVersion, signature(), gson.toJson(appSizeInfoModel)));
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
            // The reply is turned back into JSON text. Gson leaves out null fields, so a reply
            // holding only errorCode "E1" becomes {"errorCode":"E1"}.
            UserFeedBackResponse response = body(OTUserAPI.saveUserFeedBackData(CLIENT_SOURCE, SyncApiConstants.ApiVersion, signature(), feedBackText, feedBackType));
            return response == null ? null : gson.toJson(response);
        } catch (Exception e) {
            return null;
        }
    }

    public Object uploadStackedUpcomingExamData(Integer upcomingExamId)
    {
        try {
            // Reuses the profile delete endpoint with section argument 3 and the exam id as the
            // item. Unlike deleteUserProfileData, it leaves the in-memory profile untouched.
            return body(OTUserAPI.deleteUserProfileData(SyncApiConstants.ApiVersion, CLIENT_SOURCE, 3, upcomingExamId, signature()));
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- home and dynamic cards

    /** True when the home tab layout was fetched; it is kept where the home reads its tabs. */
    public boolean syncHomeTabs()
    {
        try {
            // Sends the upcoming exam for the selected exam, or 0 when there is none, with the
            // language medium. The layout is saved as raw JSON text.
            JsonObject tabs = body(OTUserAPI.syncHomeTabs(SyncApiConstants.ApiVersion, CLIENT_SOURCE, selectedUpcomingExamId(), LanguageManager.getLanguageMediumType(context), signature()));
            if (tabs != null) {
                MyTyariDataWrapper.getInstance().saveHomeTabsList(tabs.toString());
            }
            return tabs != null;
        } catch (Exception e) {
            return false;
        }
    }

    public Object getBottomNavData()
    {
        try {
            Object data = body(OTUserAPI.getBottomNavData(CLIENT_SOURCE, SyncApiConstants.ApiVersion, signature()));
            if (data != null) {
                CommonDataWrapper.getInstance().setBottomNavData(gson.toJson(data));
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public DynamicCardsList getDynamicCards(int examId, int versionId)
    {
        try {
            // The raw JSON is stored per exam, version and language before it is parsed. A parse
            // failure therefore still leaves the stored copy written and returns null. Parsing
            // uses the Gson that DynamicCardsUtils builds.
            JsonObject data = body(OTUserAPI.getDynamicCards(SyncApiConstants.ApiVersion, CLIENT_SOURCE, signature(), examId, versionId));
            if (data != null) {
                MyTyariDataWrapper.getInstance().saveDynamicCards(data.toString(), examId, versionId, LanguageManager.getLanguageMediumType(context));
            }
            return data == null ? null : new DynamicCardsUtils(context).getCustomGsonForDynamicCards().fromJson(data, DynamicCardsList.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reloads one card row from its data url. */
    public DynamicCardsRefereshWithRow getOrRefreshData(DynamicCardsRow row, String data)
    {
        try {
            // A row without a data url returns null at once, and no request is sent.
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
            // A null action posts null data. Otherwise the action's params go as Gson JSON.
            return refreshRows(url, "POST", cta == null ? null : gson.toJson(cta.getParams()));
        } catch (Exception e) {
            return null;
        }
    }

    private DynamicCardsRefereshWithRow refreshRows(String url, String method, String data) throws Exception
    {
        // Throws instead of catching, and both of its callers turn any failure into null. The
        // reply is parsed with the same DynamicCardsUtils Gson as getDynamicCards.
        JsonObject body = body(OTDynamicCardsAPI.getOrRefereshRows(url, method, data));
        return body == null ? null : new DynamicCardsUtils(context).getCustomGsonForDynamicCards().fromJson(body, DynamicCardsRefereshWithRow.class);
    }
}
