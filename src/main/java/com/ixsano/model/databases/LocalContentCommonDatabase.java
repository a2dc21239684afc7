/*
 * Opens a shared SQLite file, whose path takes no language id, holding notification data and
 * product review counts, and builds its schema through numbered steps. createDB applies one step
 * per version. onCreate runs steps 1 to 12 in order on a new file, and onUpgrade runs each step
 * above the stored version. Errors are mostly caught and dropped, so the recorded version can run
 * ahead of the schema actually present.
 */
package com.ixsano.model.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;

import java.io.File;

public class LocalContentCommonDatabase extends SQLiteOpenHelper {
    /**
     * This must match the last step in createDB. The helper passes it to onUpgrade as newVersion
     * and stores it after onCreate or onUpgrade returns.
     */
    private static final int DATABASE_VERSION = 12;
    /**
     * SQLite applies an encoding only before the database's first table exists, which is why step
     * 1 runs this ahead of creating review_info. Run later, it changes nothing.
     */
    private static final String ENCODING_SETTING = "PRAGMA encoding = 'UTF-8';";

    public LocalContentCommonDatabase(Context context) {
        super(context, GetDatabaseName(context), null, DATABASE_VERSION);
    }

    /**
     * Builds the path from the common folder path, File.separator and the common file name;
     * neither lookup takes a language id.
     */
    private static String GetDatabaseName(Context appContext) {
        String currentCommDbFileName = LanguageManager.getLocalContentCommonDatabaseFileName(appContext);
        return new StringBuilder().append(FileManager.GetLocalContentCommonDatabaseFolderPath(appContext)).append(File.separator)
                .append(currentCommDbFileName).toString();
    }

