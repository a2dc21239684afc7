/*
 * Creates and migrates one per-language SQLite content file at schema version 13. Each instance
 * uses the Hindi file when langId equals HindiLangConstants.LANG_ID and the English file
 * otherwise. SQLiteOpenHelper calls onCreate for a new file and onUpgrade for an older one, and
 * both walk numbered steps. createDB holds steps 1 to 5 and passes 6 to 13 to upgradeDB, whose
 * step 12 runs dataMigration. legacyUpgrade replays older patch steps tracked per language in the
 * PATCH_VERSION preferences. langId is shared state: it picks the file and is spliced into the
 * DEFAULT clauses of the language columns.
 */
package com.ixsano.model.databases;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.FileManager;

import sqlutil.SqlScriptExecutor;

/**
 * Extends SQLiteOpenHelper, so the framework chooses onCreate or onUpgrade from the version stored
 * in the file and runs that callback inside a transaction.
 */
public class LangContentDatabase extends SQLiteOpenHelper
{
    /**
     * SQLiteOpenHelper stores this number in the file, and a file holding a lower number reaches
     * onUpgrade as oldVersion. Raising it needs a new step in createDB or upgradeDB, a call in
     * onUpgrade's chain and a call in both onCreate sequences.
     */
    private static final int DATABASE_VERSION = 13;

    /**
     * Starts at -1 and is assigned by the constructor. It chooses the file and supplies the
     * DEFAULT of every lang_id and language_id column. legacyUpgrade and onUpgrade also test it to
     * pick the preference key that holds this language's patch level.
     */
    public int langId = -1;

    /**
     * Sent first in createDB step 1 and in upgradeDB steps 6 and 7, ahead of their schema
     * statements.
     */
    private static final String ENCODING_SETTING = "PRAGMA encoding = 'UTF-8';";

    /**
     * Helpers for different languages point at different files, so each language's schema version
     * and patch level advance independently.
     */
    public LangContentDatabase(Context context, int langId)
    {

        // super only records the file name and version. onCreate and onUpgrade run later, on the
        // first getWritableDatabase or getReadableDatabase call, so langId is already assigned
        // when any DDL that reads it is built.
        super(context, GetDatabaseName(context, langId), null, DATABASE_VERSION);

        this.langId = langId;

    }

    /*
    * Returns the db file path for the language
    * */

    private static String GetDatabaseName(Context context, int langId)
    {
        // Any other value, including the field's initial -1, resolves to the English file path.
        if(langId == HindiLangConstants.LANG_ID)
        {
            return FileManager.GetHindiSqlLiteDatabaseFilePath(context);
        }
        else
            return FileManager.GetEngSqlLiteDatabaseFilePath(context);
    }

