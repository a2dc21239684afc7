package com.ixsano.view.rowitems;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import textutil.TextBuilder;
import helpers.StringAppendHelper;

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
                    subcribedQcId = TextBuilder.start(subcribedQcId).append(subscribedQcsId.get(i)).toString();
                    first = false;
                }
                else
                {
                    subcribedQcId = StringAppendHelper.appendWithSeparator(subcribedQcId, ",").append(subscribedQcsId.get(i)).toString();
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
            SQLString = StringAppendHelper.appendWithSeparator(SQLString, " and qqr.qc_id=").append(LanguageManager.getCurrentAffairsQCID(context)).toString();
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
        String SQLString = TextBuilder.start("SELECT DISTINCT ti.tag_id,ti.tag_name FROM question_list AS ql"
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

}
