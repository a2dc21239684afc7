package com.ixsano.model.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.presenter.DebugHandler;

/**
 * Content database for the English language id. Schema creation and upgrades come from
 * LangContentDatabase; this class only adds seed category rows on first creation.
 */
public class EnglishContentDatabase extends LangContentDatabase {

    public EnglishContentDatabase(Context context) {
        super(context, EnglishLangConstants.LANG_ID);
    }

    /**
     * Seeds top-level categories: parent 0 and asking enabled. Priority runs from 10 (Current
     * Affairs) down to 5 (Others), and several share a value such as 8 or 6. INSERT OR IGNORE
     * keeps any existing row whose key conflicts, so rerunning this does not overwrite it.
     */
    private void AutoPopulateDatabase(SQLiteDatabase db) {
        // One try covers every insert, so the first failure skips all the inserts after it, and
        // the error is reported and rethrown.
        try {
            db.execSQL("insert OR ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (23,'Current Affairs',0,1,10)");
            db.execSQL("insert OR  ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (1,'GK',0,1,9)");
            db.execSQL("insert OR  ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (76,'English Language',0,1,8)");
            db.execSQL("insert OR  ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (75,'Maths',0,1,8)");
            db.execSQL("insert OR  ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (24,'History',0,1,6)");
            db.execSQL("insert OR  ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (28,'Geography',0,1,6)");
            db.execSQL("insert OR  ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (32,'Science',0,1,7)");
            db.execSQL("insert OR  ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (35,'Economy',0,1,6)");
            db.execSQL("insert OR  ignore into question_category_info ( q_category_id,q_category_name,q_parent_category_id,ask_enable,priority)  values (86,'Others',0,1,5)");

        } catch (Exception ex) {
            DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
            throw ex;
        }
    }

    // Called when the database is created for the FIRST time.
    // If a database already exists on disk with the same name,
    // then this method will NOT be called.
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The exception is rethrown, so SQLiteOpenHelper rolls back creation and does not record
        // the version; creation runs again on the next open.
        try {
            // The base schema is created first because the seed inserts below write into
            // question_category_info.
            super.onCreate(db);
            //Populate the databse with default values
            AutoPopulateDatabase(db);
        } catch (Exception ex) {
            DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
            throw ex;
        }
    }

    // Called when the database needs to be upgraded.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
