/*
 * Opens a per-language SQLite file of community question-and-answer data and builds its schema
 * through numbered steps. createDB applies one step per version number. onCreate runs steps 1 to 8
 * in order on a new file, and onUpgrade runs only the steps after the stored version. Both the
 * file location and the language_id column default depend on the langId passed to the constructor.
 */
package com.ixsano.model.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;

import java.io.File;

import sqlutil.SqlScriptExecutor;

public class LocalCommunityDatabase extends SQLiteOpenHelper {
    /**
     * This is set after super returns, which is still in time for createDB. SQLiteOpenHelper opens
     * the file and calls onCreate or onUpgrade only when a database is first requested, not during
     * construction.
     */
    public int langId = -1;
    /**
     * This must equal the highest step handled in createDB. If it is raised without a matching
     * case and onUpgrade branch, newer files will lack that change.
     */
    private static final int DATABASE_VERSION = 8;

    public LocalCommunityDatabase(Context context, int langId) {
        super(context, GetDatabaseName(context, langId), null, DATABASE_VERSION);
        this.langId = langId;
    }

    /**
     * Joins the folder path, File.separator and the file name, both looked up by langId, so langId
     * decides where the file lives.
     */
    private static String GetDatabaseName(Context appContext, int langId) {
        String commContentDbFileName = LanguageManager.getLocalCommunityDatabaseFileName(appContext, langId);
        return new StringBuilder().append(FileManager.GetPrivateSqlLiteDatabaseFolderPath(appContext, langId)).append(File.separator)
                .append(commContentDbFileName).toString();
    }

    /**
     * Steps 1 and 2 have no catch, so their errors reach the caller. Steps 3 to 8 swallow errors,
     * and where a step has several statements the first failure skips the rest. For example, in
     * step 6 an existing is_user_verfied column stops is_delete from being added.
     */
    private void createDB(final SQLiteDatabase db, final int version) {
        switch (version) {
            case 1:
                SqlScriptExecutor.execute(db,
                        "CREATE TABLE IF NOT EXISTS ask_question_info(q_id integer NOT NULL PRIMARY KEY,q_category_id integer,q_text text,q_date text,no_viewed integer,customer_id integer,p_rating integer DEFAULT(0),n_rating integer DEFAULT(0),q_approved integer DEFAULT(0),date_modified text)",
                        "CREATE TABLE IF NOT EXISTS ask_question_reply_info(r_id integer NOT NULL PRIMARY KEY,q_id integer,r_text text,r_date text,p_rating integer DEFAULT(0),n_rating integer DEFAULT(0),customer_id integer,is_marked_as_answer integer DEFAULT(0),r_approved integer DEFAULT(0),date_modified text)",
                        "CREATE TABLE IF NOT EXISTS ask_answer_customer_points(customer_id integer NOT NULL PRIMARY KEY,customer_name text, customer_image_url text,points integer DEFAULT(0))",
                        "CREATE TABLE IF NOT EXISTS ask_question_follow(q_id integer,customer_id integer)");

                SqlScriptExecutor.execute(
                        db,
                        "CREATE TABLE IF NOT EXISTS ask_abuse_answer(r_id integer,customer_id integer)",
                        "CREATE TABLE IF NOT EXISTS ask_abuse_question(q_id integer,customer_id integer)",
                        "CREATE TABLE IF NOT EXISTS question_rating(q_id integer,customer_id integer)",
                        "CREATE TABLE IF NOT EXISTS answer_rating(r_id integer,customer_id integer)");
                break;
            case 2:
                // Both existing and new rows get a language_id default of 2 when langId equals
                // HindiLangConstants.LANG_ID, and 1 otherwise.
                if (langId == HindiLangConstants.LANG_ID) {
                    db.execSQL("ALTER TABLE ask_question_info ADD language_id integer DEFAULT (2)");
                } else {
                    db.execSQL("ALTER TABLE ask_question_info ADD language_id integer DEFAULT (1)");
                }
                break;
            case 3:
                try {
                    db.execSQL("ALTER TABLE ask_question_info ADD q_group_id integer DEFAULT (-1)");
                } catch (Exception ex) {
                }
                break;
            case 4:
                try {
                    db.execSQL("ALTER TABLE ask_question_info ADD upcoming_exam_id integer DEFAULT (-1)");
                } catch (Exception ex) {
                }
                break;
            case 5:
                try {
                    db.execSQL("ALTER TABLE ask_question_info ADD bookmarked integer DEFAULT (0)");
                } catch (Exception ex) {
                }
                break;
            case 6:
                try {
                    db.execSQL("ALTER TABLE ask_answer_customer_points ADD is_user_verfied integer DEFAULT (-1)");
                    db.execSQL("ALTER TABLE ask_question_info ADD is_delete integer DEFAULT (-1)");
                } catch (Exception ex) {

                }
                break;
            case 7:
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS ask_question_topic_info(q_id integer,topic_id integer,language_id integer)");
                    db.execSQL("ALTER TABLE ask_question_info ADD is_liked integer DEFAULT (0)");
                    db.execSQL("ALTER TABLE ask_question_reply_info ADD is_delete integer DEFAULT (0)");
                } catch (Exception ex) {

                }
                break;
            case 8:
                try {
                    db.execSQL("ALTER TABLE ask_answer_customer_points ADD is_plus_user integer DEFAULT (-1)");
                    db.execSQL("ALTER TABLE ask_question_reply_info ADD is_user_verfied integer DEFAULT (-1)");
                    db.execSQL("ALTER TABLE ask_question_reply_info ADD is_plus_user integer DEFAULT (-1)");
                } catch (Exception ex) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Errors are swallowed, so onCreate returns normally and the helper still records version
        // 8. If step 2 throws, steps 3 to 8 never run, and onUpgrade will not run them later.
        try {
            createDB(db, 1);
            createDB(db, 2);
            createDB(db, 3);
            createDB(db, 4);
            createDB(db, 5);
            createDB(db, 6);
            createDB(db, 7);
            createDB(db, 8);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
        if (newVersion > oldVersion) {
            try {
                // Each check uses only oldVersion, so every step after it runs in order up to 8.
                // For example, oldVersion 5 runs steps 6, 7 and 8. Step 2 runs only from version
                // 1.
                if (oldVersion == 1) {
                    createDB(db, 2);
                }

                if (oldVersion <= 2) {
                    createDB(db, 3);
                }

                if (oldVersion <= 3) {
                    createDB(db, 4);
                }

                if (oldVersion <= 4) {
                    createDB(db, 5);
                }

                if (oldVersion <= 5) {
                    createDB(db, 6);
                }

                if (oldVersion <= 6) {
                    createDB(db, 7);
                }

                if (oldVersion <= 7) {
                    createDB(db, 8);
                }
            } catch (Exception ex) {
            }
        }
    }

}
