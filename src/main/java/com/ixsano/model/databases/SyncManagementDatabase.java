/*
 * Keeps the offline bookkeeping for background sync in a SQLite database whose file path depends
 * on the current language. It stores pending test results to upload, download queues for mock
 * tests and question bank zips, the last sync status per category, per-category sync dates and
 * cached test leaderboards. The schema is built by numbered steps in createDB: onCreate runs all
 * of them in order, and onUpgrade runs those after the stored version. Most reads and writes
 * filter by the language medium from LanguageManager, and some also by the customer id from
 * AccountCommon, so rows of different languages and accounts share tables without mixing. Errors
 * from the SQL statements are caught inside the methods, so callers get a default result rather
 * than an exception.
 */
package com.ixsano.model.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.TestTopperData;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.SyncRowItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

//-------------------------------------------------------------------------------
//Introduction:     This class is responsible for handling sync service related information in the offline database
//Calling Class:
//Methods:          UpdateSyncManagerStatus -- Used to update sync status
//                  setSyncDate -- Used to set the sync date for a category
//                  getSyncDate - Used to get sync dates for any category
//                  configureQuestionBankDownloadTable  - Create and clear the question bank download table
//Parameters:
//Paramters Type:
//-------------------------------------------------------------------------------

public class SyncManagementDatabase extends SQLiteOpenHelper {

    /**
     * Run as the first schema statement, before any table exists, because SQLite only applies a
     * new text encoding while the database is still empty.
     */
    private static final String ENCODING_SETTING = "PRAGMA encoding = 'UTF-8';";

    /**
     * Schema version handed to SQLiteOpenHelper; it equals the last case in createDB. Adding a
     * schema step means adding a case there, a createDB call in onCreate and a guarded call in
     * onUpgrade, then raising this number.
     */
    private static final int DATABASE_VERSION = 9;

    /**
     * SQLiteOpenHelper keeps the name given here, so an instance stays bound to the file that
     * GetDatabaseName returned when it was constructed.
     */
    public SyncManagementDatabase(Context context) {
        super(context, GetDatabaseName(context), null, DATABASE_VERSION);

        String temp = GetDatabaseName(context);
    }

