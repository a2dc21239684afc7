/*
 * Reads instructors from the main SQLite database, where each one is a row of oc_manufacturer, and
 * holds each one as an id and name pair. getInstructorName looks up one name by id.
 * GetInstructorList first asks OTAppCache for a map keyed by the category and upcoming exam. Only
 * when that map is null or empty does it run a join query, build an insertion-ordered map and hand
 * a non-empty result back to the cache.
 */
package com.ixsano.model.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.cache.OTAppCache;
import com.ixsano.presenter.DatabaseCommon;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An id and name pair that cannot be changed after construction, because its fields are private
 * and have no setters.
 */
public class InstructorInfo {

    private String instructorName;
    private int instructorId;

    public InstructorInfo(String instructorName, int instructorId) {
        this.instructorName = instructorName;
        this.instructorId = instructorId;
    }

    public int getId() {
        return instructorId;
    }

    public String getName() {
        return instructorName;
    }

    /**
     * The name of one instructor (manufacturer), or "" when it is not stored.
     */
    public static String getInstructorName(Context context, int instructorId) {
        String name = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
            // The id is passed as a bound argument. When no row matches, moveToFirst returns false
            // and name keeps its empty default.
            cursor = db.rawQuery("select name from oc_manufacturer where manufacturer_id=?", new String[]{String.valueOf(instructorId)});
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed in finally, so it is released even when the query throws. Any
            // exception leaves name as "".
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Returns the instructors that have at least one product which is enabled, app-enabled and
     * linked to both the category and the upcoming exam. The map is keyed by manufacturer id and
     * ordered by name.
     */
    public static Map<Integer, InstructorInfo> GetInstructorList(Context context, int categoryId, int upcomingExamId) {

        Map<Integer, InstructorInfo> instructorList = (LinkedHashMap<Integer, InstructorInfo>) OTAppCache.getInstructorList(context, categoryId, upcomingExamId);

        // An empty cached map counts as a miss, so the database is queried again. This matches the
        // rule below that only non-empty maps are cached.
        if (instructorList != null && instructorList.keySet().size() > 0) {
            return instructorList;
        } else {
            instructorList = new LinkedHashMap<>();
        }

        // Open main database
        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

        Cursor cursor = null;
        try {
            String sql = "";
            // DISTINCT applies to the manufacturer id, name and product id together. A
            // manufacturer with two matching products, 10 and 11, therefore yields two rows.
            // Ordering by m.name sets the map's insertion order.
            sql += "select DISTINCT m.manufacturer_id,m.name,p.product_id from oc_product_to_category as ptc "
                    + " INNER JOIN ot_upcoming_exam_product as ope on ope.product_id=ptc.product_id and ope.upcoming_exam_id=" + upcomingExamId
                    + " INNER JOIN oc_product as p on p.product_id=ope.product_id and p.status=1 and p.app_enabled=1"
                    + " INNER JOIN oc_manufacturer as m on m.manufacturer_id=p.manufacturer_id "
                    + " INNER JOIN oc_product_description as opd on opd.product_id=p.product_id "
                    + " WHERE ptc.category_id=" + categoryId + " order by m.name";

            cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                // looping through all rows and adding to map
                if (cursor.moveToFirst()) {
                    do {

                        int productId = cursor.getInt(cursor.getColumnIndex("product_id"));
                        int instructorId = cursor.getInt(cursor.getColumnIndex("manufacturer_id"));
                        String instructorName = cursor.getString(cursor.getColumnIndex("name"));

                        InstructorInfo instructorInfo = new InstructorInfo(instructorName, instructorId);
                        // Only the first row for each manufacturer id is kept. For example, rows
                        // (7,A,10), (7,A,11) and (3,B,12) give the map {7:A, 3:B}.
                        if (!instructorList.containsKey(instructorInfo.getId()))
                            instructorList.put(instructorInfo.getId(), instructorInfo);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A category and exam pair with no instructors is never cached, so every call for it
        // reaches the database.
        if (instructorList.keySet().size() > 0)
            OTAppCache.setInstructorList(context, categoryId, upcomingExamId, instructorList);

        return instructorList;
    }

}
