/*
 * Looks up the display name of one mock test type in the question-bank database and reuses one
 * instance per test type id for the life of the application. getMockTestSeriesInfo checks its
 * input, then fetches or creates a per-class map and registers it in the application's CacheMap.
 * It returns the stored instance, or builds one, runs Load and stores it. Load is public and can
 * be called again to refresh testTypeName.
 */
package com.ixsano.modules.mocktests.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;

import java.util.HashMap;
import java.util.Map;

public class MockTestSeriesInfo
{
    private int testTypeId = -1;
    private String testTypeName;
    private Context context;

    private MockTestSeriesInfo(Context context,int test_type_id)
    {
        this.context = context;
        this.testTypeId = test_type_id;
    }

    public static synchronized MockTestSeriesInfo getMockTestSeriesInfo(Context context,int test_type_id) throws OTException
    {
        // A null context or a negative id throws OTException; id 0 is accepted.
        if (context==null||test_type_id<0)
        {
            throw new OTException("Invalid input for creating test series Info");
        }

        MockTestSeriesInfo objInfo = null;

        String Key = "singleton_" + MockTestSeriesInfo.class.getName();
        DebugHandler.Log("object key is " + Key);
        Map singletonMap = null;
        singletonMap = (HashMap) ((IxsaNoApp) context.getApplicationContext()).CacheMap.get(Key);

        if (singletonMap == null)
        {
            singletonMap = new HashMap();
            ((IxsaNoApp) context.getApplicationContext()).CacheMap.put(Key, singletonMap);
        }

        // A cached instance is returned without reloading, so a name changed in the database after
        // the first call is not seen unless Load is called again.
        if (singletonMap.containsKey(test_type_id))
        {
            DebugHandler.Log("Found object for " + Key);
            objInfo = (MockTestSeriesInfo) singletonMap.get(test_type_id);
        }
        else
        {
            objInfo = new MockTestSeriesInfo(context,test_type_id);
            objInfo.Load();
            singletonMap.put(test_type_id, objInfo);
        }
        return objInfo;
    }

    public void Load()
    {
        Cursor c = null;
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
        try
        {
            String query = "select tti.test_type_name as test_type_name from "
                    + "test_type_info as tti  WHERE tti.test_type_id='"
                    + testTypeId + "'";
            c = db.rawQuery(query, new String[]{});
            if(c != null)
            {
                // With no matching row the method returns early and leaves testTypeName null, or
                // its earlier value; the finally block still closes the cursor.
                if (c.getCount()>0)
                {
                    c.moveToFirst();
                    DebugHandler.Log("c.getCount for detail= " + c.getCount());
                    testTypeName = c.getString(c.getColumnIndex("test_type_name"));
                } else {
                    return ;
                }
            }
        }
        catch(Exception e)
        {
            // Query errors are only logged, so callers see an unchanged testTypeName.
            DebugHandler.LogException(e);
        }

        finally{
            if(c != null)
            {
                c.close();
            }
        }
    }

    public int getTestTypeId()
    {
        return testTypeId;
    }

    public String getTestTypeName()
    {
        return testTypeName;
    }
}
