/*
 * Holds the in-memory state of one run through a question-bank product: the decrypted questions
 * keyed by sort order, plus per-question attempt, review-mark and not-visited maps.
 * GetQBRunDataFromCache returns the instance kept in OTAppCache for a product id, building and
 * loading it on first use. Answers recorded through the Mark and NotVisited methods therefore last
 * as long as the cache keeps that instance. load first pulls the product row through QBLaunchData,
 * then reads every question linked to the product.
 */
package com.ixsano.model.data.quebankproduct;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.cache.OTAppCache;
import com.ixsano.model.data.mocktests.MarkedReviewData;
import com.ixsano.model.data.mocktests.NotVisitedSatatusData;
import com.ixsano.model.data.mocktests.QuestionAttemptData;
import com.ixsano.model.data.mocktests.TestRunQuestionData;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.view.rowitems.SectionRowItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QBRunData {
	// cached data for the QBProductQuestions load
	public int total_questions=0;
	private QBLaunchData qbLaunchData;
	public ArrayList<SectionRowItem> section_list_all;
	private Map<Integer, QuestionAttemptData> attemptMap;
	private Map<Integer,MarkedReviewData> markedMap;
	private Map<Integer,NotVisitedSatatusData> notVisitedMap;
	/**
	 * Keyed by sort_order from qc_question_relation, not by row position.
	 */
	private Map<Integer,TestRunQuestionData> testRunQuestionData;

	private int qc_id;
	private Context context;

	private QBRunData(Context context, int qc_id) {
		this.context = context;
		this.qc_id = qc_id;
		attemptMap = new HashMap<Integer, QuestionAttemptData>();
		markedMap = new HashMap<Integer, MarkedReviewData>();
		notVisitedMap = new HashMap<Integer,NotVisitedSatatusData>();
		testRunQuestionData = new HashMap<Integer,TestRunQuestionData>();
	}

	/**
	 * Synchronized on the class, so concurrent first calls through this method cannot build two
	 * instances for one id.
	 */
	public synchronized static QBRunData GetQBRunDataFromCache(Context context,
															   int qc_id) {
		QBRunData qbRunData = OTAppCache
				.getQBRunData(context, qc_id);
		if (qbRunData == null) {
			qbRunData = new QBRunData(context, qc_id);
			qbRunData.load();
			OTAppCache.setQBRunData(context,qbRunData);
		}
		return qbRunData;
	}

	private void load() {
		qbLaunchData = QBLaunchData
				.GetQBProductDataFromCache(context, qc_id);
		// Taken from qc_info through QBLaunchData, not from the number of rows the query below
		// returns.
		total_questions = qbLaunchData.total_questions;

		Cursor c = null;
		SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

		// Query joining question_list to qc_question_relation and sorting by sort_order column
		String sql = "select ql.q_text,ql.q_option_1,ql.q_option_2,ql.q_option_3,ql.q_option_4,ql.q_option_5," +
				"ql.q_exp_ans,qcr.sort_order,ql.q_correct_option,qccq.composite_q_text,qi.name,qi.q_no_options,qi.total_questions from question_list as ql " +
				"inner join qc_question_relation as qcr on ql.q_id=qcr.q_id " +
				"inner join qc_info as qi on qi.qc_id=qcr.qc_id " +
				"left join qc_composite_question as qccq on ql.composite_q_id= qccq.composite_q_id where qcr.qc_id ="+this.qc_id+" order by qcr.sort_order asc";
		try {
			// qc_id is already embedded in the SQL, so the argument array is empty.
			c = db.rawQuery(sql, new String[] {});
			if (c != null) {
				// moveToFirst() returns a false if the cursor has 0 rows.
				if (c.moveToFirst()) {
					while (!c.isAfterLast()) {
						c.getString(0);
						SecurityHandler.DecryptText(c.getString(0));
						int sortOrder = c.getInt(7);
						String q_text = SecurityHandler.DecryptText(c.getString(0));
						String q_option1 = SecurityHandler.DecryptText(c.getString(1));
						String q_option2 = SecurityHandler.DecryptText(c.getString(2));
						String q_option3 = SecurityHandler.DecryptText(c.getString(3));
						String q_option4 = SecurityHandler.DecryptText(c.getString(4));
						String q_option5 = SecurityHandler.DecryptText(c.getString(5));
						String q_exp_ans = SecurityHandler.DecryptText(c.getString(6));
						int q_correct_option = c.getInt(8);
						String q_text_composite = "Direction text test";
						String commonQText = q_text_composite;
						String common_q_text = SecurityHandler.DecryptText(c.getString(9));

						// When the decrypted composite text is null or empty, commonQText keeps
						// q_text_composite alone. Otherwise the two are joined with an HTML line
						// break.
						if (!q_text_composite.isEmpty()) {
							if (common_q_text != null && !common_q_text.isEmpty()) {
								commonQText = q_text_composite + "<br/>" + common_q_text;
							}
						} else {
							commonQText = "";
						}

						TestRunQuestionData qRunData = new TestRunQuestionData(sortOrder);
						qRunData.q_text = q_text;
						qRunData.q_option_1 = q_option1;
						qRunData.q_option_2 = q_option2;
						qRunData.q_option_3 = q_option3;
						qRunData.q_option_4 = q_option4;
						qRunData.q_option_5 = q_option5;
						qRunData.direcCompositeText = commonQText;
						qRunData.q_exp_ans = q_exp_ans;
						qRunData.q_correct_option = q_correct_option;
						// A repeated sort_order overwrites the earlier question, so the map can
						// hold fewer entries than there are rows.
						testRunQuestionData.put(sortOrder, qRunData);
						//Cursor move to next to fetch data
						c.moveToNext();
					}
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Removing drops the answer entirely, so GetAttemptOption returns -1 afterwards and the
	 * question no longer counts in GetNumAttempted.
	 */
	public void removeAttemptQuestion(int q_no) {
		if(attemptMap.containsKey(q_no)) {
            //remove Now
			Integer q_no_obj = new Integer(q_no);
            attemptMap.remove(q_no_obj);
        }

	}
	/**
	 * Records or replaces the chosen option. A second call for the same q_no updates the existing
	 * entry, so GetNumAttempted counts each question once.
	 */
	public void MarkAttemptQuestion(int q_no, int Q_option) {
		if(attemptMap.containsKey(q_no)) {
            // Directly update
			QuestionAttemptData attemptedData = (attemptMap.get(q_no));
			attemptedData.Q_option = Q_option;
        } else {
			QuestionAttemptData qAttemptData = new QuestionAttemptData(q_no,Q_option);
            // insert now
			attemptMap.put(q_no,qAttemptData);
        }
	}

	// marked Review Question
	public void MarkedReviewData(int q_no, boolean flag) {
		// Creates the entry on the first mark and afterwards only changes its flag, so unmarking
		// keeps the key with marked false.
		if (!markedMap.containsKey(q_no)) {
			MarkedReviewData markedQuestion=new MarkedReviewData(q_no,flag);
			markedMap.put(q_no, markedQuestion);
		} else {
			(markedMap.get(q_no)).marked = flag;
		}
	}

	// q_no (Question number)
	public int GetAttemptOption(int q_no) {
		if(attemptMap.containsKey(q_no)) {
            return (attemptMap.get(q_no)).Q_option;
        }
        // -1 means no option is recorded for this question.
        return -1;
	}

	public boolean GetMarkedStatus(int q_no) {
        if(markedMap.containsKey(q_no)){
            return (markedMap.get(q_no)).marked;
        }
        return false;
	}

	public int GetNumAttempted() {
		return attemptMap.size();
	}

	public boolean IsQuestionAttempted(int q_no) {
		return attemptMap.containsKey(q_no);
	}

	public TestRunQuestionData GetTestRunQuestionData(int pos){
		// pos must lie within 1 to the map size, but the keys are sort_order values. With sort
		// orders 2, 3 and 4 the size is 3, so pos 1 returns null and key 4 is out of range.
		if(pos>=1 && pos<=testRunQuestionData.size()){
			return testRunQuestionData.get(pos);
		}else{
			return null;
		}
	}

	// Not visited Data.
	public void NotVisitedData(int q_no, boolean notVisited) {
		// Uses the same create-or-update rule as the review marks.
		if (!notVisitedMap.containsKey(q_no)) {
			NotVisitedSatatusData notVisitedQuestion=new NotVisitedSatatusData(q_no,notVisited);
			notVisitedMap.put(q_no, notVisitedQuestion);
		} else {
			(notVisitedMap.get(q_no)).notVisited = notVisited;
		}
	}

	public boolean NotVisitedStatus(int q_no) {
        if(notVisitedMap.containsKey(q_no)){
            return (notVisitedMap.get(q_no)).notVisited;
        }
        // A question with no entry reports false, so it reads true only after NotVisitedData has
        // set it.
        return false;
	}

	public int getQBProductId() {
		return qc_id;
	}

}
