/*
 * Keeps the local question-bank SQLite database in step with sync data, in both directions. For
 * upload, GetQBankReadData turns favourite question rows changed after a timestamp into a JSON
 * array; getLastRefreshTime gives the timestamp to start from. For download, InsertQBankReadData
 * writes read and favourite flags back, and InsertQBankQuestionData stores a whole collection:
 * questions in transactions committed every 100, then tag groups and tags, then collection info.
 * Almost every write checks for an existing row first and then inserts or updates. Nearly every
 * method catches and discards exceptions, so a failing step just returns with whatever was already
 * written.
 */
package com.ixsano.sync.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.QuestionBankProductInfo;
import com.ixsano.model.data.quebankproduct.QBankQueReadInfo;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.QuestionCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.question.ChildTagGroup;
import com.ixsano.sync.question.ChildTags;
import com.ixsano.sync.question.QBankProductQCollectionInfo;
import com.ixsano.sync.question.QBankProductQMetaInfo;
import com.ixsano.sync.question.QBankProductQuestionsInfo;
import com.ixsano.sync.question.SyncQBReadResponseData;
import com.ixsano.sync.question.SyncQuestionBankData;
import com.ixsano.sync.question.TagIds;
import com.ixsano.utils.DateTimeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields, so the question-bank database reached through
 * DatabaseCommon.GetQBDatabase is the only state its methods share.
 */
public class SyncQuestionBankProductCommon
{

    // collect favourite questions updated after the given time
    public static Map<String, String> GetQBankReadData(Context cntx, String last_updated, int qc_id)
    {
        // qData is created before anything can throw, so the caller always gets a map; if a later
        // step fails it may lack the "data" key or both keys.
        Map<String, String> qData = null;
        Cursor find_cusor = null;
        try
        {
            qData = new HashMap<String, String>();

            JSONArray jarray = new JSONArray();
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(cntx);

            // The join keeps only relation rows whose question exists in question_list, and the
            // test is strictly greater, so rows stamped exactly at last_updated are not sent
            // again; with the yyyy-MM-dd HH:mm:ss text used in this file, string order matches
            // time order.
            String fav_query = "select qqr.is_read,qqr.is_favourite,qqr.last_updated,qqr.qc_id,qqr.q_id from question_list as ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id where qqr.last_updated>? and qqr.qc_id=" + qc_id + " and qqr.is_favourite=1";

            // last_updated is the only bound argument; a null value is bound as the text "null" by
            // String.valueOf, while qc_id is placed straight into the SQL text.
            find_cusor = db.rawQuery(fav_query, new String[]{String.valueOf(last_updated)});

            if (find_cusor != null && find_cusor.getCount() > 0)
            {
                int rowCount = find_cusor.getCount();

                // Rows are walked from the first until isAfterLast, which is reached only after
                // moveToNext runs past the last row.
                find_cusor.moveToFirst();

                while (find_cusor.isAfterLast() == false)
                {
                    // one json object per row
                    JSONObject jsonObj = new JSONObject();

                    // Each row becomes one JSON object with the same five keys, read by column
                    // name, so the select list must keep these names.
                    jsonObj.put("q_id", find_cusor.getInt(find_cusor.getColumnIndex("q_id")));
                    jsonObj.put("is_read", find_cusor.getInt(find_cusor.getColumnIndex("is_read")));
                    jsonObj.put("is_favourite", find_cusor.getInt(find_cusor.getColumnIndex("is_favourite")));
                    jsonObj.put("last_updated", find_cusor.getString(find_cusor.getColumnIndex("last_updated")));
                    jsonObj.put("qc_id", find_cusor.getInt(find_cusor.getColumnIndex("qc_id")));

                    jarray.put(jsonObj);

                    last_updated = find_cusor.getString(find_cusor.getColumnIndex("last_updated"));

                    find_cusor.moveToNext();
                }

            }

            // With no matching rows "data" holds an empty string rather than "[]", so callers must
            // test for the empty string.
            qData.put("data", jarray.length() > 0 ? jarray.toString() : "");

            // lastQcId echoes the requested collection id as text, for example 12 becomes "12".
            qData.put("lastQcId", qc_id + "");

        } catch (Exception ex)
        {
        } finally
        {
            // The cursor is closed in finally, so it is released even when a JSON put or column
            // lookup throws.
            if (find_cusor != null)
                find_cusor.close();
        }

        return qData;
    }

    // save read and favourite data of questions
    public static void InsertQBankReadData(Context cntx, SyncQBReadResponseData response, int qc_id, boolean is_practice)
    {
        // A null response or an empty qb_read_data list writes nothing; an exception escaping one
        // item ends the loop for the rest.
        try
        {
            if (response != null)
            {
                if (response.qb_read_data != null && response.qb_read_data.size() > 0)
                {
                    for (QBankQueReadInfo read_info : response.qb_read_data)
                    {
                        // is_practice routes every item to PracticeTabCommon, and qc_id is then
                        // not used; otherwise each item updates the relation row of this
                        // collection.
                        if (is_practice)
                            PracticeTabCommon.insertPracticeQBankFavQue(cntx, read_info);
                        else
                            InsertQBankReadUpdate(cntx, read_info, qc_id);
                    }
                }
            }
        } catch (Exception ex)
        {
        }
    }

    // save read and favourite state of a question
    public static void InsertQBankReadUpdate(Context cntx, QBankQueReadInfo read_info, int qc_id)
    {
        try
        {
            int q_id = read_info.q_id;
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(cntx);

            ContentValues updateValues = new ContentValues();

            updateValues.put("is_read", read_info.is_read);
            updateValues.put("is_favourite", read_info.is_favourite);
            // last_updated is set to the device's current time rather than a server value, so a
            // favourite written here is newer than the saved timestamp and is picked up by the
            // next GetQBankReadData call.
            updateValues.put("last_updated", DateTimeHelper.getCurrentDateTime());

            // This only updates; when no qc_question_relation row matches the collection and
            // question, nothing is written and no row is created.
            db.update("qc_question_relation", updateValues, "qc_id=" + qc_id + " and q_id=" + read_info.q_id, null);
        } catch (Exception ex)
        {
        }
    }

