/*
 * Reads the questions of one tag group from the question-bank database by joining tag_group, the
 * group-to-tag links, tagged_question and question_info, and uses DISTINCT so each q_id counts
 * once. An instance keeps the context it was built with and caches the total count, the full
 * question list and the highest question id across calls. Only the list cache can be cleared,
 * through Reset. The paged and date-filtered reads build fresh lists on every call. Each query
 * method closes its cursor in finally and logs errors raised while reading it, so a failed read
 * leaves the result at its empty-list or -1 default.
 */
package com.ixsano.model.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TagGroup
{
	/**
	 * Used on every query to open the question-bank database, and held for the object's lifetime.
	 */
	Context context = null;
	private int tagGroupId;
	public String TagGroupName;

	/**
	 * -1 means the count has not been read yet. GetTotalQuestionCount stores the first successful
	 * count here and returns it from then on.
	 */
	private int totalQuestions = -1;
	/**
	 * Holds only the latest filtered count. Each GetTotalQuestionCountForFilter call overwrites
	 * it, and it is never read back as a cache.
	 */
	private int totalQuestionsforfilter = -1;
	/**
	 * Caches the highest q_id. GetLastQId treats only values above 0 as cached.
	 */
	private int lastQId = -1;
	/**
	 * Filled on first use by GetQuestionList. Null means the list has not been loaded.
	 */
	private List<QuestionInfo> questionList = null;

	public TagGroup(Context context, int tagGroupId, String name)
	{
		this.tagGroupId = tagGroupId;
		this.TagGroupName = name;
		this.context = context;
	}

	/**
	 * Counts distinct questions once, then returns the cached value. A group with no questions
	 * caches 0, because an aggregate count without GROUP BY still returns one row.
	 */
	public int GetTotalQuestionCount()
	{
		if (totalQuestions != -1)
		{
			return totalQuestions;
		}

		SQLiteDatabase database = DatabaseCommon.GetQBDatabase(context);
		Cursor c = database.rawQuery("select count(DISTINCT qi.q_id) from " +
				"tag_group as tg  INNER JOIN ot_tag_group_to_tags as tgt on tgt.tag_group_id=tg.tag_group_id " +
				"INNER JOIN tagged_question as tq on tq.tag_id=tgt.tag_id INNER JOIN question_info as qi on qi.q_id=tq.q_id where " +
				"tg.tag_group_id='" + this.tagGroupId + "'", new String[] {});

		try
		{
			if (c.getCount() < 1)
			{
				c.close();
				this.totalQuestions = -1;
			}
			else
			{
				c.moveToFirst();
				this.totalQuestions = c.getInt(0);
			}
		}
		catch (Exception e)
		{
			DebugHandler.LogException(e);
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}


		DebugHandler.Log("Getting total questions "+ totalQuestions);
		return totalQuestions;
	}

	/**
	 * Counts questions whose q_date_added lies between SQLite's date for `days` days ago and its
	 * date for yesterday. For example, with days=7 on the 10th, the range runs from the 3rd to the
	 * 9th. The date test sits in the inner join's ON clause, where it filters rows just as a WHERE
	 * condition would.
	 */
	public int GetTotalQuestionCountForFilter(int days)
	{

		SQLiteDatabase database = DatabaseCommon.GetQBDatabase(context);
		String query="select count(DISTINCT qi.q_id) from " +
				"tag_group as tg  INNER JOIN ot_tag_group_to_tags as tgt on tgt.tag_group_id=tg.tag_group_id " +
				"INNER JOIN tagged_question as tq on tq.tag_id=tgt.tag_id INNER JOIN question_info as qi on qi.q_id=tq.q_id  AND q_date_added  between date('now','-"+days+" days') AND date('now','-1 days')"+
				" where tg.tag_group_id='" + this.tagGroupId + "'";

		DebugHandler.Log("query"+ query);
		Cursor c = database.rawQuery(query, new String[] {});




		try
		{
			if (c.getCount() < 1)
			{
				c.close();
				this.totalQuestionsforfilter = -1;
			}
			else
			{
				c.moveToFirst();
				this.totalQuestionsforfilter = c.getInt(0);

				DebugHandler.Log("Message for total q"+ totalQuestionsforfilter);
			}
		}
		catch (Exception e)
		{
			DebugHandler.LogException(e);
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}


		DebugHandler.Log("Getting total questions of filter "+ totalQuestionsforfilter);
		return totalQuestionsforfilter;
	}

	/**
	 * Later calls return the same list instance until Reset, so changes a caller makes to it are
	 * seen by every later caller. An empty result is cached as well. Text is HTML-escaped, but
	 * tags are not stripped as they are in GetQuestionListPartial.
	 */
	public List<QuestionInfo> GetQuestionList()
	{
		DebugHandler.Log("Getting complete question list");

		if (questionList != null)
		{
			return questionList;
		}

		if (questionList == null)
		{
			SQLiteDatabase database = DatabaseCommon.GetQBDatabase(context);
			questionList = new ArrayList<QuestionInfo>();
			Cursor c = database.rawQuery("select DISTINCT qi.q_id,qi.q_text from " +
					"tag_group as tg  INNER JOIN ot_tag_group_to_tags as tgt on tgt.tag_group_id=tg.tag_group_id " +
					"INNER JOIN tagged_question as tq on tq.tag_id=tgt.tag_id INNER JOIN question_info as qi on qi.q_id=tq.q_id where " +
					"tg.tag_group_id='" + this.tagGroupId + "'", new String[] {});
			try
			{
				if (c.getCount() < 1)
				{
					c.close();
					return questionList;
				}

				c.moveToFirst();
				// The do-while can read a row before checking isAfterLast because the count check
				// above guarantees at least one row.
				do
				{
					int qId = c.getInt(0);
					String qText = CommonUtils.escapeHtml(c.getString(1));
					QuestionInfo question = new QuestionInfo(qId, qText);
					questionList.add(question);
					c.moveToNext();
				}
				while (!c.isAfterLast());
			}
			catch (Exception e)
			{
				DebugHandler.LogException(e);
			}
			finally
			{
				if (c != null)
				{
					c.close();
				}
			}
		}

		return questionList;
	}

	/**
	 * Clears only the question list. The cached total count and last id keep their values.
	 */
	public void Reset()
	{
		if(questionList != null)
		{
			questionList = null;
		}
	}

	/**
	 * Builds a TagGroup named from the second column of the tag_group row, which relies on the
	 * table's column order under select *. If reading that row fails, the error is logged and the
	 * name stays an empty string.
	 */
	public static TagGroup GetById(Context context, int tagId)
	{
		SQLiteDatabase database = DatabaseCommon.GetQBDatabase(context);
		Cursor c = database.rawQuery("select * from tag_group where tag_group_id='" + tagId + "'", new String[]{});
		String tagName = "";
		try
		{
			if(c.getCount() < 1)
			{
				c.close();
			}
			c.moveToFirst();
			tagName = c.getString(1);
		}
		catch(Exception e)
		{
			DebugHandler.LogException(e);
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return new TagGroup(context, tagId, tagName);
	}

	/**
	 * Returns one page of questions, newest q_id first. SQLite's "limit a,b" means skip a rows and
	 * take b, so startIndex=20 with limit=10 returns the 21st to 30th questions. Each call builds
	 * a new list and leaves the cached list alone.
	 */
	public ArrayList<QuestionInfo> GetQuestionListPartial(int startIndex, int limit)
	{
		DebugHandler.Log("Getting questions for startindex=" + startIndex + " limit =" + limit +"TagId="+tagGroupId);

		SQLiteDatabase database = DatabaseCommon.GetQBDatabase(context);
		ArrayList<QuestionInfo> questionList = new ArrayList<QuestionInfo>();

		String query = "select DISTINCT qi.q_id,qi.q_text,qi.q_date_added from " +
				"tag_group as tg  INNER JOIN ot_tag_group_to_tags as tgt on tgt.tag_group_id=tg.tag_group_id " +
				"INNER JOIN tagged_question as tq on tq.tag_id=tgt.tag_id INNER JOIN question_info as qi on qi.q_id=tq.q_id where " +
				"tg.tag_group_id='" + this.tagGroupId + "' order by qi.q_id DESC limit " + startIndex + "," + limit;

		DebugHandler.Log("Query="+query);
		Cursor c = database.rawQuery(query,new String[]{});
		try
		{
			if(c.getCount() < 1)
			{
				c.close();
				return questionList;
			}

			c.moveToFirst();

			do
			{
				int qId = c.getInt(0);
				String qText = CommonUtils.escapeHtml(c.getString(1));
				// strip HTML tags from the question text
				QuestionInfo question = new QuestionInfo(qId, qText.replaceAll("\\<.*?\\>", ""));
				DebugHandler.Log("Question Date"+c.getString(2));

				questionList.add(question);
				c.moveToNext();
			}
			while(!c.isAfterLast());
		}
		catch(Exception e)
		{
			DebugHandler.LogException(e);
		}
		finally
		{
			if(c != null)
			{
				c.close();
			}

		}
		return questionList;
	}


	/**
	 * Pages through questions the same way as GetQuestionListPartial, limited to the date window
	 * used by GetTotalQuestionCountForFilter, so page contents match that count. Text is escaped
	 * but tags are not stripped.
	 */
	public ArrayList<QuestionInfo> GetFilterQuestionList(int startIndex, int limit,int days)
	{
		DebugHandler.Log("Getting questions for startindex=" + startIndex + " limit =" + limit);

		SQLiteDatabase database = DatabaseCommon.GetQBDatabase(context);
		ArrayList<QuestionInfo> questionList = new ArrayList<QuestionInfo>();

		String query="select DISTINCT qi.q_id,qi.q_text,qi.q_date_added from " +
				"tag_group as tg  INNER JOIN ot_tag_group_to_tags as tgt on tgt.tag_group_id=tg.tag_group_id " +
				"INNER JOIN tagged_question as tq on tq.tag_id=tgt.tag_id INNER JOIN question_info as qi on qi.q_id=tq.q_id  AND q_date_added  between date('now','-"+days+" days') AND date('now','-1 days')"+
				" where tg.tag_group_id='" + this.tagGroupId + "' order by qi.q_id DESC limit " + startIndex + "," + limit;

		DebugHandler.Log("Query="+query);
		Cursor c = database.rawQuery(query,new String[]{});
		try
		{
			DebugHandler.Log("Count="+c.getCount());
			if(c.getCount() < 1)
			{
				c.close();
				return questionList;
			}

			c.moveToFirst();

			do
			{
				int qId = c.getInt(0);
				String qText = CommonUtils.escapeHtml(c.getString(1));
				QuestionInfo question = new QuestionInfo(qId, qText);
				DebugHandler.Log("Question Date in filter"+c.getString(2));

				questionList.add(question);
				c.moveToNext();
			}
			while(!c.isAfterLast());
		}
		catch(Exception e)
		{
			DebugHandler.LogException(e);
		}
		finally
		{
			if(c != null)
			{
				c.close();
			}

		}
		return questionList;
	}


	/**
	 * Returns the group's highest q_id, or -1 when the group has no questions.
	 */
	public int GetLastQId()
	{
		// Values of 0 and -1 are not treated as cached, so a group with no questions queries the
		// database again on every call.
		if (lastQId > 0) {  return lastQId; }

		SQLiteDatabase database = DatabaseCommon.GetQBDatabase(context);


		String query = "select DISTINCT qi.q_id from " +
				"tag_group as tg  INNER JOIN ot_tag_group_to_tags as tgt on tgt.tag_group_id=tg.tag_group_id " +
				"INNER JOIN tagged_question as tq on tq.tag_id=tgt.tag_id INNER JOIN question_info as qi on qi.q_id=tq.q_id where " +
				"tg.tag_group_id='" + tagGroupId + "' order by qi.q_id DESC limit 0,1";

		DebugHandler.Log("Query="+query);
		Cursor c = database.rawQuery(query,new String[]{});

		try
		{
			if(c.getCount() < 1)
			{
				c.close();
				return lastQId;
			}

			c.moveToFirst();
			lastQId = c.getInt(0);
		}
		catch(Exception e)
		{
			DebugHandler.LogException(e);
		}
		finally
		{
			if(c != null)
			{
				c.close();
			}
		}

		return lastQId;
	}



}
