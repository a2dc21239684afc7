/*
 * Sends community question-and-answer actions (ask, answer, edit, delete, rate, follow, report)
 * and sync requests to the server through OTCommunityAPI, and copies successful results into the
 * local store through AskAnswerCommon. Each call reads the customer id and token from
 * AccountCommon. A null Response is treated as no result, and a body whose result is 1 counts as
 * success. Nearly every method catches its exceptions and returns null, false or nothing. State
 * shared between methods lives in the context, the "ak_question_new_token" preferences file that
 * the question syncs and syncTopics write to, and the profile update JSON in OTPreferenceManager,
 * where ratings are queued when no response arrives.
 */
package com.ixsano.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTCommunityAPI;
import com.ixsano.config.constants.AskAnswerConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.model.SyncTopicsResonseData;
import com.ixsano.model.Topic;
import com.ixsano.model.data.askanswer.AbusedResponseData;
import com.ixsano.model.data.askanswer.AskQuestionResponse;
import com.ixsano.model.data.askanswer.AskedQuestion;
import com.ixsano.model.data.askanswer.AskedQuestionReply;
import com.ixsano.model.data.askanswer.DeleteQuestionReponse;
import com.ixsano.model.data.askanswer.ParticipantData;
import com.ixsano.model.data.askanswer.RateResponseData;
import com.ixsano.model.data.askanswer.SaveAnswerResponse;
import com.ixsano.model.data.askanswer.SyncAnswersResonseData;
import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.model.data.profile.DataToSend;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.askanswer.Bookmarks;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.SyncCommunityCategoryListData;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;

import app.tasks.TypeCaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Response;

/**
 * Holds no account state of its own. Every method reads the customer id and token again at call
 * time, so a call made after the account changes uses the new values.
 */
public class SendToCommunityApi
{
    /**
     * Used by every method for account lookups, preferences and local database access. It is
     * public and not final, so reassigning it redirects all later calls.
     */
    public Context context;
    public SendToCommunityApi(Context ctx)
    {
        this.context = ctx;
    }

