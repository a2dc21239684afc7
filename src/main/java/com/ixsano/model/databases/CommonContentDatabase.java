/*
 * Opens the app's main SQLite content database at a path supplied by FileManager and builds its
 * schema in fourteen numbered steps. createDB applies one step per call. onCreate runs every step
 * in ascending order for a new file, and onUpgrade runs only the steps newer than the version
 * stored in the file. Steps 3 through 14 discard their own errors, so a table or column that
 * already exists does not stop the steps after it. When DatabaseCommon reports an upgrade from the
 * older offline databases, legacyUpgrade first replays patches tracked by a SharedPreferences
 * counter, and onUpgrade reads that same counter to decide whether to replay them.
 */
package com.ixsano.model.databases;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.FileManager;

import sqlutil.SqlScriptExecutor;

public class CommonContentDatabase extends SQLiteOpenHelper
{
    /**
     * Sent as the first statement of step 1 so that it comes before every CREATE in that batch.
     * SQLite applies a requested text encoding only while the database holds no content, so
     * placing it after a table creation would leave it without effect.
     */
    private final static String ENCODING_SETTING = "PRAGMA encoding = 'UTF-8';";

    /**
     * The helper writes this version into the file after onCreate or onUpgrade returns normally.
     * It equals the highest case in createDB. Example: a file stored at version 12 and opened with
     * 14 makes onUpgrade run steps 13 and 14.
     */
    private static final int DATABASE_VERSION = 14;

    public CommonContentDatabase(Context context)
    {
        // Passing null as the cursor factory gives the framework's default cursors.
        // SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade run on the first
        // getWritableDatabase or getReadableDatabase call, not here.
        super(context, GetDatabaseName(context), null, DATABASE_VERSION);

    }

    /**
     * Static because it is evaluated inside the super(...) argument list, where Java allows no
     * instance method calls.
     */
    private static String GetDatabaseName(Context context)
    {
        return FileManager.GetSqlLiteMainDatabaseFilePath(context);
    }