    /**
     * Joins the sync database folder from FileManager with the language-specific file name from
     * LanguageManager, so which file is opened depends on the language medium at that moment.
     */
    private static String GetDatabaseName(Context context)
    {
        String languageSpecificDatabaseName = LanguageManager.getSyncManagementDatabaseFileName(context);

        return FileManager.GetSyncDatabaseFolderPath(context) + File.separator + languageSpecificDatabaseName;
    }
    //-------------------------------------------------------------------------------
    //Introduction:      This method is used to create the tables in database and also responsible for updating them
    //Calling Class:
    //Methods:          onCreate, onUpgrade
    //Parameters:        db object, version
    //Paramters Type:    SQLiteDatabase, int
    //-------------------------------------------------------------------------------
    private void createDB(SQLiteDatabase db, int version)
    {
        // An exception in a step is caught here, so the rest of that step's statements are skipped
        // while the caller goes on to the next step; since onCreate and onUpgrade then finish
        // normally, the stored version still advances.
        try
        {
            // Each case is one schema step that moves the schema from version n-1 to n; cases end
            // in break, so each step must be called on its own.
            switch (version)
            {
                // Step 1 creates the base tables; later steps only add to them, so it must run
                // before any ALTER in steps 4 to 9.
                case 1 :
                    db.execSQL(ENCODING_SETTING);

                    // code block to create table
                    db.execSQL("CREATE TABLE IF NOT EXISTS test_result_upload_manager (" +
                            "model_test_id INTEGER NOT NULL," +
                            "test_name TEXT," +
                            "result_data TEXT," +
                            "total_correct INTEGER DEFAULT (0)," +
                            "marks_obtained DOUBLE DEFAULT (0)," +
                            "lang_id INTEGER DEFAULT (2), " +
                            "customer_id INTEGER DEFAULT (0)" +
                            ");");


                    db.execSQL("CREATE TABLE IF NOT EXISTS image_download_manager (" +
                            "download_id INTEGER NOT NULL PRIMARY KEY," +
                            "model_test_id INTEGER," +
                            "lang_id INTEGER DEFAULT (2)," +
                            "image_name TEXT," +
                            "image_url TEXT," +
                            "num_of_images INTEGER," +
                            "is_equation INTEGER DEFAULT(1)" +
                            ");");

                    // Holds one sync time per category and language, written by setSyncDate and
                    // read by getSyncDate; customer_id is set only for category 1, other rows keep
                    // the default 0.
                    db.execSQL("CREATE TABLE IF NOT EXISTS sync_settings (" +
                            "sync_category INTEGER," +
                            "sync_date_time datetime," +
                            "lang_id INTEGER DEFAULT (2)," +
                            "is_sync_enabled INTEGER DEFAULT (1)," +
                            "customer_id INTEGER DEFAULT (0) " +
                            ");");

                    // Written by UpdateSyncManagerStatus, one row per category, status and
                    // language; customer_id is filled only for categories 3 and 4, other rows keep
                    // the default 0.
                    db.execSQL("CREATE TABLE IF NOT EXISTS last_sync_status(" +
                            " sync_sub_category INTEGER, " +
                            "sync_date_time datetime, " +
                            "lang_id INTEGER DEFAULT (2)," +
                            "sync_status INTEGER DEFAULT (0), " +
                            "sync_description TEXT, " +
                            "customer_id INTEGER DEFAULT (0)" +
                            ");");


                    // Created here without zip columns; step 5 adds zip_url, zip_name and
                    // zip_download_status and step 9 adds bilingual_zip_url, all of which
                    // InsertMockTestId writes, so both steps must have run before that insert.
                    db.execSQL("CREATE TABLE IF NOT EXISTS mock_test_download_manager (" +
                            "mock_test_id INTEGER," +
                            "total_questions INTEGER DEFAULT(0)," +
                            "total_q_left INTEGER DEFAULT(0), " +
                            "lang_id INTEGER DEFAULT(2)" +
                            ");");

                    db.execSQL("CREATE TABLE IF NOT EXISTS mock_test_updates (" +
                            "mock_test_id INTEGER NOT NULL PRIMARY KEY," +
                            "lang_id INTEGER DEFAULT(2)" +
                            ");");

                    // Same column list as the CREATE in configureQuestionBankDownloadTable; change
                    // both together or a table rebuilt there will differ from one created here.
                    db.execSQL("CREATE TABLE IF NOT EXISTS question_bank_download_manager (" +
                            "tag_group_id INTEGER," +
                            "lang_id INTEGER DEFAULT(2)," +
                            "zip_url TEXT," +
                            "zip_name TEXT," +
                            "zip_download_status INTEGER," +
                            "is_state INTEGER," +
                            "main_tag_id INTEGER" +
                            ");");
                     break;

                case 2 :
                    // Repeats the step 1 CREATE; IF NOT EXISTS makes it a no-op whenever the table
                    // already exists, as it does after step 1 in onCreate.
                    db.execSQL("CREATE TABLE IF NOT EXISTS mock_test_updates (" +
                            "mock_test_id INTEGER NOT NULL PRIMARY KEY," +
                            "lang_id INTEGER DEFAULT(2)" +
                            ");");
                    break;

                case 3:
                    // Product download queue used by InsertQBankProductId, DeleteQBankProductId
                    // and IsQBankProductDataDownloadPending; the table has no key, and one row per
                    // qc_id, lang_id and is_sample is kept only by the insert method deleting
                    // before it inserts.
                    db.execSQL("CREATE TABLE IF NOT EXISTS q_bank_product_download_manager (" +
                            "qc_id INTEGER," +
                            "total_questions INTEGER DEFAULT(0)," +
                            "total_q_left INTEGER DEFAULT(0), " +
                            "lang_id INTEGER DEFAULT(2)," +
                            "zip_url TEXT," +
                            "zip_name TEXT," +
                            "zip_download_status INTEGER DEFAULT (0)," +
                            "is_sample INTEGER DEFAULT(0)" +
                            ");");
                    break;

                case 4:
                    // SQLite accepts ADD without the COLUMN keyword; existing rows get 0 in both
                    // new columns through the DEFAULT.
                    db.execSQL("ALTER TABLE test_result_upload_manager ADD is_live_test_series INTEGER DEFAULT(0)");
                    db.execSQL("ALTER TABLE test_result_upload_manager ADD finished INTEGER DEFAULT(0)");
                    break;

                case 5:
                    // None of these columns has a default, so rows that existed before this step
                    // hold NULL in them.
                    db.execSQL("ALTER TABLE mock_test_download_manager ADD COLUMN zip_url TEXT");
                    db.execSQL("ALTER TABLE mock_test_download_manager ADD COLUMN zip_name TEXT");
                    db.execSQL("ALTER TABLE mock_test_download_manager ADD COLUMN zip_download_status INTEGER");
                    break;

                case 6:
                    // Filled by InsertTestResult for new rows; rows saved before this step keep
                    // NULL here.
                    db.execSQL("ALTER TABLE test_result_upload_manager ADD time_spent TEXT ");
                    db.execSQL("ALTER TABLE test_result_upload_manager ADD customer_name TEXT ");
                    break;

                case 7:
                    // InsertTestResult stores DateTimeHelper.getCurrentDateTime() in this column
                    // for each new result.
                    db.execSQL("ALTER TABLE test_result_upload_manager ADD submit_datetime TEXT ");
                    break;

                case 8:
                    // tag_group_id is the PRIMARY KEY here, so a plain insert with an id already
                    // present fails instead of adding a second row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS practice_q_bank_product_download_manager (" +
                            "tag_group_id INTEGER PRIMARY KEY," +
                            "total_questions INTEGER DEFAULT(0)," +
                            "total_q_left INTEGER DEFAULT(0), " +
                            "lang_id INTEGER DEFAULT(2)," +
                            "zip_url TEXT," +
                            "zip_name TEXT," +
                            "zip_download_status INTEGER DEFAULT (0)" +
                            ");");
                    break;

                case 9:
                    // Existing rows get NULL; InsertMockTestId fills it for each new row.
                    db.execSQL("ALTER TABLE mock_test_download_manager ADD COLUMN bilingual_zip_url TEXT");
                    break;
            }
        }
        catch(Exception ex)
        {

        }
    }

    //-------------------------------------------------------------------------------
    //Introduction:     this method is called when the database is created and used for creation of tables
    //Calling Class:
    //Methods:          onCreate
    //Parameters:       SQlite db object
    //Paramters Type:
    //-------------------------------------------------------------------------------
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs every step from 1 to 9 in order; the order matters because steps 4, 5, 6, 7 and 9
        // alter tables that step 1 creates.
        try
        {
            createDB(db, 1);
            createDB(db, 2);
            createDB(db, 3);
            createDB(db, 4);
            createDB(db, 5);
            createDB(db, 6);
            createDB(db, 7);
            createDB(db, 8);
            createDB(db, 9);
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Removes the queue row for one product and sample flag in the current language medium; rows
     * of other languages stay.
     */
    public void DeleteQBankProductId(int qcId, int isSample)
    {
        SQLiteDatabase sync_db = this.getWritableDatabase();

        try
        {
            sync_db.execSQL("DELETE FROM q_bank_product_download_manager WHERE qc_id=" + qcId + " and is_sample=" + isSample + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + ";");

        }
        catch (Exception ex)
        {

        }


    }

    /**
     * Deletes by mock test id and current language only, after which
     * IsMockTestQuestionDataDownloadPending for that id and language returns false.
     */
    public void DeleteMockTestId(int mockTestID)
    {
        SQLiteDatabase sync_db = this.getWritableDatabase();

        try
        {
            sync_db.execSQL("DELETE FROM mock_test_download_manager WHERE mock_test_id=" + mockTestID + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + ";");

        }
        catch (Exception ex)
        {

        }


    }

    /**
     * Scoped to the current language and the signed-in customer, as InsertTestResult writes them,
     * so results saved under another account are left in place.
     */
    public void DeleteTestResult(int modelTestId)
    {
        try
        {
            this.getWritableDatabase().execSQL("DELETE FROM test_result_upload_manager WHERE model_test_id=" + modelTestId + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + " and customer_id=" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + ";");
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Clears every pending result of the current language and customer, after which
     * GetTotalTestResultsToBeSave returns 0 for them.
     */
    public void DeleteTestResults()
    {
        try
        {
            this.getWritableDatabase().execSQL("DELETE FROM test_result_upload_manager WHERE  lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + " and customer_id=" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + ";");
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Replaces the queue entry for this product, sample flag and current language: the DELETE
     * first removes any earlier row, so each combination has at most one row after the call. The
     * language is taken from LanguageManager, not from the caller.
     */
    public void InsertQBankProductId(int qcId, int totalQuestions, int totalQLeft, String zipURL, String zipName, int zipDownloadStatus, int isSample) {
        SQLiteDatabase sync_db = this.getWritableDatabase();
        ContentValues row_values = null;
        try
        {
            // to avoid re-insert of same test
            sync_db.execSQL("DELETE FROM q_bank_product_download_manager WHERE qc_id=" + qcId + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + " and is_sample=" + isSample + ";");

            row_values = new ContentValues();
            row_values.put("qc_id", qcId);
            row_values.put("total_questions", totalQuestions);
            row_values.put("lang_id", LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
            row_values.put("total_q_left", totalQLeft);
            row_values.put("zip_url", zipURL);
            row_values.put("zip_name", zipName);
            row_values.put("zip_download_status", zipDownloadStatus);
            row_values.put("is_sample", isSample);

            // The nullColumnHack "save" only matters when ContentValues is empty, which cannot
            // happen here, so it has no effect.
            sync_db.insert("q_bank_product_download_manager", "save", row_values);
            row_values.clear();

        }
        catch (Exception ex)
        {
        }

    }

    /**
     * Same delete-then-insert pattern as InsertQBankProductId, keyed by mock test id and the
     * current language from LanguageManager; the row stays until DeleteMockTestId removes it.
     */
    public void InsertMockTestId(int mockTestID, int totalQuestions, int totalQLeft, String zipURL, String zipName, int zipDownloadStatus, String bilingualZipUrl, int langIDInserted) {
        SQLiteDatabase sync_db = this.getWritableDatabase();
        ContentValues row_values = null;
        try
        {
            // to avoid re-insert of same test
            sync_db.execSQL("DELETE FROM mock_test_download_manager WHERE mock_test_id=" + mockTestID + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + ";");

            row_values = new ContentValues();
            row_values.put("mock_test_id", mockTestID);
            row_values.put("total_questions", totalQuestions);
            row_values.put("lang_id", LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
            row_values.put("total_q_left", totalQLeft);
            row_values.put("zip_url", zipURL);
            row_values.put("zip_name", zipName);
            row_values.put("zip_download_status", zipDownloadStatus);
            row_values.put("bilingual_zip_url", bilingualZipUrl);

            sync_db.insert("mock_test_download_manager", null, row_values);
            row_values.clear();

        }
        catch (Exception ex)
        {
        }

    }


    /**
     * Saves a result for upload only if none exists yet for this test, language and customer, so a
     * second call for the same test keeps the first result. Language and customer are read from
     * mContext through LanguageManager and AccountCommon.
     */
    public void InsertTestResult(Context mContext, int modelTestId, String testName, String resultData, int total_correct, double marks_obtained, int isLiveTestSeries, int finished, String timeSpent, int lang_id) {

        String sel_query = "select model_test_id from test_result_upload_manager where model_test_id="+modelTestId+" and lang_id="+LanguageManager.getLanguageMediumType(mContext)+" and customer_id="+AccountCommon.GetCustomerId(mContext);
        Cursor cursor2 = null;
        try
        {
            SQLiteDatabase testResultDB = this.getWritableDatabase();
            cursor2 = testResultDB.rawQuery(sel_query,new String[] {});
            // getCount() is 0 only when no matching row exists, and that is the only case that
            // inserts.
            if(cursor2.getCount() <= 0)
            {
                int langId = LanguageManager.getLanguageMediumType(mContext);
                ContentValues row_values_test_upload_manager = new ContentValues();
                row_values_test_upload_manager.put("model_test_id", modelTestId);
                row_values_test_upload_manager.put("result_data", resultData);
                row_values_test_upload_manager.put("total_correct", total_correct);
                row_values_test_upload_manager.put("marks_obtained", marks_obtained);
                row_values_test_upload_manager.put("test_name", testName);
                row_values_test_upload_manager.put("customer_id", AccountCommon.GetCustomerId(mContext));
                row_values_test_upload_manager.put("lang_id", LanguageManager.getLanguageMediumType(mContext));
                row_values_test_upload_manager.put("is_live_test_series", isLiveTestSeries);
                row_values_test_upload_manager.put("finished", finished);
                row_values_test_upload_manager.put("time_spent", timeSpent);
                // The stored submit time is the moment of this insert, taken from DateTimeHelper.
                String submitDatetime = DateTimeHelper.getCurrentDateTime();
                row_values_test_upload_manager.put("submit_datetime", submitDatetime);

                testResultDB.insert("test_result_upload_manager", "save", row_values_test_upload_manager);
            }
        }
        catch (Exception ex)
        {
        }
        finally
        {
            // Closed in finally so the cursor is released even when the insert throws.
            if(cursor2!=null){
                cursor2.close();
            }
        }

    }

    //-------------------------------------------------------------------------------
    //Introduction:     Get total number of test results to be saved
    //Calling Class:
    //Methods:
    //Parameters:
    //Paramters Type:
    //-------------------------------------------------------------------------------
    public int GetTotalTestResultsToBeSave() {
        // Stays 0 when the query returns no row or reading it fails.
        int totalResults = 0;
        // count(*) returns one row; for example 3 pending results for this language and customer
        // give cnt = 3, while results of other customers or languages are not counted.
        String sel_query = "select count(*) as cnt from test_result_upload_manager" +
                " where lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + " and customer_id=" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
        SQLiteDatabase sync_read_based_db = this.getReadableDatabase();
        Cursor cursor = sync_read_based_db.rawQuery(sel_query, new String[]{});
        try {
            if (cursor.getCount()>0) {
                cursor.moveToFirst();

                totalResults = cursor.getInt(0);
            }
        } catch (Exception ex) {
            String temp = ex.toString();
        }
        finally {

            if(cursor!=null) {
                cursor.close();
            }
        }
        return totalResults;
    }


    //-------------------------------------------------------------------------------
    //Introduction:     Checks whether the question bank data download is still pending
    //Calling Class:
    //Methods:
    //Parameters:
    //Paramters Type:
    //-------------------------------------------------------------------------------

    public boolean IsQuestionBankDataDownloadPending(int tagGroupID,
                                                     int is_sate, int main_tag_id){

        // A row counts as pending unless its zip_download_status is 3: a row with status 0 or 1
        // makes the method return true, while a missing row or one with status 3 returns false.
        String sel_query = "select tag_group_id from question_bank_download_manager" +
                " where tag_group_id=" + tagGroupID + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + " and is_state ="+ is_sate + " and main_tag_id="+main_tag_id+" and zip_download_status!=3";

        boolean IsPending = false;
        Cursor cursor = null;
        try {
           SQLiteDatabase sync_read_based_db = this.getReadableDatabase();
           cursor = sync_read_based_db.rawQuery(sel_query, new String[]{});

            if (cursor.getCount() > 0) {

                IsPending = true;
            }
        } catch (Exception ex) {

        }
        finally {
            if(cursor!=null){
                cursor.close();
            }
        }

        return  IsPending;

    }


    /**
     * The tagGroupID argument is matched against qc_id. Pending means a row exists for this
     * product, sample flag and language whose zip_download_status is not 3.
     */
    public boolean IsQBankProductDataDownloadPending(int tagGroupID, int isSample){

        String sel_query = "select qc_id,zip_download_status from q_bank_product_download_manager" +
                " where qc_id=" + tagGroupID + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + " and is_sample=" + isSample + " and zip_download_status!=3";

        boolean IsPending = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase sync_read_based_db = this.getReadableDatabase();
            cursor = sync_read_based_db.rawQuery(sel_query, new String[] {});

            if (cursor!=null && cursor.getCount() > 0) {
                IsPending = true;
            }
        } catch (Exception ex) {
        }
        finally {
            if(cursor!=null){
                cursor.close();
            }
        }

        return  IsPending;

    }

    //-------------------------------------------------------------------------------
    //Introduction:     Checks whether the mock test question data download is still pending
    //Calling Class:
    //Methods:
    //Parameters:
    //Paramters Type:
    //-------------------------------------------------------------------------------

    public boolean IsMockTestQuestionDataDownloadPending(int ModelTestID, int LangID){

        // Unlike the other checks, the language comes from the caller and no status is tested: any
        // row for the id and LangID means pending.
        String sel_query = "select mock_test_id from mock_test_download_manager" +
                " where mock_test_id = " + ModelTestID + " and lang_id=" + LangID;

        boolean IsPending = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase sync_read_based_db = this.getReadableDatabase();
            cursor = sync_read_based_db.rawQuery(sel_query, new String[] {});

            if (cursor.getCount() > 0) {
                IsPending = true;
            }
        } catch (Exception ex) {
        }
        finally {
            if(cursor!=null){
                cursor.close();
            }
        }

        return  IsPending;

    }


    //-------------------------------------------------------------------------------
    //Introduction:      This method is used for checking whether any sync status has been recorded for a category
    //Calling Class:
    //Methods:           IsSyncServiceSet
    //Parameters:       sync_category
    //Paramters Type:   int
    //-------------------------------------------------------------------------------
    public boolean IsSyncServiceSet(int sync_category) {
        // Rows of any status count here, unlike GetLastSuccessfulSyncInfoForCategory, which only
        // reads status 1.
        String sel_query1= "select sync_sub_category from last_sync_status where sync_sub_category="+sync_category+" and lang_id="+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
        // UpdateSyncManagerStatus stores categories 3 and 4 per customer, so the lookup adds the
        // customer id for them; other categories match rows of any customer.
        if(sync_category==4 || sync_category==3) {
            sel_query1 += " and customer_id=" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
        }
        boolean IsSet = false;
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sel_query1, new String[]{});
            if (cursor.getCount() > 0) {
                IsSet = true;
            }
        } catch (Exception ex) {

        }
        finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return IsSet;
    }

    //-------------------------------------------------------------------------------
    //Introduction:      This method is used for Updating the status of the syncing services
    //Calling Class:
    //Methods:      delete,insert operation
    //Parameters:      sync_category,sync_status,sync_description
    //Paramters Type: int ,int,String
    //-------------------------------------------------------------------------------
    public void UpdateSyncManagerStatus(int sync_category,
                                        int sync_status, String sync_description)
    {
        // The timestamp is formatted in the Asia/Calcutta zone as yyyy-MM-dd HH:mm:ss, a form
        // SQLite's datetime() can parse for the ordering in GetLastSuccessfulSyncInfoForCategory.
        SimpleDateFormat df = null;
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String dateobj = df.format(new Date());
        SQLiteDatabase sync_db = this.getWritableDatabase();
        ContentValues row_values = null;
        String sync_date_time = dateobj;
        try
        {
            // The earlier row with the same category, status and language, plus customer for 3 and
            // 4, is deleted first. Recording status 1 twice therefore keeps only the newer time,
            // while a status 1 row and a status 0 row can both exist.
            if (sync_category == 4 || sync_category == 3) {
                sync_db.execSQL("DELETE FROM last_sync_status WHERE sync_sub_category=" + sync_category + " and sync_status=" + sync_status + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + " and customer_id=" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + ";");
            } else {
                sync_db.execSQL("DELETE FROM last_sync_status WHERE sync_sub_category=" + sync_category + " and sync_status=" + sync_status + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + ";");
            }

            row_values = new ContentValues();
            row_values.put("sync_sub_category", sync_category);
            row_values.put("sync_date_time", sync_date_time);
            row_values.put("lang_id", LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
            row_values.put("sync_status", sync_status);
            // Other categories keep the column default customer_id 0, which matches the lookups
            // that skip the customer filter for them.
            if (sync_category == 4 || sync_category == 3) {
                row_values.put("customer_id", AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
            }
            row_values.put("sync_description", sync_description);
            sync_db.insert("last_sync_status", null, row_values);
            row_values.clear();

        } catch (Exception ex) {
        }
    }

    // This method is to get the last successful sync category information

    public SyncRowItem GetLastSuccessfulSyncInfoForCategory(int syncCategory)
    {
        Cursor cursor = null;
        // Reads only status 1 rows, newest first by datetime(sync_date_time), and takes just the
        // first one.
        String sel_query = "select sync_sub_category,sync_date_time,sync_description from last_sync_status where sync_status=1" +
                " and lang_id =" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) +
                " and sync_sub_category=" + syncCategory + " order  by datetime(sync_date_time) DESC LIMIT 1";

        if(syncCategory==4 || syncCategory==3)
        {
            sel_query = "select sync_sub_category,sync_date_time,sync_description from last_sync_status where sync_status=1" +
                    " and lang_id =" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) +
                    " and sync_sub_category=" + syncCategory +
                    " and customer_id=" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + " order  by datetime(sync_date_time) DESC LIMIT 1";
        }
        SQLiteDatabase sync_db = this.getReadableDatabase();
        // Returned unchanged when no status 1 row exists or the query fails; it carries the Unix
        // epoch time and an empty description.
        SyncRowItem recRowItem = new SyncRowItem(syncCategory,"1970-01-01 00:00:00", 1, "", "1970-01-01 00:00:00");
        try {
            cursor = sync_db.rawQuery(sel_query, new String[]{});
            if (cursor != null) {
                if (cursor.getCount() < 1) {
                    // when no successful record present in database of some specific category
                }
                else{

                    cursor.moveToFirst();

                    // The stored time is passed twice, as the second and fifth arguments, in the
                    // same way the default above repeats the epoch value.
                    recRowItem = new SyncRowItem(cursor.getInt(0), cursor.getString(1), 1, cursor.getString(2), cursor.getString(1));

                }
            }
        }
        catch (Exception e) {

        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return recRowItem;
    }

    //-------------------------------------------------------------------------------
    //Introduction:     This method creates the question bank download table if missing and clears it
    //Calling Class:
    //Methods:
    //Parameters:
    //Paramters Type:
    //-------------------------------------------------------------------------------


    public void configureQuestionBankDownloadTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Looks the table up in sqlite_master with bound arguments; no row or a count of 0
            // means it has to be created.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", "question_bank_download_manager"});
            if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                db.execSQL("CREATE TABLE question_bank_download_manager (tag_group_id INTEGER,lang_id INTEGER DEFAULT(2),zip_url TEXT,zip_name TEXT,zip_download_status INTEGER,is_state INTEGER,main_tag_id INTEGER);");
            }
        }
        catch (Exception ex)
        {

        }
        try
        {
            // Runs even when the check above failed, so each call ends by emptying the table;
            // WHERE 1 matches every row.
            db.execSQL("DELETE FROM question_bank_download_manager WHERE 1");
        }
        catch (Exception e)
        {

        }
        finally {
            // Only the cursor is closed; the database handle stays open for the helper's other
            // methods.
            if(db != null && cursor != null)
            {
                cursor.close();
            }
        }

    }

    //-------------------------------------------------------------------------------
    //Introduction:     This method is used for getting the sync date of a category from the sync_settings table
    //Calling Class:
    //Methods:
    //Parameters:
    //Paramters Type:
    //-------------------------------------------------------------------------------

    private void createTestTopperTable(SQLiteDatabase db) {
        // No schema step creates this table, so each reader and writer calls this first; IF NOT
        // EXISTS turns repeat calls into no-ops.
        db.execSQL("CREATE TABLE IF NOT EXISTS test_topper_data (model_test_id INTEGER PRIMARY KEY, avg_marks REAL, leaderboard TEXT)");
    }

    /**
     * Keeps the average marks and the leaderboard of a test, replacing what was stored for it.
     */
    public void insertTestTopperData(int modelTestId, float avgMarks, List<TestTopperData> leaderboard) {
        // model_test_id is the primary key, so CONFLICT_REPLACE removes any earlier row for the
        // test before writing, leaving one row per test.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            createTestTopperTable(db);
            ContentValues values = new ContentValues();
            values.put("model_test_id", modelTestId);
            values.put("avg_marks", avgMarks);
            // A null leaderboard is stored as an empty JSON array, so getLeaderBoardData reads
            // back an empty list for it.
            values.put("leaderboard", new Gson().toJson(leaderboard == null ? new ArrayList<TestTopperData>() : leaderboard));
            db.insertWithOnConflict("test_topper_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {

        }
    }

    /**
     * The stored leaderboard of a test; an empty list when none is stored.
     */
    public List<TestTopperData> getLeaderBoardData(int modelTestId) {
        // Starts as an empty list so that a missing row or any failure returns an empty list
        // rather than null.
        List<TestTopperData> leaderboard = new ArrayList<TestTopperData>();
        Cursor cursor = null;
        try {
            // Writable rather than readable because createTestTopperTable may need to create the
            // table.
            SQLiteDatabase db = this.getWritableDatabase();
            createTestTopperTable(db);
            cursor = db.rawQuery("select leaderboard from test_topper_data where model_test_id=?", new String[]{String.valueOf(modelTestId)});
            if (cursor != null && cursor.moveToFirst()) {
                // The TypeToken gives Gson the full generic type, so elements come back as
                // TestTopperData objects rather than generic maps.
                List<TestTopperData> stored = new Gson().fromJson(cursor.getString(0), new TypeToken<List<TestTopperData>>() {}.getType());
                if (stored != null) {
                    leaderboard = stored;
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return leaderboard;
    }

    /**
     * Reads the stored yyyy-MM-dd HH:mm:ss value and returns only its yyyy-MM-dd part, or null
     * when no row matches or the value cannot be parsed. Both formats use the default time zone,
     * so parsing and then formatting keeps the stored calendar date.
     */
    public String getSyncDate(Context mContext, int sync_category) {

        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat date_format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String sel_query = "select sync_date_time from sync_settings where sync_category=" + sync_category + " and lang_id=" + LanguageManager.getLanguageMediumType(mContext) + "";
        // Only category 1 is stored per customer in sync_settings, mirroring setSyncDate.
        if (sync_category == 1) {
            sel_query = sel_query + " and customer_id=" + AccountCommon.GetCustomerId(mContext) + "";
        }
        Cursor cursor = null;
        String returnSyncDate=null;
        SQLiteDatabase sync_db = this.getWritableDatabase();
        cursor = sync_db.rawQuery(sel_query, new String[]{});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // If several rows match, only the first is used.
                cursor.moveToFirst();
                    returnSyncDate = date_format1.format(date_format
                            .parse(cursor.getString(0)));

            }
        } catch (Exception ex) {

        }
        finally {
            if(cursor!=null)
                cursor.close();
        }
        return returnSyncDate;
    }


    //-------------------------------------------------------------------------------
    //Introduction:     This method is used for setting the sync date of a category in the sync_settings table
    //Calling Class:
    //Methods:
    //Parameters:
    //Paramters Type:
    //-------------------------------------------------------------------------------


    public void setSyncDate(int sync_category) {
        // The first call for a category and language inserts a row holding the epoch placeholder
        // time, so getSyncDate then returns the epoch date. Each later call overwrites the time
        // with the current Asia/Calcutta time.
        SimpleDateFormat df = null;
        int is_sync_enable = 0;
        // New rows get is_sync_enabled 1 only for category 0 and 0 for any other category;
        // existing rows keep their flag because the update changes only the time.
        if (sync_category == 0)
        {
            is_sync_enable = 1;
        }
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        String sync_date_time = df.format(new Date());
        SQLiteDatabase sync_db = this.getWritableDatabase();
        String sel_query = "select sync_category from sync_settings where sync_category="+sync_category+" and lang_id="+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
        if (sync_category == 1) {
            sel_query = sel_query + " and customer_id=" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
        }
        Cursor cursor = null;
        try {
            cursor = sync_db.rawQuery(sel_query, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {

                // update the entry if available, else a new entry is made below
                ContentValues row_values_sync_settings = new ContentValues();
                row_values_sync_settings.put("sync_date_time", sync_date_time);
                if(sync_category==1){
                    // The update's WHERE clause repeats the select filter, so for category 1 only
                    // the current customer's row changes, while for other categories every row of
                    // that category and language changes, whatever its customer.
                    sync_db.update("sync_settings", row_values_sync_settings, "sync_category=" + sync_category + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + " and customer_id=" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()),
                            null);
                }
                else{
                    sync_db.update("sync_settings", row_values_sync_settings, "sync_category=" + sync_category + " and lang_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()),
                            null);
                }

            }
            else {

                ContentValues row_values_sync_settings = new ContentValues();
                row_values_sync_settings.put("sync_category", sync_category);
                row_values_sync_settings.put("sync_date_time", "1970-01-01 00:00:00");
                row_values_sync_settings.put("lang_id", LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                row_values_sync_settings.put("is_sync_enabled", is_sync_enable);

                if(sync_category==1)
                {
                    row_values_sync_settings.put("customer_id", AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                }

                sync_db.insert("sync_settings", null, row_values_sync_settings);
            }
        } catch (Exception ex) {

        }
        finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception exception) {

            }
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each guard covers every older version, so steps run from the one after oldVersion up to
        // 9; for example, oldVersion 6 skips steps 2 to 6 and runs 7, 8 and 9. Because versions
        // start at 1, oldVersion == 1 here acts the same as <= 1.
        if (oldVersion == 1) { //1 'cause first db version is 1
            createDB(db,2);
        }
        if(oldVersion <= 2){
            createDB(db,3);
        }
        if (oldVersion <=3) {
            createDB(db, 4);
        }

        if(oldVersion <=4){
            createDB(db,5);
        }

        if(oldVersion <=5){
            createDB(db,6);
        }

        if(oldVersion <=6){
            createDB(db,7);
        }
      if(oldVersion <=7){
            createDB(db,8);
        }

        if(oldVersion <= 8){
            createDB(db, 9);
        }

    }
}
