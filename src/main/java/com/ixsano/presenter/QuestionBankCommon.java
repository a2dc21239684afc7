/*
 * Reads and updates the local question bank SQLite database through static helpers; the class
 * holds no fields, and every method opens its database through DatabaseCommon and closes its
 * cursors in finally blocks. Answer-state helpers flip the read, correct, wrong and favourite
 * flags of qc_question_relation rows and stamp last_updated. Counting, date, tag and tag-group
 * helpers feed screens and sync with plain values or row items. The subscription helpers combine
 * three stores: products from the main database, orders from the local customer database and
 * collections from the question bank database. getDumpQbData calls getDumpDataOfQuestion once per
 * tag, and GetSubscribedQuestionBank builds each row through GetSubscribedQuestionBankItem.
 */
package com.ixsano.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixsano.analytics.dataCollection.QBData.DumpQB;
import com.ixsano.analytics.dataCollection.QBData.QueDetailForDump;
import com.ixsano.analytics.dataCollection.QBData.TagDetailForDump;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.QBTagGroupChildNameRowItem;
import com.ixsano.view.rowitems.QBTagGroupNameRowItem;
import com.ixsano.view.rowitems.QBTagNameRowItem;
import com.ixsano.view.rowitems.QuestionBankSubscriptionRowitem;
import com.ixsano.model.data.FilterContext;

