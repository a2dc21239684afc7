/*
 * Names the server functions of the community question-and-answer feature, the request parameter
 * keys and the numeric sync categories, and builds that feature's endpoint URL. Both
 * GetAskAndAnswerUrl overloads append "/api/community_entry.php" to LanguageManager's public sync
 * base URL. The first takes the language from the context, and the second takes an explicit
 * languageId, so one context can build URLs for several languages.
 */
package com.ixsano.config.constants;

import android.content.Context;

import com.ixsano.presenter.LanguageManager;

public class AskAnswerConstants {

    public static final String CallFunction = "call_function";
    public static final String AskQuestionFunction = "askQuestion";
    public static final String RateQuestionFunction = "rateQuestion";
    /**
     * The value is "syncAskedQuestionsByUpcomingExams" regardless of the constant's name. It
     * differs from SyncUsersAskedQuestionsByUpcomingExams only by the word Users.
     */
    public static final String SyncAskedQuestionsByGroupFunction = "syncAskedQuestionsByUpcomingExams";
    public static final String SyncUsersAskedQuestionsByGroupFunction = "syncUsersAskedQuestionsByGroup";
    public static final String SyncUsersAskedQuestionsByUpcomingExams = "syncUsersAskedQuestionsByUpcomingExams";
    /**
     * Values are case-sensitive; this one starts with a capital letter, unlike the other function
     * names.
     */
    public static final String SyncAnswersFunction = "SyncAnswers";
    public static final String RefreshQuestionFunction = "refreshQuestion";
    public static final String ReportAbusedQuestionFunction = "reportAbusedQuestion";
    public static final String SaveAnswerFunction = "saveAnswer";
    public static final String RateAnswerFunction = "rateAnswer";
    public static final String ReportAnswerFunction = "reportAnswer";
    public static final String FollowUnfollowQuestionFunction = "followUnfollowQuestion";
    public static final String DownloadQuestionsByListFunction = "downloadQuestionsByList";
    public static final String EditAskQuestion = "editAskQuestion";
    public static final String DeleteQuestion = "deleteQuestion";
    public static final String DeleteAnswer = "deleteAnswer";
    public static final String LatestAskQuestion = "latestAskQuestion";
    public static final String SyncAskQuestion = "syncAskQuestion";
    public static final String SyncAnswersTopics = "syncAskTopics";
    public static final String SyncAskedCategories = "syncCategories";
    public static final String SyncAskedGroups = "syncAskGroups";

    public static final String DESC = "DESC";

    /**
     * Parameter keys are snake_case, and some are shortened: the question category is "q_category"
     * and the question id is "q_id".
     */
    public static final String CustomerId = "customer_id";
    public static final String TokenId = "token_id";
    public static final String AskQuestionText = "ask_question_text";
    public static final String AskQuestionId = "ask_question_id";
    public static final String AskQuestionCategoryId = "q_category";
    public static final String AskQuestionGroupId = "group_id";
    public static final String IsQuestion = "is_question";
    public static final String Rating = "rating";
    public static final String QuestionId = "q_id";
    public static final String SyncOrder = "sync_order";
    public static final String FollowUnfollowFlag = "follow_unfollow_flag";
    public static final String QuestionsList = "questions_list";
    public static final String AnswerId = "answer_id";
    public static final String AnswerText = "answer_text";
    public static final String UpcomimgExamIds = "upcoming_exam_ids";
    public static final String LastSyncDateTime = "last_sync_date_time";
    /**
     * Sync categories are 1, 2, 3 and 11, which are not contiguous, so do not iterate over them as
     * a range. USER_CHECK_ANSWER (6) is a separate value.
     */
    public static final int SyncAskedQuestionsCategory = 1;
    public static final int SyncCategoriesCategory = 2;
    public static final int SyncAnswersCategory = 3;
    public static final int SyncUserAskedQuestionsCategory = 11;
    public static final int USER_CHECK_ANSWER = 6;

    /**
     * No slash is trimmed or added, so the result is exactly the base from getPublicSyncWSUrl
     * followed by "/api/community_entry.php".
     */
    public static String GetAskAndAnswerUrl(Context context) {

        String url = LanguageManager.getPublicSyncWSUrl(context) + "/api/community_entry.php";

        return url;
    }

    /**
     * languageId is passed to LanguageManager unchecked; use this overload when the URL must
     * target a language other than the context's current one.
     */
    public static String GetAskAndAnswerUrl(Context context, int languageId) {

        String url = LanguageManager.getPublicSyncWSUrl(context, languageId) + "/api/community_entry.php";

        return url;
    }


}
