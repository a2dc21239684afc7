/*
 * Writes mock test catalogue data received from sync into the local question-bank database, and
 * answers questions about what is stored, downloaded or waiting for an update. Series metadata
 * goes through InsertMockTestSeriesMetaData to InsertTestTypeData, which upserts each test type
 * and then deletes model tests no longer listed under it. Test metadata goes through
 * InsertMockTestMetaData to InsertTestModelData, which upserts each model test and, when its
 * questions are already stored, queues a row in the sync-management database's mock_test_updates
 * table that IsUpdateAvailable later reads. Most writers follow one pattern: select by key, then
 * either insert with the key columns added or update with the same key in the where clause. The
 * database helpers catch and ignore exceptions, so a failure keeps whatever was written before it,
 * and readers fall back to defaults such as -1, 0 or DownloadNotStarted.
 */
package com.ixsano.sync.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsano.model.data.TestModelData;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualCommon;
import com.ixsano.modules.mocktests.model.DirectionDetailInfoData;
import com.ixsano.modules.mocktests.model.MockTestTemplateInfo;
import com.ixsano.modules.mocktests.model.TagGroupInfoData;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.sync.mocktests.SyncMockTestMetaData;
import com.ixsano.sync.mocktests.SyncMockTestSeriesMetaData;
import com.ixsano.sync.mocktests.SyncProductListData;
import com.ixsano.sync.mocktests.TestModelInfo;
import com.ixsano.sync.mocktests.TestTypeInfo;

import java.util.Set;

/**
 * Contains common methods related to mock tests data syncing
 * Contains non UI helper functions
 */
