/*
 * Fetches article questions and favourite articles synchronously from the read service, attaching
 * a Cache-Control value chosen from CacheConstants; each method returns the raw Retrofit Response,
 * or null when execution threw.
 */
package com.ixsano.OTNetworkLibrary.API;

import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.model.data.notifications.SyncNotifications;
import com.ixsano.modules.articletoquestion.ArticleQuestionResponseData;
import com.ixsano.sync.common.SyncFunctions;

import retrofit2.Call;
import retrofit2.Response;

public class OTArticlesAPI {

    public static Response getArticleQuestion(Integer userId, String sessionKey, Integer studyPlanId, Integer recordCount, String date) {
        String apiUrl = SyncFunctions.GetArticleQuestion;
        String baseUrl = AppConstants.getJavaReadApiUrl() + apiUrl;
        // With ForceGetArticleQuestion true, as initialised, the value is no-cache. If the flag is
        // set to false, the header becomes max-age=60, because GetArticleQuestion resolves through
        // its alias chain to ONE_MINUTE. A null flag would throw NullPointerException on unboxing.
        String cacheHeaderValue = CacheConstants.ForceGetArticleQuestion? "no-cache" : "max-age=" + CacheConstants.GetArticleQuestion;
        Call<ArticleQuestionResponseData> call = OTMainAPI.read.getArticleQuestions(cacheHeaderValue, baseUrl, userId, sessionKey, studyPlanId, recordCount, date);
        Response response = null;
        try {
            response = call.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response getFavouriteArticles(Integer userId, String os, String language, String date,
                                                Integer lastId, String sessionKey, Integer recordCount, String testsUnlocked) {
        String baseUrl = AppConstants.getWriteJavaApiUrl() + "notifications/getfavorites.ns";
        // Same rule as above: no-cache while ForceGETFAVOURITEARTICLES stays true, otherwise
        // max-age=60.
        String cacheHeaderValue = CacheConstants.ForceGETFAVOURITEARTICLES? "no-cache" : "max-age=" + CacheConstants.GETFAVOURITEARTICLES;

        Call<SyncNotifications> call = OTMainAPI.read.getFavouriteArticles(cacheHeaderValue, baseUrl,
                userId, os, language, lastId,date,sessionKey,recordCount,testsUnlocked);
        Response response = null;
        try {
            response = call.execute();

        } catch (Exception e) {

        }

        return response;
    }
}