    // save last sync time of the collection
    public static void InsertQBankSyncTime(Context cntx, int qc_id)
    {
        try
        {
            // Locale.ENGLISH keeps the digits in ASCII, giving the same yyyy-MM-dd HH:mm:ss text
            // used by the other timestamps here.
            SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // The time is formatted in the Asia/Calcutta zone, not the device zone, so the stored
            // value does not depend on the phone's settings.
            dateFormatGmt.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            String gmtTime = dateFormatGmt.format(new Date());

            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(cntx);

            ContentValues updateValues = new ContentValues();

            updateValues.put("last_sync", gmtTime);

            // The time is written to qc_info only when a row for qc_id already exists; a missing
            // row is not created.
            db.update("qc_info", updateValues, "qc_id=" + qc_id, null);
        } catch (Exception ex)
        {
        }
    }

    // get user last refresh time
    public static String getLastRefreshTime(Context cntx, int qc_id)
    {
        // Starts empty so that no rows, a query failure and a NULL column all fall through to the
        // default below.
        String last_time = "";

        Cursor find_cusor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(cntx);

            // Newest last_updated among the favourites of the collection; LIMIT 0,1 means offset
            // 0, one row.
            String last_query = "select last_updated from qc_question_relation where qc_id=" + qc_id + " and is_favourite=1 ORDER BY last_updated DESC LIMIT 0,1";

            find_cusor = db.rawQuery(last_query, null);

            if (find_cusor != null && find_cusor.getCount() > 0)
            {
                find_cusor.moveToFirst();

                // getString returns null when the stored column is NULL, which the check below
                // also catches.
                last_time = find_cusor.getString(0);
            }

        } catch (Exception ex)
        {
        } finally
        {
            if (find_cusor != null)
                find_cusor.close();
        }

        // Falls back to the epoch string, which sorts before every real yyyy-MM-dd HH:mm:ss value,
        // so a first sync sends all favourites; for example, with no favourites the call returns
        // "1970-01-01 00:00:00".
        if (last_time == null || last_time.isEmpty())
            last_time = "1970-01-01 00:00:00";

