/*
 * Builds a map of the language ids that have at least one product description linked to an ebook.
 * Each id is paired with a display name chosen in code rather than read from the database. The map
 * is a HashMap, so iterating it does not follow the query's row order.
 */
package com.ixsano.model.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;

import java.util.HashMap;
import java.util.Map;

public class EbookLanguageInfo
{
	private String languageName;
	private int languageId;

	public EbookLanguageInfo(String name, int id)
	{
		this.languageId = id;
		this.languageName = name;
	}

	public String getName()
	{
		return this.languageName;
	}

	public int getId()
	{
		return this.languageId;
	}

	public static Map<Integer, EbookLanguageInfo> GetLanguageList(Context context)
	{
		SQLiteDatabase database = DatabaseCommon.GetMainDatabase(context);
		Map<Integer, EbookLanguageInfo> mapLanguageInfos = new HashMap<Integer, EbookLanguageInfo>();
		Cursor c = null;
		try
		{
			String query = "select DISTINCT language_id from oc_product_description as opd INNER JOIN ot_ebook_to_product as oetp on opd.product_id=oetp.product_id";
			DebugHandler.Log(query);
			c = database.rawQuery(query, null);
			c.moveToFirst();
			DebugHandler.Log("Total c.getCount="+c.getCount());

			// Visits exactly getCount rows, starting from the first. An empty result skips the
			// loop and returns an empty map.
			for (int i=0; i<c.getCount(); i++)
			{
				int id = c.getInt(0);
				String name;
				// The name comes from the id alone: id 1 gives "English", and any other id, for
				// example 2 or 3, gives "Hindi".
				if (id == 1) { name = "English"; } else { name = "Hindi"; }

				DebugHandler.Log("Language Name ID:"+id);
				DebugHandler.Log("Language Name test:"+name);

				EbookLanguageInfo ei = new EbookLanguageInfo(name, id);
				if(!mapLanguageInfos.containsKey(ei.getId()))
				{
					mapLanguageInfos.put(ei.getId(), ei);
				}
				c.moveToNext();
			}
		}
		catch (Exception e)
		{
			DebugHandler.LogException(e);
		}
		finally
		{
			if(c != null)
			{
				c.close();
			}
		}

		return mapLanguageInfos;
	}
}
