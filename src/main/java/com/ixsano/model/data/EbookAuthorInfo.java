/*
 * Loads authors from the main database into a map keyed by author id, where each entry is an
 * immutable name and id pair. GetAuthorList opens a cursor, walks every row, and closes the cursor
 * in finally. When the query returns no rows, or reading the rows throws, the caller gets an empty
 * or partly filled map instead of an exception.
 */
package com.ixsano.model.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class EbookAuthorInfo
{
	private String authorName;
	private int authorId;

	public EbookAuthorInfo(String name, int id)
	{
		this.authorId = id;
		this.authorName = name;
	}

	public String getName()
	{
		return this.authorName;
	}

	public int getId()
	{
		return this.authorId;
	}

	/**
	 * Returns authors sorted by name, and the LinkedHashMap keeps that SQL order when the map is
	 * iterated. If the same id appears with two names, only the first one in name order is kept,
	 * because the containsKey check skips later rows for that id.
	 */
	public static Map<Integer, EbookAuthorInfo> GetAuthorList(Context context)
	{
		SQLiteDatabase database = DatabaseCommon.GetMainDatabase(context);
		Map<Integer, EbookAuthorInfo> mapauthorInfos = new LinkedHashMap<Integer, EbookAuthorInfo>();
		Cursor c = null;
		try
		{
			String query = "select DISTINCT author_id,author_name from ot_author_info where 1 order by author_name";
			DebugHandler.Log(query);
			c = database.rawQuery(query, null);
			DebugHandler.Log("Before become null check:::");

			if (c != null && c.getCount() > 0)
			{
				DebugHandler.Log("Cursor is not null or moving to first");
				c.moveToFirst();

				DebugHandler.Log("Author Name ID:");
				DebugHandler.Log("Author Name test:"+c.getString(1));

				while(!c.isAfterLast())
				{
					String name = c.getString(1);

					int id = c.getInt(0);
					EbookAuthorInfo ei = new EbookAuthorInfo(name, id);
					if(!mapauthorInfos.containsKey(ei.getId()))
					{
						mapauthorInfos.put(ei.getId(), ei);
					}
					c.moveToNext();
				}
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

		return mapauthorInfos;
	}
}
