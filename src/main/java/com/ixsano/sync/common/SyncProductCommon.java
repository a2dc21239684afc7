/*
 * Copies synced server data (exam types, sub exams, tags, products with their links,
 * manufacturers, partners and reviews) into the app's local SQLite databases, and reads exam data
 * back out. Most writers follow one pattern: select by key, then update the row if it exists or
 * insert it with the key added. Product payloads from InsertProductSyncData and InsertProductInfo
 * all pass through the synchronized InsertProductData, which writes the product tables and then
 * calls the ebook, question bank, live test series and sync log helpers. Exam and sub exam lists
 * can also be staged in default shared preferences and copied in later. Most steps swallow their
 * own exceptions so one bad record does not stop the rest, but a few methods have no catch.
 */
package com.ixsano.sync.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.databases.tables.TableOcReview;
import com.ixsano.databases.tables.TableOtPartnerInfo;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.SubExamInfo;
import com.ixsano.model.data.TagsInfo;
import com.ixsano.model.data.livetest.OtLiveTestSeries;
import com.ixsano.model.data.livetest.OtLiveTestSeriesProduct;
import com.ixsano.model.data.livetest.OtLiveTestSeriesTimeSlots;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.sync.mocktests.ExamTypeInfo;
import com.ixsano.sync.mocktests.ManufacturerInfo;
import com.ixsano.sync.mocktests.PartnerInfo;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.sync.mocktests.ReviewData;
import com.ixsano.sync.mocktests.ReviewInfo;
import com.ixsano.sync.mocktests.SyncProductData;
import com.ixsano.sync.mocktests.SyncProductInfo;
import com.ixsano.sync.mocktests.SyncProductListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class SyncProductCommon
{
    /**
     * Returns an empty list, never null, when no rows match or the query fails. A failure partway
     * through keeps the exams already read. The rows arrive in ascending priority, so callers get
     * the display order without sorting.
     */
    public static List<ExamInfo> GetExamListFromDataBase(Context context)
    {
        List<ExamInfo> examInfoList = new ArrayList<ExamInfo>();
        Cursor examCursor = null;
        SQLiteDatabase db =  DatabaseCommon.GetMainDatabase(context);

        try
        {
            // Active group exams ordered by priority
            String selectQuery = "select exam_type_id,exam_type_nick_name from ot_exam_type where status=1 and is_group=1 order by priority ASC ";
            examCursor = db.rawQuery(selectQuery , new String[]{});

            // Get result:
            if (examCursor != null && examCursor.getCount() > 0)
            {
                examCursor.moveToFirst();

                while (examCursor.isAfterLast() == false)
                {
                    // Columns are looked up by name, so changing the order of the select list does
                    // not break these reads.
                    int examId = examCursor.getInt(examCursor.getColumnIndex("exam_type_id"));
                    String examName = examCursor.getString(examCursor.getColumnIndex("exam_type_nick_name"));

                    examInfoList.add(new ExamInfo(examId,examName));
                    examCursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            // Runs after both a normal finish and a swallowed exception, so the cursor is closed
            // either way.
            if(examCursor != null)
            {
                examCursor.close();
            }
        }

        return examInfoList;
    }

    /**
     * Upserts one exam type keyed by exam_type_id. A select checks for an existing row, and then
     * the same columns are written either by update or, with the id added, by insert. Failures are
     * swallowed, so the caller gets no signal when a row was not written.
     */
    public static void InsertExamTypeDataInDatabase(Context context, ExamTypeInfo examTypeInfo)
    {
        Cursor orderCursor = null;
        SQLiteDatabase db =  DatabaseCommon.GetMainDatabase(context);

        try
        {
            orderCursor = db.rawQuery("SELECT exam_type_id from ot_exam_type where exam_type_id=" + examTypeInfo.examTypeId, new String[]{});

            ContentValues values = new ContentValues();
            if (orderCursor != null && orderCursor.getCount() > 0)
            {
                values.put("exam_type_nick_name", examTypeInfo.examTypeNickName);
                values.put("status", examTypeInfo.status);
                values.put("is_group", examTypeInfo.isGroupExam);
                values.put("priority", examTypeInfo.priorityLevel);
                values.put("date_modified", examTypeInfo.dateModified);

                // Only the non-key columns are updated, and the matching id stays as it is.
                db.update("ot_exam_type", values, "exam_type_id=" + examTypeInfo.examTypeId, null);
            }
            else if (orderCursor != null && orderCursor.getCount() == 0)
            {
                values.put("exam_type_id", examTypeInfo.examTypeId);
                values.put("exam_type_nick_name", examTypeInfo.examTypeNickName);
                values.put("status", examTypeInfo.status);
                values.put("is_group", examTypeInfo.isGroupExam);
                values.put("date_modified", examTypeInfo.dateModified);
                values.put("priority", examTypeInfo.priorityLevel);

                // "save" is the nullColumnHack. Android puts that column in the INSERT only when
                // values is empty, because SQLite cannot insert a row with no columns. Here values
                // always holds the exam columns.
                db.insert("ot_exam_type", "save", values);
            }
        }
        catch(Exception ex)
        {

        }
        finally
        {
            if(orderCursor != null)
            {
                orderCursor.close();
            }
        }
    }



    // Copies the exam types stored in shared preferences into the exam type table
    public static void InsertExamTypeDataInTable(Context context)
    {
        // The staged list is addressed two ways. EXAM_ID plus the loop index gives an exam id, and
        // every other field is keyed by that id. With TOTAL_EXAM = 2 and EXAM_ID0 = 12, the first
        // pass reads EXAM_NAME12, STATUS12, IS_GROUP12, PRIORITY12 and EXAM_D_M12.
        Cursor orderCursor = null;
        SQLiteDatabase db =  DatabaseCommon.GetMainDatabase(context);

        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spref.edit();

        // getInt yields -1 when the count key is absent, so nothing runs when no list was staged.
        // A stored 0 is skipped as well.
        int totalExams = spref.getInt(SharedPreferenceConstants.TOTAL_EXAM, -1);
        if(totalExams > 0 && db != null)
        {
            for(int i = 0; i < totalExams; i++)
            {
                // An index with no stored id gives 0, and the same upsert then runs for exam type
                // 0.
                int examTypeId = spref.getInt(SharedPreferenceConstants.EXAM_ID+i, 0);

                orderCursor = db.rawQuery("SELECT exam_type_id from ot_exam_type where exam_type_id=" +examTypeId, new String[] {});

                ContentValues values = new ContentValues();
                // Uses the same insert-or-update choice as InsertExamTypeDataInDatabase, but reads
                // the field values from preferences.
                if (orderCursor != null && orderCursor.getCount() > 0)
                {
                    values.put("exam_type_nick_name", spref.getString(SharedPreferenceConstants.EXAM_NAME+examTypeId,""));
                    values.put("status", spref.getInt(SharedPreferenceConstants.STATUS+examTypeId,0));
                    values.put("is_group", spref.getInt(SharedPreferenceConstants.IS_GROUP+examTypeId,0));
                    values.put("priority", spref.getInt(SharedPreferenceConstants.PRIORITY+examTypeId,0));
                    values.put("date_modified", spref.getString(SharedPreferenceConstants.EXAM_D_M+examTypeId, ""));

                    db.update("ot_exam_type", values, "exam_type_id=" +examTypeId, null);
                }
                else if (orderCursor != null && orderCursor.getCount() == 0)
                {
                    values.put("exam_type_id", examTypeId);
                    spref.getInt(SharedPreferenceConstants.EXAM_ID+examTypeId, 0);
                    spref.getString(SharedPreferenceConstants.EXAM_NAME+examTypeId,"");
                    values.put("exam_type_nick_name", spref.getString(SharedPreferenceConstants.EXAM_NAME+examTypeId,""));
                    values.put("status", spref.getInt(SharedPreferenceConstants.STATUS+examTypeId,0));
                    values.put("is_group", spref.getInt(SharedPreferenceConstants.IS_GROUP+examTypeId,0));
                    values.put("date_modified", spref.getString(SharedPreferenceConstants.EXAM_D_M + examTypeId,""));
                    values.put("priority", spref.getInt(SharedPreferenceConstants.PRIORITY+examTypeId,0));
                    db.insert("ot_exam_type", "save", values);
                }

                // The cursor is closed at the end of each pass, so at most one is open while the
                // loop runs.
                if(orderCursor != null)
                {
                    orderCursor.close();
                }
            }

            // Removing TOTAL_EXAM makes the next call read -1 and do nothing until a new count is
            // stored. The per-exam keys stay in preferences. commit writes synchronously before
            // returning. No catch surrounds the loop, so a database exception leaves the method
            // before this removal and propagates to the caller.
            editor.remove(SharedPreferenceConstants.TOTAL_EXAM);
            editor.commit();
        }

    }

    /**
     * Writes a sub exam in two places: its own row in ot_exam_sub_type, and its link to an exam
     * type, with a sort order, in ot_exam_sub_types_relation, upserted on the pair of ids. A null
     * subExamInfo writes nothing and skips the cache call.
     */
    public static void InsertSubExamDataInDatabase(Context context, SubExamInfo subExamInfo)
    {
        Cursor orderCursor = null;
        SQLiteDatabase db =  DatabaseCommon.GetMainDatabase(context);
        ContentValues values = new ContentValues();
        if(subExamInfo != null)
        {
            //exam_sub_type_id, exam_sub_type_name, status, date_modified
            try
            {
                // INSERT OR REPLACE lets SQLite replace a row that clashes on a unique key instead
                // of failing, so no prior select is needed. A failure here is swallowed and the
                // relation step still runs.
                db.execSQL("INSERT or replace INTO ot_exam_sub_type (exam_sub_type_id, exam_sub_type_name, status, date_modified) VALUES(?,?,?,?)",
                        new Object[]{subExamInfo.getSubexamTypeId(), subExamInfo.getSubExamName(),
                                subExamInfo.getStatus(), subExamInfo.getDateModified()});
            }
            catch(Exception ex)
            {
            }

            // This select and the writes after it are outside any try, so their exceptions reach
            // the caller.
            orderCursor = db.rawQuery("select exam_type_id,exam_sub_type_id from ot_exam_sub_types_relation where exam_type_id="  +subExamInfo.getExamTypeID()+ " and exam_sub_type_id=" + subExamInfo.getSubexamTypeId(), new String[]{});

            // sort_order is the only column changed on update. The id pair is added only for an
            // insert, because on update it is the match key.
            values.put("sort_order", subExamInfo.getSort_order());
            if(orderCursor != null) {
                if (orderCursor.getCount() == 0) {
                    values.put("exam_type_id", subExamInfo.getExamTypeID());
                    values.put("exam_sub_type_id", subExamInfo.getSubexamTypeId());
                    db.insert("ot_exam_sub_types_relation", "save", values);
                }
                else
                {
                    db.update("ot_exam_sub_types_relation", values,"exam_sub_type_id=" + subExamInfo.getSubexamTypeId()+" and exam_type_id=" + subExamInfo.getExamTypeID(), null);
                }
            }
            // Called after both table writes, so OTAppCache is invoked only once the tables hold
            // the new sub exam data.
            OTAppCache.clearExamAndSubExamMapFromDatabase(context);
        }


        if(orderCursor != null) {
            orderCursor.close();
        }
    }
    // Copies the sub exam types stored in shared preferences into the sub exam tables
    public static void InsertSubExamTypeDataInTable(Context context)
    {
        // The staged entries are addressed two ways. SUB_EXAM_ID and EXAM_TYPE_ID_FOR_SUB plus the
        // index give the id pair, and the other fields use the suffix subExamTypeId + "_" +
        // examTypeId. For sub exam 4 under exam type 68, the name is read from SUB_EXAM_NAME
        // followed by "4_68".
        Cursor orderCursor = null;
        SQLiteDatabase db =  DatabaseCommon.GetMainDatabase(context);

        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 when the key is absent. Unlike the exam count, this count is not removed afterwards,
        // so every call rewrites the same staged entries.
        int totalSubExams = spref.getInt(SharedPreferenceConstants.SUB_TOTAL_EXAM, -1);
        // A single ContentValues is shared across passes. It is cleared at the start of each
        // relation write so the previous pass's id pair cannot leak into an update.
        ContentValues insertValues = new ContentValues();
        if(totalSubExams > 0 && db != null)
        {
            for(int i = 0; i < totalSubExams; i++)
            {
                try
                {
                    int subExamTypeId = spref.getInt(SharedPreferenceConstants.SUB_EXAM_ID+i, 0);
                    int examTypeId = spref.getInt(SharedPreferenceConstants.EXAM_TYPE_ID_FOR_SUB+i, 0);
                    int sortOrder = spref.getInt(SharedPreferenceConstants.SUB_SORT_ORDER+subExamTypeId + "_"+examTypeId, 0);

                    String subexamTypeName =  spref.getString(SharedPreferenceConstants.SUB_EXAM_NAME+subExamTypeId + "_"+examTypeId,"");
                    int status = spref.getInt(SharedPreferenceConstants.SUB_STATUS+subExamTypeId + "_"+examTypeId,0);
                    String dateModified = spref.getString(SharedPreferenceConstants.SUB_EXAM_D_M+subExamTypeId + "_"+examTypeId,"");


                    // This inner try means a failed sub exam row still lets the relation row for
                    // the same pair be written.
                    try
                    {
                        db.execSQL("INSERT or replace INTO ot_exam_sub_type (exam_sub_type_id, exam_sub_type_name, status, date_modified) VALUES(?,?,?,?)",
                                new Object[]{subExamTypeId, subexamTypeName, status, dateModified});
                    }
                    catch(Exception ex)
                    {
                    }

                    orderCursor = db.rawQuery("select exam_type_id,exam_sub_type_id from ot_exam_sub_types_relation where exam_type_id="  +examTypeId + " and exam_sub_type_id=" + subExamTypeId, new String[]{});

                    insertValues.clear();
                    insertValues.put("sort_order", sortOrder);
                    if(orderCursor != null) {
                        if (orderCursor.getCount() == 0) {
                            insertValues.put("exam_type_id", examTypeId);
                            insertValues.put("exam_sub_type_id", subExamTypeId);
                            db.insert("ot_exam_sub_types_relation", "save", insertValues);
                        }
                        else
                        {
                            db.update("ot_exam_sub_types_relation", insertValues,"exam_sub_type_id=" + subExamTypeId+" and exam_type_id=" + examTypeId, null);
                        }
                    }
                }
                catch(Exception ex)
                {
                    // Any other failure ends the whole method, so later staged entries are not
                    // written. The finally block still closes this pass's cursor.
                    return;
                }
                finally
                {
                    if(orderCursor != null)
                    {
                        orderCursor.close();
                    }
                }
            }
        }
        else
        {
            // Reached when no positive count is stored or db is null. Seeds four default sub
            // exams, each linked to exam type 68 with sort orders 1 to 4. OR REPLACE turns a clash
            // on a unique key into a replacement, and any error in the block is swallowed.
            try
            {
                // default sub exams
                db.execSQL("INSERT or replace INTO ot_exam_sub_type (exam_sub_type_id, exam_sub_type_name, status, date_modified) VALUES(1,'Civil Engg(Default)',1,'1970-01-01 00:00:00')");
                db.execSQL("INSERT or replace INTO ot_exam_sub_type (exam_sub_type_id, exam_sub_type_name, status, date_modified) VALUES(2,'Computer Engg(Default)',1,'1970-01-01 00:00:00')");
                db.execSQL("INSERT or replace INTO ot_exam_sub_type (exam_sub_type_id, exam_sub_type_name, status, date_modified) VALUES(4,'Electrical Engg(Default)',1,'1970-01-01 00:00:00')");
                db.execSQL("INSERT or replace INTO ot_exam_sub_type (exam_sub_type_id, exam_sub_type_name, status, date_modified) VALUES(5,'Mechanical Engg(Default)',1,'1970-01-01 00:00:00')");

                db.execSQL("INSERT or replace INTO ot_exam_sub_types_relation (exam_type_id, exam_sub_type_id, sort_order) VALUES(68,1,1)");
                db.execSQL("INSERT or replace INTO ot_exam_sub_types_relation (exam_type_id, exam_sub_type_id, sort_order) VALUES(68,2,2)");
                db.execSQL("INSERT or replace INTO ot_exam_sub_types_relation (exam_type_id, exam_sub_type_id, sort_order) VALUES(68,4,3)");
                db.execSQL("INSERT or replace INTO ot_exam_sub_types_relation (exam_type_id, exam_sub_type_id, sort_order) VALUES(68,5,4)");

            }
            catch(Exception ex)
            {

            }
        }
    }


    /**
     * Works against the question bank database, not the main one. Runs two upserts: tag_info keyed
     * by tag_id, then tag_to_exam keyed by the pair of tag_id and exam_type_id. A null tagsInfo
     * writes nothing.
     */
    public static void InsertTagDataInDatabase(Context context, TagsInfo tagsInfo)
    {
        Cursor orderCursor = null;
        SQLiteDatabase db =  DatabaseCommon.GetQBDatabase(context);

        ContentValues values = new ContentValues();
        if(tagsInfo != null)
        {
            orderCursor = db.rawQuery("select DISTINCT tag_id from tag_info where tag_id=" +tagsInfo.getTagId(), new String[]{});

            // The tag columns are set before the existence check. tag_id is added only on the
            // insert path, because on update it is the where clause.
            values.put("tag_name", tagsInfo.getTagName());
            values.put("parent_tag_id", tagsInfo.getParentTagId());
            values.put("active", tagsInfo.getIsActive());
            values.put("display_text", tagsInfo.getDisplayText());
            values.put("taggable", tagsInfo.getTaggable());


            if(orderCursor != null) {
                if (orderCursor.getCount() == 0) {
                    values.put("tag_id", tagsInfo.getTagId());
                    db.insert("tag_info", "save", values);
                }
                else
                {
                    db.update("tag_info", values,"tag_id=" + tagsInfo.getTagId(), null);
                }
            }
            // Cleared so that tag_name, parent_tag_id and the other tag columns are not written
            // into tag_to_exam.
            values.clear();

            // A second cursor is used so that orderCursor stays open until its close at the end of
            // the method.
            Cursor tagRelationCursor = db.rawQuery("select DISTINCT tag_id from tag_to_exam where tag_id=" + tagsInfo.getTagId() + " and exam_type_id=" + tagsInfo.getExamTypeId(), new String[]{});
            values.put("sort_order",  tagsInfo.getSortOrder());
            values.put("tag_group_id", tagsInfo.getTagGroupId());

            if(tagRelationCursor != null) {
                if (tagRelationCursor.getCount() == 0) {
                    values.put("tag_id", tagsInfo.getTagId());
                    values.put("exam_type_id", tagsInfo.getExamTypeId());
                    db.insert("tag_to_exam", "save", values);
                }
                else
                {
                    db.update("tag_to_exam", values,"tag_id=" + tagsInfo.getTagId() + " and exam_type_id="+ tagsInfo.getExamTypeId(), null);
                }
            }
            values.clear();
            if(tagRelationCursor != null) {
                tagRelationCursor.close();
            }
        }
        if(orderCursor != null) {
            orderCursor.close();
        }
    }

    /**
     * Fans a product list payload out to the writers in a fixed order: the four product maps, mock
     * test series metadata, individual mock tests, then question bank products. Each stage has its
     * own try, so a failure in one stage does not stop the later ones. A null payload returns at
     * once. alarmTimerLoopCount and visitFrom are only passed through to InsertProductData, which
     * uses them for the new product counter.
     */
    public static void InsertProductSyncData(Context context, SyncProductListData syncProductListData, int alarmTimerLoopCount, int visitFrom)
    {
        if(syncProductListData == null)
            return;

        try
        {
            // Map keys are used only to fetch the products. A product that appears in several maps
            // is upserted once per map. InsertProductData catches its own exceptions, so a bad
            // entry does not stop the rest of the maps.
            if(syncProductListData.productList != null && syncProductListData.productList.size() > 0)
            {
                for (String index : syncProductListData.productList.keySet())
                {
                    Objects.toString(syncProductListData.productList.get(index));
                    InsertProductData(context, syncProductListData.productList.get(index), alarmTimerLoopCount, visitFrom);
                }
            }

            if(syncProductListData.recomProducts != null && syncProductListData.recomProducts.size() > 0)
            {
                for (String index : syncProductListData.recomProducts.keySet())
                {
                    InsertProductData(context, syncProductListData.recomProducts.get(index),alarmTimerLoopCount, visitFrom);
                }
            }

            if(syncProductListData.trendyProducts != null && syncProductListData.trendyProducts.size() > 0)
            {
                for (String index : syncProductListData.trendyProducts.keySet())
                {
                    InsertProductData(context, syncProductListData.trendyProducts.get(index), alarmTimerLoopCount, visitFrom);
                }
            }

            if(syncProductListData.topPaidProducts != null && syncProductListData.topPaidProducts.size() > 0)
            {
                for (String index : syncProductListData.topPaidProducts.keySet())
                {
                    InsertProductData(context, syncProductListData.topPaidProducts.get(index), alarmTimerLoopCount, visitFrom);
                }
            }
        }
        catch(Exception ex)
        {
        }

        try
        {
            // Runs after all four product maps are written, and receives the whole payload.
            MockTestSyncCommon.InsertMockTestSeriesMetaData(context, syncProductListData);
        }
        catch(Exception ex)
        {

        }

        try
        {
            if(syncProductListData.mockTestList != null && syncProductListData.mockTestList.size() > 0)
            {
                for(int i = 0; i < syncProductListData.mockTestList.size(); i++)
                {
                    // Each mock test passes its own language. InsertProductInfo instead uses the
                    // product's language for every mock test.
                    MockTestSyncCommon.InsertMockTestInfo(context, syncProductListData.mockTestList.get(i), syncProductListData.mockTestList.get(i).language);
                }
            }
        }
        catch(Exception ex)
        {

        }

        try
        {
            if(syncProductListData.questionBankList != null)
            {
                for(int i = 0; i < syncProductListData.questionBankList.size(); i++)
                {
                    // Null entries in the list are skipped rather than passed on.
                    if(syncProductListData.questionBankList.get(i) != null)
                    {
                        SyncQuestionBankProductCommon.InsertQuestionBankProductInfo(context, syncProductListData.questionBankList.get(i));
                    }
                }
            }
        }
        catch(Exception ex)
        {

        }
    }

    // this is inner product data insert query
    private static synchronized void InsertProductData(Context context, ProductData productData, int alarmTimerLoopCount, int visitFrom)
    {
        // The method is synchronized on the class, so concurrent syncs write one product at a time
        // and the select-then-insert checks below cannot interleave for the same product. Every
        // exception is swallowed, so callers never see a failure. The finally block closes both
        // cursors.
        Cursor orderCursor = null;
        Cursor tempCursor = null;

        try
        {
            // A product in category 64 is dropped before any write unless its live test series is
            // present with both a start date and an end date. The same category drives the live
            // test series step near the end.
            if(productData.categoryId == 64 &&  (productData.getLiveTestSeries() == null || productData.getLiveTestSeries().ltStartDate == null || productData.getLiveTestSeries().ltEndDate == null))
            {
                return;
            }

            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
            // Set only when oc_product gets a new row. The test type step reads it to decide
            // whether to bump the new product count.
            boolean newProductFound = false;

            if (db == null)
                return;

            // This single lookup decides insert versus update for oc_product,
            // oc_product_description and oc_product_to_category alike. A new product therefore
            // gets a row in all three tables, and an existing product has all three updated.
            orderCursor = db.rawQuery("select product_id from oc_product where product_id=" + productData.productId, null);
            ContentValues values = new ContentValues();
            values.put("image", productData.image);
            values.put("mrp", productData.mrp);
            values.put("manufacturer_id", productData.manufacturerId);
            // The price column receives physicalPrice, the same value as physical_price.
            values.put("price", productData.physicalPrice);
            values.put("physical_price", productData.physicalPrice);
            values.put("delivery_price", productData.deliveryCharge);
            values.put("total_likes", productData.totalLike);
            // package_type is written only when non-empty, so an update that arrives without a
            // type keeps the stored one. featured_image, key_feature and image_list follow the
            // same rule below.
            if(productData.getPackageType() != null && !productData.getPackageType().equalsIgnoreCase(""))
            {
                values.put("package_type", productData.packageType);
            }
            values.put("is_featured", productData.isFeatured);
            values.put("sync_tag", productData.syncTag);

            values.put("average_rating", productData.averageRating);
            values.put("total_review", productData.totalReview);

            if(productData.featuredImage != null)
                values.put("featured_image", productData.featuredImage);

            // Lists are stored as Gson JSON text. A null or empty list leaves the column unchanged
            // on update and unset on insert.
            if(productData.keyFeatures != null && productData.keyFeatures.size() > 0)
            {
                Gson gson = new Gson();
                String json = gson.toJson(productData.keyFeatures);
                values.put("key_feature", json);
            }

            if(productData.imageList != null && productData.imageList.size() > 0)
            {
                Gson gson = new Gson();
                String json = gson.toJson(productData.imageList);
                values.put("image_list", json);
            }

            // Tag groups are stored as one string joined with ", ". For example, groups "A" and
            // "B" become "A, B".
            if(productData.tagGroups!=null) {
                values.put("topics", TextUtils.join(", ", productData.tagGroups));
            }

            // The boolean is stored as 1 or 0 because SQLite has no boolean column type.
            if (productData.status == true)
            {
                values.put("status", 1);
            }
            else
            {
                values.put("status", 0);
            }

            values.put("need_registration", productData.needRegistration);
            values.put("target_exam_instance_id", productData.targetExamInstanceId);

            values.put("app_enabled", productData.appEnabled);

            // A null date is stored as "" so this column never receives NULL from this path.
            if (productData.dateModified == null)
                values.put("date_modified", "");
            else
                values.put("date_modified", productData.dateModified);

            // getCount is first called here, before the insert, so the result reflects the table
            // as it was before this call.
            if (orderCursor.getCount() <= 0)
            {
                values.put("product_id", productData.productId);
                db.insert("oc_product", "save", values);

                newProductFound = true;
            }
            else {

                String needRegistration = values.getAsString("need_registration");
                db.update("oc_product", values, "product_id=" + productData.productId, null);
            }
            // Cleared so that product columns do not carry into the link table inserts that
            // follow.
            ResetData(values);

            try{
                // Link rows are only inserted here, never deleted. values is cleared after each
                // row so the next pair starts empty. On a constraint conflict,
                // SQLiteDatabase.insert returns -1 rather than throwing, so a rejected pair does
                // not stop the loop.
                if (productData.tagGroupIds != null && productData.tagGroupIds.size() > 0)
                {
                    for (Integer tagGroupIdToProduct : productData.tagGroupIds) {
                        values.put("product_id", productData.productId);
                        values.put("tag_group_id", tagGroupIdToProduct);
                        db.insert("tag_group_to_product", "save", values);
                        values.clear();
                    }
                }
            }catch (Exception ex){}

            // The upcoming exam and exam links share one try, so a failure there skips the later
            // link inserts but not the description, category and other steps below.
            try{
                if (productData.upcomingExamIds != null && productData.upcomingExamIds.size() > 0)
                {
                    for (Integer examId : productData.upcomingExamIds) {
                        values.put("product_id", productData.productId);
                        values.put("upcoming_exam_id", examId);

                        db.insert("ot_upcoming_exam_product", "save", values);
                        values.clear();
                    }
                }

                ResetData(values);

                if (productData.examIds != null && productData.examIds.size() > 0)
                {
                    for (Integer examId : productData.examIds) {
                        values.put("product_id", productData.productId);
                        values.put("exam_id", examId);
                        db.insert("ot_exam_product", "save", values);
                        values.clear();
                    }
                }
                ResetData(values);

                // A single examId above 0 is linked to the product in addition to any ids in
                // examIds.
                if (productData.examId > 0)
                {
                    values.put("product_id", productData.productId);
                    values.put("exam_id", productData.examId);
                    db.insert("ot_exam_product", "save", values);
                    values.clear();
                }
            }catch (Exception ex){}


            // Null text fields are stored as "" so the description row never holds NULL in these
            // columns.
            values.put("name", productData.name);
            values.put("language_id", productData.languageId);
            if (productData.description == null)
                values.put("description", "");
            else
                values.put("description", productData.description);

            if (productData.features == null)
                values.put("features", "");
            else
                values.put("features", productData.features);

            if (productData.howWorks == null)
                values.put("how_works", "");
            else
                values.put("how_works", productData.howWorks);

            // samples and tag are overwritten with empty text on every sync of the product.
            values.put("samples", "");
            values.put("tag", "");

            if (orderCursor.getCount() <= 0)
            {
                values.put("product_id", productData.productId);
                db.insert("oc_product_description", "save", values);
            }
            else
            {
                db.update("oc_product_description", values, "product_id=" + productData.productId, null);
            }
            ResetData(values);

            // product_to_category table for  product
            values.put("category_id", productData.categoryId);

            // For an existing product, its category row is updated to categoryId instead of a
            // second row being added.
            if (orderCursor.getCount() <= 0)
            {
                values.put("product_id", productData.productId);
                db.insert("oc_product_to_category", "save", values);
            }
            else
            {
                db.update("oc_product_to_category", values, "product_id=" + productData.productId, null);
            }
            ResetData(values);

            try
            {
                // Builds a manufacturer record from the product's own fields.
                // InsertManufacturerData inserts only when that id is missing, so an existing
                // manufacturer's name and image are not refreshed from here. The separate try
                // keeps a manufacturer failure from stopping the steps below.
                ManufacturerInfo manufacturerInfo = new ManufacturerInfo();
                manufacturerInfo.manufacturer_id = productData.manufacturerId;
                manufacturerInfo.name = productData.manufacturerName;
                if (productData.instructorImage != null)
                {
                    manufacturerInfo.image = productData.instructorImage;
                }
                InsertManufacturerData(context, manufacturerInfo);
            }
            catch(Exception ex)
            {

            }

            // test_type_product in the question bank database holds one product per test type and
            // language. With no matching row, one is inserted. Otherwise the existing row's
            // product_id is repointed to this product.
            if(productData.testTypeId > 0)
            {
                SQLiteDatabase qbDb = DatabaseCommon.GetQBDatabase(context);
                 tempCursor = qbDb.rawQuery("select ttp.test_type_id,ttp.product_id from test_type_product as ttp where ttp.test_type_id=" + productData.testTypeId + " and ttp.language_id=" + productData.languageId, new String[]{});

                if (tempCursor.getCount() == 0)
                {
                    // The new product count moves only when both the product row and the test type
                    // link are new and the call came from an alarm loop, that is, when
                    // alarmTimerLoopCount is above 0. Each such product adds 1.
                    if(newProductFound)
                    {
                        if(alarmTimerLoopCount > 0)
                        {
                            SyncAlarmCommon.updateNewProductCount(context, visitFrom, alarmTimerLoopCount, 1);
                        }
                    }
                    values.put("test_type_id", productData.testTypeId);
                    values.put("product_id", productData.productId);
                    values.put("language_id", productData.languageId);
                    qbDb.insert("test_type_product", "save", values);
                }
                else
                {
                    // update product id
                    values.put("product_id", productData.productId);
                    qbDb.update("test_type_product", values, "test_type_id=" + productData.testTypeId + " and language_id=" + productData.languageId, null);

                }
                ResetData(values);
            }

            // relation with question bank
            // in this table data must be saved in questionbank DB
            if (productData.qcId > 0 && productData.languageId == LanguageManager.getLanguageMediumType(context)) {
                try {
                    // Runs only when qcId is above 0 and the product's language matches
                    // LanguageManager's medium type. qc_product_relation is keyed by product_id:
                    // it is inserted when missing and otherwise has its qc_id replaced.
                    SQLiteDatabase QBdb = DatabaseCommon.GetQBDatabase(context);
                    // The test type cursor is closed before the variable is reassigned, so the
                    // finally block only needs to close the latest one.
                    if (tempCursor != null)
                        tempCursor.close();
                    tempCursor = QBdb.rawQuery("select qc_id from qc_product_relation where product_id=" + productData.productId, new String[]{});

                    if (tempCursor.getCount() == 0) {
                        values.put("product_id", productData.productId);
                        values.put("qc_id", productData.qcId);
                        QBdb.insert("qc_product_relation", "save", values);
                    } else {
                        values.put("qc_id", productData.qcId);
                        QBdb.update("qc_product_relation", values, "product_id=" + productData.productId, null);
                    }
                }catch(Exception ex){

                }
            }

            // relation with the ebook, which the ebook screens join on: the product's ebook (its files and chapters) and its link
            if (productData.ebookId > 0) {
                if (productData.ebookInfo != null)
                    SyncEbookCommon.InsertEbookInfo(context, productData.ebookInfo);
                // Deleting before inserting leaves this product with exactly one
                // ot_ebook_to_product row, pointing at ebookId, even when the ebook changed. No
                // try surrounds these statements, so a failure jumps to the outer catch and skips
                // the live test series step and the sync log.
                db.execSQL("DELETE FROM ot_ebook_to_product WHERE product_id=?", new Object[]{productData.productId});
                db.execSQL("INSERT INTO ot_ebook_to_product (ebook_id, product_id) VALUES (?, ?)", new Object[]{productData.ebookId, productData.productId});
            }

            // Cleared because the question bank relation step may have left product_id and qc_id
            // in values.
            ResetData(values);

            try{
                // live test series data of the product
                if(productData.categoryId == 64){
                    // Writes the product-to-series link, then the series, then each time slot, all
                    // through AITSCommon. When liveTestSeriesProduct is null, nothing is written,
                    // even if a series or time slots are present.
                    OtLiveTestSeriesProduct otLiveTestSeriesProduct = productData.liveTestSeriesProduct;
                    if(otLiveTestSeriesProduct!=null){
                        OtLiveTestSeries otLiveTestSeries =  productData.liveTestSeries;
                        List<OtLiveTestSeriesTimeSlots> otLiveTestSeriesTimeSlotesList =  productData.liveTestSeriesTimeSlots;

                        if(otLiveTestSeriesProduct!=null){
                            AITSCommon.insertOtLiveTestSeriesProduct(context,otLiveTestSeriesProduct.ltId,otLiveTestSeriesProduct.productId);
                        }
                        if(otLiveTestSeries!=null){
                            AITSCommon.insertOtLiveTestSeries(context,otLiveTestSeries);
                        }
                        if(otLiveTestSeriesTimeSlotesList!=null && otLiveTestSeriesTimeSlotesList.size()>0){
                            for(OtLiveTestSeriesTimeSlots otLiveTestSeriesTimeSlots:otLiveTestSeriesTimeSlotesList){
                                AITSCommon.insertOtLiveTestSeriesTimeSlotes(context,otLiveTestSeriesTimeSlots);
                            }
                        }
                    }
                }
            }catch(Exception e){

            }

            // Record the downloaded product in the sync log
            SyncManagerCommon syncManagerCommon = new SyncManagerCommon(context);
            // Logged only after every earlier step finished or swallowed its own failure. An
            // exception that reaches the outer catch skips this entry.
            syncManagerCommon.UpdateSyncLog("New product - " + productData.name + " downloaded");
        }
        catch(Exception ex)
        {

        }
        finally
        {
            // Both cursors are closed on every exit path, including the early returns inside the
            // try.
            if (orderCursor != null)
                orderCursor.close();

            if(tempCursor!= null)
                tempCursor.close();
        }
    }

    /**
     * Removes every key so one ContentValues can be reused for the next table without carrying
     * columns over from the last write.
     */
    private static void ResetData(ContentValues contentValue)
    {
        contentValue.clear();
    }


    /**
     * Writes manufacturers first, then review summaries. No catch is used here.
     * InsertManufacturerData does not catch either, so a failure there propagates to the caller
     * and skips the remaining manufacturers and all reviews. InsertReviewData handles its own
     * failures.
     */
    public static void InsertProductAdditionalSyncData(Context context, SyncProductData syncProductData)
    {
        if(syncProductData.manufacturer_info != null && syncProductData.manufacturer_info.size() > 0)
        {
            for (String index : syncProductData.manufacturer_info.keySet())
            {
                InsertManufacturerData(context, syncProductData.manufacturer_info.get(index));
            }
        }

        if(syncProductData.review_info != null && syncProductData.review_info.size() > 0)
        {
            for (String index : syncProductData.review_info.keySet())
            {
                InsertReviewData(context, syncProductData.review_info.get(index));
            }
        }
    }

    /**
     * Stores one product's detail payload in this order: reviews, similar product ids, listed and
     * similar products, test series metadata, mock tests, question bank items, the product itself,
     * then its question bank and test series info. Each stage has its own try, so a failure skips
     * only that stage. Several stages read productInfo.languageId, so when productInfo is null
     * those stages fail inside their try and are skipped.
     */
    public static void InsertProductInfo(Context context, SyncProductInfo syncProductInfo, int alarmTimerLoopCount, int visitFrom, int productIdVal)
    {
        if(syncProductInfo != null)
        {
            try
            {
                if(syncProductInfo.productReview != null )
                {
                    for (ReviewData reviewData : syncProductInfo.productReview)
                    {
                        // Each review passes its own productId, so reviews are stored against the
                        // product named in the review.
                        InsertReviews(context, reviewData, reviewData.productId);
                    }
                }
            }
            catch(Exception ex)
            {

            }

            try
            {
                if(syncProductInfo.similarProduct != null)
                {
                    // The similarProduct keys are joined with commas in the map's iteration order,
                    // for example 12 and 15 give "12,15". This runs before any product is inserted
                    // below, and InsertSimilarProductIds only updates a row that already exists.
                    InsertSimilarProductIds(context, TextUtils.join(",", syncProductInfo.similarProduct.keySet()), productIdVal);
                }
            }
            catch(Exception ex)
            {

            }

            try
            {
                if(syncProductInfo.productList != null && syncProductInfo.productList.size() > 0)
                {
                    for (String index : syncProductInfo.productList.keySet())
                    {
                        Objects.toString(syncProductInfo.productList.get(index));
                        InsertProductData(context, syncProductInfo.productList.get(index), alarmTimerLoopCount, visitFrom);
                    }
                }

                if(syncProductInfo.similarProduct != null)
                {
                    for (String index : syncProductInfo.similarProduct.keySet())
                    {
                        InsertProductData(context, syncProductInfo.similarProduct.get(index), alarmTimerLoopCount, visitFrom);
                    }
                }
            }
            catch(Exception ex)
            {

            }

            try
            {
                if(syncProductInfo.testSeriesList != null)
                {
                    // create object
                    SyncProductListData productListData = new SyncProductListData();

                    // A fresh SyncProductListData wraps testSeriesList so that
                    // InsertMockTestSeriesMetaData, which takes the list payload type, can be
                    // reused for a single product.
                    if(productListData.testSeriesList == null)
                    {
                        productListData.testSeriesList = new HashMap<>();
                    }

                    if(productListData.testSeriesList != null)
                    {
                        productListData.testSeriesList = syncProductInfo.testSeriesList;
                    }

                    MockTestSyncCommon.InsertMockTestSeriesMetaData(context, productListData);
                }
            }
            catch(Exception ex)
            {

            }

            try
            {
                if(syncProductInfo.mockTestList != null && syncProductInfo.mockTestList.size() > 0)
                {
                    for(int i = 0; i < syncProductInfo.mockTestList.size(); i++)
                    {
                        // Every mock test is stored with the product's language rather than its
                        // own.
                        MockTestSyncCommon.InsertMockTestInfo(context, syncProductInfo.mockTestList.get(i),syncProductInfo.productInfo.languageId);
                    }
                }
            }
            catch(Exception ex)
            {

            }

            try
            {
                // Question bank items are stored only when the product's language matches the
                // app's medium type. The same check guards questionBankInfo below.
                if(syncProductInfo.questionBankList != null && syncProductInfo.productInfo.languageId == LanguageManager.getLanguageMediumType(context))
                {
                    for(int i = 0; i < syncProductInfo.questionBankList.size(); i++)
                    {
                        if(syncProductInfo.questionBankList.get(i) != null)
                        {
                            SyncQuestionBankProductCommon.InsertQuestionBankProductInfo(context, syncProductInfo.questionBankList.get(i));
                        }
                    }
                }
            }
            catch(Exception ex)
            {

            }

            try
            {
                if(syncProductInfo.productInfo != null)
                {
                    // The main product is written after the listed and similar products. When it
                    // appears in both, this later upsert is the one that remains.
                    InsertProductData(context, syncProductInfo.productInfo, alarmTimerLoopCount, visitFrom);
                }
            }
            catch(Exception ex)
            {

            }

            try
            {
                if(syncProductInfo.questionBankInfo != null && syncProductInfo.productInfo.languageId == LanguageManager.getLanguageMediumType(context))
                {
                    SyncQuestionBankProductCommon.InsertQuestionBankProductInfo(context, syncProductInfo.questionBankInfo);
                }
            }
            catch(Exception ex)
            {

            }

            try
            {
                if(syncProductInfo.testSeriesInfo != null)
                {
                    MockTestSyncCommon.InsertTestTypeData(context, syncProductInfo.testSeriesInfo, syncProductInfo.productInfo.languageId);
                }
            }
            catch(Exception ex)
            {

            }
        }
    }


    // manufacturer insert
    public static void InsertManufacturerData(Context context, ManufacturerInfo manufacturerInfo)
    {
        // Insert-only: a manufacturer already in oc_manufacturer is left unchanged. Seller phone
        // and email are stored empty. No exception is caught here, so a failed query or insert
        // reaches the caller.
        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
        SyncManagerCommon syncManagerCommon = new SyncManagerCommon();

        if(manufacturerInfo == null || db == null)
            return;

        Cursor manufacturerCursor = null;
        ContentValues contentValues = new ContentValues();

        manufacturerCursor = db.rawQuery("select manufacturer_id from oc_manufacturer where manufacturer_id=" + manufacturerInfo.manufacturer_id, new String[]{});
        if(manufacturerCursor.getCount() == 0)
        {
            contentValues.put("manufacturer_id", manufacturerInfo.manufacturer_id);
            contentValues.put("name", manufacturerInfo.name);
            contentValues.put("sort_order", manufacturerInfo.sortOrder);
            contentValues.put("seller_phone", "");
            contentValues.put("seller_email", "");
            contentValues.put("manu_image", manufacturerInfo.image);
            contentValues.put("status", manufacturerInfo.status);

            db.insert("oc_manufacturer", "save", contentValues);

            // The sync log gets an entry only when a manufacturer is newly inserted.
            syncManagerCommon.UpdateSyncLog("New instructure " + manufacturerInfo.name + " joined ixsano");
        }

        manufacturerCursor.close();
    }

    // Partner insert and update
    public static void InsertPartnerData(Context context, PartnerInfo partnerInfo)
    {
        // Upserts the partner row keyed by user_id, then adds a manufacturer-to-user link for the
        // pair if it is missing. That link is never updated or removed here. The sync log line is
        // written on both the insert path and the update path.
        Cursor manufacturerCursor = null;
        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
        if(partnerInfo == null  || db == null)
            return;

        ContentValues contentValues = new ContentValues();
        contentValues.put(TableOtPartnerInfo.Name, partnerInfo.name);
        contentValues.put(TableOtPartnerInfo.Url, partnerInfo.url);
        contentValues.put(TableOtPartnerInfo.Logo, partnerInfo.logo);
        contentValues.put(TableOtPartnerInfo.Description, partnerInfo.description);

        manufacturerCursor = db.rawQuery("select ttp.user_id from " + TableOtPartnerInfo.OtPartnerInfo + " as ttp where ttp." + TableOtPartnerInfo.UserId + "=" + partnerInfo.user_id, new String[]{});
        // A count of 0 means no partner row exists for this user_id, so the row is inserted with
        // the key added.
        if(!(manufacturerCursor.getCount()>0))
        {
            contentValues.put(TableOtPartnerInfo.UserId, partnerInfo.user_id);
            db.insert(TableOtPartnerInfo.OtPartnerInfo, "save", contentValues);
        }
        else
        {
            db.update(TableOtPartnerInfo.OtPartnerInfo, contentValues, TableOtPartnerInfo.UserId + "=" + partnerInfo.user_id, null);
        }

        SyncManagerCommon syncManagerCommon = new SyncManagerCommon(context);
        syncManagerCommon.UpdateSyncLog("New partner  " + partnerInfo.name + " joined ixsano");

        // Cleared so that the partner's name, url, logo and description do not go into the link
        // row.
        ResetData(contentValues);

        // on completion of data insert into partner_info table, insert into manufacturer_to_user table
        manufacturerCursor.close();
        // The cursor variable is reused after closing the first query. It checks whether this
        // exact user and manufacturer pair is already linked.
        manufacturerCursor = db.rawQuery("select ttp.user_id from " + TableOtPartnerInfo.OtManufacturersToUsers + " as ttp where ttp." + TableOtPartnerInfo.UserId + "=" + partnerInfo.user_id + " and manufacturer_id="+partnerInfo.manufacturer_id, new String[]{});
        if(manufacturerCursor.getCount() == 0) {

            contentValues.put(TableOtPartnerInfo.UserId, partnerInfo.user_id);
            contentValues.put("manufacturer_id", partnerInfo.manufacturer_id);

            db.insert(TableOtPartnerInfo.OtManufacturersToUsers, "save", contentValues);
        }

        manufacturerCursor.close();

        ResetData(contentValues);

    }

    // review summary data
    private static void InsertReviewData(Context context, ReviewInfo reviewInfo)
    {
        // Upserts the review summary keyed by product_id. A null cursor falls into the update
        // branch. Failures are swallowed and the cursor is closed in finally.
        Cursor manufacturerCursor = null;
        if(reviewInfo != null)
        {
            try
            {
                SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

                manufacturerCursor = db.rawQuery("select product_id from review_info where product_id="+reviewInfo.product_id, null);

                ContentValues contentValues = new ContentValues();
                contentValues.put("review_count", reviewInfo.review_count);
                contentValues.put("avg_review", reviewInfo.avg_review);
                contentValues.put("total_users", reviewInfo.total_users);

                if (manufacturerCursor != null && manufacturerCursor.getCount() == 0)
                {
                    contentValues.put("product_id", reviewInfo.product_id);
                    db.insert("review_info", "save", contentValues);
                }
                else
                {
                    db.update("review_info", contentValues, "product_id=" + reviewInfo.product_id, null);
                }
            }
            catch(Exception ex)
            {

            }
            finally
            {
                if(manufacturerCursor != null)
                    manufacturerCursor.close();
            }
        }
    }

    // review data
    public static void InsertReviews(Context context, ReviewData reviewData, int productId)
    {
        // Upserts one review keyed by its review id. The product id column is filled from the
        // productId argument, not from a field of reviewData. A null reviewData or a null database
        // writes nothing.
        Cursor manufacturerCursor = null;
        if(reviewData != null)
        {
            try
            {
                SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

                if(db == null)
                {
                    return;
                }

                manufacturerCursor = db.rawQuery("select " + TableOcReview.ReviewId + " from " + TableOcReview.OcReview + " where " + TableOcReview.ReviewId + "=" + reviewData.review_id, new String[]{});

                ContentValues contentValues = new ContentValues();
                contentValues.put(TableOcReview.CustomerId, reviewData.customer_id);
                contentValues.put(TableOcReview.Author, reviewData.author);
                contentValues.put(TableOcReview.Text, reviewData.text);
                contentValues.put(TableOcReview.Rating, reviewData.rating);
                contentValues.put(TableOcReview.Status, reviewData.status);
                contentValues.put(TableOcReview.DateAdded, reviewData.date_added);
                contentValues.put(TableOcReview.ProductId, productId);
                contentValues.put(TableOcReview.DateModified, reviewData.date_modified);
                contentValues.put(TableOcReview.ImagePath, reviewData.imagePath);

                if (manufacturerCursor.getCount() > 0)
                {
                    db.update(TableOcReview.OcReview, contentValues, TableOcReview.ReviewId + "=" + reviewData.review_id, null);
                } else
                {
                    contentValues.put(TableOcReview.ReviewId, reviewData.review_id);
                    db.insert(TableOcReview.OcReview, "save", contentValues);
                }

                // Runs on both the insert path and the update path. If rating is fractional, the
                // int cast drops the fraction, so 4.5 is passed as 4.
                ReviewCommon.saveReviewInLocalDb(productId, (int)reviewData.rating, reviewData.text, reviewData.customer_id);
            }
            catch(Exception ex)
            {

            }
            finally
            {
                if(manufacturerCursor != null)
                    manufacturerCursor.close();
            }
        }
    }

    private static void InsertSimilarProductIds(Context context, String joinString, int productId)
    {
        // joinString --> product ids joined with comma
        Cursor oCursor = null;
        // Update-only: when productId has no oc_product row, nothing is written and the ids are
        // not kept.
        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
        if(db == null)
            return;

        // check product id into database
        oCursor = db.rawQuery("select product_id from oc_product" + " where product_id=" + productId, null);
        ContentValues values = new ContentValues();

        values.put("similar_product_ids", joinString);

        if (oCursor.getCount() > 0)
        {
            db.update("oc_product", values, "product_id=" + productId, null);
        }

        oCursor.close();
    }

    /**
     * Returns the newest date_modified among active exam types, or "1970-01-01" when there is no
     * such row or the newest value is empty. ORDER BY compares the values as text, which matches
     * time order for dates written as year-month-day with fixed-width fields.
     */
    public static String getLastModifiedForExamList(Context context)
    {
        SQLiteDatabase db =  DatabaseCommon.GetMainDatabase(context);
        Cursor orderCursor = null;
        String lastUpdated = "";

        try
        {
            // LIMIT 0,1 means an offset of 0 and a single row, so only the largest date is read.
            orderCursor = db.rawQuery("SELECT date_modified from ot_exam_type where status=1 ORDER BY date_modified DESC limit 0,1",new String[]{});

            if(orderCursor != null && orderCursor.getCount()>0)
            {
                orderCursor.moveToFirst();
                lastUpdated = orderCursor.getString(0);
            }
            else{
                lastUpdated = "";
            }

            if(lastUpdated.isEmpty() || lastUpdated.equals(""))
                lastUpdated = "1970-01-01";
        }catch(Exception ex)
        {

        }
        finally
        {
            if(orderCursor != null)
                orderCursor.close();
        }

        return lastUpdated;
    }

    /**
     * Returns null when the id has no row or the lookup fails. Only the nick name is read from the
     * table, and the id in the returned ExamInfo is the argument passed in.
     */
    public static ExamInfo getExamInfoFromExamId(Context context, int examId)
    {
        SQLiteDatabase db =  DatabaseCommon.GetMainDatabase(context);
        Cursor orderCursor = null;

        try
        {
            orderCursor = db.rawQuery("select exam_type_nick_name from ot_exam_type where exam_type_id=" + examId, new String[] {});

            // Get result:
            if (orderCursor != null && orderCursor.getCount() > 0) {
                orderCursor.moveToFirst();

                    String examName = orderCursor.getString(orderCursor.getColumnIndex("exam_type_nick_name"));
                    // The cursor is closed before returning. The finally block still runs after
                    // the return and calls close again on the same cursor.
                    orderCursor.close();

                    return new ExamInfo(examId, examName);
            }
        }catch(Exception ex){

        }
        finally
        {
            if(orderCursor != null)
                orderCursor.close();
        }

        return null;
    }
}
