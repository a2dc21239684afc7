/*
 * Holds one product's row from the qc_info table and hands out a per-id instance through
 * OTAppCache. The constructor is private, so GetQBProductDataFromCache is the only way to build
 * one. On a cache miss it creates the object, fills it with Load and stores it, so later calls
 * reuse the same fields without another query.
 */
package com.ixsano.model.data.quebankproduct;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.cache.OTAppCache;
import com.ixsano.presenter.DatabaseCommon;

import java.io.Serializable;

public class QBLaunchData implements Serializable {
    public String name; // product name
    public int total_questions; // total question in the product
    public int q_no_options; // total number of options in questions of this product
    public int sample_total_questions; // sample questions
    public String date_added;
    public String date_modified;
    public int enabled;
    public int has_sample;
    public String text_launcher = null;

    private int qc_id;
    private Context context;

    private QBLaunchData(Context context, int qc_id) {
        this.qc_id = qc_id;
        this.context = context;
    }

    /**
     * A miss both loads and caches, so Load runs once per cached entry.
     */
    public static QBLaunchData GetQBProductDataFromCache(Context context, int qc_id) {
        QBLaunchData qbLaunchData = OTAppCache.getQBLaunchData(context, qc_id);
        if (qbLaunchData == null) {
            qbLaunchData = new QBLaunchData(context, qc_id);
            qbLaunchData.Load();
            OTAppCache.setQBLaunchData(context, qbLaunchData);
        }
        return qbLaunchData;
    }

    public void Load() {
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
        // qc_id is an int field, so it is written straight into the SQL text and the argument
        // array is null.
        String sql = "select qc_id,name,total_questions,q_no_options,sample_total_questions,enabled,date_added,date_modified from qc_info where qc_id=" + qc_id;
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            // Only the first row is read. With no matching row, name and both dates stay null and
            // every count stays zero.
            if (c != null && c.moveToFirst()) {
                qc_id = c.getInt(0);
                name = c.getString(1);
                total_questions = c.getInt(2);
                q_no_options = c.getInt(3);
                sample_total_questions = c.getInt(4);
                enabled = c.getInt(5);
                date_added = c.getString(6);
                date_modified = c.getString(7);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    public int getQBProductId() {
        return qc_id;
    }
}
