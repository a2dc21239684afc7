/*
 * Reads and writes question data in the question bank SQLite database and, for saved-question ids,
 * in the local content database. GetQBQuestionOptionsById and getQueOptionsById each run one query
 * for a question id and copy the first row into a QBQuestionOptionsInfo, returning null when no
 * row matches. The first decrypts its text through SecurityHandler and fetches composite and
 * direction text in follow-up queries; the second reads legacy saved questions and only escapes
 * HTML. InsertSavedQuestions passes each synced entry to InsertSavedQuestionData, which uses
 * IsQuestionExistInDatabase to avoid writing a question twice. getLegacySavedQueList joins saved
 * ids from the local content database with question_info text, after isTableExists confirms that
 * table is present.
 */
package com.ixsano.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.QuestionData;
import com.ixsano.model.data.quebankproduct.QBQuestionOptionsInfo;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.sync.question.SavedQuestionsData;
import com.ixsano.utils.CommonUtils;
import com.ixsano.view.rowitems.QBQueRowItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class QuestionCommon {
	
	/**
	 * Only the first matching row is used, since the loop body ends in break. An empty result
	 * returns null. An exception while reading is caught, and the object is returned holding only
	 * the fields assigned before the failure, possibly none.
	 */
	public static synchronized QBQuestionOptionsInfo GetQBQuestionOptionsById(Context ctx, int qid, boolean isSample)
	{
		SQLiteDatabase mydatabase = DatabaseCommon.GetQBDatabase(ctx);
		LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());
		String strQuestionQuery =  "";


		// Non-sample questions are linked through qc_question_relation, which also supplies
		// is_favourite. Sample questions are linked through qc_sample_relation, and that query
		// selects no is_favourite column. Both queries require ql.status=1.
		if (!isSample)
		{
			strQuestionQuery = "select qqr.sort_order,ql.q_text," +
								"ql.q_option_1,ql.q_option_2,ql.q_option_3,ql.q_option_4,ql.q_option_5," +
								"ql.q_exp_ans,ql.q_correct_option,ql.composite_q_id,ql.direction_id,qqr.qc_id," +
								"qqr.is_favourite,qqr.date_modified from question_list as ql INNER JOIN qc_question_relation as qqr " +
								"ON qqr.q_id=ql.q_id where ql.q_id="+qid+" and ql.status=1";
		}
		else
		{
			strQuestionQuery = "select qqr.sort_order,ql.q_text," +
					"ql.q_option_1,ql.q_option_2,ql.q_option_3,ql.q_option_4,ql.q_option_5," +
					"ql.q_exp_ans,ql.q_correct_option,ql.composite_q_id,ql.direction_id,qqr.qc_id," +
					"qqr.date_modified from question_list as ql INNER JOIN qc_sample_relation as qqr " +
					"ON qqr.q_id=ql.q_id where ql.q_id="+qid+" and ql.status=1";
		}

		String q_text = "";
		String q_op_1 = "";
		String q_op_2 = "";
		String q_op_3 = "";
		String q_op_4 = "";
		String q_op_5 = "";
		String q_exp_answer = "";
		String correct_ans = "";
		String composite_q_text = "";
		String direction_text = "";
		int sortOrder = -1;
		int qcId = -1;

		boolean is_favourite = false;
		boolean showWallForDayDifference = false;
		
		Cursor cursor = mydatabase.rawQuery(strQuestionQuery,new String[] {});
		
		QBQuestionOptionsInfo quebankitemrow=new QBQuestionOptionsInfo();
		 try 
		 {
			 if(cursor!=null)
			 {
				 // No row means the id is absent, inactive or not linked in the chosen relation
				 // table, and the caller gets null rather than an empty object.
				 if (cursor.getCount()<1)
				 {
					 cursor.close();
					 return null;
				 }	
			}
			cursor.moveToFirst();
			 do 
			 {
				// These indexes follow the select list: options 1 to 5 are columns 2 to 6 and the
				// explanation is column 7. The correct option and later fields are looked up by
				// name, so they do not depend on that order.
				q_op_1 = cursor.getString(2);
				q_op_2 = cursor.getString(3);
				q_op_3 = cursor.getString(4);
				q_op_4 = cursor.getString(5);
				q_op_5 = cursor.getString(6);
				q_exp_answer = cursor.getString(7);
				correct_ans = cursor.getString(cursor.getColumnIndex("q_correct_option"));

				 q_text = cursor.getString(1);

				 // The stored texts and the correct option are decrypted before use. The decrypted
				 // correct option must be an integer string for Integer.parseInt below; otherwise
				 // the catch ends the read before any field of the returned object is set.
				 correct_ans = SecurityHandler.DecryptText(correct_ans);
				 q_text = SecurityHandler.DecryptText(q_text);
				 q_op_1 = SecurityHandler.DecryptText(q_op_1);
				 q_op_2 = SecurityHandler.DecryptText(q_op_2);
				 q_op_3 = SecurityHandler.DecryptText(q_op_3);
				 q_op_4 = SecurityHandler.DecryptText(q_op_4);
				 q_op_5 = SecurityHandler.DecryptText(q_op_5);
				 q_exp_answer = SecurityHandler.DecryptText(q_exp_answer);

				 // A value of 0 in composite_q_id or direction_id means there is no linked text.
				 // Any other value triggers a lookup below.
				 int compositeQId = cursor.getInt(9);
				 int directionId = cursor.getInt(10);

				 sortOrder = cursor.getInt(cursor.getColumnIndex("sort_order"));

				 qcId = cursor.getInt(cursor.getColumnIndex("qc_id"));

				 // date_modified must be in yyyy-MM-dd HH:mm:ss form, or parse throws and reading
				 // stops in the catch. toDays truncates, so a question modified 10 days and 20
				 // hours ago gives dayDifference 10.
				 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

				 long dateInMillieSecond = dateFormat.parse(cursor.getString(cursor.getColumnIndex("date_modified"))).getTime();

				 long difference = System.currentTimeMillis() - dateInMillieSecond;
				 long dayDifference = TimeUnit.MILLISECONDS.toDays(difference);

				 IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
				 boolean status = ixsaNoPlus.isUserPlus();

				 // The wall flag is set only for users without Plus, and only when the age exceeds
				 // the remote-config limit. With a limit of 7, an age of 8 days sets it and an age
				 // of 7 days does not, because the test is strictly greater.
				 if (!status && dayDifference > new RemoteConfigCommon().getDaysDiffForCAWall())
				 {
					 showWallForDayDifference = true;
				 }

				 // Only the non-sample query selects is_favourite, so sample questions always
				 // report false.
				 if (!isSample)
				 {
					 int isFav = cursor.getInt(cursor.getColumnIndex("is_favourite"));

					 if (isFav == 1)
					 {
						 is_favourite = true;
					 }
				 }

				 if (compositeQId!=0)
				 {
					 // When no composite row exists, composite_q_text stays an empty string. The
					 // nested cursor is closed in its own finally, separate from the main cursor.
					 String compositeQQueSt = "select composite_q_text from qc_composite_question where composite_q_id="+compositeQId;
					 Cursor csursorComposite = mydatabase.rawQuery(compositeQQueSt,new String[] {});

					 try {
					 if (csursorComposite!=null)
					 {
						 if (csursorComposite.getCount() > 0)
						 {
							 csursorComposite.moveToFirst();

							 composite_q_text = csursorComposite.getString(0);
							 composite_q_text = SecurityHandler.DecryptText(composite_q_text);
						 }
					 }
					 } finally {
						 if (csursorComposite!=null)
						 {
							 csursorComposite.close();
						 }
					 }
				 }

				// The direction lookup follows the same rule: no row leaves direction_text empty.
				if (directionId!=0)
				{
					String directionQuery = "select direction_text from ot_direction where direction_id="+directionId;

					Cursor csursorDirection = mydatabase.rawQuery(directionQuery, new String[]{});

					try {
					int count = csursorDirection.getCount();

					if (csursorDirection.getCount() > 0)
					{
						csursorDirection.moveToFirst();

						direction_text = SecurityHandler.DecryptText(csursorDirection.getString(0));
						direction_text = SecurityHandler.DecryptText(csursorDirection.getString(0));
					}
					} finally {
						if (csursorDirection!=null)
						{
							csursorDirection.close();
						}
					}
				}
			    cursor.moveToNext();

				new QBQuestionOptionsInfo(q_text, q_op_1, q_op_2, q_op_3, q_op_4, q_op_5, 4, Integer.parseInt(correct_ans),
						direction_text, composite_q_text, q_exp_answer, sortOrder, qcId, is_favourite, showWallForDayDifference, qid);

				quebankitemrow.QOption1 = q_op_1;
				quebankitemrow.QOption2 = q_op_2;
				quebankitemrow.QOption3 = q_op_3;
				quebankitemrow.QOption4 = q_op_4;
				quebankitemrow.QOption5 = q_op_5;

				quebankitemrow.direction_text = direction_text;
				quebankitemrow.q_text = q_text;
				quebankitemrow.q_exp = q_exp_answer;
				quebankitemrow.correct_ans = Integer.parseInt(correct_ans);
				quebankitemrow.CommonQText = composite_q_text;

				// TotalOption is set to 4 whatever option values were read.
				quebankitemrow.TotalOption = 4;
				quebankitemrow.sortOrder = sortOrder;

				quebankitemrow.qcId = qcId;

				quebankitemrow.favouriteFlag = is_favourite;
				quebankitemrow.showWallForDayDifference = showWallForDayDifference;
				quebankitemrow.qId = qid;

			    // Ending after the first row means extra rows for the same q_id are ignored; with
			    // the relation join, a question linked to several collections returns one row per
			    // link.
			    break;
			
			 }while(true);
			
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			// The empty-result path closes the cursor before returning null, and this finally
			// closes it again on every exit.
			if(cursor!=null)
			{
				cursor.close();
			}
			
		}

		return quebankitemrow;
	}
	
	/**
	 * Saved-question ids come from the local content database, not from the question bank
	 * database.
	 */
	public static List<Integer> GetSavedQuestionList()
	{
		LocalContentDatabase mLocalContentDatabase = DatabaseCommon.GetLocalContentDatabase(IxsaNoApp.getCustomAppContext());
		List<Integer> qids = mLocalContentDatabase.getAllSavedQuestions();
		return qids;
	}
	
	/*
	 * Count of all saved questions.
	 */
	public static int GetTotalSavedQuestionCount()
	{
		// totalCount stays 0 when the lookup throws, so a failure reads the same as having no
		// saved questions.
		int totalCount = 0;
		try {	
				totalCount = DatabaseCommon.GetLocalContentDatabase(IxsaNoApp.getCustomAppContext()).GetTotalSavedQuestionCount();
			   
		 }
		catch (Exception e) {
		}
		
		return totalCount;
	}
	
	/**
	 * The question, option and answer rows are written only when question_info has no row for
	 * q_id. Tag rows are attempted on every call, each in its own try. A null tag_list ends the
	 * method through the outer catch after the question rows have been written.
	 */
	public static void InsertSavedQuestionData(Context ctx,QuestionData questionDataItem)
	{
		try {	
				SQLiteDatabase mydatabase = DatabaseCommon.GetQBDatabase(ctx);
				if (questionDataItem!=null)
				{
					if (mydatabase!=null)
					{
						if (!IsQuestionExistInDatabase(ctx,questionDataItem.q_id))
						{
							ContentValues cp = new ContentValues();

							cp.put("q_options_id", questionDataItem.q_options_id);
							cp.put("q_options_1", questionDataItem.q_options_1);
							cp.put("q_options_2", questionDataItem.q_options_2);
							cp.put("q_options_3", questionDataItem.q_options_3);
							cp.put("q_options_4", questionDataItem.q_options_4);

							cp.put("q_options_ex_1", questionDataItem.q_options_ex_1);
							cp.put("q_options_ex_2", questionDataItem.q_options_ex_2);
							cp.put("q_options_ex_3", questionDataItem.q_options_ex_3);
							cp.put("q_options_ex_4", questionDataItem.q_options_ex_4);

							// question_options_info is keyed by q_options_id, which question_info
							// also stores. getQueOptionsById joins the two tables on that column
							// to read the options back.
							mydatabase.insert("question_options_info", "save", cp);

							ContentValues cp_ans = new ContentValues();
							cp_ans.put("q_id", questionDataItem.q_id);
							cp_ans.put("q_options", questionDataItem.q_answer_option);
							mydatabase.insert("question_answer_info", "save", cp_ans);

							ContentValues cp_q_info = new ContentValues();

							cp_q_info.put("q_id", questionDataItem.q_id);
							cp_q_info.put("q_text", questionDataItem.q_text);
							cp_q_info.put("q_type_id", questionDataItem.q_type_id);
							cp_q_info.put("q_options_id", questionDataItem.q_options_id);
							cp_q_info.put("q_category_id", questionDataItem.q_category_id);
							cp_q_info.put("q_date_added", questionDataItem.q_date_added);

							mydatabase.insert("question_info", "save", cp_q_info);
						}
						for (int tagListItem : questionDataItem.tag_list) {
							try {
								ContentValues cp_ans = new ContentValues();
								cp_ans.put("q_id", questionDataItem.q_id);
								cp_ans.put("tag_id", tagListItem);
								mydatabase.insert("tagged_question", "save", cp_ans);
							} catch (Exception e) {

							}
						}
					}
				}
			   
		 }
		catch (Exception e) {
		}
	}

	public static void InsertSavedQuestions(Context ctx,SavedQuestionsData savedQuestions)
	{
		try {
				if (savedQuestions != null) {
					if (savedQuestions.question_data != null) {
						// Map keys are used only to reach the values; each value is inserted
						// independently. InsertSavedQuestionData catches its own failures, so a
						// bad entry does not stop the rest.
						for (String key : savedQuestions.question_data.keySet()) {
							QuestionCommon.InsertSavedQuestionData(ctx, savedQuestions.question_data.get(key));
						}
					}
				}
			   
		 }
		catch (Exception e) {
		}
	}

	/**
	 * Returns true when question_info holds at least one row for q_id. It returns false when there
	 * is none or when the query throws.
	 */
	public static boolean IsQuestionExistInDatabase(Context ctx,int q_id)
	{
		String strQuestionQuery = "select q_id from question_info where q_id="+q_id+" ";
		SQLiteDatabase mydatabase = DatabaseCommon.GetQBDatabase(ctx);
		Cursor cursor = null;
		boolean result = false;
		try {
			cursor =  mydatabase.rawQuery(strQuestionQuery,new String[] {});
			if(cursor!=null)
			{
				if (cursor.getCount() >= 1)
				{
					result =  true;
				}
			}
			
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			if(cursor!=null)
			{
				cursor.close();
			}
		}
		
		return result;
	}


	/**
	 * This function check whether question is exists in questionbank database or not
	 */

	public static boolean IsQuestionExistInQueBank(Context ctx, int q_id, int qcId, int isSample)
	{
		SQLiteDatabase mydatabase;
		mydatabase = DatabaseCommon.GetQBDatabase(ctx);

		String strQuestionQuery = "";

		// isSample 0 checks qc_question_relation, and any other value checks qc_sample_relation.
		// In both cases the question must be linked to the given qcId.
		if(isSample==0) {
			strQuestionQuery = "select qqr.q_id from qc_question_relation as qqr " +
					" INNER JOIN question_list as ql ON ql.q_id=qqr.q_id where ql.q_id=" + q_id + " and qqr.qc_id=" + qcId;
		}
		else
		{
			strQuestionQuery = "select qsr.q_id from qc_sample_relation as qsr " +
					" INNER JOIN question_list as ql ON ql.q_id=qsr.q_id where ql.q_id=" + q_id + " and qsr.qc_id=" + qcId;
		}
		boolean result = false;
		Cursor cursor = mydatabase.rawQuery(strQuestionQuery,new String[] {});
		try
		{
			if(cursor!=null)
			{
				if (cursor.getCount() > 0)
				{
					result =  true;
				}
			}		
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			if(cursor!=null)
			{
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * This function get the list of remaining saved question which are only in local questionbank db.
	 */
	public static ArrayList<QBQueRowItem> getLegacySavedQueList(Context ctx)
	{
		LocalContentDatabase mLocalContentDatabase = DatabaseCommon.GetLocalContentDatabase(ctx);
		ArrayList<QBQueRowItem> list = new ArrayList<QBQueRowItem>();

		// The arguments 0 and -1 are passed to getSavedQuestionList as they stand. The result
		// fixes the order of the returned rows.
		List<Integer> qIdlist = mLocalContentDatabase.getSavedQuestionList(0,-1);

        SQLiteDatabase mydatabase = DatabaseCommon.GetQBDatabase(ctx);

        // When question_info is absent, no lookup runs and the list stays empty, even if saved ids
        // exist.
        boolean exists = isTableExists("question_info");

        if (exists)
        {
			for (int qId : qIdlist)
            {
                String strQuestionQuery = "select q_text,q_id from question_info where q_id='" + qId + "' ";
                Cursor cursor = mydatabase.rawQuery(strQuestionQuery, new String[]{});
                try {
                    if (cursor != null) {
                        if (cursor.getCount() < 1) {
                            cursor.close();
                            // A saved id with no question_info row still yields a row with the
                            // not-found string, so each saved id gets one row unless its read
                            // throws.
                            list.add(new QBQueRowItem(qId, ctx.getString(R.string.question_not_founnd), -1, ""));
                        } else {
                            cursor.moveToFirst();

                            String questionText = cursor.getString(0);
                            // The question text is HTML-escaped here and is not decrypted, unlike
                            // in GetQBQuestionOptionsById.
                            questionText = CommonUtils.escapeHtml(questionText);
                            int qid = cursor.getInt(1);

                            list.add(new QBQueRowItem(qid, questionText, -1, ""));
                        }
                    }

                } catch (Exception e) {

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

        }

		return list;
	}

	/**
	 * Checks whether the given table exists in the question bank database.
	 */
	public static boolean isTableExists(String tableName) {
		SQLiteDatabase mydatabase = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
		// The table name is passed as a bound argument, and any sqlite_master entry with that
		// tbl_name counts as present.
		Cursor cursor = mydatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
		if(cursor!=null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	public static int getNumberOfQUserNotSee(Context context){
		int NumberOfQUserNotSee=0;
		// newQ is stored as a long with a default of 0. intValue keeps only the low 32 bits, so
		// stored values above Integer.MAX_VALUE wrap.
		SharedPreferences sp= context.getSharedPreferences("Wait_Question", 0);
		Long longvalue=sp.getLong("newQ", 0);
		NumberOfQUserNotSee=longvalue.intValue();

		return NumberOfQUserNotSee;
	}

	public static void insertQuestion(int qId){
		try {
			LocalContentDatabase mLocalContentDatabase = DatabaseCommon.GetLocalContentDatabase(IxsaNoApp.getCustomAppContext());
			// Exceptions are discarded, so the caller cannot tell whether the id was stored.
			mLocalContentDatabase.insertSavedQuestion(qId);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Reads a legacy saved question from question_info joined to its options and answer row; all
	 * three rows must exist. Only four options are stored, so QOption5 stays empty. qcId is -1 and
	 * the favourite flag is true for every question read this way.
	 */
	public static QBQuestionOptionsInfo getQueOptionsById(Context ctx, int commonQuestionId)
	{
		SQLiteDatabase mydatabase = DatabaseCommon.GetQBDatabase(ctx);
		String strQuestionQuery = "select qoi.q_options_1,qoi.q_options_2,qoi.q_options_3,qoi.q_options_4,qi.q_text," +
				" qai.q_options  from question_info as qi " +
				" inner join question_options_info as qoi on qoi.q_options_id=qi.q_options_id " +
				" INNER JOIN question_answer_info as qai on qai.q_id=qi.q_id where qi.q_id=" + commonQuestionId;

		String q_text="";
		String q_op_1 = "";
		String q_op_2 = "";
		String q_op_3 = "";
		String q_op_4 = "";
		String q_op_5 = "";
		String composite_q_text ="";
		String direction_text="";
		String correct_ans = "";
		int qcId = -1;
		boolean is_favourite = true;
		boolean showWallForDayDifference = false;

		Cursor cursor = mydatabase.rawQuery(strQuestionQuery,new String[] {});

		QBQuestionOptionsInfo quebankitemrow=new QBQuestionOptionsInfo();
		try
		{
			if(cursor!=null)
			{
				if (cursor.getCount()<1)
				{
					cursor.close();
					return null;
				}
			}
			cursor.moveToFirst();
			do
			{
				q_op_1 = cursor.getString(0);
				q_op_2 = cursor.getString(1);
				q_op_3 = cursor.getString(2);
				q_op_4 = cursor.getString(3);

				q_text = cursor.getString(4);
				correct_ans = cursor.getString(cursor.getColumnIndex("q_options"));

				q_text = CommonUtils.escapeHtml(q_text);
				// The answer is HTML-escaped rather than decrypted, and it must still parse as an
				// integer for correct_ans. Otherwise the catch returns the object with only the
				// four options and q_text set.
				correct_ans = CommonUtils.escapeHtml(correct_ans);
				cursor.moveToNext();

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

				quebankitemrow.QOption1 = q_op_1;
				quebankitemrow.QOption2 = q_op_2;
				quebankitemrow.QOption3 = q_op_3;
				quebankitemrow.QOption4 = q_op_4;
				quebankitemrow.QOption5 = q_op_5;

				quebankitemrow.q_text = q_text;
				quebankitemrow.TotalOption = 4;
				quebankitemrow.CommonQText = composite_q_text;
				quebankitemrow.direction_text = direction_text;
				quebankitemrow.correct_ans = Integer.parseInt(correct_ans);
				// the question id is kept as the sort order of legacy saved questions
				quebankitemrow.sortOrder = commonQuestionId;

				quebankitemrow.qcId = qcId;

				quebankitemrow.favouriteFlag = is_favourite;
				quebankitemrow.showWallForDayDifference = showWallForDayDifference;

				break;

			}while(true);

		}
		catch(Exception e)
		{

		}
		finally
		{
			if(cursor!=null)
			{
				cursor.close();
			}

		}

		return quebankitemrow;
	}


	/**
	 * The active questions of the question collection under the tag, in question order. With any
	 * of the three flags set, only questions in a chosen state are kept: answered correctly,
	 * answered wrongly, or not yet answered, by the current customer. isSample 1 reads the
	 * collection's sample questions instead.
	 */
	public static List<Integer> getQuestionListForQbankProduct(Context ctx, int qcId, int tagId, boolean isCorrect,
															   boolean isWrong, boolean isUnattempted, int isSample) {
		List<Integer> questionIds = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			String relation = isSample == 1 ? "qc_sample_relation" : "qc_question_relation";
			// The LEFT JOIN keeps questions that have no user-detail row for this customer. Their
			// is_correct and is_wrong are null, so neither reads as 1 and the question counts as
			// unattempted.
			String sql = "select DISTINCT ql.q_id, qud.is_correct, qud.is_wrong from question_list as ql " +
					"INNER JOIN " + relation + " as qqr ON qqr.q_id=ql.q_id " +
					"INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id " +
					"LEFT JOIN question_user_detail as qud ON qud.q_id=ql.q_id and qud.customer_id=? " +
					"where qqr.qc_id=? and qltr.tag_id=? and ql.status=1 order by ql.q_id";
			cursor = DatabaseCommon.GetQBDatabase(ctx).rawQuery(sql, new String[]{
					String.valueOf(AccountCommon.GetCustomerId(ctx)), String.valueOf(qcId), String.valueOf(tagId)});
			// With no flag set, every row is kept. With isCorrect and isUnattempted set, a row
			// with is_correct 1 or with neither value 1 is kept, while a row with only is_wrong 1
			// is dropped.
			boolean filtered = isCorrect || isWrong || isUnattempted;
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					boolean correct = cursor.getInt(1) == 1;
					boolean wrong = cursor.getInt(2) == 1;
					boolean unattempted = !correct && !wrong;
					if (!filtered || (isCorrect && correct) || (isWrong && wrong) || (isUnattempted && unattempted)) {
						questionIds.add(cursor.getInt(0));
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// After an exception, the ids collected so far are still returned in q_id order.
			DebugHandler.LogException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return questionIds;
	}
}
