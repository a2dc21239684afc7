/*
 * Loads, for one product, its mock test type and the model tests under that type from the
 * question-bank database, on top of the product data loaded by the parent class.
 * getMockTestProductInfo checks its input and looks for an existing instance in a per-class map
 * fetched from the application's CacheMap. If none is there, it builds one, runs Load and puts it
 * into that map. Load fills testTypeId, sampleTestId and modelTestList from one joined query.
 * SyncMockTests pulls fresh metadata for the testTypeId set by an earlier Load and then calls Load
 * again.
 */
package com.ixsano.modules.mocktests.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.mocktests.TestModelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockTestProductInfo extends ProductInfo
{
    /**
     * Test type of the product, taken from the query rows. Load never resets it, so it stays -1
     * until a row is read and keeps its old value if a reload finds no rows.
     */
    private int testTypeId = -1;
    private int sampleTestId = -1;
    /**
     * Replaced by a new list at the start of each Load, so a list obtained earlier through
     * getModelTestInfoList is not updated by a later reload.
     */
    private List<TestModelInfo> modelTestList = null;

    private MockTestProductInfo(Context context,int product_id)
    {
        super(context,product_id);
    }

    public static synchronized MockTestProductInfo getMockTestProductInfo(Context context,int product_id)
            throws OTException
    {
        // A null context or a negative id throws OTException before the cache is touched; id 0 is
        // accepted.
        if (context==null||product_id<0)
        {
            throw new OTException("Invalid input for creating AitsInfo");
        }

        MockTestProductInfo objInfo = null;

        String Key = "singleton_" + MockTestProductInfo.class.getName();
        DebugHandler.Log("object key is " + Key);
        Map singletonMap = null;
        singletonMap = (HashMap) ((IxsaNoApp) context.getApplicationContext()).CacheMap.get(Key);

        if (singletonMap == null) {
            singletonMap = new HashMap();
        }

        // Entries are keyed by the boxed product id, so each id maps to at most one instance in
        // this map.
        if (singletonMap.containsKey(product_id))
        {
            DebugHandler.Log("Found object for " + Key);
            objInfo = (MockTestProductInfo) singletonMap.get(product_id);
        }
        else
        {
            objInfo = new MockTestProductInfo(context,product_id);
            // Load runs before the object is stored, so an instance found in the map has already
            // queried the database.
            objInfo.Load();
            singletonMap.put(product_id, objInfo);
        }
        return objInfo;
    }

    @Override
    public void Load()
    {
        super.Load();
        modelTestList = new ArrayList<TestModelInfo>();
        sampleTestId = -1;
        Cursor c = null;
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
        try
        {
            // The LEFT JOIN keeps a test type that has no model tests as one row with null model
            // test columns, and the ordering puts the lowest model test id first.
            String query = "select tti.test_type_id as test_type_id,time_duration," +
                    "tmi.model_test_id as model_test_id,tmi.model_test_name as model_test_name," +
                    "tmi.test_launch_date as test_launch_date from test_type_product as ttp INNER JOIN " +
                    "test_type_info  as tti on ttp.test_type_id = tti.test_type_id  LEFT JOIN test_model_info as" +
                    " tmi on tmi.test_type_id=tti.test_type_id  WHERE ttp.product_id='" + product_id +
                    "' order by tmi.model_test_id ASC";
            c = db.rawQuery(query, new String[]{});
            if(c != null)
            {
                c.moveToFirst();
                while (c.isAfterLast() == false)
                {

                    DebugHandler.Log("c.getCount for detail= " + c.getCount());

                    // Overwritten on every row, so when several test types are linked to the
                    // product, the last row's type is the one kept.
                    testTypeId = c.getInt(c.getColumnIndex("test_type_id"));
                    int model_test_id = c.getInt(c.getColumnIndex("model_test_id"));
                    // Only set while still -1, so it holds the first row's id (the lowest, or 0
                    // with no model tests); each Load resets it first.
                    if (sampleTestId==-1)
                    {
                        sampleTestId = model_test_id;
                    }

                    // Skips the null-model row from the LEFT JOIN, which reads back as 0, so only
                    // real model tests enter the list.
                    if(model_test_id > 0)
                    {
                        TestModelInfo modelTestInfo = new TestModelInfo();
                        modelTestInfo.modelTestId = model_test_id;
                        modelTestInfo.modelTestName = c.getString(c.getColumnIndex("model_test_name"));
                        modelTestInfo.testLaunchDate = c.getString(c.getColumnIndex("test_launch_date"));
                        modelTestList.add(modelTestInfo);
                    }
                    c.moveToNext();
                }
            }
        }
        catch(Exception e)
        {
            // A failing query or column lookup is only logged, and the list keeps whatever rows
            // were added before the failure.
            DebugHandler.LogException(e);
        }

        finally{
            if(c != null)
            {
                c.close();
            }
        }
    }

    public void SyncMockTests()
    {
        SyncApiCommon objSyncApiCommon = new SyncApiCommon(context,false);
        SyncManagementDatabase mgmtDb = new SyncManagementDatabase(context);
        // Reads the last successful sync record for category 5 from the sync management database
        // and passes it with the current test type id to the metadata sync.
        objSyncApiCommon.SyncMockTestMetaData(mgmtDb.GetLastSuccessfulSyncInfoForCategory(5), testTypeId);
        // Reloads afterwards so the fields reflect the synced rows; this also rebuilds
        // modelTestList as a new object.
        Load();
    }

    public int getTestTypeId()
    {
        return testTypeId;
    }

    public int getSampleTestId()
    {
        return sampleTestId;
    }

    public List<TestModelInfo> getModelTestInfoList()
    {
        return modelTestList;
    }

}
