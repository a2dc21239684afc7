/*
 * Keeps a test taker's per-question answers, review marks and not-visited flags in memory during a
 * mock test, and reads or writes them as one local SQLite row per test and language. Player code
 * records state through the Mark/NotVisited methods and can query it at any time. On pause or
 * finish it serializes the three maps with the TestResultData tokenize helpers. The bTestType flag
 * picks the table: false uses test_result and true uses test_reattempt_result. getTestResultData
 * reads a saved row back and scores it, which needs the question info map set first through
 * setTestRunQuestionData.
 */
package com.ixsano.modules.mocktestplayer.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.mocktests.MarkedReviewData;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.NotVisitedSatatusData;
import com.ixsano.model.data.mocktests.QuestionAttemptData;
import com.ixsano.model.data.mocktests.TestResultData;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.sync.mocktests.TestQuestionsInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MockTestMultilingualParentModel
{
        /**
         * Raw serialized strings from the last row read by getTestResultData; they stay empty
         * until a matching row is found.
         */
        public String result_Data = "";
        public String marked_review_data = "";
        public String not_visited_data = "";

        /**
         * Keyed by question id as a String, not an Integer, and null until setTestRunQuestionData
         * is called; scoring looks up each question's correct option here.
         */
        private Map<String,TestQuestionsInfo> testQuestionsInfoMap;

        /**
         * One entry per question id, holding the chosen option; the same object is updated when
         * the question is answered again.
         */
        private Map<Integer, QuestionAttemptData> attemptMap = new HashMap<Integer, QuestionAttemptData>();
        private Map<Integer, MarkedReviewData> markedMap = new HashMap<Integer, MarkedReviewData>();

        /**
         * This class only stores, exposes, replaces and clears this map; it never reads its
         * contents.
         */
        public Map<Integer, MockTestMultilingualSubModel> mockTestMultilingualSubModelMap = new HashMap<Integer, MockTestMultilingualSubModel>();

        public MockTestMultilingualParentModel() {

        }

        /**
         * Not-visited flags per question id, filled by NotVisitedData and written out on pause and
         * finish.
         */
        private Map<Integer, NotVisitedSatatusData> notVisitedMap = new HashMap<Integer, NotVisitedSatatusData>();
        /**
         * get attempt option
         * @param q_id
         * @return
         */
        public int GetAttemptOption(int q_id)
        {
            // Answers the question from the in-memory map only, without touching the database.
            if(attemptMap.containsKey(q_id))
            {
                return attemptMap.get(q_id).Q_option;
            }
            else
            {
                // -1 is the "no answer recorded" value, used for questions never attempted or
                // removed by removeAttemptQuestion.
                return -1;
            }
        }

        /**
         * get marked status
         *
         * @param q_id
         * @return
         */
        public boolean GetMarkedStatus(int q_id)
        {
            if(markedMap.containsKey(q_id))
            {
                return markedMap.get(q_id).marked;
            }

            // A question with no entry reads as not marked.
            return false;
        }

        public int GetNumAttempted()
        {
            // Counts distinct questions, since answering a question again updates its entry in
            // place; answering q 5 with option 2 and then option 3 leaves a size of 1.
            return attemptMap.size();
        }


        public boolean IsQuestionAttempted(int q_id)
        {
            return attemptMap.containsKey(q_id);
        }


        /**************************************************************************************************/
        /*****         Used to attempt a question                                     *********************/
        /**************************************************************************************************/


        /**
         * Mark a question as attempted
         *
         * @param q_id
         * @param option
         */
        public void MarkAttemptQuestion(int q_id, int option)
        {
            // check if already attempted
            if (attemptMap.containsKey(q_id))
            {
                // The existing object is changed in place, so any holder of the map returned by
                // getAttemptMap sees the new option.
                QuestionAttemptData attemptData = attemptMap.get(q_id);
                attemptData.Q_option = option;
            }
            else
            {
                QuestionAttemptData aData = new QuestionAttemptData(q_id, option);
                attemptMap.put(q_id, aData);
            }
        }

        /**
         * Mark reviewed data
         *
         * @param q_id
         * @param marked
         */
        public void MarkedReviewData(int q_id, boolean marked)
        {
            // check if already marked
            if (markedMap.containsKey(q_id))
            {
                MarkedReviewData markedReviewData = markedMap.get(q_id);
                markedReviewData.marked = marked;
            }
            else
            {
                MarkedReviewData markedFurtherReview = new MarkedReviewData(q_id, marked);
                markedMap.put(q_id, markedFurtherReview);
            }
        }

        /**
         * Same insert-or-update pattern as MarkAttemptQuestion, so each question keeps a single
         * flag.
         */
        public void NotVisitedData(int q_id, boolean not_visited)
        {
            if(notVisitedMap.containsKey(q_id))
            {
                NotVisitedSatatusData notVisitedSatatusData = notVisitedMap.get(q_id);
                notVisitedSatatusData.notVisited = not_visited;
            }
            else
            {
                NotVisitedSatatusData notVisitedSatatus = new NotVisitedSatatusData(q_id,not_visited);
                notVisitedMap.put(q_id, notVisitedSatatus);
            }
        }

        public boolean NotVisitedStatus(int q_id)
        {
            if(notVisitedMap.containsKey(q_id))
            {
                return notVisitedMap.get(q_id).notVisited;
            }
            else
            {
                // A question with no entry reads as visited (false).
                return false;
            }
        }

        /**
         * Clears the attempted, marked, question info and sub model maps
         */
        public void clear()
        {
            // The null checks are needed because testQuestionsInfoMap starts null and every setter
            // can store a null map.
            if (attemptMap != null)
            {
                attemptMap.clear();
            }
            if (markedMap != null)
            {
                markedMap.clear();
            }
            if (testQuestionsInfoMap != null)
            {
                testQuestionsInfoMap.clear();
            }
            if (mockTestMultilingualSubModelMap != null)
            {
                mockTestMultilingualSubModelMap.clear();
            }
        }


        /**************************************************************************************************/
        /*****         Finish all the attempts of the user                                *****************/
        /**************************************************************************************************/

        /**
         * Finish all the attempts of user
         */
        public void finishAttempts(Boolean bTestType, long l_time_used, LinkedHashMap<Integer, QuestionTimeTracker> questionTimeTrackersMap, int model_test_id, int language_id)
        {
            // bTestType is unboxed by the if below, so a null Boolean throws NullPointerException;
            // it is not a SQLException, so it reaches the caller.
            SQLiteDatabase db_local;

            try
            {
                LocalContentDatabase db_Common = DatabaseCommon.GetLocalContentDatabase(IxsaNoApp.getCustomAppContext());
                db_local = db_Common.getWritableDatabase();

                // Writes finished as '1', which marks the row as complete; pauseAttempts writes
                // '2' instead.
                if (!bTestType) // if test type is not reattempt then this will execute
                {
                    // INSERT OR REPLACE overwrites a row that conflicts on the table's unique
                    // constraints, so no delete is done first on this path; per-question times
                    // come from questionTimeTrackersMap through tokenizeResultData.
                    db_local.execSQL("INSERT OR REPLACE INTO test_result (model_test_id,result_data,mark_review_data,not_visited_data" +
                            ",time_used,finished,customer_id,language_id) values ('" +
                            model_test_id + "','" + TestResultData.tokenizeResultData(attemptMap, questionTimeTrackersMap) + "','" +
                            TestResultData.tokenizeMarkReviewData(markedMap) + "','" + TestResultData.tokenizeNotVisitedData(notVisitedMap) + "'," + l_time_used + ",'1', " +
                            "'" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "','" + language_id + "')");

                } else // test type is reattempt then will execute this code
                {
                    // The old re-attempt row is deleted by test id and language alone, then a new
                    // row is inserted; these two statements are not wrapped in a transaction.
                    db_local.execSQL("delete from test_reattempt_result where model_test_id='" + model_test_id + "'" +
                            " and language_id=" + language_id);

                    String marked_data = TestResultData.tokenizeMarkReviewData(markedMap);
                    String not_visited_data = TestResultData.tokenizeNotVisitedData(notVisitedMap);

                    db_local.execSQL("insert into test_reattempt_result (model_test_id,result_data,mark_review_data,not_visited_data" +
                            ",time_used,finished,customer_id,language_id) values ('" +
                            model_test_id + "','" + TestResultData.tokenizeResultData(attemptMap, questionTimeTrackersMap) + "','" + marked_data + "','" +
                            not_visited_data + "'," + l_time_used + ",'1','" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "','" + language_id + "')");

                }


            } catch (SQLException sqe)
            {
            }
        }

    /**
     * Once removed, GetAttemptOption returns -1 and GetNumAttempted drops by one.
     */
    public void removeAttemptQuestion(int q_id)
    {
        if(attemptMap.containsKey(q_id)) {
            attemptMap.remove(q_id);
        }
    }

    /**
     * Get the current attempted questions
     *
     * @return
     */
    public Map<Integer, QuestionAttemptData> getAttemptMap() {
        // Returns the field itself, so changes the caller makes go straight into this model's
        // state.
        return attemptMap;
    }

    /**
     * Get the bilingual test name
     *
     * @return
     */
    public String getBilingualTestName() {
        return bilingualTestName;
    }

    /**
     * Get the current marked data
     *
     * @return
     */
    public Map<Integer, MarkedReviewData> getMarkedMap() {
        return markedMap;
    }

    public Map<Integer, MockTestMultilingualSubModel> getMockTestMultilingualSubModelMap() {
        return mockTestMultilingualSubModelMap;
    }

    /**
     * Get the not visited questions
     *
     * @return
     */
    public Map<Integer, NotVisitedSatatusData> getNotVisitedMap() {
        return notVisitedMap;
    }

    /**
     * Get the test questions info
     *
     * @return
     */
    public Map<String, TestQuestionsInfo> getTestQuestionsInfoMap() {
        return testQuestionsInfoMap;
    }

    /**
     * Get test result data
     *
     * @param bTestType
     * @return
     */
    public TestResultData getTestResultData(Boolean bTestType, int model_test_id, int languageId)
    {
        // The result object is built from the cached test data first, so it is returned even when
        // no saved row exists.
        MockTestData  mockTestData = MockTestData.GetMockTestDataFromCache(IxsaNoApp.getCustomAppContext(),
                model_test_id);

        TestResultData testResultData;
        testResultData = new TestResultData(IxsaNoApp.getCustomAppContext(),mockTestData,bTestType);

        try
        {
            SQLiteDatabase db_local_content;
            LocalContentDatabase db_Comm = DatabaseCommon.GetLocalContentDatabase(IxsaNoApp.getCustomAppContext());
            db_local_content = db_Comm.getReadableDatabase();
            String sqlQuery;
            // Unlike the writes, the read also filters by customer id, choosing the re-attempt or
            // normal result table by bTestType.
            if (bTestType)
            {
                sqlQuery = "select result_data,mark_review_data,not_visited_data from test_reattempt_result as tr " +
                        " WHERE tr.model_test_id='" + model_test_id + "' and language_id=" + languageId + " and customer_id='" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "'";
            } else
            {
                sqlQuery = "select result_data,mark_review_data,not_visited_data from test_result as tr " +
                        " WHERE tr.model_test_id='" + model_test_id + "' and language_id=" + languageId + " and customer_id='" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "'";

            }

            Cursor cursorCursor = null;

            try
            {
                cursorCursor = db_local_content.rawQuery(sqlQuery, null);

                // Only the first matching row is read; with no row the result keeps its state from
                // construction.
                if ( (cursorCursor != null) && (cursorCursor.getCount() > 0) )
                {
                    cursorCursor.moveToFirst();

                    String resultData = cursorCursor.getString(cursorCursor.getColumnIndex("result_data"));
                    String markedReview = cursorCursor.getString(cursorCursor.getColumnIndex("mark_review_data"));
                    String notVisitedData = cursorCursor.getString(cursorCursor.getColumnIndex("not_visited_data"));

                    // These public fields are overwritten only when a row is found, so a missing
                    // row leaves the earlier values in place.
                    this.result_Data = resultData;
                    this.marked_review_data = markedReview;
                    this.not_visited_data = notVisitedData;

                    Map<Integer, QuestionAttemptData> attemptDataMap = TestResultData.parseResultData(resultData);
                    Map<Integer, MarkedReviewData> markedReviewDataMap = TestResultData.parseMarkedReviewData(markedReview);
                    Map<Integer, NotVisitedSatatusData> notVisitedSatatusDataMap = TestResultData.parseNotVisitedData(notVisitedData);

                    for (Integer questionId : attemptDataMap.keySet())
                    {
                        QuestionAttemptData attemptData = attemptDataMap.get(questionId);

                        // A question is scored only if its id, converted to a String, is in the
                        // info map; if setTestRunQuestionData was never called, no answer is
                        // scored.
                        if( (testQuestionsInfoMap != null) && (testQuestionsInfoMap.containsKey(String.valueOf(questionId))) )
                        {
                            TestQuestionsInfo testQuestionsInfo = testQuestionsInfoMap.get(String.valueOf(questionId));
                            testResultData.setResultForQuestion(questionId, attemptData.Q_option,
                                    testQuestionsInfo.q_correct_option);
                        }
                    }

                    for (Integer questionId : markedReviewDataMap.keySet())
                    {
                        MarkedReviewData markedReviewData = markedReviewDataMap.get(questionId.intValue());

                    }

                    for (Integer questionId : notVisitedSatatusDataMap.keySet())
                    {
                        NotVisitedSatatusData notVisitedSatatusData = notVisitedSatatusDataMap.get(questionId.intValue());
                    }
                }

            } finally
            {
                // Closing in finally frees the cursor even when parsing a column throws.
                if (cursorCursor != null) {
                    cursorCursor.close();
                }
            }


        } catch(Exception e)
        {

        }

        // Any exception thrown while reading is caught above, so callers get a result that may be
        // partly filled or unscored.
        return testResultData;
    }


    /**************************************************************************************************/
    /*****         pause all the attempts of user                                *****************/
    /**************************************************************************************************/

    /**
     * will pause all attempts of user
     * @param bTestType
     * @param l_time_used
     * @param lastSubmittedQuestion
     * @param questionTimeTrackersMap
     * @param model_test_id
     * @param languageId
     */
    public void pauseAttempts(Boolean bTestType, long l_time_used, int lastSubmittedQuestion, LinkedHashMap<Integer, QuestionTimeTracker> questionTimeTrackersMap, int model_test_id, int languageId)
    {
        SQLiteDatabase db;

        try {
            LocalContentDatabase db_Common = DatabaseCommon.GetLocalContentDatabase(IxsaNoApp.getCustomAppContext());

            // Delete and insert run in one transaction, so a failure between them leaves the
            // previous saved row in place.
            db = db_Common.getWritableDatabase();
            db.beginTransaction();
            try {

            // Writes finished as '2' together with last_submit_question, unlike finishAttempts,
            // which writes '1' and no last question.
            if (!bTestType) // not reattempt of test
            {
                // first delete entry from this table and then insert into it
                db.execSQL("delete from test_result where model_test_id='" + model_test_id + "' and language_id="+languageId);

                db.execSQL("INSERT OR REPLACE into test_result (model_test_id,result_data,mark_review_data,not_visited_data" +
                        ",time_used,finished,last_submit_question,customer_id,language_id) values ('" +
                        model_test_id + "','" + TestResultData.tokenizeResultData(attemptMap, questionTimeTrackersMap) + "','" +
                        TestResultData.tokenizeMarkReviewData(markedMap) + "','" + TestResultData.tokenizeNotVisitedData(notVisitedMap) + "','" + l_time_used + "','2','" + lastSubmittedQuestion + "','"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"','"+languageId+"')");

            } else // executes for reattempt of test
            {
                // Same delete-then-insert pattern as the normal path, scoped by test id and
                // language.
                db.execSQL("delete from test_reattempt_result where model_test_id='" + model_test_id + "'and language_id="+languageId);

                db.execSQL("insert or replace into test_reattempt_result (model_test_id,result_data,mark_review_data,not_visited_data" +
                        ",time_used,finished,last_submit_question,customer_id,language_id) values ('" +
                        model_test_id + "','" + TestResultData.tokenizeResultData(attemptMap, questionTimeTrackersMap) + "','" +
                        TestResultData.tokenizeMarkReviewData(markedMap) + "','" + TestResultData.tokenizeNotVisitedData(notVisitedMap) + "','" + l_time_used + "','2','" + lastSubmittedQuestion + "','"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"','"+languageId+"')");

            }
            // Without this call, endTransaction rolls back both statements; exceptions skip it and
            // are then caught silently outside.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {}
    }


    /**
     * The map passed in becomes the model's live storage for answers; it is not copied.
     */
    public void setAttemptMap(Map<Integer, QuestionAttemptData> attemptMap) {
        this.attemptMap = attemptMap;
    }

    public void setBilingualTestName(String testName) {
        this.bilingualTestName = testName;
    }

    public void setMarkedMap(Map<Integer, MarkedReviewData> markedMap) {
        this.markedMap = markedMap;
    }

    public void setMockTestMultilingualSubModelMap(Map<Integer, MockTestMultilingualSubModel> mockTestMultilingualSubModelMap) {
        this.mockTestMultilingualSubModelMap = mockTestMultilingualSubModelMap;
    }

    public void setNotVisitedMap(Map<Integer, NotVisitedSatatusData> notVisitedMap) {
        this.notVisitedMap = notVisitedMap;
    }

    /**
     * Must be called before getTestResultData so answers can be matched to each question's correct
     * option.
     */
    public void setTestRunQuestionData(Map<String, TestQuestionsInfo> questionData) {
        this.testQuestionsInfoMap = questionData;
    }

    /**
     * Stays null until setBilingualTestName is called.
     */
    private String bilingualTestName;
}
