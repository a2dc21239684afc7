/*
 * Manages a per-device SQLite store, on a path and file name chosen by FileManager and
 * LanguageManager, for saved questions, refresh dates, test results, ebook reading state and
 * live-test rank data. Schema setup runs in numbered steps: onCreate applies every step and
 * onUpgrade applies the steps after the stored version. The language id held by each instance
 * becomes the default language_id of test-result rows that step 6 migrates. Most read and write
 * helpers build their SQL by concatenating numbers, catch every exception and fall back to an
 * empty list, zero or a default. The AITS attempt checks and the per-candidate result upsert use
 * the main database from DatabaseCommon instead of this helper's own database.
 */
package com.ixsano.model.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.model.data.livetest.OtAisResultData;
import com.ixsano.model.data.livetest.OtAisResultGraph;
import com.ixsano.model.data.livetest.OtAisSectionResultData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.livetestseries.SyncLiveTestResultReport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import sqlutil.SqlScriptExecutor;

/**
 * SQLiteOpenHelper for the local content database; the schema and the queries below must agree on
 * table and column names.
 */
public class LocalContentDatabase extends SQLiteOpenHelper
{
    private final static String ENCODING_SETTING = "PRAGMA encoding = 'UTF-8';";
    /**
     * The highest schema step that createDB handles; raising it needs a new case there and a new
     * branch in onUpgrade.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Language id used as the default language_id when step 6 rebuilds the result tables; -1 until
     * a constructor sets it.
     */
    private int langId = -1;

    /**
     * Takes the language from the current medium type; any value other than the Hindi id is stored
     * as the English id.
     */
    public LocalContentDatabase(Context context){
        super(context, GetDatabaseName(context), null, DATABASE_VERSION);

        int langType = LanguageManager.getLanguageMediumType(context);
        if(langType == HindiLangConstants.LANG_ID) {
            langId = HindiLangConstants.LANG_ID;
        } else {
            langId = EnglishLangConstants.LANG_ID;
        }
    }

    /**
     * Uses the given language id as-is, so step 6 gives migrated rows this language.
     */
    public LocalContentDatabase(Context context, int langId){
        super(context, GetDatabaseName(context), null, DATABASE_VERSION);
        this.langId = langId;
    }

    /**
     * Joins the private SQLite folder and the language-specific file name into an absolute path,
     * which SQLiteOpenHelper opens instead of a name in its default folder.
     */
    private static String GetDatabaseName(Context context){
        String databaseFileName = LanguageManager.getLocalContentDatabaseFileName(context);
        String databaseFullPath = FileManager.GetPrivateSqlLiteDatabaseFolderPath(context) + File.separator + databaseFileName;
        return databaseFullPath;
    }

