package com.ixsano.view.rowitems;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.SecurityHandler;

import java.util.ArrayList;

/**
 * Class the hold the qcInfo Details
 */
public class QcInfo
{
    /**
     * Set only by the (context, qc_id, name) constructor; the other two constructors leave it
     * null.
     */
    public String qc_name;
    public Context context = null;

    /**
     * constructor for QcInfo class
     *
     * @param context
     * @param qc_id
     * @param name
     */
    public QcInfo(Context context, int qc_id, String name)
    {
        this.qc_name = name;
        this.context = context;
    }

    /**
     * Method to Get Favourite Question List
     * @param context      Context
     * @param isAffairLoad boolean for Affairs or not
     * @param favQcId      int Favourite Qc ID
     * @param filterId     int FilterID
     * @return ArrayList<QBQueRowItem> ArrayList of Question Bank Questions
     */
    public static ArrayList<QBQueRowItem> GetFavouriteQuestionListByExamCategory(Context context, boolean isAffairLoad, int favQcId, int filterId)
    {
        // Both queries in this method run against the question bank database.
        SQLiteDatabase mDb = DatabaseCommon.GetQBDatabase(context);
        ArrayList<QBQueRowItem> QueRowItemObj = new ArrayList<QBQueRowItem>();
        DatabaseCommon.GetMainDatabase(context);

        // Base query used when no exam filter is given: only questions with status 1, joined to
        // their qc relation and qc name.
        String SQLString = "SELECT DISTINCT qqr.qc_id,ql.q_id,ql.q_text,qqr.is_favourite,qqr.is_read,qqr.sort_order,qi.name"
                + " from question_list as ql"
                + " INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id"
                + " INNER JOIN qc_info as qi ON qi.qc_id=qqr.qc_id"
                + " WHERE ql.status=1 ";

        String subcribedQcId = "";
        // A filterId of 0 means no exam filter. Otherwise the query is limited to the subscribed
        // qc ids for that exam type.
        if (filterId != 0)
        {
            ArrayList<Integer> subscribedQcsId = QuestionBankCommon.getSubScribedQcIdsByExamTypeId(context,filterId);

            boolean first = true;
            // Joins the ids with commas and no trailing separator, e.g. ids 3, 7, 9 give "3,7,9"
            // for the IN clause.
            for (int i = 0; i < subscribedQcsId.size(); i++)
            {
                if (first)
                {
                    subcribedQcId = new StringBuilder(subcribedQcId).append(subscribedQcsId.get(i)).toString();
                    first = false;
                }
                else
                {
                    subcribedQcId = new StringBuilder(subcribedQcId).append(",").append(subscribedQcsId.get(i)).toString();
                }
            }

            SQLString = "SELECT DISTINCT qqr.qc_id,ql.q_id,ql.q_text,qqr.is_favourite,qqr.is_read,qqr.sort_order,qi.name"
                    + " from question_list as ql"
                    + " INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id"
                    + " INNER JOIN qc_info as qi ON qi.qc_id=qqr.qc_id"
                    + " WHERE ql.status=1 "
                    + " and qqr.qc_id in (" + subcribedQcId + ") ";
        }

        // Each condition below is joined with AND. If both isAffairLoad and favQcId are set, a row
        // must match both qc ids.
        if(isAffairLoad)
        {
            SQLString = new StringBuilder(SQLString).append(" and qqr.qc_id=").append(LanguageManager.getCurrentAffairsQCID(context)).toString();
        }

        // A favQcId of zero or less adds no single-qc restriction.
        if (favQcId > 0)
            SQLString += " and qqr.qc_id=" + favQcId;

        // check if favourite
        SQLString += " and qqr.is_favourite=1 ORDER BY qqr.last_updated DESC";

        QueRowItemObj.clear();
        Cursor cursor = mDb.rawQuery(SQLString, new String[]{});
        cursor.getCount();

        // Any exception while reading stops the loop. The rows collected so far are still
        // returned.
        try
        {
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    String q_text = cursor.getString(cursor
                            .getColumnIndex("q_text"));
                    int q_id = cursor.getInt(cursor.getColumnIndex("q_id"));
                    // q_text is passed through SecurityHandler.DecryptText, and tags are stripped
                    // from that result, not from the stored value.
                    String decryptedText = SecurityHandler.DecryptText(q_text);
                    int sort_order = cursor.getInt(cursor
                            .getColumnIndex("sort_order"));
                    String qc_name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    int qc_id = cursor.getInt(cursor.getColumnIndex("qc_id"));

                    int is_read = cursor.getInt(cursor
                            .getColumnIndex("is_read"));
                    boolean isRead = false;
                    // Only the value 1 counts as read. Any other value is treated as unread.
                    if (is_read == 1)
                    {
                        isRead = true;
                    }
                    // The non-greedy pattern removes each <...> span on its own, e.g. "<b>Who</b>
                    // is" becomes "Who is".
                    q_text = decryptedText.replaceAll("\\<.*?\\>", "");
                    // The favourite flag is always true because the query returns only rows with
                    // is_favourite=1.
                    QBQueRowItem rowItems = new QBQueRowItem(q_id, q_text, true, isRead,
                            sort_order, qc_name, qc_id);
                    QueRowItemObj.add(rowItems);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

            // The finally block closes the cursor after both complete and interrupted reads.
            cursor.close();
        }
        return QueRowItemObj;
    }

