/*
 * Holds one mock test run for a test id and language. It keeps question content read from the
 * question-bank database, in-memory maps of chosen options, review marks and not-visited flags,
 * and the stored result read back from the local content database. GetMockTestRunDataFromCache is
 * the entry point: on a cache miss it builds the object, runs load() and stores it in OTAppCache,
 * so later callers share the same maps. getTestResultData scores stored answers against
 * testRunQuestionData, and GetSubjectAnalysisData and GetAnswerKey build on it. The class never
 * adds entries to testRunQuestionData itself; they arrive through its setter or through the map
 * its getter returns.
 */
package com.ixsano.model.data.mocktests;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.cache.OTAppCache;
import com.ixsano.model.data.TestPaperInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.mocktests.TestQuestionsInfo;
import com.ixsano.utils.CommonUtils;
import com.ixsano.view.rowitems.SectionRowItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MockTestRunData {
    /**
     * Copied from the MockTestData in load() and zero until then.
     */
    public long TimeDuration = 0;
    public int NumQuestions = 0;
    /**
     * These raw result, review and not-visited strings come from the last row getTestResultData
     * found, and they keep their earlier values when no row matches.
     */
    public String result_Data = "";
    public String marked_review_data = "";
    public String not_visited_data = "";
    /**
     * Set and read only through its accessors; this class does not fill it.
     */
    public ArrayList<SectionRowItem> section_list_all;
    private int mockTestId;
    private MockTestData mockTestData;
    /**
     * Keyed by question number and filled by MarkAttemptQuestion, which never removes entries, so
     * its size is the attempted count.
     */
    private Map<Integer, QuestionAttemptData> attemptMap;
    private Map<Integer, MarkedReviewData> markedMap;
    private Map<Integer, NotVisitedSatatusData> notVisitedMap;
    /**
     * Filled by load() in q_num order, so iterating it follows question order.
     */
    private LinkedHashMap<Integer, TestQuestionsInfo> testQuestionsInfoLinkedHashMap;
    /**
     * Holds question data for scoring and the answer key; its insertion order is what
     * getElementByIndex, GetAnswerKey and GetAnswerKeyForQuestion treat as question order.
     */
    private LinkedHashMap<Integer, TestRunQuestionData> testRunQuestionData;
    private Context context;
    /**
     * The language used by load() and by the getTestResultData and GetAnswerKey variants that take
     * no language.
     */
    private int langIdOfProduct;

    /**
     * Only the cache factory calls this; the maps start empty and mockTestData stays null until
     * load() runs.
     */
    private MockTestRunData(final Context context, int mockTestId, int languageIdOfProduct) {
        this.context = context;
        this.mockTestId = mockTestId;
        attemptMap = new HashMap<>();
        markedMap = new HashMap<>();
        notVisitedMap = new HashMap<>();
        testRunQuestionData = new LinkedHashMap<>();
        testQuestionsInfoLinkedHashMap = new LinkedHashMap<>();
        this.langIdOfProduct = languageIdOfProduct;
    }

    /**
     * Synchronized on the class, so only one caller at a time checks the cache and, on a miss,
     * loads and stores an instance for this id and language.
     */
    public static synchronized MockTestRunData GetMockTestRunDataFromCache(
            final Context context, int mockTestId, int languageIdOfProduct) {
        MockTestRunData info = OTAppCache.getMockTestRunData(context, mockTestId, languageIdOfProduct);
        if (info == null) {
            info = new MockTestRunData(context, mockTestId, languageIdOfProduct);
            // load() runs before the instance is cached, so an instance returned from this path
            // already has its question content and mockTestData.
            info.load();
            OTAppCache.setMockTestRunData(context, info, languageIdOfProduct);
        }

        return info;
    }

    /**
     * Maps every model_test_id in test_result to false, across all rows with no customer or
     * language filter; repeated ids collapse to one key and an empty table gives an empty map.
     */
    public static Map<Integer, Boolean> getMockTestIdsForUpgradingUser(final Context context) {
        Map<Integer, Boolean> mocktestIdMap = new HashMap<>();
        SQLiteDatabase db = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
        Cursor cursor = null;
        String get_mock_test_ids = "select model_test_id from test_result";
        try {
            cursor = db.rawQuery(get_mock_test_ids, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int model_test_id = cursor.getInt(cursor.getColumnIndex("model_test_id"));
                    mocktestIdMap.put(model_test_id, false);
                    cursor.moveToNext();
                }
            }
        } finally {
            // Closing in finally releases the cursor even when the query or a read throws.
            if (cursor != null)
                cursor.close();
        }

        return mocktestIdMap;
    }

    /**
     * Copies TimeDuration and NumQuestions from MockTestData, then adds one entry per question row
     * to testQuestionsInfoLinkedHashMap without clearing it first.
     */
    private void load() {
        int model_test_id = this.mockTestId;

        // MockTestData comes from its own cache, and GetSubjectAnalysisData later uses its
        // question count and per-question marks.
        mockTestData = MockTestData.GetMockTestDataFromCache(context, model_test_id);
        TimeDuration = mockTestData.TimeDuration;
        NumQuestions = mockTestData.NumQuestions;

        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

        String get_questions = "select * from ot_mock_test_data as mtd ";

        // get the direction here
        get_questions += " LEFT JOIN ot_direction as direc on direc.direction_id=mtd.direction_id ";

        // composite question type here
        get_questions += " LEFT JOIN ot_mock_test_composite_question as mtcq on mtcq.mock_composite_q_id=mtd.mock_composite_q_id ";

        // The id is matched as a quoted literal and the language as a number; ordering by q_num
        // gives the map its question order, and a repeated q_num replaces the earlier value but
        // keeps its first position.
        get_questions += " where mtd.mock_test_id='" + this.mockTestId + "'" + " and mtd.language_id=" + this.langIdOfProduct + " order by mtd.q_num";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(get_questions, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int q_num = cursor.getInt(cursor.getColumnIndex("q_num"));

                    // Each text column goes through SecurityHandler.DecryptText and then
                    // CommonUtils.escapeHtml before it is stored.
                    String q_text = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_text")));
                    q_text = CommonUtils.escapeHtml(q_text);

                    String q_option_1 = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_option_1")));
                    q_option_1 = CommonUtils.escapeHtml(q_option_1);

                    String q_option_2 = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_option_2")));
                    q_option_2 = CommonUtils.escapeHtml(q_option_2);

                    String q_option_3 = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_option_3")));
                    q_option_3 = CommonUtils.escapeHtml(q_option_3);

                    String q_option_4 = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_option_4")));
                    q_option_4 = CommonUtils.escapeHtml(q_option_4);

                    String q_option_5 = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_option_5")));
                    q_option_5 = CommonUtils.escapeHtml(q_option_5);

                    String q_exp_ans = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_exp_ans")));
                    q_exp_ans = CommonUtils.escapeHtml(q_exp_ans);

                    String.format("Mock test q # %s q_text=>%s", q_num, q_text);

                    int q_correct_option = cursor.getInt(cursor.getColumnIndex("q_correct_option"));

                    String direction_text = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("direction_text")));
                    direction_text = CommonUtils.escapeHtml(direction_text);

                    String composite_question_text = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("mock_composite_q_text")));
                    composite_question_text = CommonUtils.escapeHtml(composite_question_text);

                    // Builds the shared header text. Direction D with composite C gives D<br/>C,
                    // direction alone gives D, and with no direction the result is empty even when
                    // composite text exists.
                    String direc_com_text = "";
                    if(direction_text != null && !direction_text.isEmpty()){
                        if(composite_question_text != null && !composite_question_text.isEmpty()){
                            direc_com_text += direction_text;
                            direc_com_text += "<br/>";
                            direc_com_text += composite_question_text;
                        }
                        else {
                            direc_com_text += direction_text;
                        }
                    }
                    else {
                        direc_com_text = "";
                    }

                    // One TestQuestionsInfo per row, keyed by q_num.
                    TestQuestionsInfo testQuestionsInfo = new TestQuestionsInfo();
                    testQuestionsInfo.q_text = q_text;
                    testQuestionsInfo.q_option_1 = q_option_1;
                    testQuestionsInfo.q_option_2 = q_option_2;
                    testQuestionsInfo.q_option_3 = q_option_3;
                    testQuestionsInfo.q_option_4 = q_option_4;
                    testQuestionsInfo.q_option_5 = q_option_5;
                    testQuestionsInfo.direcCompositeText = direc_com_text;
                    testQuestionsInfo.q_exp_ans = q_exp_ans;
                    testQuestionsInfo.q_correct_option = q_correct_option;
                    testQuestionsInfo.q_num = q_num;

                    testQuestionsInfoLinkedHashMap.put(q_num, testQuestionsInfo);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * MarkAttemptQuestion only adds or updates entries, so a question stays counted whatever
     * option is later stored for it.
     */
    public int GetNumAttempted() {
        return this.attemptMap.size();
    }

    /**
     * Groups questions by tag group and totals their marks from the stored result. The first step
     * calls getTestResultData, which also refreshes result_Data and the other raw result fields.
     */
    public Map<Integer, SubjectGroupResultData> GetSubjectAnalysisData(boolean isReattempt
            , int languageIdOfProduct) {
        Map<Integer, SubjectGroupResultData> subjectResultMap = new HashMap<>();
        TestResultData testResultData = getTestResultData(isReattempt, languageIdOfProduct);

        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

        // The INNER JOIN drops questions with no matching tag group, and the limit keeps only the
        // first NumQuestions questions by q_num.
        String get_question_tag_group = "select mtd.tag_group_id,tg.tag_group_name,mtd.q_num from ot_mock_test_data as mtd " +
                " INNER JOIN tag_group as tg on tg.tag_group_id=mtd.tag_group_id " +
                " WHERE mtd.mock_test_id='" + this.mockTestId + "' and mtd.language_id=" + languageIdOfProduct + " order by mtd.q_num limit 0," + this.mockTestData.NumQuestions;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(get_question_tag_group, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Columns are read by their position in the select list: group id, group name,
                    // question number.
                    int tag_group_id = cursor.getInt(0);
                    String tag_group_name = SecurityHandler.DecryptText(cursor.getString(1));
                    int q_num = cursor.getInt(2);
                    SubjectGroupResultData subjectGroupResultData;
                    // The first row of a group creates its entry, and later rows add to it.
                    if (subjectResultMap.containsKey(tag_group_id)) {
                        subjectGroupResultData = subjectResultMap.get(tag_group_id);
                    } else {
                        subjectGroupResultData = new SubjectGroupResultData(tag_group_id, tag_group_name);
                        subjectResultMap.put(tag_group_id, subjectGroupResultData);
                    }

                    subjectGroupResultData.addQuestionNum(q_num);

                    QuestionResultData q_data = testResultData.getQuestionResultData(q_num);
                    // Only questions that getTestResultData scored reach updateMarks, so a group's
                    // attempted count can be lower than its question count.
                    if (q_data != null) {
                        // Marks are looked up for each question, not once per group.
                        MarksInfo mInfo = this.mockTestData.getMarksInfoForQuestion(q_num);
                        if (q_data.isCorrectQuestion()) {
                            subjectGroupResultData.updateMarks(mInfo.MarkCorrect, mInfo.MarkWrong, true);
                        } else {
                            subjectGroupResultData.updateMarks(mInfo.MarkCorrect, mInfo.MarkWrong, false);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return subjectResultMap;
    }

    /**
     * Assumes keys run from 1 to size. Key 5 in a 5-entry map is returned, but a key outside that
     * range gives null even if present, and a gap inside it gives null from get.
     */
    public TestRunQuestionData GetTestRunQuestionData(int keyvalue) {
        if (keyvalue >= 1 && keyvalue <= this.testRunQuestionData.size()) {
            return testRunQuestionData.get(keyvalue);
        } else {
            return null;
        }
    }

    /**
     * Adds or updates the chosen option; an existing entry is changed in place, so references to
     * it held elsewhere see the new option.
     */
    public void MarkAttemptQuestion(int qno, int mark_attempt) {
        if (this.attemptMap.containsKey(qno)) {
            QuestionAttemptData currentData = this.attemptMap.get(qno);
            currentData.Q_option = mark_attempt;
        } else {
            QuestionAttemptData currentData = new QuestionAttemptData(qno, mark_attempt);
            this.attemptMap.put(qno, currentData);
        }
    }

    /**
     * Uses the same add-or-update rule for the review flag.
     */
    public void MarkedReviewData(int qno, boolean mark_review) {
        if (this.markedMap.containsKey(qno)) {
            MarkedReviewData markedData = this.markedMap.get(qno);
            markedData.marked = mark_review;
        } else {
            MarkedReviewData markedData = new MarkedReviewData(qno, mark_review);
            this.markedMap.put(qno, markedData);
        }
    }

    /**
     * Uses the same rule for the not-visited flag, storing mark_visited as notVisited unchanged.
     */
    public void NotVisitedData(int qno, boolean mark_visited) {
        if (this.notVisitedMap.containsKey(qno)) {
            NotVisitedSatatusData NotVisitedData = this.notVisitedMap.get(qno);
            NotVisitedData.notVisited = mark_visited;
        } else {
            NotVisitedSatatusData markedData = new NotVisitedSatatusData(qno, mark_visited);
            this.notVisitedMap.put(qno, markedData);
        }
    }

    /**
     * Empties the maps in place, so any map handed in through a setter or taken from a getter is
     * emptied too. The public fields and section_list_all are left as they are.
     */
    public void clear() {
        try {
            this.attemptMap.clear();
            this.markedMap.clear();
            this.notVisitedMap.clear();
            this.testRunQuestionData.clear();
            this.testQuestionsInfoLinkedHashMap.clear();

            if (this.mockTestData != null) {
                this.mockTestData.clear();
            }
        } catch (Exception e) {
            // failures while clearing are ignored
        }
    }

    /**
     * Returns the live map, so changes the caller makes show up in GetNumAttempted.
     */
    public Map<Integer, QuestionAttemptData> getAttemptMap() {
        return attemptMap;
    }

    /**
     * Replaces the map outright, and GetNumAttempted then counts the new one.
     */
    public void setAttemptMap(Map<Integer, QuestionAttemptData> attemptMap) {
        this.attemptMap = attemptMap;
    }

    /**
     * A 0-based lookup by insertion order, so i = 0 is the first question added. Each call copies
     * the keys to an array, and an i outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
     */
    public TestRunQuestionData getElementByIndex(int i) {
        return testRunQuestionData.get(testRunQuestionData.keySet().toArray()[i]);
    }

    /**
     * Does the same positional lookup on a map the caller supplies; a value that is not a
     * TestRunQuestionData throws ClassCastException.
     */
    public TestRunQuestionData getElementByIndex(LinkedHashMap testRunQuestionDatas, int i) {
        return (TestRunQuestionData) testRunQuestionDatas.get(testRunQuestionDatas.keySet().toArray()[i]);
    }

    public Map<Integer, MarkedReviewData> getMarkedMap() {
        return markedMap;
    }

    public void setMarkedMap(Map<Integer, MarkedReviewData> markedMap) {
        this.markedMap = markedMap;
    }

    public MockTestData getMockTestData() {
        return mockTestData;
    }

    public void setMockTestData(MockTestData mockTestData) {
        this.mockTestData = mockTestData;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public Map<Integer, NotVisitedSatatusData> getNotVisitedMap() {
        return notVisitedMap;
    }

    public void setNotVisitedMap(Map<Integer, NotVisitedSatatusData> notVisitedMap) {
        this.notVisitedMap = notVisitedMap;
    }

    public ArrayList<SectionRowItem> getSection_list_all() {
        return section_list_all;
    }

    public void setSection_list_all(ArrayList<SectionRowItem> section_list_all) {
        this.section_list_all = section_list_all;
    }

    public LinkedHashMap<Integer, TestQuestionsInfo> getTestQuestionsInfoLinkedHashMap() {
        return testQuestionsInfoLinkedHashMap;
    }

    public void setTestQuestionsInfoLinkedHashMap(LinkedHashMap<Integer, TestQuestionsInfo> testQuestionsInfoLinkedHashMap) {
        this.testQuestionsInfoLinkedHashMap = testQuestionsInfoLinkedHashMap;
    }

    /**
     * Reads the stored row for this test, the given language and the current customer, from
     * test_reattempt_result when isReattempt is true and from test_result otherwise. isReattempt
     * is boxed, so a null fails with NullPointerException once it is unboxed.
     */
    public TestResultData getTestResultData(Boolean isReattempt, int languageIdOfProduct) {
        TestResultData testResultData = new TestResultData(context, mockTestData, isReattempt);

        SQLiteDatabase db = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();

        String get_question_result_data;
        // reattempt results are kept in a separate table
        if (isReattempt) {
            get_question_result_data = "select result_data,mark_review_data,not_visited_data from test_reattempt_result as tr " +
                    " WHERE tr.model_test_id='" + this.mockTestId + "' and " +
                    "language_id=" + languageIdOfProduct + " " +
                    "and " +
                    "customer_id='" + AccountCommon.GetCustomerId(context) + "'";
        } else {
            get_question_result_data = "select result_data,mark_review_data,not_visited_data from test_result as tr " +
                    " WHERE tr.model_test_id='" + this.mockTestId + "' and " +
                    "language_id=" + languageIdOfProduct + " " +
                    "and " +
                    "customer_id='" + AccountCommon.GetCustomerId(context) + "'";
        }

        Cursor cursor = null;
        String question_data;
        String marked_data, not_visited_data;
        try {
            cursor = db.rawQuery(get_question_result_data, null);
            // Only the first matching row is used. With no row, the result has no scored questions
            // and the raw fields keep their earlier values.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                question_data = cursor.getString(cursor.getColumnIndex("result_data"));
                marked_data = cursor.getString(cursor.getColumnIndex("mark_review_data"));
                not_visited_data = cursor.getString(cursor.getColumnIndex("not_visited_data"));

                // Callers such as GetAnswerKey read these raw strings and parse result_Data again.
                result_Data = question_data;
                marked_review_data = marked_data;
                this.not_visited_data = not_visited_data;

                // The parsed maps stay local, and attemptMap, markedMap and notVisitedMap are not
                // changed here.
                Map<Integer, QuestionAttemptData> tempAttemptMap = TestResultData.parseResultData(question_data);
                Map<Integer, MarkedReviewData> tempMarkedMap = TestResultData.parseMarkedReviewData(marked_data);
                Map<Integer, NotVisitedSatatusData> tempNotVisitedMap = TestResultData.parseNotVisitedData(not_visited_data);

                // A stored answer is scored only if its question number is a key in
                // testRunQuestionData, because the correct option comes from there. For example,
                // stored option 3 for question 7 with correct option 3 is recorded as (7, 3, 3).
                for (int key : tempAttemptMap.keySet()) {
                    QuestionAttemptData attmptData = tempAttemptMap.get(key);
                    if (testRunQuestionData.containsKey(key)) {
                        TestRunQuestionData rdata = testRunQuestionData.get(key);
                        testResultData.setResultForQuestion(key, attmptData.Q_option, rdata.q_correct_option);
                    }

                }

                for (int key : tempMarkedMap.keySet()) {
                    MarkedReviewData markedData = tempMarkedMap.get(key);
                }

                for (int key : tempNotVisitedMap.keySet()) {
                    NotVisitedSatatusData notVisitedData = tempNotVisitedMap.get(key);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return testResultData;
    }

    /**
     * getTestResultData for the language this run data was loaded in.
     */
    public TestResultData getTestResultData(boolean isReattempt) {
        return getTestResultData(isReattempt, langIdOfProduct);
    }

    /**
     * The answer key in question order: each question with its options, the correct option and
     * the option the user chose in the stored result (0 when not answered).
     */
    public ArrayList<TestPaperInfo> GetAnswerKey(boolean isReattempt) {
        // Refreshes result_Data from the stored row for this run's language before it is parsed
        // below.
        getTestResultData(isReattempt, langIdOfProduct);
        Map<Integer, QuestionAttemptData> attempts = TestResultData.parseResultData(result_Data);

        ArrayList<TestPaperInfo> answerKey = new ArrayList<TestPaperInfo>();
        // Entries follow testRunQuestionData insertion order, and each stored answer is matched by
        // the same map key.
        for (Map.Entry<Integer, TestRunQuestionData> entry : testRunQuestionData.entrySet()) {
            TestRunQuestionData q = entry.getValue();
            QuestionAttemptData attempt = attempts == null ? null : attempts.get(entry.getKey());
            TestPaperInfo info = new TestPaperInfo(q.q_text, q.q_option_1, q.q_option_2, q.q_option_3, q.q_option_4, q.q_option_5,
                    q.q_correct_option, attempt == null ? 0 : attempt.Q_option, q.q_exp_ans);
            info.commonQueText = q.direcCompositeText;
            answerKey.add(info);
        }
        return answerKey;
    }

    /**
     * The answer key entry of one question by its 1-based number, or null when there is none.
     */
    public TestPaperInfo GetAnswerKeyForQuestion(int questionNumber, boolean isReattempt) {
        // Rebuilds the whole key on each call and picks by position: questionNumber 3 returns the
        // third entry in insertion order, index 2, whatever its key.
        ArrayList<TestPaperInfo> answerKey = GetAnswerKey(isReattempt);
        if (questionNumber < 1 || questionNumber > answerKey.size()) {
            return null;
        }
        return answerKey.get(questionNumber - 1);
    }

    public LinkedHashMap<Integer, TestRunQuestionData> getTestRunQuestionData() {
        return testRunQuestionData;
    }

    public void setTestRunQuestionData(LinkedHashMap<Integer, TestRunQuestionData> testRunQuestionData) {
        this.testRunQuestionData = testRunQuestionData;
    }

    /**
     * Leaves every map, mockTestData and context null, so the setters must supply the maps before
     * the marking and lookup methods are used.
     */
    public MockTestRunData() {
    }
}