    /**
     * SQLiteOpenHelper opens the database lazily, on the first getReadableDatabase or
     * getWritableDatabase call, so langId is already set when this runs.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs steps 1 to 6 in order on a new file; because steps 4 and 5 fall through, the calls
        // for 4 and 5 also run the later steps. An exception is swallowed and skips the steps
        // after it.
        try {
            createDB(sqLiteDatabase, 1);
            createDB(sqLiteDatabase, 2);
            createDB(sqLiteDatabase, 3);
            createDB(sqLiteDatabase, 4);
            createDB(sqLiteDatabase, 5);
            createDB(sqLiteDatabase, 6);
        }catch(Exception e){
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The branches are not exclusive: from version 3, the branches for at most 3, at most 4
        // and at most 5 all run, so steps 4, 5 and 6 are applied more than once. An exception in
        // any step skips the remaining steps, with no error reported.
        try {
            if (oldVersion == 1 ) {
                createDB(sqLiteDatabase, 2);
                createDB(sqLiteDatabase, 3);
                createDB(sqLiteDatabase, 4);
                createDB(sqLiteDatabase, 5);
                createDB(sqLiteDatabase, 6);
            }

            if (oldVersion <= 2) {
                createDB(sqLiteDatabase, 3);
                createDB(sqLiteDatabase, 4);
                createDB(sqLiteDatabase, 5);
                createDB(sqLiteDatabase, 6);
            }

            if (oldVersion <= 3) {
                createDB(sqLiteDatabase, 4);
                createDB(sqLiteDatabase, 5);
                createDB(sqLiteDatabase, 6);
            }

            if (oldVersion <= 4) {
                createDB(sqLiteDatabase, 5);
                createDB(sqLiteDatabase, 6);
            }

            if (oldVersion <= 5) {
                createDB(sqLiteDatabase, 6);
            }
        }catch(Exception e){
        }
    }

    // Applies the schema changes of one version step; steps 4 and 5 fall through to the later ones.
    private void createDB(SQLiteDatabase sqLiteDatabase, int oldversion){
        switch(oldversion){
            case 1:
                sqLiteDatabase.execSQL(ENCODING_SETTING);
                String save_questions = "CREATE TABLE IF NOT EXISTS saved_questions (q_id int PRIMARY KEY,save_time datetime default CURRENT_TIMESTAMP);";
                String refresh_settings = "CREATE TABLE IF NOT EXISTS refresh_settings (q_category_id int PRIMARY KEY,refresh_date date);";
                sqLiteDatabase.execSQL(save_questions);
                sqLiteDatabase.execSQL(refresh_settings);
                break;

            // Creates the first-attempt and reattempt result tables, each keyed only by
            // model_test_id, and the order table keyed by its text order id.
            case 2:
                String test_result = "CREATE TABLE IF NOT EXISTS test_result (model_test_id integer PRIMARY KEY,result_data text,submit_time datetime default CURRENT_TIMESTAMP,finished tinyint default 0,last_submit_question char default null, customer_id integer);";
                // This table has no last_submit_question column, unlike test_result; step 6 relies
                // on that when copying.
                String test_reattempt_result = "CREATE TABLE IF NOT EXISTS test_reattempt_result (model_test_id integer PRIMARY KEY,result_data text,submit_time datetime default CURRENT_TIMESTAMP,finished tinyint default 0,customer_id integer);";

                String ot_order = "CREATE TABLE IF NOT EXISTS ot_order (order_id text PRIMARY KEY,int_order_id integer,order_status_id integer,product_id integer,price integer);";
                sqLiteDatabase.execSQL(test_result);
                sqLiteDatabase.execSQL(test_reattempt_result);
                sqLiteDatabase.execSQL(ot_order);
                break;
            case 3:
                // Plain ALTER TABLE ADD fails if the column already exists, unlike the CREATE
                // TABLE IF NOT EXISTS statements.
                String mark_review_data_test_result = "ALTER TABLE test_result ADD mark_review_data text";
                String not_visited_data_test_result = "ALTER TABLE test_result ADD not_visited_data text";
                String time_used_test_result = "ALTER TABLE test_result ADD time_used long";
                String tag_refresh_settings = "CREATE TABLE IF NOT EXISTS tag_refresh_settings(tag_id int,state_tag_id int,refresh_date datetime);";

                String mark_review_data_test_reattempt_result = "ALTER TABLE test_reattempt_result ADD mark_review_data text";

                // Runs the first four column additions through SqlScriptExecutor; the remaining
                // statements of this step follow as single execSQL calls.
                SqlScriptExecutor.runStatements(sqLiteDatabase,
                        mark_review_data_test_result,
                        not_visited_data_test_result,
                        time_used_test_result,
                        mark_review_data_test_reattempt_result);

                String not_visited_data_test_reattempt_result = "ALTER TABLE test_reattempt_result ADD not_visited_data text";
                sqLiteDatabase.execSQL(not_visited_data_test_reattempt_result);

                String time_used_test_reattempt_result = "ALTER TABLE test_reattempt_result ADD time_used long";
                sqLiteDatabase.execSQL(time_used_test_reattempt_result);

                sqLiteDatabase.execSQL(tag_refresh_settings);
                break;
            // Creates the ebook bookmark, highlight and read-position tables; without a break,
            // execution continues into steps 5 and 6.
            case 4:
                String ebook_bookmark_info = "CREATE TABLE IF NOT EXISTS ebook_bookmark_info (bookmark_id integer PRIMARY KEY,bookmark_text text,ebook_id integer,char_index integer,stored_position integer,page_number integer,status integer,date_modified text,is_exported integer);";
                String ebook_highlight_info = "CREATE TABLE IF NOT EXISTS ebook_highlight_info(highlight_id integer PRIMARY KEY,start integer,end integer,stored_index integer,ebook_id integer,date_modified text,is_exported integer);";
                String ebook_read_info = "CREATE TABLE IF NOT EXISTS ebook_read_info(ebook_id integer PRIMARY KEY,char_index integer,page_number integer,stored_index integer,date_modified text,is_exported integer);";
                sqLiteDatabase.execSQL(ebook_bookmark_info);
                sqLiteDatabase.execSQL(ebook_highlight_info);
                sqLiteDatabase.execSQL(ebook_read_info);
            // Creates the live-test tables for per-candidate results, graph data, per-section
            // marks and the user's final rank summary; execution continues into step 6.
            case 5:
                String otAulRankTable = "CREATE TABLE IF NOT EXISTS ot_ais_result_data (guid integer NOT NULL,mock_test_id integer NOT NULL,lang_id integer NOT NULL,name text NOT NULL,marks double NOT NULL,institute text NOT NULL,from_ot integer NOT NULL DEFAULT '1',status integer NOT NULL DEFAULT '0',profile_url text)";
                String ais_result_graph = "CREATE TABLE IF NOT EXISTS ot_ais_result_graph (mock_test_id integer NOT NULL,lang_id integer NOT NULL,type integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0',data text)";
                String allSectionRankTableCreate = "CREATE TABLE IF NOT EXISTS ot_ais_section_result_data ( guid integer NOT NULL,mock_test_id integer NOT NULL,lang_id integer NOT NULL,section_id integer NOT NULL,marks double NOT NULL)";
                String final_rank_table = "CREATE TABLE IF NOT EXISTS ot_ais_final_result_data(mock_test_id integer NOT NULL,lang_id integer NOT NULL,customer_id integer,avg_marks double,rank integer,best_score double,total_candidates integer)";
                SqlScriptExecutor.runStatements(sqLiteDatabase,otAulRankTable,ais_result_graph,allSectionRankTableCreate,final_rank_table);

            // Rebuilds both result tables so their primary key becomes (model_test_id,
            // language_id); SQLite cannot change a primary key in place, hence create a copy, fill
            // it, drop the old table and rename.
            case 6:
                    try {
                        // langId is written into the DEFAULT clause, so copied rows that do not
                        // name language_id take it; with langId 2 every migrated row gets
                        // language_id 2.
                        String create = "CREATE TABLE IF NOT EXISTS test_result_copy (model_test_id integer,result_data text,submit_time datetime default CURRENT_TIMESTAMP,finished tinyint default 0,last_submit_question char default null,time_used long,not_visited_data text,mark_review_data text,language_id tinyint(4) NOT NULL DEFAULT '" + langId + "', customer_id integer,PRIMARY KEY (model_test_id,language_id))";

                        sqLiteDatabase.execSQL(create);

                        // Copies every column of the old table except language_id, which takes its
                        // default.
                        String copy_data = "INSERT INTO test_result_copy (model_test_id, result_data, submit_time,finished,last_submit_question,time_used,not_visited_data,mark_review_data,customer_id)  SELECT model_test_id, result_data, submit_time,finished,last_submit_question,time_used,not_visited_data,mark_review_data,customer_id FROM test_result";
                        sqLiteDatabase.execSQL(copy_data);

                        // The drop and rename must come after the copy; if the copy throws, the
                        // catch below skips them and leaves both tables in place.
                        String drop = "DROP TABLE test_result";
                        sqLiteDatabase.execSQL(drop);

                        String rename = "ALTER TABLE test_result_copy RENAME TO test_result";
                        sqLiteDatabase.execSQL(rename);

                        // Same layout as the new test_result, including last_submit_question,
                        // which the old reattempt table lacks.
                        String create2 = "CREATE TABLE IF NOT EXISTS test_reattempt_result_copy (model_test_id integer,result_data text,submit_time datetime default CURRENT_TIMESTAMP,finished tinyint default 0,last_submit_question char default null,time_used long,not_visited_data text,mark_review_data text,language_id tinyint(4) NOT NULL DEFAULT '" + langId + "', customer_id integer,PRIMARY KEY (model_test_id,language_id))";

                        sqLiteDatabase.execSQL(create2);

                        // last_submit_question is left out of both lists because the old reattempt
                        // table has no such column; copied rows get null.
                        String copy_data2 = "INSERT INTO test_reattempt_result_copy (model_test_id, result_data, submit_time,finished,time_used,not_visited_data,mark_review_data,customer_id)  SELECT model_test_id, result_data, submit_time,finished,time_used,not_visited_data,mark_review_data,customer_id FROM test_reattempt_result";
                        sqLiteDatabase.execSQL(copy_data2);

                        String drop2 = "DROP TABLE test_reattempt_result";
                        sqLiteDatabase.execSQL(drop2);

                        String rename2 = "ALTER TABLE test_reattempt_result_copy RENAME TO test_reattempt_result";
                        sqLiteDatabase.execSQL(rename2);
                    }catch (Exception e){

                    }


        }
    }

    /**
     * Returns the number of saved questions, or 0 when the query returns no row.
     */
    public int GetTotalSavedQuestionCount(){
        // where 1 matches every row.
        String qry = "select count(*) as cnt from saved_questions where 1";
        SQLiteDatabase localContentDatabase = this.getReadableDatabase();

        int count = 0;
        // Opens the readable database outside the try block, so an exception there reaches the
        // caller.
        Cursor cursor = localContentDatabase.rawQuery(qry,new String[0]);
        try {
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Lists all saved question ids, most recently saved first; an empty table or any exception
     * gives an empty or partial list.
     */
    public List<Integer> getAllSavedQuestions(){
        List<Integer> questionList = new ArrayList<Integer>();
        String qry = "SELECT q_id FROM saved_questions where 1 order by save_time desc ";
        Cursor cursor = null;
        try {
            SQLiteDatabase localContentDatabase = this.getReadableDatabase();

            cursor = localContentDatabase.rawQuery(qry,null);
            // moveToFirst needs a non-empty cursor, so the do-while runs only when at least one
            // row exists.
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                do
                {
                    questionList.add(cursor.getInt(0));
                    cursor.moveToNext();
                }while (!cursor.isAfterLast());

            }

            cursor.close();

        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return questionList;
    }

    /**
     * Returns one page of saved question ids, newest first, or all of them when count is -1.
     */
    public List<Integer> getSavedQuestionList(int index,int count){
        List<Integer> questionList = new ArrayList<Integer>();
        // SQLite reads LIMIT a,b as offset a and count b; index 20 and count 10 returns the 21st
        // to 30th most recent saves.
        String qry = "SELECT q_id FROM saved_questions where 1 order by save_time desc limit "+index+","+count+"  ";
        // A count of -1 replaces the query with the unpaged one, so index is ignored.
        if(count == -1)
        {
            qry = "SELECT q_id FROM saved_questions where 1 order by save_time desc ";
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase localContentDatabase = this.getReadableDatabase();

            cursor = localContentDatabase.rawQuery(qry,null);
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                do
                {
                    questionList.add(cursor.getInt(0));
                    cursor.moveToNext();
                }while (!cursor.isAfterLast());

            }

            cursor.close();

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return questionList;
    }

    /**
     * Records a question as saved; save_time takes its CURRENT_TIMESTAMP default, a UTC value.
     */
    public void insertSavedQuestion(int qId){
        try
        {
            ContentValues contentValue =new ContentValues();
            contentValue.put("q_id",qId);
            SQLiteDatabase localContentDatabase = this.getWritableDatabase();
            // q_id is the primary key, and SQLiteDatabase.insert returns -1 instead of throwing on
            // a conflict, so saving an id twice keeps the first save_time.
            localContentDatabase.insert("saved_questions","save",contentValue);
        } catch (Exception e)
        {
            e.toString();
        }
    }

    /**
     * Reports whether the current customer has a row for this mock test in the main database, in
     * any language.
     */
    public boolean isAitsAttempted(int mockTestId){
        Cursor cursor = null;
        try
        {
            // The customer id comes from the application context, not from a caller-supplied
            // context.
            final String qry = "select guid from ot_ais_result_data_main where guid="+ AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+" and mock_test_id="+mockTestId;
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            cursor = db.rawQuery(qry,new String[0]);
            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return true;
            }

        } catch (Exception e) {

        } finally {
            if(cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Returns the language of the current customer's attempt at this mock test, or the current
     * medium type when there is no row or the query fails.
     */
    public int getAitsAttemptedLangauge(int mockTestId){
        Cursor cursor = null;
        try
        {
            final String qry = "select lang_id from ot_ais_result_data_main where guid="+ AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+" and mock_test_id="+mockTestId;
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            cursor = db.rawQuery(qry,new String[0]);
            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // When several languages have rows, the first row the cursor returns is used.
                return cursor.getInt(cursor.getColumnIndex("lang_id"));
            }

        } catch (Exception e) {

        } finally {
            if(cursor != null)
                cursor.close();
        }
        return LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
    }

    /**
     * Upserts one candidate's result in the main database, keyed by guid, mock test id and
     * language id; a null item is ignored.
     */
    public void insertOtAisResultData(OtAisResultData item){
        if(item == null)
            return;
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            // Looks for an existing row with the same three key values to choose between update
            // and insert.
            String qry = "select guid from ot_ais_result_data_main where guid="+item.guid+" and mock_test_id="+item.mockTestId+" and lang_id="+item.langId;
            cursor = db.rawQuery(qry,null);
            ContentValues mainContentValues = new ContentValues();
            mainContentValues.put("name", item.name);
            mainContentValues.put("marks",item.marks);
            mainContentValues.put("institute",item.institute);
            mainContentValues.put("from_ot",item.fromOt);
            mainContentValues.put("status",item.status);
            mainContentValues.put("profile_url",item.profileUrl);

            // An existing row gets only the non-key columns rewritten; its key columns are already
            // correct.
            if(cursor != null && cursor.getCount() > 0) {
                String whereClause = "guid="+item.guid+" and mock_test_id="+item.mockTestId+" and lang_id="+item.langId;
                db.update("ot_ais_result_data_main", mainContentValues, whereClause, null);
                cursor.close();
            }
            else
            {
                // The key columns are added only for a new row, since the update path matches them
                // in its where clause.
                mainContentValues.put("guid", item.guid);
                mainContentValues.put("mock_test_id", item.mockTestId);
                mainContentValues.put("lang_id", item.langId);
                db.insert("ot_ais_result_data_main", "save",mainContentValues);
            }

        } catch (Exception e) {

        } finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Appends one graph row to the local database; there is no existence check, so repeated calls
     * add duplicate rows.
     */
    public void insertOtAisResultGraph(OtAisResultGraph otAisResultGraph){
        try
        {
            SQLiteDatabase localSqlContentDatabase = getWritableDatabase();
            ContentValues mainContentValues = new ContentValues();
            mainContentValues.put("mock_test_id",otAisResultGraph.mockTestId);
            mainContentValues.put("lang_id", otAisResultGraph.langId);
            mainContentValues.put("type", otAisResultGraph.type);
            mainContentValues.put("section_id", otAisResultGraph.sectionId);
            mainContentValues.put("data", otAisResultGraph.data);
            localSqlContentDatabase.insert("ot_ais_result_graph", "save", mainContentValues);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Appends one section's marks for a candidate to the local table, with no existence check.
     */
    public void insertOtAisSectionResultData(OtAisSectionResultData sectionResultData){
        try
        {
            SQLiteDatabase localSqlContentDatabase = getWritableDatabase();
            ContentValues mainContentValues = new ContentValues();
            mainContentValues.put("guid",sectionResultData.guid);
            mainContentValues.put("mock_test_id", sectionResultData.mockTestId);
            mainContentValues.put("lang_id", sectionResultData.langId);
            mainContentValues.put("section_id", sectionResultData.sectionId);
            mainContentValues.put("marks", sectionResultData.marks);
            localSqlContentDatabase.insert("ot_ais_section_result_data", "save", mainContentValues);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Upserts the current customer's average, rank, best score and candidate count for a mock test
     * in the current medium language.
     */
    public void insertOtAisRankAndOtherData(Context context,SyncLiveTestResultReport report,int mockTestId){
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues mainContentValues = new ContentValues();
            mainContentValues.put("avg_marks", report.avgMarks);
            mainContentValues.put("rank",report.rank);
            mainContentValues.put("best_score",report.bestScore);
            mainContentValues.put("total_candidates",report.totalCandidates);

            // The key is the mock test id plus the language and customer read from the given
            // context at call time.
            String qry = "select mock_test_id from ot_ais_final_result_data where mock_test_id="+mockTestId+" and lang_id="+LanguageManager.getLanguageMediumType(context)+" and customer_id="+ AccountCommon.GetCustomerId(context);
            cursor = db.rawQuery(qry,null);

            // The update keeps the key columns; the insert branch adds them to the same values.
            if(cursor != null && cursor.getCount() > 0)
            {
                String whereClause = "mock_test_id="+mockTestId+" and lang_id="+LanguageManager.getLanguageMediumType(context)+" and customer_id="+ AccountCommon.GetCustomerId(context);
                db.update("ot_ais_final_result_data", mainContentValues, whereClause, null);
                cursor.close();

            }
            else
            {
                // Each key value is read again here, so a language change between calls would
                // change the key.
                mainContentValues.put("mock_test_id", mockTestId);
                mainContentValues.put("lang_id", LanguageManager.getLanguageMediumType(context));
                mainContentValues.put("customer_id", AccountCommon.GetCustomerId(context));
                db.insert("ot_ais_final_result_data", "save",mainContentValues);
            }

        } catch (Exception e) {

        } finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns the stored candidate count for this test, capped at 10; without a row or on failure
     * it returns 10.
     */
    public int getTotalAttemptedInOtAisRank(Context context,int mockTestId){
        Cursor cursor = null;
        // The default of 10 doubles as the cap.
        int count = 10;
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            String qry = "select total_candidates from ot_ais_final_result_data where mock_test_id="+mockTestId+" and lang_id="+LanguageManager.getLanguageMediumType(context)+" and customer_id="+AccountCommon.GetCustomerId(context);
            cursor = db.rawQuery(qry,null);
            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndex("total_candidates"));
                // With 25 candidates stored this returns 10, and with 4 it returns 4.
                if(count > 10)
                    count = 10;
            }

        } catch (Exception e) {

        } finally {
            if(cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Removes the refresh date of one question category so that updateRefreshDate can insert a
     * fresh row.
     */
    private void deleteRefreshSettings(Integer q_category_id)
    {
        try
        {
            SQLiteDatabase localSqlContentDatabase = getWritableDatabase();
            String whereClause = "q_category_id='" + q_category_id + "'";
            localSqlContentDatabase.delete("refresh_settings", whereClause, null);
        }
        catch (Exception es)
        {
        }
    }

    /**
     * Removes the stored refresh date for one tag and state-tag pair.
     */
    private void deleteRefreshSettingsForTag(int tag_id,int state_tag_id)
    {
        try
        {
            SQLiteDatabase localSqlContentDatabase = getWritableDatabase();
            String whereClause = "tag_id='" + tag_id + "' and state_tag_id='"+state_tag_id+"'";
            localSqlContentDatabase.delete("tag_refresh_settings", whereClause, null);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Replaces a category's refresh date with today's date, so at most one row per category is
     * kept.
     */
    public void updateRefreshDate(Context context,Integer q_category_id)
    {
        // refresh_settings is keyed by q_category_id, so the old row must go before the insert or
        // the insert would conflict.
        deleteRefreshSettings(q_category_id);
        try
        {
            SQLiteDatabase localSqlContentDatabase = getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("q_category_id", q_category_id);
            // Formats the date as yyyy-MM-dd in the Asia/Calcutta time zone, so a call at 23:00
            // UTC on one day stores the next day's date.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            String currentTime = dateFormat.format(new Date());

            cv.put("refresh_date", currentTime);

            localSqlContentDatabase.insert("refresh_settings", "save", cv);
        } catch (Exception es) {
            DebugHandler.ReportException(context,es);
        }
    }

}