    /**
     * Steps 1 to 3 have no catch, so their errors reach the caller. Steps 4 and 5 wrap each
     * statement separately, so one failure does not stop the others. Steps 8, 10 and 12 share one
     * catch per step, so the first failure skips the remaining statements of that step.
     */
    private void createDB(final SQLiteDatabase db, final int version) {
        switch (version) {
            case 1:
                db.execSQL(ENCODING_SETTING);
                // New review rows default to an average of 4 with zero counts.
                db.execSQL("CREATE TABLE IF NOT EXISTS review_info (product_id int PRIMARY KEY," +
                        "review_count int NOT NULL DEFAULT(0)," +
                        "avg_review double NOT NULL DEFAULT(4)," +
                        "total_users int NOT NULL DEFAULT(0));");
                break;
            case 2:
                db.execSQL("CREATE TABLE IF NOT EXISTS notification_info (notification_id int PRIMARY KEY," +
                        "notification_title text," +
                        "notification_description text," +
                        "notification_app_url text," +
                        "language_id int," +
                        "notification_added datetime," +
                        "notification_modified INTEGER," +
                        "notification_type int," +
                        "notification_status int," +
                        "deleted int default(0));");
                break;
            case 3:
                db.execSQL("CREATE TABLE IF NOT EXISTS notification_to_exam (notification_id int," +
                        "exam_id int" +
                        ")");
                break;
            case 4:
                try {
                    // Each ALTER has its own catch, so a column that already exists skips only
                    // that statement. Rows already in the table get the fixed default expiry.
                    db.execSQL("ALTER TABLE notification_info ADD notification_expiry datetime DEFAULT('1970-01-01 00:00:00')");
                } catch (Exception ex) {
                }
                try {
                    db.execSQL("ALTER TABLE notification_info ADD notification_is_image integer DEFAULT(0)");
                } catch (Exception ex) {
                }
                try {
                    db.execSQL("ALTER TABLE notification_info ADD notification_summary text");
                } catch (Exception ex) {
                }
                try {
                    db.execSQL("ALTER TABLE notification_info ADD is_read int DEFAULT(0)");
                } catch (Exception ex) {
                }
                break;
            case 5:
                try {
                    db.execSQL("ALTER TABLE notification_info ADD notification_is_already_liked integer DEFAULT(0)");
                } catch (Exception ex) {
                }
                try {
                    db.execSQL("ALTER TABLE notification_info ADD notification_total_likes integer DEFAULT(0)");
                } catch (Exception ex) {
                }
                try {
                    db.execSQL("ALTER TABLE notification_info ADD notification_total_comments integer DEFAULT(0)");
                } catch (Exception ex) {
                }
                try {
                    db.execSQL("ALTER TABLE notification_info ADD notification_q_id int DEFAULT(0)");
                } catch (Exception ex) {
                }
                try {
                    // notification_bookmark has no key, so repeated inserts for the same
                    // notification_id produce duplicate rows.
                    db.execSQL("CREATE TABLE IF NOT EXISTS notification_bookmark (notification_id int," +
                            "is_bookmark int DEFAULT(0)" +
                            ")");
                } catch (Exception ex) {
                }
                break;
            case 6:
                try {
                    db.execSQL("ALTER TABLE notification_info ADD sub_type text");
                } catch (Exception ex) {
                }
                break;
            case 7:
                try {
                    db.execSQL("ALTER TABLE notification_to_exam ADD sub_exam_id int DEFAULT(-2)");
                } catch (Exception ex) {
                }
                break;
            case 8:
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS notification_to_upcoming_exam (notification_id int," +
                            "upcoming_exam_id int" +
                            ")");
                    db.execSQL("CREATE TABLE IF NOT EXISTS notification_to_subtype_id (notification_id int," +
                            "subtype_id int" +
                            ")");
                    db.execSQL("ALTER TABLE notification_info ADD notification_image text");
                } catch (Exception ex) {
                }
                break;
            case 9:
                try {
                    // This CREATE INDEX has no IF NOT EXISTS, so running the step again fails on
                    // the existing name, and the catch keeps that from stopping the upgrade. The
                    // index covers four columns in this order, so SQLite can use it for queries
                    // that filter on notification_added first.
                    db.execSQL("CREATE INDEX index_notification ON notification_info " +
                            "(notification_added,notification_type,deleted,language_id)");
                } catch (Exception ex) {

                }
                break;
            case 10:
                try {
                    // All fifteen indexes share one catch, so if the first name already exists,
                    // the other fourteen are not created. The indexes on
                    // notification_to_exam.sub_exam_id and notification_bookmark depend on steps 7
                    // and 5 having added that column and that table.
                    db.execSQL("CREATE INDEX index_notif_id ON notification_info(notification_id)");
                    db.execSQL("CREATE INDEX index_notif_que ON notification_info (notification_type)");
                    db.execSQL("CREATE INDEX index_notif_lang ON notification_info (language_id)");
                    db.execSQL("CREATE INDEX index_notif_delete ON notification_info (deleted)");
                    db.execSQL("CREATE INDEX index_notification_added ON notification_info (notification_added)");
                    db.execSQL("CREATE INDEX index_notification_read ON notification_info (is_read)");
                    db.execSQL("CREATE INDEX index_notification_liked ON notification_info (notification_is_already_liked)");
                    db.execSQL("CREATE INDEX index_sub_notif_notif ON notification_to_subtype_id (notification_id)");
                    db.execSQL("CREATE INDEX index_sub_notif_id ON notification_to_subtype_id (subtype_id)");
                    db.execSQL("CREATE INDEX index_notif_id_upcoming ON notification_to_upcoming_exam (notification_id)");
                    db.execSQL("CREATE INDEX index_notif_upcoming_id ON notification_to_upcoming_exam (upcoming_exam_id)");
                    db.execSQL("CREATE INDEX index_notif_id_exam ON notification_to_exam (notification_id)");
                    db.execSQL("CREATE INDEX index_notif_exam_id ON notification_to_exam (exam_id)");
                    db.execSQL("CREATE INDEX index_notif_subexam_id ON notification_to_exam (sub_exam_id)");
                    db.execSQL("CREATE INDEX notif_bookmark ON notification_bookmark(notification_id)");
                } catch (Exception ex) {

                }
                break;
            case 11:
                try {
                    // AUTOINCREMENT makes SQLite never reuse a notif_id, even after the highest
                    // row is deleted. customer_id is NOT NULL with no default, so every insert
                    // must supply it.
                    db.execSQL("CREATE TABLE IF NOT EXISTS notification_center_data (notif_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "timestamp datetime," +
                            "title text," +
                            "subtitle text," +
                            "icon_url text," +
                            "image_url text," +
                            "expiry datetime," +
                            "is_cta int DEFAULT(1)," +
                            "cta_url text," +
                            "cta_text text," +
                            "is_silent int DEFAULT(0)," +
                            "language int DEFAULT(1)," +
                            "is_read int DEFAULT(0)," +
                            "is_deleted int DEFAULT(0)," +
                            "customer_id int(11) NOT NULL," +
                            "type int DEFAULT(1)" +
                            ")");
                } catch (Exception ex) {
                }
                break;
            case 12:
                try{
                    // The two CREATE TABLE statements use IF NOT EXISTS but the four ALTERs do
                    // not. If notif_display_type already exists, its ALTER fails and the later
                    // columns are skipped.
                    db.execSQL("CREATE TABLE IF NOT EXISTS notification_to_base_id (notification_id INTEGER, base_id INTEGER, language INTEGER)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS notification_to_tags (notification_id INTEGER, tag_id Text, language_id INTEGER)");
                    db.execSQL("ALTER TABLE notification_info ADD notif_display_type INTEGER");
                    db.execSQL("ALTER TABLE notification_info ADD bucket_type Text default 'default'");
                    db.execSQL("ALTER TABLE notification_info ADD is_playable INTEGER");
                    db.execSQL("ALTER TABLE notification_info ADD notification_short_logo Text");
                }
                catch (Exception ex){

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The outer catch drops every error, including those from steps 1 to 3, so the helper
        // records version 12 even when later steps never ran. For example, a failure in step 2
        // leaves steps 3 to 12 unapplied for good.
        try {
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

        } catch (Exception ex) {
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default implementation throws, so opening a file whose stored version
        // is above 12 fails instead of using the file.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {

        try {

            // Each test uses only oldVersion, so every step above it runs in order up to 12. For
            // example, oldVersion 9 runs steps 10, 11 and 12, and oldVersion 1 runs all eleven
            // steps from 2 onward.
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
            if (oldVersion <= 8) {
                createDB(db, 9);
            }

            if (oldVersion <= 9) {
                createDB(db, 10);
            }

            if (oldVersion <= 10) {
                createDB(db, 11);
            }

            if(oldVersion <= 11){
                createDB(db,12);
            }

        } catch (Exception ex) {
        }
    }
}