    /**
     * To get the List of tags of Current affair questions
     * @return ArrayList<TagInfo> with list of tag info
     */
    public ArrayList<TagInfo> getTagNameListInCurrentAffair()
    {
        // Uses the application context, not this instance's context field.
        SQLiteDatabase mDb = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
        ArrayList<TagInfo> mockTestObj = new ArrayList<TagInfo>();
        Cursor mockTest = null;
        String SQLString = new StringBuilder("SELECT DISTINCT ti.tag_id,ti.tag_name FROM question_list AS ql"
                + " INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id"
                + " INNER JOIN question_list_tag_relation AS qltr ON qltr.q_id = ql.q_id "
                + " INNER JOIN tag_info as ti ON ti.tag_id=qltr.tag_id"
                + " WHERE qqr.qc_id=").append(LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()))
                .append(" and ql.status=1 ORDER BY ql.q_id DESC ").toString();

        try
        {
            mockTest = mDb.rawQuery(SQLString, new String[]{});

            if (mockTest != null && mockTest.getCount() > 0)
            {
                mockTest.moveToFirst();

                String tagName;
                while (mockTest.isAfterLast() == false)
                {

                    tagName = mockTest.getString(mockTest.getColumnIndex("tag_name"));
                    // The tags named L0, L1 and L2 are never added to the result.
                    if (!("L0".equals(tagName)) && !("L1".equals(tagName)) && !("L2".equals(tagName)))
                    {
                        TagInfo mockTestItems = new TagInfo(IxsaNoApp.getCustomAppContext(),
                                mockTest.getInt(mockTest.getColumnIndex("tag_id")),
                                tagName);

                        mockTestObj.add(mockTestItems);
                    }
                    mockTest.moveToNext();
                }
            }

        }
        catch (Exception e)
        {

        }
        finally
        {
            // The cursor is null only if rawQuery itself threw, so there is nothing to close.
            if (mockTest != null)
                mockTest.close();
        }
        return mockTestObj;
    }

    public QcInfo(Context context, int qc_id)
    {
        this.context = context;
    }

    public QcInfo()
    {

    }

    /**
     * Joins for the questions of a qc, optionally narrowed to one tag. A tagId of zero or less
     * means every tag. Sample questions come from qc_sample_relation, the others from
     * qc_question_relation; only questions with status 1 count.
     */
    private static String questionJoin(boolean sample, int tagId)
    {
        String sql = (sample ? " from qc_sample_relation as qqr" : " from qc_question_relation as qqr")
                + " INNER JOIN question_list as ql ON ql.q_id=qqr.q_id";
        if (tagId > 0)
        {
            sql += " INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id";
        }
        sql += " WHERE ql.status=1 and qqr.qc_id=?";
        if (tagId > 0)
        {
            sql += " and qltr.tag_id=?";
        }
        return sql;
    }

    private static String[] questionArgs(int qcId, int tagId)
    {
        return tagId > 0 ? new String[]{String.valueOf(qcId), String.valueOf(tagId)} : new String[]{String.valueOf(qcId)};
    }

    /**
     * Runs a count query and returns its first column, or 0 when it fails or returns no row.
     */
    private static int countQuery(Context context, String sql, String[] args)
    {
        SQLiteDatabase mDb = DatabaseCommon.GetQBDatabase(context);
        Cursor cursor = null;
        try
        {
            cursor = mDb.rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst())
            {
                return cursor.getInt(0);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    /**
     * Number of questions of the qc, and of the tag when tagId is above zero. isSample 1 counts the
     * sample questions, any other value the full set.
     */
    public static int GetTotalQuestionCount(Context context, int qcId, int tagId, int isSample)
    {
        return countQuery(context, "SELECT COUNT(DISTINCT ql.q_id)" + questionJoin(isSample == 1, tagId), questionArgs(qcId, tagId));
    }

    /**
     * Number of current affairs questions stored for the qc, over all tags.
     */
    public static int GetTotalCurrentAffairsQueCount(Context context, int qcId)
    {
        return countQuery(context, "SELECT COUNT(DISTINCT ql.q_id)" + questionJoin(false, 0), questionArgs(qcId, 0));
    }

    /**
     * Number of questions of the qc; attempted counts only those read, correct only those answered
     * correctly. Both flags false counts them all.
     */
    public static int GetTotalQueCountByQcId(Context context, int qcId, boolean attempted, boolean correct)
    {
        String sql = "SELECT COUNT(DISTINCT ql.q_id)" + questionJoin(false, 0);
        if (attempted)
        {
            sql += " and qqr.is_read=1";
        }
        if (correct)
        {
            sql += " and qqr.is_correct=1";
        }
        return countQuery(context, sql, questionArgs(qcId, 0));
    }

    /**
     * Share of the tag's questions in the qc that are read, as a percentage from 0 to 100. A tag
     * with no questions gives 0.
     */
    public static float countAllReadQuestionTagWise(Context context, int tagId, int qcId)
    {
        int total = countQuery(context, "SELECT COUNT(DISTINCT ql.q_id)" + questionJoin(false, tagId), questionArgs(qcId, tagId));
        if (total <= 0)
        {
            return 0;
        }
        int read = countQuery(context, "SELECT COUNT(DISTINCT ql.q_id)" + questionJoin(false, tagId) + " and qqr.is_read=1", questionArgs(qcId, tagId));
        return read * 100f / total;
    }

    /**
     * The favourite questions of one qc, newest favourite first. isAffairLoad also limits them to
     * the current affairs qc.
     */
    public static ArrayList<QBQueRowItem> GetFavouriteQuestionList(Context context, boolean isAffairLoad, int qcId)
    {
        return GetFavouriteQuestionListByExamCategory(context, isAffairLoad, qcId, 0);
    }

    /**
     * Reads question rows in sort order. Texts are decrypted and stripped of markup. Sample rows
     * carry is_sample 1 and no read state; the others carry their favourite, read and wrong flags.
     */
    private ArrayList<QBQueRowItem> readQuestions(boolean sample, int tagId, int qcId, String limit, String[] limitArgs)
    {
        ArrayList<QBQueRowItem> rows = new ArrayList<QBQueRowItem>();
        SQLiteDatabase mDb = DatabaseCommon.GetQBDatabase(context != null ? context : IxsaNoApp.getCustomAppContext());
        String sql = "SELECT DISTINCT ql.q_id,ql.q_text,qqr.sort_order"
                + (sample ? "" : ",qqr.is_favourite,qqr.is_read,qqr.is_wrong")
                + questionJoin(sample, tagId) + " ORDER BY qqr.sort_order" + limit;
        String[] args = questionArgs(qcId, tagId);
        if (limitArgs.length > 0)
        {
            String[] all = new String[args.length + limitArgs.length];
            System.arraycopy(args, 0, all, 0, args.length);
            System.arraycopy(limitArgs, 0, all, args.length, limitArgs.length);
            args = all;
        }
        Cursor cursor = null;
        try
        {
            cursor = mDb.rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    int q_id = cursor.getInt(cursor.getColumnIndex("q_id"));
                    String q_text = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_text"))).replaceAll("\\<.*?\\>", "");
                    int sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));
                    if (sample)
                    {
                        rows.add(new QBQueRowItem(q_id, q_text, qcId, sort_order, 1));
                    }
                    else
                    {
                        boolean isFavourite = cursor.getInt(cursor.getColumnIndex("is_favourite")) == 1;
                        boolean isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
                        boolean isWrong = cursor.getInt(cursor.getColumnIndex("is_wrong")) == 1;
                        rows.add(new QBQueRowItem(q_id, q_text, isFavourite, isRead, isWrong, sort_order, qcId));
                    }
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return rows;
    }

    /**
     * The sample questions of the qc, and of the tag when tagId is above zero.
     */
    public ArrayList<QBQueRowItem> GetSampleQuestionList(int tagId, int qcId)
    {
        return readQuestions(true, tagId, qcId, "", new String[]{});
    }

    /**
     * One page of the qc's questions: at most limit rows, skipping the first offset.
     */
    public ArrayList<QBQueRowItem> GetQuestionList(int tagId, int qcId, int offset, int limit)
    {
        return readQuestions(false, tagId, qcId, " LIMIT ? OFFSET ?", new String[]{String.valueOf(limit), String.valueOf(offset)});
    }

    /**
     * Every question of the qc, for building the filtered lists after a tap.
     */
    public ArrayList<QBQueRowItem> GetQuestionListForClick(int tagId, int qcId)
    {
        return readQuestions(false, tagId, qcId, "", new String[]{});
    }

}
