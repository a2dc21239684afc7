/*
 * Seeds a language content database with a fixed set of top-level question categories when it is
 * first created. The constructor passes the context and HindiLangConstants.LANG_ID to
 * LangContentDatabase, whose onCreate runs first; the category rows are inserted only after it
 * returns without error. Any failure is reported through DebugHandler and rethrown as a
 * RuntimeException, so creation does not complete.
 */
package com.ixsano.model.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.presenter.DebugHandler;

public class HindiContentDatabase extends LangContentDatabase {

    public HindiContentDatabase(Context context) {
        super(context, HindiLangConstants.LANG_ID);
    }

    /**
     * Inserts ten categories, all with parent 0 and ask_enable 1. Priorities run from 10 for
     * Current Affairs down to 4; English Language and Maths share 8, and Science and General
     * Discussion share 4. OR IGNORE skips a row that hits a constraint conflict instead of failing
     * the whole method.
     */
    private void AutoPopulateDatabase(SQLiteDatabase db) {
        try {
            db.execSQL("insert OR  ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (24,'Current Affairs',0,1,10)");
            db.execSQL("insert OR ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (1,'GK',0,1,9)");
            db.execSQL("insert OR ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (43,'History',0,1,7)");
            db.execSQL("insert OR ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (47,'Geography',0,1,7)");
            db.execSQL("insert OR ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (26,'Economy',0,1,6)");
            db.execSQL("insert OR ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (25,'Computer Knowledge',0,1,5)");
            db.execSQL("insert OR ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (70,'Science',0,1,4)");
            db.execSQL("insert OR ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (96,'English Language',0,1,8)");
            db.execSQL("insert OR ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (36,'Maths',0,1,8)");
            db.execSQL("insert OR ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (94,'General Discussion',0,1,4)");
        } catch (Exception ex) {
            DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
            // Wrapping keeps the original exception as the cause. onCreate catches this exception,
            // reports it a second time and wraps it again.
            throw new RuntimeException(ex);
        }
    }

    // Called when the database is created for the FIRST time.
    // If a database already exists on disk with the same name,
    // then this method will NOT be called.
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The exception is rethrown after reporting, so the helper rolls back and does not record
        // the version.
        try {
            super.onCreate(db);
            //Populate the databse with default values
            AutoPopulateDatabase(db);
        } catch (Exception ex) {
            DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
            throw new RuntimeException(ex);
        }
    }

    // Called when the database needs to be upgraded.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades are left entirely to LangContentDatabase; no category rows are added or changed
        // here.
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