public class MockTestSyncCommon
{
    /**
     * Meta data sync related helper functions
     */
    public static void InsertMockTestInfo(final Context context, TestModelInfo testModelInfo, int languageId)
    {
        // Declared outside the try so the finally block can close it even when a later step
        // throws.
        Cursor cursor = null;

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
            // A null database or null info makes the whole call a no-op rather than an error.
            if ((testModelInfo != null) && (db != null))
            {
                // Check if the record exists
                String checkQuery = "select model_test_id from test_model_info where model_test_id=" + testModelInfo.modelTestId + " and test_type_id=" + testModelInfo.testTypeId + " and lang_id=" + testModelInfo.language;
                // The row key is the triple of model test id, test type id and the info's own
                // language field. A count of zero means no row exists yet for that triple.
                cursor = db.rawQuery(checkQuery, new String[]{});

                // Holds the columns shared by insert and update. Key columns are added only on the
                // insert path, so an update never rewrites the key. remaining_q and
                // singlequestionmode are reset to 0 on every sync of the row.
                ContentValues contentValues = new ContentValues();
                contentValues.put("model_test_name", testModelInfo.modelTestName);
                contentValues.put("test_launch_date", testModelInfo.testLaunchDate);
                contentValues.put("status", testModelInfo.status);
                contentValues.put("sort_order", testModelInfo.sortOrder);
                contentValues.put("is_trial", testModelInfo.isTrial);
                contentValues.put("remaining_q", 0);
                contentValues.put("singlequestionmode", 0);
                contentValues.put("template_id", testModelInfo.templateId);
                contentValues.put("demo", testModelInfo.demo);
                contentValues.put("date_modified", testModelInfo.dateModified);
                contentValues.put("mock_test_type", testModelInfo.getMockTestType());
                contentValues.put("test_launch_end_date", testModelInfo.testLaunchEndDate);

                if (cursor.getCount() == 0)
                {
                    // Insert
                    contentValues.put("test_type_id", testModelInfo.testTypeId);
                    contentValues.put("model_test_id", testModelInfo.modelTestId);
                    contentValues.put("lang_id", testModelInfo.language);
                    // The "save" argument is only used by SQLite when the values are empty, which
                    // cannot happen here because columns were already put.
                    db.insert("test_model_info", "save", contentValues);
                }
                else
                {
                    // Update
                    db.update("test_model_info", contentValues, "model_test_id=" + testModelInfo.modelTestId + " and test_type_id=" + testModelInfo.testTypeId + " and lang_id=" + testModelInfo.language, null);
                }

                // The template is written after the test row on both the insert and update paths.
                // A null templateData makes that call do nothing.
                InsertTemplateInformation(context, testModelInfo.templateData);

                // Only the first upcoming exam id is linked. For a list [7, 9] only the link to 7
                // is stored.
                if(testModelInfo.upcomingExamIds != null &&
                        testModelInfo.upcomingExamIds.size() > 0)
                    InsertUpcomingInfo(context, testModelInfo.modelTestId, testModelInfo.upcomingExamIds.get(0));
            }

        }
        catch (Exception ex)
        {

        }
        finally
        {
            // Runs on success and on a swallowed exception alike, so the existence-check cursor is
            // never left open.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Iterates the map's keys only to fetch each value. Every test is written under the app's
     * current language, read again on each pass, not under a language carried in the data.
     */
    public static void InsertMockTestMetaData(final Context context, SyncMockTestMetaData syncMockTestMetaData)
    {
        if (syncMockTestMetaData.test_model_info != null)
        {
            if (syncMockTestMetaData.test_model_info.size() > 0)
            {
                Set<String> testModelInfo = syncMockTestMetaData.test_model_info.keySet();
                for (String iter : testModelInfo)
                {
                    InsertTestModelData(context, syncMockTestMetaData.test_model_info.get(iter), LanguageManager.getLanguageMediumType(context));
                }
            }
        }
    }

    /**
     * Unlike the test metadata path, each series entry supplies its own language, so test type
     * rows are keyed per that entry's language.
     */
    public static void InsertMockTestSeriesMetaData(final Context context, SyncProductListData syncProductData)
    {
        if (syncProductData.testSeriesList != null)
        {
            if (syncProductData.testSeriesList.size() > 0)
            {
                SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

                Set<String> testTypeInfo = syncProductData.testSeriesList.keySet();
                // Each entry is upserted and then has its stale model tests pruned by
                // InsertTestTypeData.
                for (String iter : testTypeInfo)
                {
                    // Sync Mock Test Categories
                    InsertTestTypeData(context, syncProductData.testSeriesList.get(iter), syncProductData.testSeriesList.get(iter).language);
                }
            }
        }
    }

    public static void InsertMockTestSeriesAdditionalMetaData(final Context context, SyncMockTestSeriesMetaData testSeriesMetadata)
    {
    }

    /**
     * Template table's insert sync helper function
     * @param context
     * @param templateInfo
     */
    public static void InsertTemplateInformation(final Context context, MockTestTemplateInfo templateInfo)
    {
        // Only the template row is written here. Callers such as InsertMockTestInfo pass the
        // template nested in a test, and a null template is ignored.
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

            if (templateInfo != null && db != null)
            {
                ContentValues contentValues = new ContentValues();

                String templateName = templateInfo.getTemplate_name();
                int tm_time_duration = templateInfo.getT_time_duration();
                int template_id = templateInfo.getTemplate_id();

                contentValues.put("template_id", templateInfo.getTemplate_id());
                contentValues.put("template_name", templateInfo.getTemplate_name());
                contentValues.put("total_question", templateInfo.getTotal_question());
                contentValues.put("marks_right", templateInfo.getMarks_right());
                contentValues.put("marks_wrong", templateInfo.getMarks_wrong());
                contentValues.put("enable_web_section", templateInfo.getEnable_web_section());
                contentValues.put("t_time_duration", templateInfo.getT_time_duration());

                // 5 is the value of Android's SQLiteDatabase.CONFLICT_REPLACE. With it, a row that
                // clashes with an existing one on a unique or primary key replaces that row
                // instead of failing, so syncing the same template again overwrites it.
                final int CONFLICT_REPLACE = 5;
                db.insertWithOnConflict("ot_test_template", "save", contentValues, CONFLICT_REPLACE);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * DB insert related helper functions
     */
    private static void InsertTestModelData(Context context, TestModelData testModelData, int languageId)
    {
        // Declared before the try so the finally block can close whichever cursor is current at
        // exit.
        Cursor cursor = null;
        SyncManagerCommon syncManagerCommon = new SyncManagerCommon(context);

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
            SQLiteOpenHelper syncHelper = DatabaseCommon.GetSyncManagementDatabase(context);

            // A null database or null model data skips all writes.
            if ((testModelData != null) && (db != null))
            {

                String testModuleSyncLogText = "";

                // Check if the record exists
                String checkQuery = "select model_test_id from test_model_info as tmi where tmi.model_test_id=" + testModelData.model_test_id + " and tmi.test_type_id=" + testModelData.test_type_id + " and tmi.lang_id=" + languageId;
                // Unlike InsertMockTestInfo, the key here uses the languageId argument, which the
                // metadata path fills with the app's current language.
                cursor = db.rawQuery(checkQuery, new String[]{});

                // sort_order, is_trial and mock_test_type are not written here. On update they
                // keep their stored values, and on insert they get whatever the table gives unset
                // columns.
                ContentValues contentValues = new ContentValues();
                contentValues.put("model_test_name", testModelData.model_test_name);
                contentValues.put("test_launch_date", testModelData.test_launch_date);
                contentValues.put("status", testModelData.status);
                contentValues.put("remaining_q", 0);
                contentValues.put("singlequestionmode", 0);
                contentValues.put("template_id", testModelData.template_id);
                contentValues.put("demo", testModelData.demo);
                contentValues.put("date_modified", testModelData.date_modified);
                contentValues.put("test_launch_end_date", testModelData.test_launch_end_date);

                // No row for this test, type and language yet, so the key columns are added and a
                // new row is inserted.
                if (cursor.getCount() == 0)
                {
                    // Insert
                    contentValues.put("model_test_id", testModelData.model_test_id);
                    contentValues.put("lang_id", languageId);
                    contentValues.put("test_type_id", testModelData.test_type_id);

                    db.insert("test_model_info", "save", contentValues);
                }
                else
                {
                    // Update
                    db.update("test_model_info", contentValues, "model_test_id=" + testModelData.model_test_id + " and test_type_id=" + testModelData.test_type_id + " and lang_id=" + languageId, null);

                    // Looks for stored question rows for this test in any language, since the
                    // query has no language filter.
                    String checkQuery_2 = "select mock_test_id from ot_mock_test_data where mock_test_id = "+ testModelData.model_test_id;

                    // The first cursor must be closed before the variable is reassigned, because
                    // the finally block only closes the cursor the variable holds at exit.
                    cursor.close();
                    cursor = db.rawQuery(checkQuery_2, new String[]{});

                    // Reached whenever an existing model test row is updated and its questions are
                    // already stored locally. The test is then marked as having a question update
                    // to download.
                    if (cursor.getCount() > 0)
                    {
                        //Download Question Update

                        SQLiteDatabase syncDb = syncHelper.getWritableDatabase();

                        // Clears the metadata columns so that only the two update columns put
                        // below reach mock_test_updates. Right after this, all earlier update rows
                        // for the test are deleted in every language.
                        ResetData(contentValues);
                        //Clear Updated Questions
                        syncDb.execSQL("delete from mock_test_updates where mock_test_id="+testModelData.model_test_id);

                        // Because of the delete, one row per test remains, in the current
                        // language. Example: if test 40 had rows for languages 1 and 2, a sync in
                        // language 1 leaves only (40, 1).
                        contentValues.put("lang_id", languageId);
                        contentValues.put("mock_test_id", testModelData.model_test_id);

                        syncDb.insert("mock_test_updates","save",contentValues);
                    }
                }

                // Has its own try so a failure while building log text cannot undo or skip the
                // writes already made above.
                try
                {
                    testModuleSyncLogText = testModelData.model_test_name;
                    String mockTestSynLogString = MockTestSyncCommon.getSyncLogTextForMockTest(context, testModelData.model_test_id);
                }
                catch(Exception ex)
                {
                }

            }

        }
        catch (Exception ex)
        {
        }
        finally
        {
            // Closes the second query's cursor when the update path ran, otherwise the
            // existence-check cursor.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Upserts one test type row keyed by test type id and language, then removes model test rows
     * of that type and language whose ids are missing from modelTestIds.
     */
    public static void InsertTestTypeData(Context context, TestTypeInfo testTypeInfo, int languageId)
    {
        Cursor cursor = null;
        Cursor cursor_2 = null;
        SyncManagerCommon syncManagerCommon = new SyncManagerCommon(context);
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

            if ((testTypeInfo != null) && (db != null))
            {
                // Check if the record exists
                String checkQuery = "select test_type_id from test_type_info as tti where tti.test_type_id=" + testTypeInfo.testTypeId + " and lang_id=" + languageId;
                // A count of zero sends the row to insert, with test_type_id and lang_id added.
                // Otherwise the same two keys form the update's where clause.
                cursor = db.rawQuery(checkQuery, new String[]{});

                // Columns shared by both paths. The key columns are put only when inserting.
                ContentValues contentValues = new ContentValues();
                contentValues.put("test_type_name", testTypeInfo.testTypeName);
                contentValues.put("mark_right", testTypeInfo.markRight);
                contentValues.put("mark_wrong", testTypeInfo.markWrong);
                contentValues.put("time_duration", testTypeInfo.timeDuration);
                contentValues.put("num_questions", testTypeInfo.numQuestions);

                contentValues.put("mock_type", testTypeInfo.mockType);
                contentValues.put("num_of_options", testTypeInfo.numOfOptions);

                contentValues.put("date_modified", testTypeInfo.dateModified);
                contentValues.put("launcher_text", testTypeInfo.launcherText);

                if (cursor.getCount() == 0)
                {
                    // Insert
                    contentValues.put("test_type_id", testTypeInfo.testTypeId);
                    contentValues.put("lang_id", languageId);
                    db.insert("test_type_info", "save", contentValues);
                }
                else
                {
                    // Update
                    db.update("test_type_info", contentValues, "test_type_id=" + testTypeInfo.testTypeId + " and lang_id=" + languageId, null);
                }

                // Find model tests of this test type that are no longer listed
                if (testTypeInfo.modelTestIds.length >= 0)
                {
                    // Builds the stale-row query. Example: type 3, language 1 and ids {12, 15}
                    // give "... test_type_id=3 and lang_id=1 and model_test_id not in (12,15)".
                    StringBuilder sqlBuilder = new StringBuilder();
                    sqlBuilder.append("select model_test_id from test_model_info  where test_type_id=" + testTypeInfo.testTypeId + " and lang_id=" + languageId + " and model_test_id not in (");
                    // Writes a comma after every id except the last, so the list stays valid SQL.
                    for (int i = 0; i < testTypeInfo.modelTestIds.length; i++)
                    {
                        sqlBuilder.append(testTypeInfo.modelTestIds[i]);
                        if (i < testTypeInfo.modelTestIds.length - 1)
                            sqlBuilder.append(",");
                    }
                    sqlBuilder.append(")");

                    // Delete those model tests
                    cursor_2 = db.rawQuery(sqlBuilder.toString(), new String[]{});
                    int count = cursor_2.getCount();
                    if (cursor_2.getCount() > 0)
                    {
                        // Each stale row is deleted by its own statement, scoped to the same type
                        // and language. A model test with the same id under another type or
                        // language is left untouched.
                        cursor_2.moveToFirst(); // move to first record
                        while (!cursor_2.isAfterLast())
                        {
                            db.execSQL("delete from test_model_info where model_test_id=" + cursor_2.getInt(0) + " and test_type_id=" + testTypeInfo.testTypeId + " and lang_id=" + languageId);
                            cursor_2.moveToNext();
                        }
                    }
                }
            }

        }
        catch (Exception ex)
        {

        }
        finally
        {
            // The two cursors are closed independently, so a failure after the first query still
            // releases it.
            if (cursor != null)
                cursor.close();

            if (cursor_2 != null)
                cursor_2.close();
        }
    }

    /**
     * Writes one direction row with replace-on-conflict, so syncing a direction again overwrites
     * it instead of failing. Null input or a null database does nothing.
     */
    public static void insertDirInfo(Context context, DirectionDetailInfoData dirDetailInfoData)
    {
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

            if (dirDetailInfoData != null && db != null)
            {
                ContentValues contentValues = new ContentValues();

                String directionName = dirDetailInfoData.getDirection_name();

                contentValues.put("direction_name", dirDetailInfoData.getDirection_name());
                contentValues.put("direction_text", dirDetailInfoData.getDirection_text());
                contentValues.put("direction_id", dirDetailInfoData.getDirection_id());

                final int CONFLICT_REPLACE = 5;
                // 5 is Android's CONFLICT_REPLACE value, as in InsertTemplateInformation.
                db.insertWithOnConflict("ot_direction", "save", contentValues, CONFLICT_REPLACE);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Inserts a tag group only when no row with its id exists yet. An existing group is never
     * updated here, so later server changes to its name or order are not applied by this method.
     */
    public static void insertTagGroupInfoData(Context context, TagGroupInfoData tagGroupInfoData)
    {
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

            if (tagGroupInfoData != null && db != null)
            {
                ContentValues contentValues = new ContentValues();

                String checkQuery = "select tag_group_id from tag_group where tag_group_id=" + tagGroupInfoData.getTag_group_id();
                cursor = db.rawQuery(checkQuery, new String[]{});

                // Only a zero count leads to a write. A group that already exists leaves
                // contentValues unused.
                if (cursor != null && cursor.getCount() == 0) {
                    tagGroupInfoData.getTag_group_id();

                    contentValues.put("tag_group_id", tagGroupInfoData.getTag_group_id());
                    contentValues.put("tag_group_name", tagGroupInfoData.getTag_group_name());
                    contentValues.put("parent_tag_group_id", tagGroupInfoData.getParent_tag_group_id());
                    contentValues.put("tg_date_added", tagGroupInfoData.getTg_date_added());
                    contentValues.put("tg_date_modified", tagGroupInfoData.getTg_date_modified());
                    contentValues.put("tg_sort_order", tagGroupInfoData.getTg_sort_order());

                    final int CONFLICT_REPLACE = 5;
                    // The existence check above makes a conflict unlikely, but replace still
                    // avoids a failed insert if one happens.
                    db.insertWithOnConflict("tag_group", "save", contentValues, CONFLICT_REPLACE);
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
    }

    /**
     * Links a model test to an upcoming exam in test_to_upcoming.
     */
    public static void InsertUpcomingInfo(Context context, int modelTestId, int upcomingExamId)
    {
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

            // Both ids must be positive. A zero or negative id, such as a missing value, writes
            // nothing.
            if (modelTestId > 0 && upcomingExamId > 0 && db != null)
            {
                ContentValues contentValues = new ContentValues();

                contentValues.put("model_test_id", modelTestId);
                contentValues.put("upcoming_exam_id", upcomingExamId);

                final int CONFLICT_REPLACE = 5;
                // Replace-on-conflict lets the same link be synced again without an error.
                db.insertWithOnConflict("test_to_upcoming", "save", contentValues, CONFLICT_REPLACE);
            }
        }
        catch (Exception e)
        {

        }
    }
    
    // Mock Test Download Status
    /**
     * Local state of a test series product: its status in oc_product (1 active, 0 inactive), or -1
     * when the product is not stored or the query fails.
     */
    public static int GetMockTestSeriesStatus(Context context, int productId)
    {
        // -1 is returned when the product row is missing, the query fails or the database cannot
        // be opened.
        int status = -1;
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
            // Reads from the main database, not the question-bank database used by the writers
            // above. The id is bound as a parameter.
            cursor = db.rawQuery("select status from oc_product where product_id=?", new String[]{String.valueOf(productId)});
            // moveToFirst returns false on an empty result, which keeps -1. Only the first row is
            // read.
            if (cursor != null && cursor.moveToFirst())
                status = cursor.getInt(0);
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return status;
    }

    /**
     * MockTestDownloadStatus in the app's current language.
     */
    public static int MockTestDownloadStatus(Context context, int mockTestId)
    {
        // Passes the app's current language so callers need not look it up themselves.
        return MockTestDownloadStatus(context, mockTestId, LanguageManager.getLanguageMediumType(context));
    }

    /**
     * True when a question update of this test is queued in mock_test_updates for the app's
     * current language.
     */
    public static boolean IsUpdateAvailable(Context context, int mockTestId)
    {
        boolean updateAvailable = false;
        Cursor cursor = null;
        try
        {
            // Reads the sync-management database that InsertTestModelData writes update rows into.
            SQLiteDatabase syncDb = DatabaseCommon.GetSyncManagementDatabase(context).getReadableDatabase();
            cursor = syncDb.rawQuery("select mock_test_id from mock_test_updates where mock_test_id=? and lang_id=?",
                    new String[]{String.valueOf(mockTestId), String.valueOf(LanguageManager.getLanguageMediumType(context))});
            // Any matching row means an update is queued. Since InsertTestModelData keeps one row
            // per test, at most one row is expected.
            updateAvailable = cursor != null && cursor.getCount() > 0;
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return updateAvailable;
    }

    /**
     * Decides the status in a fixed order: downloaded per the multilingual helper gives
     * DownloadComplete; a pending question download gives DownloadFailed; stored question rows
     * give DownloadComplete; anything else gives DownloadNotStarted.
     */
    public static int MockTestDownloadStatus(Context context, int mockTestId, int languageId)
    {
        // Create Variables
        MockTestMultilingualCommon mockTestMultilingualCommon = new MockTestMultilingualCommon();

        // This check runs outside the try, so an exception it throws reaches the caller instead of
        // being swallowed.
        if (mockTestMultilingualCommon.isMockTestDownloaded(mockTestId, languageId))
            return SyncApiConstants.DownloadComplete;

        // Stays the answer when no question rows are found or a later step throws.
        int downloadStatus = SyncApiConstants.DownloadNotStarted;

        Cursor cursor = null;

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

            // A pending download wins over stored rows. A test with partly stored questions that
            // is still pending reports DownloadFailed.
            if(DatabaseCommon.GetSyncManagementDatabase(context).IsMockTestQuestionDataDownloadPending(mockTestId, languageId))
                downloadStatus = SyncApiConstants.DownloadFailed;
            else
            {
                // The left joins keep every question row, so the row count is above zero exactly
                // when the test has questions stored in this language.
                String rawQuery = "select * from ot_mock_test_data as mtd  LEFT JOIN ot_direction as direc on direc.direction_id=mtd.direction_id  LEFT JOIN ot_mock_test_composite_question as mtcq on mtcq.mock_composite_q_id=mtd.mock_composite_q_id " +
                        "   where mtd.mock_test_id='" + mockTestId + "' and mtd.language_id=" + languageId + " order by mtd.q_num";

                cursor = db.rawQuery(rawQuery,new String[]{});

                // Any stored question row counts as a complete download. The number of rows is not
                // checked.
                if(cursor != null && cursor.getCount() > 0)
                    downloadStatus = SyncApiConstants.DownloadComplete;
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }

        // An exception after the pending check returns whatever status was set before it failed.
        return downloadStatus;
    }

    /**
     * Returns the highest tag_id in tag_info, or 0 when the table is empty or the query fails.
     * "where 1" matches every row, and "limit 0,1" takes one row from offset 0. Example: ids 3, 8
     * and 5 return 8.
     */
    public static int lastTagId(Context context) {
        Cursor cursor = null;
        int tag_id = 0;
        try {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
            String queryStr = "select tag_id from tag_info where 1 order by tag_id DESC limit 0,1";
            cursor = db.rawQuery(queryStr, new String[]{});

            // getCount is checked first, so an empty table keeps the default of 0.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                tag_id = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return tag_id;
    }

    /**
     * Same pattern as lastTagId, for section_id in ot_test_section. Returns 0 when the table is
     * empty or the query fails.
     */
    public static int lastSectionId(Context context) {
        Cursor cursor = null;
        int section_id = 0;
        try {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
            String queryStr = "select section_id from ot_test_section where 1 order by section_id DESC limit 0,1";
            cursor = db.rawQuery(queryStr, new String[]{});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                section_id = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return section_id;
    }

    /**
     * Same pattern as lastTagId, for tag_group_id in tag_group. Returns 0 when the table is empty
     * or the query fails.
     */
    public static int lastTagGroupId(Context context) {
        Cursor cursor = null;
        int tag_group_id = 0;
        try {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
            String queryStr = "select tag_group_id from tag_group where 1 order by tag_group_id DESC limit 0,1";
            cursor = db.rawQuery(queryStr, new String[]{});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                tag_group_id = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return tag_group_id;
    }

    /**
     * Same pattern as lastTagId, for direction_id in ot_direction. Returns 0 when the table is
     * empty or the query fails.
     */
    public static int lastDirectionId(Context context) {
        Cursor cursor = null;
        int direction_id = 0;
        try {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
            String queryStr = "select direction_id from ot_direction where 1 order by direction_id DESC limit 0,1";
            cursor = db.rawQuery(queryStr, new String[]{});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                direction_id = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return direction_id;
    }

    /**
     * Same pattern as lastTagId, for template_id in ot_test_template. Returns 0 when the table is
     * empty or the query fails.
     */
    public static int lastTemplateId(Context context) {
        Cursor cursor = null;
        int template_id = 0;
        try {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
            String queryStr = "select template_id from ot_test_template where 1 order by template_id DESC limit 0,1";
            cursor = db.rawQuery(queryStr, new String[]{});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                template_id = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return template_id;
    }

    /**
     * Returns the name of the test type linked to this mock test. If no type is found or the
     * lookup throws, it returns the id followed by " synced", for example "57 synced" for id 57.
     */
    public static String getSyncLogTextForMockTest(Context context, int mockTestId)
    {
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

            com.ixsano.model.data.TestTypeInfo questionTestType = MockTestCommon.GetQuestionTestTypeById(context,db,mockTestId);

            if (questionTestType != null)
                return questionTestType.GetTestTypeName();
        }
        catch(Exception ex)
        {
        }

        return mockTestId+" synced";
    }

    // Clear the content values
    public static void ResetData(ContentValues contentValues)
    {
        // Removes every key, so the same ContentValues can be reused for another table without
        // carrying over earlier columns.
        contentValues.clear();
    }
}
