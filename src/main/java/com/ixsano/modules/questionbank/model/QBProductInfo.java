/*
 * Extends the base product record with question-bank data: the linked qc_id and its total question
 * count, which Load reads from the question-bank database. getProductInfo hands out instances per
 * product id. It first checks a map held in the application's CacheMap and creates and loads a new
 * instance only when that map has no entry for the id.
 */
package com.ixsano.modules.questionbank.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;

import java.util.HashMap;
import java.util.Map;

public class QBProductInfo extends ProductInfo
{
    private int totalQs;
    private int qbId;
    public QBProductInfo(Context context,int product_id)
    {
        super(context,product_id);
    }

    /**
     * Rejects a null context or a negative id with OTException. Being synchronized on the class,
     * lookups and inserts on the id map from different callers do not interleave.
     */
    public static synchronized QBProductInfo getProductInfo(Context context, int product_id) throws OTException
    {
        if(context == null || product_id < 0)
        {
            throw new OTException("Invalid input for creating qbprodInfo");
        }

        String key = "singleton_" + QBProductInfo.class.getName();
        DebugHandler.Log("object key is " + key);
        IxsaNoApp customApp = (IxsaNoApp)context.getApplicationContext();
        QBProductInfo qbProductInfo;
        // The cast assumes that the CacheMap entry under this key, when present, maps product ids
        // to QBProductInfo. When the entry is absent, this call uses a new empty map.
        Map<Integer,QBProductInfo> cacheList = (HashMap<Integer,QBProductInfo>)customApp.CacheMap.get(key);
        if(cacheList == null)
        {
            cacheList = new HashMap<>();
        }

        if (cacheList.containsKey(product_id)) {
            // just return the object from the map
            DebugHandler.Log("Found object for " + key);
            qbProductInfo = cacheList.get(product_id);
        } else {
            // create new load object, load data and return
            qbProductInfo = new QBProductInfo(context, product_id);
            qbProductInfo.Load();
            cacheList.put(product_id,qbProductInfo);
        }

        return qbProductInfo;
    }

    @Override
    public void Load() {
        // Base product fields load first; the lookups below only add qbId and totalQs on top of
        // them.
        super.Load();

        SQLiteDatabase qbDbHandle = DatabaseCommon.GetQBDatabase(context);
        DatabaseCommon.GetMainDatabase(context);

        Cursor c = null;
        try
        {
            int qbid = 0;

            // Takes the first qc_id found by joining qc_product_relation to qc_info for this
            // product; with no row, qbId and totalQs both stay 0.
            c = qbDbHandle.rawQuery("select qi.qc_id as qc_id from qc_product_relation  as qpr  INNER JOIN  qc_info as qi on qi.qc_id=qpr.qc_id WHERE qpr.product_id='" + this.product_id + "'", new String[]{});
            if(c != null && c.getCount() > 0)
            {
                c.moveToFirst();
                qbid = c.getInt(c.getColumnIndex("qc_id"));
                this.qbId=qbid;
                // A zero qc_id skips the count query, so totalQs keeps its current value.
                if(qbid > 0)
                {
                    Cursor totalCursor = qbDbHandle.rawQuery("select total_questions from qc_info WHERE qc_id='" + qbid + "'", new String[]{});
                    if(totalCursor != null && totalCursor.getCount() > 0) {
                        totalCursor.moveToFirst();
                        int totalQuestions = totalCursor.getInt(totalCursor.getColumnIndex("total_questions"));
                        this.setTotalQs(totalQuestions);
                    }
                    if(totalCursor != null)
                        totalCursor.close();
                }
            }
        }

        catch (Exception e)
        {
            // A query failure is only logged, so getProductInfo still returns the partly filled
            // instance.
            DebugHandler.LogException(e);
        }

        finally
        {
            if(c != null)
                c.close();
        }
    }

    public int getTotalQs() {
        return totalQs;
    }

    public void setTotalQs(int totalQs) {
        this.totalQs = totalQs;
    }

    public int getQBId()
    {
        return this.qbId;
    }
}