    /**
     * Applies the schema step numbered ver; a number with no case, such as 0 or 15, matches
     * nothing and does nothing. Steps 1 and 2 have no catch of their own, so an exception from
     * them reaches the caller, while steps 3 to 14 catch and discard any exception. Later steps
     * depend on earlier ones: step 2 alters ot_ebook_info and oc_product from step 1, and step 13
     * alters the table made in step 12, so callers must run them in ascending order.
     */
    private void createDB(SQLiteDatabase db,int ver)
    {

        switch(ver)
        {
            case 1:

                // SQLite reads declared sizes such as int(11) or varchar(64) only to pick a type
                // affinity and stores values of any length. oc_product_description keys on
                // product_id plus language_id, so each product holds at most one description row
                // per language.
                SqlScriptExecutor.execute(db,
                        ENCODING_SETTING,
                        "CREATE TABLE IF NOT EXISTS oc_manufacturer (" +
                                "manufacturer_id int(11) NOT NULL ," +
                                "name varchar(64) NOT NULL," +
                                "image varchar(255) DEFAULT NULL," +
                                "sort_order int(3) NOT NULL," +
                                "seller_phone varchar(255) NOT NULL," +
                                "seller_email varchar(255) NOT NULL," +
                                "PRIMARY KEY (manufacturer_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS oc_product (" +
                                "product_id int(11) NOT NULL ," +
                                "model varchar(64) NOT NULL DEFAULT ''," +
                                "sku varchar(64) NOT NULL DEFAULT ''," +
                                "location varchar(128) NOT NULL DEFAULT ''," +
                                "quantity int(4) NOT NULL DEFAULT '0'," +
                                "stock_status_id int(11) NOT NULL DEFAULT '1'," +
                                "image varchar(255) DEFAULT NULL," +
                                "manufacturer_id int(11) NOT NULL," +
                                "shipping tinyint(1) NOT NULL DEFAULT '1'," +
                                "price decimal(15,4) NOT NULL DEFAULT '0.0000'," +
                                "points int(8) NOT NULL DEFAULT '0'," +
                                "tax_class_id int(11) NOT NULL DEFAULT '0'," +
                                "date_available date NOT NULL DEFAULT '2014-01-01'," +
                                "minimum int(11) NOT NULL DEFAULT '1'," +
                                "sort_order int(11) NOT NULL DEFAULT '0'," +
                                "status tinyint(1) NOT NULL DEFAULT '0'," +
                                "date_added datetime NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                                "date_modified datetime NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                                "viewed int(5) NOT NULL DEFAULT '0'," +
                                "price_type tinyint(4) NOT NULL DEFAULT '1'," +
                                "max_sub_product smallint(6) NOT NULL DEFAULT '1'," +
                                "sub_product_name varchar(255) NOT NULL DEFAULT ''," +
                                "need_registration tinyint(4) NOT NULL DEFAULT '0'," +
                                "app_enabled tinyint(4) NOT NULL DEFAULT '1'," +
                                "target_exam_instance_id mediumint(9) NOT NULL DEFAULT '-1'," +
                                "PRIMARY KEY (product_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS oc_product_description (" +
                                "product_id int(11) NOT NULL," +
                                "language_id int(11) NOT NULL," +
                                "name varchar(255) NOT NULL," +
                                "description text NOT NULL," +
                                "meta_description varchar(255) NOT NULL DEFAULT ''," +
                                "meta_keyword varchar(255) NOT NULL DEFAULT ''," +
                                "tag text NOT NULL," +
                                "features text NOT NULL," +
                                "how_works text NOT NULL," +
                                "samples text NOT NULL," +
                                "PRIMARY KEY (product_id,language_id)" +
                                ")");

                // oc_product_to_category uses a two-column primary key, so a product can belong to
                // many categories but each pair is stored once. The ot_ tables declared with
                // integer PRIMARY KEY make that id an alias of the rowid.
                SqlScriptExecutor.execute(db,
                        "CREATE TABLE IF NOT EXISTS oc_product_to_category (" +
                                "product_id int(11) NOT NULL," +
                                "category_id int(11) NOT NULL," +
                                "PRIMARY KEY (product_id,category_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS oc_review (" +
                                "review_id int(11) NOT NULL ," +
                                "product_id int(11) NOT NULL," +
                                "customer_id int(11) NOT NULL," +
                                "author varchar(64) NOT NULL," +
                                "text text NOT NULL," +
                                "rating int(1) NOT NULL," +
                                "status tinyint(1) NOT NULL DEFAULT '0'," +
                                "date_added datetime NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                                "date_modified datetime NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                                "PRIMARY KEY (review_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_author_info " +
                                "(" +
                                "author_id integer PRIMARY KEY," +
                                "author_name text," +
                                "author_email text" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_book_category " +
                                "(" +
                                "book_category_id integer PRIMARY KEY," +
                                "book_category_name text" +
                                ")");

                // The mapping tables in this batch, such as ot_ebook_to_product and
                // ot_exam_product, declare no key, so the table itself does not reject the same
                // pair inserted twice. In ot_ebook_info, an insert that omits them gets 0 for both
                // download status columns and 1 for minimum_reader_version.
                SqlScriptExecutor.execute(db,
                        "CREATE TABLE IF NOT EXISTS ot_ebook_info " +
                                "(" +
                                "ebook_id integer PRIMARY KEY NOT NULL, " +
                                "ebook_name text NOT NULL," +
                                "ebook_path text," +
                                "s_ebook_path text," +
                                "book_category_id integer," +
                                "no_pages integer," +
                                "cover_price float," +
                                "manufacturer_id integer," +
                                "isbn_number_13 text," +
                                "publication_date text," +
                                "isbn_number_10 text," +
                                "ebook_uploaded text," +
                                "ebook_modified text," +
                                "upload_status integer," +
                                "ebook_status integer," +
                                "author_id integer," +
                                "ebook_type integer," +
                                "download_status integer DEFAULT(0)," +
                                "sample_download_status integer DEFAULT(0)," +
                                "minimum_reader_version integer DEFAULT(1)," +
                                "ebook_size text" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_ebook_to_product " +
                                "(" +
                                "ebook_id integer NOT NULL, " +
                                "product_id integer NOT NULL" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_exam_product " +
                                "(" +
                                "exam_id smallint(4) NOT NULL," +
                                "product_id mediumint(8) NOT NULL" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_exam_sub_type" + "(" + "exam_sub_type_id integer NOT NULL PRIMARY KEY," + "exam_sub_type_name string," + "status integer NOT NULL DEFAULT(0)," + "date_modified string NOT NULL" + ")");

                // ot_exam_type gets status, priority, date_modified and is_group directly in this
                // definition. legacyUpgrade adds the same four columns through ALTER for a table
                // created before this definition, because CREATE IF NOT EXISTS leaves an existing
                // table untouched and would not add them.
                SqlScriptExecutor.execute(db,
                        "CREATE TABLE IF NOT EXISTS ot_exam_sub_types_relation" + "(" + "exam_type_id integer NOT NULL," + "exam_sub_type_id integer NOT NULL," + "sort_order integer" + ")",
                        "CREATE TABLE IF NOT EXISTS ot_exam_type " +
                                "(" +
                                "exam_type_id int(11) NOT NULL," +
                                "exam_type_nick_name varchar(255) NOT NULL," +
                                " status integer NOT NULL DEFAULT(1)," +
                                " priority integer NOT NULL DEFAULT(20)," +
                                " date_modified String NOT NULL DEFAULT('1970-01-01 00:00:00')," +
                                " is_group integer NOT NULL DEFAULT(0)," +
                                "PRIMARY KEY (exam_type_id)" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_live_test_series" + "(" + "lt_id integer NOT NULL," + "lt_name text," + "lt_reg_open text," + "lt_reg_close text," + "lt_reg_result text," + "last_modified_date text," + "status integer" + ")",
                "CREATE TABLE IF NOT EXISTS ot_live_test_series_product" + "(" + "lt_id integer NOT NULL," + "product_id integer NOT NULL" + ")");

                // legacyUpgrade also creates these four tables when its stored counter is below 6
                // or 7. IF NOT EXISTS lets both paths issue the same statement without error,
                // whichever of them runs first.
                SqlScriptExecutor.execute(db,
                        "CREATE TABLE IF NOT EXISTS ot_live_test_series_time_slots" + "(" + "ts_id integer," + "lt_id integer NOT NULL," + "ts_start text," + "ts_order integer," + "ts_added text" + ")",
                        "CREATE TABLE IF NOT EXISTS ot_manufacturers_to_users " +
                                "(" +
                                "manufacturer_id integer NOT NULL, user_id integer NOT NULL" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS ot_partner_info " + "(" + "user_id integer NOT NULL, name text NOT NULL," + "url text," + "logo text," + "description text" + ")",
                        "CREATE TABLE IF NOT EXISTS ot_sub_exam_product" + "(" + "exam_sub_type_id integer NOT NULL," + "product_id integer NOT NULL," + "date_modified string NOT NULL DEFAULT('1970-01-01 00:00:00')" + ")");

                // review_info keys on product_id alone, giving one summary row per product. An
                // insert that supplies only product_id gets review_count 0, total_users 0 and
                // avg_review 4 from the defaults.
                db.execSQL("CREATE TABLE IF NOT EXISTS review_info (" +
                        "product_id int PRIMARY KEY," +
                        "review_count int NOT NULL DEFAULT(0)," +
                        "avg_review double NOT NULL DEFAULT(4)," +
                        "total_users int NOT NULL DEFAULT(0)" +
                        ")");

                // Without this break, step 1 would continue into step 2's ALTER statements on the
                // same call.
                break;

            case 2:
                // This step has no catch of its own, so an error reaching it is passed to the
                // caller. One such error is SQLite rejecting ADD COLUMN for a column that already
                // exists. onUpgrade calls it only for a file at exactly version 1, and the legacy
                // branch of onCreate wraps it to report the error.
                SqlScriptExecutor.execute(db,
                        "ALTER TABLE ot_ebook_info ADD COLUMN chapter_available integer NOT NULL default 0",
                        "CREATE TABLE IF NOT EXISTS ot_ebook_chapter_info " +
                                "(" +
                                "ebook_id integer NOT NULL, " +
                                "chapter_id integer NOT NULL," +
                                "chapter_name, " +
                                "download_status integer DEFAULT(0)," +
                                "chapter_start integer, " +
                                "chapter_end integer, " +
                                "chapter_size long, " +
                                "chapter_path text, " +
                                "chapter_description text, " +
                                "date_added text, " +
                                "date_modified text" +
                                ")",
                        "CREATE TABLE IF NOT EXISTS question_group_info" +
                                "(" +
                                "q_group_id integer NOT NULL PRIMARY KEY," +
                                "q_group_name text," +
                                "language_id integer," +
                                "exam_id integer," +
                                "priority integer," +
                                "group_enable integer DEFAULT(0)," +
                                "date_added string NOT NULL DEFAULT('1970-01-01 00:00:00')," +
                                "date_modified string NOT NULL DEFAULT('1970-01-01 00:00:00')" +
                                ")",
                        "ALTER TABLE oc_product ADD COLUMN topics String");

                // similar_product_ids and is_bookmarked are added without NOT NULL, so rows that
                // existed before this step read them as NULL. total_likes reads as 0 for those
                // rows.
                SqlScriptExecutor.execute(db,
                        "ALTER TABLE oc_product ADD COLUMN similar_product_ids String",
                        "ALTER TABLE oc_product ADD COLUMN total_likes integer NOT NULL DEFAULT(0)",
                        "ALTER TABLE oc_review ADD COLUMN image_path String",
                        "ALTER TABLE oc_product ADD COLUMN is_bookmarked integer");

                db.execSQL("ALTER TABLE oc_product ADD COLUMN is_featured integer");
                // The DEFAULT(0) is required here. SQLite refuses ADD COLUMN with NOT NULL unless
                // a non-null default can fill the existing rows, and the same holds for every NOT
                // NULL column added in the later steps.
                db.execSQL("ALTER TABLE oc_product ADD COLUMN featured_image String NOT NULL DEFAULT(0)");

                break;
            case 3:
                // In this step and every later one, the statements share a single try, so the
                // first failing statement skips the rest of that step and the error is discarded.
                // Example: if manu_image already exists, lang_id is not added on this call.
                try {
                    db.execSQL("ALTER TABLE oc_manufacturer ADD COLUMN manu_image varchar(255) DEFAULT NULL");
                    db.execSQL("ALTER TABLE ot_live_test_series ADD COLUMN lang_id integer NOT NULL default 0");
                } catch (Exception ex) {

                }
                break;
            case 4:
                try {
                    // tag_group_to_product and exam_instance_to_product are plain pair tables with
                    // no key. The four ALTERs that follow give existing oc_product and
                    // oc_manufacturer rows the declared defaults: 0.0000 prices, a NULL sync_tag
                    // and status 0.
                    db.execSQL("CREATE TABLE IF NOT EXISTS tag_group_to_product " +
                            "(" +
                            "tag_group_id integer NOT NULL, product_id integer NOT NULL" +
                            ")");
                    db.execSQL("CREATE TABLE IF NOT EXISTS exam_instance_to_product " +
                            "(" +
                            "exam_instance_id integer NOT NULL, product_id integer NOT NULL" +
                            ")");
                    db.execSQL("ALTER TABLE oc_product ADD COLUMN physical_price decimal(15,4) NOT NULL DEFAULT '0.0000'");
                    db.execSQL("ALTER TABLE oc_product ADD COLUMN delivery_price decimal(15,4) NOT NULL DEFAULT '0.0000'");
                    db.execSQL("ALTER TABLE oc_product ADD COLUMN sync_tag varchar(255) DEFAULT NULL");
                    db.execSQL("ALTER TABLE oc_manufacturer ADD COLUMN status tinyint(1) NOT NULL DEFAULT '0'");
                } catch (Exception ex) {

                }
                break;
            case 5:
                try {
                    // mrp is added before ot_upcoming_exam_product is created. If this ALTER
                    // throws, the table is not created in this step and is left to step 6, which
                    // issues the same CREATE IF NOT EXISTS.
                    db.execSQL("ALTER TABLE oc_product ADD COLUMN mrp decimal(15,4) NOT NULL DEFAULT '0.0000'");
                    db.execSQL("CREATE TABLE IF NOT EXISTS ot_upcoming_exam_product " +
                            "(" +
                            "upcoming_exam_id smallint(4) NOT NULL," +
                            "product_id mediumint(8) NOT NULL" +
                            ")");
                } catch (Exception ex) {

                }
                break;
            case 6:
                try {
                    // Repeats step 5's CREATE. IF NOT EXISTS makes it do nothing when step 5
                    // already built the table, so in that case only live_test_series_date is new.
                    db.execSQL("CREATE TABLE IF NOT EXISTS ot_upcoming_exam_product " +
                            "(" +
                            "upcoming_exam_id smallint(4) NOT NULL," +
                            "product_id mediumint(8) NOT NULL" +
                            ")");
                    db.execSQL("ALTER TABLE ot_live_test_series ADD COLUMN live_test_series_date String NOT NULL DEFAULT('1970-01-01 00:00:00')");
                } catch (Exception ex) {
                }

                break;
            case 7:
                try {
                    // total_review and average_rating declare NOT NULL with defaults, so existing
                    // product rows get 0 for both. key_feature and image_list are nullable and
                    // read as NULL for those rows.
                    db.execSQL("ALTER TABLE oc_product ADD COLUMN total_review integer NOT NULL DEFAULT(0)");
                    db.execSQL("ALTER TABLE oc_product ADD COLUMN average_rating decimal(15,4) NOT NULL DEFAULT '0.0000'");

                    db.execSQL("ALTER TABLE oc_product ADD COLUMN key_feature String");
                    db.execSQL("ALTER TABLE oc_product ADD COLUMN image_list String");
                } catch (Exception ex) {
                }
                break;
            case 8:
                try {
                    // Both flags read as 0 for live test series rows that existed before this
                    // step.
                    db.execSQL("ALTER TABLE ot_live_test_series ADD COLUMN is_roll_number integer NOT NULL default 0");
                    db.execSQL("ALTER TABLE ot_live_test_series ADD COLUMN is_DOB_Mendatory integer NOT NULL default 0");
                } catch (Exception ex) {

                }
                break;
            case 9:
                try {
                    // Existing series rows get the 1970-01-01 00:00:00 default for both dates, the
                    // same default that date_modified columns use elsewhere in this schema.
                    db.execSQL("ALTER TABLE ot_live_test_series ADD COLUMN lt_start_date String NOT NULL DEFAULT('1970-01-01 00:00:00')");
                    db.execSQL("ALTER TABLE ot_live_test_series ADD COLUMN lt_end_date String NOT NULL DEFAULT('1970-01-01 00:00:00')");
                } catch (Exception ex) {
                }

                break;
            case 10:
                try {
                    // json_doc declares no key, so the table itself does not reject a second row
                    // with the same key value.
                    db.execSQL("CREATE TABLE IF NOT EXISTS json_doc (key String,value String)");
                } catch (Exception ex) {

                }
                break;
            case 11:
                try {
                    // Existing product rows get package_type 'Custom' from the required default.
                    db.execSQL("ALTER TABLE oc_product ADD COLUMN package_type String NOT NULL DEFAULT('Custom')");
                } catch (Exception e) {

                }
                break;
            case 12: // multi-language structure
                try {
                    // ot_multi_lang_mock_test keys on mock_test_id together with lang_id, giving
                    // one row of template, question and info JSON per test and language. A second
                    // insert for the same pair violates that key.
                    db.execSQL("CREATE TABLE IF NOT EXISTS ot_multi_lang_mock_test " +
                            "(" +
                            "mock_test_id integer NOT NULL, " +
                            "template_json text NOT NULL, " +
                            "question_json text NOT NULL,"+
                            "info_json text NOT NULL, "+
                            "lang_id integer NOT NULL,"+
                            "PRIMARY KEY (mock_test_id,lang_id)"+
                            ")");

                    // Mapping of multi-language
                    db.execSQL("CREATE TABLE IF NOT EXISTS ot_multi_lang_test_relation " +
                            "(" +
                            "test_relation_id integer PRIMARY KEY, " +
                            "model_test_id_eng integer, " +
                            "model_test_id_hindi integer" +
                            ")");

                    // AIS result data table
                    db.execSQL("CREATE TABLE IF NOT EXISTS ot_ais_result_data_main " +
                            "(" +
                            "guid integer NOT NULL, " +
                            "mock_test_id integer NOT NULL, " +
                            "lang_id integer NOT NULL, " +
                            "name text NOT NULL, " +
                            "marks double NOT NULL, " +
                            "institute text NOT NULL,"+
                            "from_ot integer NOT NULL DEFAULT '1',"+
                            "status integer NOT NULL DEFAULT '0',"+
                            "profile_url text"+
                            ")");
                } catch(Exception e) {
                    String ss = e.getMessage();
                }
                break;
            case 13:
                try {
                    // Relies on step 12 having created ot_multi_lang_test_relation. If that table
                    // does not exist, the ALTER throws, the exception is discarded, and the column
                    // is not added.
                    db.execSQL("ALTER TABLE ot_multi_lang_test_relation ADD COLUMN model_test_id_marathi integer");
                } catch (Exception e) {

                }
                break;
            case 14:
                try {
                    // Despite the variable name, this statement builds yt_playlist_data.
                    // AUTOINCREMENT makes SQLite assign ids that are never reused after a
                    // deletion, tracked through its sqlite_sequence table.
                    String createTableUserMeta = "CREATE TABLE IF NOT EXISTS yt_playlist_data ("
                            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                            + "playlist_id text,"
                            + "playlist_name text,"
                            + "playlist_description text,"
                            + "playlist_thumbnail text,"
                            + "lang_id text ,"
                            + "exam_id text" + ")";
                    db.execSQL(createTableUserMeta);

                    // yt_video_data links to a playlist only through the playlist_id text column,
                    // with no foreign key. is_bookmarked is 0 for inserts that omit it.
                    String createTableVideoData = "CREATE TABLE IF NOT EXISTS yt_video_data ("
                            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                            + "video_id text,"
                            + "playlist_id text,"
                            + "video_title text,"
                            + "video_published_date text,"
                            + "video_duration text,"
                            + "video_thumbnail text,"
                            + "video_live_status text,"
                            + "video_status text,"
                            + "is_bookmarked integer DEFAULT 0,"
                            + "published_time_in_long integer)";
                    db.execSQL(createTableVideoData);
                } catch (Exception e){

                }
        }
    }

    // Applies the patches still missing according to COMMON_PATCH_VERSION, then records it as 7.
    private void legacyUpgrade(SQLiteDatabase db) {
        // Reads the counter from the PATCH_VERSION preference file. A key that was never written
        // yields 0, which runs every block below.
        SharedPreferences sharedPref = IxsaNoApp.getCustomAppContext().getSharedPreferences(SharedPreferenceConstants.PATCH_VERSION, Context.MODE_PRIVATE);
        int commonPatchVersion = sharedPref.getInt(SharedPreferenceConstants.COMMON_PATCH_VERSION, 0);
        // The blocks use mixed thresholds (<= 1, <= 3, < 5, < 6, < 7) and are checked
        // independently. Example: a stored 4 skips the first two blocks and runs the last three,
        // while a stored 2 skips only the first.
        if(commonPatchVersion <= 1) {
            // Each table has its own try, so an error from one CREATE does not stop the other
            // tables in this block.
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_ebook_to_product " +
                        "(" +
                        "ebook_id integer NOT NULL, " +
                        "product_id integer NOT NULL" +
                        ")");
            } catch(Exception ex) {

            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_ebook_info " +
                        "(" +
                        "ebook_id integer PRIMARY KEY NOT NULL, " +
                        "ebook_name text NOT NULL," +
                        "ebook_path text," +
                        "s_ebook_path text," +
                        "book_category_id integer," +
                        "no_pages integer," +
                        "cover_price float," +
                        "manufacturer_id integer," +
                        "isbn_number_13 text," +
                        "publication_date text," +
                        "isbn_number_10 text," +
                        "ebook_uploaded text," +
                        "ebook_modified text," +
                        "upload_status integer," +
                        "ebook_status integer," +
                        "author_id integer," +
                        "ebook_type integer," +
                        "download_status integer DEFAULT(0)," +
                        "sample_download_status integer DEFAULT(0)," +
                        "minimum_reader_version integer DEFAULT(1)," +
                        "ebook_size text" +
                        ")");
            } catch(Exception ex) {

            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_author_info " +
                        "(" +
                        "author_id integer PRIMARY KEY," +
                        "author_name text," +
                        "author_email text" +
                        ")");
            } catch(Exception ex) {

            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_book_category " +
                        "(" +
                        "book_category_id integer PRIMARY KEY," +
                        "book_category_name text" +
                        ")");
            } catch(Exception ex) {

            }
        }

        if(commonPatchVersion <= 3) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS review_info (" +
                        "product_id int PRIMARY KEY," +
                        "review_count int NOT NULL DEFAULT(0)," +
                        "avg_review double NOT NULL DEFAULT(4)," +
                        "total_users int NOT NULL DEFAULT(0)" +
                        ")");
            }
            catch(Exception ex) {

            }
        }

        // Each ALTER has its own try because SQLite rejects ADD COLUMN for a column that already
        // exists or a table that does not exist. Catching each one separately lets the remaining
        // columns still be added.
        if(commonPatchVersion < 5) {
            try {
                db.execSQL("ALTER TABLE ot_exam_type ADD COLUMN status integer NOT NULL DEFAULT(1)");
            } catch(Exception ex) {

            }

            try {
                db.execSQL("ALTER TABLE ot_exam_type ADD COLUMN priority integer NOT NULL DEFAULT(20)");
            } catch(Exception ex) {

            }

            try {
                db.execSQL("ALTER TABLE ot_exam_type ADD COLUMN date_modified String NOT NULL DEFAULT('1970-01-01 00:00:00')");
            } catch(Exception ex) {

            }

            try {
                db.execSQL("ALTER TABLE ot_exam_type ADD COLUMN is_group integer NOT NULL DEFAULT(0)");
            } catch(Exception ex) {

            }
        }

        // Within each of these two tries the three CREATEs run in sequence. A failure skips the
        // rest of that group but not the other group.
        if(commonPatchVersion < 6) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_exam_sub_type" + "(" + "exam_sub_type_id integer NOT NULL PRIMARY KEY," + "exam_sub_type_name string," + "status integer NOT NULL DEFAULT(0)," + "date_modified string NOT NULL" + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_exam_sub_types_relation" + "(" + "exam_type_id integer NOT NULL," + "exam_sub_type_id integer NOT NULL," + "sort_order integer" + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_sub_exam_product" + "(" + "exam_sub_type_id integer NOT NULL," + "product_id integer NOT NULL," + "date_modified string NOT NULL DEFAULT('1970-01-01 00:00:00')" + ")");
            } catch(Exception ex) {

            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_live_test_series" + "(" + "lt_id integer NOT NULL," + "lt_name text," + "lt_reg_open text," + "lt_reg_close text," + "lt_reg_result text," + "last_modified_date text," + "status integer" + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_live_test_series_product" + "(" + "lt_id integer NOT NULL," + "product_id integer NOT NULL" + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_live_test_series_time_slots" + "(" + "ts_id integer," + "lt_id integer NOT NULL," + "ts_start text," + "ts_order integer," + "ts_added text" + ")");
            } catch(Exception ex) {

            }
        }

        if(commonPatchVersion < 7) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_manufacturers_to_users " +
                        "(" +
                        "manufacturer_id integer NOT NULL, user_id integer NOT NULL" +
                        ")");
            }catch(Exception ex) {}

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS ot_partner_info " + "(" + "user_id integer NOT NULL, name text NOT NULL," + "url text," + "logo text," + "description text" + ")");
            } catch(Exception ex) {}
        }

        // The counter is set to 7 whatever value it started from, including when blocks above
        // threw and were caught. commit writes synchronously, so the value is stored before
        // onCreate continues with the numbered steps.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(SharedPreferenceConstants.COMMON_PATCH_VERSION, 7);
        editor.commit();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            // A true result sends the file through legacyUpgrade before the numbered steps. Steps
            // 1 and 2 are wrapped one by one because they have no catch of their own.
            if(DatabaseCommon.isUpgradedFromLegacyOfflineDbs(IxsaNoApp.getCustomAppContext())) {
                legacyUpgrade(db);
                // An exception from step 1 or 2 is reported, and the later steps still run.
                try {
                    createDB(db,1);
                } catch(Exception ex) {
                    DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
                }
                try {
                    createDB(db,2);
                } catch(Exception ex) {
                    DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
                }
                // Steps 3 to 14 catch their SQL errors inside createDB, so an error in one of them
                // does not skip the later calls in this block.
                try {
                    createDB(db, 3);
                    createDB(db, 4);
                    createDB(db, 5);
                    createDB(db, 6);
                    createDB(db, 7);
                    createDB(db, 8);
                    createDB(db, 9);
                    createDB(db, 10);
                    createDB(db, 11);
                    createDB(db, 12);
                    createDB(db, 13);
                    createDB(db, 14);
                } catch(Exception ex) {
                }
            } else {
                // Without the per-step tries, an exception from step 1 or 2 skips every later step
                // and reaches the outer catch, which reports it. onCreate still returns normally,
                // so the helper records version 14 and later opens do not run onCreate again.
                createDB(db, 1);
                createDB(db, 2);
                createDB(db, 3);
                createDB(db, 4);
                createDB(db, 5);
                createDB(db, 6);
                createDB(db, 7);
                createDB(db, 8);
                createDB(db, 9);
                createDB(db, 10);
                createDB(db, 11);
                createDB(db, 12);
                createDB(db, 13);
                createDB(db, 14);
            }
        }
        catch(Exception ex)
        {
            // Reports through the application context because onCreate receives no Context of its
            // own.
            DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer)
    {
        // legacyUpgrade runs here only when the counter has been written with a value from 1 to 6.
        // A counter still at 0, or one that has reached 7, skips it.
        if(oldVer == 0) {
            SharedPreferences sharedPref = IxsaNoApp.getCustomAppContext().getSharedPreferences(SharedPreferenceConstants.PATCH_VERSION, Context.MODE_PRIVATE);
            int commonPatchVersion = sharedPref.getInt(SharedPreferenceConstants.COMMON_PATCH_VERSION, 0);
            if(commonPatchVersion!=0 && commonPatchVersion<7)
                legacyUpgrade(db);
        }
        // Step 2 is the only step matched with == rather than <=, so only a file at version 1 gets
        // it. Its unguarded ALTERs would throw on a file that already has those columns.
        if(oldVer == 1)
        {
            createDB(db,2);
        }

        // Each of the following checks uses <= and none returns early, so a file at version N of 1
        // or more runs every step from N+1 through 14 in ascending order. Example: version 9 runs
        // steps 10 to 14.
        if(oldVer <= 2)
        {
            createDB(db,3);
        }

        if(oldVer <= 3)
        {
            createDB(db,4);
        }

        if(oldVer <= 4)
        {
            createDB(db, 5);
        }
        if(oldVer <= 5)
        {
            createDB(db, 6);
        }
        if(oldVer <= 6)
        {
            createDB(db, 7);
        }
        if(oldVer <= 7)
        {
            createDB(db, 8);
        }
        if(oldVer <= 8)
        {
            createDB(db, 9);
        }
        if(oldVer <= 9)
        {
            createDB(db, 10);
        }
        if(oldVer <= 10)
        {
            createDB(db, 11);
        }
        if(oldVer <= 11)
        {
            createDB(db, 12);
        }
        if(oldVer <= 12)
        {
            createDB(db,13);
        }
        if(oldVer <= 13)
        {
            // A file at version 13 runs only this step. A new step 15 needs a matching oldVer <=
            // 14 check here, a new case in createDB and a higher DATABASE_VERSION.
            createDB(db,14);
        }
    }
}