    /**
     * Fetches the current answers of one question and, when result is 1, stores them for the given
     * medium type. Returns the body, or null when there is no response or the request throws.
     */
    public SyncAnswersResonseData RefreshQuestion(Integer question_id, Integer medium_type)
    {
        SyncAnswersResonseData obj_ref_question = null;
        try
        {
            int customer_id = AccountCommon.GetCustomerId(this.context);
            String token_id = AccountCommon.GetUserToken(this.context);
            String function_keyword = "refreshQuestion";

            // A null Response from the network layer is handled like a failure and gives null back
            // to the caller.
            Response<SyncAnswersResonseData> ResposeSyncAskedAnswers = OTCommunityAPI.refreshQuestions(customer_id, token_id, question_id, function_keyword, medium_type);

            if (ResposeSyncAskedAnswers == null)
            {
                return obj_ref_question;
            }

            obj_ref_question = ResposeSyncAskedAnswers.body();
        }
        catch (Exception e)
        {
            // do Nothing & return.
            return obj_ref_question;
        }

        // A second try block keeps storage failures apart from request failures. If InsertAnswers
        // throws, the body that already arrived is still returned.
        try
        {
            if (obj_ref_question != null)
            {
                // if result is true then inset into Answers tables.
                if (obj_ref_question.result == 1)
                {
                    AskAnswerCommon.InsertAnswers(this.context, obj_ref_question, medium_type);
                }
            }
        }
        catch (Exception exp_ref_question)
        {

        }

        return obj_ref_question;
    }
    /**
     * Description : To report an abused Question or Answer at the ask and answer section
     * @param ID : ID of the Question or Answer
     * @param _Type : 1 for a Question, any other value for an Answer
     */
    public void ReportAskAbusedQuestionAnswer(Integer ID, final Integer _Type)
    {
        String function_keyword = "";
        try
        {
            int customer_id = AccountCommon.GetCustomerId(this.context);
            String token_id = AccountCommon.GetUserToken(this.context);
            function_keyword = "reportAbusedQuestion";
            // Customer id and token are read just before the call. The server gets _Type exactly
            // as the caller passed it.
            Response<AbusedResponseData> responseAbusedAPI = OTCommunityAPI.reportAbusedResponse(customer_id, token_id, ID, _Type, function_keyword);

            if (responseAbusedAPI == null)
            {
                // if not given and internet issue etc then we will do nothing .
                return;
            }
            else
            {
                AbusedResponseData responseData = responseAbusedAPI.body();
                if (responseData != null)
                {
                    if (responseData.result == 1)
                    {
                        // Already Reported should be 1 ( is_already_abused)
                        if (responseData.is_already_abused != 1)
                        {
                            // Reached only when result is 1 and is_already_abused is not 1. For
                            // example, result 1 with is_already_abused 0 writes ID to the local
                            // abused table chosen by _Type.
                            if (_Type == 1) // in case of Questions
                                AskAnswerCommon.InsertAbusedQuestion(this.context, ID); // update at local end
                            else
                                AskAnswerCommon.InsertAbusedAnswer(this.context, ID);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Posts a new question for CategoryId and selectedExamId. medium_type and is_image_attached
     * are not sent to the server; they go only into the local points record built below.
     */
    public AskQuestionResponse SaveAskedQuestion(String QuestionDesc, int CategoryId, Integer selectedExamId, int medium_type, int is_image_attached)
    {
        AskQuestionResponse obj_ref_question = null;

        try
        {
            String ApiUrl = AskAnswerConstants.GetAskAndAnswerUrl(this.context);
            String function_keyword = "askQuestion";

            // The customer id and token are read inline, at the moment the request is built.
            Response<AskQuestionResponse> ResposeSaveAsked = OTCommunityAPI.saveAskedQuestion(AccountCommon.GetCustomerId(this.context), AccountCommon.GetUserToken(this.context), QuestionDesc, function_keyword, CategoryId, selectedExamId);

            if (ResposeSaveAsked == null)
            {
                return obj_ref_question;
            }

            obj_ref_question = ResposeSaveAsked.body();
        }
        catch (Exception e)
        {
            // do Nothing & returns
            return obj_ref_question;
        }

        // Storage runs in its own try block, so a failure while writing locally still returns the
        // body the server sent.
        try
        {
            if (obj_ref_question != null)
            {
                // a newly saved question (is_already_asked is -1) goes into the Questions tables.
                if (obj_ref_question.result == 1 && obj_ref_question.is_already_asked == -1)
                {
                    // q_id must be positive before a local row is written, so a result of 1
                    // without an id stores no question.
                    int questionId = obj_ref_question.q_id;
                    if(questionId > 0)
                        AskAnswerCommon.InsertAskedQuestion(this.context, new AskedQuestion(obj_ref_question.q_id, CategoryId, QuestionDesc, obj_ref_question.q_date, 0, AccountCommon.GetCustomerId(this.context), 0, 1, 1,selectedExamId,0), LanguageManager.getLanguageMediumType(this.context), true);
                }

                // Points are updated whenever a body arrived, even if result is not 1 or the
                // question already existed. The points value passed here is 0, and the profile
                // image path comes from the account.
                AskAnswerCommon.UpdateCustomerPoints(this.context, new ParticipantData(AccountCommon.GetCustomerId(this.context), AccountCommon.GetName(this.context), AccountCommon.GetProfileImagePath(this.context), 0, medium_type, is_image_attached));
            }
        }
        catch (Exception e)
        {

        }

        return obj_ref_question;
    }

    /**
     * Sends an answer for q_Id. category_id and exam_id are not sent to the server; they only tag
     * the local answer row and the points record.
     */
    public SaveAnswerResponse SaveAskedQuestionsAnswer(Integer q_Id, String answer, int category_id, int exam_id)
    {
        SaveAnswerResponse obj_save_asked_answer = null;
        try
        {
            String function_keyword = "saveAnswer";
            Response<SaveAnswerResponse> ResponseSaveAnswer = OTCommunityAPI.saveAskedQuestionAnswer(AccountCommon.GetCustomerId(this.context), AccountCommon.GetUserToken(this.context), answer, function_keyword, q_Id);

            if (ResponseSaveAnswer == null)
            {
                return obj_save_asked_answer;
            }

            obj_save_asked_answer = ResponseSaveAnswer.body();
        }
        catch (Exception e)
        {
            // do Nothing & return.
            return obj_save_asked_answer;
        }

        try
        {
            if (obj_save_asked_answer != null)
            {
                // inset into Answers tables.
                if (obj_save_asked_answer.result == 1) // answer saved done
                {
                    // a newly saved answer has is_already_replied -1
                    if (obj_save_asked_answer.is_already_replied == -1)
                    {
                        // The row takes the reply id and date from the server. A duplicate reply
                        // (is_already_replied not -1) skips this insert but still reaches the
                        // points update below.
                        AskAnswerCommon.InsertAnswer(this.context, new AskedQuestionReply(obj_save_asked_answer.r_id, q_Id, answer, obj_save_asked_answer.r_date, 0, 0, AccountCommon.GetCustomerId(this.context), 1, 1,category_id,exam_id), LanguageManager.getLanguageMediumType(this.context), exam_id, category_id);
                    }

                    // Unlike SaveAskedQuestion, points here come from the points field of the
                    // server and are applied only when result is 1.
                    AskAnswerCommon.UpdateCustomerPoints(this.context, new ParticipantData(AccountCommon.GetCustomerId(this.context), AccountCommon.GetName(this.context), "", obj_save_asked_answer.points, category_id, exam_id));
                }
            }
        }
        catch (Exception e)
        {

        }

        return obj_save_asked_answer;
    }

    /**
     * Incremental pull of answers since the stored "answers" sync time. It returns nothing, so
     * callers see its effect only through the local tables.
     */
    public void SyncAnswers()
    {
        try
        {
            String function_keyword = "SyncAnswers";

            int customer_id = AccountCommon.GetCustomerId(this.context);

            String LastSyncDateTime = AskAnswerCommon.GetLastSyncDateTime(this.context, "answers");
            Response<SyncAnswersResonseData> ResposeSyncAskedAnswers = OTCommunityAPI.syncAnswers(customer_id, AccountCommon.GetUserToken(this.context), LastSyncDateTime, function_keyword);

            if (ResposeSyncAskedAnswers != null)
            {
                SyncAnswersResonseData responseData = ResposeSyncAskedAnswers.body();

                if (responseData != null)
                {
                    if (responseData.result == 1)
                    {
                        // Answers are inserted before the sync time moves forward. An exception in
                        // InsertAnswers skips both updates below, so the next call asks again from
                        // the old time.
                        AskAnswerCommon.InsertAnswers(this.context, responseData, LanguageManager.getLanguageMediumType(this.context));
                        AskAnswerCommon.UpdateLastSyncDateTime(this.context, 3, "answers", "");

                        // The sync manager status is changed only after the answers and the sync
                        // time were both written.
                        DatabaseCommon.GetSyncManagementDatabase(this.context).UpdateSyncManagerStatus(10, 1, "");
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Pulls questions for one category and group_id, with sort_by sent as null. Returns the body
     * whenever one arrived, or null when there is no response or an exception occurs.
     */
    public SyncAskedQuestionsResponse SyncAskedQuestionsByCategoryAndExam(String category_id, String syncType,String group_id, String requestType)
    {
        SyncAskedQuestionsResponse obj_ref_sync_asked_questions = null;

        try
        {
            String function_keyword = "syncAskedQuestionsByUpcomingExams";

            // Default start time that asks for everything since the epoch, unless the stored
            // community time replaces it below.
            String LastSyncDateTime = "1970-01-01 00:00:00";


            // The == test compares String references, so this branch runs only when the caller
            // passes the same String instance as the "syncAskQuestion" literal.
            if (syncType == "syncAskQuestion")
                LastSyncDateTime = AskAnswerCommon.GetLastSyncDataTimeCommunity(this.context, 1);


            // group_id is passed through unchanged here, while
            // SyncAskedQuestionsByCategoryAndGroup builds it from the upcoming exams.
            Response<SyncAskedQuestionsResponse> ResposeSrequestTypeAskedQuestions = OTCommunityAPI.syncAskedQuestionGroupCategory(AccountCommon.GetCustomerId(this.context), SyncApiConstants.ApiVersion, AccountCommon.GetUserToken(this.context), null, category_id, group_id, LastSyncDateTime, function_keyword,requestType);

            if (ResposeSrequestTypeAskedQuestions == null)
                return obj_ref_sync_asked_questions;

            obj_ref_sync_asked_questions = ResposeSrequestTypeAskedQuestions.body();
            if (obj_ref_sync_asked_questions == null)
                return obj_ref_sync_asked_questions;

            if (obj_ref_sync_asked_questions.result == 1)
            {
                // Questions are stored before the preferences and counters change. false is the
                // flag that SyncMyCommunity sets to true.
                AskAnswerCommon.InsertAskedQuestions(this.context, obj_ref_sync_asked_questions,false);

                if (obj_ref_sync_asked_questions.questions_info != null && obj_ref_sync_asked_questions.questions_info.size() > 0)
                {
                    Context context = this.context;
                    // The "ak_question_new_token" file is shared with the other question syncs and
                    // with syncTopics. apply updates the in-memory values at once and writes to
                    // disk in the background.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("ak_question_new_token", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(LoginConstants.Category_Id_Ask_Answer, category_id);
                    editor.apply();

                    // Passes the number of questions received, for example 4 when four questions
                    // came back.
                    SyncAlarmCommon.updateNewProductCount(this.context, 72, 0, obj_ref_sync_asked_questions.questions_info.size());

                    // The sync time is saved under a key for each category; for example, category
                    // "5" gives "ask_question_cateogry_5". A response with no questions leaves the
                    // stored time unchanged.
                    AskAnswerCommon.UpdateLastSyncDateTime(this.context, 1, "ask_question_cateogry_" + category_id, category_id);
                }

                return obj_ref_sync_asked_questions;

            }

        }
        catch (Exception e)
        {
        }

        return obj_ref_sync_asked_questions;
    }

    /**
     * Pulls questions for a category across every upcoming exam whose exam type id matches the
     * selected exam, and sends their instance ids as a comma-separated list.
     */
    public SyncAskedQuestionsResponse SyncAskedQuestionsByCategoryAndGroup(String category_id, String syncType, String requestType)
    {
        SyncAskedQuestionsResponse obj_ref_sync_asked_questions = null;

        try
        {
            String sort_by;
            // starts out as the sync type and is replaced below when needed
            String LastSyncDateTime = syncType;
            String functonkey = "syncAskedQuestionsByUpcomingExams";

            // A LinkedHashMap keeps the exams in the order they are met, which fixes the order of
            // the ids in groupIds.
            HashMap<String, UpcomingExamItems> mapUpcomingExams = new LinkedHashMap<>();
            CommonDataWrapper.getInstance().getUpcomingExam();
            UpcomingExamsList upcomingExamsList = UpcomingExamsList.getInstance();
            for (Map.Entry<String, UpcomingExamItems> entryUpcomingExams : upcomingExamsList.getUpcomingExamsData().getUpcomingExams().entrySet())
            {
                // matching exam type id of the selected exam
                if (entryUpcomingExams.getValue().getExamTypeId() == AccountCommon.getSelectedExamExamId(this.context))
                {
                    // Exam names are the keys, so two matching exams with the same name keep only
                    // the later item, at the position of the first.
                    String examName = entryUpcomingExams.getKey();
                    UpcomingExamItems examItem = entryUpcomingExams.getValue();
                    mapUpcomingExams.put(examName, examItem);
                }
            }
            String groupIds = "";
            if(mapUpcomingExams.size()>0) {
                // n counts entries so that a comma follows every id except the last; instance ids
                // 11 and 12 give "11,12". With no match, groupIds stays empty.
                int n = 0;
                for (Map.Entry<String, UpcomingExamItems> entry : mapUpcomingExams.entrySet())
                {
                    groupIds = groupIds + entry.getValue().getExamInstanceId();
                    if (n < mapUpcomingExams.size() - 1)
                        groupIds = groupIds + ",";
                    n++;
                }
            }
            // sort_by fills the same argument that SyncMyCommunity fills with its sort_by. The
            // value here is always either null or "DESC". The exam instance ids travel in
            // groupIds.
            if (syncType == "syncAskQuestion")
            {
                sort_by = null;
                // For "syncAskQuestion" the stored community time replaces the sync type. For any
                // other type, LastSyncDateTime still holds the syncType text at this point.
                LastSyncDateTime = AskAnswerCommon.GetLastSyncDataTimeCommunity(this.context, 1);
            }
            else
            {
                sort_by = "DESC";
            }
            // A null or empty time falls back to the current time with DESC. For example, a first
            // "syncAskQuestion" with no stored time sends the current time and DESC.
            if ((LastSyncDateTime == null) || (LastSyncDateTime.equalsIgnoreCase("")))
            {
                sort_by = "DESC";
                LastSyncDateTime = DateTimeHelper.getCurrentDateTime();
            }
            // Checked last, so "latestAskQuestion" always ends with an empty time, whatever the
            // earlier steps set.
            if(syncType.equals("latestAskQuestion"))
            {
                LastSyncDateTime = "";
            }
            Response<SyncAskedQuestionsResponse> ResposeSyncAskedQuestions = OTCommunityAPI.syncAskedQuestionGroupCategory(AccountCommon.GetCustomerId(this.context), SyncApiConstants.ApiVersion, AccountCommon.GetUserToken(this.context), sort_by, category_id, groupIds, LastSyncDateTime, functonkey,requestType);
            if (ResposeSyncAskedQuestions == null)
                return obj_ref_sync_asked_questions;

            obj_ref_sync_asked_questions = ResposeSyncAskedQuestions.body();
            if (obj_ref_sync_asked_questions == null)
                return obj_ref_sync_asked_questions;

            if (obj_ref_sync_asked_questions.result == 1)
            {
                // This method stores the questions but never saves a sync time. Later calls read
                // whatever community time the stored data holds.
                AskAnswerCommon.InsertAskedQuestions(this.context, obj_ref_sync_asked_questions,false);

                if (obj_ref_sync_asked_questions.questions_info != null && obj_ref_sync_asked_questions.questions_info.size() > 0)
                {
                    Context context = this.context;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("ak_question_new_token", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(LoginConstants.Category_Id_Ask_Answer, category_id);
                    editor.apply();

                    SyncAlarmCommon.updateNewProductCount(this.context, 72, 0, obj_ref_sync_asked_questions.questions_info.size());
                }

                return obj_ref_sync_asked_questions;

            }
        }
        catch (Exception e)
        {

        }

        return obj_ref_sync_asked_questions;

    }

    /**
     * Requests questions with the users keyword for a category across the upcoming exam choice of
     * the account. It always sends the current time, DESC and no request type.
     */
    public SyncAskedQuestionsResponse SyncMyCommunity(String category_id)
    {
        SyncAskedQuestionsResponse obj_ref_sync_asked_questions = null;

        try
        {
            String function_keyword = "syncUsersAskedQuestionsByUpcomingExams";

            String getCurrentDateTime = DateTimeHelper.getCurrentDateTime();
            // The group ids come ready-made from the upcoming exam choice string of the account,
            // not from UpcomingExamsList.
            String group_id = AccountCommon.getUpcomingExamChoiceString(context);
            String sort_by = "DESC";

            Response<SyncAskedQuestionsResponse> ResposeSyncAskedQuestions = OTCommunityAPI.syncAskedQuestionGroupCategory(AccountCommon.GetCustomerId(this.context), SyncApiConstants.ApiVersion, AccountCommon.GetUserToken(this.context), sort_by, category_id, group_id, getCurrentDateTime, function_keyword,null);
            if (ResposeSyncAskedQuestions == null)
                return obj_ref_sync_asked_questions;

            obj_ref_sync_asked_questions = ResposeSyncAskedQuestions.body();

            if (obj_ref_sync_asked_questions == null)
                return obj_ref_sync_asked_questions;

            if (obj_ref_sync_asked_questions.result == 1)
            {
                AskAnswerCommon.InsertAskedQuestions(this.context, obj_ref_sync_asked_questions,true); // third parameter is to tell that isComingFromProfile

                if (obj_ref_sync_asked_questions.questions_info != null && (obj_ref_sync_asked_questions.questions_info.size() > 0))
                {
                    Context context = this.context;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("ak_question_new_token", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(LoginConstants.Category_Id_Ask_Answer, category_id);
                    editor.apply();

                    SyncAlarmCommon.updateNewProductCount(this.context, 72, 0, obj_ref_sync_asked_questions.questions_info.size());

                    // Writes the same per-category sync key as
                    // SyncAskedQuestionsByCategoryAndExam, so either call moves the stored time of
                    // that category.
                    AskAnswerCommon.UpdateLastSyncDateTime(this.context, 1, "ask_question_cateogry_" + category_id, category_id);
                }

                return obj_ref_sync_asked_questions;
            }

        }
        catch (Exception e)
        {

        }

        return obj_ref_sync_asked_questions;
    }

    /**
     * Only a result of 1 gives true. No response, a null body, a null result or
     * any exception all give false, so no exception leaves this method despite its throws clause.
     */
    public boolean deleteAnswerReponse(int answer_id,String reason) throws OTException
    {
        DeleteQuestionReponse obj_ref = null;
        try
        {
            // Only the token, answer id and reason are sent; the customer id is not part of this
            // request.
            Response<DeleteQuestionReponse> responseDelete = OTCommunityAPI.deleteAnswer(AccountCommon.GetUserToken(this.context),answer_id, reason);

            // because if somethign wrong then return null.
            if (responseDelete == null)
            {
                return false;
            }
            else
            {
                obj_ref = responseDelete.body();
                if (obj_ref == null)
                    return false;
                else
                {
                    // The null check avoids a NullPointerException from unboxing. Any other value,
                    // such as 0, gives false.
                    if(obj_ref.getResult()!=null && obj_ref.getResult() == 1)
                        return true;
                    else
                        return false;
                }
            }
        }
        catch (Exception e)
        {
            // do Nothing
        }

        return false;

    }

    /**
     * Follows the same true and false rules as deleteAnswerReponse. Here the customer id and token
     * also travel as a key=value string encrypted by SecurityHandler.
     */
    public boolean deleteQuestionReponse(int question_id,String reason) throws OTException
    {
        DeleteQuestionReponse obj_ref = null;
        try
        {
            // Pairs are joined with &. For example, customer 42 makes the string end in
            // "&customer_id=42&token_id=" followed by the token. The whole string is then passed
            // to publicEncryptApiPayload.
            String postData = "app_version=16.5.6&customer_id="+AccountCommon.GetCustomerId(this.context)+"&token_id="+AccountCommon.GetUserToken(this.context);
            postData = SecurityHandler.publicEncryptApiPayload(postData);
            Response<DeleteQuestionReponse> responseDelete = OTCommunityAPI.deleteQuestion(postData,AccountCommon.GetUserToken(this.context),question_id, reason);

            // because if somethign wrong then return null.
            if (responseDelete == null)
            {
                return false;
            }
            else
            {
                obj_ref = responseDelete.body();
                if (obj_ref == null)
                    return false;
                else
                {
                    if(obj_ref.getResult()!=null && obj_ref.getResult() == 1)
                        return true;
                    else
                        return false;
                }
            }
        }
        catch (Exception e)
        {
            // do Nothing
        }
        return false;
    }

    /**
     * Returns the body only when the server reports result 1 for the same question id and the
     * local update does not throw. Every other outcome gives null, including a reply that names a
     * different id.
     */
    public AskQuestionResponse editQuestion(int question_id,String question_text) {
        AskQuestionResponse obj_ref = null;
        try {
            String function_keyword = "editAskQuestion";

            Response<AskQuestionResponse> ResposeEditAsked = OTCommunityAPI.editQuestion(AccountCommon.GetCustomerId(this.context), AccountCommon.GetUserToken(this.context), question_id, question_text, function_keyword);
            if (ResposeEditAsked == null)
                return null;

            obj_ref = ResposeEditAsked.body();
        } catch (Exception e) {
            // do Nothing & returns
            return null;
        }
        try {
            if (obj_ref != null) {
                if (obj_ref.result == 1 && obj_ref.q_id == question_id) {
                    // The local question keeps its id but takes the new text and the q_date from
                    // the server.
                    AskAnswerCommon.UpdateAskedQuestion(this.context, new AskedQuestion(obj_ref.q_id, question_text, obj_ref.q_date), LanguageManager.getLanguageMediumType(this.context), false);
                    return obj_ref;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Sends a rating for an answer. With no response, the rating is queued in the pending profile
     * JSON and null is returned. With a body whose result is 1, the rating is also stored locally.
     */
    public RateResponseData rateAnswer(Integer answer_id,Integer rating)
    {
       RateResponseData obj_ref_rating = null;
        try
        {
            int customer_id = AccountCommon.GetCustomerId(this.context);
            String token_id = AccountCommon.GetUserToken(this.context);
            String function_keyword = "rateAnswer";

            Response<RateResponseData> ResposeRateFile = OTCommunityAPI.rateAnswers( customer_id,  token_id,  answer_id,  rating,  function_keyword);

            if (ResposeRateFile == null)
            {
                // The queue is the profile update JSON kept by OTPreferenceManager. An empty
                // string starts a fresh DataToSend.
                OTPreferenceManager otPreferenceManager = OTPreferenceManager.instance();
                String jsonData = otPreferenceManager.getUpdateProfileJson();
                DataToSend responseToSend = null;

                if (!jsonData.equalsIgnoreCase(""))
                {
                    Gson gson = new Gson();
                    Object object = gson.fromJson(jsonData, DataToSend.class);
                    responseToSend = TypeCaster.wrap(DataToSend.class).cast(object);
                }
                else
                {
                    responseToSend = new DataToSend();
                }

                Map<Integer,List<Bookmarks>> mBookmarks=responseToSend.getBookmarks();
                if(mBookmarks==null)
                {
                    mBookmarks=new HashMap<>();
                }

                Bookmarks bookmark=new Bookmarks();
                // The rating value is carried in the bookmark flag field of the queued entry.
                bookmark.setIsBookmark(rating);
                bookmark.setItemId(answer_id);

                // 8 is the bookmark item type of an answer
                List<Bookmarks> mQuestionbookmarks=mBookmarks.get(8);
                if(mQuestionbookmarks==null)
                {
                    mQuestionbookmarks=new ArrayList<>();
                }

                // Entries are appended, so rating the same answer twice while offline queues two
                // entries for that id.
                mQuestionbookmarks.add(bookmark);

                mBookmarks.put(8,mQuestionbookmarks);
                responseToSend.setBookmarks(mBookmarks);
                Gson gsonData = new Gson();
                String jsonString = gsonData.toJson(responseToSend);

                otPreferenceManager.setUpdateProfileJson(jsonString);
                // Marks the queued profile data as pending. The method then returns null because
                // obj_ref_rating is still unset.
                otPreferenceManager.setUpdateNeededForProfileData(true);
            }
            else
            {
                obj_ref_rating = ResposeRateFile.body();
            }
        }
        catch (Exception e)
        {
            // do Nothing & returns
            return obj_ref_rating;
        }

        try
        {
            if (obj_ref_rating != null)
            {
                // inset into Rating tables.
                if (obj_ref_rating.result == 1)
                {
                    // InsertAnswerRating receives both the server body and the rating the user
                    // chose.
                    AskAnswerCommon.InsertAnswerRating(this.context, obj_ref_rating, answer_id, rating);
                }
            }
        }
        catch (Exception e)
        {

        }

        return obj_ref_rating;
    }

    /**
     * Follows (follow 1) or unfollows (follow 0) a question. Returns true only when the server
     * accepted it; network errors and exceptions give false.
     */
    public boolean QuestionFollowUnfollow(Integer question_id, Integer follow)
    {
        try
        {
            int customer_id = AccountCommon.GetCustomerId(this.context);
            String token_id = AccountCommon.GetUserToken(this.context);
            String function_keyword = "questionFollowUnfollow";

            Response<SyncAskedQuestionsResponse> response = OTCommunityAPI.questionFollowUnfollow(customer_id, token_id, question_id, follow, function_keyword);
            // A body whose result is anything but 1, such as 0, gives false, the same as no
            // response.
            return response != null && response.body() != null && response.body().result == 1;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Works like rateAnswer but for questions, and queues under key 6 when offline. The local
     * rating is kept in step: a confirmed rating of 1 inserts it, and every other outcome deletes
     * it.
     */
    public RateResponseData rateQuestion(Integer question_id, Integer rating)
    {
        RateResponseData obj_ref_rating = null;
        try
        {
            int customer_id = AccountCommon.GetCustomerId(this.context);
            String token_id = AccountCommon.GetUserToken(this.context);
            String function_keyword = "rateQuestion";

            Response<RateResponseData> ResposeRateFile = OTCommunityAPI.rateQuestion(customer_id, token_id, question_id, rating, function_keyword);

            if (ResposeRateFile == null)
            {
                OTPreferenceManager otPreferenceManager = OTPreferenceManager.instance();
                String jsonData = otPreferenceManager.getUpdateProfileJson();
                DataToSend responseToSend = null;

                if (!jsonData.equalsIgnoreCase(""))
                {
                    Gson gson = new Gson();
                    Object object = gson.fromJson(jsonData, DataToSend.class);
                    responseToSend = TypeCaster.wrap(DataToSend.class).cast(object);
                }
                else
                {
                    responseToSend = new DataToSend();
                }

                Map<Integer,List<Bookmarks>> mBookmarks=responseToSend.getBookmarks();
                if(mBookmarks==null)
                {
                    mBookmarks=new HashMap<>();
                }

                Bookmarks bookmark=new Bookmarks();
                bookmark.setIsBookmark(rating);
                bookmark.setItemId(question_id);

                // 6 is the bookmark item type of a question
                List<Bookmarks> mQuestionbookmarks=mBookmarks.get(6);
                if(mQuestionbookmarks==null)
                {
                    mQuestionbookmarks=new ArrayList<>();
                }

                mQuestionbookmarks.add(bookmark);

                mBookmarks.put(6,mQuestionbookmarks);
                responseToSend.setBookmarks(mBookmarks);
                Gson gsonData = new Gson();
                String jsonString = gsonData.toJson(responseToSend);

                otPreferenceManager.setUpdateProfileJson(jsonString);
                otPreferenceManager.setUpdateNeededForProfileData(true);


            }
            else
            {
                obj_ref_rating = ResposeRateFile.body();
            }
        }
        catch (Exception e)
        {
            // do Nothing & returns
            return obj_ref_rating;
        }

        try
        {
            // inset into Rating tables, otherwise drop the local rating.
            if (obj_ref_rating != null && obj_ref_rating.result == 1 && rating == 1)
            {
                AskAnswerCommon.InsertQuestionRating(this.context, obj_ref_rating, question_id, rating);
            }
            else
            {
                AskAnswerCommon.deleteQuestionRating(context, question_id);
            }
        }
        catch (Exception e)
        {

        }

        return obj_ref_rating;
    }

    /**
     * Reports an answer with a null type, unlike ReportAskAbusedQuestionAnswer, which passes the
     * caller's type. Errors are swallowed and nothing is returned.
     */
    public void reportAnswer(int answer_id)
    {
        AbusedResponseData obj_ref_report = null;
        try
        {
            int customer_id = AccountCommon.GetCustomerId(this.context);
            String token_id = AccountCommon.GetUserToken(this.context);
            String function_keyword = "reportAnswer";

            Response<AbusedResponseData> ResponseReportAPI = OTCommunityAPI.reportAbusedResponse(customer_id, token_id, answer_id, null, function_keyword);

            if (ResponseReportAPI == null)
            {
                return;
            }

            obj_ref_report = ResponseReportAPI.body();
        }
        catch (Exception e)
        {
            // do Nothing & returns
            return;
        }

        try
        {
            //  inset into Report tables.
            if (obj_ref_report != null)
            {
                if (obj_ref_report.result == 1)
                {
                    // An answer the server marks as already abused is not written locally again.
                    if (obj_ref_report.is_already_abused != 1)
                    {
                        AskAnswerCommon.InsertAbusedAnswer(this.context, answer_id);
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Always asks from the epoch, so every call fetches the full category list and inserts each
     * entry again.
     */
    public SyncCommunityCategoryListData syncCommunityCategoryList() throws OTException
    {
        SyncCommunityCategoryListData syncCommunityCategoryListData = null;

        try
        {
            int customer_id = AccountCommon.GetCustomerId(this.context);
            String token_id = AccountCommon.GetUserToken(this.context);
            String function_keyword = "syncCategories";
            String last_date_time = "1970-01-01 00:00:00";
            Response<SyncCommunityCategoryListData> response = OTCommunityAPI.syncCommunityCategoryList(customer_id, token_id, last_date_time, function_keyword);

            // The body is returned whenever a response arrived, whatever its result. If an insert
            // throws, null is returned, because the assignment comes after the loop.
            if (response != null)
            {
                SyncCommunityCategoryListData responseData = response.body();

                if (responseData != null)
                {
                    if (responseData.result == 1)
                    {
                        if (responseData.categories_info != null && responseData.categories_info.size() > 0)
                        {
                            // The keys of categories_info are used only to look up each value, and
                            // only the values are passed to InsertCommunityCategory.
                            for (String _category_id : responseData.categories_info.keySet())
                            {
                                AskAnswerCommon.InsertCommunityCategory(context, responseData.categories_info.get(_category_id));
                            }

                        }
                    }
                }

                // only returned once the categories were stored
                syncCommunityCategoryListData = responseData;
            }
        }
        catch (Exception e)
        {
        }

        return syncCommunityCategoryListData;

    }

    /**
     * Fetches topics for the chosen upcoming exams and stores the whole topic map as one JSON
     * string in the shared preferences file.
     */
    public void syncTopics()
    {
        // Computed outside the try block, so an exception while reading or joining the exam choice
        // reaches the caller.
        String comma_separated_exams = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(context), ",");
        try
        {
            Response<SyncTopicsResonseData> response = OTCommunityAPI.syncTopics(AccountCommon.GetCustomerId(context),AccountCommon.GetUserToken(context), "syncAskTopics", comma_separated_exams);

            if (response != null)
            {
                SyncTopicsResonseData syncTopicsResonseData = response.body();
                // A null body, a null map or an empty map leaves the stored topics as they were.
                if (syncTopicsResonseData != null && syncTopicsResonseData.getTopicMap() != null && syncTopicsResonseData.getTopicMap().isEmpty() == false)
                {
                    JSONArray array = new JSONArray();
                    Map<String, Topic> topicMap = syncTopicsResonseData.getTopicMap();

                    Gson gson = new Gson();
                    // Gson writes the map as a JSON object keyed by its string keys, which
                    // replaces the whole previous value under Topics_Ask_Answer.
                    String topicsJson = gson.toJson(topicMap);

                    Context context = this.context;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("ak_question_new_token", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(LoginConstants.Topics_Ask_Answer, topicsJson);
                    editor.apply();

                }
            }
        }
        catch (Exception exp_ref_sync_topics)
        {
            // do nothing
        }
    }
}