    /**
     * Applies one numbered schema step. Steps 1 to 5 are written inline, and 6 onward go to
     * upgradeDB with the same number. Steps must run in ascending order because later ones alter
     * or rebuild tables made earlier; for example, step 2 adds a column to the ot_test_template
     * table from step 1. Exceptions from execSQL are not caught here and reach the caller.
     */
    public void createDB(SQLiteDatabase db,int version)
    {
        switch (version)
        {
            // Step 1 builds the base schema. Every statement is CREATE TABLE IF NOT EXISTS, so a
            // table that already exists, such as one legacyUpgrade made just before in onCreate,
            // keeps its columns and is not redefined. SQLite accepts types like mediumint(9) or
            // varchar(255) by mapping them to type affinities, and it does not enforce the widths.
            case 1: SqlScriptExecutor.execute(db, ENCODING_SETTING,
                        "CREATE TABLE  IF NOT EXISTS ot_direction ( " +
                                "direction_id mediumint(9) NOT NULL , " +
                                "direction_text text NOT NULL,  " +
                                "direction_name varchar(255) NOT NULL, " +
                                "PRIMARY KEY (direction_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_mock_test_composite_question (" +
                                "mock_test_id int(11) NOT NULL," +
                                "mock_composite_q_id mediumint(6) NOT NULL ," +
                                "mock_composite_q_text text NOT NULL," +
                                "PRIMARY KEY (mock_composite_q_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_mock_test_data (" +
                                "mock_test_id smallint(6) NOT NULL," +
                                "q_num smallint(6) NOT NULL," +
                                "q_text text NOT NULL," +
                                "q_option_1 text NOT NULL," +
                                "q_option_2 text NOT NULL," +
                                "q_option_3 text NOT NULL," +
                                "q_option_4 text NOT NULL," +
                                "q_option_5 text NOT NULL," +
                                "q_correct_option tinyint(4) NOT NULL," +
                                "q_exp_ans text NOT NULL," +
                                "direction_id smallint(6) NOT NULL," +
                                "mock_composite_q_id smallint(6) NOT NULL," +
                                "tag_group_id mediumint(9) NOT NULL DEFAULT '-1'," +
                                "q_updated_date timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP" +
                                ")");

                // ot_section_question_types is keyed by section and template together, so one
                // section can carry different question ranges and marks per template.
                // ot_question_to_direction and ot_tag_group_to_tags have no key, so the same pair
                // inserted twice is stored as two rows.
                SqlScriptExecutor.execute(db,
                        "CREATE TABLE IF NOT EXISTS ot_question_to_direction (" +
                                "direction_id mediumint(9) NOT NULL," +
                                "q_id mediumint(9) NOT NULL" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_section_question_types (" +
                                "section_id smallint(6) NOT NULL," +
                                "question_start smallint(6) NOT NULL," +
                                "question_end smallint(6) NOT NULL," +
                                "template_id smallint(6) NOT NULL," +
                                "marks_right float NOT NULL," +
                                "marks_wrong float NOT NULL," +
                                "PRIMARY KEY (section_id,template_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_tag_group_to_tags (" +
                                "tag_group_id int(11) NOT NULL," +
                                "tag_id int(11) NOT NULL," +
                                "tag_sort_order integer NOT NULL DEFAULT(0)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_template_to_section (" +
                                "template_id smallint(6) NOT NULL," +
                                "section_id smallint(6) NOT NULL," +
                                "section_order int(11) NOT NULL," +
                                "q_num_from smallint(6) NOT NULL," +
                                "q_num_end smallint(6) NOT NULL" +
                                ")");

                // qc_composite_question and qc_info declare an integer PRIMARY KEY, which in
                // SQLite is an alias of the rowid. In qc_info, download_status and
                // sample_download_status start at 0, and all dates are kept as text.
                SqlScriptExecutor.execute(db,
                        "CREATE TABLE IF NOT EXISTS ot_test_section (" +
                                "tag_group_id smallint(6) NOT NULL," +
                                "section_id smallint(6) NOT NULL ," +
                                "section_name varchar(255) NOT NULL," +
                                "direction_no smallint(8) DEFAULT NULL," +
                                "PRIMARY KEY (section_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_test_template (" +
                                "template_id int(11) NOT NULL ," +
                                "template_name varchar(255) NOT NULL," +
                                "total_question int(11) NOT NULL," +
                                "marks_right float NOT NULL," +
                                "marks_wrong float NOT NULL," +
                                "enable_web_section tinyint(4) NOT NULL DEFAULT '0'," +
                                "PRIMARY KEY (template_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS qc_composite_question (" +
                                "composite_q_id integer PRIMARY KEY NOT NULL," +
                                "qc_id integer NOT NULL," +
                                "composite_q_text text NOT NULL" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS qc_info (" +
                                "qc_id integer PRIMARY KEY NOT NULL," +
                                "name text," +
                                "total_questions integer NOT NULL," +
                                "sample_total_questions int NOT NULL," +
                                "q_no_options integer NOT NULL," +
                                "enabled integer NOT NULL DEFAULT(0)," +
                                "download_status integer DEFAULT(0)," +
                                "sample_download_status integer DEFAULT(0)," +
                                "date_added text NOT NULL," +
                                "date_modified text NOT NULL," +
                                "last_sync text" +
                                ")");

                // qc_question_relation and qc_sample_relation are keyed by collection and
                // sort_order, so each position in a collection holds exactly one question. A
                // second insert at the same position fails with a constraint error. The
                // per-question flags is_read, is_favourite, is_correct and is_wrong default to 0.
                SqlScriptExecutor.execute(db,
                        "CREATE TABLE IF NOT EXISTS qc_meta_data (" +
                                "qc_id integer NOT NULL," +
                                "qc_md_id integer NOT NULL," +
                                "tag_group_id integer NOT NULL," +
                                "qc_md_sort_order SMALLINT NOT NULL DEFAULT(0)," +
                                "qc_md_date_added text NOT NULL," +
                                "qc_md_date_modified text NOT NULL," +
                                " PRIMARY KEY (qc_id,qc_md_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS qc_product_relation (" +
                                "qc_id integer NOT NULL," +
                                "product_id integer NOT NULL," +
                                "PRIMARY KEY (qc_id, product_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS qc_question_relation (" +
                                "qc_id integer NOT NULL," +
                                "q_id integer NOT NULL," +
                                "sort_order integer NOT NULL," +
                                "date_added text NOT NULL," +
                                "date_modified text NOT NULL," +
                                "is_read int DEFAULT(0)," +
                                "is_favourite int DEFAULT(0)," +
                                "last_updated text NOT NULL," +
                                "is_correct integer NOT NULL DEFAULT(0)," +
                                "is_wrong integer NOT NULL DEFAULT(0)," +
                                "PRIMARY KEY (qc_id, sort_order)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS qc_sample_relation (" +
                                "qc_id integer NOT NULL," +
                                "q_id integer NOT NULL," +
                                "sort_order integer NOT NULL," +
                                "date_added text NOT NULL," +
                                "date_modified text NOT NULL," +
                                "PRIMARY KEY (qc_id, sort_order)" +
                                ")");

                // question_list uses q_id as its rowid alias and defaults tag_group_id to -1 and
                // status to 1. The composite key of question_list_tag_relation rejects linking the
                // same tag to a question twice.
                SqlScriptExecutor.execute(db,
                        "CREATE TABLE IF NOT EXISTS question_list (" +
                                "q_id integer PRIMARY KEY NOT NULL," +
                                "q_text text NOT NULL," +
                                "q_no_option text NOT NULL," +
                                "q_option_1 text NOT NULL," +
                                "q_option_2 text NOT NULL," +
                                "q_option_3 text NOT NULL," +
                                "q_option_4 text NOT NULL," +
                                "q_option_5 text NOT NULL," +
                                "q_correct_option integer NOT NULL," +
                                "q_exp_ans text NOT NULL," +
                                "direction_id integer DEFAULT(0)," +
                                "status integer DEFAULT(1)," +
                                "composite_q_id integer DEFAULT(0)," +
                                "date_added text," +
                                "date_modified text," +
                                "tag_group_id integer NOT NULL DEFAULT(-1)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS question_list_tag_relation (" +
                                "q_id integer NOT NULL," +
                                "tag_id integer NOT NULL," +
                                "PRIMARY KEY(q_id,tag_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS tag_alias (" +
                                "tag_alias_id int(11) NOT NULL ," +
                                "tag_id int(11) NOT NULL," +
                                "tag_alias_name varchar(255) NOT NULL," +
                                "PRIMARY KEY (tag_alias_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS tag_group (" +
                                "tag_group_id mediumint(9) NOT NULL ," +
                                "tag_group_name varchar(255) NOT NULL," +
                                " parent_tag_group_id integer NOT NULL DEFAULT(-1)," +
                                " tg_sort_order integer NOT NULL DEFAULT(0)," +
                                " tg_date_modified text NOT NULL DEFAULT(0)," +
                                " tg_date_added text NOT NULL DEFAULT(0)," +
                                "PRIMARY KEY (tag_group_id)" +
                                ")");

                // From here statements go straight through db.execSQL, which throws SQLException
                // when a statement fails. Nothing in createDB catches it, so the remaining tables
                // of step 1 are skipped and the throw reaches the caller.
                db.execSQL("CREATE TABLE IF NOT EXISTS tag_info (" +
                        "tag_id int(11) NOT NULL ," +
                        "tag_name varchar(100) NOT NULL," +
                        "active tinyint(4) NOT NULL DEFAULT '1'," +
                        "taggable tinyint(4) NOT NULL DEFAULT '0'," +
                        "parent_tag_id int(11) NOT NULL DEFAULT '0'," +
                        "display_text varchar(255) NOT NULL" +
                        ")");

                // lang_id defaults to langId spliced into the DDL as text; with langId 1 the
                // clause reads DEFAULT '1'. The key lets one model test exist once per language.
                // Step 6 rebuilds this table without lang_id and mock_test_type, and steps 7 and 8
                // add them back, so a new file ends up with both columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS test_model_info (" +
                        "model_test_id int(11) NOT NULL ," +
                        "model_test_name varchar(255) NOT NULL," +
                        "test_type_id int(11) NOT NULL," +
                        "mock_test_type int(11) NOT NULL DEFAULT '0'," +
                        "lang_id tinyint(4) NOT NULL DEFAULT '" + langId + "'," +
                        "status int(11) NOT NULL DEFAULT '1'," +
                        "remaining_q int(11) NOT NULL DEFAULT '0'," +
                        "singlequestionmode int(11) NOT NULL DEFAULT '0'," +
                        "t_date_added date NOT NULL DEFAULT '2013-01-01'," +
                        "test_launch_date timestamp NOT NULL ," +
                        "template_id int(11) NOT NULL DEFAULT '0'," +
                        "demo tinyint(4) NOT NULL DEFAULT '0'," +
                        "test_launch_end_date datetime NOT NULL DEFAULT '2025-01-01 00:00:00'," +
                        "date_modified datetime NOT NULL," +
                        "PRIMARY KEY (model_test_id,test_type_id,lang_id)" +
                        ")");

                // Uses the same spliced lang_id default and a per-language key. reg_end_date and
                // result_date have defaults, so inserts that omit them still satisfy NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS test_type_info (" +
                        "test_type_id int(11) NOT NULL ," +
                        "num_questions int(11) NOT NULL," +
                        "mark_right float NOT NULL," +
                        "mark_wrong float NOT NULL," +
                        "lang_id tinyint(4) NOT NULL DEFAULT '" + langId + "'," +
                        "time_duration int(11) NOT NULL," +
                        "test_type_name varchar(255) NOT NULL," +
                        "active int(11) NOT NULL DEFAULT '1'," +
                        "mock_type smallint(6) NOT NULL DEFAULT '1'," +
                        "num_of_options tinyint(4) NOT NULL DEFAULT '4'," +
                        "launcher_text text NOT NULL," +
                        "date_modified datetime NOT NULL, " +
                        "reg_end_date String NOT NULL DEFAULT('1970-01-01 00:00:00'), " +
                        "result_date String NOT NULL DEFAULT('1970-01-01 00:00:00')," +
                        "PRIMARY KEY (test_type_id,lang_id)" +
                        ")");

                // Keyed by test_type_id alone, so each test type maps to one product.
                // dataMigration in step 12 rebuilds this table with a language_id column and a key
                // of test_type_id plus language_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS test_type_product (" +
                        "test_type_id smallint(11) NOT NULL," +
                        "product_id smallint(11) NOT NULL," +
                        "PRIMARY KEY (test_type_id)" +
                        ")");

                // This question_category_info names its timestamp q_category_updated_date, while
                // legacyUpgrade's version of the table uses date_modified. Because both use IF NOT
                // EXISTS, whichever runs first on a file fixes the columns. dc_question_relation
                // is keyed by dc_id and q_id, so a question appears at most once per challenge.
                SqlScriptExecutor.execute(db,
                        "CREATE TABLE IF NOT EXISTS question_category_info (" +
                                "q_category_id int(11) NOT NULL ," +
                                "q_category_name varchar(255) NOT NULL," +
                                "q_parent_category_id int(11) NOT NULL DEFAULT '0'," +
                                "priority tinyint(4) NOT NULL DEFAULT '0'," +
                                "ask_enable tinyint(4) NOT NULL DEFAULT '0'," +
                                "article_enable tinyint(4) NOT NULL DEFAULT '0'," +
                                "oq_enable tinyint(4) NOT NULL DEFAULT '1'," +
                                "q_category_updated_date timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                                "PRIMARY KEY (q_category_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS dc_info(" +
                                "dc_id integer PRIMARY KEY NOT NULL," +
                                "qc_id integer NOT NULL," +
                                "dc_name text NOT NULL," +
                                "is_attempted integer NOT NULL," +
                                "marks_right DOUBLE NOT NULL," +
                                "marks_wrong DOUBLE NOT NULL," +
                                "time_duration integer NOT NULL," +
                                "challenge_date text NOT NULL" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS dc_question_relation(" +
                                "dc_id integer,q_id integer," +
                                "sort_order integer," +
                                "PRIMARY KEY (dc_id,q_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS dc_composite_question(" +
                                "composite_q_id integer PRIMARY KEY NOT NULL," +
                                "dc_id integer NOT NULL," +
                                "composite_q_text text NOT NULL" +
                                ")");

                // Step 1 ends here. Each later step is its own case, so onUpgrade can replay only
                // the steps an older file lacks.
                break;

            // ADD COLUMN fails if the column already exists, and this case does not catch the
            // error. onUpgrade and the legacy branch of onCreate report such a failure, while
            // onCreate's other branch swallows it.
            case 2: db.execSQL("ALTER TABLE ot_test_template ADD COLUMN t_time_duration integer NOT NULL DEFAULT '0'");
                break;

            // Step 3 adds the article tables. article_question_list copies question_list's columns
            // and adds verified, dc_id and attempted_option, all NOT NULL with no default, so
            // every insert must supply them.
            case 3: db.execSQL("CREATE TABLE IF NOT EXISTS article_question_list (" +
                        "q_id integer PRIMARY KEY NOT NULL," +
                        "q_text text NOT NULL," +
                        "q_no_option text NOT NULL," +
                        "q_option_1 text NOT NULL," +
                        "q_option_2 text NOT NULL," +
                        "q_option_3 text NOT NULL," +
                        "q_option_4 text NOT NULL," +
                        "q_option_5 text NOT NULL," +
                        "q_correct_option integer NOT NULL," +
                        "q_exp_ans text NOT NULL," +
                        "direction_id integer DEFAULT(0)," +
                        "status integer DEFAULT(1)," +
                        "composite_q_id integer DEFAULT(0)," +
                        "tag_group_id integer NOT NULL DEFAULT(-1)," +
                        "verified integer NOT NULL," +
                        "dc_id integer NOT NULL," +
                        "attempted_option integer NOT NULL" +
                        ")");

                // Keyed by article and question, so a question links to an article only once.
                // sort_order may be NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS article_question_relation(" +
                        "article_id integer," +
                        "q_id integer," +
                        "sort_order integer," +
                        "PRIMARY KEY (article_id,q_id)" +
                        ")");

                break;

            // Step 4 maps tags and tag groups to exam types. Neither table has a primary key, so
            // repeated inserts leave duplicate mappings.
            case 4:db.execSQL("CREATE TABLE IF NOT EXISTS tag_to_exam (" +
                        "tag_id integer NOT NULL," +
                        "exam_type_id integer NOT NULL," +
                        "sort_order integer NOT NULL DEFAULT(0)," +
                        " tag_group_id integer NOT NULL" +
                        ")");

                db.execSQL("CREATE TABLE IF NOT EXISTS tag_group_to_exam (" +
                        "tag_group_id integer NOT NULL," +
                        "exam_type_id integer NOT NULL," +
                        "sort_order integer NOT NULL DEFAULT(0)," +
                        " parent_tag_group_id integer NOT NULL" +
                        ")");
                break;

            // Step 5 adds question_distribution to qc_info. Existing rows hold NULL there, since
            // the column has no default.
            case 5:db.execSQL("ALTER TABLE qc_info ADD COLUMN question_distribution String");
                break;

            // Routing steps 6 onward through here lets onCreate replay the whole history with
            // createDB alone, while onUpgrade calls upgradeDB directly.
            case 6: this.upgradeDB(db, 6);
                break;

            case 7: this.upgradeDB(db, 7);
                break;

            case 8: this.upgradeDB(db, 8);
                break;

            case 9: this.upgradeDB(db, 9);
                break;

            case 10: this.upgradeDB(db, 10);
                break;

            // There is no case 11, so createDB(11) falls through to default and does nothing.
            case 12: this.upgradeDB(db, 12);
                break;

            case 13: this.upgradeDB(db, 13);
                break;

            // Any other number, such as 0 or a value above 13, is ignored without error.
            default:
                break;
        }
    }

    /**
     * Body of step 12. It gives eight tables a language_id column that defaults to langId and adds
     * that column to each primary key. Each table goes through the same order: create a _copy
     * table with the new layout, copy the old rows, drop the original, then rename the copy into
     * its place. Rebuilding is needed because SQLite's ALTER TABLE cannot change a primary key.
     */
    private void dataMigration(SQLiteDatabase db)
    {
        // Any failure that escapes the inner catches jumps to the empty catch at the end. Tables
        // after the failing one keep their old layout, and the caller sees no error.
        try
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS test_type_product_copy (" +
                    "test_type_id smallint(11) NOT NULL," +
                    "product_id smallint(11) NOT NULL," +
                    "language_id smallint(4) DEFAULT '" + langId + "'," +
                    "PRIMARY KEY (test_type_id,language_id)" +
                    ")");

            // language_id is not in the column list, so copied rows take the default; in a file
            // opened with langId 1, every row gets language_id 1. This insert has no catch of its
            // own, so if it fails the original is not dropped and every later table is skipped.
            db.execSQL("INSERT INTO test_type_product_copy (test_type_id, product_id)" +
                    "  SELECT test_type_id, product_id FROM test_type_product");
            // The original must be dropped before the rename, because the copy cannot take a name
            // that a table still holds.
            db.execSQL("DROP TABLE test_type_product");
            db.execSQL("ALTER TABLE test_type_product_copy RENAME TO test_type_product");

            try
            {
                // Removes a copy left by an earlier run that stopped partway; a failure to drop it
                // is ignored. Without this, the CREATE IF NOT EXISTS below would reuse the
                // leftover table and its rows.
                db.execSQL("DROP TABLE IF EXISTS ot_mock_test_data_copy");
            }catch (SQLException e){}

            // Besides language_id, this layout adds entrynumber, and the key becomes mock_test_id,
            // language_id and entrynumber.
            db.execSQL("CREATE TABLE IF NOT EXISTS ot_mock_test_data_copy (" +
                    "mock_test_id smallint(6) NOT NULL," +
                    "q_num smallint(6) NOT NULL," +
                    "q_text text NOT NULL," +
                    "q_option_1 text NOT NULL," +
                    "q_option_2 text NOT NULL," +
                    "q_option_3 text NOT NULL," +
                    "q_option_4 text NOT NULL," +
                    "q_option_5 text NOT NULL," +
                    "q_correct_option tinyint(4) NOT NULL," +
                    "language_id smallint(4) DEFAULT '" + langId + "'," +
                    "q_exp_ans text NOT NULL," +
                    "direction_id smallint(6) NOT NULL," +
                    "entrynumber INTEGER," +
                    "mock_composite_q_id smallint(6) NOT NULL," +
                    "tag_group_id mediumint(9) NOT NULL DEFAULT '-1'," +
                    "q_updated_date timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                    " PRIMARY KEY (mock_test_id,language_id,entrynumber)" +
                    ")");
            try
            {
                // A failed copy is swallowed here, and the drop below still runs, so in that case
                // the rebuilt table starts empty.
                db.execSQL("INSERT INTO ot_mock_test_data_copy(mock_test_id,q_num,q_text,q_option_1,q_option_2,q_option_3,q_option_4," +
                        "q_option_5,q_correct_option,q_exp_ans,direction_id,mock_composite_q_id" +
                        ",tag_group_id,q_updated_date)" +
                        "SELECT mock_test_id,q_num,q_text,q_option_1,q_option_2,q_option_3,q_option_4,q_option_5,q_correct_option,q_exp_ans" +
                        ",direction_id,mock_composite_q_id,tag_group_id,q_updated_date from ot_mock_test_data");
            }catch (SQLException e){}
            // The drop and rename are not caught one by one. A failing drop jumps to the outer
            // catch and leaves both the original and the copy in place.
            db.execSQL("DROP TABLE ot_mock_test_data");
            db.execSQL("ALTER TABLE ot_mock_test_data_copy RENAME TO ot_mock_test_data");

            // The new key is direction_id plus language_id, so the same direction id can exist
            // once per language.
            db.execSQL("CREATE TABLE  IF NOT EXISTS ot_direction_copy ( " +
                    "direction_id mediumint(9) NOT NULL , " +
                    "direction_text text NOT NULL, " +
                    "language_id smallint(4) DEFAULT '" + langId + "', " +
                    "direction_name varchar(255) NOT NULL, " +
                    "PRIMARY KEY (direction_id,language_id)" +
                    ")");
            try {
                db.execSQL("INSERT INTO ot_direction_copy(direction_id,direction_text,direction_name)" +
                        "SELECT direction_id,direction_text,direction_name from ot_direction");
            }catch (SQLException e){}
            db.execSQL("DROP TABLE ot_direction");
            db.execSQL("ALTER TABLE ot_direction_copy RENAME TO ot_direction");

            // Same rebuild for composite mock-test questions, now keyed by composite question id
            // and language.
            db.execSQL("CREATE TABLE IF NOT EXISTS ot_mock_test_composite_question_copy (" +
                    "mock_test_id int(11) NOT NULL," +
                    "mock_composite_q_id mediumint(6) NOT NULL ," +
                    "language_id smallint(4) DEFAULT '" + langId + "'," +
                    "mock_composite_q_text text NOT NULL," +
                    "PRIMARY KEY (mock_composite_q_id,language_id)" +
                    ")");
            try {
                db.execSQL("INSERT INTO ot_mock_test_composite_question_copy(mock_test_id,mock_composite_q_id,mock_composite_q_text)" +
                        "SELECT mock_test_id,mock_composite_q_id,mock_composite_q_text from " +
                        "ot_mock_test_composite_question");
            }catch (SQLException e){}
            db.execSQL("DROP TABLE ot_mock_test_composite_question");
            db.execSQL("ALTER TABLE ot_mock_test_composite_question_copy " +
                    "RENAME TO ot_mock_test_composite_question");

            // ot_question_to_direction had no key before. The rebuilt table is keyed on
            // direction_id, language_id and entrynumber.
            db.execSQL("CREATE TABLE IF NOT EXISTS ot_question_to_direction_copy (" +
                    "direction_id mediumint(9) NOT NULL," +
                    "language_id smallint(4) DEFAULT '" + langId + "'," +
                    "entrynumber INTEGER," +
                    "q_id mediumint(9) NOT NULL," +
                    "PRIMARY KEY (direction_id,language_id,entrynumber)" +
                    ")");
            try {
                db.execSQL("INSERT INTO ot_question_to_direction_copy(direction_id,q_id)" +
                        "SELECT direction_id,q_id from ot_question_to_direction");
            }catch (SQLException e){}
            db.execSQL("DROP TABLE ot_question_to_direction");
            db.execSQL("ALTER TABLE ot_question_to_direction_copy " +
                    "RENAME TO ot_question_to_direction");

            // The section-template key gains language_id, so each language holds its own question
            // ranges and marks for a pair.
            db.execSQL("CREATE TABLE IF NOT EXISTS ot_section_question_types_copy (" +
                    "section_id smallint(6) NOT NULL," +
                    "question_start smallint(6) NOT NULL," +
                    "question_end smallint(6) NOT NULL," +
                    "template_id smallint(6) NOT NULL," +
                    "language_id smallint(4) DEFAULT '" + langId + "'," +
                    "marks_right float NOT NULL," +
                    "marks_wrong float NOT NULL," +
                    "PRIMARY KEY (section_id,template_id,language_id)" +
                    ")");
            try {
                db.execSQL("INSERT INTO ot_section_question_types_copy(section_id,question_start,question_end,template_id," +
                        "marks_right,marks_wrong)SELECT section_id,question_start,question_end,template_id" +
                        ",marks_right,marks_wrong from ot_section_question_types");
            }catch(SQLException e){}
            db.execSQL("DROP TABLE ot_section_question_types");
            db.execSQL("ALTER TABLE ot_section_question_types_copy " +
                    "RENAME TO ot_section_question_types");

            // Sections become unique per section id and language instead of per section id.
            db.execSQL("CREATE TABLE IF NOT EXISTS ot_test_section_copy (" +
                    "tag_group_id smallint(6) NOT NULL," +
                    "section_id smallint(6) NOT NULL ," +
                    "section_name varchar(255) NOT NULL," +
                    "language_id smallint(4) DEFAULT '" + langId + "'," +
                    "direction_no smallint(8) DEFAULT NULL," +
                    "PRIMARY KEY (section_id,language_id)" +
                    ")");
            try {
                db.execSQL("INSERT INTO ot_test_section_copy(tag_group_id,section_id,section_name,direction_no)" +
                        "SELECT tag_group_id,section_id,section_name,direction_no from ot_test_section");
            }catch (SQLException e){}
            db.execSQL("DROP TABLE ot_test_section");
            db.execSQL("ALTER TABLE ot_test_section_copy RENAME TO ot_test_section");

            // The insert below reads t_time_duration and enable_web_section from the old table;
            // step 2 adds the first, and step 1 or legacyUpgrade adds the second. If either is
            // absent, the insert fails and is swallowed, and the drop still runs.
            db.execSQL("CREATE TABLE IF NOT EXISTS ot_test_template_copy (" +
                    "template_id int(11) NOT NULL ," +
                    "template_name varchar(255) NOT NULL," +
                    "total_question int(11) NOT NULL," +
                    "marks_right float NOT NULL," +
                    "marks_wrong float NOT NULL," +
                    "t_time_duration integer NOT NULL DEFAULT '0'," +
                    "language_id smallint(4) DEFAULT '" + langId + "'," +
                    "enable_web_section tinyint(4) NOT NULL DEFAULT '0'," +
                    "PRIMARY KEY (template_id,language_id)" +
                    ")");

            try {
                db.execSQL("INSERT INTO ot_test_template_copy(template_id,template_name,total_question,marks_right,marks_wrong" +
                        ",t_time_duration,enable_web_section) SELECT template_id,template_name,total_question,marks_right,marks_wrong" +
                        ",t_time_duration,enable_web_section from ot_test_template");
            }catch (SQLException e){}

            db.execSQL("DROP TABLE ot_test_template");
            db.execSQL("ALTER TABLE ot_test_template_copy " +
                    "RENAME TO ot_test_template");
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Replays patch steps recorded as a per-language number in the PATCH_VERSION preferences. The
     * blocks are cumulative: a stored 2 skips the first block and runs the blocks for 3 and below
     * and for under 7, while 0 runs all three. Each statement group has its own try with an empty
     * catch, so an existing table or column does not stop later groups. The method then stores 7
     * for this language whatever value it read.
     */
    private void legacyUpgrade(SQLiteDatabase db)
    {
        int currentPatchVersion = 0;

        // Preferences are read through the application context from IxsaNoApp, because this class
        // does not keep the context passed to its constructor.
        Context ctx = IxsaNoApp.getCustomAppContext();

        SharedPreferences sPref = ctx.getSharedPreferences("PATCH_VERSION", Context.MODE_PRIVATE);

        // Uses the same language test as GetDatabaseName to pick the key, so the Hindi and English
        // files track their patch levels separately.
        if(this.langId == HindiLangConstants.LANG_ID)
        {
            currentPatchVersion = sPref.getInt(SharedPreferenceConstants.HINDI_PATCH_VERSION, 0);
        }
        else
        {
            currentPatchVersion = sPref.getInt(SharedPreferenceConstants.ENGLISH_PATCH_VERSION, 0);
        }

        // Level 0 or 1 creates question_category_info in its older shape, with date_modified and
        // no column defaults.
        if(currentPatchVersion <= 1)
        {
            // create question category table

            try
            {
                String ADD_QUESTION_CATEGORY = "CREATE TABLE IF NOT EXISTS question_category_info (" +
                        "q_category_id integer NOT NULL PRIMARY KEY," +
                        "q_category_name text," +
                        "q_parent_category_id integer," +
                        "priority integer," +
                        "ask_enable integer," +
                        "article_enable integer," +
                        "oq_enable integer," +
                        "date_modified text" +
                        ")";

                db.execSQL(ADD_QUESTION_CATEGORY);
            }
            catch (Exception e)
            {
                // Do nothing
            }

        }

        // Levels up to 3 add the tag-group ordering columns and the question collection tables.
        if(currentPatchVersion <= 3)
        {
            // Alter tag_group, create the question collection tables and indexes

            try
            {
                // The four ALTERs and the index share one try. If the first ALTER fails because
                // the column already exists, the other three and the index are skipped as well.
                db.execSQL("ALTER TABLE tag_group ADD COLUMN parent_tag_group_id integer NOT NULL DEFAULT(-1)");
                db.execSQL("ALTER TABLE tag_group ADD COLUMN tg_sort_order integer NOT NULL DEFAULT(0)");
                db.execSQL("ALTER TABLE tag_group ADD COLUMN tg_date_modified text NOT NULL DEFAULT(0)");
                db.execSQL("ALTER TABLE tag_group ADD COLUMN tg_date_added text NOT NULL DEFAULT(0)");
                db.execSQL("CREATE INDEX index_tag_group ON tag_group(parent_tag_group_id ,tg_sort_order, tg_date_modified, tg_date_added)");
            }
            catch (Exception e)
            {
                // Do nothing
            }

            try
            {
                // Same pattern: if the column already exists, the ALTER throws and the index is
                // not created either.
                db.execSQL("ALTER TABLE ot_tag_group_to_tags ADD COLUMN tag_sort_order integer NOT NULL DEFAULT(0);");
                db.execSQL("CREATE INDEX index_tag_group_to_tags ON ot_tag_group_to_tags(tag_sort_order)");
            }
            catch (Exception e)
            {
                // Do nothing
            }

            try
            {
                // Creates qc_meta_data keyed by qc_id and qc_md_id. The index follows in the same
                // try, and CREATE INDEX without IF NOT EXISTS throws on a second run, which is
                // swallowed.
                String ADD_QUESTION_CATEGORY = "CREATE TABLE IF NOT EXISTS qc_meta_data (" +
                        "qc_id integer NOT NULL," +
                        "qc_md_id integer NOT NULL," +
                        "tag_group_id integer NOT NULL," +
                        "qc_md_sort_order SMALLINT NOT NULL DEFAULT(0)," +
                        "qc_md_date_added text NOT NULL," +
                        "qc_md_date_modified text NOT NULL," +
                        " PRIMARY KEY (qc_id,qc_md_id)" +
                        ")";

                db.execSQL(ADD_QUESTION_CATEGORY);
                db.execSQL("CREATE INDEX index_qc_meta_data ON qc_meta_data(qc_md_sort_order)");
            }
            catch (Exception e)
            {
                // Do nothing
            }

            // Question Collection
            try
            {
                // The collection and question tables below match createDB step 1 column for
                // column, so the layout is the same whichever path creates them first.
                String QUESTION_COL_INFO =
                        "CREATE TABLE IF NOT EXISTS qc_info (" +
                        "qc_id integer PRIMARY KEY NOT NULL," +
                        "name text," +
                        "total_questions integer NOT NULL," +
                        "sample_total_questions int NOT NULL," +
                        "q_no_options integer NOT NULL," +
                        "enabled integer NOT NULL DEFAULT(0)," +
                        "download_status integer DEFAULT(0)," +
                        "sample_download_status integer DEFAULT(0)," +
                        "date_added text NOT NULL," +
                        "date_modified text NOT NULL," +
                        "last_sync text " +
                        ")";
                db.execSQL(QUESTION_COL_INFO);
            }
            catch (Exception e)
            {
                // Do nothing
            }

            try
            {
                String QUESTION_COL_PROD_REL =
                        "CREATE TABLE IF NOT EXISTS qc_product_relation (" +
                        "qc_id integer NOT NULL," +
                        "product_id integer NOT NULL," +
                        "PRIMARY KEY (qc_id, product_id)" +
                        ")";
                db.execSQL(QUESTION_COL_PROD_REL);
            }
            catch (Exception e)
            {
                // Do nothing
            }

            try
            {
                String QUESTION_COL_QUES_REL =
                        "CREATE TABLE IF NOT EXISTS qc_question_relation (" +
                        "qc_id integer NOT NULL," +
                        "q_id integer NOT NULL," +
                        "sort_order integer NOT NULL," +
                        "date_added text NOT NULL," +
                        "date_modified text NOT NULL," +
                        "is_read int DEFAULT(0)," +
                        "is_favourite int DEFAULT(0)," +
                        "last_updated text NOT NULL," +
                        "is_correct integer NOT NULL DEFAULT(0)," +
                        "is_wrong integer NOT NULL DEFAULT(0)," +
                        "PRIMARY KEY (qc_id, sort_order)" +
                        ")";

                db.execSQL(QUESTION_COL_QUES_REL);
            }
            catch (Exception e)
            {
                // Do nothing
            }

            try
            {
                String QUESTION_COL_SAMPLE_QUES_REL =
                        "CREATE TABLE IF NOT EXISTS qc_sample_relation (" +
                        "qc_id integer NOT NULL," +
                        "q_id integer NOT NULL," +
                        "sort_order integer NOT NULL," +
                        "date_added text NOT NULL," +
                        "date_modified text NOT NULL," +
                        "PRIMARY KEY (qc_id, sort_order)" +
                        ")";
                db.execSQL(QUESTION_COL_SAMPLE_QUES_REL);
            }
            catch (Exception e)
            {
                // Do nothing
            }

            try
            {
                String ALL_QUESTION_PRACTICE_LIST =
                        "CREATE TABLE IF NOT EXISTS question_list (" +
                        "q_id integer PRIMARY KEY NOT NULL," +
                        "q_text text NOT NULL," +
                        "q_no_option text NOT NULL," +
                        "q_option_1 text NOT NULL," +
                        "q_option_2 text NOT NULL," +
                        "q_option_3 text NOT NULL," +
                        "q_option_4 text NOT NULL," +
                        "q_option_5 text NOT NULL," +
                        "q_correct_option integer NOT NULL," +
                        "q_exp_ans text NOT NULL," +
                        "direction_id integer DEFAULT(0)," +
                        "status integer DEFAULT(1)," +
                        "composite_q_id integer DEFAULT(0)," +
                        "date_added text," +
                        "date_modified text," +
                        "tag_group_id integer NOT NULL DEFAULT(-1)" +
                        ");";

                db.execSQL(ALL_QUESTION_PRACTICE_LIST);
            }
            catch (Exception e)
            {
                // Do nothing
            }

            try
            {
                String ALL_QUESTION_PRACTICE_LIST_TAGS =
                        "CREATE TABLE IF NOT EXISTS question_list_tag_relation (" +
                        "q_id integer NOT NULL," +
                        "tag_id integer NOT NULL," +
                        "PRIMARY KEY(q_id,tag_id)" +
                        ")";

                db.execSQL(ALL_QUESTION_PRACTICE_LIST_TAGS);
            }
            catch (Exception e)
            {
                // Do nothing
            }

            try
            {
                String QUESTION_COL_COMPOSITE_QUES_REL =
                        "CREATE TABLE IF NOT EXISTS qc_composite_question (" +
                        "composite_q_id integer PRIMARY KEY NOT NULL," +
                        "qc_id integer NOT NULL," +
                        "composite_q_text text NOT NULL" +
                        ")";
                db.execSQL(QUESTION_COL_COMPOSITE_QUES_REL);
            }
            catch (Exception e)
            {
                // Do nothing
            }

            // Create Indexes
            try
            {
                // Each index has its own try, so an index that already exists does not stop the
                // others from being created.
                db.execSQL("CREATE INDEX date_added on question_list(date_added)");
            }catch (Exception e) {}

            try
            {
                db.execSQL("CREATE INDEX date_modified on question_list(date_modified)");
            }catch (Exception e) {}

            try
            {
                db.execSQL("CREATE INDEX tag_group_id on question_list(tag_group_id)");
            }catch (Exception e) {}
        }

        // Levels up to 6 run this block, and a stored 7 or higher skips it.
        if(currentPatchVersion < 7)
        {
            try
            {
                // Removes every category row but keeps the table.
                db.execSQL("DELETE FROM question_category_info");
            }catch (Exception e) {}

            try
            {
                // Both columns share one try, so if reg_end_date already exists, result_date is
                // not added either.
                db.execSQL("ALTER TABLE test_type_info ADD COLUMN reg_end_date String NOT NULL DEFAULT('1970-01-01 00:00:00')");
                db.execSQL("ALTER TABLE test_type_info ADD COLUMN result_date String NOT NULL DEFAULT('1970-01-01 00:00:00')");
            }catch (Exception e) {}

            try
            {
                // Existing templates get 0 for enable_web_section.
                db.execSQL("ALTER TABLE ot_test_template ADD COLUMN enable_web_section tinyint(4) NOT NULL DEFAULT '0'");
            }catch (Exception e) {}
        }

        SharedPreferences.Editor editor = sPref.edit();

        if(this.langId == HindiLangConstants.LANG_ID)
            editor.putInt(SharedPreferenceConstants.HINDI_PATCH_VERSION, 7);
        else
            editor.putInt(SharedPreferenceConstants.ENGLISH_PATCH_VERSION, 7);

        // commit writes synchronously, so the new level is saved before the method returns.
        editor.commit();

    }

    /**
     * Holds steps 6 to 13. createDB delegates here, and onUpgrade calls steps 7 to 13 directly.
     * Except in step 6, statements sit in trys with empty catches, so a step that finds its column
     * or table already present moves on instead of throwing. Numbers without a case, such as 11,
     * do nothing.
     */
    public void upgradeDB(SQLiteDatabase db,int version)
    {
        switch (version)
        {
            case 6:
                    // Step 6 rebuilds test_model_info by creating a copy, filling it with
                    // insert-select and dropping the original. The copy leaves out lang_id and
                    // mock_test_type, so those values are lost until steps 7 and 8 re-add the
                    // columns. Nothing in this case is caught, so a failure reaches the caller.
                    SqlScriptExecutor.execute(db, ENCODING_SETTING ,
                        "CREATE TABLE IF NOT EXISTS test_model_info_copy (model_test_id int(11) NOT NULL ," +
                                "model_test_name varchar(255) NOT NULL," +
                                "test_type_id int(11) NOT NULL," +
                                "status int(11) NOT NULL DEFAULT '1'," +
                                "remaining_q int(11) NOT NULL DEFAULT '0'," +
                                "singlequestionmode int(11) NOT NULL DEFAULT '0'," +
                                "t_date_added date NOT NULL DEFAULT '2013-01-01'," +
                                "test_launch_date timestamp NOT NULL ," +
                                "template_id int(11) NOT NULL DEFAULT '0'," +
                                "demo tinyint(4) NOT NULL DEFAULT '0'," +
                                "test_launch_end_date datetime NOT NULL DEFAULT '2025-01-01 00:00:00'," +
                                "date_modified datetime NOT NULL," +
                                "PRIMARY KEY (model_test_id,test_type_id)" +
                                ")",
                        "INSERT INTO test_model_info_copy (model_test_id, model_test_name, test_type_id,status,remaining_q" +
                                ",singlequestionmode,t_date_added,test_launch_date,template_id,demo,test_launch_end_date," +
                                "date_modified) " +
                                " SELECT model_test_id, model_test_name, test_type_id,status,remaining_q,singlequestionmode,t_date_added," +
                                "test_launch_date,template_id,demo,test_launch_end_date,date_modified FROM test_model_info",
                        "DROP TABLE test_model_info");

                        // The rename runs as its own execSQL after the script has dropped the
                        // original.
                        db.execSQL("ALTER TABLE test_model_info_copy RENAME TO test_model_info");
                        break;

            case 7:
                    // Step 7 rebuilds test_model_info and test_type_info with lang_id in each key,
                    // defaulting to langId. Each rebuild uses two trys, one to create and fill the
                    // copy and one to drop and rename, and the second runs even when the first
                    // failed.
                    db.execSQL(ENCODING_SETTING);
                    try
                    {
                        db.execSQL("CREATE TABLE IF NOT EXISTS test_model_info_copy (model_test_id int(11) NOT NULL ," +
                                "model_test_name varchar(255) NOT NULL," +
                                "test_type_id int(11) NOT NULL," +
                                "lang_id tinyint(4) NOT NULL DEFAULT '" + langId + "'," +
                                "status int(11) NOT NULL DEFAULT '1'," +
                                "remaining_q int(11) NOT NULL DEFAULT '0'," +
                                "singlequestionmode int(11) NOT NULL DEFAULT '0'," +
                                "t_date_added date NOT NULL DEFAULT '2013-01-01'," +
                                "test_launch_date timestamp NOT NULL ," +
                                "template_id int(11) NOT NULL DEFAULT '0'," +
                                "demo tinyint(4) NOT NULL DEFAULT '0'," +
                                "test_launch_end_date datetime NOT NULL DEFAULT '2025-01-01 00:00:00'," +
                                "date_modified datetime NOT NULL," +
                                "PRIMARY KEY (model_test_id,test_type_id,lang_id)" +
                                ")");

                        // lang_id is left out of the column list, so every copied row takes the
                        // default; in a file opened with langId 1, all rows get lang_id 1.
                        db.execSQL("INSERT INTO test_model_info_copy (model_test_id, model_test_name, test_type_id,status," +
                                "remaining_q,singlequestionmode,t_date_added,test_launch_date,template_id," +
                                "demo,test_launch_end_date,date_modified) " +
                                " SELECT model_test_id, model_test_name, test_type_id,status," +
                                "remaining_q,singlequestionmode,t_date_added," +
                                "test_launch_date,template_id,demo,test_launch_end_date,date_modified" +
                                " FROM test_model_info");
                    }
                    catch (Exception e){}

                    try
                    {
                        // If the copy was never created, the drop still removes the original and
                        // only the rename fails.
                        db.execSQL("DROP TABLE test_model_info");
                        db.execSQL("ALTER TABLE test_model_info_copy RENAME TO test_model_info");
                    }
                    catch (Exception e){}

                    try
                    {
                        db.execSQL("CREATE TABLE IF NOT EXISTS test_type_info_copy (test_type_id int(11) NOT NULL ," +
                                "num_questions int(11) NOT NULL," +
                                "mark_right float NOT NULL," +
                                "mark_wrong float NOT NULL," +
                                "lang_id tinyint(4) NOT NULL DEFAULT '" + langId + "'," +
                                "time_duration int(11) NOT NULL," +
                                "test_type_name varchar(255) NOT NULL," +
                                "active int(11) NOT NULL DEFAULT '1'," +
                                "mock_type smallint(6) NOT NULL DEFAULT '1'," +
                                "num_of_options tinyint(4) NOT NULL DEFAULT '4'," +
                                "launcher_text text NOT NULL," +
                                "date_modified datetime NOT NULL," +
                                "reg_end_date String NOT NULL DEFAULT('1970-01-01 00:00:00'), " +
                                "result_date String NOT NULL DEFAULT('1970-01-01 00:00:00')," +
                                "PRIMARY KEY (test_type_id,lang_id)" +
                                ")");

                        // reg_end_date and result_date are read from the old test_type_info, so
                        // this copy works only where step 1 or legacyUpgrade's block for levels
                        // under 7 has created them.
                        db.execSQL("INSERT INTO test_type_info_copy (test_type_id, test_type_name, num_questions," +
                                "mark_right," +
                                "mark_wrong,time_duration,active,mock_type,num_of_options,launcher_text,date_modified," +
                                "reg_end_date,result_date) " +
                                " SELECT test_type_id, test_type_name, num_questions," +
                                "mark_right," +
                                "mark_wrong,time_duration,active," +
                                "mock_type,num_of_options,launcher_text,date_modified," +
                                "reg_end_date,result_date" +
                                " FROM test_type_info");
                    }
                    catch (Exception e){}

                    try
                    {
                        // Same drop-then-rename order as for test_model_info above.
                        db.execSQL("DROP TABLE test_type_info");
                        db.execSQL("ALTER TABLE test_type_info_copy RENAME TO test_type_info");
                    }
                    catch(Exception e){}
                    break;

            // Step 8 restores mock_test_type after step 6 dropped it, and existing rows get 0.
            case 8: try
                    {
                        db.execSQL("ALTER TABLE test_model_info ADD COLUMN mock_test_type int(11) NOT NULL DEFAULT '0'");
                    }
                    catch(Exception e){}
                    break;

            // Step 9 adds a practice-tab flag to question_list and three tables.
            // question_user_detail holds per-customer question state keyed by customer and
            // question, practice_question_zip records zip download status, and
            // practice_attempt_seven_days logs attempts with no key. Each piece has its own catch,
            // so an existing column does not stop the tables from being created.
            case 9 : try
                     {
                        db.execSQL("ALTER TABLE question_list ADD COLUMN is_practice_tab int(1) DEFAULT(0)");
                     }
                     catch(Exception e){}

                     try
                     {
                         db.execSQL("CREATE TABLE IF NOT EXISTS question_user_detail (customer_id integer DEFAULT(0),q_id integer NOT NULL ," +
                                 "date_added text NOT NULL,date_modified text NOT NULL,is_read int DEFAULT(0)," +
                                 "is_favourite int DEFAULT(0),is_correct integer NOT NULL DEFAULT(0),is_wrong integer NOT NULL DEFAULT(0)," +
                                 "PRIMARY KEY (customer_id,q_id)" +
                                 ")");
                     }
                     catch(Exception e){}

                     try
                     {
                         db.execSQL("CREATE TABLE IF NOT EXISTS practice_question_zip (tag_group_id integer,qc_id integer," +
                                        "zip_download_status integer DEFAULT(0),PRIMARY KEY(tag_group_id,qc_id)" +
                                        ")");
                     }
                     catch(Exception e){}

                     try
                     {
                         db.execSQL("CREATE TABLE IF NOT EXISTS practice_attempt_seven_days (customer_id integer," +
                                        "exam_id integer,date_added datetime NOT NULL DEFAULT " +
                                        "'1970-01-01 00:00:00',week_code integer DEFAULT(1)" +
                                        ")");
                     }catch(Exception e){}

                     try
                     {
                          // The six indexes share one try, and CREATE INDEX has no IF NOT EXISTS.
                          // On a repeat run, the first index that already exists throws, and the
                          // rest are skipped.
                          db.execSQL("CREATE INDEX index_customer_id ON question_user_detail(customer_id)");
                          db.execSQL("CREATE INDEX index_is_practice_tab ON question_list(is_practice_tab)");
                          db.execSQL("CREATE INDEX index_is_read ON question_user_detail(is_read)");
                          db.execSQL("CREATE INDEX index_is_favourite ON question_user_detail(is_favourite)");
                          db.execSQL("CREATE INDEX index_is_correct ON question_user_detail(is_correct)");
                          db.execSQL("CREATE INDEX index_is_wrong ON question_user_detail(is_wrong)");
                     }
                     catch(Exception e){}

                     break;

            // Step 10 adds sort_order to test_model_info, and existing rows get 0.
            case 10: try
                     {
                        db.execSQL("ALTER TABLE test_model_info ADD COLUMN sort_order int(10) DEFAULT(0)");
                     }
                     catch(Exception e){}
                     break;

            // dataMigration swallows its own errors, so this step does not throw.
            case 12: try
                     {
                        dataMigration(db);
                     }
                     catch(Exception e){}
                     break;

            // Step 13 adds is_trial to test_model_info and creates test_to_upcoming, a link table
            // with no key.
            case 13: try
                     {
                         db.execSQL("ALTER TABLE test_model_info ADD COLUMN is_trial int(10) DEFAULT(0)");
                     }
                     catch(Exception e){}
                     try
                     {
                         db.execSQL("CREATE TABLE IF NOT EXISTS test_to_upcoming (model_test_id integer NOT NULL,upcoming_exam_id integer NOT NULL" +
                                 ")");
                     }
                     catch(Exception e){}
                     break;

            // Any other number, such as 11, does nothing.
            default: break;
        }
    }

    /**
     * Runs once for a new file. When DatabaseCommon reports an upgrade from the legacy offline
     * databases, legacyUpgrade runs before the thirteen steps; otherwise the steps run alone. Both
     * paths call createDB for 1 through 13 in order, so a new file goes through the same step
     * history an upgraded file does.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // One try with an empty catch covers all steps. A step that throws ends the sequence
        // silently, except steps 1 and 2 on the legacy path, which are reported and passed. onCreate
        // still returns normally, so SQLiteOpenHelper records version 13 even though later steps
        // never ran.
        try
        {
            /*******  for upgrade the users who were not having app content table but directly it was on the main table *****************/
            if(DatabaseCommon.isUpgradedFromLegacyOfflineDbs(IxsaNoApp.getCustomAppContext()))
            {
                // legacyUpgrade runs against an empty file, so its ALTERs fail and are swallowed.
                // Its CREATE TABLE IF NOT EXISTS statements make tables that createDB(1) then
                // leaves unchanged, and it records patch level 7 for this language.
                this.legacyUpgrade(db);

                try {
                    this.createDB(db, 1);
                } catch(Exception e){ DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), e);}
                try {
                    this.createDB(db, 2);
                } catch(Exception e){ DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), e);}
                this.createDB(db, 3);
                this.createDB(db, 4);
                this.createDB(db, 5);
                this.createDB(db, 6);
                this.createDB(db, 7);
                this.createDB(db, 8);
                this.createDB(db, 9);
                this.createDB(db,10);
                // Neither switch has a case 11, so this call does nothing.
                this.createDB(db,11);
                this.createDB(db,12);
                this.createDB(db,13);
            }
            else
            {
                this.createDB(db, 1);
                this.createDB(db, 2);
                this.createDB(db, 3);
                this.createDB(db, 4);
                this.createDB(db, 5);
                this.createDB(db, 6);
                this.createDB(db, 7);
                this.createDB(db, 8);
                this.createDB(db, 9);
                this.createDB(db,10);
                this.createDB(db,11);
                this.createDB(db,12);
                this.createDB(db,13);
            }

        }catch(Exception e){}
    }
    /*
    * Method for upgrade
    *
    * @returns void
    * */

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion)
    {
        // A failure anywhere in the chain is reported through DebugHandler and stops the remaining
        // steps. Because onUpgrade then returns normally, SQLiteOpenHelper still records version
        // 13 in the file.
        try
        {
            // The patch preference is read only when the recorded schema version is 0.
            if(oldVersion == 0)
            {
                Context ctx = IxsaNoApp.getCustomAppContext();

                SharedPreferences sPref = ctx.getSharedPreferences("PATCH_VERSION", Context.MODE_PRIVATE);

                int currentPatchVersion = 0;
                if(this.langId == HindiLangConstants.LANG_ID)
                {
                    currentPatchVersion = sPref.getInt(SharedPreferenceConstants.HINDI_PATCH_VERSION, 0);
                }
                else
                {
                    currentPatchVersion = sPref.getInt(SharedPreferenceConstants.ENGLISH_PATCH_VERSION, 0);
                }

                // 0 means no patch level was ever stored, and 7 or more means legacyUpgrade
                // already finished, so only levels 1 to 6 replay it. A stored 3, for example, runs
                // the blocks for 3 and below and for under 7.
                if(currentPatchVersion != 0 && currentPatchVersion < 7)
                {
                    // some upgrade is pending
                    this.legacyUpgrade(db);
                }
            }

            /****************************** regular upgrades **********************************************/
            if(oldVersion <= 1)
            {
                // These checks are separate ifs, not else-if, so an old file runs every later step
                // in order. oldVersion 3 runs createDB steps 4 and 5, then upgradeDB 7 through 13.
                this.createDB(db, 2);
            }

            if(oldVersion <= 2)
            {
                this.createDB(db,3);
            }

            if(oldVersion <= 3)
            {
                this.createDB(db,4);
            }

            if(oldVersion <= 4)
            {
                this.createDB(db,5);
            }

            if(oldVersion <= 6)
            {
                // From here the steps call upgradeDB directly, and an oldVersion of 5 or 6 starts
                // at this call.
                this.upgradeDB(db,7);
            }

            if(oldVersion <= 7)
            {
                this.upgradeDB(db, 8);
            }

            if(oldVersion <= 8){
                this.upgradeDB(db, 9);
            }

            if(oldVersion <= 9){
                this.upgradeDB(db, 10);
            }

            if(oldVersion <= 10){
                // upgradeDB has no case 11, so this call does nothing, and a file at version 10 in
                // effect continues with step 12.
                this.upgradeDB(db, 11);
            }

            if(oldVersion <= 11){
                // Step 12 rebuilds eight tables with a language_id column through dataMigration.
                this.upgradeDB(db, 12);
            }

            if(oldVersion <= 12){
                // Step 13 is the last step, so an oldVersion of 12 runs only this call.
                this.upgradeDB(db, 13);
            }

        }catch(Exception e){ DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), e);}

    }


}