        return last_time;
    }

    /**
     * Returns the highest sort_order in the collection's relation rows, or 0 when the collection
     * has none or the query fails; for example, rows with sort orders 1, 4 and 9 give 9.
     */
    public static int getLastSortOrder(Context cntx, int qc_id)
    {

        int last_sort_order = 0;
        Cursor find_cusor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(cntx);

            String last_query = "select sort_order from qc_question_relation where qc_id=" + qc_id + " order by sort_order desc limit 0,1";

            find_cusor = db.rawQuery(last_query, null);

            if (find_cusor != null && find_cusor.getCount() > 0)
            {
                find_cusor.moveToFirst();

                last_sort_order = find_cusor.getInt(0);
            }
        } catch (Exception ex)
        {
        } finally
        {
            if (find_cusor != null)
                find_cusor.close();
        }

        return last_sort_order;
    }

    /**
     * Clears a ContentValues so it can be reused for another table; without this, keys left from
     * an earlier table, such as tag_group_name, would be sent with the next insert or update.
     */
    public static void ResetData(ContentValues values)
    {
        values.clear();
    }

    /**
     * Upserts one meta entry in a fixed order: its tag group, its qc_meta_data row, each child tag
     * group with that group's tags, and finally the group's own direct tags. Each step looks for
     * the row first, then inserts with the key column or updates through a where clause. Updates
     * of existing groups and tags are noted through SyncManagerCommon.UpdateSyncLog.
     */
    public static void InsertQBankMetaDataInDatabase(Context cntx, QBankProductQMetaInfo metaInfo)
    {
        SyncManagerCommon smc = new SyncManagerCommon(cntx);

        Cursor find_cursor = null;
        Cursor rel_cursor = null;
        Cursor ot_cursor = null;
        Cursor qc_md_cursor = null;
        Cursor tag_cursor = null;
        Cursor child_tag_cursor = null;

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(cntx);

            if (metaInfo != null)
            {
                if (db != null)
                {
                    ContentValues values = new ContentValues();

                    ContentValues values_insert = new ContentValues();
                    ContentValues values_insert_child = new ContentValues();
                    ContentValues values_child_ot_to_tags = new ContentValues();
                    ContentValues values_child_tag_info = new ContentValues();
                    ContentValues values_child_meta = new ContentValues();

                    // Looks for the tag group before the values are built; the key is added to
                    // values only on insert, because an update targets the row through its where
                    // clause.
                    find_cursor = db.rawQuery("select tag_group_id from tag_group where tag_group_id=" + metaInfo.tag_group_id, new String[]{});

                    // The name and both dates are passed through SecurityHandler.DecryptText
                    // before storage, while parent id and sort order are stored as received.
                    values.put("tag_group_name", SecurityHandler.DecryptText(metaInfo.tag_group_name));
                    values.put("parent_tag_group_id", metaInfo.parent_tag_group_id);
                    values.put("tg_date_added", SecurityHandler.DecryptText(metaInfo.tg_date_added));
                    values.put("tg_date_modified", SecurityHandler.DecryptText(metaInfo.tg_date_modified));
                    values.put("tg_sort_order", metaInfo.tg_sort_order);

                    // A null cursor takes the update branch, not the insert one.
                    if (find_cursor != null && find_cursor.getCount() == 0)
                    {
                        values.put("tag_group_id", metaInfo.tag_group_id);
                        db.insert("tag_group", "save", values);
                    } else
                    {
                        db.update("tag_group", values, "tag_group_id=" + metaInfo.tag_group_id, null);
                        smc.UpdateSyncLog("Question Bank is already exist.....updating");
                    }

                    // values is cleared here so the tag_group columns are not carried into the
                    // qc_meta_data row built next.
                    ResetData(values);

                    // A meta-data row is identified by both qc_id and qc_md_id, so the same
                    // qc_md_id can exist once per collection.
                    qc_md_cursor = db.rawQuery("select qc_md_id from qc_meta_data where qc_id=" + metaInfo.qc_id + " and qc_md_id=" + metaInfo.qc_md_id, new String[]{});

                    values.put("qc_md_id", metaInfo.qc_md_id);
                    values.put("tag_group_id", metaInfo.tag_group_id);
                    values.put("qc_md_sort_order", metaInfo.qc_md_sort_order);
                    values.put("qc_md_date_added", metaInfo.qc_md_date_added);
                    values.put("qc_md_date_modified", metaInfo.qc_md_date_modified);

                    if (qc_md_cursor.getCount() == 0)
                    {
                        // qc_id is added only on insert; on update it sits in the where clause
                        // together with qc_md_id.
                        values.put("qc_id", metaInfo.qc_id);
                        // Insert the row into database
                        db.insert("qc_meta_data", "save", values);
                    } else
                    {
                        db.update("qc_meta_data", values, "qc_id=" + metaInfo.qc_id + " and qc_md_id=" + metaInfo.qc_md_id, null);
                    }

                    // A null or empty child_tag_group list skips straight to the group's own tags.
                    if (metaInfo.child_tag_group != null && metaInfo.child_tag_group.size() > 0)
                    {
                        for (ChildTagGroup metaChildInfo : metaInfo.child_tag_group)
                        {
                            int p_id = metaChildInfo.tag_group_id;

                            // The previous lookup is closed before find_cursor is reassigned, so
                            // only the last cursor is left for the finally block.
                            if (find_cursor != null)
                                find_cursor.close();
                            find_cursor = db.rawQuery("select tag_group_id from tag_group where tag_group_id=" + metaChildInfo.tag_group_id, new String[]{});

                            values_child_meta.put("tag_group_name", SecurityHandler.DecryptText(metaChildInfo.tag_group_name));
                            values_child_meta.put("parent_tag_group_id", metaChildInfo.parent_tag_group_id);
                            values_child_meta.put("tg_date_added", SecurityHandler.DecryptText(metaChildInfo.tg_date_added));
                            values_child_meta.put("tg_date_modified", SecurityHandler.DecryptText(metaChildInfo.tg_date_modified));
                            values_child_meta.put("tg_sort_order", metaChildInfo.tg_sort_order);

                            // Unlike the top-level lookup, there is no null check here; a null
                            // cursor throws, the outer catch ends the whole method, and the
                            // remaining groups are not written.
                            if (find_cursor.getCount() == 0)
                            {
                                values_child_meta.put("tag_group_id", metaChildInfo.tag_group_id);
                                // Insert the row into database
                                db.insert("tag_group", "save", values_child_meta);
                            } else
                            {
                                db.update("tag_group", values_child_meta, "tag_group_id=" + metaChildInfo.tag_group_id, null);
                                // Log saving
                                smc.UpdateSyncLog("Question Bank is already exist.....updating");
                            }

                            // Cleared after each child group so the next group starts from an
                            // empty set.
                            ResetData(values_child_meta);

                            if (metaChildInfo.child_tags != null && metaChildInfo.child_tags.size() > 0)
                            {
                                for (ChildTags metaChildSubChildInfo : metaChildInfo.child_tags)
                                {
                                    if (ot_cursor != null)
                                        ot_cursor.close();
                                    // ot_tag_group_to_tags is looked up by tag_id alone, so each
                                    // tag keeps a single group link; syncing a tag under a
                                    // different group rewrites its tag_group_id.
                                    ot_cursor = db.rawQuery("select tag_id from ot_tag_group_to_tags where tag_id=" + metaChildSubChildInfo.tag_id, new String[]{});

                                    // The link stores the child group's id, not
                                    // metaInfo.tag_group_id, so these tags hang under the child
                                    // group.
                                    values_child_ot_to_tags.put("tag_group_id", metaChildInfo.tag_group_id);
                                    values_child_ot_to_tags.put("tag_sort_order", metaChildSubChildInfo.tag_sort_order);

                                    if (ot_cursor.getCount() == 0)
                                    {
                                        values_child_ot_to_tags.put("tag_id", metaChildSubChildInfo.tag_id);
                                        // Insert the row into database
                                        db.insert("ot_tag_group_to_tags", "save", values_child_ot_to_tags);
                                    } else
                                    {
                                        db.update("ot_tag_group_to_tags", values_child_ot_to_tags, "tag_id=" + metaChildSubChildInfo.tag_id, null);
                                    }
                                    ResetData(values_child_ot_to_tags);

                                    // child_tag_cursor is closed before reuse, like the other
                                    // per-loop cursors.
                                    if (child_tag_cursor != null)
                                        child_tag_cursor.close();
                                    child_tag_cursor = db.rawQuery("select tag_id from tag_info where tag_id=" + metaChildSubChildInfo.tag_id, new String[]{});

                                    // Tag names are stored after SecurityHandler.DecryptText, and
                                    // display_text is always written as an empty string, on update
                                    // too.
                                    values_child_tag_info.put("tag_name", SecurityHandler.DecryptText(metaChildSubChildInfo.tag_name));
                                    values_child_tag_info.put("display_text", "");

                                    if (child_tag_cursor.getCount() == 0)
                                    {
                                        values_child_tag_info.put("tag_id", metaChildSubChildInfo.tag_id);
                                        db.insert("tag_info", "save", values_child_tag_info);
                                    } else
                                    {
                                        db.update("tag_info", values_child_tag_info, "tag_id=" + metaChildSubChildInfo.tag_id, null);
                                    }

                                    // Cleared so the next tag's insert does not get this tag's
                                    // tag_id.
                                    ResetData(values_child_tag_info);
                                }
                            }
                        }
                    }

                    // Insert all the values to ot_tag_group_to_tags
                    if (metaInfo.child_tags != null && metaInfo.child_tags.size() > 0)
                    {
                        // Direct tags are linked to metaInfo.tag_group_id itself, using the same
                        // tag_id lookups as the child tags above.
                        for (ChildTags metaChildCurSubChildInfo : metaInfo.child_tags)
                        {
                            if (rel_cursor != null)
                                rel_cursor.close();
                            rel_cursor = db.rawQuery("select tag_id from ot_tag_group_to_tags where tag_id=" + metaChildCurSubChildInfo.tag_id, new String[]{});

                            // values_insert is cleared at the top of each pass rather than after
                            // use, so a tag_id put on the previous insert does not reach this row.
                            values_insert.clear();
                            values_insert.put("tag_group_id", metaInfo.tag_group_id);
                            values_insert.put("tag_sort_order", metaChildCurSubChildInfo.tag_sort_order);

                            if (rel_cursor.getCount() == 0)
                            {
                                values_insert.put("tag_id", metaChildCurSubChildInfo.tag_id);
                                db.insert("ot_tag_group_to_tags", "save", values_insert);
                            } else
                            {
                                db.update("ot_tag_group_to_tags", values_insert, "tag_id=" + metaChildCurSubChildInfo.tag_id, null);
                                // Log saving
                                smc.UpdateSyncLog("Question Bank is already exist.....updating");
                            }

                            if (tag_cursor != null)
                                tag_cursor.close();
                            // tag_info is checked separately from the group link, so a tag may
                            // already be linked and still need its name inserted, or the other way
                            // round.
                            tag_cursor = db.rawQuery("select tag_id from tag_info where tag_id=" + metaChildCurSubChildInfo.tag_id, new String[]{});

                            // Cleared before filling, so the tag_id from the previous insert does
                            // not leak into an update.
                            ResetData(values_insert_child);

                            values_insert_child.put("tag_name", SecurityHandler.DecryptText(metaChildCurSubChildInfo.tag_name));
                            values_insert_child.put("display_text", "");

                            if (tag_cursor.getCount() == 0)
                            {
                                values_insert_child.put("tag_id", metaChildCurSubChildInfo.tag_id);
                                db.insert("tag_info", "save", values_insert_child);
                            } else
                            {
                                db.update("tag_info", values_insert_child, "tag_id=" + metaChildCurSubChildInfo.tag_id, null);
                            }
                        }
                    }

                    // Final clear of the shared values object; it is local, so this affects
                    // nothing outside the method.
                    ResetData(values);
                }
            }
        } catch (Exception ex)
        {
        } finally
        {
            // Each of the six cursors is closed if it was ever opened; cursors replaced inside the
            // loops were already closed there.
            if (find_cursor != null)
                find_cursor.close();
            if (ot_cursor != null)
                ot_cursor.close();
            if (rel_cursor != null)
                rel_cursor.close();
            if (child_tag_cursor != null)
                child_tag_cursor.close();
            if (tag_cursor != null)
                tag_cursor.close();
            if (qc_md_cursor != null)
                qc_md_cursor.close();
        }
    }

    /**
     * Creates a qc_info row only when the collection is absent; an existing row is left unchanged,
     * so later changes to name or counts are stored only through InsertQuestionBankProductInfo. A
     * null cursor writes nothing.
     */
    public static void InsertQBankCollectionDetailInDatabase(Context context, QBankProductQCollectionInfo collectionInfo)
    {
        Cursor find_cursor = null;

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

            if (collectionInfo != null && db != null)
            {
                ContentValues values = new ContentValues();

                find_cursor = db.rawQuery("select qc_id from qc_info where qc_id=" + collectionInfo.qc_id, new String[]{});

                if (find_cursor != null && find_cursor.getCount() == 0)
                {
                    values.put("qc_id", collectionInfo.qc_id);
                    // Name and dates go through SecurityHandler.DecryptText; the question counts
                    // and the option count are stored as received.
                    values.put("name", SecurityHandler.DecryptText(collectionInfo.name));
                    values.put("total_questions", collectionInfo.total_questions);
                    values.put("sample_total_questions", collectionInfo.sample_total_questions);
                    values.put("q_no_options", collectionInfo.q_no_options);
                    values.put("date_added", SecurityHandler.DecryptText(collectionInfo.date_added));
                    values.put("date_modified", SecurityHandler.DecryptText(collectionInfo.date_modified));
                    db.insert("qc_info", "save", values);
                }
            }
        } catch (Exception ex)
        {
        } finally
        {
            if (find_cursor != null)
                find_cursor.close();
        }
    }

    /**
     * Stores one question for the practice path. It follows the same steps as
     * InsertQBankProductInDatabase, with these differences: tag_group_id comes from the parameter,
     * not from question_info; column 17 is 1 instead of 0; an existing question is never
     * rewritten; and question_user_detail rows are always written. Failures in the question writes
     * are caught separately, so composite, direction and tag rows are still attempted.
     */
    public static void InsertPracticeQBankProductInDatabase(Context context, QBankProductQuestionsInfo question_info, int qid_type, boolean is_update, boolean is_published, boolean is_loggedin, int tag_group_id)
    {
        Cursor find_cursor = null;
        Cursor cc_cursor = null;

        try
        {
            // Now insert the question data to the database
            if (question_info != null)
            {
                // The database is fetched only for non-null input; a null question_info does
                // nothing.
                SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

                try
                {

                    // Insert the question only if it is not in the question bank yet
                    if ((QuestionCommon.IsQuestionExistInQueBank(context, question_info.q_id, question_info.qc_id, qid_type)) == false)
                    {
                        // VALUES without a column list is positional, so the 17 placeholders must
                        // follow the column order of question_list exactly.
                        String question_query = "INSERT OR REPLACE INTO question_list VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";

                        String other_query;
                        // Add to the qc_question relations or sample relation
                        if (qid_type == 0)
                            other_query = "INSERT OR REPLACE INTO qc_question_relation VALUES (?,?,?,?,?,?,?,?,?,?)";
                        else
                            other_query = "INSERT OR REPLACE INTO qc_sample_relation VALUES (?,?,?,?,?)";


                        // Both statements are compiled before binding, so a SQL error in either
                        // one skips both writes for this question.
                        SQLiteStatement question_statement = db.compileStatement(question_query);
                        SQLiteStatement other_statement = db.compileStatement(other_query);

                        question_statement.bindDouble(1, question_info.q_id);
                        // Question text, option count, the five options, the correct option and
                        // the explanation are all passed through SecurityHandler.EncryptText;
                        // dates are bound as received.
                        question_statement.bindString(2, SecurityHandler.EncryptText(question_info.q_text));
                        question_statement.bindString(3, SecurityHandler.EncryptText(question_info.q_no_option));
                        question_statement.bindString(4, SecurityHandler.EncryptText(question_info.q_option_1));
                        question_statement.bindString(5, SecurityHandler.EncryptText(question_info.q_option_2));
                        question_statement.bindString(6, SecurityHandler.EncryptText(question_info.q_option_3));
                        question_statement.bindString(7, SecurityHandler.EncryptText(question_info.q_option_4));
                        question_statement.bindString(8, SecurityHandler.EncryptText(question_info.q_option_5));
                        question_statement.bindString(9, SecurityHandler.EncryptText(question_info.q_correct_option));
                        question_statement.bindString(10, SecurityHandler.EncryptText(question_info.q_exp_ans));
                        question_statement.bindDouble(11, question_info.direction_id);
                        question_statement.bindDouble(12, question_info.status);
                        question_statement.bindDouble(13, question_info.composite_q_id);
                        question_statement.bindString(14, question_info.date_added);
                        question_statement.bindString(15, question_info.date_modified);
                        // The caller's tag_group_id is bound here rather than
                        // question_info.tag_group_id.
                        question_statement.bindDouble(16, tag_group_id);
                        // Column 17 is bound to 1 on this path; InsertQBankProductInDatabase binds
                        // 0 in the same place.
                        question_statement.bindDouble(17,1);
                        question_statement.execute();

                        // for questions
                        if (qid_type == 0)
                        {
                            // A new relation row gets the collection, question, sort order and
                            // dates, then zeros and the epoch string, which is also the default
                            // returned by getLastRefreshTime.
                            other_statement.bindDouble(1, question_info.qc_id);
                            other_statement.bindDouble(2, question_info.q_id);
                            other_statement.bindDouble(3, question_info.sort_order);
                            other_statement.bindString(4, question_info.date_added);
                            other_statement.bindString(5, question_info.date_modified);
                            other_statement.bindDouble(6, 0);
                            other_statement.bindDouble(7, 0);
                            other_statement.bindString(8, "1970-01-01 00:00:00");
                            other_statement.bindDouble(9, 0);
                            other_statement.bindDouble(10, 0);
                        } else
                        {
                            // Sample relations carry only collection, question, sort order and the
                            // two dates.
                            other_statement.bindDouble(1, question_info.qc_id);
                            other_statement.bindDouble(2, question_info.q_id);
                            other_statement.bindDouble(3, question_info.sort_order);
                            other_statement.bindString(4, question_info.date_added);
                            other_statement.bindString(5, question_info.date_modified);
                        }
                        other_statement.execute();
                    }

                    // Insert the question user detail rows
                    String question_user_detail = "INSERT OR REPLACE INTO question_user_detail VALUES (?,?,?,?,?,?,?,?)";

                    // Both statements compile the same SQL; the second is built only for a
                    // logged-in user, and the is_loggedin check below keeps its null value from
                    // being used.
                    SQLiteStatement unpublished_statement = db.compileStatement(question_user_detail);
                    SQLiteStatement question_user_detail_stmt = is_loggedin ? db.compileStatement(question_user_detail) : null;

                    {
                        // One question_user_detail row is written for every question, keyed by the
                        // customer id from PracticeTabCommon, with the four counters at 0; INSERT
                        // OR REPLACE overwrites any earlier row with the same key.
                        unpublished_statement.bindDouble(1, PracticeTabCommon.getCustomerId()); // Customer id
                        unpublished_statement.bindDouble(2, question_info.q_id); // question id
                        unpublished_statement.bindString(3, question_info.date_added); // for date_added
                        unpublished_statement.bindString(4, question_info.date_modified); // for date_modified
                        unpublished_statement.bindDouble(5, 0);
                        unpublished_statement.bindDouble(6, 0);
                        unpublished_statement.bindDouble(7, 0);
                        unpublished_statement.bindDouble(8, 0);

                        unpublished_statement.execute();
                    }


                    if(is_loggedin)
                    {
                        // When logged in, a second row with customer id -2 and the same zeroed
                        // counters is written as well.
                        question_user_detail_stmt.bindDouble(1, -2); // Customer id
                        question_user_detail_stmt.bindDouble(2, question_info.q_id); // question id
                        question_user_detail_stmt.bindString(3, question_info.date_added); // for date_added
                        question_user_detail_stmt.bindString(4, question_info.date_modified); // for date_modified
                        question_user_detail_stmt.bindDouble(5, 0);
                        question_user_detail_stmt.bindDouble(6, 0);
                        question_user_detail_stmt.bindDouble(7, 0);
                        question_user_detail_stmt.bindDouble(8, 0);

                        question_user_detail_stmt.execute();
                    }
                } catch (Exception ex)
                {
                }

                // Composite and direction ids of 0 or below mean the question has neither, and
                // those steps are skipped.
                if (question_info.composite_q_id > 0)
                {
                    // check first, so that we don't insert duplicate in composite question table
                    cc_cursor = db.rawQuery("select qccq.composite_q_id from qc_composite_question as qccq where qccq.composite_q_id=" + question_info.composite_q_id + " and qccq.qc_id=" + question_info.qc_id, new String[]{});

                    ContentValues updateValues = new ContentValues();

                    // A null cursor, as well as an existing row, leads to the else branch, which
                    // updates only when is_update is set.
                    if (cc_cursor != null && cc_cursor.getCount() <= 0)
                    {
                        // Plain INSERT rather than INSERT OR REPLACE, since the lookup above has
                        // already found no row for this composite id and collection.
                        String qc_comp_query = "INSERT INTO qc_composite_question VALUES (?,?,?)";

                        SQLiteStatement comp_statement = db.compileStatement(qc_comp_query);

                        comp_statement.bindDouble(1, question_info.composite_q_id);
                        comp_statement.bindDouble(2, question_info.qc_id);
                        comp_statement.bindString(3, question_info.composite_q_text);

                        comp_statement.execute();
                    } else if (is_update == true)
                    {
                        // update
                        updateValues.put("qc_id", question_info.qc_id);
                        updateValues.put("composite_q_text", question_info.composite_q_text);

                        // The update matches on composite_q_id alone, so every row with that id in
                        // any collection gets this collection's qc_id and text;
                        // InsertQBankProductInDatabase also filters by qc_id.
                        db.update("qc_composite_question", updateValues, "composite_q_id=" + question_info.composite_q_id, null);
                    }
                }

                if (question_info.direction_id > 0)
                {
                    // Check whether the direction already exists
                    find_cursor = db.rawQuery("select direction_id from ot_direction where direction_id=" + question_info.direction_id + " and language_id=?", new String[]{String.valueOf(LanguageManager.getLanguageMediumType(context))});

                    // Existence is checked by direction_id and language. The language is taken
                    // from LanguageManager for the check, the inserted language_id and the update
                    // filter.
                    if (find_cursor != null && find_cursor.getCount() <= 0)
                    {
                        // Only SQLException is caught here, so a failed insert of the direction
                        // still lets the tag relations below be written.
                        try
                        {
                            String query = "INSERT OR REPLACE INTO ot_direction VALUES (?,?,?,?)";

                            SQLiteStatement comp_statement = db.compileStatement(query);

                            comp_statement.bindDouble(1, question_info.direction_id);
                            comp_statement.bindString(2, question_info.direction_text);
                            // getLanguageMediumType is called again here, so the language stored
                            // matches the one looked up only if it has not changed between the
                            // calls.
                            comp_statement.bindDouble(3, LanguageManager.getLanguageMediumType(context));
                            comp_statement.bindString(4, question_info.direction_name);

                            comp_statement.execute();
                        } catch (SQLException ex)
                        {
                        }
                    } else if (is_update == true)
                    {
                        // On update, only the text and name change; id and language stay as they
                        // are.
                        ContentValues updateValues = new ContentValues();

                        updateValues.put("direction_text", question_info.direction_text);
                        updateValues.put("direction_name", question_info.direction_name);

                        db.update("ot_direction", updateValues, "direction_id=" + question_info.direction_id + " and language_id=" + LanguageManager.getLanguageMediumType(context), null);
                    }
                }

                // Each tag link is written with INSERT OR REPLACE, so repeating a sync does not
                // duplicate the question-tag pairs.
                if (question_info.tag_id != null && question_info.tag_id.size() > 0)
                {
                    for (TagIds curTagInfo : question_info.tag_id)
                    {
                        // A new statement is compiled for every tag; the SQL text is the same each
                        // time.
                        String query = "INSERT OR REPLACE INTO question_list_tag_relation VALUES (?,?)";

                        SQLiteStatement comp_statement = db.compileStatement(query);

                        comp_statement.bindDouble(1, question_info.q_id);
                        comp_statement.bindDouble(2, curTagInfo.tag_id);
                        comp_statement.execute();
                    }
                }
            }
        } catch (Exception ex)
        {
        } finally
        {
            // find_cursor and cc_cursor are each assigned once here, so closing them in finally
            // releases every cursor this method opened.
            if (cc_cursor != null)
                cc_cursor.close();
            if (find_cursor != null)
                find_cursor.close();
        }
    }

    /**
     * Stores one question for the product path. A new question is inserted with its relation row;
     * an existing one is rewritten only when is_update is set. After that, composite text,
     * direction and tag links are upserted the same way for both cases.
     */
    public static void InsertQBankProductInDatabase(Context context, QBankProductQuestionsInfo question_info, int qid_type, boolean is_update)
    {
        Cursor find_cursor = null;
        Cursor cc_cursor = null;

        try
        {
            if (question_info != null)
            {
                SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

                // Existence is checked once, before the inner try, and decides between the insert
                // path and the update path.
                boolean is_exist = QuestionCommon.IsQuestionExistInQueBank(context, question_info.q_id, question_info.qc_id, qid_type);

                try
                {
                    // Insert the question only if it is not in the question bank yet
                    if (is_exist == false)
                    {
                        // Same positional 17-column insert as the practice path, so the column
                        // order of question_list must match the binds below.
                        String question_query = "INSERT OR REPLACE INTO question_list VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";

                        String other_query;
                        // Add to the qc_question relations or sample relation
                        if (qid_type == 0)
                            other_query = "INSERT OR REPLACE INTO qc_question_relation VALUES (?,?,?,?,?,?,?,?,?,?)";
                        else
                            other_query = "INSERT OR REPLACE INTO qc_sample_relation VALUES (?,?,?,?,?)";


                        SQLiteStatement question_statement = db.compileStatement(question_query);
                        SQLiteStatement other_statement = db.compileStatement(other_query);

                        question_statement.bindDouble(1, question_info.q_id);
                        question_statement.bindString(2, SecurityHandler.EncryptText(question_info.q_text));
                        question_statement.bindString(3, SecurityHandler.EncryptText(question_info.q_no_option));
                        question_statement.bindString(4, SecurityHandler.EncryptText(question_info.q_option_1));
                        question_statement.bindString(5, SecurityHandler.EncryptText(question_info.q_option_2));
                        question_statement.bindString(6, SecurityHandler.EncryptText(question_info.q_option_3));
                        question_statement.bindString(7, SecurityHandler.EncryptText(question_info.q_option_4));
                        question_statement.bindString(8, SecurityHandler.EncryptText(question_info.q_option_5));
                        question_statement.bindString(9, SecurityHandler.EncryptText(question_info.q_correct_option));
                        question_statement.bindString(10, SecurityHandler.EncryptText(question_info.q_exp_ans));
                        question_statement.bindDouble(11, question_info.direction_id);
                        question_statement.bindDouble(12, question_info.status);
                        question_statement.bindDouble(13, question_info.composite_q_id);
                        question_statement.bindString(14, question_info.date_added);
                        question_statement.bindString(15, question_info.date_modified);
                        // Here the tag group comes from the question itself, not from a parameter.
                        question_statement.bindDouble(16, question_info.tag_group_id);
                        // Column 17 is 0 on this path, against 1 in
                        // InsertPracticeQBankProductInDatabase.
                        question_statement.bindDouble(17,0);

                        question_statement.execute();

                        // for questions
                        if (qid_type == 0)
                        {
                            // New question relations start with zeros and the epoch string, the
                            // same defaults the practice path uses.
                            other_statement.bindDouble(1, question_info.qc_id);
                            other_statement.bindDouble(2, question_info.q_id);
                            other_statement.bindDouble(3, question_info.sort_order);
                            other_statement.bindString(4, question_info.date_added);
                            other_statement.bindString(5, question_info.date_modified);
                            other_statement.bindDouble(6, 0);
                            other_statement.bindDouble(7, 0);
                            other_statement.bindString(8, "1970-01-01 00:00:00");
                            other_statement.bindDouble(9, 0);
                            other_statement.bindDouble(10, 0);
                        } else
                        {
                            // qid_type other than 0 fills the 5-column qc_sample_relation row.
                            other_statement.bindDouble(1, question_info.qc_id);
                            other_statement.bindDouble(2, question_info.q_id);
                            other_statement.bindDouble(3, question_info.sort_order);
                            other_statement.bindString(4, question_info.date_added);
                            other_statement.bindString(5, question_info.date_modified);
                        }
                        other_statement.execute();
                    } else if (is_update == true) // update the queston if the value is true
                    {
                        // The update path writes the same encrypted text columns as the insert
                        // path, plus direction, status, composite id, dates and tag group, matched
                        // on q_id alone.
                        ContentValues qbankValues = new ContentValues();

                        qbankValues.put("q_text", SecurityHandler.EncryptText(question_info.q_text));
                        qbankValues.put("q_no_option", SecurityHandler.EncryptText(question_info.q_no_option));
                        qbankValues.put("q_option_1", SecurityHandler.EncryptText(question_info.q_option_1));
                        qbankValues.put("q_option_2", SecurityHandler.EncryptText(question_info.q_option_2));
                        qbankValues.put("q_option_3", SecurityHandler.EncryptText(question_info.q_option_3));
                        qbankValues.put("q_option_4", SecurityHandler.EncryptText(question_info.q_option_4));
                        qbankValues.put("q_option_5", SecurityHandler.EncryptText(question_info.q_option_5));
                        qbankValues.put("q_correct_option", SecurityHandler.EncryptText(question_info.q_correct_option));
                        qbankValues.put("q_exp_ans", SecurityHandler.EncryptText(question_info.q_exp_ans));
                        qbankValues.put("direction_id", question_info.direction_id);
                        qbankValues.put("status", question_info.status);
                        qbankValues.put("composite_q_id", question_info.composite_q_id);
                        qbankValues.put("date_added", question_info.date_added);
                        qbankValues.put("date_modified", question_info.date_modified);
                        qbankValues.put("tag_group_id", question_info.tag_group_id);

                        // update question list
                        db.update("question_list", qbankValues, "q_id=" + question_info.q_id, null);

                        // Cleared so the question_list columns are not sent to
                        // qc_question_relation.
                        qbankValues.clear();

                        // The relation row is located by qc_id and sort_order, and its dates and q_id are
                        // rewritten.
                        qbankValues.put("date_added", question_info.date_added);
                        qbankValues.put("date_modified", question_info.date_modified);
                        // For example, if collection 7 has q_id 40 at sort_order 3 and an existing
                        // question 52 arrives with sort_order 3, that row is changed to q_id 52
                        // and given 52's dates.
                        qbankValues.put("q_id", question_info.q_id);

                        // update qc_question_relation
                        db.update("qc_question_relation", qbankValues, "qc_id=? and sort_order=" + question_info.sort_order, new String[]{String.valueOf(question_info.qc_id)});
                    }
                } catch (Exception ex)
                {
                }

                // A composite id of 0 or below skips the composite step, so questions without a
                // shared passage write nothing to qc_composite_question.
                if (question_info.composite_q_id > 0)
                {
                    // check first, so that we don't insert duplicate in composite question table

                    cc_cursor = db.rawQuery("select qccq.composite_q_id from qc_composite_question as qccq where qccq.composite_q_id=" + question_info.composite_q_id + " and qccq.qc_id=" + question_info.qc_id, new String[]{});

                    ContentValues updateValues = new ContentValues();

                    // A missing row is inserted; an existing row, or a null cursor, is updated
                    // only when is_update is set.
                    if (cc_cursor != null && cc_cursor.getCount() <= 0)
                    {
                        String qc_comp_query = "INSERT INTO qc_composite_question VALUES (?,?,?)";

                        SQLiteStatement comp_statement = db.compileStatement(qc_comp_query);

                        comp_statement.bindDouble(1, question_info.composite_q_id);
                        comp_statement.bindDouble(2, question_info.qc_id);
                        comp_statement.bindString(3, question_info.composite_q_text);

                        comp_statement.execute();
                    } else if (is_update == true)
                    {

                        // update
                        updateValues.put("qc_id", question_info.qc_id);
                        updateValues.put("composite_q_text", question_info.composite_q_text);

                        // Here the update is limited to the same collection through the bound
                        // qc_id, so other collections that use this composite id are left as they
                        // are.
                        db.update("qc_composite_question", updateValues, "composite_q_id=" + question_info.composite_q_id + " and qc_id=?", new String[]{String.valueOf(question_info.qc_id)});
                    }
                }

                // Directions are stored per language, looked up with the current language from
                // LanguageManager.
                if (question_info.direction_id > 0)
                {
                    // Check whether the direction already exists
                    find_cursor = db.rawQuery("select direction_id from ot_direction where direction_id=" + question_info.direction_id + " and language_id=?", new String[]{String.valueOf(LanguageManager.getLanguageMediumType(context))});

                    // A new direction row is stored with the current language; an existing one is
                    // updated only when is_update is set.
                    if (find_cursor != null && find_cursor.getCount() <= 0)
                    {
                        try
                        {
                            // INSERT OR REPLACE lets a row with the same key be overwritten if the
                            // lookup missed it.
                            String query = "INSERT OR REPLACE INTO ot_direction VALUES (?,?,?,?)";

                            SQLiteStatement comp_statement = db.compileStatement(query);

                            comp_statement.bindDouble(1, question_info.direction_id);
                            comp_statement.bindString(2, question_info.direction_text);
                            comp_statement.bindDouble(3, LanguageManager.getLanguageMediumType(context));
                            comp_statement.bindString(4, question_info.direction_name);

                            comp_statement.execute();
                        } catch (SQLException ex)
                        {
                        }
                    } else if (is_update == true)
                    {
                        ContentValues updateValues = new ContentValues();

                        updateValues.put("direction_text", question_info.direction_text);
                        updateValues.put("direction_name", question_info.direction_name);

                        // The update is filtered by the same direction id and current language
                        // that the lookup used.
                        db.update("ot_direction", updateValues, "direction_id=" + question_info.direction_id + " and language_id=" + LanguageManager.getLanguageMediumType(context), null);
                    }
                }

                // Tag links are added or replaced for every question, whether it was new or
                // already stored; links no longer sent by the server are not removed.
                if (question_info.tag_id != null && question_info.tag_id.size() > 0)
                {
                    for (TagIds curTagInfo : question_info.tag_id)
                    {
                        String query = "INSERT OR REPLACE INTO question_list_tag_relation VALUES (?,?)";

                        SQLiteStatement comp_statement = db.compileStatement(query);

                        comp_statement.bindDouble(1, question_info.q_id);
                        comp_statement.bindDouble(2, curTagInfo.tag_id);
                        comp_statement.execute();
                    }
                }
            }
        } catch (Exception ex)
        {
        } finally
        {
            // Both cursors are closed in finally, whichever of the steps above opened them.
            if (cc_cursor != null)
                cc_cursor.close();
            if (find_cursor != null)
                find_cursor.close();
        }
    }

    /**
     * Upserts the product's qc_info row and then its qc_product_relation row. Unlike the other
     * writers, values are stored as received, with no DecryptText, and this method updates an
     * existing collection instead of skipping it.
     */
    public static void InsertQuestionBankProductInfo(Context cntx, QuestionBankProductInfo productInfo)
    {
        Cursor cursor = null;

        try
        {
            // The database is fetched first; the product fields are read without a null check on
            // productInfo.
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(cntx);

            ContentValues values = new ContentValues();

            // Get QC Info
            cursor = db.rawQuery("select qc_id from qc_info where qc_id=" + productInfo.qcId, new String[]{});

            // All descriptive columns are filled before the lookup result is tested, so insert and
            // update write the same fields.
            values.put("name", productInfo.name);
            values.put("total_questions", productInfo.totalQuestions);
            values.put("date_added", productInfo.dateAdded);
            values.put("date_modified", productInfo.dateModified);
            values.put("enabled", productInfo.enabled);
            values.put("q_no_options", productInfo.qNoOptions);
            values.put("sample_total_questions", productInfo.sampleTotalQuestions);
            // The question distribution is stored as JSON produced by Gson; a null distribution is
            // stored as the text "null".
            values.put("question_distribution", new Gson().toJson(productInfo.questionDistribution));
            // A null cursor or no row leads to insert, with qc_id added only then.
            if (cursor == null || cursor.getCount() <= 0)
            {
                values.put("qc_id", productInfo.qcId);
                db.insert("qc_info", "save", values);
            } else
            {
                db.update("qc_info", values, "qc_id=" + productInfo.qcId, null);
            }

            // Cleared so the qc_info columns are not sent to qc_product_relation.
            values.clear();

            // The first cursor is closed before the variable is reused for the relation lookup.
            if (cursor != null)
                cursor.close();
            // The relation is looked up by product_id alone, so each product maps to one
            // collection and a later sync repoints it.
            cursor = db.rawQuery("select qc_id from qc_product_relation where product_id=" + productInfo.productId, new String[]{});

            if (cursor.getCount() == 0)
            {
                values.put("product_id", productInfo.productId);
                values.put("qc_id", productInfo.qcId);

                // Insert the row into database
                db.insert("qc_product_relation", "save", values);
            } else
            {
                values.put("qc_id", productInfo.qcId);
                db.update("qc_product_relation", values, "product_id=" + productInfo.productId, null);
            }

            values.clear();
        } catch (Exception ex)
        {
        } finally
        {
            // Closes the relation cursor; the qc_info cursor was already closed above.
            cursor.close();
        }
    }

    /**
     * Writes a full collection download: questions first, inside transactions, then tag and meta
     * data, then collection info. It returns true once all three steps have run, even if single
     * questions failed, because those failures are caught inside; it returns false only when an
     * exception escapes, for example a null responseData, which throws at the first check.
     */
    public static boolean InsertQBankQuestionData(Context context, SyncQuestionBankData responseData, int qid_type, boolean is_update, int qc_id, boolean is_publication, int tag_group_id)
    {
        boolean result = false;

        try
        {
            // Insert Question Bank Data
            if (responseData.questions_info != null && responseData.questions_info.size() > 0)
            {
                // Questions are written only when the map is non-null and non-empty; meta and
                // collection data are still handled below either way.
                SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

                // count tracks how many questions went into the open transaction since the last
                // commit.
                int count = 0;

                try
                {
                    db.beginTransaction();

                    int last_sort_order = 0;

                    // The highest existing sort order is read only for a positive qc_id.
                    if (qc_id > 0)
                        last_sort_order = getLastSortOrder(context, qc_id);

                    // Get the Account Detail
                    boolean is_loggedin = AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext());

                    // Login state is read once from the application context and passed to each
                    // practice insert; keys are visited in the map's own order.
                    for (String pQCInfoKey : responseData.questions_info.keySet())
                    {
                        count++;
                        try
                        {
                            // is_publication selects the practice writer, which also gets the
                            // caller's tag_group_id; otherwise the product writer is used.
                            if (is_publication)
                            {
                                InsertPracticeQBankProductInDatabase(context, responseData.questions_info.get(pQCInfoKey), qid_type, is_update, is_publication, is_loggedin, tag_group_id);
                            } else
                            {
                                QBankProductQuestionsInfo qbp_questions_info = responseData.questions_info.get(pQCInfoKey);

                                InsertQBankProductInDatabase(context, qbp_questions_info, qid_type, is_update);
                            }
                            // commit in batches of 100 questions
                            if (count >= 100)
                            {
                                // Commits every 100 questions and opens a new transaction; for
                                // example, 250 questions commit at 100 and 200, and the last 50
                                // commit after the loop.
                                db.setTransactionSuccessful();
                                db.endTransaction();

                                db.beginTransaction();

                                try
                                {
                                    // An explicit garbage-collection request between batches; any
                                    // exception from it is ignored.
                                    System.gc();
                                } catch (Exception ex2)
                                {
                                }

                                // Reset so the next batch again counts up to 100.
                                count = 0;
                            }
                        } catch (Exception ex)
                        {
                        }
                    }

                    // The questions map is emptied, so the caller's responseData no longer holds
                    // the questions after this call.
                    responseData.questions_info.clear();

                    // Marks the last partial batch as successful; without this, endTransaction
                    // would roll it back.
                    db.setTransactionSuccessful();
                } catch (Exception ex)
                {
                } finally
                {
                    try
                    {
                        // If an exception skipped setTransactionSuccessful, this rolls back only
                        // the open batch of up to 99 questions, while batches already committed
                        // stay in the database.
                        db.endTransaction();
                    } catch (Exception ex)
                    {
                    }
                }
            }

            // Insert Meta Data details
            try
            {
                // Meta data is written after the question transactions close, outside any
                // transaction started here, one entry per key.
                if (responseData.meta_info != null && responseData.meta_info.size() > 0)
                {
                    for (String key : responseData.meta_info.keySet())
                    {
                        InsertQBankMetaDataInDatabase(context, responseData.meta_info.get(key));
                    }
                }
            } catch (Exception ex)
            {
            }

            // Insert Collection details
            try
            {
                if (responseData.collection_info != null)
                {
                    // Collection info is only inserted when absent, so an existing qc_info row
                    // keeps its values.
                    InsertQBankCollectionDetailInDatabase(context, responseData.collection_info);
                }
            } catch (Exception ex)
            {
            }

            // Reached once all three steps have run, even if some of their inner writes failed and
            // were caught.
            result = true;

        } catch (Exception ex)
        {
        }

        // false only when something failed outside the inner catches.
        return result;
    }
}
