/*
 * Wraps the community question-and-answer endpoints as blocking static calls. Each method builds a
 * Retrofit call on OTMainAPI.write, aims it at the base URL that
 * AskAnswerConstants.GetAskAndAnswerUrl derives from the application context, runs it with
 * execute, and returns the raw Response. No state is kept between calls, and each method creates
 * and executes its own Call exactly once. Any exception during execute makes the method return
 * null, while an HTTP error status still returns a non-null Response, so callers must check for
 * null and for isSuccessful before reading the body.
 */
package com.ixsano.OTNetworkLibrary.API;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AskAnswerConstants;
import com.ixsano.model.SyncTopicsResonseData;
import com.ixsano.model.data.askanswer.AbusedResponseData;
import com.ixsano.model.data.askanswer.AskQuestionResponse;
import com.ixsano.model.data.askanswer.DeleteQuestionReponse;
import com.ixsano.model.data.askanswer.RateResponseData;
import com.ixsano.model.data.askanswer.SaveAnswerResponse;
import com.ixsano.model.data.askanswer.SyncAnswersResonseData;
import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.sync.SyncCommunityCategoryListData;

import retrofit2.Call;
import retrofit2.Response;

public class OTCommunityAPI {
    /**
     * The customer id is read from the stored account through AccountCommon rather than taken as a
     * parameter, so this call always acts for the signed-in customer. The Response is returned
     * without its type argument, so callers cast the body to DeleteQuestionReponse themselves.
     */
    public static Response deleteAnswer(String tokenId, int answerId, String callFunction) {
        Call<DeleteQuestionReponse> call = OTMainAPI.write.deleteAnswer(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), tokenId, answerId, callFunction);
        Response<DeleteQuestionReponse> response = null;
        try {
            // execute runs synchronously on the calling thread until the server answers or the
            // request fails. If it throws, response keeps its initial null.
            response = call.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Like deleteAnswer, this takes the customer id from the stored account. It also sends a
     * signature ahead of tokenId, and the response body has the same DeleteQuestionReponse type.
     */
    public static Response deleteQuestion(String signature, String tokenId, int questionId, String callFunction) {
        Call<DeleteQuestionReponse> call = OTMainAPI.write.deleteQuestion(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), signature, tokenId, questionId, callFunction);
        Response<DeleteQuestionReponse> response = null;
        try {
            response = call.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * The caller supplies customerId here. The reply is parsed as AskQuestionResponse, the same
     * type that saveAskedQuestion returns.
     */
    public static Response editQuestion(Integer customerId, String tokenId, Integer questionId, String askQuestionText, String callFunction) {
        Call<AskQuestionResponse> editQuestion = OTMainAPI.write.editQuestion(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), customerId, tokenId, questionId, askQuestionText, callFunction);
        Response<AskQuestionResponse> response = null;
        try {
            response = editQuestion.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * followUnfollowFlag is forwarded unchanged, and its value is not checked here. The reply is
     * parsed as SyncAskedQuestionsResponse, the type that the grouped question sync also uses.
     */
    public static Response questionFollowUnfollow(Integer customerId, String tokenId, Integer askQuestionId, Integer followUnfollowFlag, String callFunction) {
        Call<SyncAskedQuestionsResponse> questionFollowUnfollow = OTMainAPI.write.questionFollowUnfollow(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), customerId, tokenId, askQuestionId, followUnfollowFlag, callFunction);
        Response<SyncAskedQuestionsResponse> response = null;
        try {
            response = questionFollowUnfollow.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * rateAnswers and rateQuestion differ only in the endpoint and in whether the id is an answer
     * id or a question id. Both parse the reply as RateResponseData, and neither checks the range
     * of rating.
     */
    public static Response rateAnswers(Integer customerId, String tokenId, Integer answerId, Integer rating, String callFunction) {
        Call<RateResponseData> rateAnswers = OTMainAPI.write.rateAnswers(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), customerId, tokenId, answerId, rating, callFunction);
        Response<RateResponseData> response = null;
        try {
            response = rateAnswers.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response rateQuestion(Integer customerId, String tokenId, Integer askQuestionId, Integer rating, String callFunction) {
        // The base URL here is the same one-argument GetAskAndAnswerUrl that every other method in
        // the class uses except refreshQuestions.
        Call<RateResponseData> rateQuestion = OTMainAPI.write.rateQuestion(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), customerId, tokenId, askQuestionId, rating, callFunction);
        Response<RateResponseData> response = null;
        try {
            response = rateQuestion.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response refreshQuestions(Integer customerId, String tokenId, Integer askQuestionId, String callFunction, Integer languageId) {
        // languageId only chooses the base URL, through the two-argument GetAskAndAnswerUrl. It
        // is unboxed outside the try, so a null languageId throws to the caller before any request
        // is built.
        Call<SyncAnswersResonseData> refreshQuestions = OTMainAPI.write.refreshQuestions(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext(), languageId.intValue()), customerId, tokenId, askQuestionId, callFunction);
        Response<SyncAnswersResonseData> response = null;
        try {
            response = refreshQuestions.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * isQuestion and askQuestionId are forwarded unchanged, and neither value is checked in this
     * method.
     */
    public static Response reportAbusedResponse(Integer customerId, String tokenId, Integer askQuestionId, Integer isQuestion, String callFunction) {
        Call<AbusedResponseData> reportAbusedResponse = OTMainAPI.write.reportAbusedResponse(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), customerId, tokenId, askQuestionId, isQuestion, callFunction);
        Response<AbusedResponseData> response = null;
        try {
            response = reportAbusedResponse.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response saveAskedQuestion(Integer customerId, String tokenId, String askQuestionText, String callFunction, Integer questionCategory, Integer upcomingExamId) {
        // The argument order matches the method's own parameters, with callFunction placed before
        // questionCategory and upcomingExamId.
        Call<AskQuestionResponse> saveAskedQuestion = OTMainAPI.write.saveAskedQuestion(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), customerId, tokenId, askQuestionText, callFunction, questionCategory, upcomingExamId);
        Response<AskQuestionResponse> response = null;
        try {
            response = saveAskedQuestion.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * askQuestionId is the last argument, after answerText and callFunction. The reply is parsed
     * as SaveAnswerResponse.
     */
    public static Response saveAskedQuestionAnswer(Integer customerId, String tokenId, String answerText, String callFunction, Integer askQuestionId) {
        Call<SaveAnswerResponse> saveAskedQuestionAnswer = OTMainAPI.write.saveAskedQuestionAnswer(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), customerId, tokenId, answerText, callFunction, askQuestionId);
        Response<SaveAnswerResponse> response = null;
        try {
            response = saveAskedQuestionAnswer.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * lastSyncDateTime is passed as an opaque string, so its format is whatever the caller stored
     * from an earlier sync.
     */
    public static Response syncAnswers(Integer customerId, String tokenId, String lastSyncDateTime, String callFunction) {
        Call<SyncAnswersResonseData> syncAnswers = OTMainAPI.write.syncAnswers(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), customerId, tokenId, lastSyncDateTime, callFunction);
        Response<SyncAnswersResonseData> response = null;
        try {
            response = syncAnswers.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * The arguments are reordered on the way to the interface: apiVersion goes before customerId,
     * and topicId goes before lastSyncDateTime and callFunction. Keep this mapping whenever either
     * signature changes, because the strings would otherwise swap silently.
     */
    public static Response syncAskedQuestionGroupCategory(Integer customerId, Integer apiVersion, String tokenId, String syncOrder, String questionCategory, String upcomingExamIds, String lastSyncDateTime, String callFunction, String topicId) {
        Call<SyncAskedQuestionsResponse> syncAskedQuestionGroupCategory = OTMainAPI.write.syncAskedQuestionGroupCategory(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), apiVersion, customerId, tokenId, syncOrder, questionCategory, upcomingExamIds, topicId, lastSyncDateTime, callFunction);
        Response<SyncAskedQuestionsResponse> response = null;
        try {
            response = syncAskedQuestionGroupCategory.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response syncCommunityCategoryList(Integer customerId, String tokenId, String lastSyncDateTime, String callFunction) {
        // This has the same argument shape as syncAnswers but parses the reply as
        // SyncCommunityCategoryListData.
        Call<SyncCommunityCategoryListData> syncCommunityCategoryList = OTMainAPI.write.syncCommunityCategoryList(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), customerId, tokenId, lastSyncDateTime, callFunction);
        Response<SyncCommunityCategoryListData> response = null;
        try {
            response = syncCommunityCategoryList.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * upcomingExamIds is sent as one string after callFunction. This is the only method here whose
     * response type, SyncTopicsResonseData, comes from the com.ixsano.model package directly.
     */
    public static Response syncTopics(Integer customerId, String tokenId, String callFunction, String upcomingExamIds) {
        Call<SyncTopicsResonseData> syncTopics = OTMainAPI.write.syncTopics(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), customerId, tokenId, callFunction, upcomingExamIds);
        Response<SyncTopicsResonseData> response = null;
        try {
            response = syncTopics.execute();
        } catch (Exception e) {
        }
        // A null return means the request threw. It does not mean the server refused it.
        return response;
    }
}
