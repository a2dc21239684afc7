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

/**
 * Blocking wrappers around the community question-and-answer endpoints. Each method runs its call
 * synchronously on the calling thread and returns the Retrofit Response. If execution throws, it
 * returns null. On the Android main thread the network exception is caught too, so the result is
 * simply null.
 */
public class OTCommunityAPI {
    public static Response deleteAnswer(String str, int i, String str2) {
        // The base URL and the signed-in customer id are read from the app context on every call,
        // so a change of account applies from the next request on.
        Call<DeleteQuestionReponse> call = OTMainAPI.write.deleteAnswer(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), str, i, str2);
        Response<DeleteQuestionReponse> response = null;
        try {
            // A non-2xx status still produces a Response, while I/O or conversion failures leave
            // it null. Callers must check for both.
            response = call.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * This follows the same pattern as deleteAnswer, with one more string passed between the
     * customer id and the int.
     */
    public static Response deleteQuestion(String str, String str2, int i, String str3) {
        Call<DeleteQuestionReponse> call = OTMainAPI.write.deleteQuestion(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), str, str2, i, str3);
        Response<DeleteQuestionReponse> response = null;
        try {
            response = call.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Unlike the delete calls, no customer id is looked up here. The caller supplies every
     * identifying value.
     */
    public static Response editQuestion(Integer num, String str, Integer num2, String str2, String str3) {
        Call<AskQuestionResponse> editQuestion = OTMainAPI.write.editQuestion(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num, str, num2, str2, str3);
        Response<AskQuestionResponse> response = null;
        try {
            response = editQuestion.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response questionFollowUnfollow(Integer num, String str, Integer num2, Integer num3, String str2) {
        Call<SyncAskedQuestionsResponse> questionFollowUnfollow = OTMainAPI.write.questionFollowUnfollow(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num, str, num2, num3, str2);
        Response<SyncAskedQuestionsResponse> response = null;
        try {
            response = questionFollowUnfollow.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response rateAnswers(Integer num, String str, Integer num2, Integer num3, String str2) {
        Call<RateResponseData> rateAnswers = OTMainAPI.write.rateAnswers(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num, str, num2, num3, str2);
        Response<RateResponseData> response = null;
        try {
            response = rateAnswers.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response rateQuestion(Integer num, String str, Integer num2, Integer num3, String str2) {
        Call<RateResponseData> rateQuestion = OTMainAPI.write.rateQuestion(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num, str, num2, num3, str2);
        Response<RateResponseData> response = null;
        try {
            response = rateQuestion.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response refreshQuestions(Integer num, String str, Integer num2, String str2, Integer num3) {
        // num3 only chooses the base URL, through the two-argument GetAskAndAnswerUrl. It is
        // unboxed outside the try, so a null num3 throws to the caller before any request is
        // built.
        Call<SyncAnswersResonseData> refreshQuestions = OTMainAPI.write.refreshQuestions(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext(), num3.intValue()), num, str, num2, str2);
        Response<SyncAnswersResonseData> response = null;
        try {
            response = refreshQuestions.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response reportAbusedResponse(Integer num, String str, Integer num2, Integer num3, String str2) {
        Call<AbusedResponseData> reportAbusedResponse = OTMainAPI.write.reportAbusedResponse(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num, str, num2, num3, str2);
        Response<AbusedResponseData> response = null;
        try {
            response = reportAbusedResponse.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response saveAskedQuestion(Integer num, String str, String str2, String str3, Integer num2, Integer num3) {
        Call<AskQuestionResponse> saveAskedQuestion = OTMainAPI.write.saveAskedQuestion(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num, str, str2, str3, num2, num3);
        Response<AskQuestionResponse> response = null;
        try {
            response = saveAskedQuestion.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response saveAskedQuestionAnswer(Integer num, String str, String str2, String str3, Integer num2) {
        Call<SaveAnswerResponse> saveAskedQuestionAnswer = OTMainAPI.write.saveAskedQuestionAnswer(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num, str, str2, str3, num2);
        Response<SaveAnswerResponse> response = null;
        try {
            response = saveAskedQuestionAnswer.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response syncAnswers(Integer num, String str, String str2, String str3) {
        Call<SyncAnswersResonseData> syncAnswers = OTMainAPI.write.syncAnswers(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num, str, str2, str3);
        Response<SyncAnswersResonseData> response = null;
        try {
            response = syncAnswers.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * The arguments are reordered on the way to the interface: num2 goes before num, and str7 goes
     * before str5 and str6. Keep this mapping whenever either signature changes, because the
     * strings would otherwise swap silently.
     */
    public static Response syncAskedQuestionGroupCategory(Integer num, Integer num2, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        Call<SyncAskedQuestionsResponse> syncAskedQuestionGroupCategory = OTMainAPI.write.syncAskedQuestionGroupCategory(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num2, num, str, str2, str3, str4, str7, str5, str6);
        Response<SyncAskedQuestionsResponse> response = null;
        try {
            response = syncAskedQuestionGroupCategory.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response syncCommunityCategoryList(Integer num, String str, String str2, String str3) {
        Call<SyncCommunityCategoryListData> syncCommunityCategoryList = OTMainAPI.write.syncCommunityCategoryList(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num, str, str2, str3);
        Response<SyncCommunityCategoryListData> response = null;
        try {
            response = syncCommunityCategoryList.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response syncTopics(Integer num, String str, String str2, String str3) {
        Call<SyncTopicsResonseData> syncTopics = OTMainAPI.write.syncTopics(AskAnswerConstants.GetAskAndAnswerUrl(IxsaNoApp.getCustomAppContext()), num, str, str2, str3);
        Response<SyncTopicsResonseData> response = null;
        try {
            response = syncTopics.execute();
        } catch (Exception e) {
        }
        return response;
    }
}