import observer.ChapterQuestionCountObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class QuestionBankCommon
{

    /**
     * Builds the per-question entries of one tag for the dump. The query joins relation, question
     * and tag tables and keeps only active (status=1) questions of the tag in the collection that
     * are bookmarked; the loop then drops unread ones. Example: three bookmarked rows for tag 5,
     * two of them read, give two entries, each with isBookmarked true.
     */
    public static ArrayList<QueDetailForDump> getDumpDataOfQuestion(Context ctx, int qcId,int tag_id)
    {

        ArrayList<QueDetailForDump> objList=new ArrayList<>();
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(ctx);

        //qc_question_relation inner join question_list_tag_relation
        String sql = "SELECT ql.q_id,qqr.is_favourite,qqr.is_read,ql.q_correct_option from qc_question_relation as qqr " +
                "INNER JOIN question_list as ql ON ql.q_id=qqr.q_id " +
                "INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id " +
                "where ql.status=1 and qltr.tag_id=" + tag_id + " and qqr.qc_id=" + qcId+" and qqr.is_favourite=1";
        Cursor csr = null;
        try
        {
            // Any failure while querying or reading is swallowed by the catch below, so the caller
            // gets the entries gathered up to that point, possibly none.
            csr = db.rawQuery(sql, new String[]{});
            if (csr!=null && csr.getCount() > 0)
            {

                csr.moveToFirst();

                int rowCount=csr.getCount();
                while (!csr.isAfterLast())
                {

                    int q_id= csr.getInt(csr.getColumnIndex("q_id"));
                    // Flags are stored as integers, and only the value 1 counts as true; any other
                    // value reads as false.
                    boolean isRead = (csr.getInt(csr.getColumnIndex("is_read")) == 1 ? true : false);
                    boolean isBookmarked = (csr.getInt(csr.getColumnIndex("is_favourite")) == 1 ? true : false);
                    String q_c_option=csr.getString(csr.getColumnIndex("q_correct_option"));
                    // The correct option is stored encrypted and is decrypted before it goes into
                    // the dump entry.
                    q_c_option= SecurityHandler.DecryptText(q_c_option);

                    // Bookmarked questions that were never read are skipped, so every entry has
                    // isRead true.
                    if(isRead) {
                        QueDetailForDump queDump = new QueDetailForDump(q_id, isRead, isBookmarked, q_c_option);
                        objList.add(queDump);
                    }

                    csr.moveToNext();

                }
            }
        }
        catch (Exception ex)
        {
        }
        finally
        {
            if (csr != null) {
                csr.close();
            }

        }


        return objList;
    }



    /**
     * Builds a one-element list holding the dump of a single collection: its store time from
     * preferences and one entry per tag that has a recorded reading time. Unlike
     * getDumpDataOfQuestion, this method has no catch, so a database error reaches the caller; the
     * finally block still closes the cursor.
     */
    public static ArrayList<DumpQB> getDumpQbData(Context ctx,int qc_id)
    {

        ArrayList<DumpQB> objList=new ArrayList<>();
        ArrayList<TagDetailForDump> objTagList=new ArrayList<>();
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(ctx);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();

        // The preference key is the constant, an underscore and the collection id, so qc_id 12
        // reads "<constant>_12". When nothing is stored, 0 milliseconds is passed to
        // DateTimeHelper.
        String mainTime=DateTimeHelper.getDateTimeFromMilliSeconds(settings.getLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_QBANK_STORE + "_" + qc_id, 0));

    { //Get Data For Individual Tags


         // Each tag that has at least one active question in the collection appears once.
         String sql = "SELECT DISTINCT qltr.tag_id from question_list_tag_relation as qltr " +
             "INNER JOIN question_list as ql ON ql.q_id=qltr.q_id " +
             "INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
             "WHERE ql.status=1 and qqr.qc_id=" + qc_id;

        // This runs outside the try, so when rawQuery throws there is no cursor for the finally
        // block to close.
        Cursor csr = db.rawQuery(sql, new String[]{});

        try {
            if (csr != null && csr.getCount() > 0) {

                    csr.moveToFirst();


                while (!csr.isAfterLast()) {

                    int tag_id = csr.getInt(csr.getColumnIndex("tag_id"));

                   // The per-tag time key carries both the tag id and the collection id, so the
                   // same tag keeps separate times in different collections.
                   String indivTime=DateTimeHelper.getDateTimeFromMilliSeconds(settings.getLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_INDIVIDUAL_TAGS + "_" + tag_id + "_" + qc_id, 0));
                    // The time-spent key carries only the tag id, so all collections that share a
                    // tag read the same value.
                    String timeSpent=settings.getString(SharedPreferenceConstants.TIME_SPENT_IN_READING_TAGGED_QUESTION + "_" + tag_id, "");

                    // This issues one extra query per tag, and its list is built even when the tag
                    // is skipped below.
                    ArrayList<QueDetailForDump> objQueDetailForDump= getDumpDataOfQuestion(ctx,qc_id,tag_id);

                    // Tags with no recorded reading time are left out, even when they have read,
                    // bookmarked questions.
                    if(timeSpent!=null && !timeSpent.equals("")) {

                        TagDetailForDump dumpTag = new TagDetailForDump(indivTime, timeSpent, objQueDetailForDump);
                        objTagList.add(dumpTag);
                    }


                    csr.moveToNext();

                }
            }
        }
        finally
        {
            if (csr != null) {
                csr.close();
            }

        }

    }

    // The collection entry is always added, even when no tag qualified and its tag list is empty.
    DumpQB dump=new DumpQB(qc_id,mainTime,objTagList);
    objList.add(dump);

        new Gson().toJson(objList);

        return objList;
    }


    /**
     * Deletes the question's relation rows in every collection and then the question row itself.
     * Errors are swallowed, so a failure in the second delete leaves the relation rows already
     * gone.
     */
    public static void DeleteQuestion(Context ctx, int q_id) {
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(ctx);
        try {

            db.delete("qc_question_relation",
                    "q_id='" + q_id + "'", null);
            db.delete("question_list", "q_id='" + q_id + "'", null);
        } catch (Exception ex) {

        }
    }


    /**
     * Counts bookmarked relation rows in the current-affairs collection only. The collection id
     * comes from LanguageManager using the application context, not the context passed in.
     * rawQuery runs outside the try, so a query error reaches the caller, while a read error
     * leaves the count at 0.
     */
    public static int getTotalSavedQueCurrentAffair(Context Ctx) {
        int questionCount = 0;

        Cursor crEnquiry = null;
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(Ctx);

        String sql = "select count(q_id) from qc_question_relation where is_favourite=1 and qc_id="+LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());

        crEnquiry = db.rawQuery(sql, new String[]{});

        try {
            if (crEnquiry != null && crEnquiry.getCount() > 0) {
                try {
                    crEnquiry.moveToFirst();
                    questionCount = crEnquiry.getInt(0);

                } catch (Exception ex) {
                }
            }

        } finally {
            if (crEnquiry != null) {
                //closing the resources
                crEnquiry.close();
            }
        }

        return questionCount;
    }



    /**
     * Counterpart of getTotalSavedQueCurrentAffair: it counts bookmarked rows whose qc_id is any
     * other value. Here the query is inside the try, but with no catch the error still reaches the
     * caller after the cursor is closed.
     */
    public static int getTotalSavedQueExceptCurrentAffair(Context Ctx) {
        int questionCount = 0;

        Cursor crEnquiry = null;
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(Ctx);

        String sql = "select count(q_id) from qc_question_relation where is_favourite=1 and qc_id!="+LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());

        try {
            crEnquiry = db.rawQuery(sql, new String[]{});

            if (crEnquiry != null && crEnquiry.getCount() > 0) {
                try {
                    crEnquiry.moveToFirst();
                    questionCount = crEnquiry.getInt(0);

                } catch (Exception ex) {
                }
            }

        } finally {
            if (crEnquiry != null) {
                //closing the resources
                crEnquiry.close();
            }
        }

        return questionCount;
    }

    // this method is to get number of questions saved in qbank
    public static int GetTotalSavedQuestionQB(Context ctx) {
        // count(q_id) counts relation rows, so a question bookmarked in two collections counts
        // twice.
        int questionCount = 0;

        Cursor crEnquiry = null;
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(ctx);

        String sql = "select count(q_id) from qc_question_relation where is_favourite=1";

        try {
            crEnquiry = db.rawQuery(sql, new String[]{});

            if (crEnquiry != null && crEnquiry.getCount() > 0) {
                try {
                    crEnquiry.moveToFirst();
                    questionCount = crEnquiry.getInt(0);

                } catch (Exception ex) {
                }
            }

        } finally {
            if (crEnquiry != null) {
                //closing the resources
                crEnquiry.close();
            }
        }

        return questionCount;
    }


    // this method set the data when the question has been answered as wrong.
    public static void setWrongAnsweredDataForQue(Context Ctx, int q_id, int qc_id, int sort_order) {
        SQLiteDatabase dbCourses = null;
        dbCourses = DatabaseCommon.GetQBDatabase(Ctx);

        ContentValues updateFieldsEntry = new ContentValues();
        Cursor courseCursor = null;

        // This only gates the update; the selected q_id is never read back.
        String queryCourse = "select q_id from qc_question_relation where sort_order=" + sort_order + " and qc_id=" + qc_id + " and is_wrong=0";
        try {
            courseCursor = dbCourses.rawQuery(queryCourse, new String[]{});
            if (courseCursor != null) {
                if (courseCursor.getCount() > 0) {
                    courseCursor.moveToFirst();

                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                    // Timestamps are written as yyyy-MM-dd HH:mm:ss text in the Asia/Calcutta time
                    // zone, whatever the device zone, so they sort the same way as strings.
                    TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
                    s.setTimeZone(tz);
                    String format = s.format(new Date());

                    updateFieldsEntry.put("last_updated", format);
                    updateFieldsEntry.put("is_wrong", 1);
                    updateFieldsEntry.put("is_correct", 0);
                    updateFieldsEntry.put("is_read", 1);

                    try {
                        // Update errors are swallowed and the method returns nothing, so the
                        // caller cannot tell whether the row changed.
                        dbCourses.update("qc_question_relation", updateFieldsEntry, "qc_id=" + qc_id + " and q_id=" + q_id + " and sort_order=" + sort_order, null);
                    } catch (Exception applyException) {

                    }

                }
            }
        } finally {
            if (courseCursor != null) {
                courseCursor.close();
            }
        }
    }


    // this method set the data when the question has been answered as correct.
    public static void setCorrectAnsweredDataForQue(Context Ctx, int q_id, int qc_id, int sort_order) {
        SQLiteDatabase dbCourses = null;
        dbCourses = DatabaseCommon.GetQBDatabase(Ctx);

        ContentValues updateFieldsEntry = new ContentValues();
        Cursor courseCursor = null;

        String queryCourse = "select q_id from qc_question_relation where sort_order=" + sort_order + " and qc_id=" + qc_id + " and is_correct=0";
        try {
            courseCursor = dbCourses.rawQuery(queryCourse, new String[]{});
            if (courseCursor != null) {
                if (courseCursor.getCount() > 0) {
                    courseCursor.moveToFirst();

                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                    TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
                    s.setTimeZone(tz);
                    String format = s.format(new Date());

                    updateFieldsEntry.put("last_updated", format);
                    updateFieldsEntry.put("is_wrong", 0);
                    updateFieldsEntry.put("is_correct", 1);
                    updateFieldsEntry.put("is_read", 1);

                    try {
                        dbCourses.update("qc_question_relation", updateFieldsEntry, "qc_id=" + qc_id + " and q_id=" + q_id + " and sort_order=" + sort_order, null);
                    } catch (Exception applyException) {

                    }

                }
            }
        } finally {
            if (courseCursor != null) {
                courseCursor.close();
            }
        }

    }

    // this method set the data when the question has been read but not answered.
    public static boolean setReadDataForQues(Context Ctx, int q_id, int qc_id, int sort_order) {
        SQLiteDatabase dbCourses = null;
        dbCourses = DatabaseCommon.GetQBDatabase(Ctx);

        ContentValues updateFieldsEntry = new ContentValues();
        Cursor courseCursor = null;

        String queryCourse = "select q_id from qc_question_relation where q_id=" + q_id + " and qc_id=" + qc_id + " and is_read=0";
        try {
            courseCursor = dbCourses.rawQuery(queryCourse, new String[]{});

            if (courseCursor != null) {
                if (courseCursor.getCount() > 0) {
                    courseCursor.moveToFirst();

                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                    TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
                    s.setTimeZone(tz);
                    String format = s.format(new Date());

                    updateFieldsEntry.put("last_updated", format);
                    updateFieldsEntry.put("is_read", 1);

                    // This update has no inner catch, so an error here falls to the outer catch
                    // and yields false.
                    dbCourses.update("qc_question_relation", updateFieldsEntry, "qc_id=" + qc_id + " and q_id=" + q_id + " and sort_order=" + sort_order, null);
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (courseCursor != null) {
                courseCursor.close();
            }
        }

        return false;
    }


    // set the favourite question data
    public static int setFavQueDataForQue(Context Ctx, int q_id, int qc_id, int sort_order) {
        SQLiteDatabase dbCourses = null;
        dbCourses = DatabaseCommon.GetQBDatabase(Ctx);

        ContentValues updateFieldsEntry = new ContentValues();
        Cursor courseCursor = null;

        String queryCourse = "select q_id from qc_question_relation where q_id=" + q_id + " and qc_id=" + qc_id + " and is_favourite=0";
        try {
            courseCursor = dbCourses.rawQuery(queryCourse, new String[]{});

            if (courseCursor != null && courseCursor.getCount() > 0) {
                    courseCursor.moveToFirst();

                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                    TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
                    s.setTimeZone(tz);
                    String format = s.format(new Date());

                    updateFieldsEntry.put("last_updated", format);
                    updateFieldsEntry.put("is_favourite", 1);
                    try {
                        dbCourses.update("qc_question_relation", updateFieldsEntry, "qc_id=" + qc_id + " and q_id=" + q_id + " and sort_order=" + sort_order, null);
                    } catch (Exception applyException) {

                    }

                    return 1;
            } else {

                    // This branch also runs when no relation row exists at all; the update then
                    // matches nothing, but 2 is still returned.
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                    TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
                    s.setTimeZone(tz);
                    String format = s.format(new Date());

                    updateFieldsEntry.put("last_updated", format);
                    updateFieldsEntry.put("is_favourite", 0);
                    try {
                        dbCourses.update("qc_question_relation", updateFieldsEntry, "qc_id=" + qc_id + " and q_id=" + q_id + " and sort_order=" + sort_order, null);
                    } catch (Exception applyException) {

                    }

                    return 2;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (courseCursor != null) {
                courseCursor.close();
            }
        }
    }

    // get last modified date of question
    public static String GetLastModifiedDate(Context ctx, int qc_id) {
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(ctx);
        Cursor csr = null;
        String date = "1970-01-01 00:00:00";

        // Descending order with limit 0,1 keeps only the newest value.
        String sql = ChapterQuestionCountObserver.buildQuery("SELECT ql.date_modified from question_list as ql " +
                "INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
                "where qqr.qc_id=", qc_id, " and ql.status=1 ORDER BY ql.date_modified DESC limit 0,1");
        try {
            csr = db.rawQuery(sql, new String[]{});
            if (csr != null && csr.getCount() > 0) {
                try {
                    csr.moveToFirst();
                    date = csr.getString(0);

                } catch (Exception ex) {
                    date = "";
                }

            }
        } finally {
            if (csr != null) {
                csr.close();
            }
        }

        return date;
    }

    // get last modified date of question from qc_meta_data
    public static String GetLastModifiedDateQcMeta(Context ctx, int qc_id) {
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(ctx);
        Cursor csr = null;
        String date = "1970-01-01 00:00:00";

        String sql = ChapterQuestionCountObserver.buildQuery("SELECT qmd.qc_md_date_modified from qc_meta_data as qmd " +
                "where qmd.qc_id=", qc_id, " ORDER BY qmd.qc_md_date_modified DESC limit 0,1");
        try {
            csr = db.rawQuery(sql, new String[]{});
            if (csr != null && csr.getCount() > 0) {
                try {
                    csr.moveToFirst();
                    date = csr.getString(0);

                } catch (Exception ex) {
                    date = "";
                }

            }
        } finally {
            if (csr != null) {
                csr.close();
            }
        }

        return date;
    }

    /**
     * Maps a collection and product to a download status. A pending entry in the sync management
     * database gives DownloadFailed. Product 0 gives DownloadComplete when the collection has any
     * relation rows, otherwise DownloadNotStarted. Every other product id without a pending entry
     * gives DownloadNotStarted. Any exception returns the value set so far, which starts as
     * DownloadNotStarted. Example: qcId 7, product 0, 120 relation rows and nothing pending gives
     * DownloadComplete.
     */
    public static int QBankProductDownloadStatus(Context ContextVar, int qcId, int productId)
    {
        Cursor cursor = null;

        int downloadStatus = SyncApiConstants.DownloadNotStarted;

        try
        {
            // A new SyncManagementDatabase is created on every call; the pending check runs before
            // any question bank query.
            SyncManagementDatabase objSyncManager = new SyncManagementDatabase(ContextVar);

            if (objSyncManager.IsQBankProductDataDownloadPending(qcId, productId))
            {
                downloadStatus = SyncApiConstants.DownloadFailed;
            }
            else if(productId == 0) // product id 0: check whether questions of the course are stored
            {
                SQLiteDatabase db = DatabaseCommon.GetQBDatabase(ContextVar);

                String sqlPreQuery = "select qc_id from qc_question_relation where qc_id=" + qcId;

                cursor = db.rawQuery(sqlPreQuery, new String[] {});

                if(cursor.getCount() > 0)
                {
                    downloadStatus = SyncApiConstants.DownloadComplete;
                }
                else
                {
                    downloadStatus = SyncApiConstants.DownloadNotStarted;
                }
            }
            else
            {
                downloadStatus = SyncApiConstants.DownloadNotStarted;
            }

        }
        catch(Exception ex)
        {
        }
        finally
        {
            // closing the resources
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return downloadStatus;
    }

    /**
     * Returns the product id of the first qc_product_relation row for the collection, or 0 when
     * there is none or reading fails. With several products and no ORDER BY, which one comes first
     * is up to SQLite.
     */
    public static int GetProductIdFromQcId(Context ContextVar, int qcId)
    {
        Cursor cursor = null;
        int productId = 0; // 0 means is not a valid product in case of question bank

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(ContextVar);

            String sqlProductId = "select product_id from qc_product_relation where qc_id='" + qcId + "'";
            cursor = db.rawQuery(sqlProductId, null);
            if (cursor.getCount() > 0)
            {
                try
                {
                    cursor.moveToFirst();

                    productId = cursor.getInt(0);
                }
                catch (Exception qbankIdException)
                {
                    productId = 0;

                }
            }
        }
        catch (Exception ex)
        {
        }
        finally
        {
            // closing the resources
            if (cursor != null)
            {
                cursor.close();
            }

        }

        return productId;
    }

    /**
     * Reverse lookup of GetProductIdFromQcId; -1 is returned when no row matches or any step
     * fails, and GetQcName then finds no name for it.
     */
    public static int GetQcIdFromProductId(Context ContextVar, int productId)
    {
        Cursor cursor = null;
        int qcId = -1; // -1 means no question bank is linked to the product

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(ContextVar);

            String sqlProductId = "select qc_id from qc_product_relation where product_id='" + productId + "'";
            cursor = db.rawQuery(sqlProductId, null);
            if (cursor.getCount() > 0)
            {
                try
                {
                    cursor.moveToFirst();

                    qcId = cursor.getInt(0);
                }
                catch (Exception qbankIdException)
                {
                    qcId = -1;

                }
            }
        }
        catch (Exception ex)
        {
        }
        finally
        {
            // closing the resources
            if (cursor != null)
            {
                cursor.close();
            }

        }

        return qcId;
    }


    /**
     * Collects the collection ids the current customer has ordered. For each product the main
     * database lists under category 62, it takes the product's first collection from the question
     * bank database. It then checks the local customer database for an ot_order row with
     * order_status_id 17. The current-affairs collection is appended afterwards. An exception
     * skips the rest, including that append. Two ordered products mapped to the same collection
     * add its id twice.
     */
    public static ArrayList<Integer> GetSubscribedQuestionBankIds(final Context ContextVar)
    {
        //Creating database object

        final SQLiteDatabase db1 = DatabaseCommon.GetLocalCustomerDatabase(ContextVar).getWritableDatabase();
        Cursor cursorProductList = null;
        Cursor cursorQbData = null;
        Cursor cursorOrderData = null;
        final ArrayList<Integer> listSubQuesBankIds = new ArrayList<>();
SQLiteDatabase db = DatabaseCommon.GetMainDatabase(ContextVar);
String queryGetProducts="select op.product_id from oc_product as op inner join oc_product_to_category as optc on op.product_id=optc.product_id where optc.category_id=62";
try
{

    cursorProductList=db.rawQuery(queryGetProducts,null);

    if(cursorProductList!=null)
    {
        if(cursorProductList.getCount()>0)
        {

            cursorProductList.moveToFirst();



            while(!cursorProductList.isAfterLast()){


                // The product id is turned back into text because it is concatenated into both
                // follow-up queries.
                String productId=cursorProductList.getInt(0)+"";



                //getting qcid one by one and check for product in order table
                String qbSelect="select qpr.product_id,qpr.qc_id,qi.name from qc_product_relation as qpr INNER JOIN qc_info as qi ON qi.qc_id=qpr.qc_id where qpr.product_id="+productId;

                // The previous product's cursor is closed before a new one is assigned; the last
                // one is closed in the finally block.
                if (cursorQbData != null) {
                    cursorQbData.close();
                }
                cursorQbData=DatabaseCommon.GetQBDatabase(ContextVar).rawQuery(qbSelect,new String[]{});

                if(cursorQbData!=null)
                {
                    if(cursorQbData.getCount()>0)
                    {

                        cursorQbData.moveToFirst();

                        String sql = "select order_id,product_id,price from ot_order where order_status_id='17' and customer_id='" + AccountCommon.GetCustomerId(ContextVar) + "' and product_id=" + productId;

                        cursorOrderData = db1.rawQuery(sql, null);
                        if (cursorOrderData != null) {
                            if (cursorOrderData.getCount() > 0) {
                                cursorQbData.getInt(1);
                                cursorOrderData.moveToFirst();
                                // Only the first collection row of the product is used, even when
                                // the product maps to several collections.
                                listSubQuesBankIds.add(cursorQbData.getInt(1));
                            }
                            cursorOrderData.close();
                        }

                    }

                }

                cursorProductList.moveToNext();

            }

            cursorProductList.close();
        }
    }

    // The current-affairs collection is always included when the loop completes; it goes last
    // unless an ordered product already supplied it.
    if (!listSubQuesBankIds.contains(LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()))) {
        listSubQuesBankIds.add(LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()));
    }

}
catch (Exception ex)
{

}
finally
{
    // closing the resources
    if (cursorProductList != null)
    {
        cursorProductList.close();
    }
    if (cursorQbData != null)
    {
        cursorQbData.close();
    }

}
return listSubQuesBankIds;


    }

    /**
     * Same walk as GetSubscribedQuestionBankIds, but the product list is narrowed through
     * ot_upcoming_exam_product to one upcoming exam. This variant does not append the
     * current-affairs collection, so the result can be empty.
     */
    public static ArrayList<Integer> getSubScribedQcIdsByExamTypeId(final Context ContextVar,int upcomingExamId)
    {
        //Creating database object

        final SQLiteDatabase db1 = DatabaseCommon.GetLocalCustomerDatabase(ContextVar).getWritableDatabase();
        Cursor cursorProductList = null;
        Cursor cursorQbData = null;
        Cursor cursorOrderData = null;
        final ArrayList<Integer> listSubQuesBankIds = new ArrayList<>();
        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(ContextVar);
        String queryGetProducts="select op.product_id from oc_product as op INNER JOIN ot_upcoming_exam_product as oep ON oep.product_id=op.product_id " +
                " inner join oc_product_to_category as optc on op.product_id=optc.product_id  where oep.upcoming_exam_id="+upcomingExamId+" and optc.category_id=62";
        try
        {

            cursorProductList=db.rawQuery(queryGetProducts,null);

            if(cursorProductList!=null)
            {
                if(cursorProductList.getCount()>0)
                {

                    cursorProductList.moveToFirst();



                    while(!cursorProductList.isAfterLast()){


                        String productId=cursorProductList.getInt(0)+"";



                        //getting qcid one by one and check for product in order table
                        String qbSelect="select qpr.product_id,qpr.qc_id,qi.name from qc_product_relation as qpr INNER JOIN qc_info as qi ON qi.qc_id=qpr.qc_id where qpr.product_id="+productId;

                        if (cursorQbData != null) {
                            cursorQbData.close();
                        }
                        cursorQbData=DatabaseCommon.GetQBDatabase(ContextVar).rawQuery(qbSelect,new String[]{});

                        if(cursorQbData!=null)
                        {
                            if(cursorQbData.getCount()>0)
                            {

                                cursorQbData.moveToFirst();

                                String sql = "select order_id,product_id,price from ot_order where order_status_id='17' and customer_id='" + AccountCommon.GetCustomerId(ContextVar) + "' and product_id=" + productId;

                                cursorOrderData = db1.rawQuery(sql, null);
                                if (cursorOrderData != null) {
                                    if (cursorOrderData.getCount() > 0) {
                                        cursorQbData.getInt(1);
                                        cursorOrderData.moveToFirst();
                                        listSubQuesBankIds.add(cursorQbData.getInt(1));
                                    }
                                    cursorOrderData.close();
                                }

                            }

                        }

                        cursorProductList.moveToNext();

                    }

                }
            }

        }
        catch (Exception ex)
        {

        }
        finally
        {
            // closing the resources
            if (cursorProductList != null)
            {
                cursorProductList.close();
            }
            if (cursorQbData != null)
            {
                cursorQbData.close();
            }

        }
        return listSubQuesBankIds;


    }

  // get  tag name by tag id

    public static String getTagNameByTagId(int tagId)
    {
        Cursor cr = null;
        String tagName = null;
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());

        try
        {
            String queryLectureList = "SELECT DISTINCT ti.tag_name from tag_info as ti " +
                    "where ti.tag_id=" + tagId;

            cr = db.rawQuery(queryLectureList, new String[] {});

            if (cr != null && cr.getCount() > 0)
            {
                cr.moveToFirst();

                tagName = cr.getString(cr.getColumnIndex("tag_name"));
            }
        }
        catch(Exception ex)
        {

        }
        finally
        {
            if (cr != null)
            {
                cr.close();
            }
        }

        return tagName;
    }

    // get tag group name by tag group id
    public static String getTagGroupNameByTagGroupId(int tagGroupId)
    {
        Cursor cr = null;
        String tagGroupName = null;
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());

        try
        {
            String queryLectureList = "SELECT DISTINCT ti.tag_group_name from tag_group as ti " +
                    "where ti.tag_group_id=" + tagGroupId;

            cr = db.rawQuery(queryLectureList, new String[] {});

            if (cr != null && cr.getCount() > 0)
            {
                cr.moveToFirst();

                tagGroupName = cr.getString(cr.getColumnIndex("tag_group_name"));
            }
        }
        catch(Exception ex)
        {

        }
        finally
        {
            if (cr != null)
            {
                cr.close();
            }
        }

        return tagGroupName;
    }



    /** the name of the question collection, "" when it is unknown */
    public static String GetQcName(Context ctx, int qc_id) {
        // Defaults to "" rather than null because GetSubscribedQuestionBankItem calls isEmpty on
        // the result to fall back to the product name.
        String name = "";
        Cursor cr = null;
        try {
            cr = DatabaseCommon.GetQBDatabase(ctx).rawQuery("select name from qc_info where qc_id=?",
                    new String[]{String.valueOf(qc_id)});
            // moveToFirst is false on an empty cursor, so getString is reached only when a row
            // exists; a NULL name keeps the "" default.
            if (cr != null && cr.moveToFirst() && cr.getString(0) != null) {
                name = cr.getString(0);
            }
        } catch (Exception ex) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return name;
    }

    /** the top-level tag groups of the question collection, in its sort order */
    public static ArrayList<QBTagGroupNameRowItem> GetQuestionBankTagGroupNameList(Context ctx, int qc_id) {
        return getTagGroups(ctx, qc_id, true);
    }

    /** every tag group of the question collection, nested ones included, in its sort order */
    public static ArrayList<QBTagGroupNameRowItem> GetQuestionBankTagGroupNameList1(Context ctx, int qc_id) {
        return getTagGroups(ctx, qc_id, false);
    }

    /**
     * Lists the collection's tag groups by joining its meta-data rows to tag_group. topLevelOnly
     * adds the parent_tag_group_id=-1 filter. Rows are ordered by the collection's sort order
     * first and the group's own order second. If the query fails, the groups read so far are
     * returned.
     */
    private static ArrayList<QBTagGroupNameRowItem> getTagGroups(Context ctx, int qc_id, boolean topLevelOnly) {
        ArrayList<QBTagGroupNameRowItem> rowItems = new ArrayList<QBTagGroupNameRowItem>();
        Cursor cr = null;
        try {
            String sql = "select DISTINCT tg.tag_group_id, tg.tag_group_name from qc_meta_data as qmd " +
                    "INNER JOIN tag_group as tg ON tg.tag_group_id=qmd.tag_group_id where qmd.qc_id=?" +
                    (topLevelOnly ? " and tg.parent_tag_group_id=-1" : "") +
                    " order by qmd.qc_md_sort_order, tg.tg_sort_order";
            cr = DatabaseCommon.GetQBDatabase(ctx).rawQuery(sql, new String[]{String.valueOf(qc_id)});
            if (cr != null && cr.moveToFirst()) {
                while (!cr.isAfterLast()) {
                    // The row item takes the name first and the id second, the reverse of the
                    // column order.
                    rowItems.add(new QBTagGroupNameRowItem(cr.getString(1), cr.getInt(0), qc_id));
                    cr.moveToNext();
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return rowItems;
    }

    /** the tag groups directly under the given group, in their sort order */
    public static ArrayList<QBTagGroupChildNameRowItem> GetQuestionBankTagGroupChildNameList(Context ctx, int qc_id, int tag_group_id) {
        // Child groups are found by parent id alone; qc_id does not filter them and is only stored
        // on each row item.
        ArrayList<QBTagGroupChildNameRowItem> rowItems = new ArrayList<QBTagGroupChildNameRowItem>();
        Cursor cr = null;
        try {
            cr = DatabaseCommon.GetQBDatabase(ctx).rawQuery(
                    "select tag_group_id, tag_group_name from tag_group where parent_tag_group_id=? order by tg_sort_order",
                    new String[]{String.valueOf(tag_group_id)});
            if (cr != null && cr.moveToFirst()) {
                while (!cr.isAfterLast()) {
                    rowItems.add(new QBTagGroupChildNameRowItem(cr.getString(1), cr.getInt(0), qc_id));
                    cr.moveToNext();
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return rowItems;
    }

    /**
     * The tags of the group and of the groups directly under it (a subject's chapters) that have
     * active questions in the question collection, in the tag order, each with its number of such
     * questions.
     */
    public static ArrayList<QBTagNameRowItem> GetQuestionBankTagsList(Context ctx, int qc_id, int tag_group_id) {
        // Inner joins drop every tag without an active question in the collection. count(DISTINCT
        // ql.q_id) counts a question linked to the tag twice only once. Example: links to
        // questions 1, 2 and 2 give a total of 2. Only groups one level below are searched, not
        // deeper ones.
        ArrayList<QBTagNameRowItem> rowItems = new ArrayList<QBTagNameRowItem>();
        Cursor cr = null;
        try {
            String sql = "select ti.tag_id, ti.tag_name, count(DISTINCT ql.q_id) as total from ot_tag_group_to_tags as tgt " +
                    "INNER JOIN tag_info as ti ON ti.tag_id=tgt.tag_id " +
                    "INNER JOIN question_list_tag_relation as qltr ON qltr.tag_id=tgt.tag_id " +
                    "INNER JOIN question_list as ql ON ql.q_id=qltr.q_id " +
                    "INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
                    "where (tgt.tag_group_id=? or tgt.tag_group_id in (select tag_group_id from tag_group where parent_tag_group_id=?)) " +
                    "and qqr.qc_id=? and ql.status=1 " +
                    "group by ti.tag_id, ti.tag_name order by tgt.tag_sort_order";
            // The bound values follow the placeholder order: the group id twice, once for its own
            // tags and once for its children, then the collection id.
            cr = DatabaseCommon.GetQBDatabase(ctx).rawQuery(sql, new String[]{String.valueOf(tag_group_id), String.valueOf(tag_group_id), String.valueOf(qc_id)});
            if (cr != null && cr.moveToFirst()) {
                while (!cr.isAfterLast()) {
                    QBTagNameRowItem item = new QBTagNameRowItem(cr.getString(1), cr.getInt(0), qc_id);
                    item.totalCount = cr.getInt(2);
                    rowItems.add(item);
                    cr.moveToNext();
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return rowItems;
    }

    /**
     * The question banks the user has ordered, then those only bookmarked (order_status false),
     * of the exam (0 or less for all), optionally only those whose name contains the filter's
     * search query.
     */
    public static ArrayList<QuestionBankSubscriptionRowitem> GetSubscribedQuestionBank(Context ctx, int examCategory, FilterContext filterContext) {
        ArrayList<QuestionBankSubscriptionRowitem> rowItems = new ArrayList<QuestionBankSubscriptionRowitem>();
        // With no filter context, the search step below is skipped and every row is kept.
        String searchQuery = filterContext != null ? filterContext.getSearchQuery() : null;
        List<Integer> productIds = ProductCommon.SyncSubscribedProducts(ctx);
        // The ordered products occupy the first positions of the list; this boundary is captured
        // before bookmarked products are appended. Example: ordered [4, 9] plus bookmarks 9 and 11
        // gives [4, 9, 11], and only 11, at index 2, is flagged as not ordered.
        int ordered = productIds.size();
        // try-with-resources closes the cursor; a failure here just leaves the list with the
        // ordered products only.
        try (Cursor cr = DatabaseCommon.GetMainDatabase(ctx).rawQuery("select op.product_id from oc_product as op inner join oc_product_to_category as optc"
                + " on optc.product_id=op.product_id where optc.category_id=62 and op.is_bookmarked=1", null)) {
            while (cr.moveToNext()) {
                // Bookmarked products that are already ordered are not added again, so they keep
                // their ordered status.
                if (!productIds.contains(cr.getInt(0))) {
                    productIds.add(cr.getInt(0));
                }
            }
        } catch (Exception ex) {
        }
        for (int i = 0; i < productIds.size(); i++) {
            QuestionBankSubscriptionRowitem item = GetSubscribedQuestionBankItem(ctx, examCategory, filterContext, productIds.get(i));
            // Skipping a null item does not shift indexes, so the ordered boundary stays correct.
            if (item == null) {
                continue;
            }
            // This overrides the ordered status that GetSubscribedQuestionBankItem always sets.
            if (i >= ordered) {
                item.setOrder_status(false);
                item.order_status_id = 0;
            }
            // The query is trimmed and matched as a case-insensitive substring; " Bio " matches
            // "Cell Biology". A blank query keeps every item, while a non-blank one drops items
            // with no name.
            if (searchQuery != null && !searchQuery.trim().isEmpty()
                    && (item.getQuestionBankName() == null || !item.getQuestionBankName().toLowerCase().contains(searchQuery.trim().toLowerCase()))) {
                continue;
            }
            rowItems.add(item);
        }
        return rowItems;
    }

    /**
     * The subscription row of one ordered question bank product: its question collection, name,
     * price and image; null when the product is no question bank of the exam.
     */
    public static QuestionBankSubscriptionRowitem GetSubscribedQuestionBankItem(Context ctx, int examCategory, FilterContext filterContext, int productId) {
        // Builds one row in four steps: confirm the product is in category 62, apply the exam
        // filter, resolve its collection, then read the product's name, price, image and
        // instructor. The row is always marked ordered, and GetSubscribedQuestionBank corrects
        // that for bookmark-only products. Any exception returns null, and the caller then skips
        // the product.
        Cursor cr = null;
        try {
            SQLiteDatabase mainDb = DatabaseCommon.GetMainDatabase(ctx);
            cr = mainDb.rawQuery("select count(*) from oc_product_to_category where product_id=? and category_id=62",
                    new String[]{String.valueOf(productId)});
            // An empty cursor or a zero count means the product is not in category 62.
            if (cr == null || !cr.moveToFirst() || cr.getInt(0) == 0) {
                return null;
            }
            cr.close();
            // Clearing the reference keeps the finally block from closing this cursor a second
            // time.
            cr = null;
            int productExam = ProductCommon.getProductExamCategory(ctx, productId);
            // An examCategory of 0 or less disables the filter; with examCategory 3 and a product
            // of exam 5, the result is null.
            if (examCategory > 0 && productExam != examCategory) {
                return null;
            }
            int qcId = GetQcIdFromProductId(ctx, productId);
            com.ixsano.view.rowitems.ProductRowItem product = ProductCommon.GetProductNamePriceImageFromProductId(ctx, productId, productExam);

            QuestionBankSubscriptionRowitem item = new QuestionBankSubscriptionRowitem(productId);
            item.setQCid(qcId);
            item.setExamCategory(productExam);
            String name = GetQcName(ctx, qcId);
            // The collection name is preferred. When the collection is unknown (id -1 or no name),
            // GetQcName returns "" and the product name is used.
            item.setQuestionBankName(name.isEmpty() ? product.getProductName() : name);
            item.setPrice(product.getPrice());
            item.setQuestionBankImage(product.getImage());
            item.setInstructorName(product.getInstructorName());
            item.setOrder_status(true);
            item.order_status_id = 17;
            return item;
        } catch (Exception ex) {
            return null;
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
    }
}
