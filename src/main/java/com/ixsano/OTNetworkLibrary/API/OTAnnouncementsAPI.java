/*
 * Wraps the Retrofit services OTMainAPI.read and OTMainAPI.write for announcement, notification,
 * bookmark, like and current-affairs calls. Each method builds an endpoint URL from an
 * AppConstants base, the CDN base or the public entry URL from SyncApiConstants, then gets a typed
 * Call from one of the two services. All but one of these methods run the call synchronously with
 * execute, swallow any exception and return the raw Response, so a null result means execution
 * threw. The overload of getNotifications that takes an OTResponseHandler queues the call instead
 * and reports through OTResponseCallback.
 */
package com.ixsano.OTNetworkLibrary.API;

import com.ixsano.OTNetworkLibrary.ResponseHandler.OTResponseCallback;
import com.ixsano.OTNetworkLibrary.ResponseHandler.OTResponseHandler;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.model.data.notifications.SyncNotificationDescription;
import com.ixsano.model.data.notifications.SyncNotifications;
import com.ixsano.model.data.quebankproduct.CurrentAffairNewQuestionResponseData;
import com.ixsano.modules.askanswer.Bookmarks;
import com.ixsano.sync.common.SyncApiConstants;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class OTAnnouncementsAPI {

    /**
     * Blocks the calling thread until the server replies. A non-null Response can still carry an
     * HTTP error code, since Retrofit returns error statuses as Responses rather than exceptions,
     * so callers should check isSuccessful as well as null.
     */
    public static Response getAnnouncements(Integer userId, String deviceId, String appVersion, String sessionKey, String platform, String lang, Integer pageNo, String lastSyncDate, String asc, String desc, String searchText, String sortOrder) {
        String url= AppConstants.getJavaReadApiUrl()+"notifications/getannouncements.ns";
        Call<SyncNotifications> call = OTMainAPI.write.getAnnouncements(url,userId,deviceId,appVersion,sessionKey, platform, lang,pageNo,lastSyncDate, asc,desc,searchText,sortOrder);
        Response response = null;
        try {
            response = call.execute();
        } catch (Exception e) {

        }
        return response;
    }

    /**
     * The service method takes pageSize before pageNo, the reverse of this method's parameter
     * order, so the two swap places on the way through; the body is parsed as Bookmarks.
     */
    public static Response getAskAnswerBookmark(Integer userId, String sessionKey, Integer pageNo, int pageSize, String sortOrder) {
        String url = AppConstants.getWriteJavaApiUrl()+"user/getbookmarks.ns";
        Call<Bookmarks> call = OTMainAPI.read.getAskAnswerBookmark(url,userId, sessionKey,pageSize,pageNo,sortOrder);
        Response response = null;
        try {
            response = call.execute();
        } catch (Exception e) {

        }
        return response;
    }

    /**
     * Hits the same getbookmarkdata.ns endpoint as getBookmarkData but parses the body as
     * SyncAskedQuestionsResponse, so the caller picks the method by the model it expects back.
     */
    public static Response getAskAnswerBookmarkData(Integer userId, String sessionKey, Integer pageNo, int pageSize, String sortOrder, String itemId) {
        String url = AppConstants.getWriteJavaApiUrl()+"user/getbookmarkdata.ns";
        Call<SyncAskedQuestionsResponse> call = OTMainAPI.read.getAskAnswerBookmarkData(url,userId, sessionKey,pageSize,pageNo,sortOrder, itemId);
        Response response = null;
        try {
            response = call.execute();
        } catch (Exception e) {

        }
        return response;
    }

    /**
     * Same endpoint and arguments as getAskAnswerBookmarkData, parsed into SyncNotifications
     * instead.
     */
    public static Response getBookmarkData(Integer userId, String sessionKey, Integer pageNo, int pageSize, String sortOrder,String itemId) {
        String url = AppConstants.getWriteJavaApiUrl()+"user/getbookmarkdata.ns";
        Call<SyncNotifications> call = OTMainAPI.read.getBookmarkData(url,userId, sessionKey,pageSize,pageNo,sortOrder,itemId);
        Response response = null;
        try {
            response = call.execute();
        } catch (Exception e) {

        }
        return response;
    }

    /**
     * Posts the like status for one item through the write service; the body comes back as an
     * untyped JsonObject, leaving field access to the caller.
     */
    public static Response getNotificationLikeStatus(Integer userId, String sessionKey, Integer itemId, String itemType, Integer status, Integer categoryId, Integer subjectId, String deviceId)
    {
        String url = AppConstants.getWriteJavaApiUrl() + "item/like.ns";
        Call<JsonObject> call = OTMainAPI.write.getNotificationLikeStatus(url, userId, sessionKey, itemId, itemType, status, categoryId, subjectId, deviceId);
        Response response = null;
        try
        {
            response = call.execute();

        }
        catch (Exception e)
        {

        }

        return response;
    }

    /**
     * Unlike the other methods, this one returns nothing and does not block: enqueue runs the
     * request on Retrofit's background executor, and the outcome is delivered through
     * OTResponseCallback to otResponseHandler.
     */
    public static void getNotifications(Integer userId, String sessionKey, String date,
                                                          Integer lastEntryId, String todayDate,
                                                          Integer recordCount, Integer categoryId,
                                                          Integer subjectId, String notificationDescSeperatorDate,OTResponseHandler otResponseHandler) {
        String url= SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call<SyncNotifications> call = OTMainAPI.write.getNotifications(url, userId, sessionKey, date,lastEntryId,todayDate,recordCount,categoryId,subjectId,notificationDescSeperatorDate);
        call.enqueue(new OTResponseCallback(otResponseHandler));
    }

    /**
     * Posts to the public entry URL rather than an AppConstants path, as both getNotifications
     * overloads do; the body is parsed as CurrentAffairNewQuestionResponseData.
     */
    public static Response syncCurrentAffairsQuestions(Integer userId,
                                                       String sessionKey,
                                                       String deviceId,
                                                       Integer lastEntryId,
                                                       String appVersion,
                                                       String lang,
                                                       Integer recordCount,
                                                       Integer categoryId
                                                       ) {
        String url= SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call<CurrentAffairNewQuestionResponseData> call = OTMainAPI.write.syncCurrentAffairsQuestions(url, userId, sessionKey, deviceId, lastEntryId,appVersion,lang, recordCount, categoryId);
        Response response = null;
        try {
            response = call.execute();
        } catch (Exception e) {

        }
        return response;
    }

    public static Response syncNotificationDescriptionFromCDN(Integer deviceId)
    {
        // For deviceId 42 this gives the CDN base followed by notification_json/42.json. A null
        // deviceId is concatenated as the text null, giving notification_json/null.json.
        String urlOfNotificationDescription = AppConstants.getDownloadCdnUrl()+"notification_json/"+deviceId+".json";
        Call<GcmNotification> call = OTMainAPI.read.syncNotificationFromCDN(null,urlOfNotificationDescription);
        Response response = null;
        try
        {
            response = call.execute();

        }
        catch (Exception e)
        {

        }
        return response;
    }

    public static Response syncNotificationDescriptionRecommended(String deviceId,
                                                                  String sessionKey,
                                                                  Integer userId,
                                                                  Integer categoryId,
                                                                  String appVersion,
                                                                  Integer subjectId,
                                                                  Integer lastSyncId,
                                                                  String lastId)
    {
        // Uses the same getannouncements.ns path as getAnnouncements but on the write base URL,
        // with the arguments lastSyncId and lastId, and parses the body as
        // SyncNotificationDescription.
        String url = AppConstants.getWriteJavaApiUrl()+"notifications/getannouncements.ns";
        Call<SyncNotificationDescription> call = OTMainAPI.write.syncNotificationDescriptionRecommended(url, deviceId, sessionKey ,userId, categoryId, appVersion, subjectId, lastSyncId, lastId);
        Response response = null;
        try
        {
            response = call.execute();

        }
        catch (Exception e)
        {

        }

        return response;

    }

    /**
     * Synchronous overload that uses the same public entry URL and write service as the queued
     * version. It sends a notification id, status and type filter, and returns the raw Response or
     * null.
     */
    public static Response getNotifications(Integer userId, String sessionKey, String deviceId,
                                            Integer notificationId, String platform, Integer status,
                                            Integer categoryId, Integer subjectId, String notificationTypes
                                            ){
        String url= SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call<SyncNotifications> call = OTMainAPI.write.getNotifications(url, userId, sessionKey, deviceId, notificationId,platform,status,categoryId,subjectId,notificationTypes);
        Response response = null;
        try {
            response = call.execute();
        } catch (Exception e) {

        }
        return response;
    }
}
